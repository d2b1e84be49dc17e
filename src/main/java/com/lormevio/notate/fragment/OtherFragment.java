package com.lormevio.notate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.framework.utils.ViewHelper;
import com.lormevio.notate.R;
import com.lormevio.notate.app.filemanager.common.BaseFragment;
import com.lormevio.notate.controller.OtherSettingsController;

import java.util.Calendar;

public class OtherFragment extends BaseFragment {

    private OtherSettingsController mOtherSettingsController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_other, null);

        TextView copyrightTextView = ((TextView) view.findViewById(R.id.textViewCopyright));
        showCopyrightIn(copyrightTextView);

        // The controller is created once per fragment instance and reused when the view is
        // recreated, but initOtherSettings runs against every new view.
        if (mOtherSettingsController == null) {
            mOtherSettingsController = new OtherSettingsController(
                    getActivity(),
                    getUserPreferenceRepository(),
                    getPermissionRepository(),
                    getPolicyRepository()

            );
        }

        mOtherSettingsController.initOtherSettings(view);

        ViewHelper.showIf((ViewGroup) view.findViewById(R.id.settings_share_layout), getPermissionRepository().allowIntentSharing());

        return view;
    }

    /**
     * The year is read from the device clock each time the view is created, so the text follows
     * the current date.
     */
    private void showCopyrightIn(TextView textView) {
        Calendar calendar = Calendar.getInstance();
        textView.setText(getString(R.string.notate_copyright, calendar.get(Calendar.YEAR)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideKeyboardForFocusedView();
    }
}
