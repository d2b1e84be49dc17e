/*
 * Builds Apache NTLM auth schemes that use JCIFSEngine; ApacheHttpFactory registers this under
 * AuthPolicy.NTLM, and each call makes a new engine.
 */
package com.lormevio.notate.service.http.factory

import org.apache.http.auth.AuthScheme
import org.apache.http.auth.AuthSchemeFactory
import org.apache.http.impl.auth.NTLMScheme
import org.apache.http.params.HttpParams

class NTLMSchemeFactory : AuthSchemeFactory {
    override fun newInstance(httpParams: HttpParams): AuthScheme {
        return NTLMScheme(JCIFSEngine())
    }
}
