/*
 * Base class for the app's dialogs that gives subclasses Kodein-injected repositories and sync,
 * sharing and file-manager services, and builds its dialog from an overridable AlertDialog
 * builder. Each "by instance()" property resolves lazily from the Kodein container on first
 * access, so subclasses should read these fields only while the fragment is attached.
 * onCreateDialog passes the host activity to getDialogBuilder and creates the dialog from the
 * result. OnDialogFinished is a callback type for positive, negative and neutral outcomes.
 */
package com.lormevio.notate.app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.lormevio.notate.app.filemanager.FMController
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.db.SupportSmartFoldersRepository
import com.lormevio.notate.db.SupportTasksRepository
import com.lormevio.notate.model.ExchangeCredential
import com.lormevio.notate.repository.flaggedemail.IFlaggedEmailsRepository
import com.lormevio.notate.repository.license.ILicenseRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository
import com.lormevio.notate.service.sharing.ISharingService
import com.lormevio.notate.sync.SyncManager
import com.lormevio.notate.util.IntentUtil

import org.kodein.di.DKodeinAware
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.TT
import org.kodein.di.android.x.kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

open class BaseDialogFragment : DialogFragment(), KodeinAware {

    /**
     * The container comes from the fragment's Android context chain, so it is only reachable once
     * the fragment has a host.
     */
    override val kodein: Kodein by kodein()

    companion object {
        val PARAM_NOTA_FOLDER_ID = "folder_id"
        val PARAM_NOTA_ID = "nota_id"
        val PARAM_NOTA_IDS_TO_DELETE = PARAM_NOTA_FOLDER_ID
    }

    protected val syncManager: SyncManager by instance()

    // Sharing services are bound as a factory keyed by the account credential
    protected fun getSharingService(exchangeCredential: ExchangeCredential) : ISharingService {
        // The direct container is cast to DKodeinAware to reach its dkodein, the factory bound
        // from ExchangeCredential to ISharingService is looked up, and that factory is invoked
        // with the given credential.
        return (kodein.direct as DKodeinAware).dkodein.Factory(TT(ExchangeCredential::class), TT(
            ISharingService::class)).invoke(exchangeCredential)
    }

    protected val exchangeAccountRepository : SupportExchangeAccountRepository by instance()
    protected val foldersRepository: SupportFoldersRepository by instance()
    protected val smartFoldersRepository: SupportSmartFoldersRepository by instance()
    protected val notesRepository: SupportNotesRepository by instance()
    protected val tasksRepository: SupportTasksRepository by instance()
    protected val fmController: FMController by instance()
    protected val policyRepository: IPolicyRepository by instance()
    protected val userPreferencesRepository: IUserPreferencesRepository by instance()
    protected val flaggedEmailsRepository: IFlaggedEmailsRepository by instance()
    protected val licenseRepository: ILicenseRepository by instance()
    protected val intentUtil: IntentUtil by instance()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity is null before attach or after detach, and getDialogBuilder then throws.
        return getDialogBuilder(activity).create()
    }

    /**
     * Overrides can call super to get a builder bound to the context and then add a title, content
     * and buttons.
     */
    protected open fun getDialogBuilder(ctx: Context?): AlertDialog.Builder {
        when(ctx) {
            // A null context fails here with NullPointerException instead of reaching the
            // AlertDialog.Builder constructor.
            null -> throw NullPointerException()
            else -> {
                return AlertDialog.Builder(ctx)
            }
        }
    }

    interface OnDialogFinished {
        fun onPositiveResult()
        fun onNegativeResult()
        fun onNeutralResult()
    }
}
