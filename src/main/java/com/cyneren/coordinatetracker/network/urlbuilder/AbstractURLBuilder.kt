/*
 * Builds a URL string from the subclass's protocol, host and params plus the fixed path.
 */
package com.cyneren.coordinatetracker.network.urlbuilder

abstract class AbstractURLBuilder(private val path: String) {

    abstract val protocol: String
    abstract val host: String
    abstract val params: Map<String, String>

    fun build(): String {
        val joinToString = params.entries.map { it.key + "=" + it.value }
            .joinToString(separator = "&")
        return "$protocol://$host$path?$joinToString"
    }
}
