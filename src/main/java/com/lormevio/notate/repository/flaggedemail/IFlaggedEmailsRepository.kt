/*
 * Holds flagged emails behind suspending finds, save and delete, and publishes events through a
 * broadcast channel.
 */
package com.lormevio.notate.repository.flaggedemail

import com.lormevio.notate.model.FlaggedEmail
import com.lormevio.notate.model.inline.EwsId
import com.lormevio.notate.model.inline.FlaggedEmailId
import kotlinx.coroutines.channels.BroadcastChannel

interface IFlaggedEmailsRepository {
    /**
     * Each subscriber opens its own subscription and sees only events sent after it subscribed.
     */
    val eventSource: BroadcastChannel<FlaggedEmailEvent>
    suspend fun findAll(): List<FlaggedEmail>
    suspend fun findByEwsId(ewsId: EwsId): FlaggedEmail?
    suspend fun findById(id: FlaggedEmailId): FlaggedEmail?
    suspend fun save(flaggedEmail: FlaggedEmail)
    suspend fun deleteById(id: FlaggedEmailId)
}
