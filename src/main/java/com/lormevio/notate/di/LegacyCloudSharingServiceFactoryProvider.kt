/*
 * Builds a LegacyCloudSharingServiceFactory when Kodein invokes this binding function, and
 * resolves its three constructor arguments from the container. Each argument comes from an
 * untagged lookup keyed by one of the type tokens in this package.
 */
package com.lormevio.notate.di

import com.lormevio.notate.service.factories.LegacyCloudSharingServiceFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

// Builds a LegacyCloudSharingServiceFactory from instances resolved through the Kodein container
internal object LegacyCloudSharingServiceFactoryProvider : (NoArgSimpleBindingKodein<out Any?>) -> LegacyCloudSharingServiceFactory {

    /**
     * The di receiver must also implement DKodeinAware, or the cast throws. Each lookup passes a
     * null tag, so only untagged bindings match.
     */
    override fun invoke(di: NoArgSimpleBindingKodein<out Any?>): LegacyCloudSharingServiceFactory {
        // The arguments are positional and run in the order Context, SupportFoldersRepository,
        // IHttpRepository.
        return LegacyCloudSharingServiceFactory(
            (di as DKodeinAware).dkodein.Instance(TT(LegacyCloudContextTypeReference()), null),
            (di as DKodeinAware).dkodein.Instance(TT(LegacyCloudSupportFoldersRepositoryTypeReference()), null),
            (di as DKodeinAware).dkodein.Instance(TT(LegacyCloudHttpRepositoryTypeReference()), null),
        )
    }
}
