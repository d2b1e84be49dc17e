/*
 * Exposes a single read-only Boolean, isEnabled, for implementers to supply.
 */
package com.lormevio.notate.model

interface IBooleanPolicy {
    val isEnabled: Boolean
}
