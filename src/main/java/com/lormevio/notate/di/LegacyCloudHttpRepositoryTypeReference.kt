/*
 * Type token naming IHttpRepository for Kodein instance lookups.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.http.IHttpRepository
import org.kodein.di.TypeReference

class LegacyCloudHttpRepositoryTypeReference: TypeReference<IHttpRepository>()
