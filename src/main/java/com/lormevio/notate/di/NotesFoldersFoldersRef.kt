package com.lormevio.notate.di

import com.lormevio.notate.db.SupportFoldersRepository
import org.kodein.di.TypeReference

/**
 * Kodein type token for SupportFoldersRepository, read by NotesFoldersViewModelProvider.
 */
class NotesFoldersFoldersRef: TypeReference<SupportFoldersRepository>()
