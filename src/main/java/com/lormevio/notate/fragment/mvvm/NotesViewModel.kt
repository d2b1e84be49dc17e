/*
 * Relays the repository's note changes to UI observers as a LiveEvent, with collection launched in
 * viewModelScope from the constructor so it ends when the model is cleared.
 */
package com.lormevio.notate.fragment.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hadilq.liveevent.LiveEvent
import com.lormevio.notate.db.SupportNotesRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class NotesViewModel(
    private val notesRepo: SupportNotesRepository
) : ViewModel() {

    val changes = LiveEvent<Unit>()

    init {
        subscribeOnChanges()
    }

    private fun subscribeOnChanges(): Job = viewModelScope.launch(Dispatchers.IO) {
        // Changes arriving less than 1000 ms apart collapse into one event, and postValue is
        // needed because collection runs on the IO dispatcher.
        notesRepo.changes
            .debounce(1000L)
            .onEach { changes.postValue(Unit) }
            .collect()
    }

}
