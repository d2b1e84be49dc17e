/*
 * Subclassing TypeReference fixes NoteEditorViewModel as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.viewmodel.NoteEditorViewModel
import org.kodein.di.TypeReference

class NoteEditorViewModelBindType : TypeReference<NoteEditorViewModel>()
