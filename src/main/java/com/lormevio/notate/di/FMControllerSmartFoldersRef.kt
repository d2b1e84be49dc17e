/*
 * Type reference for SupportSmartFoldersRepository, looked up by FMControllerProvider via Kodein.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportSmartFoldersRepository
import org.kodein.di.TypeReference

class FMControllerSmartFoldersRef : TypeReference<SupportSmartFoldersRepository>()
