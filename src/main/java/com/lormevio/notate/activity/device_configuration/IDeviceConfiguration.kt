/*
 * Per-device behaviour flags; DeviceConfigurationChooser supplies the implementation that matches
 * the device manufacturer.
 */
package com.lormevio.notate.activity.device_configuration

interface IDeviceConfiguration {
    fun needsToShowLauncherButton(): Boolean
}
