/*
 * Marker type for DELETE requests, returned by createDeleteRequest.
 */
package com.lormevio.notate.service.http

interface IHttpDelete : IHttpUriRequest
