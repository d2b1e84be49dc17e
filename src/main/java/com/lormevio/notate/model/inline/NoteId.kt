/*
 * Data class that wraps a long note identifier as a LocalId.
 */
package com.lormevio.notate.model.inline

data class NoteId(override val value: Long): LocalId
