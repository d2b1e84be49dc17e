package com.lormevio.notate.business_card_scanner

import android.app.Activity
import android.app.Application
import android.provider.MediaStore
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calvirel.ews_requests.create_contact.interfaces.ICreateContactModel
import com.lormevio.notate.R
import com.lormevio.notate.activity.ISettingDetailsView
import com.lormevio.notate.business_card_scanner.scanned_details.ISettingsDetailsListener
import com.lormevio.notate.business_card_scanner.scanned_details.ScannedDetailsFragment
import com.lormevio.notate.business_card_scanner.scanned_details.ScannedDetailsViewModel
import com.lormevio.notate.business_card_scanner.scanned_details.adapter.ScannedDetailsAdapter
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.ScannedDetailsEditFieldsFragment
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.ScannedDetailsEditFieldsViewModel
import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.adapter.ScannedDetailsEditAdapter
import com.lormevio.notate.business_card_scanner.settings_scanner.SettingsScannerFragment
import com.lormevio.notate.business_card_scanner.settings_scanner.SettingsScannerViewModel
import com.lormevio.notate.data.storage.contactsettingsrepository.ContactSettingsRepository
import com.lormevio.notate.data.storage.filesystem.AndroidFileSystemStorage
import com.lormevio.notate.data.storage.policy.DefaultPolicyStorage
import com.lormevio.notate.data.storage.policy.PolicyStorage
import com.lormevio.notate.data.storage.scanbusinesscards.ScanBusinessCardsRepository
import com.lormevio.notate.data.storage.userpreferences.UserPreferencesStorage
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.model.Credential
import com.lormevio.notate.model.ExchangeCredential
import com.lormevio.notate.model.NBNotebook
import com.lormevio.notate.model.business_cards.DataBusinessCardItem
import com.lormevio.notate.model.business_cards.enums.ContactItemTypes
import com.lormevio.notate.model.contact_settings.enums.FileAsMappingTypes
import com.lormevio.notate.model.inline.Authority
import com.fenrobex.ews.EWS
import com.lormevio.notate.model.HttpCredentials
import com.lormevio.notate.repository.http.IHttpRepository
import com.lormevio.notate.service.ews.ExchangeServer
import com.lormevio.notate.service.http.factory.ApacheHttpFactory
import com.lormevio.notate.service.sync.i.IServer
import kotlinx.coroutines.Dispatchers
import standin.exchange.ExchangeStandIn
import com.lormevio.notate.ui.extension.ViewModelFactory
import com.lormevio.notate.ui.extension.bindViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.factory
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.net.URL

