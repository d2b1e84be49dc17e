/*
 * PATCH request type; it extends IHttpPost, so a PATCH request is accepted wherever a POST is.
 */
package com.lormevio.notate.service.http

interface IHttpPatch : IHttpPost
