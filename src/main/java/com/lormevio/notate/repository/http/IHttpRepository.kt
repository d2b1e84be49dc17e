/*
 * Creates an HTTP client from the given credentials for service-layer requests.
 */
package com.lormevio.notate.repository.http

import com.lormevio.notate.model.HttpCredentials
import com.lormevio.notate.service.http.IHttpClient

interface IHttpRepository {
    fun createHttpClient(credentials: HttpCredentials): IHttpClient
}
