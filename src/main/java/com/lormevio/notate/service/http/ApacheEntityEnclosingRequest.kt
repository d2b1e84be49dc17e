/*
 * Lets the POST, PUT and PATCH wrappers take an IHttpEntity as their body. setEntity adapts the
 * entity back to an Apache HttpEntity and stores it on the underlying request, so the body is sent
 * when ApacheHttpClient executes that request.
 */
package com.lormevio.notate.service.http

import java.io.InputStream
import java.io.OutputStream

import org.apache.http.Header
import org.apache.http.HttpEntity
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase
import org.apache.http.message.BasicHeader

open class ApacheEntityEnclosingRequest(httpUriRequest: HttpEntityEnclosingRequestBase) : ApacheHttpUriRequest(httpUriRequest), IHttpEntityEnclosingRequest {

    /**
     * The cast holds because the constructor accepts only HttpEntityEnclosingRequestBase. Each
     * call replaces any body set earlier.
     */
    override fun setEntity(entity: IHttpEntity) {
        (originRequest as HttpEntityEnclosingRequestBase).entity = EntityWrapper(entity)
    }

    /**
     * Wraps IHttpEntity to HttpEntity to set the Content-Encoding attribute in the header
     */
    private class EntityWrapper(private val httpEntity: IHttpEntity) : HttpEntity {

        override fun isRepeatable(): Boolean {
            return httpEntity.isRepeatable()
        }

        /**
         * Always reports that the body is not chunked; the length below comes from the wrapped
         * entity.
         */
        override fun isChunked(): Boolean {
            return false
        }

        override fun getContentLength(): Long {
            return httpEntity.getContentLength()
        }

        override fun getContentType(): Header? {
            val header = httpEntity.getContentType()
            return if (header == null) null else BasicHeader(header.getName(), header.getValue())
        }

        /**
         * Declared for every body. The wrapper compresses nothing, so the bytes written by writeTo
         * go out exactly as the wrapped entity produces them.
         */
        override fun getContentEncoding(): Header {
            return BasicHeader("Content-Encoding", "deflate")
        }

        override fun getContent(): InputStream {
            return httpEntity.getContent()
        }

        override fun writeTo(outputStream: OutputStream) {
            return httpEntity.writeTo(outputStream)
        }

        override fun isStreaming(): Boolean {
            return httpEntity.isStreaming()
        }

        override fun consumeContent() {
            return httpEntity.consumeContent()
        }
    }
}
