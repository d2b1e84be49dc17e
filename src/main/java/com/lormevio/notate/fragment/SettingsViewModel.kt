/*
 * Builds a feedback email off the main thread and hands it to the email repository. The body gets
 * the app version, Android release and device model. The recipient comes from the SupportEmail
 * policy, and the log file is attached only when logging is allowed. If the repository throws
 * NotFoundEmailClientException or NotFoundGfeException, the matching LiveData gets a new Event for
 * the view to observe.
 */
package com.lormevio.notate.fragment

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lormevio.notate.R
import com.lormevio.notate.model.Email
import com.lormevio.notate.model.IBooleanPolicy
import com.lormevio.notate.model.Policy
import com.lormevio.notate.repository.email.IEmailRepository
import com.lormevio.notate.repository.email.NotFoundEmailClientException
import com.lormevio.notate.repository.email.NotFoundGfeException
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository
import com.lormevio.notate.ui.core.Event
import com.lormevio.notate.ui.extension.event
import com.lormevio.notate.util.FileLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class SettingsViewModel(
        private val context: Context,
        private val policiesRepo: IPolicyRepository,
        private val userPrefsRepo: IUserPreferencesRepository,
        private val filesRepo: IFileSystemRepository,
        private val emailRepo: IEmailRepository
) : ViewModel() {

    /**
     * Each of these two streams receives a new Event only when send fails with its matching
     * exception.
     */
    val notFoundEmailClientError: MutableLiveData<Event<Unit>> = event<Unit>()
    val notFoundGfeError: MutableLiveData<Event<Unit>> = event<Unit>()

    /**
     * Dispatchers.IO keeps package lookup, policy reads and file work off the main thread.
     */
    fun sendFeedback() = viewModelScope.launch(Dispatchers.IO) {
        val message = StringBuilder()
        try {
            // Flag 0 requests no extra package details, since only versionName is read. The
            // leading three newlines leave room for the user's text above the device details.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            message
                    .append("\n\n\n")
                    .append(context.getString(R.string.app_version)).append(": ").append(packageInfo.versionName).append("\n")
                    .append(context.getString(R.string.android_version)).append(": ").append(Build.VERSION.RELEASE).append("\n")
                    .append(context.getString(R.string.device_type)).append(": ").append(Build.MODEL)
        } catch (error: PackageManager.NameNotFoundException) {
            // If the app's own package can't be found, the body holds only this notice and the
            // email is still sent.
            message.append(context.getString(R.string.error_during_fetch_info_about_device))
        }

        try {
            // A blank policy value, such as an empty or all-space string, is replaced by the fixed
            // address below.
            val toEmail = (policiesRepo.getPolicy(Policy.SupportEmail::class.java) as Policy.SupportEmail).value
                    .run {
                        this.takeIf { it.isNotBlank() } ?: "support@company.example"
                    }

            val emailMessage = Email(
                    to = toEmail,
                    subject = run {
                        // With the "%s %s" pattern, the app name and the feedback label are joined
                        // by a single space.
                        String.format(
                                Locale.getDefault(),
                                "%s %s",
                                context.getString(R.string.app_name),
                                context.getString(R.string.feedback)
                        )
                    },
                    body = message.toString(),
                    attachment = takeIf { userPrefsRepo.isLoggingEnabled }
                            ?.takeIf {
                                (policiesRepo.getPolicy(Policy.AllowLogging::class.java) as IBooleanPolicy).isEnabled
                            }
                            ?.run {
                                // Reached only when both the user's logging preference and the
                                // AllowLogging policy are on. Otherwise the attachment is null.
                                filesRepo.secureFile(FileLogger.logFile(context))
                            }
            )

            emailRepo.send(
                    appChooserTitle = context.getString(R.string.send_email),
                    email = emailMessage
            )

        } catch (error: NotFoundEmailClientException) {
            // postValue is needed because this coroutine runs on an IO thread, where setValue
            // would throw.
            notFoundEmailClientError.postValue(Event(Unit))
        } catch (error: NotFoundGfeException) {
            notFoundGfeError.postValue(Event(Unit))
        }
    }
}
