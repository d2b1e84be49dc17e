/*
 * Gives each implementing item a nullable EwsSpecificId; IExchangeFlaggedEmail extends this
 * interface.
 */
package com.lormevio.notate.service.ews

import com.lormevio.notate.model.inline.EwsSpecificId

interface IExchangeItem {
    val ewsSpecificId: EwsSpecificId?
}
