/*
 * A request that can carry a body, which is attached through setEntity.
 */
package com.lormevio.notate.service.http

interface IHttpEntityEnclosingRequest : IHttpUriRequest {
    fun setEntity(requestEntity: IHttpEntity)
}
