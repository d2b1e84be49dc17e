/*
 * Type token naming IPdfExportRepository for Kodein instance lookups.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.pdfexporter.IPdfExportRepository
import org.kodein.di.TypeReference

class IPdfExportRepositoryTypeReference: TypeReference<IPdfExportRepository>()
