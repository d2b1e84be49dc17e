/*
 * Holds the auth scheme names NTLM, Digest and Basic as string constants.
 */
package com.lormevio.notate.service.http

interface AuthPolicy {
    companion object {
        val NTLM = "NTLM"
        val DIGEST = "Digest"
        val BASIC = "Basic"

    }
}
