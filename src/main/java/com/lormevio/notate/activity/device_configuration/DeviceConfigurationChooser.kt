/*
 * Chooses the device configuration from the manufacturer name, giving Huawei devices their own
 * variant and every other manufacturer the default.
 */
package com.lormevio.notate.activity.device_configuration

import android.os.Build
import java.util.Locale

class DeviceConfigurationChooser {
    companion object {
        // Picks the configuration by manufacturer; evaluated anew on every access
        val deviceConfiguration: IDeviceConfiguration
            get() = lazy {
                // Lowercasing with Locale.ROOT lets "HUAWEI" or "Huawei" match whatever the device
                // locale is.
                when(Build.MANUFACTURER.lowercase(Locale.ROOT)) {
                    "huawei" -> HuaweiDeviceConfiguration()
                    else -> DefaultDeviceConfiguration()
                }
            }.value
    }
}
