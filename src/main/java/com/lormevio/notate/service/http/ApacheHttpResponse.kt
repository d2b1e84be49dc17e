/*
 * Wraps an Apache HttpResponse so that callers read its status, headers and body through the
 * I-interfaces. Each call builds new wrappers around the Apache objects.
 */
package com.lormevio.notate.service.http

import org.apache.http.HttpResponse

class ApacheHttpResponse(private val originHttpResponse: HttpResponse) : IHttpResponse {
    /**
     * Copies the headers in response order, one ApacheHeader each; a response with no headers
     * gives an empty array.
     */
    override fun getAllHeaders(): Array<IHeader> {
        val originHeaders = originHttpResponse.allHeaders
        val headers = ArrayList<IHeader>(originHeaders.size)
        val size = originHeaders.size

        for (index in 0..size - 1) {
            val header = originHeaders[index]
            val apacheHeader = ApacheHeader(header)
            headers.add(apacheHeader)
        }

        return headers.toTypedArray()
    }

    override fun getEntity(): IHttpEntity {
        return ApacheEntity(originHttpResponse.entity)
    }

    /**
     * Returns null when the response lacks that header.
     */
    override fun getFirstHeader(headerName: String): IHeader? {
        val httpHeader = originHttpResponse.getFirstHeader(headerName)
        return if (httpHeader != null) ApacheHeader(httpHeader) else null
    }

    override fun getStatusLine(): IStatusLine {
        return ApacheStatusLine(originHttpResponse.statusLine)
    }
}
