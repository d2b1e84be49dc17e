package com.lormevio.notate.model

/**
 * Possible sort directions.
 */
enum class SortDirection {
    /**
     * Reordering changes ordinal values and the natural ordering of these constants.
     */
    ASC,
    DESC
}
