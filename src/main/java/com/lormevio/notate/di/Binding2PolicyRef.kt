/*
 * Kodein type token capturing IPolicyRepository for lookups by type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.policy.IPolicyRepository
import org.kodein.di.TypeReference

class Binding2PolicyRef: TypeReference<IPolicyRepository>()
