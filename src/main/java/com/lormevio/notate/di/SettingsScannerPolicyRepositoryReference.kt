/*
 * Captures IPolicyRepository as a Kodein type token for the settings scanner.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.policy.IPolicyRepository
import org.kodein.di.TypeReference

class SettingsScannerPolicyRepositoryReference : TypeReference<IPolicyRepository>()
