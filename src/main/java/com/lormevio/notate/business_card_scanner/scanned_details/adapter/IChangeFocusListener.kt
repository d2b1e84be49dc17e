/*
 * Declares one callback that asks the implementer to take input focus.
 */
package com.lormevio.notate.business_card_scanner.scanned_details.adapter

interface IChangeFocusListener{
    fun requestFocus()
}
