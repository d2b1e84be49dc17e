/*
 * Captures SyncManager as a Kodein type token for the splash view model.
 */
package com.lormevio.notate.di

import com.lormevio.notate.sync.SyncManager
import org.kodein.di.TypeReference

class SplashSyncManagerReference : TypeReference<SyncManager>()
