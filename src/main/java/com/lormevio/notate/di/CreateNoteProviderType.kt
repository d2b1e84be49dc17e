/*
 * TypeReference subclass whose superclass type argument captures the CreateNote type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.domain.usecases.CreateNote
import org.kodein.di.TypeReference

class CreateNoteProviderType : TypeReference<CreateNote>()
