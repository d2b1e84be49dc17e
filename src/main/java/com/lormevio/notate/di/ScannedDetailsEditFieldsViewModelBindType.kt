/*
 * Subclassing TypeReference fixes ScannedDetailsEditFieldsViewModel as the generic type token
 * Kodein uses.
 */
package com.lormevio.notate.di

import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.ScannedDetailsEditFieldsViewModel
import org.kodein.di.TypeReference

class ScannedDetailsEditFieldsViewModelBindType : TypeReference<ScannedDetailsEditFieldsViewModel>()
