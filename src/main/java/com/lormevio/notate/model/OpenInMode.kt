package com.lormevio.notate.model

/**
 * Enum with the export modes for the export transactions via "open-in" selector.
 */
enum class OpenInMode {
    /**
     * Declaration order sets each constant's ordinal; reordering changes ordinal values.
     */
    Zip,
    Pdf,
    Multiply
}
