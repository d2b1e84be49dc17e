/*
 * Maps task property names to the integer ids each entry carries in value.
 */
package com.fenrobex.ews.requests.impl.support

enum class PropertyId(val value: Int) {
    TaskComplete(33052),
    TaskCompleteDate(33039),
    TaskDueDate(33029),
    TaskStartDate(33028)
}
