/*
 * Inline wrapper that types an EWS id string, usually a plain String at runtime.
 */
package com.lormevio.notate.model.inline

inline class EwsId(val value: String)
