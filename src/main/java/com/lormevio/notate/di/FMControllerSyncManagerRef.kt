/*
 * Kodein type reference through which FMControllerProvider gets the SyncManager instance.
 */
package com.lormevio.notate.di

import com.lormevio.notate.sync.SyncManager
import org.kodein.di.TypeReference

class FMControllerSyncManagerRef : TypeReference<SyncManager>()
