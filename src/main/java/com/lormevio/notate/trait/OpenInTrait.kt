/*
 * Lets a coroutine-scoped holder offer the selected notes to other apps and hand them to the
 * chosen one. openIn gathers the apps of every repository the copy policy permits and posts them
 * as one event, and openInWith then sends the notes through the repository whose channel matches
 * the picked app.
 */
package com.lormevio.notate.trait

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lormevio.notate.model.IBooleanPolicy
import com.lormevio.notate.model.OpenInApp
import com.lormevio.notate.model.Policy
import com.lormevio.notate.model.SecureStatus
import com.lormevio.notate.model.inline.NoteId
import com.lormevio.notate.repository.openin.IOpenInRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.ui.core.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

interface OpenInTrait: CoroutineScope {

    val openInAppsListEvent: MutableLiveData<Event<List<OpenInApp>>>
    val openInRepositories: Set<IOpenInRepository>

    val policyRepository: IPolicyRepository
    val selectedNoteIds: LiveData<List<NoteId>>

    fun openIn(): Job = launch {
        // Both methods throw if selectedNoteIds holds no value yet.
        val noteIds = selectedNoteIds.value!!
        val copyToPolicy = policyRepository.getPolicy(Policy.CopyTo3rdApps::class.java) as IBooleanPolicy

        // Insecure channels are only offered when copying to 3rd-party apps is allowed
        openInRepositories
            .filter { copyToPolicy.isEnabled || it.channel.secureStatus == SecureStatus.Secure }
            .map { it.getAvailableApps(noteIds) }
            .flatten()
            .apply {
                // An empty merge posts no event at all.
                if (isNotEmpty()) openInAppsListEvent.postValue(Event(this))
            }
    }

    fun openInWith(app: OpenInApp): Job = launch {
        // Throws if no repository has the app's channel.
        openInRepositories
            .first { it.channel == app.channel }
            .openIn(selectedNoteIds.value!!, app)
    }
}
