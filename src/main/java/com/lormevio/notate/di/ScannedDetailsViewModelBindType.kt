/*
 * Subclassing TypeReference fixes ScannedDetailsViewModel as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.business_card_scanner.scanned_details.ScannedDetailsViewModel
import org.kodein.di.TypeReference

class ScannedDetailsViewModelBindType : TypeReference<ScannedDetailsViewModel>()
