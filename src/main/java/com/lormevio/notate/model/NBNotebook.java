/*
 * Holds one notebook's name, creation and modification dates, type, server version string,
 * external account fields and two independent sync statuses, one for sticky notes and one for
 * tasks, and carries them across an Android Parcel. Callers fill it through setters, some with
 * string or int overloads that convert the input before storing it. writeToParcel writes the
 * inherited NBEntity data first and then this class's fields in a fixed order. The private Parcel
 * constructor reads them back in exactly that order, so the two methods must always change
 * together. Null dates and null enums travel as -1.
 */
package com.lormevio.notate.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

@Deprecated
public class NBNotebook extends NBEntity implements Parcelable {

    // region Fields

    private ExchangeSyncStatus mNotesSyncStatus;
    /**
     * Together with mNotesSyncStatus, this is chosen by FolderClass in getSyncStatus and
     * setSyncStatus, and either one may be null until it is set.
     */
    private ExchangeSyncStatus mTasksSyncStatus;

    private String exchangeServerVersion;
    private String mExternalPassword;
    private String mExternalEmail;
    private NotebookType mType;
    private String mExternalUrl;
    private Date mLastModificationDate;
    private String mExternalUser;
    private Date mCreatedDate;
    private String mName;

    // endregion

    // region Public methods

    public NBNotebook(int id) {
        super(id);
    }

    public NBNotebook(long notebookID, String notebookName) {
        super(notebookID);
        mName = notebookName;
    }

    public String getExternalPassword() {
        return mExternalPassword;
    }

    public String getExternalUrl() {
        return mExternalUrl;
    }

    public String getExternalUser() {
        return mExternalUser;
    }

    public String getExternalEmail() {
        return mExternalEmail;
    }

    public Date getCreatedDate() {
        return mCreatedDate;
    }

    public Date getLastModificationDate() {
        return mLastModificationDate;
    }

    public String getName() {
        return mName;
    }

