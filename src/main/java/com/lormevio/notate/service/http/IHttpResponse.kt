/*
 * An executed response: its status line, its headers and its body entity. getFirstHeader returns
 * null when the header is absent.
 */
package com.lormevio.notate.service.http

import java.io.IOException

interface IHttpResponse {
    fun getStatusLine(): IStatusLine

    fun getAllHeaders(): Array<IHeader>

    fun getFirstHeader(headerName: String): IHeader?

    @Throws(IOException::class)
    fun getEntity(): IHttpEntity
}
