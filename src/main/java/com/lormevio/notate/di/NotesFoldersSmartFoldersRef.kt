package com.lormevio.notate.di

import com.lormevio.notate.db.SupportSmartFoldersRepository
import org.kodein.di.TypeReference

/**
 * Kodein type token for SupportSmartFoldersRepository, read by NotesFoldersViewModelProvider.
 */
class NotesFoldersSmartFoldersRef: TypeReference<SupportSmartFoldersRepository>()
