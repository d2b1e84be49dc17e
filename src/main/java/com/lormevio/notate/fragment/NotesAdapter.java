/*
 * A list adapter that shows note rows from a database cursor and also serves as the loader
 * callback that supplies that cursor. The loader manager calls onCreateLoader, which builds a
 * NotesCursorLoader from the repository and the given bundle. onLoadFinished then swaps the result
 * into the adapter and notifies the listener. newView inflates a row and caches its child views in
 * a ViewHolder; bindView fills them from named cursor columns on every bind. Selection mode and
 * the enable flag are plain fields read during binding, so changes show only when rows are bound
 * again. Subclasses decide what a favorite toggle does.
 */
package com.lormevio.notate.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.cyneren.framework.utils.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.lormevio.notate.R;
import com.lormevio.notate.app.filemanager.common.Enable;
import com.lormevio.notate.db.SupportNotesRepository;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.model.NotesCursorLoader;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.service.NotateImageDownloader;
import com.lormevio.notate.sync.SyncManager;
import com.lormevio.notate.util.DbUtil;
import com.lormevio.notate.view.NoteStateView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class NotesAdapter extends CursorAdapter implements Enable, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Keys for bundle entries shared with callers; nothing in this class reads them, since the
     * bundle goes to the loader as is.
     */
    public static final String FILTER_TEXT_ARG = "FILTER_TEXT";
    public static final String SORT_ARG = "SORT_ARG";
    public static final String COMPLEX_FOLDER_ID_ARG = "COMPLEX_FOLDER_ID";

    /**
     * Protected so subclasses can reach it; here it only turns a cursor row into a sync state for
     * the status icon.
     */
    protected SyncManager mSyncManager;

    /**
     * Both formats use the default locale at construction, so a later locale change needs a new
     * adapter.
     */
    DateFormat DAY_FORMAT = new SimpleDateFormat("EEE", Locale.getDefault());
    DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,
            Locale.getDefault());

    private final SupportNotesRepository mNotesRepository;

    private final IFileSystemRepository mFileSystemRepository;

    private ImageLoader mImageLoader;

    private LayoutInflater mInflater;

    private boolean mSelectionMode;

    private boolean mEnable = true;

    /**
     * Loaded once from resources and shown instead of the folder name for rows whose parent folder
     * id is -1.
     */
    private String mExchangeFolderTitle;

    private Context mContext;

    private OnLoadResultListener mOnLoadResultListener;

    /**
     * Cached child views of one row, kept in the row's tag so bindView avoids repeated
     * findViewById calls on recycled rows.
     */
    private class ViewHolder {
        public ImageView notePreviewImage;
        public NoteStateView noteSync;
        public View noteMicrophone;
        public TextView noteTitle;
        public TextView notePreviewText;
        public TextView noteDate;
        public TextView notebookTitle;
        public CompoundButton noteFavoritesToggle;
        public CompoundButton selectionCheckBox;
    }

    public NotesAdapter(Context context, SupportNotesRepository notesRepository,
                        IFileSystemRepository fileSystemRepository, SyncManager syncManager, OnLoadResultListener onLoadResultListener) {
        // The adapter starts with no cursor and flag 0, so no auto-requery or observer;
        // onLoadFinished supplies data later.
        super(context, null, 0);
        mContext = context;
        mNotesRepository = notesRepository;
        mFileSystemRepository = fileSystemRepository;
        mSyncManager = syncManager;
        // Must run after mFileSystemRepository is set on the line above, because the image
        // downloader is built with that repository.
        initImageLoader(context);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mOnLoadResultListener = onLoadResultListener;
        mExchangeFolderTitle = context.getString(R.string.filemanager_unfiled_notes);
    }

    private void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new NotateImageDownloader(context, mFileSystemRepository))
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        // The image loader is a process-wide singleton, so each new adapter configures that shared
        // instance.
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(config);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // A null parent means the row root's layout params from XML are not applied against the
        // list.
        View v = mInflater.inflate(R.layout.item_noteslist, null);
        ViewHolder vh = new ViewHolder();
        vh.notePreviewImage = v.findViewById(R.id.iv_note_preview);
        vh.noteSync = v.findViewById(R.id.iv_note_sync_status);
        vh.noteMicrophone = v.findViewById(R.id.iv_mic);
        vh.noteTitle = v.findViewById(R.id.tv_note_title);
        vh.notePreviewText = v.findViewById(R.id.tv_note_plaintext_preview);
        vh.noteDate = v.findViewById(R.id.tv_note_date);
        vh.notebookTitle = v.findViewById(R.id.tv_note_notebook);
        vh.noteFavoritesToggle = v.findViewById(R.id.btn_note_favorites_toggle);
        vh.selectionCheckBox = v.findViewById(R.id.btn_note_selection_checkbox);
        v.setTag(vh);
        return v;
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        // Final locals so the favorite listener created below captures this row's note id rather
        // than reading the cursor later, once it has moved.
        final long noteId = DbUtil.getLong(cursor, "note_note_id");
        final boolean isInTrash = DbUtil.getInt(cursor, "note_in_trash") > 0;
        final long folderParentId = DbUtil.getLong(cursor, "folder_parent_folder_id");
        ViewHolder vh = (ViewHolder) view.getTag();

        //NOTE PREVIEW IMAGE
        String previewFilename = DbUtil.getString(cursor, "notepreview_path");
        String previewSyncDate = DbUtil.getString(cursor, "notepreview_created_date");
        // The preview view keeps its own tag, separate from the ViewHolder tag on the row root.
        loadPreview(vh.notePreviewImage, previewFilename, previewSyncDate);

        //NOTE SYNC STATUS
        vh.noteSync.setState(mSyncManager.getSyncStateFromCursor(NBNote.class, cursor));
        // Sync status is hidden for notes in the trash.
        ViewHelper.showIf(vh.noteSync, !isInTrash);

        //AUDIO IMAGE
        boolean hasAudio = DbUtil.getBoolean(cursor, "note_is_audio");
        vh.noteMicrophone.setVisibility(hasAudio ? View.VISIBLE : View.GONE);

        //NOTE TITLE
        String noteTitle = DbUtil.getString(cursor, "note_name");
        vh.noteTitle.setText(noteTitle);

        //NOTE PREVIEW
        String notePreview = DbUtil.getString(cursor, "notebody_plain_text");
        vh.notePreviewText.setText(notePreview);

        //NOTE DATE
        Date noteDate = DbUtil.getDate(cursor, "note_lastmod_date");
        String day = DAY_FORMAT.format(noteDate);
        String date = DATE_FORMAT.format(noteDate);
        // The short weekday and the short date-time are joined with one space.
        vh.noteDate.setText(day + " " + date);

        //FOLDER NAME
        boolean hasFolder = DbUtil.getBoolean(cursor, "note_note_title_flag");
        final String folderName = DbUtil.getString(cursor, "folder_name");
        ViewHelper.displayIf(vh.notebookTitle, hasFolder);
        // -1 marks a note whose folder sits in the exchange (unfiled) folder
        if (folderParentId == -1L) {
            vh.notebookTitle.setText(mExchangeFolderTitle);
        } else {
            vh.notebookTitle.setText(folderName);
        }

        final boolean isFavorite = DbUtil.getBoolean(cursor, "note_is_favorite");
        // Detach the old listener before setChecked, or a recycled row would report a favorite
        // change for the note it showed before.
        vh.noteFavoritesToggle.setOnCheckedChangeListener(null);
        if (mSelectionMode) {
            // INVISIBLE rather than GONE keeps the row's width fixed when switching between the
            // favorite toggle and the selection checkbox.
            vh.noteFavoritesToggle.setVisibility(View.INVISIBLE);
            vh.selectionCheckBox.setVisibility(View.VISIBLE);
        } else {
            vh.selectionCheckBox.setVisibility(View.INVISIBLE);
            ViewHelper.showIf(vh.noteFavoritesToggle, !isInTrash);
            vh.noteFavoritesToggle.setChecked(isFavorite);
            vh.noteFavoritesToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton v, boolean checked) {
                    onFavorite(noteId, checked);
                }
            });
        }

        // Rows are disabled all together by the adapter-wide flag, not per position.
        view.setEnabled(isEnabled(cursor.getPosition()));
    }

    /**
     * Called only from a user's toggle, since the listener is attached after setChecked in
     * bindView.
     */
    protected abstract void onFavorite(long noteId, boolean isFavorite);

    /**
     * Skips reloading when the view already shows the same image: the key joins file name and
     * preview creation date, and its hash is kept in the view's tag. For example, a recycled row
     * bound again to the same note keeps its image without restarting the 500 ms fade-in, while a
     * new creation date gives a new hash and a reload.
     */
    private void loadPreview(ImageView imageView, String previewFilename, String previewSyncDate) {
        imageView.setVisibility(View.VISIBLE);
        Integer hashImageTag = (Integer) imageView.getTag();

        if (previewFilename != null || !"".equals(previewFilename)) {
            String imageKey = previewFilename + previewSyncDate;
            int hashImageKey = imageKey.hashCode();
            if (hashImageTag == null || "".equals(hashImageTag) || !hashImageTag.equals(hashImageKey)) {
                mImageLoader.displayImage(previewFilename, imageView);
                imageView.setTag(hashImageKey);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // The bundle from initLoader or restartLoader is handed over unchanged.
        return new NotesCursorLoader(mContext, mNotesRepository, bundle);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // swapCursor gives back the old cursor without closing it; the loader owns and closes the
        // cursors it delivers.
        swapCursor(cursor);
        if (mOnLoadResultListener != null) {
            mOnLoadResultListener.onFinish();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Drops the adapter's reference before the loader closes its cursor, so no binding reads a
        // closed cursor.
        swapCursor(null);
    }

    @Override
    public boolean isEnabled(int i) {
        // The position is ignored; every item shares the flag set through setEnable.
        return mEnable;
    }

    @Override
    public boolean isEnable() {
        return mEnable;
    }

    @Override
    public void setEnable(boolean aIsEnable) {
        mEnable = aIsEnable;
    }

    /**
     * Read only in bindView, so it affects rows as they are next bound.
     */
    public void setSelectionMode(boolean selectionMode) {
        mSelectionMode = selectionMode;
    }

    @Override
    public boolean isEmpty() {

        return getCursor() == null || !getCursor().moveToNext() && !getCursor().moveToFirst();

    }

    @Override
    public boolean hasStableIds() {
        // CursorAdapter takes item ids from the cursor's _id column, so ids stay with their notes
        // across reloads.
        return true;
    }

    /**
     * Called after each new cursor has been placed in the adapter, so the listener sees the new
     * data.
     */
    public interface OnLoadResultListener {
        void onFinish();
    }
}
