/*
 * Subclassing TypeReference fixes CreateNote as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.domain.usecases.CreateNote
import org.kodein.di.TypeReference

class CreateNoteBindType : TypeReference<CreateNote>()
