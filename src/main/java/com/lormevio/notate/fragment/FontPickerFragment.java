/*
 * Shows a FontPickerView with the font named in the arguments marked as chosen, and routes item
 * clicks to a listener set by the host.
 */
package com.lormevio.notate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.lormevio.notate.view.FontPickerView;

public class FontPickerFragment extends Fragment {

    public final static String EXTRA_FONT = "extra_font";
    private FontPickerView mFontsList;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments must be present; if EXTRA_FONT is missing, fontName is null.
        String fontName = bundle.getString(EXTRA_FONT);

        mFontsList = new FontPickerView(getActivity());
        mFontsList.setChooseNameFont(fontName);
        mFontsList.setOnItemClickListener(mOnItemClickListener);

        return mFontsList;
    }

    public FontPickerView getFontsList()
    {
        return mFontsList;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener()
    {
        return mOnItemClickListener;
    }

    /**
     * Sets an on click item listener, in order to handler what should be done when selecting a font.
     * @param mOnItemClickListener listener override
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
        // If the view already exists the listener is applied at once; otherwise it is kept and
        // applied in onCreateView.
        if (mFontsList != null) {
            mFontsList.setOnItemClickListener(mOnItemClickListener);
        }
    }
}
