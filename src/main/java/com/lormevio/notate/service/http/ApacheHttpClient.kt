/*
 * Implements IHttpClient on one DefaultHttpClient. Factory methods build the request, entity and
 * context wrappers, and execute unwraps a request, runs it and wraps the reply. Timeouts, auth
 * schemes and credentials are stored on the client itself, so they apply to every request executed
 * afterwards. Methods that take interface types cast them to their Apache classes.
 */
package com.lormevio.notate.service.http

import com.lormevio.notate.service.http.factory.NTLMSchemeFactory
import com.lormevio.notate.service.http.factory.SPNegoSchemeFactory

import org.apache.http.NameValuePair
import org.apache.http.auth.AuthScope
import org.apache.http.auth.NTCredentials
import org.apache.http.client.entity.UrlEncodedFormEntity
import org.apache.http.client.methods.HttpDelete
import org.apache.http.client.methods.HttpGet
import org.apache.http.client.methods.HttpHead
import org.apache.http.client.methods.HttpOptions
import org.apache.http.client.methods.HttpPost
import org.apache.http.client.methods.HttpPut
import org.apache.http.client.methods.HttpTrace
import org.apache.http.client.utils.URLEncodedUtils
import org.apache.http.entity.ByteArrayEntity
import org.apache.http.impl.auth.BasicSchemeFactory
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.message.BasicNameValuePair
import org.apache.http.params.HttpConnectionParams
import org.apache.http.protocol.BasicHttpContext
import org.apache.http.util.EntityUtils

class ApacheHttpClient(private val originHttpClient: DefaultHttpClient) : IHttpClient {

    /**
     * Copies the fields in list order and keeps duplicates; an empty list gives an empty list.
     * Both createUrlEncodedEntity and urlEncode use this, so they encode the same way.
     */
    private fun convertFormToNameValuePairs(formFields: List<IFormField>): List<NameValuePair> {
        val nameValuePairs = ArrayList<NameValuePair>(formFields.size)
        val iterator = formFields.iterator()

        while (iterator.hasNext()) {
            val field = iterator.next()
            val nameValuePair = BasicNameValuePair(field.getName(), field.getValue())
            nameValuePairs.add(nameValuePair)
        }

        return nameValuePairs
    }

    override fun createPostRequest(url: String): IHttpPost {
        return ApacheHttpPost(HttpPost(url))
    }

    override fun setConnectionTimeout(timeoutMs: Int) {
        HttpConnectionParams.setConnectionTimeout(this.originHttpClient.params, timeoutMs)
    }

    override fun setSoTimeout(timeoutMs: Int) {
        HttpConnectionParams.setSoTimeout(this.originHttpClient.params, timeoutMs)
    }

    /**
     * Auth scheme registrations are held by the client, so one call covers every later request.
     */
    override fun registerNtlmAuthScheme() {
        this.originHttpClient.authSchemes.register(AuthPolicy.NTLM, NTLMSchemeFactory())
    }

    override fun registerBasicAuthScheme() {
        this.originHttpClient.authSchemes.register(AuthPolicy.BASIC, BasicSchemeFactory())
    }

    override fun registerNegotiateAuthScheme() {
        this.originHttpClient.authSchemes.register("negotiate", SPNegoSchemeFactory())
    }

    /**
     * Sets one NTCredentials for AuthScope.ANY, so it is offered to any host, port and realm. The
     * workstation is left null.
     */
    override fun setCredentials(username: String, password: String, domain: String) {
        this.originHttpClient.credentialsProvider.setCredentials(AuthScope.ANY, NTCredentials(username, password, null, domain))
    }

    /**
     * Any entity that is not an ApacheEntity fails the cast with ClassCastException. The whole
     * body is read into memory.
     */
    override fun toByteArray(entity: IHttpEntity): ByteArray {
        return EntityUtils.toByteArray((entity as ApacheEntity).originHttpEntity)
    }

    override fun createHttpContext(): IHttpContext {
        return ApacheHttpContext(BasicHttpContext())
    }

    override fun createPutRequest(url: String): IHttpPut {
        return ApacheHttpPut(HttpPut(url))
    }

    /**
     * ByteArrayEntity is repeatable, so the same body can be sent again.
     */
    override fun createEntity(content: ByteArray): IHttpEntity {
        return ApacheEntity(ByteArrayEntity(content))
    }

    /**
     * Both arguments must come from this adapter, or the casts throw ClassCastException. Reusing
     * one context across calls keeps its state, such as cookies, between them.
     */
    override fun execute(request: IHttpUriRequest, context: IHttpContext): IHttpResponse {
        val uriRequest = request as ApacheHttpUriRequest
        val apachContext = context as ApacheHttpContext
        val httpResponse = this.originHttpClient.execute(uriRequest.originRequest, apachContext.originHttpContext)
        return ApacheHttpResponse(httpResponse)
    }

    /**
     * Unwraps the request as above and lets Apache supply its default context.
     */
    override fun execute(request: IHttpUriRequest): IHttpResponse {
        val uriRequest = request as ApacheHttpUriRequest
        val httpResponse = this.originHttpClient.execute(uriRequest.originRequest)
        return ApacheHttpResponse(httpResponse)
    }

    override fun createGetRequest(url: String): IHttpGet {
        return ApacheHttpGet(HttpGet(url))
    }

    override fun createDeleteRequest(url: String): IHttpDelete {
        return ApacheHttpDelete(HttpDelete(url))
    }

    override fun createHeadRequest(url: String): IHttpHead {
        return ApacheHttpHead(HttpHead(url))
    }

    override fun createOptionsRequest(url: String): IHttpOptions {
        return ApacheHttpOptions(HttpOptions(url))
    }

    override fun createTraceRequest(url: String): IHttpTrace {
        return ApacheHttpTrace(HttpTrace(url))
    }

    override fun createPatchRequest(url: String): IHttpPatch {
        return ApacheHttpPatch(HttpPatch(url))
    }

    /**
     * Encodes the pairs as UTF-8 form data; for example, fields a=1 and b="x y" become the body
     * a=1&b=x+y.
     */
    override fun createUrlEncodedEntity(nameValuePairs: List<IFormField>): IHttpEntity {
        val apacheNameValueParis = this.convertFormToNameValuePairs(nameValuePairs)
        return ApacheEntity(UrlEncodedFormEntity(apacheNameValueParis, "utf-8"))
    }

    override fun createFormField(fieldName: String, fieldValue: String): IFormField {
        return ApacheFormField(fieldName, fieldValue)
    }

    /**
     * Gives the same a=1&b=x+y text as a string. An empty list gives an empty string.
     */
    override fun urlEncode(form: List<IFormField>): String {
        return URLEncodedUtils.format(this.convertFormToNameValuePairs(form), "utf-8")
    }
}
