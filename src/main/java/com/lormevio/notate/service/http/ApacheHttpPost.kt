/*
 * A POST request that can carry a body; setEntity comes from ApacheEntityEnclosingRequest.
 */
package com.lormevio.notate.service.http

import org.apache.http.client.methods.HttpPost

class ApacheHttpPost(httpPost: HttpPost) : ApacheEntityEnclosingRequest(httpPost), IHttpPost
