/*
 * Holds the state of the note editor: the id of the note being edited, a one-item selection list
 * derived from it for OpenInTrait, and a geolocation flag loaded from the policy repository. The
 * id arrives from Java through setCurrentNoteId and flows into the selection.
 */
package com.lormevio.notate.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lormevio.notate.model.OpenInApp
import com.lormevio.notate.model.Policy
import com.lormevio.notate.model.inline.NoteId
import com.lormevio.notate.repository.openin.IOpenInRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.trait.OpenInTrait
import com.lormevio.notate.ui.core.CoroutineScopedViewModel
import com.lormevio.notate.ui.core.Event
import com.lormevio.notate.ui.extension.post
import kotlinx.coroutines.launch

class NoteEditorViewModel(
    override val policyRepository: IPolicyRepository,
    openInRepositories: Set<IOpenInRepository>,
) : CoroutineScopedViewModel(), OpenInTrait {

    override val openInRepositories = openInRepositories

    val noteId = MutableLiveData<NoteId>()

    override val openInAppsListEvent: MutableLiveData<Event<List<OpenInApp>>> = MutableLiveData()

    override val selectedNoteIds = MutableLiveData<List<NoteId>>()

    val isGeoLocationEnabled = MutableLiveData<Boolean>()

    init {
        // Each new id replaces the selection with a single-element list holding just that note.
        noteId.observeForever { selectedNoteIds.value = listOf(it) }

        launch {
            // The policy is read once, in the view model's coroutine scope, so the flag stays
            // unset until that lookup returns.
            isGeoLocationEnabled.post(policyRepository.getPolicy(Policy.GeoLocation::class.java).isEnabled)
        }
    }

    /**
     * Intended to be called from Java code.
     */
    @Deprecated("Use only from Java code")
    fun setCurrentNoteId(id: Long) {
        // postValue can be called from any thread, but the value is delivered later on the main
        // thread, so noteId and the selection do not change before this call returns.
        noteId.postValue(NoteId(id))
    }
}
