/*
 * TypeReference subclass whose superclass type argument captures the NoteEditorViewModel type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.viewmodel.NoteEditorViewModel
import org.kodein.di.TypeReference

class NoteEditorViewModelProviderType : TypeReference<NoteEditorViewModel>()
