/*
 * Reports whether the license permits syncing, as a plain non-suspending check.
 */
package com.lormevio.notate.repository.license

interface ILicenseRepository {
    fun isSyncingPermitted(): Boolean
}
