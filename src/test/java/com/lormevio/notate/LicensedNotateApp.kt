package com.lormevio.notate

import com.lormevio.notate.repository.license.ILicenseRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

/** The hosted app with an enterprise licence that permits syncing: for the tests of sync alone. */
class LicensedNotateApp : HostNotateApp() {
    override val kodein = Kodein.lazy {
        extend(super.kodein, allowOverride = true)
        bind<ILicenseRepository>(overrides = true) with singleton {
            object : ILicenseRepository {
                override fun isSyncingPermitted() = true
            }
        }
    }
}
