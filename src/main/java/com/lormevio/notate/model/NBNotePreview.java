/*
 * Preview record that links a stored preview path and a creation date to a note id. It inherits
 * only the entity id from NBEntity and adds plain getters and setters with no logic of its own.
 */
package com.lormevio.notate.model;

import java.util.Date;

@Deprecated
public class NBNotePreview extends NBEntity
{
    private String mPreviewPath;

    private long mNoteId;

    private Date mCreatedDate;

    public NBNotePreview(long id)
    {
        super(id);
    }

    public String getPreviewPath()
    {
        return mPreviewPath;
    }

    public void setPreviewPath( String previewPath )
    {
        this.mPreviewPath = previewPath;
    }

    public long getNoteId()
    {
        return mNoteId;
    }

    public void setNoteId( long noteId )
    {
        this.mNoteId = noteId;
    }

    public Date getCreatedDate()
    {
        return mCreatedDate;
    }

    public void setCreatedDate( Date createdDate )
    {
        this.mCreatedDate = createdDate;
    }
}
