package com.lormevio.notate.repository.deviceconfiguration

import com.lormevio.notate.model.FormFactor

/**
 * shortDetails is free text, so callers should not parse values from it.
 */
interface IDeviceConfigurationRepository {
    val formFactor: FormFactor
    val shortDetails: String
}
