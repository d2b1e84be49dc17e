package com.cyneren.coordinatetracker.network.urlbuilder

/**
 * Protocol and host come from the settings below, so subclasses choose only the path and the params.
 */
open class GoogleApisHttpURLBuilder(path: String, override val params: Map<String, String>) : AbstractURLBuilder(path) {
    override val protocol = System.getProperty(SETTING)?.substringBefore("://") ?: PROTOCOL
    override val host = System.getProperty(SETTING)?.substringAfter("://") ?: HOST

    companion object {
        /**
         * JVM setting that points the calls at another address, e.g. a stand-in on loopback:
         * -Dnotate.geocoding.url=http://127.0.0.1:8587
         */
        const val SETTING = "notate.geocoding.url"

        /**
         * Read when the constructor runs, like GeocodeURLBuilder.GEOCODE_URL.
         */
        var PROTOCOL = "https"
        var HOST = "maps.googleapis.com"
    }
}
