/*
 * A mutable attachment record. The constructor sets only the id kept by NBEntity, and every other
 * field stays null, or 0 for the note id, until its setter runs. getInternalId, getNoteId, getName
 * and getType satisfy IReadableAttachment; externalId, location and description are extra.
 */
package com.lormevio.notate.model;

/**
 * A file attached to a note: internalId is the content id the note body refers to, externalId the
 * Exchange attachment id, and type a MIME type or one of the FileEwsAttachment.Type prefixes.
 */
@Deprecated
public class NBAttachment extends NBEntity implements IReadableAttachment
{
    private String mExternalId;

    private String mInternalId;

    /**
     * 0 until setNoteId is called; nothing here checks that a note with that id exists.
     */
    private long mNoteId;

    private String mName;

    private String mLocation;

    private String mDescription;

    private String mType;

    public NBAttachment(long id)
    {
        // Only the id is set; callers fill the rest through the setters.
        super(id);
    }

    public String getExternalId()
    {
        return mExternalId;
    }

    public void setExternalId( String externalId )
    {
        this.mExternalId = externalId;
    }

    @Override
    public String getInternalId()
    {
        return mInternalId;
    }

    public void setInternalId( String internalId )
    {
        this.mInternalId = internalId;
    }

    @Override
    public long getNoteId()
    {
        return mNoteId;
    }

    public void setNoteId( long noteId )
    {
        this.mNoteId = noteId;
    }

    @Override
    public String getName()
    {
        return mName;
    }

    public void setName( String name )
    {
        this.mName = name;
    }

    public String getLocation()
    {
        return mLocation;
    }

    public void setLocation( String location )
    {
        this.mLocation = location;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription( String description )
    {
        this.mDescription = description;
    }

    @Override
    public String getType()
    {
        return mType;
    }

    public void setType( String type )
    {
        this.mType = type;
    }
}
