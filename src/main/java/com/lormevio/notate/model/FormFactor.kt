/*
 * Two device size classes, Phone and Tablet, with no attached behaviour.
 */
package com.lormevio.notate.model

enum class FormFactor {
    Phone,
    Tablet
}
