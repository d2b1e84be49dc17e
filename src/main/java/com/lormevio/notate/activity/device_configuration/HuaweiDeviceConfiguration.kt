package com.lormevio.notate.activity.device_configuration

// The launcher button stays hidden on Huawei devices.
class HuaweiDeviceConfiguration: IDeviceConfiguration {
    /**
     * Chosen only when Build.MANUFACTURER lowercases to "huawei".
     */
    override fun needsToShowLauncherButton() = false
}