    /**
     * Chooses the field by folder class: StickyNote returns the notes status, Task returns the
     * tasks status, and any other constant throws UnsupportedOperationException. A null
     * folderClass fails in the switch with NullPointerException.
     */
    public ExchangeSyncStatus getSyncStatus(FolderClass folderClass) {
        switch (folderClass) {
            case StickyNote:
                return mNotesSyncStatus;
            case Task:
                return mTasksSyncStatus;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public ExchangeSyncStatus getNotesSyncStatus() {
        return mNotesSyncStatus;
    }

    public ExchangeSyncStatus getTasksSyncStatus() {
        return mTasksSyncStatus;
    }

    public NotebookType getType() {
        return mType;
    }

    public String getExchangeServerVersion() {
        return exchangeServerVersion;
    }

    // setters

    public void setExternalPassword(String _externalPassword) {
        this.mExternalPassword = _externalPassword;
    }

    public void setExternalUrl(String _externalUrl) {
        this.mExternalUrl = _externalUrl;
    }

    public void setExternalUser(String _externalUser) {
        this.mExternalUser = _externalUser;
    }

    public void setExternalEmail(String _externalEmail) {
        this.mExternalEmail = _externalEmail;
    }

    public void setCreatedDate(Date _createdDate) {
        this.mCreatedDate = _createdDate;
    }

    public void setCreatedDate(String _createdDate) {
        // Conversion of the string is delegated to the inherited formatDate, and whatever it
        // returns is stored directly.
        mCreatedDate = formatDate(_createdDate);
    }

    public void setLastModificationDate(Date _lastModificationDate) {
        this.mLastModificationDate = _lastModificationDate;
    }

    public void setLastModificationDate(String _lastModificationDate) {
        mLastModificationDate = formatDate(_lastModificationDate);
    }


    public void setName(String _name) {
        this.mName = _name;
    }

    /**
     * Unlike getSyncStatus, folder classes other than StickyNote and Task fall through the switch
     * without storing anything and without throwing.
     */
    public void setSyncStatus(ExchangeSyncStatus _mSyncStatus, FolderClass folderClass) {
        switch (folderClass) {
            case StickyNote:
                mNotesSyncStatus = _mSyncStatus;
                break;
            case Task:
                mTasksSyncStatus = _mSyncStatus;
                break;
        }
    }

    public void setType(NotebookType _mType) {
        this.mType = _mType;
    }

    public void setType(int typeCode) {
        // Maps a stored ordinal back to the enum by declaration order, so 0 gives the first
        // NotebookType constant. A code below 0, or at or above the number of constants, throws
        // ArrayIndexOutOfBoundsException, and reordering NotebookType changes what stored codes
        // mean.
        mType = NotebookType.values()[typeCode];
    }

    public void setServerVersion(String serverVersion) {
        exchangeServerVersion = serverVersion;
    }

    public UiSyncStatus.State getNotesSyncState() {
        // Derived on each call from the current notes status through UiSyncStatus.convert; nothing
        // is cached here.
        return UiSyncStatus.convert(mNotesSyncStatus);
    }

    public UiSyncStatus.State getTasksSyncState() {
        return UiSyncStatus.convert(mTasksSyncStatus);
    }

    @Override
    public String toString() {
        return "notebook=>{ name=>"
                + getName()
                + ";}";
    }

    public String getCloudSyncLogin() {
        return "cloud.user@mail.example";
    }

    public String getCloudSyncPassword() {
        return "CLOUD_SYNC_PASSWORD";
    }

    // endregion

    // region Parcelable

    public static Creator<NBNotebook> CREATOR = new Parcelable.Creator<NBNotebook>() {
        @Override
        public NBNotebook createFromParcel(Parcel in) {
            return new NBNotebook(in);
        }

        @Override
        public NBNotebook[] newArray(int size) {
            return new NBNotebook[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data must come first because the Parcel constructor calls super(in) before
        // reading any field of this class.
        super.writeToParcel(dest, flags);

        dest.writeString(mExternalPassword);
        dest.writeString(mExternalUrl);
        dest.writeString(mExternalUser);
        dest.writeString(mExternalEmail);
        dest.writeString(exchangeServerVersion);

        // A null date is written as -1 and turned back into null on read; any other value is epoch
        // milliseconds.
        dest.writeLong(mCreatedDate != null ? mCreatedDate.getTime() : -1);
        dest.writeLong(mLastModificationDate != null ?
                mLastModificationDate.getTime() : -1);

        dest.writeString(mName);
        // Enums travel as ordinals, with -1 for null. For example, a type holding the second
        // declared constant is written as 1 and read back through NotebookType.values()[1].
        dest.writeInt(mType == null ? -1 : mType.ordinal());
        dest.writeInt(mNotesSyncStatus != null ? mNotesSyncStatus.ordinal() : -1);
        dest.writeInt(mTasksSyncStatus != null ? mTasksSyncStatus.ordinal() : -1);
    }

    private NBNotebook(Parcel in) {
        // Reads in the same order that writeToParcel writes. Moving or adding a read without the
        // matching write shifts every later field.
        super(in);

        mExternalPassword = in.readString();
        mExternalUrl = in.readString();
        mExternalUser = in.readString();
        mExternalEmail = in.readString();
        exchangeServerVersion = in.readString();

        long longVal = in.readLong();
        mCreatedDate = longVal == -1 ? null : new Date(longVal);

        longVal = in.readLong();
        mLastModificationDate = longVal == -1 ? null : new Date(longVal);

        mName = in.readString();
        int intVal = in.readInt();
        mType = intVal == -1 ? null : NotebookType.values()[intVal];
        intVal = in.readInt();
        mNotesSyncStatus = intVal != -1 ? ExchangeSyncStatus.values()[intVal] : null;
        intVal = in.readInt();
        mTasksSyncStatus = intVal != -1 ? ExchangeSyncStatus.values()[intVal] : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // endregion
}
