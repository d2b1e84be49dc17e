package com.lormevio.notate.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.commonsware.cwac.richedit.AudioSpanEffect;
import com.commonsware.cwac.richedit.EffectController.Formatting;
import com.commonsware.cwac.richedit.ExtendedImageEffect;
import com.commonsware.cwac.richedit.model.AudioSpanParam;
import com.geo.LocationSubscriber;
import com.fenrobex.ews.attachments.AttachmentFileProvider;
import com.fenrobex.ews.attachments.AttachmentGetter;
import com.fenrobex.ews.attachments.AttachmentRepair;
import com.fenrobex.ews.attachments.FileEwsAttachment;
import com.cyneren.framework.utils.KeyboardUtils;
import com.cyneren.framework.utils.ViewHelper;
import com.cyneren.gd.actionprovider.NotateShareAttachmentPopup;
import com.sytevel.richtexteditor.AttachmentHandler;
import com.sytevel.richtexteditor.AttachmentProperties;
import com.sytevel.richtexteditor.IBackStackStyleListener;
import com.sytevel.richtexteditor.IChangeImageSpan;
import com.sytevel.richtexteditor.IChangeViewListener;
import com.sytevel.richtexteditor.IPreviewListener;
import com.sytevel.richtexteditor.IShowKeyboard;
import com.sytevel.richtexteditor.attachment.Attachment;
import com.sytevel.richtexteditor.attachment.AudioAttachment;
import com.sytevel.richtexteditor.attachment.FileAttachment;
import com.sytevel.richtexteditor.attachment.ImageAttachment;
import com.sytevel.richtexteditor.attachment.Metadata;
import com.sytevel.richtexteditor.converter.builder.HtmlBuilder;
import com.sytevel.richtexteditor.converter.parser.HtmlParser;
import com.sytevel.richtexteditor.converter.parser.ParserOptions;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.editor.CutCopyEditText;
import com.sytevel.richtexteditor.editor.GeolocationProvider;
import com.sytevel.richtexteditor.span.CharacterStyleFactory;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.sytevel.richtexteditor.span.attachment.ExtendedImageSpan;
import com.sytevel.richtexteditor.span.attachment.FileSpan;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.AttachmentCleaner;
import com.lormevio.notate.activity.EditorActivity;
import com.lormevio.notate.app.dialog.ProgressDialogFragment;
import com.lormevio.notate.app.dialog.RestoreNoteDialog;
import com.lormevio.notate.app.filemanager.NotFoundNoteException;
import com.lormevio.notate.backstack.BackStackHelper;
import com.lormevio.notate.backstack.BackStackTextWatcher;
import com.lormevio.notate.backstack.NameWatcher;
import com.lormevio.notate.controller.DialogController;
import com.lormevio.notate.controller.GeolocationController;
import com.lormevio.notate.controller.SelectionController;
import com.lormevio.notate.controller.SelectionSaver;
import com.lormevio.notate.controller.recovery.OnRestoreListener;
import com.lormevio.notate.fragment.callback.IEditorCallBack;
import com.lormevio.notate.handler.SoftInputHandler;
import com.lormevio.notate.listener.IPinsControl;
import com.lormevio.notate.model.NBAttachment;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.model.NBNoteBody;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.NotebookType;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.presentation.NotateApp;
import com.lormevio.notate.receiver.BaseReceiver;
import com.lormevio.notate.receiver.StateChangeReceiver;
import com.lormevio.notate.repository.policy.IPolicyRepositoryKt;
import com.lormevio.notate.view.MyCustomEditText;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Сlass containing fragments of an editor(including a title)
 */
