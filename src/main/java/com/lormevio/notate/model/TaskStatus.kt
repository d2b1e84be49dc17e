package com.lormevio.notate.model

import java.util.Locale

enum class TaskStatus {
    /**
     * Task has not yet been started.
     */
    NotStarted,

    /**
     * Task is in progress.
     */
    InProgress,

    /**
     * Task is completed
     */
    Completed,

    /**
     * Task is waiting on someone else to do something
     */
    WaitingOnOthers,

    /**
     * Task is no longer relevant.
     */
    Deferred;

    /**
     * Each returned name lowercases to a fromString key, so fromString(s.toString()) gives back s
     * for every status.
     */
    override fun toString(): String {
        return when (this) {
            NotStarted -> "NotStarted"
            InProgress -> "InProgress"
            Completed -> "Completed"
            WaitingOnOthers -> "WaitingOnOthers"
            Deferred -> "Deferred"
        }
    }

    companion object {
        fun fromString(value: String?): TaskStatus {
            // Matching ignores case using Locale.ROOT, so "INPROGRESS" maps to InProgress. Null
            // and unrecognised text give NotStarted instead of throwing.
            return when (value?.lowercase(Locale.ROOT)) {
                "notstarted" -> NotStarted
                "inprogress" -> InProgress
                "completed" -> Completed
                "waitingonothers" -> WaitingOnOthers
                "deferred" -> Deferred
                else -> NotStarted
            }
        }
    }
}
