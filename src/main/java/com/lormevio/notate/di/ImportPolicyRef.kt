/*
 * Kodein type token for IPolicyRepository, read by ImportViewModelProvider's lookup.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.policy.IPolicyRepository
import org.kodein.di.TypeReference

class ImportPolicyRef: TypeReference<IPolicyRepository>()
