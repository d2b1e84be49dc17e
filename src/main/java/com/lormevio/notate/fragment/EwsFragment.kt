/*
 * Shows the ews_login screen bound to a fragment-scoped LoginViewModel and hands its root view to
 * an EwsController, which does the settings and connection work using Kodein-injected services.
 * The controller calls back into this fragment through ICallBack to show or dismiss a progress
 * dialog, report a connection error, hide the keyboard or announce that setup is done. The
 * callback is registered on attach and cleared on detach, so the controller only reaches a live
 * fragment. The two dialog buttons route to restoreSettings or editUrl.
 */
package com.lormevio.notate.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.lormevio.notate.R
import com.lormevio.notate.app.dialog.ConnectionErrorDialog
import com.lormevio.notate.app.dialog.ProgressDialogFragment
import com.lormevio.notate.app.dialog.TwoBtnDialogListener
import com.lormevio.notate.app.filemanager.FMController
import com.lormevio.notate.controller.EwsController
import com.lormevio.notate.databinding.EwsLoginBinding
import com.lormevio.notate.di.DiTag
import com.lormevio.notate.fragment.callback.ICallBack
import com.lormevio.notate.helpers.ScreenHelper
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.http.IHttpRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository
import com.lormevio.notate.screen.login.LoginViewModel
import com.lormevio.notate.sync.SyncManager
import com.lormevio.notate.ui.core.CoreFragment
import com.lormevio.notate.ui.extension.hideKeyboard
import com.lormevio.notate.ui.extension.showKeyboard
import kotlinx.coroutines.CoroutineDispatcher
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance
import org.kodein.di.direct

class EwsFragment: CoreFragment(), ICallBack, TwoBtnDialogListener, KodeinAware {

    override val kodein: Kodein by kodein()
    /**
     * Built on first use with the injected factory and scoped to this fragment, so it survives
     * until the fragment is destroyed.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProviders.of(this, this.direct.instance<ViewModelProvider.Factory>()).get(LoginViewModel::class.java)
    }
    
    private var currentDialog: ProgressDialogFragment? = null
    private val fmController: FMController by instance()
    private val syncManager: SyncManager by instance()
    private val userPreferenceRepository: IUserPreferencesRepository by instance()
    private val policyRepository: IPolicyRepository by instance()
    private val httpRepository: IHttpRepository by instance()
    private val fileSystemRepository: IFileSystemRepository by instance()
    protected val exchangeCoroutineDispatcher: CoroutineDispatcher by instance(tag = DiTag.ExchangeCoroutineDispatcher)

    /**
     * Created lazily so the injected fields are resolved first; if first touched before attach,
     * context is null and a null application context is passed on.
     */
    private val ewsController: EwsController by lazy {
        EwsController(context?.applicationContext, fmController, syncManager, policyRepository, userPreferenceRepository, httpRepository, fileSystemRepository, exchangeCoroutineDispatcher)
    }

    /**
     * Read again on every access, so it follows the current activity and is null when that
     * activity does not implement SetupListener.
     */
    private val setupListener: SetupListener?
        get() {
            return (activity as? SetupListener)
        }
    
    fun isEwsReady(): Boolean{
        return ewsController.isEwsReady
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<EwsLoginBinding>(inflater, R.layout.ews_login, null, false)
        binding.vm = viewModel
        binding.setLifecycleOwner(this)
        // The controller gets the saved state here to restore its fields, matching what
        // saveInstanceState writes.
        ewsController.initEwsSettings(binding.root, savedInstanceState)
        // With a retained instance, the fragment and its lazily built controller survive
        // configuration changes.
        retainInstance = true
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        ewsController.saveInstanceState(outState)
    }

    /**
     * The deprecated Activity overload also registers the callback, so either callback path sets
     * it.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        ewsController.setCallBack(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ewsController.setCallBack(this)
    }

    override fun onDetach() {
        super.onDetach()
        ewsController.setCallBack(null)
    }

    override fun startSync() {
        // The dialog cannot be cancelled, so only closeDialog removes it and unlocks orientation.
        val dialog = ProgressDialogFragment()
        dialog.isCancelable = false
        dialog.setMessage(activity!!.getString(R.string.detecting_exchange_server))
        dialog.show(fragmentManager!!, "progress")
        currentDialog = dialog
        // Orientation stays locked while the dialog is up; a rotation would otherwise rebuild the
        // screen mid-detection.
        ScreenHelper.lockScreenOrientation(activity!!)
    }

    override fun closeDialog() {
        // The null check lets closeDialog run without a prior startSync; dismissAllowingStateLoss
        // still works after state has been saved.
        if (currentDialog != null) {
            currentDialog!!.dismissAllowingStateLoss()
        }
        currentDialog = null
        ScreenHelper.unlockScreenOrientation(activity!!)
    }

    override fun hideKeyboard() {
        activity?.hideKeyboard()
    }

    override fun onError() {
        val dialog = ConnectionErrorDialog()
        dialog.show(fragmentManager!!, ConnectionErrorDialog::class.simpleName)
    }

    override fun EwsSetupCompleted() {
        // If the activity is not a SetupListener, completion is silently ignored.
        setupListener?.onSetupCompleted()
    }

    override fun onNegativeClick() {
        ewsController.restoreSettings()
    }

    override fun onPositiveClick() {
        ewsController.editUrl()
        activity?.showKeyboard()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another screen.
        ewsController.checkKerberos()
    }

    interface SetupListener {
        fun onSetupCompleted()
    }
}
