/*
 * Declares the user preferences as read-write properties, covering authentication mode, logging,
 * geolocation, reminders, attachment sharing, notebook sort order, fileAsMapping and contact scan
 * languages.
 */
package com.lormevio.notate.repository.userpreferences

import com.lormevio.notate.model.AuthenticationMode
import com.lormevio.notate.model.SortOrder

interface IUserPreferencesRepository {

    var authenticationMode: AuthenticationMode
    var isLoggingEnabled: Boolean
    var isGeoLocationEnabled: Boolean
    var isReminderNotificationsEnabled: Boolean

    var isAttachmentsSharingEnabled: Boolean
    var isAudioAttachmentsSharingEnabled: Boolean
    var notebookSortOrder: SortOrder
    var fileAsMapping: String
    /**
     * An empty set when nothing is stored.
     */
    var contactScanLanguages: Set<String>


}
