package com.lormevio.notate.di

import com.lormevio.notate.db.SupportAttachmentsRepository
import org.kodein.di.TypeReference

/**
 * Type token naming SupportAttachmentsRepository for Kodein instance lookups.
 */
class SupportAttachmentsRepositoryTypeReference: TypeReference<SupportAttachmentsRepository>()
