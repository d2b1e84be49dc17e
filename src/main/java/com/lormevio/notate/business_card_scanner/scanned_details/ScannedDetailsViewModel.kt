/*
 * Holds the state of a screen that shows fields read from a scanned business card and sends them
 * to an Exchange server as a new contact. The stored notebook's server version and the stored
 * Exchange account are read while the view model is built, so both must already exist.
 * setBusinessCardsItemsList must run before onDoneClick or onAddFieldClick, because both read
 * businessCardsList with a non-null assertion. onDoneClick checks the fields, builds a request
 * through CreateContactRequestMapper, and reports the outcome as one-shot events, with isSending
 * true while it works.
 */
package com.lormevio.notate.business_card_scanner.scanned_details

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.lormevio.notate.business_card_scanner.request.CreateContactRequestMapper
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.model.ExchangeCredential
import com.lormevio.notate.model.business_cards.DataBusinessCardItem
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes
import com.lormevio.notate.repository.IContactSettingsRepository
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.service.sync.i.IServer
import com.lormevio.notate.ui.core.CoroutineScopedViewModel
import com.lormevio.notate.ui.core.Event
import com.lormevio.notate.ui.extension.event
import com.lormevio.notate.ui.extension.mutable

import java.io.File
import java.io.InputStream

import kotlinx.coroutines.launch

import microsoft.exchange.webservices.data.enumeration.ExchangeServerVersion

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.factory
import org.kodein.di.android.kodein

import timber.log.Timber

class ScannedDetailsViewModel(context: Context,
                              private val fileRepository: IFileSystemRepository,
                              private val contactSettingsRepository: IContactSettingsRepository,
                              private val exchangeAccountRepository: SupportExchangeAccountRepository)
    : CoroutineScopedViewModel(), KodeinAware {


    /**
     * Declared above server, whose initializer resolves through this container, so it must stay
     * before it.
     */
    override val kodein: Kodein by kodein(context)

    companion object {
        private val TAG = ScannedDetailsViewModel::class.java.simpleName
    }

    /**
     * Fails at construction if no notebook is stored; the stored version is turned into the enum
     * used by the filters in setBusinessCardsItemsList.
     */
    private val exchangeVersion = mutable<ExchangeServerVersion>(ExchangeServerVersion.getValue(exchangeAccountRepository.getEWSNotebook()!!.exchangeServerVersion))

    val businessCardsList = mutable<List<DataBusinessCardItem>>()
    val isSending = mutable(false)
    val recognizedImageInputStream = mutable<InputStream>()
    val recognizedImagePath = mutable<String>()
    val backClickEvent = event<Unit>()
    val addFieldClickEvent = event<List<DataBusinessCardItem>>()
    val successSendCreateContactEvent = event<Boolean>()
    val fieldsNotFilledEvent = event<Unit>()
    val errorEvent = event<Throwable>()
    val result = mutable<String>()

    /**
     * Built once from the stored account, which must exist, as for exchangeVersion above.
     */
    val server: IServer = getSharingService(exchangeAccountRepository.getExchangeAccount()!!)

    private fun getSharingService(exchangeCredential: ExchangeCredential): IServer {
        // Each call takes the factory from the container and applies it to the credential, giving
        // an IServer for that account.
        return direct.factory<ExchangeCredential, IServer>()(exchangeCredential)
    }

    fun onBackClick() {
        backClickEvent.postValue(Event(Unit))
    }

    fun onDoneClick() {
        // Set before the coroutine starts so the UI shows sending at once; it is reset on the
        // early return and in finally, so every path clears it.
        isSending.postValue(true)
        launch {
            if (!isAtLeastOneFieldFilled) {
                isSending.postValue(false)
                fieldsNotFilledEvent.postValue(Event(Unit))
                return@launch
            }
            val selectedFileAsPosition = contactSettingsRepository.fileAsMapping
            try {
                // Any exception from building the request or from the server call is logged and
                // posted to errorEvent instead of a success event.
                val creationResult = server.createContact(CreateContactRequestMapper.createContactRequestModel(businessCardsList.value!!, fileAsMapping = selectedFileAsPosition))
                successSendCreateContactEvent.postValue(Event(creationResult))
            }
            catch (e: Throwable) {
                Timber.tag(TAG).e(e)
                errorEvent.postValue(Event(e))
            }
            finally {
                isSending.postValue(false)
            }
        }
    }

    /**
     * True if any item carries content. An item with an address counts when at least one of its
     * five address parts is non-empty, and its value is then ignored. Otherwise it needs a
     * non-null type and a non-empty value, so an item with a null type and value "x" does not
     * count.
     */
    private val isAtLeastOneFieldFilled: Boolean
    get() {
        val items = businessCardsList.value!!
        return items.any {
            if (it.addressDataItem != null) {
                !it.addressDataItem!!.city.isNullOrEmpty() ||
                        !it.addressDataItem!!.countryOrRegion.isNullOrEmpty() ||
                        !it.addressDataItem!!.postalCode.isNullOrEmpty() ||
                        !it.addressDataItem!!.state.isNullOrEmpty() ||
                        !it.addressDataItem!!.street.isNullOrEmpty()
            }
            else {
                when (it.contactItemType) {
                    null -> false
                    else -> !it.value.isNullOrEmpty()
                }
            }
        }
    }

    fun onAddFieldClick() {
        val items = businessCardsList.value!!
        addFieldClickEvent.postValue(Event(items))
    }

    fun setRecognizedImagePath(imagePath: String?) {
        recognizedImagePath.postValue(imagePath)
        recognizedImageInputStream.postValue(fileRepository.getFileInputStream(File(imagePath)))
    }

    // Manager/Assistant are kept only up to Exchange 2013 SP1, Birthday/Anniversary only above it
    fun setBusinessCardsItemsList(businessCardItemsList: List<DataBusinessCardItem>) {
        // The comparisons follow the enum's declaration order. For example, Exchange2010 keeps
        // Manager and drops Birthday. UNKNOWN drops both groups. Items of any other type are
        // always kept.
        businessCardsList.postValue(businessCardItemsList
                .filter {
                    !(it.contactItemType == ContactItemTypes.Manager || it.contactItemType == ContactItemTypes.Assistant) ||
                            exchangeVersion.value!! <= ExchangeServerVersion.Exchange2013_SP1 && exchangeVersion.value!! != ExchangeServerVersion.UNKNOWN
                }
                .filter {
                    !(it.contactItemType == ContactItemTypes.Birthday || it.contactItemType == ContactItemTypes.Anniversary) ||
                            exchangeVersion.value!! > ExchangeServerVersion.Exchange2013_SP1 && exchangeVersion.value!! != ExchangeServerVersion.UNKNOWN
                })
    }
}
