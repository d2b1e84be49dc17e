/*
 * Describes a filter-and-sort definition made of an id and name, a sort criteria and direction, a
 * folder class, a search text, boolean flags for attachment kinds, favourites, sharing,
 * completion, priority and reminders, a date filter, a date range and an optional folder id. It is
 * a plain holder with getters and setters, and getSort and setSort convert between the two sort
 * fields and a SortOrder. Instances cross an Android Parcel, where writeToParcel and the private
 * Parcel constructor must list the fields in the same order. Unlike the notebook model classes, it
 * does not extend NBEntity and keeps its own id.
 */
package com.lormevio.notate.model;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class NBSmartFolder implements Parcelable {

    // region Fields

    private long id;

    private String name;

    /**
     * Both may stay null. The Parcel form writes -1 for either one when null, and getSort passes
     * nulls into the SortOrder it builds.
     */
    private SortCriteria sortCriteria;
    private SortDirection sortDirection;

    private FolderClass folderClass;

    private String filterText;

    private boolean filterAudio;
    private boolean filterImage;
    private boolean filterVideo;
    private boolean filterDocument;
    private boolean filterPdfDocument;
    private boolean filterFav;
    private boolean filterSharedByMe;
    private boolean filterSharedWithMe;
    private FilterDate filterDate;
    /**
     * Null when unset. The Parcel form uses writeValue and readValue, so null survives a round
     * trip.
     */
    private Long filterFolderId = null;
    private DateRange filterDateRange;
    private boolean filterCompleted;
    private boolean filterIncompleted;
    private boolean filterHighPriority;
    private boolean filterNormalPriority;
    private boolean filterLowPriority;
    private boolean filterWithReminder;
    private boolean filterWithoutReminder;

    // endregion

    // region Public methods

    public NBSmartFolder() {

    }

    public NBSmartFolder(long _id) {
        // Every other field keeps its Java default: the flags are false and the references are
        // null, including filterFolderId.
        id = _id;
    }

    public NBSmartFolder(FolderClass _folderClass) {
        // The id stays 0 with this constructor.
        folderClass = _folderClass;
    }

    public long getId() {
        return id;
    }

    public void setId(long _id) {
        id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String _name) {
        name = _name;
    }

    public SortCriteria getSortCriteria() {
        return sortCriteria;
    }

    public void setSortCriteria(SortCriteria _sort) {
        sortCriteria = _sort;
    }

    public SortDirection getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(SortDirection _sortDirection) {
        sortDirection = _sortDirection;
    }

    public void setSort(SortOrder _sort) {
        // Copies both parts out of the SortOrder. A null argument throws NullPointerException
        // before either field changes.
        sortCriteria = _sort.getCriteria();
        sortDirection = _sort.getDirection();
    }

    public SortOrder getSort() {
        // Builds a new SortOrder on every call from the two fields. It therefore reflects later
        // setSort or setSortCriteria calls, and it may carry nulls if neither was ever set.
        return new SortOrder(sortCriteria, sortDirection);
    }

    public FolderClass getFolderClass() {
        return folderClass;
    }

    public void setFolderClass(FolderClass sortCriteria) {
        folderClass = sortCriteria;
    }

    public String getFilterText() {
        return filterText;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public boolean isFilterAudio() {
        return filterAudio;
    }

    public void setFilterAudio(boolean filterAudio) {
        this.filterAudio = filterAudio;
    }

    public boolean isFilterImage() {
        return filterImage;
    }

    public void setFilterImage(boolean filterImage) {
        this.filterImage = filterImage;
    }

    public boolean isFilterVideo() {
        return filterVideo;
    }

    public void setFilterVideo(boolean filterVideo) {
        this.filterVideo = filterVideo;
    }

    public boolean isFilterDocument() {
        return filterDocument;
    }

    public void setFilterDocument(boolean filterVideo) {
        this.filterDocument = filterVideo;
    }

    public boolean isFilterPdfDocument() {
        return filterPdfDocument;
    }

    public void setFilterPdfDocument(boolean filterVideo) {
        this.filterPdfDocument = filterVideo;
    }

    public boolean isFilterFav() {
        return filterFav;
    }

    public void setFilterFav(boolean filterFav) {
        this.filterFav = filterFav;
    }

    public boolean isFilterSharedByMe() {
        return filterSharedByMe;
    }

    public void setFilterSharedByMe(boolean filterSharedByMe) {
        this.filterSharedByMe = filterSharedByMe;
    }

    public boolean isFilterSharedWithMe() {
        return filterSharedWithMe;
    }

    public void setFilterSharedWithMe(boolean filterSharedWithMe) {
        this.filterSharedWithMe = filterSharedWithMe;
    }

    /**
     * A null field reads as FilterDate.NONE here. writeToParcel also uses this default when
     * parceling.
     */
    public FilterDate getFilterDate() {
        return filterDate == null ? FilterDate.NONE : filterDate;
    }

    public void setFilterFolderId(Long folderId) {
        this.filterFolderId = folderId;
    }

    public Long getFilterFolderId() {
        return this.filterFolderId;
    }

    public void setFilterDate(FilterDate filterDate) {
        this.filterDate = filterDate;
    }

    public DateRange getFilterDateRange() {
        // A null field reads as DateRange.PAST_DUE here. writeToParcel also uses this default when
        // parceling.
        return filterDateRange == null ? DateRange.PAST_DUE : filterDateRange;
    }

    public void setFilterDateRange(DateRange filterDateRange) {
        this.filterDateRange = filterDateRange;
    }

    public boolean isFilterCompleted() {
        return filterCompleted;
    }

    public void setFilterCompleted(boolean filterCompleted) {
        this.filterCompleted = filterCompleted;
    }

    public boolean isFilterIncompleted() {
        return filterIncompleted;
    }

    public void setFilterIncompleted(boolean filterIncompleted) {
        this.filterIncompleted = filterIncompleted;
    }

    public boolean isFilterLowPriority() {
        return filterLowPriority;
    }

    public void setFilterLowPriority(boolean filterLowPriority) {
        this.filterLowPriority = filterLowPriority;
    }

    public boolean isFilterNormalPriority() {
        return filterNormalPriority;
    }

    public void setFilterNormalPriority(boolean filterNormalPriority) {
        this.filterNormalPriority = filterNormalPriority;
    }

    public boolean isFilterHighPriority() {
        return filterHighPriority;
    }

    public void setFilterHighPriority(boolean filterHighPriority) {
        this.filterHighPriority = filterHighPriority;
    }

    public boolean isFilterWithReminder() {
        return filterWithReminder;
    }

    public void setFilterWithReminder(boolean filterWithReminder) {
        this.filterWithReminder = filterWithReminder;
    }

    public boolean isFilterWithoutReminder() {
        return filterWithoutReminder;
    }

    public void setFilterWithoutReminder(boolean filterWithoutReminder) {
        this.filterWithoutReminder = filterWithoutReminder;
    }

    @Override
    public String toString() {
        return "{ name: " + getName() + "}";
    }

    // endregion

    // region Parcelable

    public static Creator<NBSmartFolder> CREATOR = new Creator<NBSmartFolder>() {
        @Override
        public NBSmartFolder createFromParcel(Parcel source) {
            return new NBSmartFolder(source);
        }

        @Override
        public NBSmartFolder[] newArray(int size) {
            return new NBSmartFolder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the Parcel layout. The constructor below reads the same fields
        // in the same sequence, so a new field must be added to both at the same position.
        dest.writeLong(id);
        dest.writeString(name);
        // Null sort enums are written as -1, and the reader treats any negative value as null.
        dest.writeInt(sortCriteria == null ? -1 : sortCriteria.ordinal());
        dest.writeInt(sortDirection == null ? -1 : sortDirection.ordinal());
        dest.writeString(filterText);
        // Each boolean flag is written as the int 1 or 0 and read back as true for any non-zero
        // value.
        dest.writeInt(filterAudio ? 1 : 0);
        dest.writeInt(filterImage ? 1 : 0);
        dest.writeInt(filterVideo ? 1 : 0);
        dest.writeInt(filterDocument ? 1 : 0);
        dest.writeInt(filterFav ? 1 : 0);
        dest.writeInt(filterSharedByMe ? 1 : 0);
        dest.writeInt(filterSharedWithMe ? 1 : 0);
        // These two go through the getters, so a null filterDate is written as the ordinal of
        // FilterDate.NONE and comes back as FilterDate.NONE, not null. The same holds for
        // filterDateRange with DateRange.PAST_DUE. Because of this, the reader needs no -1 check
        // for these two fields.
        dest.writeInt(getFilterDate().ordinal());
        dest.writeInt(getFilterDateRange().ordinal());
        dest.writeInt(filterCompleted ? 1 : 0);
        dest.writeInt(filterIncompleted ? 1 : 0);
        dest.writeInt(filterHighPriority ? 1 : 0);
        dest.writeInt(filterNormalPriority ? 1 : 0);
        dest.writeInt(filterLowPriority ? 1 : 0);
        dest.writeInt(filterWithReminder ? 1 : 0);
        dest.writeInt(filterWithoutReminder ? 1 : 0);
        // writeValue records a type tag with the value, so a null folderClass is written as null
        // and read back as null.
        dest.writeValue(folderClass);
        // filterPdfDocument and filterFolderId come after folderClass rather than next to the
        // related flags, and the reader expects them at these positions.
        dest.writeInt(filterPdfDocument ? 1 : 0);
        dest.writeValue(filterFolderId);
    }

    private NBSmartFolder(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        int sortCriteriaOrdinal = in.readInt();
        // values()[ordinal] ties the parceled number to the enum declaration order, so reordering
        // SortCriteria or SortDirection changes what existing parcels decode to.
        this.sortCriteria = sortCriteriaOrdinal < 0 ? null : SortCriteria.values()[sortCriteriaOrdinal];
        int sortDirectionOrdinal = in.readInt();
        this.sortDirection = sortDirectionOrdinal < 0 ? null : SortDirection.values()[sortDirectionOrdinal];
        this.filterText = in.readString();
        this.filterAudio = in.readInt() != 0;
        this.filterImage = in.readInt() != 0;
        this.filterVideo = in.readInt() != 0;
        this.filterDocument = in.readInt() != 0;
        this.filterFav = in.readInt() != 0;
        this.filterSharedByMe = in.readInt() != 0;
        this.filterSharedWithMe = in.readInt() != 0;
        // Indexed without a null check, since the writer always sends a valid ordinal for these
        // two fields.
        this.filterDate = FilterDate.values()[in.readInt()];
        this.filterDateRange = DateRange.values()[in.readInt()];
        this.filterCompleted = in.readInt() != 0;
        this.filterIncompleted = in.readInt() != 0;
        this.filterHighPriority = in.readInt() != 0;
        this.filterNormalPriority = in.readInt() != 0;
        this.filterLowPriority = in.readInt() != 0;
        this.filterWithReminder = in.readInt() != 0;
        this.filterWithoutReminder = in.readInt() != 0;
        // readValue needs a class loader to rebuild the value, and the cast then restores the
        // FolderClass type.
        this.folderClass = (FolderClass) in.readValue(FolderClass.class.getClassLoader());
        this.filterPdfDocument = in.readInt() != 0;
        // Comes back null when null was written, so callers of getFilterFolderId must handle null.
        this.filterFolderId = (Long) in.readValue(Long.class.getClassLoader());
    }

    // endregion
}
