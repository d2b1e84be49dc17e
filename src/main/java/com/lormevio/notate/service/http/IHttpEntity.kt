/*
 * A request or response body with its content type header, which may be null, and its length. The
 * content can be read as a stream or written to an output stream.
 */
package com.lormevio.notate.service.http

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

interface IHttpEntity {
    fun getContentType(): IHeader?

    fun getContentLength(): Long

    @Throws(IOException::class)
    fun getContent(): InputStream

    fun isStreaming(): Boolean

    fun isRepeatable(): Boolean

    @Throws(IOException::class)
    fun consumeContent()

    @Throws(IOException::class)
    fun writeTo(out: OutputStream)
}
