/*
 * Marks a wrapped HttpHead as IHttpHead; all of its behavior comes from ApacheHttpUriRequest.
 */
package com.lormevio.notate.service.http

import org.apache.http.client.methods.HttpHead

class ApacheHttpHead(httpHead: HttpHead) : ApacheHttpUriRequest(httpHead), IHttpHead
