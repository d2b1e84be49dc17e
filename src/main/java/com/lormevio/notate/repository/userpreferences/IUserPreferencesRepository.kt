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
     * Nullable, so callers must handle null as well as an empty set.
     */
    var contactScanLanguages: MutableSet<String>?


}
