/*
 * Holds a sync result: created and updated items, deleted ids, status text.
 */
package com.lormevio.notate.service.sync.i

data class HierarchySyncStatus<Item, Id>(
    val created: List<Item>,
    val updated: List<Item>,
    val deleted: List<Id>,
    val itemsSyncStatus: String
)
