/*
 * Marker type for TRACE requests, returned by createTraceRequest.
 */
package com.lormevio.notate.service.http

interface IHttpTrace : IHttpUriRequest
