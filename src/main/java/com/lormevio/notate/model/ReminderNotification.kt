/*
 * Carries a task's id, name and folder id as a Parcelable value.
 */
package com.lormevio.notate.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable writing and creation code from the constructor properties.
 */
@Parcelize
internal data class ReminderNotification (
    val taskId : Long,
    val taskName : String,
    val folderId : UniId) : Parcelable
