/*
 * Subclassing TypeReference fixes NotesFoldersViewModel as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.presentation.screen.folder_list.mvvm.NotesFoldersViewModel
import org.kodein.di.TypeReference

class NotesFoldersViewModelBindType : TypeReference<NotesFoldersViewModel>()
