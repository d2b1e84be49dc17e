/*
 * Shows template notes in a list and acts as its own loader callbacks. It creates a
 * TemplatesCursorLoader and swaps each loaded cursor into the adapter. Each row shows a preview
 * image and the note name. The image is loaded through the image loader singleton, configured to
 * fetch through NotateImageDownloader and to fade in over 500 ms.
 */
package com.lormevio.notate.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.lormevio.notate.R;
import com.lormevio.notate.db.SupportNotesRepository;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.service.NotateImageDownloader;
import com.lormevio.notate.util.DbUtil;

public class TemplateNotesAdapter extends CursorAdapter implements LoaderManager.LoaderCallbacks<Cursor> {
    private final Context mContext;
    private final SupportNotesRepository mNotesRepository;
    private final IFileSystemRepository mFileSystemRepository;
    private final LayoutInflater mLayoutInflater;
    /**
     * Points to the library-wide ImageLoader singleton, not a per-adapter instance.
     */
    private ImageLoader mImageLoader;

    public TemplateNotesAdapter(Context context, SupportNotesRepository notesRepository, IFileSystemRepository fileSystemRepository) {
        // Starts with no cursor, and flags 0 turn off auto-requery and content observer
        // registration. Data arrives only through onLoadFinished.
        super(context, null, 0);
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mNotesRepository = notesRepository;
        mFileSystemRepository = fileSystemRepository;
        // Must run after mFileSystemRepository is assigned, because the downloader built in
        // initImageLoader receives it.
        initImageLoader(context);
    }

    private void initImageLoader(Context context){
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new NotateImageDownloader(context, mFileSystemRepository))
                .defaultDisplayImageOptions(imageOptions).build();
        mImageLoader = ImageLoader.getInstance();
        // The library keeps its first configuration once initialized, so a later adapter's init
        // leaves the earlier setup in place.
        mImageLoader.init(config);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return mLayoutInflater.inflate(R.layout.template_item, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The stored preview path is handed to the image loader as its URI, and the configured
        // downloader resolves it.
        String imagePath = DbUtil.getString(cursor, "notepreview_path");
        ImageView imageView = view.findViewById(R.id.iv_note_preview);
        mImageLoader.displayImage(imagePath, imageView);

        TextView templateName = view.findViewById(R.id.tv_note_title);
        templateName.setText(DbUtil.getString(cursor, "note_name"));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Ignores the id and bundle, since templates take no filter or sort arguments.
        return new TemplatesCursorLoader(mContext, mNotesRepository);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor does not close the old cursor; the loader owns and closes the cursors it
        // delivers.
        swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the cursor.
        swapCursor(null);
    }
}
