package com.lormevio.notate.model

/**
 * All info required for a smart folder.
 */
internal data class SmartFolder(
    val id: Long,
    val name: String,
    val sortCriteria: SortCriteria,
    val sortDirection: SortDirection,
    val folderClass: FolderClass,
    val filterText : String,
    val filterAudio : Boolean,
    val filterImage : Boolean,
    val filterVideo : Boolean,
    val filterDocument : Boolean,
    val filterFav : Boolean,
    val filterSharedByMe : Boolean,
    val filterSharedWithMe : Boolean,
    val filterDate : FilterDate,
    val filterDateRange : DateRange,
    val filterComplete : Boolean,
    val filterIncomplete : Boolean,
    val filterLowPriority : Boolean,
    val filterNormalPriority : Boolean,
    val filterHighPriority : Boolean,
    val filterWithReminder : Boolean,
    val filterWithoutReminder : Boolean,
    val filterFolderId : Long?)
