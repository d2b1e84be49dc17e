/*
 * A minimal read-only note view that exposes only a Long id and a name.
 */
package com.lormevio.notate.model

interface IReadableNote {
    val id: Long
    val name: String
}
