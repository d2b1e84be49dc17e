/*
 * Runs SettingsViewModel.sendFeedback under Robolectric and inspects the chooser intent it starts.
 * The checks cover the wrapped e-mail's recipient, subject and body text, and that no stream is
 * attached.
 */
package com.lormevio.notate.fragment

import android.content.Intent
import com.lormevio.notate.R
import com.lormevio.notate.data.storage.email.AndroidEmailStorage
import com.lormevio.notate.data.storage.filesystem.AndroidFileSystemStorage
import com.lormevio.notate.data.storage.policy.DefaultPolicyStorage
import com.lormevio.notate.data.storage.policy.PolicyStorage
import com.lormevio.notate.data.storage.userpreferences.UserPreferencesStorage
import com.lormevio.notate.model.inline.Authority
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Settings' "send feedback": an e-mail to the support address (the SupportEmail policy, here unset
 * so the built-in one), with the app and device details, and no log attached while the AllowLogging
 * policy is off, even when the user keeps logs.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsFeedbackTest {

    @Test
    fun feedbackGoesToTheSupportAddressWithoutLogsThePolicyForbids() {
        val app = RuntimeEnvironment.getApplication()
        // The same authority goes to both the file-system and the e-mail storage.
        val authority = Authority("com.shafersystems.notate.enterprise.fileprovider")
        // Logging is switched on, so a missing attachment shows that the policy decides, not the
        // user's preference.
        val preferences = UserPreferencesStorage(app).apply { isLoggingEnabled = true }
        // DefaultPolicyStorage supplies the policy values when none are managed.
        val viewModel = SettingsViewModel(app, PolicyStorage(app, DefaultPolicyStorage()), preferences,
            AndroidFileSystemStorage(app, authority), AndroidEmailStorage(app, authority))

        // sendFeedback returns a Job. Joining it inside runBlocking waits until the work has
        // started its activity, so the recorded intent can be read below.
        runBlocking { viewModel.sendFeedback().join() }

        // nextStartedActivity takes the oldest recorded started intent. If nothing was started it
        // is null, and reading .action fails the test.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real e-mail intent in EXTRA_INTENT.
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf("support@company.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The subject is the app name, a space, then the feedback string.
        assertEquals(app.getString(R.string.app_name) + " " + app.getString(R.string.feedback), email.getStringExtra(Intent.EXTRA_SUBJECT))
        // Only checks that the body contains the Android version label, not the whole text.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains(app.getString(R.string.android_version)))
        assertFalse(email.hasExtra(Intent.EXTRA_STREAM))
    }
}
