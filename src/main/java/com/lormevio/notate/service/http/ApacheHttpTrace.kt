/*
 * Marks a wrapped HttpTrace as IHttpTrace; all of its behavior comes from ApacheHttpUriRequest.
 */
package com.lormevio.notate.service.http

import org.apache.http.client.methods.HttpTrace

class ApacheHttpTrace(httpTrace: HttpTrace) : ApacheHttpUriRequest(httpTrace), IHttpTrace
