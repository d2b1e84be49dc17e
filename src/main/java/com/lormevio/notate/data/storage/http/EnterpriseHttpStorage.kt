/*
 * Creates an HTTP client for the given credentials, using the peer verification policy to decide
 * whether the client skips peer verification.
 */
package com.lormevio.notate.data.storage.http

import com.lormevio.notate.model.HttpCredentials
import com.lormevio.notate.model.IBooleanPolicy
import com.lormevio.notate.model.Policy
import com.lormevio.notate.repository.http.IHttpRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.service.http.IHttpClient
import com.lormevio.notate.service.http.factory.ApacheHttpFactory
import kotlinx.coroutines.runBlocking

class EnterpriseHttpStorage constructor(
    private val policyRepository: IPolicyRepository
) : IHttpRepository {

    override fun createHttpClient(credentials: HttpCredentials): IHttpClient {
        // runBlocking holds the calling thread until the policy is read. The cast assumes a
        // boolean policy, and an enabled policy keeps verification on, so isEnabled true gives
        // disablePeerVerification false.
        val disablePeerVerification = runBlocking {
            (policyRepository.getPolicy(Policy.PeerVerification::class.java) as IBooleanPolicy).isEnabled.not()
        }

        return ApacheHttpFactory().createHttpClient(
            disablePeerVerification,
            credentials.userName,
            credentials.password,
            credentials.domainName
        )
    }
}
