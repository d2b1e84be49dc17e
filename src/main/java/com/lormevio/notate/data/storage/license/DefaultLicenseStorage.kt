/*
 * Answers the license repository with a fixed value, so syncing is always permitted.
 */
package com.lormevio.notate.data.storage.license

import com.lormevio.notate.repository.license.ILicenseRepository

class DefaultLicenseStorage : ILicenseRepository {

    private val isSyncingPermitted = true

    override fun isSyncingPermitted() = isSyncingPermitted
}
