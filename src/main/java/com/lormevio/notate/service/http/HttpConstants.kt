/*
 * Shared constants for the Content-Type header name and the default content charset.
 */
package com.lormevio.notate.service.http

interface HttpConstants  {
    companion object {
        val CONTENT_TYPE = "Content-Type"
        val DEFAULT_CONTENT_CHARSET = "ISO-8859-1"
    }

}
