/*
 * A PATCH request that can carry a body; setEntity comes from ApacheEntityEnclosingRequest.
 */
package com.lormevio.notate.service.http

class ApacheHttpPatch(httpPatch: HttpPatch) : ApacheEntityEnclosingRequest(httpPatch), IHttpPatch
