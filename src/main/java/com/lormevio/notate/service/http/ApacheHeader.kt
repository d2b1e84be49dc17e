/*
 * Exposes an Apache Header's name and value through IHeader by direct delegation.
 */
package com.lormevio.notate.service.http

import org.apache.http.Header

class ApacheHeader(private val originHeader: Header) : IHeader {
    override fun getName(): String {
        return originHeader.name
    }

    override fun getValue(): String {
        return originHeader.value
    }
}
