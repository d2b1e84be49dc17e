/*
 * Turns repository streams into LiveData for the project list screen. When the view model is
 * created it starts four separate coroutines on the IO dispatcher: one each for synchronization
 * state, flagged emails, folders and smart folders. Each runs until viewModelScope is cancelled.
 * Each publishes with postValue because it runs off the main thread. Flagged emails and smart
 * folders are read once at the start and read again after each change, while folder changes only
 * raise a Unit event.
 */
package com.lormevio.notate.presentation.screen.folder_list.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hadilq.liveevent.LiveEvent
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportSmartFoldersRepository
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.NBSmartFolder
import com.lormevio.notate.model.SynchronizationState
import com.lormevio.notate.model.TaskStatus
import com.lormevio.notate.repository.flaggedemail.IFlaggedEmailsRepository
import com.lormevio.notate.repository.synchronization.ISynchronizationRepository
import com.lormevio.notate.ui.extension.mutable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ProjectListViewModel(
    private val foldersRepo: SupportFoldersRepository,
    private val smartFoldersRepo: SupportSmartFoldersRepository,
    private val synchronizationRepository: ISynchronizationRepository,
    private val flaggedEmailsRepository: IFlaggedEmailsRepository
) : ViewModel() {


    val synchronizationState = mutable<SynchronizationState>()

    /**
     * Starts false, so the flagged email section stays hidden until the first check finishes.
     */
    val hasUncompletedFlaggedEmails: MutableLiveData<Boolean> =
        mutable(false)
    /**
     * Carries no data, so observers must reload the folders themselves when it fires.
     */
    val changes: LiveEvent<Unit> = LiveEvent()
    /**
     * Stays an empty list until loadSmartFolders posts the first result.
     */
    val smartFolders: MutableLiveData<List<NBSmartFolder>> = MutableLiveData(listOf())


    /**
     * Each stream gets its own launch, so a collector that stays suspended does not hold up the
     * others.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            observeSynchronizationState()
        }

        viewModelScope.launch(Dispatchers.IO) {
            observeFlaggedEmailEvents()
        }

        viewModelScope.launch(Dispatchers.IO) {
            observeFolders()
        }

        viewModelScope.launch(Dispatchers.IO) {
            observeSmartFolders()
        }
    }


    private suspend fun observeSynchronizationState() {
        synchronizationRepository.state.openSubscription().consumeEach { state ->
            synchronizationState.postValue(state)
        }
    }


    private suspend fun observeFlaggedEmailEvents() {

        // Checked once before listening, so the flag reflects the stored emails even if no event
        // ever arrives.
        updateFlaggedEmailSectionVisibility()

        flaggedEmailsRepository.eventSource.consumeEach {
            updateFlaggedEmailSectionVisibility()
        }
    }


    private suspend fun updateFlaggedEmailSectionVisibility() {

        val emails = flaggedEmailsRepository.findAll()
        // True if any email is not Completed; an empty list gives false.
        val hasUncompletedFlaggedEmails =
            emails.any { it.taskStatus != TaskStatus.Completed }
        this.hasUncompletedFlaggedEmails.postValue(hasUncompletedFlaggedEmails)
    }


    private suspend fun observeFolders() {
        // Changes at 0, 400 and 900 ms produce a single post, about 1900 ms after the first.
        foldersRepo.changes.debounce(1000).onEach { changes.postValue(Unit) }.collect()
    }


    private suspend fun observeSmartFolders() {
        loadSmartFolders()
        // Each change event reloads the whole list.
        smartFoldersRepo.changes.onEach { loadSmartFolders() }.collect()
    }


    private fun loadSmartFolders() {
        val smartFoldersForUI = smartFoldersRepo.getSmartFoldersForUI(FolderClass.Task)
        smartFolders.postValue(smartFoldersForUI)
    }

}
