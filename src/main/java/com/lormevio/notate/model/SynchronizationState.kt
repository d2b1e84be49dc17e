package com.lormevio.notate.model

/**
 * We preserve information required to track and visualy show items synchronization status.
 *
 * @param isFlaggedItemsSynchronized whether the flagged items are synchronized
 */
data class SynchronizationState(val isFlaggedItemsSynchronized: Boolean)
