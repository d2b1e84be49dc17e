/*
 * Fallback configuration, chosen for non-Huawei manufacturers, that always shows the launcher
 * button.
 */
package com.lormevio.notate.activity.device_configuration

class DefaultDeviceConfiguration: IDeviceConfiguration {
    override fun needsToShowLauncherButton(): Boolean {
        return true
    }
}
