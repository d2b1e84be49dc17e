/*
 * Inline wrapper that types a change key string, usually represented as a plain String at runtime.
 */
package com.lormevio.notate.model.inline

inline class ChangeKey(val value: String)
