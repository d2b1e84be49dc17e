/*
 * Apache request class for the PATCH method, which can carry a body. The URI can be given as a URI
 * or as a string.
 */
package com.lormevio.notate.service.http

import java.net.URI

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase

class HttpPatch() : HttpEntityEnclosingRequestBase() {

    constructor(uri: URI) : this() {
        this.setURI(uri)
    }

    constructor(uri: String) : this() {
        // URI.create throws IllegalArgumentException if the string is not a valid URI.
        this.setURI(URI.create(uri))
    }

    override fun getMethod(): String {
        return HttpPatch.Companion.METHOD_NAME
    }

    companion object {

        val METHOD_NAME = "PATCH"
    }

}
