/*
 * Marker type for OPTIONS requests, returned by createOptionsRequest.
 */
package com.lormevio.notate.service.http

interface IHttpOptions : IHttpUriRequest
