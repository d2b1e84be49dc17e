/*
 * Subclassing TypeReference fixes NoteListViewModel as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.viewmodel.NoteListViewModel
import org.kodein.di.TypeReference

class NoteListViewModelBindType : TypeReference<NoteListViewModel>()
