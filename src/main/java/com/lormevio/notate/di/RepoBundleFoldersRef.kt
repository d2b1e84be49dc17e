/*
 * Kodein type reference capturing SupportFoldersRepository for TT-based instance lookups.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportFoldersRepository
import org.kodein.di.TypeReference

class RepoBundleFoldersRef : TypeReference<SupportFoldersRepository>()
