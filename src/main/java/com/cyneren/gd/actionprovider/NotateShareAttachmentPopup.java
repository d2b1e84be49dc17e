/*
 * A share popup for a note attachment that passes all its arguments through to
 * BaseShareAttachmentPopup unchanged and fills its menu only with the entries fillWithAndroidItems
 * adds.
 */
package com.cyneren.gd.actionprovider;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.sytevel.richtexteditor.span.attachment.FileSpan;
import com.lormevio.notate.db.SupportAttachmentsRepository;
import com.lormevio.notate.popup.BaseShareAttachmentPopup;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.repository.policy.IPolicyRepository;

public class NotateShareAttachmentPopup extends BaseShareAttachmentPopup {

    public NotateShareAttachmentPopup(Context context,IFileSystemRepository fileSystemRepository, IPolicyRepository policyRepository , FileSpan fileSpan, long noteId, EditText editText, long iconResId, long itemIndex, View anchor, SupportAttachmentsRepository supportAttachmentsRepository){
        super(context, fileSystemRepository, policyRepository, fileSpan, noteId, editText, iconResId, itemIndex, anchor, supportAttachmentsRepository);
    }

    @Override
    public void prepareItems() {
        // mMenu is inherited; this class adds no entries of its own, so the menu holds only what
        // fillWithAndroidItems puts there.
        fillWithAndroidItems(mMenu);
    }
}
