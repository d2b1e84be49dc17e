package com.lormevio.notate.di

import com.lormevio.notate.repository.policy.IPolicyRepository
import org.kodein.di.TypeReference

/**
 * Kodein type token for IPolicyRepository, read by PdfEditorViewModelProvider.
 */
class PdfPolicyRef: TypeReference<IPolicyRepository>()
