/*
 * Enumerates sort keys: four date fields, title, priority, and a custom order.
 */
package com.lormevio.notate.model

/**
 * All possible sort criteria.
 */
enum class SortCriteria {
    SORT_BY_EDIT_DATE,
    SORT_BY_CREATED_DATE,
    SORT_BY_TITLE,
    SORT_BY_DUE_DATE,
    SORT_BY_COMPLETED_DATE,
    SORT_BY_PRIORITY,
    SORT_CUSTOM
}
