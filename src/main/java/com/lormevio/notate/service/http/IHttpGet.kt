/*
 * Marker type for GET requests, returned by createGetRequest.
 */
package com.lormevio.notate.service.http

interface IHttpGet : IHttpUriRequest
