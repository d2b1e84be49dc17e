/*
 * Folder model that adds parent and notebook links, external sync status strings, share state and
 * folder class to the notebook item base. Share state is stored as a SharedStatus ordinal and
 * converted back on each read. The folder class is parceled as its ordinal, with -1 standing for
 * null. setSyncStatus clears the user-initiated update flag once a sync succeeds or fails, before
 * storing the status in the base class.
 */
package com.lormevio.notate.model;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class NBFolder extends NBNotebookItem implements Parcelable
{
    private long parentFolderId;
    private long notebookId;
    private String extHierarchySyncStatus;

    private String extItemsSyncStatus;
    private boolean isUserCallUpdate;
    private int shared;
    private FolderClass folderClass;
    private boolean shareAccepted;
    private String shareOwner;

    /**
     * Only this constructor passes an id to the base class; the FolderClass constructor does not.
     */
    public NBFolder(long id)
    {
        super(id);
    }

    public NBFolder(FolderClass folderClass)
    {
        this.folderClass = folderClass;
    }

    public long getParentFolderId()
    {
        return parentFolderId;
    }

    public void setParentFolderId( long parentFolderId )
    {
        this.parentFolderId = parentFolderId;
    }

    public long getNotebookId()
    {
        return notebookId;
    }

    public void setNotebookId( long notebookId )
    {
        this.notebookId = notebookId;
    }

    @Override
    public boolean needUpdateAfterCreate()
    {
        return false;
    }

    public SharedStatus getSharedStatus() {
        // shared indexes SharedStatus by ordinal, so reordering that enum changes what stored
        // values mean. A value out of range throws ArrayIndexOutOfBoundsException.
        return SharedStatus.values()[shared];
    }

    public boolean isSharesWithMe() {
        return SharedStatus.values()[shared] == SharedStatus.WITH_ME;
    }

    public boolean isSharesByMe() {
        return SharedStatus.values()[shared] == SharedStatus.BY_ME;
    }

    public void setSharedStatus( SharedStatus sharedStatus )
    {
        // Stored as the ordinal so it can be written to the parcel as a plain int.
        shared = sharedStatus.ordinal();
    }

    public boolean isShareAccepted() {
        return shareAccepted;
    }

    public void setShareAccepted(boolean shareAccepted) {
        this.shareAccepted = shareAccepted;
    }

    public String getShareOwner() {
        return shareOwner;
    }

    public void setShareOwner(String owner) {
        this.shareOwner = owner;
    }

    public FolderClass getFolderClass()
    {
        return folderClass;
    }

    public void setFolderClass( FolderClass folderClass )
    {
        this.folderClass = folderClass;
    }

    public String getExtHierarchySyncStatus()
    {
        return extHierarchySyncStatus;
    }

    public void setExchangeHierarchySyncStatus( String extHierarchySyncStatus )
    {
        this.extHierarchySyncStatus = extHierarchySyncStatus;
    }

    public String getExtItemsSyncStatus()
    {
        return extItemsSyncStatus;
    }

    public void setExchangeItemsSyncStatus( String extItemsSyncStatus )
    {
        this.extItemsSyncStatus = extItemsSyncStatus;
    }

    @Override
    public boolean supportAttachments()
    {
        return false;
    }

    @Override
    public String toString()
    {
        // Builds a one-line summary from the name, id, parent id, sync status and the status saved
        // before a lock.
        return "{ name: " + this.getName() +
            ", FolderId: " + this.getId() +
            ", ParentFolderId: " + this.parentFolderId +
            ", SS: " + this.getSyncStatus() +
            ", SSBL: " + this.getSyncStatusBeforeLock() +
            "}";
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // Base fields are written first. The Parcel constructor reads in exactly this order, so
        // any new field must be added at the same position in both methods.
        super.writeToParcel( dest, flags );
        dest.writeLong( this.parentFolderId );
        dest.writeLong( this.notebookId );
        dest.writeString( this.extHierarchySyncStatus );
        dest.writeString( this.extItemsSyncStatus );
        dest.writeByte( this.isUserCallUpdate ? ( byte ) 1 : ( byte ) 0 );
        dest.writeInt( this.shared );
        dest.writeInt( this.shareAccepted ? 1 : 0 );
        dest.writeString( this.shareOwner );
        // -1 marks a null folder class, because ordinals start at 0.
        dest.writeInt( this.folderClass == null ? -1 : this.folderClass.ordinal() );
    }

    private NBFolder( Parcel in )
    {
        super( in );
        this.parentFolderId = in.readLong();
        this.notebookId = in.readLong();
        this.extHierarchySyncStatus = in.readString();
        this.extItemsSyncStatus = in.readString();
        this.isUserCallUpdate = in.readByte() != 0;
        this.shared = in.readInt();
        this.shareAccepted = in.readByte() !=0;
        this.shareOwner = in.readString();
        int folderClassOrdinal = in.readInt();
        // Any value other than -1 is looked up by FolderClass ordinal, so the enum order must
        // match the one used when the parcel was written.
        this.folderClass = folderClassOrdinal == -1 ? null : FolderClass.values()[folderClassOrdinal];
    }

    @Override
    public void setSyncStatus(SyncStatus ss) {
        // SYNCED and both failure statuses clear the flag; every other status leaves it unchanged.
        switch (ss) {
            case SYNCED:
            case SYNC_FROM_EXCHANGE_FAIL:
            case SYNC_TO_EXCHANGE_FAIL:
                isUserCallUpdate = false;
        }
        super.setSyncStatus(ss);
    }

    public void setUserCallUpdate(boolean userCall) {
        this.isUserCallUpdate = userCall;
    }

    public boolean isUserCallUpdate()
    {
        return isUserCallUpdate;
    }

    public static Parcelable.Creator<NBFolder> CREATOR = new Parcelable.Creator<NBFolder>()
    {
        @Override
        public NBFolder createFromParcel( android.os.Parcel source )
        {
            // Delegates to the private Parcel constructor, which restores the fields in
            // writeToParcel order.
            return new NBFolder( source );
        }

        @Override
        public NBFolder[] newArray( int size )
        {
            return new NBFolder[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }
}
