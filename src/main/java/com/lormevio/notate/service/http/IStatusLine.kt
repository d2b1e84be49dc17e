/*
 * The status code and reason phrase of a response, read through getStatusLine.
 */
package com.lormevio.notate.service.http

interface IStatusLine {
    fun getReasonPhrase(): String

    fun getStatusCode(): Int
}
