/*
 * Exposes a single read-only String as value for implementers to supply.
 */
package com.lormevio.notate.model

interface IStringPolicy {
    val value: String
}