/**
 * Card recognition itself ends in the SDK stand-in's refusal of its licence key, so the later steps
 * start where it would hand over: the review screen with the recognised fields. The contact goes to
 * the stand-in Exchange server, as the account's (Exchange 2016) server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ScanTestApp::class, qualifiers = "w400dp-h1600dp")
class ScannedContactTest {

    private val app get() = RuntimeEnvironment.getApplication() as ScanTestApp
    private val exchange = ExchangeStandIn("alice", "secret", EMAIL)

    @Before
    fun startExchange() {
        exchange.start(0)
        app.exchangeUrl = URL(exchange.url)
    }

    @After
    fun stopExchange() = exchange.stop()

    @Test
    fun reviewedAndAddedFieldsGoIntoTheCreateContactRequest() {
        ContactSettingsRepository(UserPreferencesStorage(app)).fileAsMapping = FileAsMappingTypes.COMPANY
        val host = openReview(
            DataBusinessCardItem("Acme", ContactItemTypes.CompanyName),
            DataBusinessCardItem("Ada", ContactItemTypes.FirstName),
            DataBusinessCardItem("ada@acme.test", ContactItemTypes.EmailAddress1))
        val review = host.binding<ScannedDetailsFragment>()

        // Fields come sorted under their group headers: Profile (first name, company), Contact.
        assertEquals(listOf("Ada", "Acme", "ada@acme.test"), values(review.find(R.id.rv_contact_items)))
        fieldOf(review.find(R.id.rv_contact_items), 2).setText("Acme Ltd")

        // Add a mobile phone on the add-fields screen.
        review.find<View>(R.id.tv_add_field).performClick()
        settle()
        val edit = host.binding<ScannedDetailsEditFieldsFragment>()
        val cells: RecyclerView = edit.find(R.id.rv_contact_items)
        val mobileRow = (0 until cells.adapter!!.itemCount)
            .first { cells.adapter!!.getItemId(it) == ContactItemTypes.MobilePhone.id.toLong() }
        cells.scrollToPosition(mobileRow)
        settle()
        fieldOf(cells, mobileRow).setText("+1 555 0100")
        settle()
        edit.find<View>(R.id.iv_done).performClick()
        settle()

        val reviewed = host.binding<ScannedDetailsFragment>()
        reviewed.find<View>(R.id.iv_done).performClick()
        settle { host.backToCamera }

        val request = app.requests.single()
        assertEquals("Company", request.fileAsMapping)
        assertEquals("Ada", request.givenName)
        assertEquals("Acme Ltd", request.companyName)
        assertEquals(listOf("ada@acme.test"), request.emailAddresses!!.map { it.fieldValue })
        assertEquals(listOf("MobilePhone" to "+1 555 0100"), request.phoneNumbers!!.map { it.fieldTypeName to it.fieldValue })
        assertTrue(host.backToCamera)
        assertEquals(1, exchange.mailbox(EMAIL).subjects("contacts").size)
    }

    @Test
    fun aContactWithEveryFieldClearedIsNotSent() {
        val host = openReview(DataBusinessCardItem("Ada", ContactItemTypes.FirstName))
        val review = host.binding<ScannedDetailsFragment>()
        fieldOf(review.find(R.id.rv_contact_items), 1).setText("")
        settle()
        review.find<View>(R.id.iv_done).performClick()
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }

        assertTrue(app.requests.isEmpty())
        assertTrue(exchange.mailbox(EMAIL).subjects("contacts").isEmpty())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(host.backToCamera)
    }

    @Test
    fun aPhotoIsNotRecognisedWhileTheScanEngineRefusesItsLicence() {
        val host = Robolectric.buildActivity(ScanTestHost::class.java).setup().get()
        host.openBusinessCardCaptureFragment(true)
        settle()
        val camera = shadowOf(host).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)

        // The camera app writes its photo where it was told and reports success.
        app.cacheDir.listFiles { f -> f.name.startsWith("BcrSdkImage") }!!.single().writeBytes(byteArrayOf(1, 2, 3))
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null)
        settle { ShadowToast.getTextOfLatestToast() != null }

        assertEquals(app.getString(R.string.error_init_scan_engine), ShadowToast.getTextOfLatestToast())
        assertEquals(0, host.reviews)
    }

    private fun openReview(vararg items: DataBusinessCardItem): ScanTestHost {
        val photo = File(app.cacheDir, "card.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val host = Robolectric.buildActivity(ScanTestHost::class.java).setup().get()
        host.openBusinessCardDetailsFragment(photo.absolutePath, arrayListOf(*items))
        settle()
        return host
    }

    private fun values(list: RecyclerView): List<String> =
        (0 until list.adapter!!.itemCount).mapNotNull { position ->
            list.findViewHolderForAdapterPosition(position)?.itemView
                ?.findViewById<android.widget.TextView>(R.id.tiet_label_value)?.text?.toString()
        }

    private fun fieldOf(list: RecyclerView, position: Int): android.widget.EditText =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.tiet_label_value)!!

    private inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id)!!

    /** Runs the main looper until [done]; the view models work on the default dispatcher. */
    private fun settle(done: () -> Boolean = { true }) {
        val deadline = System.currentTimeMillis() + 10000
        do {
            repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
            if (done()) return
            Thread.sleep(10)
        } while (System.currentTimeMillis() < deadline)
    }
}

