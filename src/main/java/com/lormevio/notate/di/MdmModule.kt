/*
 * Binds repository and service interfaces to their Android and enterprise implementations in a
 * Kodein module that also pulls in the bindings of fabricIdentifierModule. Most bindings are
 * singletons, built lazily on first request and then shared. The SQLite helper factory, database
 * path and migration use providers, so each request runs the block again. Constructor arguments
 * come from instance(), so their types must be bound in the same container.
 */
package com.lormevio.notate.di

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.solmetro.gd.factories.AndroidLocalDbStorage
import com.lormevio.notate.data.storage.authorization.AuthorizationStorage
import com.lormevio.notate.data.storage.db.migration.Migration_15_16
import com.lormevio.notate.data.storage.email.AndroidEmailStorage
import com.lormevio.notate.data.storage.filesystem.AndroidFileSystemStorage
import com.lormevio.notate.data.storage.http.EnterpriseHttpStorage
import com.lormevio.notate.data.storage.license.LicenseStorage
import com.lormevio.notate.data.storage.mdm.EnterpriseMdmLifecycleRepository
import com.lormevio.notate.data.storage.policy.PolicyStorage
import com.lormevio.notate.repository.authorizaton.IAuthorizationRepository
import com.lormevio.notate.repository.db.ILocalDbRepository
import com.lormevio.notate.repository.email.IEmailRepository
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.http.IHttpRepository
import com.lormevio.notate.repository.license.ILicenseRepository
import com.lormevio.notate.repository.mdm.IMdmLifecycleListener
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.service.permissions.DefaultPermissionsService
import com.lormevio.notate.service.permissions.IPermissionsService
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

val mdmModule = Kodein.Module(
    name = "MdmModule"
) {
    import(fabricIdentifierModule)

    bind<IMdmLifecycleListener>() with singleton {
        EnterpriseMdmLifecycleRepository()
    }

    // Shares the single PolicyStorage with the HTTP storage below; declaration order does not
    // matter because bindings resolve lazily.
    bind<ILicenseRepository>() with singleton {
        LicenseStorage(policyRepository = instance())
    }

    bind<IHttpRepository>() with singleton {
        EnterpriseHttpStorage(policyRepository = instance())
    }

    bind<IPermissionsService>() with singleton {
        DefaultPermissionsService()
    }

    // Context and the default policy repository must be resolvable in the container, or the first
    // request for policies fails.
    bind<IPolicyRepository>() with singleton {
        PolicyStorage(
            context = instance(),
            defaultPolicyRepository = instance(),
        )
    }

    bind<IFileSystemRepository>() with singleton {
        AndroidFileSystemStorage(
            context = instance(),
            authority = instance(),
        )
    }

    // Receives the singleton file-system storage bound above through the parameter named
    // IFileSystemRepository.
    bind<ILocalDbRepository>() with singleton {
        AndroidLocalDbStorage(
            IFileSystemRepository = instance(),
        )
    }

    bind<IEmailRepository>() with singleton {
        AndroidEmailStorage(
            context = instance(),
            authority = instance(),
        )
    }

    bind<SupportSQLiteOpenHelper.Factory>() with provider {
        FrameworkSQLiteOpenHelperFactory()
    }

    // Tagged so it does not clash with other String bindings; the path is recomputed from Context
    // on every request.
    bind<String>(tag = DiTag.DatabaseFile) with provider {
        instance<Context>()
            .getDatabasePath("notate.sqlite3")
            .absolutePath
    }

    bind<IAuthorizationRepository>() with singleton {
        AuthorizationStorage()
    }

    // Adds to the container's set of Migration bindings, letting a consumer receive every
    // registered migration together.
    bind<Migration>(tag = null).inSet() with provider {
        Migration_15_16()
    }
}
