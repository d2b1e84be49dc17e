/*
 * POST request type that can carry a body, returned by createPostRequest.
 */
package com.lormevio.notate.service.http

interface IHttpPost : IHttpEntityEnclosingRequest
