/*
 * Shows a ColorPickerView whose mode and checked color come from the fragment arguments. Item
 * clicks go to a listener that the host sets. initWithMode, extractColor and getMode use the view
 * built in onCreateView, so they throw NullPointerException if called before the view exists.
 */
package com.lormevio.notate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.lormevio.notate.view.ColorPickerView;

public class ColorPickerFragment extends Fragment {

    public static final String EXTRA_COLOR = "color";
    public static final String EXTRA_ID = "value";

    private ColorPickerView mColorPickerView;
    AdapterView.OnItemClickListener mOnItemClickListener;

    public ColorPickerFragment() {
        super();
        init(null);
    }

    private void init(ColorPickerView.Mode mode){
    }

    public void initWithMode(ColorPickerView.Mode mode){
        mColorPickerView.reinit(mode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments must be set before the view is created, because getArguments is not checked
        // for null. If no values were put in the arguments, id and color both fall back to 0.
        int id = bundle.getInt(EXTRA_ID, 0);
        int color = bundle.getInt(EXTRA_COLOR, 0);
        ColorPickerView.Mode mode = ColorPickerView.Mode.getModeById(id);

        mColorPickerView = new ColorPickerView(getActivity(), mode);
        mColorPickerView.setCheckedIndex(color);
        // The listener is applied only here, so setOnItemClickListener must be called before the
        // view is created to take effect.
        mColorPickerView.setOnItemClickListener(mOnItemClickListener);

        return mColorPickerView;
    }

    /**
     * Updates the checked color from the bundle when its mode matches the
     * current picker mode and a color is set.
     *
     * @param bundle container - used to get the mode and the color selected
     */
    public void extractColor(Bundle bundle) {
        int color = bundle.getInt(EXTRA_COLOR, 0);
        ColorPickerView.Mode mode = ColorPickerView.Mode.getModeById(bundle.getInt(EXTRA_ID, 0));

        // A color of 0 is treated as no selection and skipped. A bundle whose mode differs from
        // the current picker is also ignored.
        if (mode == mColorPickerView.getMode() && color != 0) {
            mColorPickerView.setCheckedIndex(color);
            mColorPickerView.updateColorState();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public ColorPickerView.Mode getMode(){
        return mColorPickerView.getMode();
    }
}
