/*
 * Serves the "negotiate" scheme with Apache's NTLMScheme driven by JCIFSNegoEngine, as
 * ApacheHttpFactory registers it; each call makes a new engine.
 */
package com.lormevio.notate.service.http.factory

import org.apache.http.auth.AuthScheme
import org.apache.http.auth.AuthSchemeFactory
import org.apache.http.impl.auth.NTLMScheme
import org.apache.http.params.HttpParams

class SPNegoSchemeFactory : AuthSchemeFactory {
    override fun newInstance(params: HttpParams): AuthScheme {
        return NTLMScheme(JCIFSNegoEngine())
    }
}
