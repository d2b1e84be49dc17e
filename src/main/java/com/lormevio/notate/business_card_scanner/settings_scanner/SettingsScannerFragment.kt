/*
 * Runs the business card scan settings screen: it inflates a data-bound layout around a
 * SettingsScannerViewModel and turns the view model's events into Android actions. Permission
 * requests, camera launches, navigation to card details and error messages all come from view
 * model events observed in bindUi. Results flow back two ways. onRequestPermissionsResult merges
 * granted and denied states into the view model's permissionChannel, and onActivityResult calls
 * imagePicked after a successful capture. bindUi runs in onViewCreated, so it runs after
 * onCreateView may already have asked the view model to open the camera.
 */
package com.lormevio.notate.business_card_scanner.settings_scanner

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.calvirel.utils.view_utils.DialogUtils
import com.lormevio.notate.R
import com.lormevio.notate.activity.ISettingDetailsView
import com.lormevio.notate.data.storage.scanbusinesscards.exceptions.InitBCRSDKException
import com.lormevio.notate.data.storage.scanbusinesscards.exceptions.RecognizeException
import com.lormevio.notate.databinding.FragmentScanBusinessCardSettingsBinding
import com.lormevio.notate.model.business_cards.DataBusinessCardItem
import com.lormevio.notate.ui.extension.observeEvent

import org.kodein.di.KodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.android.x.kodein
import org.kodein.di.direct

class SettingsScannerFragment : Fragment(), KodeinAware {

    override val kodein by kodein()
    /**
     * Lazy, so the factory is looked up from Kodein only on first use, once the fragment is
     * attached. ViewModelProviders scopes the instance to this fragment, so it is kept across
     * configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(
            this,
            direct.dkodein.Instance(TT(object : TypeReference<ViewModelProvider.Factory>() {}))
        ).get(
            SettingsScannerViewModel::class.java
        )
    }

    companion object {
        private const val SHOULD_OPEN_CAMERA = "should_open_camera"
        private const val IMAGE_PICK_REQUEST_CODE = 100
        private const val REQUEST_PERMISSION = 200

        /**
         * Builds the fragment with its only argument, which onCreateView reads once to decide
         * whether to start the camera straight away.
         */
        fun getFragment(shouldOpenCamera: Boolean): SettingsScannerFragment {
            val fragment = SettingsScannerFragment()
            val bundle = Bundle()
            bundle.putBoolean(SHOULD_OPEN_CAMERA, shouldOpenCamera)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentScanBusinessCardSettingsBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_scan_business_card_settings, container, false)
        // The layout binds directly to the view model. Setting this fragment as lifecycle owner
        // lets LiveData-backed bindings in the layout update while the view is active.
        binding.vm = viewModel
        binding.setLifecycleOwner(this)
        if (arguments != null) {
            if (arguments!!.getBoolean(SHOULD_OPEN_CAMERA, false)) {
                // Clearing the flag in the same arguments bundle means a view created again from
                // these arguments, for example after rotation, does not launch the camera a second
                // time.
                arguments!!.putBoolean(SHOULD_OPEN_CAMERA, false)
                viewModel.openCameraWithoutPermissons()
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindUi()
    }

    private fun bindUi() {
        // Each event is observed with this fragment as lifecycle owner. Every handler below only
        // translates an event into an Android call and leaves the decisions to the view model.
        viewModel.requestPermissionEvent.observeEvent(this) {
            requestPermissions(it)
        }
        viewModel.openCameraEvent.observeEvent(this) {
            openPickCamera(it)
        }
        viewModel.nextFragmentEvent.observeEvent(this) {
            openFragmentBusinessCardsDetails(it)
        }
        viewModel.errorEvent.observeEvent(this) {
            // A RecognizeException offers a retake dialog. An InitBCRSDKException and any other
            // error only show a short toast.
            when (it) {
                is RecognizeException -> openRetakeDialog()
                is InitBCRSDKException ->
                    Toast.makeText(context, R.string.error_init_scan_engine, Toast.LENGTH_SHORT).show()
                else ->
                    Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show()
            }
        }
        viewModel.cameraPermissionError.observeEvent(this) {
            showCameraPermissionsAlert()
        }
    }

    private fun showCameraPermissionsAlert() {
        AlertDialog.Builder(context!!)
            .setTitle(R.string.camera_permissions_alert_title)
            .setMessage(R.string.camera_permissions_alert_message)
            .setPositiveButton(R.string.okay) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .show()
    }

    private fun openRetakeDialog() {
        // Retake goes back to the camera without a new permission request. Cancel is handed to the
        // view model.
        DialogUtils.showUnableToRecognizeImageDialog(context!!,
            View.OnClickListener { viewModel.openCameraWithoutPermissons() },
            View.OnClickListener { viewModel.onCancelClicked() })
    }

    private fun openFragmentBusinessCardsDetails(it: Pair<String, ArrayList<DataBusinessCardItem>>) {
        // Navigation happens only when the host activity implements ISettingDetailsView. With any
        // other host the event is dropped.
        if (activity is ISettingDetailsView) {
            (activity as ISettingDetailsView).openBusinessCardDetailsFragment(it.first, it.second)
        }
    }

    private fun openPickCamera(imageUri: Uri) {
        // EXTRA_OUTPUT makes the camera app write the full image to imageUri instead of returning
        // it in the result intent. That is why onActivityResult ignores data.
        val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(intentCamera, IMAGE_PICK_REQUEST_CODE)
        Log.e("!!!!!", "started Activity for Result")
    }

    private fun requestPermissions(permissions: List<String>) {
        requestPermissions(permissions.toTypedArray(), REQUEST_PERMISSION)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e("!!!!!", "onActivityResult")
        // Cancelled captures and other request codes are ignored. imagePicked gets no arguments,
        // so the view model works from the URI it emitted.
        if (requestCode == IMAGE_PICK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.imagePicked()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are ignored. The new states are combined with
        // currentMap, and on duplicate keys the new value wins. For example, a current map of
        // CAMERA to Denied plus a grant for CAMERA gives CAMERA to Allowed.
        if (requestCode == REQUEST_PERMISSION) {
            // Сначала берем текущий список разрешений из viewModel
            val currentMap: Map<String, PermissionState> = viewModel.permissionChannel.value

            // Трансформируем полученный массив из RequestPermissions результата
            val map =
                permissions.mapIndexed { index, perm ->
                    perm to if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        PermissionState.Allowed
                    } else {
                        PermissionState.Denied
                    }
                }.toMap()

            // Складываем два списка разрешений и помещаем в viewModel (в канал)
            viewModel.permissionChannel.offer((currentMap + map) as MutableMap<String, PermissionState>)
        }
    }
}
