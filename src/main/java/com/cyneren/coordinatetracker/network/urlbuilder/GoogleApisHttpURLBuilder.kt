package com.cyneren.coordinatetracker.network.urlbuilder

/**
 * Protocol and host come from the settings below, so subclasses choose only the path and the params.
 */
open class GoogleApisHttpURLBuilder(path: String, override val params: Map<String, String>) : AbstractURLBuilder(path) {
    override val protocol = PROTOCOL
    override val host = HOST

    companion object {
        /**
         * Read when the constructor runs, like GeocodeURLBuilder.GEOCODE_URL; a run can point them
         * at a stand-in, e.g. "http" and "127.0.0.1:8089".
         */
        var PROTOCOL = "https"
        var HOST = "maps.googleapis.com"
    }
}
