package com.cyneren.coordinatetracker.network.urlbuilder

/**
 * Protocol and host are fixed here, so subclasses choose only the path and the params.
 */
open class GoogleApisHttpURLBuilder(path: String, override val params: Map<String, String>) : AbstractURLBuilder(path) {
    override val protocol = "https"
    override val host = "maps.googleapis.com"
}
