/*
 * Single-entry enum mapping the Task property set to its serialized string name.
 */
package com.fenrobex.ews.requests.impl.support

enum class DistinguishedPropertySetId(val value: String) {
    Task("Task")
}
