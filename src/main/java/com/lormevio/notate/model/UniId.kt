/*
 * Identifies a folder by its type plus a local id and maps that pair to one numeric listId value.
 * It also answers which features the folder type allows, and parcels itself as the type name
 * followed by the id. The companion factories make server and smart folders carry an explicit id,
 * while every other type keeps the default 0.
 */
package com.lormevio.notate.model

import android.os.Parcel
import android.os.Parcelable

/**
 * UniId - universal folder id
 * @property folderType defines the folder type
 * @property localId id value, for server folders and smartFolders we store
 *                there local id (_id field)
 *
 */
data class UniId(val folderType: FolderType, val localId:Long = 0) : Parcelable
{
    /**
     * Converts folder id to listId
     * @return Value for listID column
     */
    fun getListId(): Long
    {
        // The value modulo 4 encodes the branch, keeping the three ranges apart. Server folders
        // map to 1 + 4*id, so id 5 gives 21. Smart folders map to 2 + 4*id, so id 5 gives 22.
        // Other types ignore localId and use 3 + 4*ordinal, so a type with ordinal 2 gives 11.
        return when(folderType)
        {
            FolderType.SERVER_FOLDER -> 1 + localId*4
            FolderType.SMART_FOLDER ->  2 + localId*4
            else -> (3 + folderType.ordinal*4).toLong()
        }

    }

    val isSmartFolder: Boolean
        get() = folderType == FolderType.SMART_FOLDER

    fun `is`(folderType: FolderType): Boolean {
        // Identity comparison works because each enum constant is a single instance.
        return this.folderType === folderType
    }

    fun isNot(folderType: FolderType): Boolean {
        return !`is`(folderType)
    }
    fun hasServerProjection(): Boolean =
        with(folderType) {
            this === FolderType.NOTES_UNFILED || this === FolderType.TASK_UNFILED
                    || this === FolderType.SERVER_FOLDER
        }

    val isSupportItemsCreation: Boolean
        get() = with(folderType) {
            this === FolderType.SERVER_FOLDER || this === FolderType.NOTES_ALL || this === FolderType.NOTES_UNFILED || this === FolderType.NOTES_FAVOURITES || this === FolderType.TASKS_ALL || this === FolderType.TASK_UNFILED || this === FolderType.TASK_THIS_WEEK || this === FolderType.TASK_COMPLETED
        }

    val isSupportCustomOrder: Boolean
        get() = with(folderType) {
            this === FolderType.TASK_UNFILED || this === FolderType.SERVER_FOLDER
        }

    val isSupportFolderName: Boolean
        get() = folderType != FolderType.NOTES_UNFILED && folderType != FolderType.TASK_UNFILED && folderType != FolderType.NOTES_TRASH && folderType != FolderType.TASK_TRASH && folderType != FolderType.SERVER_FOLDER && folderType != FolderType.TASK_FLAGGED

    val isSupportSavedSort: Boolean
        get() = true

    override fun describeContents(): Int {
        return 0
    }

    // The type name goes first and the id second, which is the order createFromParcel reads them
    // in.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(folderType.name)
        parcel.writeLong(localId)
    }

    class Creator : Parcelable.Creator<UniId> {
        /**
         * Arguments are evaluated left to right, so the name is read before the long. A null
         * string or an unknown type name throws.
         */
        override fun createFromParcel(parcel: Parcel) =
                UniId(FolderType.valueOf(parcel.readString()!!), parcel.readLong())

        override fun newArray(size: Int): Array<UniId?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UniId> = Creator()

        fun hasLocalId(folderType: FolderType):Boolean {
            return  (folderType == FolderType.SERVER_FOLDER ||
                    folderType == FolderType.SMART_FOLDER)
        }

        fun from(folderType: FolderType): UniId {
            // Server and smart folders need a real id. Asking for one without an id throws instead
            // of silently using 0.
            if (hasLocalId(folderType)) {
                throw UnsupportedOperationException("Can't create FolderType " +
                        folderType +
                        " without localId")
            }
            return UniId(folderType)
        }

        fun fromServerId(localFolderId: Long) = UniId(FolderType.SERVER_FOLDER, localFolderId)

        fun fromSmartId(smartFolderId: Long) = UniId(FolderType.SMART_FOLDER, smartFolderId)
    }
}
