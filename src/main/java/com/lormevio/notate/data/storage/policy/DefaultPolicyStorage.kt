/*
 * Holds a fixed default value for each Policy subtype and hands it out by class. Construction
 * checks that every nested class of Policy has an entry, so adding a Policy subtype without a
 * default makes creating this storage throw.
 */
package com.lormevio.notate.data.storage.policy

import com.lormevio.notate.model.Policy
import com.lormevio.notate.repository.policy.IDefaultPolicyRepository

class DefaultPolicyStorage : IDefaultPolicyRepository {

    /**
     * One entry per Policy type is expected; a second entry of the same type would never be
     * returned, because lookup takes the first match.
     */
    private val policies: List<Policy> = listOf(
        Policy.PeerVerification(true),
        Policy.Sharing(true),
        Policy.Kerberos(false),
        Policy.Camera(true),
        Policy.Gallery(true),
        Policy.Microphone(true),
        Policy.GeoLocation(true),
        Policy.Tasks(true),
        Policy.FlaggedItems(true),
        Policy.Attachments(true),
        Policy.CopyTo3rdApps(true),
        Policy.PasteFrom3rdApps(true),
        Policy.OpenIn(true),
        Policy.CrashReports(true),
        Policy.LicenseKey(""),
        Policy.DefaultExchangeUrl(""),
        Policy.DefaultExchangeEmail(""),
        Policy.DefaultUsername(""),
        Policy.DefaultPassword(""),
        Policy.AutodiscoveryUrls(listOf()),
        Policy.Contacts(true),
        Policy.AllowLogging(false),
        Policy.SupportEmail(""),
        Policy.AllowFiles(false)
    )

    init {
        checkAllPoliciesHaveDefaultValue()
    }

    /**
     * first() throws if nothing matches, which the init check rules out for the nested Policy
     * classes.
     */
    override fun <T : Policy> getPolicy(clazz: Class<T>): T {
        return policies.filterIsInstance(clazz).first()
    }

    private fun checkAllPoliciesHaveDefaultValue() {
        val missingPolicies = Policy::class.nestedClasses.filter { clazz ->
            policies.none { clazz.java.isInstance(it) }
        }

        if (missingPolicies.isNotEmpty()) throw IllegalStateException("Some policies haven't any default values: $missingPolicies")
    }
}
