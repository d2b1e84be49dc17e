/*
 * TypeReference subclass whose superclass type argument captures the NoteListViewModel type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.viewmodel.NoteListViewModel
import org.kodein.di.TypeReference

class NoteListViewModelProviderType : TypeReference<NoteListViewModel>()
