/*
 * Subclassing keeps Set<ISyncProvider> intact, so Kodein can match the generic set binding.
 */
package com.lormevio.notate.di

import com.lormevio.notate.sync.ISyncProvider
import org.kodein.di.TypeReference

class SyncManagerProvidersRef : TypeReference<Set<ISyncProvider>>()
