/*
 * Marks a wrapped HttpDelete as IHttpDelete; all of its behavior comes from ApacheHttpUriRequest.
 */
package com.lormevio.notate.service.http

import org.apache.http.client.methods.HttpDelete

class ApacheHttpDelete(httpDelete: HttpDelete) : ApacheHttpUriRequest(httpDelete), IHttpDelete
