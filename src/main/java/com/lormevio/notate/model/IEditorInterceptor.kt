/*
 * Declares one callback, onNoteSaved, which receives the saved note's Long id.
 */
package com.lormevio.notate.model

interface IEditorInterceptor {

  fun onNoteSaved(noteId: Long)
}
