/*
 * Captures SupportAttachmentsRepository as a Kodein type token for FMControllerProvider.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportAttachmentsRepository
import org.kodein.di.TypeReference

class FMControllerAttachmentsRef : TypeReference<SupportAttachmentsRepository>()
