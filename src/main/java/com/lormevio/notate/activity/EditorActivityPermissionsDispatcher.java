/*
 * Runs EditorActivity's camera, gallery, geolocation and audio-recording actions only once the
 * matching runtime permission is held. Each WithPermissionCheck method either calls the action at
 * once or asks the system for the permission, using its own request code. The activity must pass
 * the system's answer to onRequestPermissionsResult, which uses that code to run the action when
 * the permission was granted. Geolocation setup needs its saved-instance Bundle, so that call is
 * held in a static pending request until the answer arrives.
 */
package com.lormevio.notate.activity;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class EditorActivityPermissionsDispatcher {
  private EditorActivityPermissionsDispatcher() { }

  /**
   * Request codes 0 to 3 tell the four permission prompts apart when the result comes back, so
   * each code must stay distinct.
   */
  private static final int REQUEST_GETIMAGEFROMCAMERA = 0;

  private static final int REQUEST_GETIMAGEFROMGALLERY = 1;

  private static final int REQUEST_INITGEOLOCATIONCONTROLLER = 2;

  private static final int REQUEST_STARTRECORDAUDIO = 3;

  private static final String[] PERMISSION_GETIMAGEFROMCAMERA = new String[] {"android.permission.CAMERA"};

  private static final String[] PERMISSION_GETIMAGEFROMGALLERY = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_INITGEOLOCATIONCONTROLLER = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private static final String[] PERMISSION_STARTRECORDAUDIO = new String[] {"android.permission.RECORD_AUDIO"};

  /**
   * Only one geolocation request can be pending at a time: a new request overwrites the old one,
   * and the result handler clears it.
   */
  private static GrantableRequest PENDING_INITGEOLOCATIONCONTROLLER;

  static void initGeolocationControllerWithPermissionCheck(EditorActivity target, Bundle savedInstanceState) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITGEOLOCATIONCONTROLLER)) {
      target.initGeolocationController(savedInstanceState);
    } else {
      // Stored before the prompt is shown, so the Bundle is still at hand when the result arrives.
      PENDING_INITGEOLOCATIONCONTROLLER = new EditorActivityInitGeolocationControllerPermissionRequest(target, savedInstanceState);
      ActivityCompat.requestPermissions(target, PERMISSION_INITGEOLOCATIONCONTROLLER, REQUEST_INITGEOLOCATIONCONTROLLER);
    }
  }

  static void getImageFromGalleryWithPermissionCheck(EditorActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETIMAGEFROMGALLERY)) {
      target.getImageFromGallery();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETIMAGEFROMGALLERY, REQUEST_GETIMAGEFROMGALLERY);
    }
  }

  static void startRecordAudioWithPermissionCheck(EditorActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTRECORDAUDIO)) {
      target.startRecordAudio();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTRECORDAUDIO, REQUEST_STARTRECORDAUDIO);
    }
  }

  static void getImageFromCameraWithPermissionCheck(EditorActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETIMAGEFROMCAMERA)) {
      target.getImageFromCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETIMAGEFROMCAMERA, REQUEST_GETIMAGEFROMCAMERA);
    }
  }

  /**
   * A denial runs nothing, and unknown request codes are ignored. No rationale or denial callbacks
   * are invoked.
   */
  static void onRequestPermissionsResult(EditorActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETIMAGEFROMCAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getImageFromCamera();
      }
        break;
      case REQUEST_GETIMAGEFROMGALLERY:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getImageFromGallery();
      }
        break;
      case REQUEST_INITGEOLOCATIONCONTROLLER:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_INITGEOLOCATIONCONTROLLER != null) {
          PENDING_INITGEOLOCATIONCONTROLLER.grant();
        }
      }
      // Cleared whether the permission was granted or denied, so a later result with this code
      // cannot replay an old request.
      PENDING_INITGEOLOCATIONCONTROLLER = null;
        break;
      case REQUEST_STARTRECORDAUDIO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startRecordAudio();
      }
        break;
      default:
        break;
    }
  }

  private static final class EditorActivityInitGeolocationControllerPermissionRequest implements GrantableRequest {
    /**
     * Held weakly so that a pending request does not keep a destroyed activity alive. Both grant
     * and proceed do nothing once the activity has been collected.
     */
    private final WeakReference<EditorActivity> weakTarget;

    private final Bundle savedInstanceState;

    private EditorActivityInitGeolocationControllerPermissionRequest(EditorActivity target, Bundle savedInstanceState) {
      this.weakTarget = new WeakReference<>(target);
      this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void proceed() {
      EditorActivity target = weakTarget.get();
      if (target == null) return;
      // Re-issues the same geolocation permission prompt.
      ActivityCompat.requestPermissions(target, PERMISSION_INITGEOLOCATIONCONTROLLER, REQUEST_INITGEOLOCATIONCONTROLLER);
    }

    @Override
    public void grant() {
      EditorActivity target = weakTarget.get();
      if (target == null) return;
      target.initGeolocationController(savedInstanceState);
    }

    /**
     * Cancelling only drops the request.
     */
    @Override
    public void cancel() {
    }
  }
}
