/*
 * Sends the app's logs by email, taking no arguments and returning nothing.
 */
package com.lormevio.notate.repository.logs

interface ILogsRepository {
    fun sendLogsByEmail()
}
