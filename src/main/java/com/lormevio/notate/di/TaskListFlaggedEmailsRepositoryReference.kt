package com.lormevio.notate.di

import com.lormevio.notate.repository.flaggedemail.IFlaggedEmailsRepository
import org.kodein.di.TypeReference

/**
 * For obtaining the flagged emails repository
 */
class TaskListFlaggedEmailsRepositoryReference : TypeReference<IFlaggedEmailsRepository>()
