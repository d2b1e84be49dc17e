/*
 * Reports facts about the device, read from resources, the package manager and Build constants.
 * One property says whether the tablet layout applies, and the other gives a short multi-line
 * block with the app version, OS release and model. Both are recomputed on every read.
 */
package com.lormevio.notate.data.storage.deviceconfiguration

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.lormevio.notate.data.R
import com.lormevio.notate.model.FormFactor
import com.lormevio.notate.repository.deviceconfiguration.IDeviceConfigurationRepository

class DeviceConfigurationStorage(
    private val context: Context,
) : IDeviceConfigurationRepository {
    override val formFactor: FormFactor
        get() {
            // The resource text is parsed with toBoolean, so only "true" in any letter case gives
            // Tablet. Any other text, such as "yes", gives Phone.
            with(this.context.getString(R.string.is_tablet)) {
                return if (this.toBoolean()) {
                    FormFactor.Tablet
                } else {
                    FormFactor.Phone
                }
            }
        }

    override val shortDetails: String
        get() {
            val stringBuilder = StringBuilder()
            try {
                val packageInfo =
                    context.packageManager.getPackageInfo(context.packageName, 0)
                // The three leading newlines set the block apart from text placed before it, and
                // the last line has no trailing newline.
                stringBuilder.append("\n\n\n")
                stringBuilder.append("App Version: ")
                stringBuilder.append(packageInfo.versionName)
                stringBuilder.append("\n")

                stringBuilder.append("Android Version: ")
                stringBuilder.append(Build.VERSION.RELEASE)
                stringBuilder.append("\n")

                stringBuilder.append("Device Model: ")
                stringBuilder.append(Build.MODEL)
            } catch (ex: PackageManager.NameNotFoundException) {
                stringBuilder.append("Can't retrieve the short details")
            }
            return stringBuilder.toString()
        }
}
