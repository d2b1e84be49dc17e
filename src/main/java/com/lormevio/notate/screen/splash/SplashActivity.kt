/*
 * Shows the splash screen, hands the activity to every MDM lifecycle listener, then asks
 * SplashViewModel to wait for policies. The activity reacts to two view-model events. A free-space
 * warning shows a dialog whose OK button posts the go-to-next-screen event. That event opens the
 * phone or tablet folder screen, chosen from the device form factor, unless the activity was
 * started from a notification.
 */
package com.lormevio.notate.screen.splash

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.get

import com.lormevio.notate.R
import com.lormevio.notate.activity.FoldersActivity
import com.lormevio.notate.activity.FoldersItemsActivity
import com.lormevio.notate.databinding.ActivitySplashBinding
import com.lormevio.notate.model.FormFactor
import com.lormevio.notate.repository.deviceconfiguration.IDeviceConfigurationRepository
import com.lormevio.notate.repository.mdm.IMdmLifecycleListener
import com.lormevio.notate.ui.core.Event
import com.lormevio.notate.ui.extension.observeEvent

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

internal class SplashActivity : AppCompatActivity(), KodeinAware {

    companion object {

        const val EXTRA_FROM_NOTIFICATION = "extra_from_notification"
    }

    override val kodein by kodein()

    private val mdmLifecycleListeners by instance<Set<IMdmLifecycleListener>>()

    private val deviceConfigurationRepository by instance<IDeviceConfigurationRepository>()

    /**
     * Lazy, so the Kodein-provided factory is resolved on first access in onCreate rather than
     * during construction.
     */
    internal val viewModel by lazy {
        ViewModelProviders.of(this, direct.dkodein.instance<ViewModelProvider.Factory>())
            .get<SplashViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ActivitySplashBinding>(
            this,
            R.layout.activity_splash
        )
        binding.lifecycleOwner = this
        binding.vm = viewModel

        for (listener in mdmLifecycleListeners) {
            listener.onInitActivity(this)
        }

        viewModel.gotoNextScreenEvent.observeEvent(this) {
            // This reads the activity's own launch intent; the local val intent declared below
            // shadows it only after this check.
            if (intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)) {
                // Launched from a notification: don't open the folders screen.
                return@observeEvent
            }

            // The when is an expression, so it must cover every FormFactor value, and each one
            // maps to an activity class.
            val intent = Intent(this, when (deviceConfigurationRepository.formFactor) {
                FormFactor.Phone -> FoldersActivity::class.java
                FormFactor.Tablet -> FoldersItemsActivity::class.java
            })
            startActivity(intent)
        }

        viewModel.freeSpaceWarningEvent.observeEvent(this) {
            AlertDialog.Builder(this)
                .setMessage(R.string.free_space_warning)
                .setPositiveButton(R.string.okay) { dialog, _ ->
                    dialog.dismiss()
                    // Reposting the event sends the user on through the same observer after the
                    // warning is acknowledged.
                    viewModel.gotoNextScreenEvent.postValue(Event(Unit))
                }.show()
        }

        viewModel.waitForPolicies()
    }
}
