package com.lormevio.notate.repository.deviceconfiguration

import com.lormevio.notate.model.FormFactor

/**
 * getShortDetails returns free text, so callers should not parse values from it.
 */
interface IDeviceConfigurationRepository {
    fun getFormFactor(): FormFactor
    fun getShortDetails(): String
}
