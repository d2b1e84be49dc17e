/*
 * Abstract base for deprecated notebook items. It holds a name, two dates, a trash flag, custom
 * JSON, an internal id, external and cloud ids with their change keys, a just-created flag, and a
 * sync status together with the status saved before a lock. getSyncStatus and
 * getSyncStatusBeforeLock answer the Syncable interface, and subclasses supply
 * needUpdateAfterCreate and supportAttachments. The Parcel form carries only the name, both dates,
 * the external id and change key, the just-created flag and both statuses. inTrash, customJson,
 * internalId, cloudSyncId and cloudSyncChangeKey are not written, so they come back at their Java
 * defaults.
 */
package com.lormevio.notate.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormevio.notate.model.feature.Syncable;

import java.util.Date;

import org.json.JSONObject;

@Deprecated
public abstract class NBNotebookItem extends NBEntity implements Parcelable, Syncable {

    // region Fields

    private String name;
    private Date createdDate;
    private Date lastModifiedDate;

    private boolean inTrash;
    private JSONObject customJson;
    private String internalId;

    /**
     * Protected, so subclasses can read and assign the external id and change key directly as well
     * as through the setters below.
     */
    protected String externalId;
    protected String externalChangeKey;

    private int cloudSyncId;
    private String cloudSyncChangeKey;

    private boolean isJustCreated;

    private SyncStatus syncStatus;
    private SyncStatus syncStatusBeforeLock;

    // endregion

    public NBNotebookItem(long id) {
        super(id);
    }

    public NBNotebookItem() {
    }

    // region Public methods

    public String getName() {
        return name;
    }

    public void setName(String _name) {
        this.name = _name;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date _createdDate) {
        this.createdDate = _createdDate;
    }

    public void setCreatedDate(String _createdDate) {
        this.createdDate = formatDate(_createdDate);
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Date _lastModifiedDate) {
        this.lastModifiedDate = _lastModifiedDate;
    }

    public void setLastModifiedDate(String _lastModifiedDate) {
        lastModifiedDate = formatDate(_lastModifiedDate);
    }

    public void setInTrash(boolean inTrash) {
        this.inTrash = inTrash;
    }

    public boolean inTrash() {
        return inTrash;
    }

    public String getInternalId() {
        return internalId;
    }

    public void setInternalId(String _internalId) {
        this.internalId = _internalId;
    }

    public JSONObject getCustomJson() {
        return customJson;
    }

    public void setCustomJson(JSONObject _customJson) {
        this.customJson = _customJson;
    }

    public String getExternalId() {
        return externalId;
    }

    /**
     * Stores into externalId, the value that getExternalId returns; setExchangeChangeKey likewise
     * feeds getExternalChangeKey.
     */
    public void setExchangeId(String _exchangeId) {
        this.externalId = _exchangeId;
    }

    public String getExternalChangeKey() {
        return externalChangeKey;
    }

    public void setExchangeChangeKey(String _exchangeChangeKey) {
        this.externalChangeKey = _exchangeChangeKey;
    }

    public int getCloudSyncId() {
        return cloudSyncId;
    }

    public void setCloudSyncId(Integer _f1Id) {
        // The Integer argument is unboxed into the int field, so passing null throws
        // NullPointerException.
        cloudSyncId = _f1Id;
    }

    public String getCloudSyncChangeKey() {
        return cloudSyncChangeKey;
    }

    public void setCloudSyncChangeKey(String changeKey) {
        cloudSyncChangeKey = changeKey;
    }

    public boolean isJustCreated() {
        return isJustCreated;
    }

    public void setJustCreated(boolean isJustCreated) {
        this.isJustCreated = isJustCreated;
    }

    @Override
    public SyncStatus getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(SyncStatus _syncStatus) {
        this.syncStatus = _syncStatus;
    }

    @Override
    public SyncStatus getSyncStatusBeforeLock() {
        return syncStatusBeforeLock;
    }

    public void setSyncStatusBeforeLock(SyncStatus _syncStatus) {
        this.syncStatusBeforeLock = _syncStatus;
    }

    @Override
    public String toString() {
        // The f1_id label prints the entity id from getId(), while SS and SSBL print the current
        // and pre-lock sync statuses, with null shown as "null".
        return "{ name:"
                + name
                + ", f1_id: "
                + getId()
                + ", SS: "
                + getSyncStatus()
                + ", SSBL: "
                + getSyncStatusBeforeLock()
                + " }";
    }

    // endregion

    // region Abstract methods

    public abstract boolean needUpdateAfterCreate();

    public abstract boolean supportAttachments();

    // endregion

    // region Parcelable

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first because the protected Parcel constructor calls super(in) before
        // reading the fields of this class.
        super.writeToParcel(dest, flags);

        dest.writeString(name);
        // Null dates are written as -1 and read back as null.
        dest.writeLong(createdDate != null ? createdDate.getTime() : -1);
        dest.writeLong(lastModifiedDate != null ? lastModifiedDate.getTime() : -1);

        dest.writeString(externalId);
        dest.writeString(externalChangeKey);

        // Written as the byte 1 or 0; on read, any non-zero byte counts as true.
        dest.writeByte((byte) (isJustCreated ? 1 : 0));

        // Status enums travel as ordinals with -1 for null, so reordering SyncStatus changes what
        // parceled values decode to.
        dest.writeInt(syncStatus == null ? -1 : syncStatus.ordinal());
        dest.writeInt(syncStatusBeforeLock != null ? syncStatusBeforeLock.ordinal() : -1);
    }

    /**
     * Protected, so subclass Parcel constructors can chain to it. It must read fields in exactly
     * the order writeToParcel writes them.
     */
    protected NBNotebookItem(Parcel in) {
        super(in);

        name = in.readString();

        long longVal = in.readLong();
        createdDate = longVal == -1 ? null : new Date(longVal);

        longVal = in.readLong();
        lastModifiedDate = longVal == -1 ? null : new Date(longVal);

        externalId = in.readString();
        externalChangeKey = in.readString();

        isJustCreated = in.readByte() != 0;

        int syncStatusVal = in.readInt();
        syncStatus = syncStatusVal == -1 ? null : SyncStatus.values()[syncStatusVal];
        syncStatusVal = in.readInt();
        syncStatusBeforeLock = syncStatusVal != -1 ? SyncStatus.values()[syncStatusVal] : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // endregion
}
