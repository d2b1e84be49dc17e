package com.lormevio.notate.model

/**
 * Enum for the secure status of a given open-in transaction channel.
 */
enum class SecureStatus {
    /**
     * Renaming a constant changes its name() and what valueOf() accepts.
     */
    Public,
    Secure
}
