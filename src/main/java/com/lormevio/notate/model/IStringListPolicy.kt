/*
 * Exposes a read-only List of Strings as value for implementers to supply.
 */
package com.lormevio.notate.model

interface IStringListPolicy {
    val value: List<String>
}
