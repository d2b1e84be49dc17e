/*
 * TypeReference subclass whose superclass type argument captures the ScannedDetailsViewModel type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.business_card_scanner.scanned_details.ScannedDetailsViewModel
import org.kodein.di.TypeReference

class ScannedDetailsViewModelProviderType : TypeReference<ScannedDetailsViewModel>()
