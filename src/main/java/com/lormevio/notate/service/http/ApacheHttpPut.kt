/*
 * A PUT request that can carry a body; setEntity comes from ApacheEntityEnclosingRequest.
 */
package com.lormevio.notate.service.http

import org.apache.http.client.methods.HttpPut

class ApacheHttpPut(httpPut: HttpPut) : ApacheEntityEnclosingRequest(httpPut), IHttpPut
