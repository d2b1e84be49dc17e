package com.lormevio.notate.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.cyneren.framework.utils.KeyboardUtils;
import com.sytevel.richtexteditor.attachment.Metadata;
import com.sytevel.richtexteditor.editor.CutCopyEditText;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.EditorActivity;
import com.lormevio.notate.fragment.EditorAreaFragment;
import com.lormevio.notate.fragment.callback.IEditorCallBack;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.repository.policy.IPolicyRepositoryKt;

public class AudioDescriptionDialog extends BaseDialogFragment {

	private IEditorCallBack mEditorCallBack;
	private CutCopyEditText mInput;
	private AudioSpan mAudioSpan;
	
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		mEditorCallBack = (IEditorCallBack)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The span lives in the editor's text and isn't saved with the dialog: recreated after a
		// configuration change or a restore, the dialog has no span to describe and closes.
		if (mAudioSpan == null) {
			setShowsDialog(false);
			dismissAllowingStateLoss();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mEditorCallBack = EditorActivity.STUB_CALLBACK;
	}
	
	@Override
	protected AlertDialog.Builder getDialogBuilder(Context context) {
		AlertDialog.Builder builder = super.getDialogBuilder(context);
		builder.setTitle(R.string.audio_description_dialog_title);
		Metadata metadata = mAudioSpan.getAttachment().getMetadata();
		
		StringBuilder titleText = new StringBuilder(EditorAreaFragment.DATE_FORMAT.format(metadata.getCreateDate()));
		final String locationName = metadata.getLocationName();
		
		final Policy.GeoLocation geoLocationPolicy = IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.GeoLocation.class);
                final boolean supportUILocationSetting = getUserPreferencesRepository().isGeoLocationEnabled();

		if (geoLocationPolicy.isEnabled() && supportUILocationSetting && !TextUtils.isEmpty(locationName)) {
			titleText.append(", " + metadata.getLocationName());
		}
		
		builder.setMessage(titleText);
		mInput = new CutCopyEditText(context);
		builder.setView(mInput);
		
		if (metadata != null) {
			mInput.setText(metadata.getDescription());
		}

		builder.setNegativeButton(R.string.okay, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				KeyboardUtils.hideKeyboard(getActivity(), mInput);
				saveAudioDescription(mInput.getText().toString());
			}
		});
		
		return builder;
	}

	public void saveAudioDescription(final String description) {
		String result = description.replace("\u0000", "");

		if (mEditorCallBack != null && mAudioSpan != null) {
			String oldDescription = mAudioSpan.getDescription();

			if (oldDescription == null || !oldDescription.equals(result)) {
				mEditorCallBack.saveToBackStack(mAudioSpan);
				mAudioSpan.setDescription(result);
			}
		}
	}
	
	@Override
	public void onDismiss(final DialogInterface dialog) {
		saveAudioDescription(mInput.getText().toString());
		KeyboardUtils.hideKeyboard(getActivity());
		super.onDismiss(dialog);
	}

	public void setAudioSpan(final AudioSpan audioSpan) {
		mAudioSpan = audioSpan;
	}
}
