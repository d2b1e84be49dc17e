/*
 * Backs the note list: keeps the current multi-note selection for OpenInTrait and turns change
 * notifications from notesRepo into a debounced UI event. Construction starts collecting those
 * changes in the view model's coroutine scope.
 */
package com.lormevio.notate.viewmodel

import androidx.lifecycle.MutableLiveData
import com.hadilq.liveevent.LiveEvent
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.model.OpenInApp
import com.lormevio.notate.model.inline.NoteId
import com.lormevio.notate.repository.openin.IOpenInRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.trait.OpenInTrait
import com.lormevio.notate.ui.core.CoroutineScopedViewModel
import com.lormevio.notate.ui.core.Event
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class NoteListViewModel(
    private val notesRepo: SupportNotesRepository,
    override val policyRepository: IPolicyRepository,
    openInRepositories: Set<IOpenInRepository>,
) : CoroutineScopedViewModel(), OpenInTrait {

    override val openInRepositories = openInRepositories

    override val openInAppsListEvent: MutableLiveData<Event<List<OpenInApp>>> = MutableLiveData()

    /**
     * Starts empty rather than null, so readers of the selection see no notes until Java sets
     * some.
     */
    override val selectedNoteIds = MutableLiveData<List<NoteId>>(emptyList())

    /**
     * LiveEvent hands each emission to observers once, so a refresh signal is not replayed to an
     * observer that attaches later.
     */
    val changes = LiveEvent<Unit>()

    init {
        subscribeOnChanges()
    }

    /**
     * Intended to be called from Java code.
     */
    @Deprecated("Use only from Java code")
    fun setSelectedNoteIds(ids: List<Long>) {
        // setValue runs synchronously and LiveData requires the main thread for it.
        selectedNoteIds.value = ids.map(::NoteId)
    }

    private fun subscribeOnChanges() = launch {
        // debounce(1000) emits only after one second without a new change; changes at 0, 400 and
        // 900 ms give one event near 1900 ms. The empty collect only drives onEach.
        notesRepo.changes
            .debounce(1000)
            .onEach { changes.postValue(Unit) }
            .collect()
    }

}
