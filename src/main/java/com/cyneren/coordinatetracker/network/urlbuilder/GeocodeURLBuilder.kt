/*
 * Points the Google APIs builder at the geocode JSON path, read from GEOCODE_URL at construction.
 */
package com.cyneren.coordinatetracker.network.urlbuilder

class GeocodeURLBuilder constructor(params: Map<String, String>)   :
    GoogleApisHttpURLBuilder(GEOCODE_URL, params) {
    companion object {
        var GEOCODE_URL = "/maps/api/geocode/json"
    }
}
