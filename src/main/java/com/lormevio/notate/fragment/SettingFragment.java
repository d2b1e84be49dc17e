/*
 * Settings screen that combines the EwsController's settings, a geolocation switch and app
 * information. The constructor stores the current notebook from the FM controller in the
 * arguments. onCreateView builds an EwsController from the base fragment's dependencies and hands
 * it that notebook; onViewCreated lets the controller set up its views with the saved state. It
 * then wires the geolocation switch, an open-source link and the version label.
 */
package com.lormevio.notate.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lormevio.notate.R;
import com.lormevio.notate.activity.SourceWebViewActivity;
import com.lormevio.notate.app.dialog.ProgressDialogFragment;
import com.lormevio.notate.app.filemanager.common.BaseFragment;
import com.lormevio.notate.callback.ISettingParentCallBack;
import com.lormevio.notate.controller.EwsController;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.repository.policy.IPolicyRepositoryKt;
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository;

import java.util.Calendar;

import timber.log.Timber;

/**
 * Contains general settings like EWS and geolocation
 */
public class SettingFragment extends BaseFragment {
    /**
     * Argument key under which the constructor stores the notebook and restoreFromArgs reads it
     * back.
     */
    private static final String NOTEBOOK_KEY = "NOTEBOOK";

    public static final String IS_SYNC = "isSync";

    private EwsController mEwsController;
    private ProgressDialogFragment mDialog;

    private ISettingParentCallBack mSettingParentCallBack;

    public SettingFragment() {
        Bundle args = new Bundle();
        args.putParcelable(NOTEBOOK_KEY, getFmController().getCurrentEWSNotebook());
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new controller is built on every view creation with the application context, and the
        // notebook is restored into it straight after, before the layout is inflated.
        mEwsController = new EwsController(getContext().getApplicationContext(), getFmController(), getSyncManager(),
                getPolicyRepository(), getUserPreferenceRepository(), getHttpRepository(), getFileSystemRepository(),
                getExchangeCoroutineDispatcher());
        //Restore from args
        restoreFromArgs();

        View view = inflater.inflate(R.layout.fragment_setting_other, container, false);

        TextView textView = view.findViewById(R.id.textViewCopyright);
        showCopyrightIn(textView);

        return view;
    }

    private void showCopyrightIn(TextView textView) {
        Calendar calendar = Calendar.getInstance();
        textView.setText(getString(R.string.notate_copyright, calendar.get(Calendar.YEAR)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller sets up its views here, after inflation, and receives the saved state so
        // it can restore what it needs.
        mEwsController.initEwsSettings(view, savedInstanceState);

        initGeolocationSettings(view);

        view.findViewById(R.id.open_source).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SourceWebViewActivity.class));
        });

        TextView verbalVersionTextView = view.findViewById(R.id.tv_version);
        try {
            Context context = view.getContext();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // The shown version is versionName, a dot, then versionCode; name N with code C gives
            // N.C.
            String version = info.versionName + "." + info.versionCode;
            verbalVersionTextView.setText(getString(R.string.notate_verbal_version, version));

        } catch (PackageManager.NameNotFoundException e) {
            Timber.w(e, "Can't recognize version of the app");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The switch is clickable only when the geolocation policy is enabled, and it shows as checked
     * only if both the preference and the policy are on; preference on with policy off shows
     * unchecked and cannot be tapped.
     */
    private void initGeolocationSettings(View view) {
        CompoundButton geolocationSwitch = view.findViewById(R.id.switch_enable_geolocation);
        IUserPreferencesRepository userPrefsRepository = getUserPreferenceRepository();
        geolocationSwitch.setChecked(userPrefsRepository.isGeoLocationEnabled());

        Policy.GeoLocation geoPolicy = IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.GeoLocation.class);
        geolocationSwitch.setClickable(geoPolicy.isEnabled());
        geolocationSwitch.setChecked(userPrefsRepository.isGeoLocationEnabled() && geoPolicy.isEnabled());

        // The listener is attached after the initial setChecked calls, so setting up the switch
        // does not write the preference; each later toggle saves the new state.
        geolocationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            geolocationSwitch.setChecked(isChecked);
            userPrefsRepository.setGeoLocationEnabled(isChecked);
        });
    }

    /**
     * Does nothing without arguments; otherwise the stored notebook, which may be null, is cast
     * and handed to the controller.
     */
    private void restoreFromArgs() {
        Bundle args = getArguments();
        if (args != null) {
            mEwsController.setNotebook((NBNotebook) args.getParcelable(NOTEBOOK_KEY));
        }
    }

    public void setSettingParentCallBack(ISettingParentCallBack mSettingParentCallBack) {
        this.mSettingParentCallBack = mSettingParentCallBack;
    }
}
