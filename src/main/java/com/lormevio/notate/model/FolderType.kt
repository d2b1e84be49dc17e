/*
 * Lists every folder kind and sorts the note and task kinds into two groups by explicit membership
 * checks. SERVER_FOLDER and SMART_FOLDER belong to neither group.
 */
package com.lormevio.notate.model

enum class FolderType {
    SERVER_FOLDER,

    SMART_FOLDER,

    // Note folders
    NOTES_ALL,
    NOTES_UNFILED,
    NOTES_FAVOURITES,
    NOTES_RECENT,
    NOTES_TRASH,

    // Task folders
    TASKS_ALL,
    TASK_UNFILED,
    TASK_FLAGGED,
    TASK_THIS_WEEK,
    TASK_RECENT,
    TASK_TODAY,
    TASK_TOMORROW,
    TASK_UPCOMING_WEEK,
    TASK_COMPLETED,
    TASK_TRASH;

    /**
     * True only for the five NOTES_ constants, so a new note kind must be added here.
     */
    fun isNotesFolder(): Boolean {
        return this == NOTES_ALL || this == NOTES_UNFILED ||
                this == NOTES_FAVOURITES || this == NOTES_RECENT || this == NOTES_TRASH
    }

    /**
     * True for all ten task constants, including TASKS_ALL, so a new task kind must be added here.
     */
    fun isTasksFolder(): Boolean {
        return this == TASKS_ALL || this == TASK_UNFILED || this == TASK_FLAGGED ||
                this == TASK_THIS_WEEK || this == TASK_RECENT || this == TASK_TODAY ||
                this == TASK_TOMORROW || this == TASK_UPCOMING_WEEK || this == TASK_COMPLETED ||
                this == TASK_TRASH
    }
}
