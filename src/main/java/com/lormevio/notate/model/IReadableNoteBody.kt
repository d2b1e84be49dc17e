/*
 * A read-only note body that exposes its content as one String, data.
 */
package com.lormevio.notate.model

interface IReadableNoteBody {
    val data: String
}
