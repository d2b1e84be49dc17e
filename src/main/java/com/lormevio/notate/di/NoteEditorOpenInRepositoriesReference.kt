package com.lormevio.notate.di

import com.lormevio.notate.repository.openin.IOpenInRepository
import org.kodein.di.TypeReference

/**
 * For obtaining the set of open in repositories
 */
class NoteEditorOpenInRepositoriesReference : TypeReference<Set<IOpenInRepository>>()
