package com.lormevio.notate.model

/**
 * Shared info indicator for documents.
 */
enum class SharedStatus {
    /**
     * Constant names are what name() returns and valueOf() parses.
     */
    NONE,
    WITH_ME,
    BY_ME
}
