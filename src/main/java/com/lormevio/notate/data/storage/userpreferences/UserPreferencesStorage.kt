/*
 * Persists user settings as key-value pairs in one private SharedPreferences file, opened lazily
 * on first access so construction reads nothing from disk. Each property reads its own key with a
 * fixed default and writes through an editor finished with apply, which updates memory at once and
 * saves in the background. Enums are stored by ordinal, so their declaration order is part of the
 * stored format.
 */
package com.lormevio.notate.data.storage.userpreferences

import android.content.Context
import com.lormevio.notate.model.AuthenticationMode
import com.lormevio.notate.model.SortCriteria
import com.lormevio.notate.model.SortDirection
import com.lormevio.notate.model.SortOrder
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository

class UserPreferencesStorage(private val context: Context) : IUserPreferencesRepository {

    companion object {
        private const val PreferencesFilename = "user_prefs"

        private const val AudioSharingKey = "audio_share"
        private const val AttachmentsSharingKey = "attachment_share"
        private const val ReminderNotificationKey = "reminder_notification"
        private const val GeoLocationKey = "geolocation"
        private const val LoggingKey = "logging"
        private const val ContactScanLanguagesKey = "contact_scan_languages"
        private const val FileAsMappingKey = "file_as_mapping"
        /**
         * The authentication mode is kept under this key, whose name differs from the property;
         * renaming it would leave values already saved under the old name unread.
         */
        private const val SettingsLastStateKey = "settings_last_state"
        private const val SortCriteriaKey = "sort_criteria"
        private const val SortDirectionKey = "sort_direction"
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
     */
    private val userPreferences by lazy { context.getSharedPreferences(PreferencesFilename, 0) }

    override var isAudioAttachmentsSharingEnabled: Boolean
        get() = userPreferences.getBoolean(AudioSharingKey, true)
        set(value) {
            userPreferences
                    .edit()
                    .putBoolean(AudioSharingKey, value)
                    .apply()
        }

    override var isAttachmentsSharingEnabled: Boolean
        get() = userPreferences.getBoolean(AttachmentsSharingKey, true)
        set(value) {
            userPreferences
                    .edit()
                    .putBoolean(AttachmentsSharingKey, value)
                    .apply()
        }

    override var isReminderNotificationsEnabled: Boolean
        get() = userPreferences.getBoolean(ReminderNotificationKey, true)
        set(value) {
            userPreferences
                    .edit()
                    .putBoolean(ReminderNotificationKey, value)
                    .apply()
        }

    override var isGeoLocationEnabled: Boolean
        get() = userPreferences.getBoolean(GeoLocationKey, true)
        set(value) {
            userPreferences
                    .edit()
                    .putBoolean(GeoLocationKey, value)
                    .apply()
        }

    /**
     * Logging is the only flag here that defaults to off.
     */
    override var isLoggingEnabled: Boolean
        get() = userPreferences.getBoolean(LoggingKey, false)
        set(value) {
            userPreferences
                    .edit()
                    .putBoolean(LoggingKey, value)
                    .apply()
        }

    /**
     * When the key is absent the empty HashSet default is returned, so the non-null assertion
     * holds in that case.
     */
    override var contactScanLanguages: Set<String>
        get() = userPreferences.getStringSet(ContactScanLanguagesKey, HashSet())!!
        set(value) {
            userPreferences
                    .edit()
                    .putStringSet(ContactScanLanguagesKey, value)
                    .apply()
        }

    override var fileAsMapping: String
        get() = userPreferences.getString(FileAsMappingKey, "")!!
        set(value) {
            userPreferences
                    .edit()
                    .putString(FileAsMappingKey, value)
                    .apply()
        }

    /**
     * The stored int indexes AuthenticationMode.values() directly, defaulting to the ordinal of
     * ByEmail; an int outside the enum's range makes the lookup throw
     * ArrayIndexOutOfBoundsException instead of falling back.
     */
    override var authenticationMode: AuthenticationMode
        get() = AuthenticationMode.values()[
        userPreferences.getInt(SettingsLastStateKey, AuthenticationMode.ByEmail.ordinal)
        ]
        set(value) {
            userPreferences
                    .edit()
                    .putInt(SettingsLastStateKey, value.ordinal)
                    .apply()
        }

    override var notebookSortOrder: SortOrder
        get() {
            // Created date, descending is the default; each stored field falls back separately, so
            // with only the criteria key saved the direction still reads DESC.
            var result = SortOrder(SortCriteria.SORT_BY_CREATED_DATE, SortDirection.DESC)
            result = result.copy(
                    criteria = SortCriteria.values()[
                        userPreferences.getInt(SortCriteriaKey, result.criteria.ordinal)
                    ],
                    direction = SortDirection.values()[
                        userPreferences.getInt(SortDirectionKey, result.direction.ordinal)
                    ]
            )
            return result
        }
        set(value) {
            // Both ordinals go into one editor, so criteria and direction are written together in
            // a single apply.
            userPreferences
                    .edit()
                    .putInt(SortCriteriaKey, value.criteria.ordinal)
                    .putInt(SortDirectionKey, value.direction.ordinal)
                    .apply()
        }
}
