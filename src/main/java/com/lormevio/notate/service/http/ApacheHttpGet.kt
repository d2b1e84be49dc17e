/*
 * Marks a wrapped HttpGet as IHttpGet; all of its behavior comes from ApacheHttpUriRequest.
 */
package com.lormevio.notate.service.http

import org.apache.http.client.methods.HttpGet

class ApacheHttpGet(httpGet: HttpGet) : ApacheHttpUriRequest(httpGet), IHttpGet
