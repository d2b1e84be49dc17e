/*
 * Exposes a folder's EWS id, which may be null.
 */
package com.lormevio.notate.service.ews

interface IExchangeFolder {
    val ewsId: String?
}
