/*
 * Wraps an Apache StatusLine as IStatusLine, returning its status code and reason phrase
 * unchanged.
 */
package com.lormevio.notate.service.http

import org.apache.http.StatusLine

class ApacheStatusLine(private val originStatusLine: StatusLine) : IStatusLine {

    override fun getReasonPhrase(): String {
        return originStatusLine.getReasonPhrase()
    }

    override fun getStatusCode(): Int {
        return originStatusLine.getStatusCode()
    }
}
