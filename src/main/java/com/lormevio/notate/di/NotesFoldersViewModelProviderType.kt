/*
 * TypeReference subclass whose superclass type argument captures the NotesFoldersViewModel type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.presentation.screen.folder_list.mvvm.NotesFoldersViewModel
import org.kodein.di.TypeReference

class NotesFoldersViewModelProviderType : TypeReference<NotesFoldersViewModel>()
