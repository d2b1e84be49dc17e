package com.lormevio.notate.di

import com.lormevio.notate.sync.SyncManager
import org.kodein.di.TypeReference

/**
 * Kodein type token for SyncManager, read by PdfEditorViewModelProvider.
 */
class PdfSyncManagerRef: TypeReference<SyncManager>()
