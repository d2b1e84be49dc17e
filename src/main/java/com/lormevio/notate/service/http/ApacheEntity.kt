/*
 * Adapts an Apache HttpEntity to IHttpEntity by forwarding each call unchanged to the wrapped
 * entity. The wrapped entity stays public so that ApacheHttpClient.toByteArray can read it
 * directly.
 */
package com.lormevio.notate.service.http

import java.io.InputStream
import java.io.OutputStream

import org.apache.http.HttpEntity

class ApacheEntity(val originHttpEntity: HttpEntity) : IHttpEntity {
    /**
     * Returns null when the entity has no Content-Type; otherwise it wraps that header.
     */
    override fun getContentType(): IHeader? {
        return if (originHttpEntity.contentType != null)
            ApacheHeader(originHttpEntity.contentType)
        else
            null
    }

    override fun getContent(): InputStream {
        return originHttpEntity.content
    }

    override fun isStreaming(): Boolean {
        return originHttpEntity.isStreaming
    }

    override fun isRepeatable(): Boolean {
        return originHttpEntity.isRepeatable
    }

    override fun writeTo(out: OutputStream) {
        return originHttpEntity.writeTo(out)
    }

    override fun getContentLength(): Long {
        return originHttpEntity.contentLength
    }

    override fun consumeContent() {
        return originHttpEntity.consumeContent()
    }

}
