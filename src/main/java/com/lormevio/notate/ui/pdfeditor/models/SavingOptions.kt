/*
 * Enumerates two outcomes, DismissChanges and SaveChanges, with no behavior attached.
 */
package com.lormevio.notate.ui.pdfeditor.models

enum class SavingOptions {

    DismissChanges,
    SaveChanges

}