public class EditorAreaFragment extends EditorAreaFragmentKt implements
        GeolocationController.Callbacks, GeolocationProvider, OnRestoreListener, IPreviewListener {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "MMMMM dd, yyyy hh:mm aaa");

    private long mNoteId = -1;

    private CutCopyEditText mNoteTitle;
    private TextView mNoteDate;
    private TextView mNoteLocation;
    private MyCustomEditText mEditText;
    private View mAnchorView;
    private NBNote mNote;
    private AttachmentHandler mAttachmentHandler;
    private AttachmentProperties mAttachmentProperties;

    private View mMicView;

    private NameWatcher mNameWatcher;
    private TextWatcher mTextWatcher;

    private SoftInputHandler mKeyboardHandler;

    private BackStackHelper mBackStackHelper;

    private LocalBroadcastManager mBroadcastManager;
    private StyleReceiver mStyleReceiver;
    private EditorReceiver mEditorReceiver;
    private IChangeViewListener mChangeViewListener;

    private SelectionSaver mSelectionSaver;

    private int mDefaultFontSize;

    private boolean mIsUseLocation;
    private List<LocationSubscriber> mLocationSubscribers;
    private IEditorCallBack mActivityCallback;

    private String mInitiallyLoadedName;
    private boolean mIsNoteToNameConnect;
    private boolean isPaused;
    private IShowKeyboard mShowKeyboardListener;
    private IPinsControl mPinsControl;
    private IChangeImageSpan mChangeImageSpanSize;
    private IBackStackStyleListener mStyleChangeListener;

    private boolean mJustCreated;
    private ProgressDialogFragment mProgressDialogFragment;
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(2, 2, 2000,
            TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>());
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isCorruptedNote;
    private static final String KEY_KEYBOARD_SHOW = "keyboard_show"; //$NON-NLS-1$

    public long getNoteId() {
        return mNoteId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mJustCreated = getActivity().getIntent().getBooleanExtra(EditorActivity.EXTRA_NOTE_JUST_CREATED, false);
        mStyleReceiver = new StyleReceiver();
        mEditorReceiver = new EditorReceiver();
        mBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        mChangeImageSpanSize = new ChangeImageSpan();
        mStyleChangeListener = new ChangeStyleListener();
        mShowKeyboardListener = new MyShowKeyboardListener();
        mPinsControl = new PinsControl();
        mBackStackHelper = new BackStackHelper(getContext());
        mDefaultFontSize = (int) getResources().getDimension(R.dimen.editor_default_font_size);
        mLocationSubscribers = new LinkedList<>();
        mProgressDialogFragment = new ProgressDialogFragment();
        isCorruptedNote = false;
        mExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_editor_area, null);

        mNoteTitle = v.findViewById(R.id.tv_editor_note_title);
        mNoteDate = v.findViewById(R.id.tv_editor_note_date);
        mNoteLocation = v.findViewById(R.id.tv_editor_note_location);
        mEditText = v.findViewById(R.id.rich_edit_text);
        mMicView = v.findViewById(R.id.iv_mic);

        checkSendControlMessage();

        mSelectionSaver = new SelectionController(mEditText);

        mAnchorView = v.findViewById(R.id.anchorView);

        final Policy.Microphone microphone = IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.Microphone.class);
        mEditText.setIsAudioDisabled(!microphone.isEnabled());
        mEditText.setChangeSizeImageListener(mChangeImageSpanSize);
        mEditText.setChangeStyleListener(mStyleChangeListener);
        mEditText.setOnDragStatesListener(new OnTextDragListener());
        mEditText.setChangeViewListener(mChangeViewListener);
        mEditText.setPreviewListener(this);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mDefaultFontSize);
        mEditText.setShowKeyboardListener(mShowKeyboardListener);
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final Context context = v.getContext();
                StateChangeReceiver.setStateEditingTitle(context, hasFocus);
                if (!hasFocus && !isPaused) {
                    mEditText.lostFocus();
                }
            }
        });
        mEditText.setGeolocationProvider(this);
        setupEnableGeolocation();

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mChangeViewListener = (IChangeViewListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mChangeViewListener = null;
    }

    private void setupEnableGeolocation() {
        final Intent intent = getActivity().getIntent();
        final boolean needLocation = intent.getBooleanExtra(EditorActivity.EXTRA_NOTE_NEED_LOCATION, false);
        mIsUseLocation = getUserPreferenceRepository().isGeoLocationEnabled();
        if (!mIsUseLocation) {
            mNoteLocation.setVisibility(View.INVISIBLE);
        }

        final Policy.GeoLocation geoLocation = IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.GeoLocation.class);
        if (needLocation && mIsUseLocation && geoLocation.isEnabled()) {
            addToGeolocationQueue(new LocationSubscriber() {
                @Override
                public void onLocation(String address, Location location) {
                    if (mIsUseLocation) {
                        final NBNote note = mNote;
                        if (!"".equals(address)) {
                            note.setLocationName(address);
                            mNoteLocation.setText(address);
                        }
                        note.setLat(location.getLatitude());
                        note.setLon(location.getLongitude());
                        getNotesRepository().updateNoteFromUI(note, false);
                    }
                }
            });
        }
    }

    private void checkSendControlMessage() {
        if (getActivity() instanceof EditorActivity) {
            mEditText.setSendControlMessage(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mActivityCallback = (IEditorCallBack) getActivity();
        mBroadcastManager.registerReceiver(mStyleReceiver, mStyleReceiver.createIntentFilter());
        mBroadcastManager.registerReceiver(mEditorReceiver, mEditorReceiver.createIntentFilter());
        mBackStackHelper.initReceiver();
    }

    @Override
    public void onPause() {
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBroadcastManager.unregisterReceiver(mEditorReceiver);
        mBroadcastManager.unregisterReceiver(mStyleReceiver);
        mBackStackHelper.destroyReceiver();
        mActivityCallback = IEditorCallBack.STUB_CALLBACK;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_KEYBOARD_SHOW, mKeyboardHandler.isKeyboardShow());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final boolean isKeyboardShow = savedInstanceState != null
                && savedInstanceState.getBoolean(KEY_KEYBOARD_SHOW, false);
        mKeyboardHandler.setKeyboardShow(isKeyboardShow);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAttachmentProperties = new AttachmentProperties(R.drawable.img_resize,
                R.drawable.img_delete, R.drawable.audio_delete,
                R.color.image_attachment_border, mEditText.getMaxImageWidth(),
                -1);

        getViewModel().isGeoLocationEnabled().observe(this, enabled -> {
            mNoteLocation.setVisibility(enabled ? View.VISIBLE : View.GONE);
        });

    }

    @Override
    public void onResume() {
        isPaused = false;
        super.onResume();
    }

    private void loadNote() throws NotFoundNoteException {
        NBNotebook nbNotebook;
        mNote = getNotesRepository().getNoteById(mNoteId);
        if (mNote != null) {
            nbNotebook = getExchangeAccountRepository().getNotebookByNoteId(mNote.getId());
        } else {
            throw new NotFoundNoteException(mNoteId);
        }

        if (nbNotebook != null && nbNotebook.getType() == NotebookType.EXCHANGE && !mNote.inTrash()) {
            mNote.lock(getNotesRepository());
        }
        mProgressDialogFragment.show(getChildFragmentManager(), ""); //$NON-NLS-1$
        mExecutor.execute(getCheckUnbindAttachmentsRunnable());
    }

    private Runnable getCheckUnbindAttachmentsRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                NBNote note = mNote;
                if (OutlookRestorer.isUnbindExist(note)) {
                    Timber.d("Backup isUnbindExist");
                    boolean isBackupExist = OutlookRestorer.isBackupExist(getAttachmentsRepository(), note);
                    isCorruptedNote = true;
                    if (isBackupExist) {
                        Timber.d("Backup isBuckupExist");
                        mHandler.post(getAskUserForDecisionRunnable());
                    } else {
                        Timber.d("Backup no isBuckupExist");
                        //restore from EWS attachments
                        mExecutor.execute(getRestoreNoteFromEwsData());
                    }

                } else {
                    Timber.d("Backup no isUnbindExist");
                    mExecutor.execute(getLoadNoteRunnable());
                }
            }
        };
    }

    private Runnable getAskUserForDecisionRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                RestoreNoteDialog dialog = new RestoreNoteDialog(mNote.getId());
                DialogController.showDialog(getChildFragmentManager(), dialog);
            }
        };
    }

    private Runnable getRestoreNoteFromBackupRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                NBNote note = mNote;
                Timber.d("Restore Body Task");
                NBAttachment attachment = getAttachmentsRepository().
                        getAttachmentByType(note, FileEwsAttachment.Type.BODY_TYPE.getType());

                String backup = AttachmentFileProvider.getBodyAttachmentAsString(getAttachmentsRepository(),
                        getFileSystemRepository(), attachment);
                NBNoteBody noteBody = note.getBody();
                noteBody.setData(backup == null ? "" : backup);
                String plainText = backup == null ? "" : new HtmlParser().parsePlainText(backup);
                noteBody.setPlainText(plainText);

                if (attachment != null) {
                    String name = attachment.getName();
                    int lastDotIndex = name.lastIndexOf("."); //$NON-NLS-1$
                    String noteName = lastDotIndex > 0 ? name.substring(0, lastDotIndex) : name;
                    note.setName(noteName);
                }
                getNotesRepository().updateNote(note);
                //applying note to view
                mExecutor.execute(getLoadNoteRunnable());
            }
        };
    }

    private Runnable getRestoreNoteFromEwsData() {
        return new Runnable() {
            @Override
            public void run() {
                NBNote note = mNote;
                Timber.d("Unbind Recover");
                List<NBAttachment> unbindAttachments = AttachmentCleaner.getUnbindAttachments(note);
                Spanned spanned = getHtmlParser().parse(note.getBody().getData(), mAttachmentHandler);
                for (NBAttachment attachment : unbindAttachments) {
                    String type = attachment.getType();
                    if (type != null) {
                        String fileId = attachment.getInternalId();
                        if (type.startsWith(FileEwsAttachment.Type.AUDIO_TYPE.getType())) {
                            AudioAttachment audioAttachment = new AudioAttachment(
                                    mAttachmentHandler.getContext(),
                                    fileId, mAttachmentHandler.getAudioStub(),
                                    mAttachmentHandler);
                            Metadata metadata = new Metadata();
                            metadata.setDescription(attachment.getDescription());
                            audioAttachment.setMetadata(metadata);
                            AudioSpan span = new AudioSpanEffect(AudioSpan.class ,
                                    AudioSpanParam.class).createNewSpan(new AudioSpanParam(audioAttachment, false));
                            appendAttachmentSpan(span, (Editable)spanned);
                        } else if (type.startsWith(FileEwsAttachment.Type.IMAGE_TYPE.getType())) {
                            ImageAttachment imageAttachment = mAttachmentHandler
                                    .getAttachmentByCid(fileId);
                            ExtendedImageSpan span = new ExtendedImageEffect<>(
                                    ExtendedImageSpan.class, ImageAttachment.class)
                                    .createNewSpan(imageAttachment);
                            span.getAttachment().getMetadata().setDescription(attachment.getDescription());
                            appendAttachmentSpan(span, (Editable)spanned);
                        } else if (type.startsWith(FileEwsAttachment.Type.FILE_TYPE.getType())
                                || type.startsWith(FileEwsAttachment.Type.VIDEO_TYPE.getType())) {
                            String name = attachment.getName();
                            String extension = null;
                            if (name != null && name.contains(".")) { //$NON-NLS-1$
                                extension = name.substring(name.lastIndexOf(".") + 1); //$NON-NLS-1$
                            }
                            FileAttachment fileAttachment = new FileAttachment(
                                    mAttachmentHandler.getContext(),
                                    fileId, mAttachmentHandler.
                                    getDrawableByExtension(extension),
                                    mAttachmentHandler);
                            Metadata metadata = new Metadata();
                            metadata.setExtension(extension);
                            metadata.setDescription(attachment.getDescription());

                            fileAttachment.setName(name);
                            fileAttachment.setWidth((int) getResources().getDimension(
                                    R.dimen.attachment_file_size));
                            fileAttachment.setHeight((int) getResources().getDimension(
                                    R.dimen.attachment_file_size));
                            fileAttachment.setMetadata(metadata);
                            FileSpan span = new FileSpan(fileAttachment);
                            appendAttachmentSpan(span, (Editable)spanned);
                        }
                    }
                }
                final HtmlBuilder htmlBuilder = new HtmlBuilder(getActivity());
                String htmlString = htmlBuilder.build(spanned);
                NBNoteBody noteBody = note.getBody();
                noteBody.setData(htmlString == null ? "" : htmlString);
                String plainText = htmlString == null ? "" : new HtmlParser().parsePlainText(htmlString);
                noteBody.setPlainText(plainText);
                getNotesRepository().updateNote(note);
                mExecutor.execute(getLoadNoteRunnable());
            }

            private void appendAttachmentSpan(AttachmentSpan<? extends Attachment> span, Editable spanned) {
                spanned.append("\u0001");
                spanned.setSpan(span, spanned.length() - 1, spanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        };
    }

    private Runnable getDiffRestoreAttachmentsData() {
        return new Runnable() {
            @Override
            public void run() {
                NBNote note = mNote;
                Timber.d("Unbind Recover");
                List<NBAttachment> unbindAttachments = AttachmentCleaner.getUnbindAttachments(note);
                HtmlParser htmlParser = getHtmlParser();
                Editable editable = (Editable) htmlParser.parse(note.getBody().getData(), mAttachmentHandler);
                NBAttachment attachment = getAttachmentsRepository().
                        getAttachmentByType(note, FileEwsAttachment.Type.BODY_TYPE.getType());

                String backup = AttachmentFileProvider.getBodyAttachmentAsString(getAttachmentsRepository(),
                        getFileSystemRepository(), attachment);
                Spanned prevSpanned = htmlParser.parse(backup, mAttachmentHandler);
                AttachmentSpan[] attachmentSpans = prevSpanned.getSpans(0, prevSpanned.length(),
                        AttachmentSpan.class);
                for(AttachmentSpan<? extends Attachment> span : attachmentSpans) {
                    String attachmentId = AttachmentFileProvider.getAttachmentIdFromAttachmentSrc(
                            span.getAttachment().getCid());
                    for (NBAttachment unbindAttachment : unbindAttachments) {
                        if (attachmentId.equalsIgnoreCase(unbindAttachment.getInternalId())) {
                            appendAttachmentSpan(span, editable);
                        }
                    }
                }

                final HtmlBuilder htmlBuilder = new HtmlBuilder(getActivity());
                String htmlString = htmlBuilder.build(editable);
                NBNoteBody noteBody = note.getBody();
                noteBody.setData(htmlString == null ? "" : htmlString);
                String plainText = htmlString == null ? "" : new HtmlParser().parsePlainText(htmlString);
                noteBody.setPlainText(plainText);
                getNotesRepository().updateNote(note);
                mExecutor.execute(getLoadNoteRunnable());
            }

            private void appendAttachmentSpan(AttachmentSpan<? extends Attachment> span, Editable spanned) {
                spanned.append("\u0001");
                spanned.setSpan(span, spanned.length() - 1, spanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        };
    }

    private Runnable getLoadNoteRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                Timber.v("getLoadNoteRunnable()");

                String data = mNote.getBody().getData();
                Spanned spanned = null;
                if (TextUtils.isEmpty(data)) {
                    //Handling loading empty note
                    mHandler.post(getOnLoadFinishedRunnable(spanned));
                    return;
                }
                AttachmentRepair task = new AttachmentRepair(getActivity(),
                        getAttachmentsRepository(), getFileSystemRepository(),
                        mNote);
                HtmlParser htmlParser = getHtmlParser();
                htmlParser.setRepair(task);
                spanned = htmlParser.parse(data, mAttachmentHandler);
                mHandler.post(getOnLoadFinishedRunnable(spanned));
            }
        };
    }

    private HtmlParser getHtmlParser() {
        HtmlParser parser = new HtmlParser();
        ParserOptions parserOptions = new ParserOptions(getActivity());

        Resources res = getActivity().getResources();
        int maxSize = (int) res.getDimension(R.dimen.editor_max_font_size);
        parserOptions.setFontRange((int) res.getDimension(R.dimen.editor_min_font_size),
                maxSize, (int) res.getDimension(R.dimen.editor_default_font_size));
        parser.setExtraOptions(parserOptions);
        return parser;
    }

    public synchronized void updateNote() {
        NBNoteBody noteBody = mNote.getBody();
        noteBody.setData(mEditText.getTextHTML());
        noteBody.setPlainText(mEditText.getStringText());
        mNote.setName(mNoteTitle.getText().toString());
        if (AttachmentCleaner.getAttachmentsInDoc(mNote).size() > 0) {
            OutlookRestorer.backup(getAttachmentsRepository(), getFileSystemRepository(), mNote);
        }
    }

    public void setNoteId(long noteId, boolean isNoteToNameConnect)throws NotFoundNoteException {
        mNoteId = noteId;
        mEditText.setNoteId(mNoteId);
        mAttachmentHandler = new AttachmentGetter(getActivity(), getAttachmentsRepository(),
                getFileSystemRepository(), mNoteId, mAttachmentProperties);
        Rect viewPadding = new Rect(mEditText.getPaddingLeft(), mEditText.getPaddingTop(),
                mEditText.getPaddingRight(), mEditText.getPaddingBottom());
        mAttachmentHandler.setViewPadding(viewPadding);
        mEditText.setAttachmentHandler(mAttachmentHandler);
        if (isNoteToNameConnect) {
            mIsNoteToNameConnect = true;
        }
        loadNote();
    }

    public NBNote getNote() {
        return mNote;
    }

    public SelectionSaver getSelectionSaver() {
        return mSelectionSaver;
    }

    public AttachmentHandler getAttachmentHandler() {
        return mAttachmentHandler;
    }

    public IPinsControl getPinsControl() {
        return mPinsControl;
    }

    private void fixSelectHandles() {
        mSelectionSaver.storeSelection();
        mEditText.postDelayed(new Runnable() {
            public void run() {
                mSelectionSaver.restoreSelection();
            }
        }, 10l);
    }

    public void insertImageAttachment(ImageAttachment attachment) {
        mEditText.insertImageAttachment(attachment);
    }

    public void setKeyboardHandler(SoftInputHandler keyboardHandler) {
        mKeyboardHandler = keyboardHandler;
    }

    public boolean isTitleChanged() {
        return !mNoteTitle.getText().toString().equals(mNote.getName());
    }

    public void hideKeyboardForSmartPhone() {
        if (Build.VERSION.SDK_INT >= 11) {
            mEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            mEditText.setTextIsSelectable(true);
        }
    }

    public MyCustomEditText getEditor() {
        return mEditText;
    }

    @Override
    public void onAddressRetrieved(String address, Location location) {
        while (mLocationSubscribers.size() > 0) {
            mLocationSubscribers.get(0).onLocation(address, location);
            mLocationSubscribers.remove(0);
        }
    }

    public BackStackHelper getBackStack() {
        return mBackStackHelper;
    }

    public void addAudioSpan() {
        Drawable forAudioDrawable = getForAudioDrawable();
        Resources res = getResources();
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                res.getString(R.string.attachment_data_format_pattern));
        String voiceAttachmentName = res.getString(R.string.voice_attachment_name);
        String dateString = dateFormat.format(new Date());
        voiceAttachmentName = voiceAttachmentName + dateString + ".wav"; //$NON-NLS-1$

        NBAttachment attachment = getAttachmentsRepository().createAttachment("", voiceAttachmentName,
                UUID.randomUUID().toString().toUpperCase(), mNoteId, "", "", FileEwsAttachment.Type.AUDIO_TYPE.getType());

        File attachmentFile = AttachmentFileProvider.getFileForAttachment(getFileSystemRepository(),
                mNote.getId(), attachment.getInternalId());
        if (attachmentFile.exists()) {
            attachmentFile.delete();
        }
        try {
            attachmentFile.createNewFile();
        } catch (IOException e) {
            Timber.e(e, "sad");
            return;
        }

        AudioAttachment audioAttachment = new AudioAttachment(getActivity(),
                attachment.getInternalId(), forAudioDrawable, getAttachmentHandler());
        audioAttachment.setName(attachment.getName());
        mEditText.addAudioSpan(audioAttachment);
        setupMicrophone(true);
    }

    private Drawable getForAudioDrawable() {
        return getResources().getDrawable(R.drawable.ic_audio);
    }

    public void setToBackStackAudioSpan(AudioSpan span) {
        mBackStackHelper.setDescriptionAudioAction(span);
    }

    public void addToGeolocationQueue(LocationSubscriber subscriber) {
        mLocationSubscribers.add(subscriber);
    }

    @Override
    public void addLocationSubscriber(LocationSubscriber subscriber) {
        mIsUseLocation = getUserPreferenceRepository().isGeoLocationEnabled();
        if (mIsUseLocation) {
            mChangeViewListener.addToGeolocationQueue(subscriber);
            mActivityCallback.startLocationRetriving();
        }
    }

    @Override
    public void onRestoreFromBackup(NBNote note) {
        mExecutor.execute(getRestoreNoteFromBackupRunnable());
    }

    @Override
    public void onRestoreDiffBackup(NBNote note) {
        mExecutor.execute(getDiffRestoreAttachmentsData());
    }

    public boolean isCorruptedNote() {
        return isCorruptedNote;
    }

    @Override
    public void previewFile(FileSpan span, long span_begin, long span_end) {
        new NotateShareAttachmentPopup(getActivity(), getFileSystemRepository(),
                getPolicyRepository(), span, mNoteId, mEditText, span_begin, span_end, mAnchorView,
                getAttachmentsRepository()).show();
    }

    public void setupMicrophone(Spannable spannable) {
        int length = spannable.length();
        if (length == 0) {
            setupMicrophone(false);
            return;
        }
        AudioSpan[] spans = spannable.getSpans(0, length, AudioSpan.class);
        setupMicrophone(spans != null && spans.length > 0);
    }

    public void setupMicrophone() {
        setupMicrophone(mEditText.getText());
    }

    public void setupMicrophone(boolean show) {
        mMicView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private boolean isReadOnlyMode() {
        return mNote == null || mNote.inTrash();
    }

    private class ChangeImageSpan implements IChangeImageSpan {

        @Override
        public void changeImageSpan(int action, int typing, Object effectSpan) {
            mBackStackHelper.addResizeImageToBackStack(action, typing, effectSpan);
        }

    }

    private Runnable getOnLoadFinishedRunnable(final Spanned spanned) {
        return new Runnable() {
            @Override
            public void run() {
                mEditText.ignoreTextWatcher();
                if (spanned == null) {
                    mEditText.setSelection(0);
                    mEditText.setText(CharacterStyleFactory.prepareEmptySpannable(mDefaultFontSize),
                            TextView.BufferType.SPANNABLE);
                } else {
                    mEditText.setText(spanned);
                    setupMicrophone(mEditText.getText());
                }
                final BackStackTextWatcher backStackWatcher = new BackStackTextWatcher();
                backStackWatcher.setBackStackHelper(mBackStackHelper);
                mNameWatcher = new NameWatcher(new TextWatcherForTitle(), mIsNoteToNameConnect,
                        mEditText, mNoteTitle);
                mTextWatcher = mNameWatcher;
                mEditText.setBackStackHelper(mBackStackHelper);
                mEditText.setBackStackTextWatcher(backStackWatcher);
                mEditText.setBackStackWatcher(backStackWatcher);
                mEditText.addTextChangedListener(mTextWatcher);
                backStackWatcher.setEditText(mEditText);
                mBackStackHelper.setMyCustomEditText(mEditText);
                mInitiallyLoadedName = mNote.getName();
                mNoteTitle.setText(mInitiallyLoadedName);
                mNoteTitle.setOnFocusChangeListener(mNameWatcher);
                String date = DATE_FORMAT.format(mNote.getCreatedDate());
                mNoteDate.setText(date);
                mNoteLocation.setText(mNote.getLocationName());
                mEditText.setSelection(0);

                if (mNote.inTrash()) {
                    mNoteTitle.setEnabled(false);
                    mEditText.setEnabled(false);
                    mEditText.setFocusable(false);
                    mEditText.setFocusableInTouchMode(false);
                    if (NotateApp.isTablet()) {
                        ViewHelper.conceal(mNoteDate);
                        ViewHelper.conceal(mNoteLocation);
                    } else {
                        ViewHelper.hide(mNoteDate);
                        ViewHelper.hide(mNoteLocation);
                    }
                }
                mProgressDialogFragment.dismiss();
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mKeyboardHandler.isKeyboardShow() || mJustCreated || mEditText.getText().length() == 1) {
                            mJustCreated = false;
                            KeyboardUtils.showKeyboard(getActivity());
                        }
                    }
                }, 400);
                mActivityCallback.onLoadNoteFinished();
            }
        };
    }

    private class MyShowKeyboardListener implements IShowKeyboard {

        @Override
        public void showKeyboard() {
            if (!NotateApp.isTablet()) {
                StateChangeReceiver.showKeyBoardAfterTouchBroadcast(getActivity());
            }
        }

        @Override
        public void hideStyleFragment() {
            if (!NotateApp.isTablet()) {
                mActivityCallback.hideStyleFragment();
            }
        }

    }

    public class PinsControl implements IPinsControl {

        @Override
        public void hidePins() {
            mEditText.hideTwoPins();
        }

    }

    class TextWatcherForTitle implements TextWatcher {

        public TextWatcherForTitle() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable text) {
            setupMicrophone(text);
        }
    }

    /**
     * Locks the note title while text is being dragged
     */
    private class OnTextDragListener implements OnDragStatesListener {

        @Override
        public void onDragStarted() {
            mNoteTitle.setFocusable(false);
            mNoteTitle.setEnabled(false);
        }

        @Override
        public void onDragFinished() {
            mNoteTitle.setFocusable(true);
            mNoteTitle.setFocusableInTouchMode(true);
            mNoteTitle.setEnabled(true);
        }

    }

    private class ChangeStyleListener implements IBackStackStyleListener {

        @Override
        public void changeStyleEvent(int beforeChanging, int afterChanging) {
            mBackStackHelper.changeStyleEvent(beforeChanging, afterChanging);
        }

        @Override
        public void applyListSpan(int beforeSetSpan, int afterSetSpan) {
            mBackStackHelper.addChangeListToBackStack(beforeSetSpan, afterSetSpan, true);
        }

        @Override
        public void checkCheckMark(int beforeChecking, int afterChecking) {
            mBackStackHelper.addChangeListToBackStack(beforeChecking, afterChecking, false);
        }

        @Override
        public void newSelectionListSpan(int beforeReplacingBullet, int afterReplacingBullet) {
            mBackStackHelper.addNewSelectionToChangeList(beforeReplacingBullet,
                    afterReplacingBullet);
        }

        @Override
        public void startListGroup(int beforeChecking, int groupId) {
            mBackStackHelper.startListGroup(beforeChecking, groupId);
        }

        @Override
        public void stopListGroup() {
        }
    }

    private class StyleReceiver extends BaseReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            ActionStyle actionStyle = ActionStyle.parseAction(action);
            switch (actionStyle) {
                case ACTION_TOGGLE_BOLD:

                    mEditText.applySpan(Formatting.STYLE_BOLD, null);
                    break;

                case ACTION_TOGGLE_ITALIC:

                    mEditText.applySpan(Formatting.STYLE_ITALIC, null);
                    break;

                case ACTION_TOGGLE_UNDERLINED:

                    mEditText.applySpan(Formatting.STYLE_UNDERLINED, null);
                    break;

                case ACTION_INDENT_INCREASE:

                    mSelectionSaver.storeSelection();
                    mEditText.increaseIndent();
                    fixSelectHandles();
                    mEditText.hideTwoPins();
                    mEditText.showHidedPins();
                    break;

                case ACTION_INDENT_DECREASE:

                    mSelectionSaver.storeSelection();
                    mEditText.decreaseIndent();
                    fixSelectHandles();
                    mEditText.hideTwoPins();
                    mEditText.showHidedPins();
                    break;

                case ACTION_SET_FONT_SIZE:
                    mSelectionSaver.restoreSelection();
                    int size = intent.getIntExtra(ExtraStyle.getExtraKey(actionStyle),
                            mDefaultFontSize);
                    if (size >= 6 && size <= 128) {
                        mEditText.applySpan(Formatting.STYLE_TEXT_SIZE, size);
                        mEditText.redraw(true);
                        fixSelectHandles();
                        mEditText.showHidedPins();
                    }
                    break;

                case ACTION_INCREASE_FONT_SIZE:
                    Boolean isSourceChanging = intent.getBooleanExtra(
                            ExtraStyle.getExtraKey(ActionStyle.ACTION_INCREASE_FONT_SIZE), true
                    );
                    mEditText.increaseFontSize(isSourceChanging);
                    fixSelectHandles();
                    mEditText.showHidedPins();
                    break;

                case ACTION_DECREASE_FONT_SIZE:
                    isSourceChanging = intent.getBooleanExtra(
                            ExtraStyle.getExtraKey(ActionStyle.ACTION_DECREASE_FONT_SIZE), true
                    );
                    mEditText.decreaseFontSize(isSourceChanging);
                    fixSelectHandles();
                    mEditText.showHidedPins();
                    break;

                case ACTION_SET_FONT_FACE:
                    mSelectionSaver.restoreSelection();
                    String fontFamily = intent.getStringExtra(ExtraStyle.getExtraKey(ActionStyle.ACTION_SET_FONT_FACE));
                    mEditText.setTag(fontFamily);
                    mEditText.applySpan(Formatting.STYLE_TYPEFACE, null);
                    break;

                case ACTION_SET_FONT_COLOR:
                    mSelectionSaver.restoreSelection();
                    Integer color = intent.getIntExtra(ExtraStyle.getExtraKey(actionStyle), Color.BLACK);
                    mEditText.applySpan(Formatting.STYLE_TEXT_COLOR, color);
                    mEditText.showHidedPins();
                    break;

                case ACTION_SET_HIGHLIGHT_COLOR:
                    mSelectionSaver.restoreSelection();
                    Integer highLightColor = intent.getIntExtra(ExtraStyle.getExtraKey(actionStyle), 0);
                    mEditText.applySpan(Formatting.STYLE_TEXT_HIGHLIGHT, highLightColor);
                    mEditText.showHidedPins();
                    mEditText.checkSpanStates();
                    break;

                case ACTION_SET_ALIGNMENT:
                    mSelectionSaver.restoreSelection();
                    Integer alignment = intent.getIntExtra(ExtraStyle.getExtraKey(actionStyle), 0);
                    mEditText.applySpan(Formatting.STYLE_ALIGNMENT, alignment);
                    fixSelectHandles();
                    mEditText.hideTwoPins();
                    mEditText.showHidedPins();
                    break;

                case ACTION_LIST_CHECKBOXES:

                    mEditText.applyListStyle(Formatting.STYLE_LIST_CHECKBOXES);
                    fixSelectHandles();
                    mEditText.hideTwoPins();
                    mEditText.showHidedPins();
                    break;

                case ACTION_LIST_BULLET:

                    mEditText.applyListStyle(Formatting.STYLE_LIST_BULLET);
                    fixSelectHandles();
                    mEditText.hideTwoPins();
                    mEditText.showHidedPins();
                    break;

                case ACTION_LIST_ORDERED:

                    mEditText.applyListStyle(Formatting.STYLE_LIST_ORDERED);
                    fixSelectHandles();
                    mEditText.hideTwoPins();
                    mEditText.showHidedPins();
                    break;

                default:
                    // Do nothing
            }

            mEditText.checkSpanStates();
        }

        @Override
        protected IntentFilter onCreateIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            for (ActionStyle action : ActionStyle.values()) {
                intentFilter.addAction(ActionStyle.getActionString(action));
            }
            return intentFilter;
        }
    }

    private class EditorReceiver extends BaseReceiver {

        @Override
        protected IntentFilter onCreateIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            for (ActionEditor action : ActionEditor.values()) {
                if (action != ActionEditor.ACTION_UNDO && action != ActionEditor.ACTION_REDO) {
                    intentFilter.addAction(ActionEditor.getActionString(action));
                }
            }
            return intentFilter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            ActionEditor editor = ActionEditor.parseAction(action);
            int result = -1;
            switch (editor) {
                case ACTION_STORE_SELECTION:
                    mSelectionSaver.storeSelection();
                    break;
                case ACTION_SEARCH_DOWN:
                    mEditText.changeState(CustomEditText.State.STATE_SEARCHING);
                    String query = intent.getStringExtra(String.valueOf(ActionEditor.ACTION_SEARCH_DOWN));
                    mEditText.requestFocus();
                    result = mEditText.findDown(query);
                    showNotFindMsg(result);
                    break;
                case ACTION_SEARCH_UP:
                    mEditText.changeState(CustomEditText.State.STATE_SEARCHING);
                    query = intent.getStringExtra(String.valueOf(ActionEditor.ACTION_SEARCH_UP));
                    mEditText.requestFocus();
                    result = mEditText.findUp(query);
                    showNotFindMsg(result);
                    break;
                case ACTION_SEARCH_APPLY:
                    mEditText.requestFocus();
                    mEditText.changeState(CustomEditText.State.STATE_TYPING);
                    if (isReadOnlyMode()) {
                        KeyboardUtils.hideKeyboard(getActivity());
                    }
                    break;
                default:
                    break;
            }
        }

        private void showNotFindMsg(int result) {
            if (result == -1) {
                Toast.makeText(getActivity(),
                        getActivity().getString(R.string.search_in_text_not_find),
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    public enum ActionEditor {
        ACTION_START_NOTE_SAVING,
        ACTION_NOTESAVING_FINISHED,
        ACTION_SEARCH_DOWN,
        ACTION_SEARCH_UP,
        ACTION_UNDO,
        ACTION_REDO,
        ACTION_STORE_SELECTION,
        ACTION_SEARCH_APPLY;

        public static String getActionString(ActionEditor action) {
            return ActionEditor.class.getName() + "." + action.toString(); //$NON-NLS-1$
        }

        public static ActionEditor parseAction(String actionString) {
            if (actionString != null) {
                int lastIndexOf = actionString.lastIndexOf('.');
                if (lastIndexOf != -1 && lastIndexOf < actionString.length() - 1) {
                    actionString = actionString.substring(lastIndexOf + 1);
                    return ActionEditor.valueOf(actionString);
                }
            }
            return null;
        }
    }

}
