/*
 * A header name and value, read from requests and responses.
 */
package com.lormevio.notate.service.http

interface IHeader {
    fun getName(): String

    fun getValue(): String
}
