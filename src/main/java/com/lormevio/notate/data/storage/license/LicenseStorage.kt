package com.lormevio.notate.data.storage.license

import com.lormevio.notate.repository.license.ILicenseRepository
import com.lormevio.notate.repository.policy.IPolicyRepository

/**
 * The enterprise licence check behind syncing. The licence key reaches the app through the
 * LicenseKey policy of policyRepository, but the rule that tells a valid key from an invalid one
 * is not part of this code, so no key, setting or date is accepted: syncing is never permitted
 * here.
 */
class LicenseStorage(
    policyRepository: IPolicyRepository
) : ILicenseRepository {

    override fun isSyncingPermitted(): Boolean = false
}
