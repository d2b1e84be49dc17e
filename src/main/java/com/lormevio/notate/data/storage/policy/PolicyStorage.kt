/*
 * Reads policies from the app restrictions set through Android's RestrictionsManager and falls
 * back to the defaults from IDefaultPolicyRepository. String policies are taken only when their
 * key is present, while boolean ones read their key with the stored default as fallback. Any
 * policy type without a case here, and any absent string key, resolves to its default. getPolicies
 * emits a single empty set, so actual values come only through getPolicy.
 */
package com.lormevio.notate.data.storage.policy

import android.content.Context
import android.content.RestrictionsManager
import com.lormevio.notate.model.Policy
import com.lormevio.notate.repository.policy.IDefaultPolicyRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class PolicyStorage(
        private val context: Context,
        private val defaultPolicyRepository: IDefaultPolicyRepository
) : IPolicyRepository {

    /**
     * Emits one empty set and completes; it does not reflect the restrictions.
     */
    override fun getPolicies(): Flow<Set<Policy>> {
        return flowOf(setOf())
    }

    /**
     * The when builds the Policy class it matched on, so the unchecked cast to T holds as long as
     * each case keeps building its own class.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun <T : Policy> getPolicy(clazz: Class<T>): T {
        // Restrictions are read fresh on every call, so a change to them shows up on the next
        // lookup.
        val restrictionsManager = context.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
        val restrictions = restrictionsManager.applicationRestrictions
        // Cases that yield null, from an absent string key or the else branch, are replaced by the
        // default for clazz.
        return (when (clazz) {
            // A missing key gives null and falls through to the default; a present key is used as
            // given.
            Policy.LicenseKey::class.java -> restrictions.getString("licensingKey")?.let { Policy.LicenseKey(it) }
            Policy.DefaultExchangeEmail::class.java -> restrictions.getString("userEmail")?.let { Policy.DefaultExchangeEmail(it) }
            Policy.DefaultUsername::class.java -> restrictions.getString("userNamePrefill")?.let { Policy.DefaultUsername(it) }
            // The value is split on semicolons, e.g. "a;b" gives the list [a, b].
            Policy.AutodiscoveryUrls::class.java -> restrictions.getString("autodiscoveryURLs")?.let { Policy.AutodiscoveryUrls(it.split(";")) }
            Policy.DefaultExchangeUrl::class.java -> restrictions.getString("exchangeURL")?.let { Policy.DefaultExchangeUrl(it) }
            // Boolean keys pass the stored default as getBoolean's fallback, so an absent key
            // yields that default rather than false.
            Policy.Sharing::class.java -> Policy.Sharing(restrictions.getBoolean(
                    "allowSharing",
                    defaultPolicyRepository.getPolicy(Policy.Sharing::class.java).isEnabled
            ))
            Policy.Camera::class.java -> Policy.Camera(restrictions.getBoolean(
                    "allowCamera",
                    defaultPolicyRepository.getPolicy(Policy.Camera::class.java).isEnabled
            ))
            Policy.AllowFiles::class.java -> Policy.AllowFiles(restrictions.getBoolean(
                    "allowFiles",
                    defaultPolicyRepository.getPolicy(Policy.AllowFiles::class.java).isEnabled
            ))
            Policy.Gallery::class.java -> Policy.Gallery(restrictions.getBoolean(
                    "allowGallery",
                    defaultPolicyRepository.getPolicy(Policy.Gallery::class.java).isEnabled
            ))
            Policy.Microphone::class.java -> Policy.Microphone(restrictions.getBoolean(
                    "allowVoiceRecordings",
                    defaultPolicyRepository.getPolicy(Policy.Microphone::class.java).isEnabled
            ))
            Policy.Attachments::class.java -> Policy.Attachments(restrictions.getBoolean(
                    "allowAttachments",
                    defaultPolicyRepository.getPolicy(Policy.Attachments::class.java).isEnabled
            ))
            Policy.Tasks::class.java -> Policy.Tasks(restrictions.getBoolean(
                    "allowTasks",
                    defaultPolicyRepository.getPolicy(Policy.Tasks::class.java).isEnabled
            ))
            Policy.GeoLocation::class.java -> Policy.GeoLocation(restrictions.getBoolean(
                    "allowGeoTag",
                    defaultPolicyRepository.getPolicy(Policy.GeoLocation::class.java).isEnabled
            ))
            // The restriction key disables rather than allows, so both the fallback and the result
            // are negated: with a default of enabled, the fallback is false and an absent key
            // gives PeerVerification(true), while disablePeerVerification set true gives
            // PeerVerification(false).
            Policy.PeerVerification::class.java -> Policy.PeerVerification(!restrictions.getBoolean(
                    "disablePeerVerification",
                    !defaultPolicyRepository.getPolicy(Policy.PeerVerification::class.java).isEnabled
            ))
            Policy.CrashReports::class.java -> Policy.CrashReports(restrictions.getBoolean(
                    "allowCrashReports",
                    defaultPolicyRepository.getPolicy(Policy.CrashReports::class.java).isEnabled
            ))
            else -> null
        } ?: defaultPolicyRepository.getPolicy(clazz)) as T
    }
}
