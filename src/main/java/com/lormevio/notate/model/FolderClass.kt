/*
 * Maps StickyNote and Task to folder class, share type and distinguished folder id strings.
 * FlaggedEmail has no mapping in any of the three.
 */
package com.lormevio.notate.model

enum class FolderClass {
    StickyNote, Task, FlaggedEmail;

    /**
     * FlaggedEmail reaches the else branch and throws IllegalStateException, so string
     * interpolation of it throws too. The name property and valueOf still use the constant names,
     * such as "StickyNote".
     */
    override fun toString(): String {
        return when(this) {
            StickyNote -> "IPF.StickyNote"
            Task -> "IPF.Task"
            else -> throw IllegalStateException("Unknown NBFolder.Class value")
        }
    }

    fun shareType() : String {
        return when(this) {
            StickyNote -> "notes"
            Task -> "tasks"
            else -> throw IllegalStateException("Unknown NBFolder.Class value")
        }
    }

    fun distinguishedFolderId() : String {
        return when(this) {
            StickyNote -> "notes"
            Task -> "tasks"
            else -> throw IllegalStateException("Unknown NBFolder.Class value")
        }
    }
}
