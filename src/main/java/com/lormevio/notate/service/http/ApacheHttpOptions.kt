/*
 * Marks a wrapped HttpOptions as IHttpOptions; all of its behavior comes from
 * ApacheHttpUriRequest.
 */
package com.lormevio.notate.service.http

import org.apache.http.client.methods.HttpOptions

class ApacheHttpOptions(httpOptions: HttpOptions) : ApacheHttpUriRequest(httpOptions), IHttpOptions
