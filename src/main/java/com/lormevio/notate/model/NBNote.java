/*
 * Note model holding favorite and ownership flags, location, attachments, body, preview and a
 * folder link on top of the notebook item base. lock and unlock move the sync status to LOCK and
 * back through the saved before-lock status, and both persist the note through the repository. The
 * PDF checks scan the attachment list for the PDF note type. The nested Builder assembles a new
 * note with id -1 from a name, server ids and a text body.
 */
package com.lormevio.notate.model;

import com.fenrobex.ews.attachments.FileEwsAttachment;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.lormevio.notate.db.SupportNotesRepository;
import com.lormevio.notate.service.ews.IEwsId;
import com.lormevio.notate.service.sync.i.IServerItem;

import java.util.List;

@Deprecated
public class NBNote extends NBNotebookItem implements IReadableComposedNote
{
    public static final int MAX_NAME_LENGTH = 25;

    private boolean isFavorite;

    private double lat;

    private double lon;

    private String locationName;

    private String serverBodyHash;

    private List<NBAttachment> attachments;
    private NBNoteBody body;
    private long folderId;
    private NBNotePreview preview;

    private String prevExtFolderId;

    private boolean isOwn;

    public NBNote(long id)
    {
        super(id);
    }

    public boolean isFavorite()
    {
        return isFavorite;
    }

    public void setFavorite( boolean favorite )
    {
        isFavorite = favorite;
    }

    public void setOwn( boolean own )
    {
        isOwn = own;
    }

    public boolean isOwn() {
        return isOwn;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getServerBodyHash()
    {
        return serverBodyHash;
    }

    public void setServerBodyHash( String hash )
    {
        this.serverBodyHash = hash;
    }

    public void setLocationName( String locationName ) {
        this.locationName = locationName;
    }

    @Override
    public List<NBAttachment> getAttachments()
    {
        return attachments;
    }

    public void setAttachments(List<NBAttachment> attachments)
    {
        this.attachments = attachments;
    }

    @Override
    public NBNoteBody getBody()
    {
        return body;
    }

    public void setBody( NBNoteBody body )
    {
        this.body = body;
    }

    public long getFolderId()
    {
        return folderId;
    }

    public void setFolderId( long folderId )
    {
        this.folderId = folderId;
    }

    public NBNotePreview getPreview()
    {
        return preview;
    }

    public void setPreview( NBNotePreview preview )
    {
        this.preview = preview;
    }

    public String getPrevExtFolderId()
    {
        return prevExtFolderId;
    }

    public void setPrevExtFolderId( String prevExtFolderId )
    {
        this.prevExtFolderId = prevExtFolderId;
    }

    @Override
    public boolean supportAttachments()
    {
        return true;
    }

    @Override
    public String toString()
    {
        return "Note: " + super.toString();
    }

    public void lock( SupportNotesRepository notesLoader ){
        // The current status is saved only when it is not already LOCK, so locking twice keeps the
        // original status instead of overwriting it with LOCK.
        if ( getSyncStatus() != SyncStatus.LOCK )
        {
            setSyncStatusBeforeLock( getSyncStatus() );
            setSyncStatus( SyncStatus.LOCK );
        }
        // The note is persisted on every call, even when it was already locked.
        notesLoader.updateNoteFromUI(this, false);
    }

    public void unlock( SupportNotesRepository notesLoader ){
        // Restores the status that lock saved, then persists the note the same way lock does.
        setSyncStatus( getSyncStatusBeforeLock() );
        notesLoader.updateNoteFromUI(this, false);
    }

    @Override
    public boolean isPdfNote()
    {
        // The first attachment whose type string equals the PDF note type decides the result.
        // Iteration requires the attachment list to be set.
        for ( NBAttachment attachment : attachments )
        {
            if ( FileEwsAttachment.Type.PDF_NOTE_TYPE.getType().equals( attachment.getType() ) )
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public IReadableAttachment getPdfAttachment()
    {
        // Uses the same match as isPdfNote and returns the first matching attachment, or null when
        // none matches.
        for ( NBAttachment attachment : attachments )
        {
            if ( FileEwsAttachment.Type.PDF_NOTE_TYPE.getType().equals( attachment.getType() ) )
            {
                return attachment;
            }
        }
        return null;
    }

    @Override
    public boolean needUpdateAfterCreate()
    {
	    return false;
    }

    public static class Builder {
        private NBNote note;

        private Builder() {
            // Built notes start with id -1.
            this.note = new NBNote( -1 );
        }

        public static Builder with() {
            return new Builder();
        }

        public Builder name( String name ) {
            note.setName( name );
            return this;
        }

        public Builder exchangeId( IServerItem<String> serverItem ) {
            note.setExchangeId( serverItem.getId() );
            note.setExchangeChangeKey( serverItem.getChangeKey() );
            return this;
        }

        public Builder exchangeId( IEwsId ewsId ) {
            // The wrapped id must be an EWSId, or the cast throws ClassCastException. Its f1_id
            // and f2_changeKey fields become the exchange id and the change key.
            note.setExchangeId( ( (EWSId) ewsId.getId() ).f1_id );
            note.setExchangeChangeKey( ( (EWSId) ewsId.getId() ).f2_changeKey );
            return this;
        }

        public Builder textBody(String data) {
            NBNoteBody body = note.getBody();
            // An existing body is reused, so calling textBody twice replaces the data and sets the
            // type to TEXT again. A new body gets id -1.
            if ( body == null ) {
                body = new NBNoteBody( -1 );
            }
            body.setType( NBNoteBody.Type.TEXT );
            body.setData( data );
            note.setBody( body );
            return this;
        }

        public NBNote build() {
            // Returns the same instance on every call, so builder calls made after build still
            // change the returned note.
            return note;
        }
    }

}
