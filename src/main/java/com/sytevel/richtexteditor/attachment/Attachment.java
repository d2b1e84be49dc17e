/*
 * Abstract base for editor attachments holding a cid, drawable, handler, context, size, metadata,
 * name and type. setCid upper-cases the id part of the cid. Each subclass clone builds a fresh
 * instance and calls copyParams, which pushes every field through the setters, so the copy shares
 * the same Drawable and Metadata objects. The copy constructor takes only context, cid, drawable
 * and handler, leaving size, metadata, name and type at 0 or null.
 */
package com.sytevel.richtexteditor.attachment;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.sytevel.richtexteditor.AttachmentHandler;

public abstract class Attachment {
    private String mCid;
    private Drawable mDrawable;
    private AttachmentHandler mAttachmentHandler;
    private Context mContext;
    private int mWidth;
    private int mHeight;
    private Metadata mMetadata;
    private String mName;
    private String mType;

    /**
     * Sends cid through setCid; a null cid throws NullPointerException at toLowerCase.
     */
    public Attachment(Context context, String cid, Drawable drawable, AttachmentHandler attachmentHandler) {
        this.mContext = context;
        setCid(cid);
        this.mDrawable = drawable;
        this.mAttachmentHandler = attachmentHandler;
    }

    /**
     * Redeclared public and abstract so each subclass must return a copy; unlike Object.clone it
     * declares no checked exception.
     */
    @Override
    public abstract Attachment clone();

    /**
     * Assigns mCid directly instead of via setCid; the source value has already passed through
     * setCid.
     */
    public Attachment(Attachment attachment){
        this.mContext = attachment.getContext();
        this.mCid = attachment.getCid();
        this.mDrawable = attachment.getDrawable();
        this.mAttachmentHandler = attachment.getAttachmentHandler();
    }

    public String getCid() {
        return mCid;
    }

    public void setCid(String cid) {
        // Keeps the "cid:" prefix as given and upper-cases only the id part
        if (cid.toLowerCase().contains("cid") && cid.contains(":")) {

            // Limit -1 keeps trailing empty pieces, so index 1 exists whenever a colon does; only
            // the first two pieces are rejoined, e.g. "cid:ab12" becomes "cid:AB12" and
            // "cid:ab:cd" becomes "cid:AB".
            String[] splited = cid.split(":", -1);
            splited[1] = splited[1].toUpperCase();

            mCid = splited[0] + ":" + splited[1];
        } else {
            // Without both "cid" and a colon the whole value is upper-cased, e.g. "ab12" becomes
            // "AB12".
            this.mCid = cid.toUpperCase();
        }
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setDrawable(Drawable drawable) {
        this.mDrawable = drawable;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public AttachmentHandler getAttachmentHandler() {
        return mAttachmentHandler;
    }

    public void setAttachmentHandler(AttachmentHandler attachmentHandler) {
        this.mAttachmentHandler = attachmentHandler;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public Metadata getMetadata() {
        return mMetadata;
    }

    public void setMetadata(Metadata mMetadata) {
        this.mMetadata = mMetadata;
    }

    protected void copyParams(Attachment attachment){
        attachment.setWidth(getWidth());
        attachment.setHeight(getHeight());
        attachment.setCid(getCid());
        attachment.setContext(getContext());
        attachment.setAttachmentHandler(getAttachmentHandler());
        attachment.setMetadata(getMetadata());
        attachment.setDrawable(getDrawable());
        attachment.setName(getName());
        attachment.setType(getType());
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }
}
