/*
 * Kodein type reference capturing the IHttpRepository interface type for TT-based lookups.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.http.IHttpRepository
import org.kodein.di.TypeReference

class RepoBundleHttpRef : TypeReference<IHttpRepository>()
