package com.lormevio.notate.di

import com.lormevio.notate.repository.policy.IPolicyRepository
import org.kodein.di.TypeReference

/**
 * For obtaining the policy repository
 */
class NoteEditorPolicyRepositoryReference : TypeReference<IPolicyRepository>()
