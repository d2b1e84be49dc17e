/*
 * Declares a suspending query whose channel delivers batches of notebooks, each paired with its
 * change type.
 */
package com.lormevio.notate.repository.cqrs

import com.lormevio.notate.model.ChangeType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel

@ExperimentalCoroutinesApi
interface INotebooksQueryRepository {
    suspend fun query(): ReceiveChannel<List<Pair<ChangeType, Notebook>>>
}
