/*
 * Runs the business card scan flow: a camera press checks the camera policy, requests storage and
 * camera permissions, waits on a conflated channel for their results, then posts a URI for a new
 * cache file for the camera to write into. That file is kept in pickedImageFile, so
 * getPickedFileUri must run before imagePicked, which reads the file for display and for
 * recognition. Recognized items go out with the file path through nextFragmentEvent; empty results
 * or exceptions go to errorEvent, and isRecognizing tracks progress.
 */
package com.lormevio.notate.business_card_scanner.settings_scanner

import android.Manifest
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.lormevio.notate.data.storage.scanbusinesscards.exceptions.RecognizeException
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.model.IBooleanPolicy
import com.lormevio.notate.model.Policy
import com.lormevio.notate.model.business_cards.DataBusinessCardItem
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.repository.scan_business_cards_lib.IScanBusinessCardsRepository
import com.lormevio.notate.ui.core.CoroutineScopedViewModel
import com.lormevio.notate.ui.core.Event
import com.lormevio.notate.ui.extension.event
import com.lormevio.notate.ui.extension.mutable

import java.io.File
import java.io.InputStream

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow

import timber.log.Timber

class SettingsScannerViewModel(private val fileRepository: IFileSystemRepository,
                               private val businessCardsRepository: IScanBusinessCardsRepository,
                               private val exchangeAccountRepository: SupportExchangeAccountRepository,
                               private val policyRepository: IPolicyRepository) : CoroutineScopedViewModel() {

    companion object {
        private val TAG = SettingsScannerViewModel::class.java.simpleName

        /**
         * Base name of the cache file; getPickedFileUri adds the ".png" suffix.
         */
        private const val PICKED_IMAGE_FILE_NAME = "BcrSdkImage"
    }

    val openCameraEvent = event<Uri>()

    val errorEvent = event<Exception>()

    val isAuthorized = mutable<Boolean>()

    val requestPermissionEvent = event<List<String>>()

    val nextFragmentEvent = event<Pair<String, ArrayList<DataBusinessCardItem>>>()

    var pickedImageFile = mutable<File>()

    /**
     * Starts as an empty HashMap, which onCameraClicked casts to MutableMap and edits in place;
     * subscribers see only the latest map.
     */
    val permissionChannel = ConflatedBroadcastChannel<Map<String, PermissionState>>(HashMap())

    val recognizedImageInputStream = mutable<InputStream>()

    val isRecognizing = mutable<Boolean>(false)

    val cameraPermissionError = event<Unit>()

    init {
        // Checked once, at construction: authorized when getEWSNotebook returns non-null.
        isAuthorized.postValue(exchangeAccountRepository.getEWSNotebook() != null)
    }

    fun onCameraClicked() {
        launch {
            // When the Camera policy is disabled, only cameraPermissionError is posted and no
            // permissions are requested.
            if(!(policyRepository.getPolicy(Policy.Camera::class.java) as IBooleanPolicy).isEnabled){
                cameraPermissionError.postValue(Event(Unit))
                return@launch
            }
            val permissions = listOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            )
            // After posting the request, the same keys are removed from the current map, so the
            // wait below cannot end on results left from an earlier request.
            requestPermissionEvent.postValue(Event(permissions))
            (permissionChannel.value as MutableMap<String, PermissionState>).keys.removeAll(permissions)
            // Wait until a result has been reported for every requested permission
            permissionChannel.openSubscription().consume {
                // consume cancels the subscription once first returns.
                receiveAsFlow().first { it.keys.containsAll(permissions) }
            }

            // If any permission is not Allowed, nothing is posted.
            if(checkAllPermissionsGranted(this@SettingsScannerViewModel.permissionChannel.value)){
                openCameraEvent.postValue(Event(getPickedFileUri()))
            }
        }
    }

    /**
     * Skips both the policy check and the permission request.
     */
    fun openCameraWithoutPermissons(){
        openCameraEvent.postValue(Event(getPickedFileUri()))
    }

    private fun getPickedFileUri(): Uri {
        // Each call creates a new temp file and posts it as the picked file.
        var capturedImageFile = fileRepository.createTempFileInCache(PICKED_IMAGE_FILE_NAME, ".png")
        pickedImageFile.postValue(capturedImageFile)
        return fileRepository.getFileUri(capturedImageFile)
    }


    private fun checkAllPermissionsGranted(permissions: Map<String, PermissionState>): Boolean {
        // An empty map counts as granted; {CAMERA: Allowed, READ_EXTERNAL_STORAGE: Denied} gives
        // false.
        return permissions.isEmpty() || permissions.all { it.value == PermissionState.Allowed }
    }

    fun imagePicked() {
        // Two separate streams are opened on the same file: this one is posted for display, the
        // second is passed to recognition.
        recognizedImageInputStream.postValue(fileRepository.getFileInputStream(pickedImageFile.value))
        isRecognizing.postValue(true)
        launch {
            try {
                val businessCardItems = businessCardsRepository.recognizeImage(fileRepository.getFileInputStream(pickedImageFile.value))
                // An empty result posts the recognition error and resets isRecognizing.
                if (businessCardItems.isNotEmpty()) {
                    // On success isRecognizing stays true.
                    nextFragmentEvent.postValue(Event(Pair(pickedImageFile.value!!.absolutePath, ArrayList(businessCardItems))))
                } else {
                    errorEvent.postValue(Event(RecognizeException))
                    isRecognizing.postValue(false)
                }
            } catch (e: Exception) {
                // Any exception is logged, posted to errorEvent and ends the recognizing state.
                Timber.tag(TAG).e(e)
                errorEvent.postValue(Event(e))
                isRecognizing.postValue(false)
            }
        }
    }

    fun onCancelClicked(){
        // Only clears the flag; a recognition already launched keeps running and can still post
        // its results.
        isRecognizing.postValue(false)
    }

}
