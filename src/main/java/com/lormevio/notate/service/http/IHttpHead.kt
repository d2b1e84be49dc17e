/*
 * Marker type for HEAD requests, returned by createHeadRequest.
 */
package com.lormevio.notate.service.http

interface IHttpHead : IHttpUriRequest
