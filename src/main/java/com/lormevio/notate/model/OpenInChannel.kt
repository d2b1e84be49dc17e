package com.lormevio.notate.model

/**
 * Class for open-in transactions.
 */
data class OpenInChannel(
    val id: String,
    val name: String,
    val secureStatus: SecureStatus
) {

    // Channels are identified by their id only
    override fun equals(other: Any?): Boolean {
        // Equality uses id only, so channels with the same id but different name or secureStatus
        // are equal.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OpenInChannel

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes only id so equal channels always share a hash code; keep in step with equals.
        return id.hashCode()
    }
}
