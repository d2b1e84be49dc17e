/*
 * Wraps a single string in a data class with value-based equality.
 */
package com.lormevio.notate.model.inline

data class Authority(val value: String)
