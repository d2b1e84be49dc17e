/*
 * Yes-or-no checks on whether reminder notifications and intent sharing are permitted.
 */
package com.lormevio.notate.service.permissions

interface IPermissionsService {
    fun allowRemindersNotifications(): Boolean
    fun allowIntentSharing(): Boolean
}
