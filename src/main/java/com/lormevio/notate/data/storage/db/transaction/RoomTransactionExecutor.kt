package com.lormevio.notate.data.storage.db.transaction

import androidx.room.RoomDatabase
import kotlinx.coroutines.runBlocking

/**
 * Whatever the block returns is returned here; if it throws, Room does not commit the transaction.
 */
class RoomTransactionExecutor(private val database: RoomDatabase) : TransactionExecutor {
    // Room transactions are blocking, so the suspending block is run to completion on the transaction thread
    override suspend fun <T> runInTransaction(transaction: suspend () -> T): T =
        database.runInTransaction<T> { runBlocking { transaction.invoke() } }
}
