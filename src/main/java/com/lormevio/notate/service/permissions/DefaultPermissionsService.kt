/*
 * Grants every permission, so reminder notifications and intent sharing are always allowed for any
 * caller.
 */
package com.lormevio.notate.service.permissions

class DefaultPermissionsService : IPermissionsService {
    override fun allowRemindersNotifications(): Boolean {
        return true
    }

    override fun allowIntentSharing(): Boolean {
        return true
    }
}
