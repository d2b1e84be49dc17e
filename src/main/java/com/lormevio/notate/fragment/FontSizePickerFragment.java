package com.lormevio.notate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.lormevio.notate.R;
import com.lormevio.notate.util.DeviceDataUtil;
import com.lormevio.notate.view.FontSizePickerView;

public class FontSizePickerFragment extends Fragment{

    public final static String EXTRA_SIZE = "size";

    private FontSizePickerView mFontsList;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mFontsList = new FontSizePickerView(getActivity());
        mFontsList.setBackgroundResource(R.drawable.color_picker_background);
        // Fixed height of 250dp converted to pixels for the screen density, e.g. 500px at density
        // 2.
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceDataUtil.convertDpToPx(getContext(), 250));
        mFontsList.setLayoutParams(params);
        mFontsList.setOnItemClickListener(mOnItemClickListener);

        return mFontsList;
    }

    /**
     * On resume set the current selection font size
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume from the arguments, so it replaces any size chosen through
        // setCurrentFontSize. A missing size gives 0.
        Bundle bundle = getArguments();
        int size = bundle.getInt(EXTRA_SIZE, 0);
        mFontsList.setSelectionSize(size);
    }

    /**
     * Selects the font size stored in the bundle, if one is set.
     *
     * @param bundle container - used to get the font size selected
     */
    public void extractCurrentFontSize(Bundle bundle){
        int fontSize = bundle.getInt(EXTRA_SIZE, 0);
        // A size of 0 means not set and leaves the current selection unchanged.
        if(fontSize != 0)
            setCurrentFontSize(fontSize);
    }

    /**
     * Return the exact integer as the size of the text given the clicked element
     * @param position the clicked position identifier
     */
    public Integer getFontSizeForPosition(int position)
    {
        Integer size;
        // Adapter items must be Integer sizes, or this cast throws ClassCastException; the
        // position must lie inside the adapter.
        size = (Integer)mFontsList.getAdapter().getItem(position);
        return size;
    }

    /**
     * Selects the given font size in the list.
     * @param pFontSize font size primitive
     */
    public void setCurrentFontSize(int pFontSize){
        mFontsList.setSelectionSize(pFontSize);
    }

    /**
     * Sets an on click item listener, in order to handler what should be done when selecting a font text size.
     * @param listener listener override
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        // Before onCreateView only the field is stored, and onCreateView applies it to the new
        // list.
        if (mFontsList != null) {
            mFontsList.setOnItemClickListener(listener);
        }
    }

}
