/*
 * Single-entry enum giving the serialized string for the SystemTime property type.
 */
package com.fenrobex.ews.requests.impl.support

enum class PropertyType(val value: String) {
    SystemTime("SystemTime")
}
