/*
 * Recognizes business cards from image streams with a card-recognition engine and turns the result
 * into card items. Construction starts a background job that first copies two template files from
 * assets into filesDir/bcrsdk and initializes the engine, storing its result code. The same job
 * then builds the array of engine language codes from user preferences. recognizeImage waits for
 * that job, fails with InitBCRSDKException unless the stored code is zero, and turns the engine's
 * callback into a suspending call. The engine, init code and language array are written only by
 * the init job and are read only after joining it.
 */
package com.lormevio.notate.data.storage.scanbusinesscards

import android.content.Context
import com.intsig.sdk.BCRSDK
import com.intsig.sdk.ContactInfo
import com.lormevio.notate.data.storage.scanbusinesscards.exceptions.InitBCRSDKException
import com.lormevio.notate.data.storage.scanbusinesscards.exceptions.RecognizeException
import com.lormevio.notate.data.storage.scanbusinesscards.mappers.BCRSDKSubtypesMapper
import com.lormevio.notate.data.storage.scanbusinesscards.mappers.ContactItemsMapper
import com.lormevio.notate.model.business_cards.DataBusinessCardItem
import com.lormevio.notate.model.business_cards.enums.RecognizableLanguagesTypes
import com.lormevio.notate.repository.scan_business_cards_lib.IScanBusinessCardsRepository
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ScanBusinessCardsRepository(
    private val context: Context,
    private val preferencesRepository: IUserPreferencesRepository,
    private val bcrSdkLicenceKey: String,
) : IScanBusinessCardsRepository {
    private lateinit var bcrSdk: BCRSDK
    /**
     * Stays -1 until the engine reports its init result. Any value other than INIT_CODE_SUCCESS
     * makes recognition fail.
     */
    private var initCode = -1
    private lateinit var bcrSdkLanguages: IntArray
    private val initJob: Job

    init {
        // Launched once per instance. recognizeImage joins this job so the lateinit fields are set
        // before they are read.
        initJob = GlobalScope.launch {
            initBCRSDKFiles()
            initBCRSDKLanguagesFromRepository()
        }
    }

    private fun initBCRSDKFiles() {
        val imageDirectory = File(context.filesDir, "bcrsdk")
        if (!imageDirectory.exists()) {
            imageDirectory.mkdir()
        }
        val businessCardsTempDate = File(imageDirectory, TEMPLETE_ORIGINAL_FILE_NAME)
        val businessCardsAddressParseTempDate = File(imageDirectory, ADDRESS_PARSE_ORIGINAL_FILE_NAME)
        // Files are copied only when absent, so later starts reuse the copies already in filesDir.
        if (!businessCardsTempDate.exists()) {
            context.assets.open(TEMPLETE_ORIGINAL_FILE_NAME).copyInputStreamToFile(businessCardsTempDate)
        }
        if (!businessCardsAddressParseTempDate.exists()) {
            context.assets.open(ADDRESS_PARSE_ORIGINAL_FILE_NAME).copyInputStreamToFile(businessCardsAddressParseTempDate)
        }
        bcrSdk = BCRSDK.getInstance()
        // The init result is kept rather than thrown. The callback only logs the type and error
        // values the engine passes.
        initCode = bcrSdk.InitEngine(context, File(LINUX_EMPTY_FILE),  businessCardsTempDate.absolutePath, businessCardsAddressParseTempDate.absolutePath, bcrSdkLicenceKey) { type, error ->
            Timber.d("%s %s", type, error)
        }


    }
    /**
     * Closes both the asset stream and the output file, even if copying throws.
     */
    private fun InputStream.copyInputStreamToFile(file: File) {
        use { input ->
            FileOutputStream(file).use { output ->
                input.copyTo(output)
            }
        }
    }
    private fun initBCRSDKLanguagesFromRepository(){
        val languages = mutableListOf<Int>()
        val scanContactLanguages = preferencesRepository.contactScanLanguages
        for (languageString in scanContactLanguages) {
            // valueOf throws for a stored string that names no enum constant, and that ends the
            // init job before bcrSdkLanguages is set.
            val languageEnum = RecognizableLanguagesTypes.valueOf(languageString)
            val sdkLanguage = BCRSDKSubtypesMapper.getSdkLanguageCodeByName(languageEnum)
            // Codes the mapper reports as -1 are dropped. For example, two preferred languages
            // with one unmapped give a one-element array.
            if (sdkLanguage != -1) {
                languages.add(sdkLanguage)
            }
        }
        // English is added only when preferences are empty. A non-empty list whose entries all map
        // to -1 still leaves the array empty.
        if (scanContactLanguages.isEmpty()) {
            languages.add(BCRSDKSubtypesMapper.getSdkLanguageCodeByName(RecognizableLanguagesTypes.ENGLISH))
        }
        bcrSdkLanguages = IntArray(languages.size)
        for (i in bcrSdkLanguages.indices) {
            bcrSdkLanguages.set(i, languages.get(i));
        }
    }

    override suspend fun recognizeImage(inputStream: InputStream): List<DataBusinessCardItem> {
        // Suspends until initialization finishes, so a call made right after construction sees the
        // engine and languages already set.
        initJob.join()
        return suspendCoroutine { continuation ->
        if (initCode != INIT_CODE_SUCCESS) {
            continuation.resumeWithException(InitBCRSDKException)
            return@suspendCoroutine
        }

        // Reads the whole image into memory. The stream is not closed here.
        val imageBytes = inputStream.readBytes()

        // Only onRecognize resumes the coroutine. The processed-image and precise-result callbacks
        // leave it waiting.
        bcrSdk.RecognizeCard(imageBytes, bcrSdkLanguages, true, true, object : BCRSDK.ResultCallback {
            override fun onImageProcessed(code: Int, path: String): Boolean { return true }

            override fun onRecognize(retCode: Int, contactInfo: ContactInfo?): Boolean {
                // Any non-zero code becomes RecognizeException. A null contactInfo on success is
                // passed to the mapper as it is.
                if (retCode == RECOGNIZED_CODE_SUCCESS) {
                    val items = ContactItemsMapper.mapToDataBusinessCardsItems(contactInfo)
                    continuation.resume(items)
                }
                else {
                    continuation.resumeWithException(RecognizeException)
                }
                return true
            }

            override fun onReceivePrecisedResult(code: Int, result: ContactInfo?): Boolean { return false}

        })
    }
    }

    companion object {
        private const val INIT_CODE_SUCCESS = 0
        private const val TEMPLETE_ORIGINAL_FILE_NAME = "IS_BCRAllTemplete.dat"
        private const val ADDRESS_PARSE_ORIGINAL_FILE_NAME = "IS_BCRTemplete_AddressParse.dat"
        private const val LINUX_EMPTY_FILE = "/dev/null"
        private const val RECOGNIZED_CODE_SUCCESS = 0
    }
}
