/*
 * The execution context passed to execute; resetCookies clears the cookies it holds.
 */
package com.lormevio.notate.service.http

interface IHttpContext {
    fun resetCookies()
}
