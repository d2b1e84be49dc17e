/*
 * Binds the general settings page once its view exists. initOtherSettings reads whether each
 * switch is allowed, from the policy repository or the permissions service, and reads each stored
 * value from the preferences repository. It then wires each switch to write any later change back
 * to its preference. Both sharing switches are passed as always allowed. A click on the
 * open-source entry starts SourceWebViewActivity, and the version line is filled in from the
 * package manager.
 */
package com.lormevio.notate.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lormevio.notate.R;
import com.lormevio.notate.activity.SourceWebViewActivity;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.repository.policy.IPolicyRepository;
import com.lormevio.notate.repository.policy.IPolicyRepositoryKt;
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository;
import com.lormevio.notate.service.permissions.IPermissionsService;

import timber.log.Timber;

/**
 * Drives the general settings page (fragment_setting_other): one switch per user preference, each
 * usable only while its policy or permission allows it, the app version and the acknowledgements.
 */
public class OtherSettingsController {

    private final Activity activity;
    private final IUserPreferencesRepository userPreferencesRepository;
    private final IPermissionsService permissionsService;
    private final IPolicyRepository policyRepository;

    public OtherSettingsController(Activity activity,
                                   IUserPreferencesRepository userPreferencesRepository,
                                   IPermissionsService permissionsService,
                                   IPolicyRepository policyRepository) {
        this.activity = activity;
        this.userPreferencesRepository = userPreferencesRepository;
        this.permissionsService = permissionsService;
        this.policyRepository = policyRepository;
    }

    /**
     * Needs the inflated page, because every view is looked up by id in it; calling it again
     * rebinds the same switches from the current repository values.
     */
    public void initOtherSettings(View view) {
        IUserPreferencesRepository prefs = userPreferencesRepository;

        // Geolocation and logging depend on policies, and reminders depend on the notification
        // permission checked below.
        boolean geoAllowed = IPolicyRepositoryKt.supportGetPolicy(policyRepository, Policy.GeoLocation.class).isEnabled();
        initSwitch(view, R.id.switch_enable_geolocation, geoAllowed, prefs.isGeoLocationEnabled(),
                prefs::setGeoLocationEnabled);

        boolean loggingAllowed = IPolicyRepositoryKt.supportGetPolicy(policyRepository, Policy.AllowLogging.class).isEnabled();
        initSwitch(view, R.id.switch_enable_logging, loggingAllowed, prefs.isLoggingEnabled(),
                prefs::setLoggingEnabled);

        initSwitch(view, R.id.switch_enable_reminders, permissionsService.allowRemindersNotifications(),
                prefs.isReminderNotificationsEnabled(), prefs::setReminderNotificationsEnabled);

        initSwitch(view, R.id.switch_share_attachments, true, prefs.isAttachmentsSharingEnabled(),
                prefs::setAttachmentsSharingEnabled);
        initSwitch(view, R.id.switch_share_audio_attachments, true, prefs.isAudioAttachmentsSharingEnabled(),
                prefs::setAudioAttachmentsSharingEnabled);

        view.findViewById(R.id.open_source).setOnClickListener(v ->
                activity.startActivity(new Intent(activity, SourceWebViewActivity.class)));

        showVersion((TextView) view.findViewById(R.id.tv_version));
    }

    /**
     * Receives a switch's changes; each caller passes the matching preference setter as a method
     * reference.
     */
    private interface PreferenceWriter {
        void write(boolean enabled);
    }

    /**
     * A switch that its policy forbids shows off and can't be turned on; the stored preference is
     * kept for when the policy allows it again.
     */
    private void initSwitch(View view, int switchId, boolean allowed, boolean enabled, PreferenceWriter writer) {
        CompoundButton button = view.findViewById(switchId);
        // Clearing the listener first keeps setChecked below from writing the stored value through
        // a listener left over from an earlier call.
        button.setOnCheckedChangeListener(null);
        // Shown as on only when both are true; for example, a stored value of on under a
        // forbidding policy gives an unchecked, disabled switch.
        button.setChecked(allowed && enabled);
        button.setEnabled(allowed);
        // Set after the initial state, so showing the page writes nothing.
        button.setOnCheckedChangeListener((buttonView, isChecked) -> writer.write(isChecked));
    }

    private void showVersion(TextView versionTextView) {
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            // Joins the version name and code with a dot; for example, name 2.3 with code 45 shows
            // as 2.3.45.
            String version = info.versionName + "." + info.versionCode;
            versionTextView.setText(activity.getString(R.string.notate_verbal_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, the text view keeps whatever the layout gave it.
            Timber.w(e, "Can't recognize version of the app");
        }
    }
}