/** Shows the business-card pages as SettingsDetailsActivity does (POSITION 3). */
class ScanTestHost : AppCompatActivity(), ISettingDetailsView {
    var backToCamera = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.setting_details })
    }

    inline fun <reified F : Fragment> binding(): View =
        supportFragmentManager.fragments.last { it is F }.requireView()

    var reviews = 0

    override fun openBusinessCardCaptureFragment(shouldOpenCamera: Boolean) {
        backToCamera = true
        if (shouldOpenCamera) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.setting_details, SettingsScannerFragment.getFragment(shouldOpenCamera)).commit()
        }
    }

    override fun openBusinessCardDetailsFragment(recognizedmagePath: String?, dataList: ArrayList<DataBusinessCardItem>?) {
        reviews++
        supportFragmentManager.beginTransaction()
            .replace(R.id.setting_details, ScannedDetailsFragment.getFragment(recognizedmagePath, dataList!!)).commit()
    }

    override fun openBusinessCardEditFieldsFragment(listener: ISettingsDetailsListener, dataList: ArrayList<DataBusinessCardItem>?) {
        val fragment = ScannedDetailsEditFieldsFragment.getFragment(dataList)
        fragment.settingsDetailsChangeListener = listener
        fragment.show(supportFragmentManager.beginTransaction().add(R.id.setting_details, fragment), "edit")
    }
}

private const val EMAIL = "alice@example.test"

/**
 * The parts of the app's graph these screens use. The server is the app's ExchangeServer; the
 * contacts it is asked to create are also kept here.
 */
class ScanTestApp : Application(), KodeinAware {
    val requests = mutableListOf<ICreateContactModel>()
    lateinit var exchangeUrl: URL

    private val account = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SupportExchangeAccountRepository::class.java)) { _, method, _ ->
        when (method.name) {
            "getEWSNotebook" -> NBNotebook(1L, "Exchange").apply { setServerVersion("Exchange2016") }
            "getExchangeAccount" -> ExchangeCredential(exchangeUrl, Credential(EMAIL, "alice", "secret"))
            else -> throw UnsupportedOperationException(method.name)
        }
    } as SupportExchangeAccountRepository

    private val http = object : IHttpRepository {
        override fun createHttpClient(credentials: HttpCredentials) =
            ApacheHttpFactory().createHttpClient(false, credentials.userName, credentials.password, credentials.domainName)
    }

    private fun server(credential: ExchangeCredential): IServer {
        val server = ExchangeServer(this, null, null, null, null, EWS(http, files, credential, Dispatchers.IO))
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IServer::class.java)) { _, method, args ->
            if (method.name == "createContact") requests.add(args[0] as ICreateContactModel)
            try {
                method.invoke(server, *args.orEmpty())
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        } as IServer
    }

    private val files by lazy { AndroidFileSystemStorage(this, Authority("com.shafersystems.notate.enterprise.fileprovider")) }

    override val kodein = Kodein.lazy {
        bind<ViewModelProvider.Factory>() with singleton { ViewModelFactory(dkodein) }
        bind<ScannedDetailsAdapter>() with provider { ScannedDetailsAdapter() }
        bind<ScannedDetailsEditAdapter>() with provider { ScannedDetailsEditAdapter() }
        bind<IServer>() with factory { credential: ExchangeCredential -> server(credential) }
        bindViewModel<ScannedDetailsViewModel>() with provider {
            val app = this@ScanTestApp
            ScannedDetailsViewModel(app, files,
                ContactSettingsRepository(UserPreferencesStorage(app)), account)
        }
        bindViewModel<ScannedDetailsEditFieldsViewModel>() with provider { ScannedDetailsEditFieldsViewModel(account) }
        bindViewModel<SettingsScannerViewModel>() with provider {
            val app = this@ScanTestApp
            val policies = PolicyStorage(app, DefaultPolicyStorage())
            SettingsScannerViewModel(files, ScanBusinessCardsRepository(app, UserPreferencesStorage(app), "debug_key"), account, policies)
        }
    }
}
