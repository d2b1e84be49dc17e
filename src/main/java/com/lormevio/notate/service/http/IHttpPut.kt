/*
 * PUT request type that can carry a body, returned by createPutRequest.
 */
package com.lormevio.notate.service.http

interface IHttpPut : IHttpEntityEnclosingRequest
