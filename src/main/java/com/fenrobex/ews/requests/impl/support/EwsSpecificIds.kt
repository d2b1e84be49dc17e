@file:JvmName("EwsSpecificIds")

package com.fenrobex.ews.requests.impl.support

import com.lormevio.notate.model.inline.EwsSpecificId

/**
 * The EWSId of an EwsSpecificId, for Java code, which can't call the getters of its inline-class
 * properties.
 */
fun toEWSId(id: EwsSpecificId): EWSId = EWSId(id.id.value, id.changeKey.value)
