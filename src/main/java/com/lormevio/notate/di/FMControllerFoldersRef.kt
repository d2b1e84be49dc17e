/*
 * Kodein type reference resolving SupportFoldersRepository for the FMController constructor.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportFoldersRepository
import org.kodein.di.TypeReference

class FMControllerFoldersRef : TypeReference<SupportFoldersRepository>()
