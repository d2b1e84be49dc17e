/*
 * Holds one smart folder's settings as read-only values: an id and name, a sort criterion and
 * direction, and filters for text, audio, image, video, document and PDF, favorites, sharing,
 * date, completion, priority, reminders and an optional folder id.
 */
package com.lormevio.notate.data.storage.db.model

import com.lormevio.notate.model.DateRange
import com.lormevio.notate.model.FilterDate
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.SortCriteria
import com.lormevio.notate.model.SortDirection

/**
 * As a plain class rather than a data class, instances compare by reference and get no generated
 * copy or toString.
 */
class SmartFolder(
    val id: Long,
    val name: String,
    val sortCriteria: SortCriteria,
    val filterText: String?,
    val filterAudio: Boolean,
    val filterImage: Boolean,
    val filterVideo: Boolean,
    val filterDocument: Boolean,
    val filterPdfDocument: Boolean,
    val filterFavorites: Boolean,
    val filterSharedByMe: Boolean,
    val filterSharedWithMe: Boolean,
    val sortDirection: SortDirection,
    val filterDate: FilterDate,
    val filterDateRange: DateRange,
    val filterCompleted: Boolean,
    val filterIncompleted: Boolean,
    val filterHighPriority: Boolean,
    val filterNormalPriority: Boolean,
    val filterLowPriority: Boolean,
    val filterWithReminder: Boolean,
    val filterWithoutReminder: Boolean,
    val filterFolderId: Long?,
    val folderClass: FolderClass
)
