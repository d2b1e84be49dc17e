/*
 * Type reference letting FMControllerProvider resolve the CreateNote use case through Kodein.
 */
package com.lormevio.notate.di

import com.lormevio.notate.domain.usecases.CreateNote
import org.kodein.di.TypeReference

class FMControllerCreateNoteRef : TypeReference<CreateNote>()
