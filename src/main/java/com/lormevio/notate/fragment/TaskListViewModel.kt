/*
 * Gives the view one change signal that merges the tasks repository's change flow with the
 * flagged-email event source. It also lets the view mark a flagged email completed or not through
 * a use case. The merge starts in init and stays active until viewModelScope is cancelled.
 */
package com.lormevio.notate.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hadilq.liveevent.LiveEvent
import com.lormevio.notate.app.filemanager.usecase.CompleteFlaggedEmailUseCase
import com.lormevio.notate.db.SupportTasksRepository
import com.lormevio.notate.extension.merge
import com.lormevio.notate.model.inline.FlaggedEmailId
import com.lormevio.notate.repository.flaggedemail.IFlaggedEmailsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class TaskListViewModel(
        internal val tasksRepo: SupportTasksRepository,
        internal val flaggedEmailsRepo: IFlaggedEmailsRepository,
        private val completeFlaggedEmailUseCase: CompleteFlaggedEmailUseCase
) : ViewModel() {

    val changes = LiveEvent<Unit>()

    init {
        subscribeOnChanges()
    }

    // Emits a change notification once both sources have been quiet for a second
    private fun subscribeOnChanges() = viewModelScope.launch(Dispatchers.IO) {
        // For example, events at 0 ms and 600 ms yield one post at 1600 ms. collect() with no
        // action only keeps the flow running.
        merge(
                tasksRepo.changes,
                flaggedEmailsRepo.eventSource.asFlow()
        )
                .debounce(1_000L)
                .onEach { changes.postValue(Unit) }
                .collect()
    }

    fun completeFlaggedEmail(id: FlaggedEmailId, isCompleted: Boolean) {
        viewModelScope.launch {
            // This is fire-and-forget on viewModelScope's default dispatcher, and it is cancelled
            // if the ViewModel is cleared first.
            completeFlaggedEmailUseCase(id, isCompleted)
        }
    }

}
