/*
 * Shows a share menu for a file attachment in a note. The constructor moves a zero-size anchor
 * view to the attachment's spot in the editor, builds a MenuBuilder shown through MenuPopupHelper,
 * and lets the subclass fill it in prepareItems. fillWithAndroidItems lists the activities that
 * accept ACTION_SEND for the attachment's MIME type and records each one's ActivityInfo by menu
 * id. onMenuItemClick copies the stored attachment to an openable file and sends it to the chosen
 * activity through a FileProvider URI. Each step looks the attachment up again by its cid and the
 * note id.
 */
package com.lormevio.notate.popup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.core.content.FileProvider;

import com.fenrobex.ews.attachments.AttachmentFileProvider;
import com.sytevel.richtexteditor.span.attachment.FileSpan;
import com.lormevio.notate.db.SupportAttachmentsRepository;
import com.lormevio.notate.model.NBAttachment;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.repository.policy.IPolicyRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

public abstract class BaseShareAttachmentPopup implements MenuItem.OnMenuItemClickListener {

    /**
     * Far above the ids fillWithAndroidItems hands out (0, 2, 4, …), so the two cannot collide.
     */
    protected static final int MENU_ITEM_OPEN_IN = 100001;

    protected MenuBuilder mMenu;
    protected MenuPopupHelper mMenuPopup;
    protected FileSpan mFileSpan;
    protected View mAnchor;
    protected long mNoteId;
    protected final IFileSystemRepository mFileSystemRepository;
    protected final IPolicyRepository mPolicyRepository;
    protected final SupportAttachmentsRepository mAttachmentsRepository;
    /**
     * Maps a menu item id to the activity it launches. fillWithAndroidItems writes it and
     * onMenuItemClick reads it.
     */
    protected HashMap<Integer, ActivityInfo> activityInfos;
    protected Context mContext;

    public BaseShareAttachmentPopup(Context context,
                                    IFileSystemRepository fileSystemRepository,
                                    IPolicyRepository policyRepository,
                                    FileSpan fileSpan,
                                    long noteId,
                                    EditText currentEditor,
                                    long indexLeft,
                                    long indexTop,
                                    View anchor,
                                    SupportAttachmentsRepository attachmentsRepository) {
        mFileSystemRepository = fileSystemRepository;
        mPolicyRepository = policyRepository;
        mAttachmentsRepository = attachmentsRepository;
        activityInfos = new HashMap<>();
        mContext = context;
        mMenu = new MenuBuilder(context);
        mMenuPopup = new MenuPopupHelper(context, mMenu, anchor);
        mFileSpan = fileSpan;
        mAnchor = anchor;
        this.mNoteId = noteId;
        // A zero-size view pinned to the parent's top, offset by the editor's position plus the
        // given index, marks where the menu pops up. The anchor's parent has to be a
        // RelativeLayout for these params to apply.
        RelativeLayout.LayoutParams lLayout = new RelativeLayout.LayoutParams(0, 0);
        lLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lLayout.leftMargin = (int)indexLeft + currentEditor.getLeft();
        lLayout.topMargin = (int)indexTop + currentEditor.getTop();
        anchor.setLayoutParams(lLayout);
        mMenuPopup.setForceShowIcon(true);
        // Runs inside this constructor, before any subclass field initializers, so prepareItems
        // cannot rely on fields the subclass declares.
        prepareItems();
    }

    public void fillWithAndroidItems(Menu menu) {
        Intent intent = new Intent();

        String fileId = AttachmentFileProvider.getAttachmentIdFromAttachmentSrc(mFileSpan.getAttachment().getCid());
        NBAttachment attachment = mAttachmentsRepository.getAttachment(fileId, mNoteId);

        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, "test");
        // The MIME type comes from the name's extension, e.g. "report.pdf" gives "pdf" and then
        // "application/pdf". The activity query below then matches apps that accept sending that
        // type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(
                attachment.getName()));
        intent.setType(mimeType);
        List<ResolveInfo> pInfo = mContext.getPackageManager().queryIntentActivities(intent, 0);

        // id is used as the item id and then bumped twice per entry. The first item gets id 0 and
        // order 1, the second id 2 and order 3, and the activityInfos keys follow the item ids.
        int id = 0;
        for (ResolveInfo resolveIngo : pInfo) {
            activityInfos.put(id, resolveIngo.activityInfo);
            menu.add(Menu.NONE, id, ++id,
                    resolveIngo.loadLabel(mContext.getPackageManager()))
                    .setIcon(resolveIngo.loadIcon(mContext.getPackageManager()))
                    .setOnMenuItemClickListener(this);
            id++;
        }
    }

    public void show() {
        mMenuPopup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String fileId = AttachmentFileProvider.getAttachmentIdFromAttachmentSrc(mFileSpan.getAttachment().getCid());
        NBAttachment attachment = mAttachmentsRepository.getAttachment(fileId, mNoteId);
        // The file kept in repository storage is the source; outFile is the copy handed to the
        // other app.
        File storedFile = AttachmentFileProvider.getFileForAttachment(mFileSystemRepository, mNoteId, attachment.getInternalId());
        File outFile = AttachmentFileProvider.getOpenFileForAttachment(mContext, attachment);

        try {
            // Deleting and recreating means the copy always starts from an empty file.
            if (outFile.exists()) {
                outFile.delete();
            }
            outFile.createNewFile();
            // try-with-resources closes both streams before the file is shared, so the receiver
            // sees the complete copy.
            try (InputStream in = mFileSystemRepository.getFileInputStream(storedFile);
                 OutputStream out = new FileOutputStream(outFile)) {
                AttachmentFileProvider.copyFile(in, out);
            }
            // Only items added by fillWithAndroidItems have an entry here; any other id gets null.
            ActivityInfo activity = activityInfos.get(item.getItemId());
            ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
            String extension = MimeTypeMap.getFileExtensionFromUrl(attachment.getName());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            // getUriForFile throws IllegalArgumentException unless this authority is a
            // FileProvider configured to cover outFile's directory.
            i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "com.shafersystems.notate.enterprise.fileprovider", outFile));
            i.setType(mimeType);
            i.setComponent(name);
            mContext.startActivity(i);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Subclasses add their menu items here; it is called once, from the constructor.
     */
    public abstract void prepareItems();
}
