/*
 * Turns repository change streams into LiveData for the folder list screen. One coroutine merges
 * folder and note changes, debounces them and posts a bare Unit event. Another loads sticky-note
 * smart folders and reloads them on each smart-folder change. Both run on Dispatchers.IO inside
 * viewModelScope, so they stop when the view model is cleared, and they must publish with
 * postValue.
 */
package com.lormevio.notate.presentation.screen.folder_list.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hadilq.liveevent.LiveEvent
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.db.SupportSmartFoldersRepository
import com.lormevio.notate.extension.merge
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.NBSmartFolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class NotesFoldersViewModel(
	private val foldersRepo: SupportFoldersRepository,
	private val smartFoldersRepo: SupportSmartFoldersRepository,
	private val notesRepo: SupportNotesRepository
) : ViewModel() {
	/**
	 * Carries no payload; observers only learn that something changed and must reload themselves.
	 */
	val changes = LiveEvent<Unit>()
	/**
	 * Starts as an empty list so observers get a value before the first load finishes.
	 */
	val smartFolders = MutableLiveData(listOf<NBSmartFolder>())

	init {
		viewModelScope.launch(Dispatchers.IO) {
			observeFolders()
		}
		viewModelScope.launch(Dispatchers.IO) {
			observeSmartFolders()
		}
	}

	private suspend fun observeFolders() {
		// With debounce(1000), three edits 200 ms apart post a single event about one second after
		// the last edit.
		merge(foldersRepo.changes, notesRepo.changes)
			.debounce(1000)
			.onEach { changes.postValue(Unit) }
			.collect()
	}

	private suspend fun observeSmartFolders() {
		// Loads once up front so smart folders appear without waiting for a change.
		loadSmartFolders()
		smartFoldersRepo.changes
			.onEach { loadSmartFolders() }
			.collect()
	}

	private fun loadSmartFolders() {
		val smartFoldersForUI = smartFoldersRepo.getSmartFoldersForUI(FolderClass.StickyNote)
		smartFolders.postValue(smartFoldersForUI)
	}
}
