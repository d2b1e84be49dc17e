/*
 * Defines an HTTP client contract that does not depend on any one library. It builds typed
 * requests from URL strings, and it builds form fields and bodies to go with them. It then
 * executes a request, optionally with an IHttpContext that carries cookie state between calls, and
 * returns an IHttpResponse. Auth schemes are registered and credentials are set on the client. The
 * timeouts set here apply to the whole client, while IHttpUriRequest sets the same values per
 * request.
 */
package com.lormevio.notate.service.http

import java.io.IOException
import java.io.UnsupportedEncodingException

interface IHttpClient {
    fun registerNtlmAuthScheme()

    fun registerBasicAuthScheme()

    fun registerNegotiateAuthScheme()

    fun createGetRequest(url: String): IHttpGet

    fun createHeadRequest(url: String): IHttpHead

    fun createOptionsRequest(url: String): IHttpOptions

    fun createDeleteRequest(url: String): IHttpDelete

    fun createPostRequest(url: String): IHttpPost

    fun createPutRequest(url: String): IHttpPut

    fun createPatchRequest(url: String): IHttpPatch

    fun createTraceRequest(url: String): IHttpTrace

    fun createFormField(fieldName: String, fieldValue: String): IFormField

    /**
     * Can throw UnsupportedEncodingException while encoding the fields into a request body.
     */
    @Throws(UnsupportedEncodingException::class)
    fun createUrlEncodedEntity(nameValuePairs: List<IFormField>): IHttpEntity

    fun createEntity(content: ByteArray): IHttpEntity

    @Throws(IOException::class)
    fun execute(request: IHttpUriRequest): IHttpResponse

    @Throws(IOException::class)
    fun execute(request: IHttpUriRequest, context: IHttpContext): IHttpResponse

    /**
     * Reads the entity's whole content into memory and may throw IOException on a read failure.
     */
    @Throws(IOException::class)
    fun toByteArray(entity: IHttpEntity): ByteArray

    fun urlEncode(formFields: List<IFormField>): String

    fun createHttpContext(): IHttpContext

    fun setCredentials(username: String, password: String, domain: String)

    fun setConnectionTimeout(timeoutMs: Int)

    fun setSoTimeout(timeoutMs: Int)
}
