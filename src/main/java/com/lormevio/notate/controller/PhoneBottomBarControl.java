/*
 * Wires the bottom bar once, in init, to an IEditorCallBack. Undo and redo are always wired to it,
 * and so is each media button, but the button's policy, read only at init time, decides whether it
 * is shown at all. setEnableUndoRedoButton later toggles just the undo and redo views kept from
 * init.
 */
package com.lormevio.notate.controller;

import android.view.View;

import com.lormevio.notate.R;
import com.lormevio.notate.fragment.callback.IEditorCallBack;
import com.lormevio.notate.model.IBooleanPolicy;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.repository.policy.IPolicyRepository;
import com.lormevio.notate.repository.policy.IPolicyRepositoryKt;

/**
 * The editor's bottom bar on a phone: undo, redo, photo, picture and audio buttons that call the
 * editor's host. Photo, picture and audio are hidden when the Camera, Gallery or Microphone
 * policy is off.
 */
public class PhoneBottomBarControl {
    private final IPolicyRepository mPolicyRepository;
    /**
     * Kept from init for setEnableUndoRedoButton; null until init has run.
     */
    private View mUndo;
    private View mRedo;

    public PhoneBottomBarControl(IPolicyRepository policyRepository) {
        mPolicyRepository = policyRepository;
    }

    public void init(View root, final IEditorCallBack callBack) {
        mUndo = root.findViewById(R.id.btn_bottom_undo);
        mRedo = root.findViewById(R.id.btn_bottom_redo);
        mUndo.setOnClickListener(v -> callBack.undo());
        mRedo.setOnClickListener(v -> callBack.redo());
        bind(root.findViewById(R.id.btn_bottom_camera), isEnabled(Policy.Camera.class),
                v -> callBack.getImageFromCameraWithRequestPermission());
        bind(root.findViewById(R.id.btn_bottom_gallery), isEnabled(Policy.Gallery.class),
                v -> callBack.getImageFromGalleryWithRequestPermission());
        bind(root.findViewById(R.id.btn_bottom_audio), isEnabled(Policy.Microphone.class),
                v -> callBack.startRecordAudioWithRequestPermission());
    }

    /**
     * The type bound lets only policies that carry an on/off value be checked here.
     */
    private <T extends Policy & IBooleanPolicy> boolean isEnabled(Class<T> policy) {
        return IPolicyRepositoryKt.supportGetPolicy(mPolicyRepository, policy).isEnabled();
    }

    private static void bind(View button, boolean enabled, View.OnClickListener listener) {
        // GONE rather than INVISIBLE, so a hidden button takes no room; its listener is attached
        // either way.
        button.setVisibility(enabled ? View.VISIBLE : View.GONE);
        button.setOnClickListener(listener);
    }

    /**
     * Does nothing before init.
     */
    public void setEnableUndoRedoButton(boolean undoEnabled, boolean redoEnabled) {
        // Only mUndo is checked, because init always sets both views together.
        if (mUndo != null) {
            mUndo.setEnabled(undoEnabled);
            mRedo.setEnabled(redoEnabled);
        }
    }
}
