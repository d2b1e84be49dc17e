/*
 * Holds an item body as separate HTML and plain-text strings.
 */
package com.lormevio.notate.model.inline

data class ItemBody(val html: String, val plain: String)
