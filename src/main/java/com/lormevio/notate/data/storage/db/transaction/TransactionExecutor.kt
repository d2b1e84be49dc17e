/*
 * Abstracts running a suspending block as one database transaction and returning its result.
 */
package com.lormevio.notate.data.storage.db.transaction

interface TransactionExecutor {
    suspend fun <T> runInTransaction(transaction: suspend () -> T): T
}
