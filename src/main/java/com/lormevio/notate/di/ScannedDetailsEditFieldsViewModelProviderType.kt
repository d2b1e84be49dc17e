/*
 * TypeReference subclass whose superclass type argument captures the
 * ScannedDetailsEditFieldsViewModel type for Kodein.
 */
package com.lormevio.notate.di

import com.lormevio.notate.business_card_scanner.scanned_details_edit_field.ScannedDetailsEditFieldsViewModel
import org.kodein.di.TypeReference

class ScannedDetailsEditFieldsViewModelProviderType : TypeReference<ScannedDetailsEditFieldsViewModel>()
