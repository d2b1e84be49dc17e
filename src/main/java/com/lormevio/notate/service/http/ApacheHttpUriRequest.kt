/*
 * Adapts an Apache HttpClient HttpUriRequest to IHttpUriRequest by forwarding each call to the
 * wrapped originRequest, which stays public so callers can pass it on to the Apache client.
 * Headers read back are wrapped in ApacheHeader. Timeout and redirect settings are written into
 * the request's own HttpParams rather than into the client.
 */
package com.lormevio.notate.service.http

import java.net.URI

import org.apache.http.client.methods.HttpUriRequest
import org.apache.http.client.params.ClientPNames
import org.apache.http.params.CoreProtocolPNames
import org.apache.http.params.HttpConnectionParams

open class ApacheHttpUriRequest(val originRequest: HttpUriRequest) : IHttpUriRequest {

    override fun addHeader(headerName: String, headerValue: String) {
        originRequest.addHeader(headerName, headerValue)
    }

    override fun getAllHeaders(): Array<IHeader> {
        // Builds a new array on each call, wrapping every Apache Header; a request with no headers
        // yields an empty array.
        return originRequest.getAllHeaders()
                .map { ApacheHeader(it) }
                .toTypedArray()
    }

    override fun setConnectionTimeout(timeoutMs: Int) {
        // The value is in milliseconds and is stored in this request's params.
        HttpConnectionParams.setConnectionTimeout(originRequest.getParams(), timeoutMs)
    }

    override fun setSoTimeout(timeoutMs: Int) {
        HttpConnectionParams.setSoTimeout(originRequest.getParams(), timeoutMs)
    }

    override fun setHeader(headerName: String, headerValue: String) {
        originRequest.setHeader(headerName, headerValue)
    }

    override fun setHandleRedirects(handleRedirects: Boolean) {
        val requestParams = originRequest.getParams()
        requestParams.setParameter(ClientPNames.HANDLE_REDIRECTS, handleRedirects)
        // The params are set back on the request after the change, so the redirect flag is on the
        // params the request uses.
        originRequest.setParams(requestParams)
    }

    override fun getURI(): URI {
        return originRequest.getURI()
    }

    // Expect-continue is always turned off, whatever value is passed
    override fun setExpectContinue(expectContinue: Boolean) {
        originRequest.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false)
    }
}
