package com.lormevio.notate.service.http

import org.apache.http.client.protocol.ClientContext
import org.apache.http.impl.client.BasicCookieStore
import org.apache.http.protocol.HttpContext

/**
 * Cookies of an HttpContext are kept in its CookieStore; replacing the store
 * with an empty one clears them between requests on the same context.
 */
class ApacheHttpContext(val originHttpContext: HttpContext) : IHttpContext {
    /**
     * Other attributes stored in the context are left as they are.
     */
    override fun resetCookies() {
        originHttpContext.setAttribute(ClientContext.COOKIE_STORE, BasicCookieStore())
    }
}
