/*
 * The common request contract: adding and setting headers, timeouts per request in milliseconds,
 * redirect handling, expect-continue and the target URI.
 */
package com.lormevio.notate.service.http

import java.net.URI

interface IHttpUriRequest {
    fun addHeader(headerName: String, headerValue: String)

    fun getAllHeaders(): Array<IHeader>

    fun setConnectionTimeout(timeoutMs: Int)

    fun setSoTimeout(timeoutMs: Int)

    fun setHeader(headerName: String, headerValue: String)

    fun setHandleRedirects(handleRedirects: Boolean)

    fun getURI(): URI

    fun setExpectContinue(expectContinue: Boolean)
}
