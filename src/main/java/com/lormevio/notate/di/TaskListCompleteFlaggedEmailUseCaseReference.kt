package com.lormevio.notate.di

import com.lormevio.notate.app.filemanager.usecase.CompleteFlaggedEmailUseCase
import org.kodein.di.TypeReference

/**
 * For obtaining the complete flagged email use case
 */
class TaskListCompleteFlaggedEmailUseCaseReference : TypeReference<CompleteFlaggedEmailUseCase>()
