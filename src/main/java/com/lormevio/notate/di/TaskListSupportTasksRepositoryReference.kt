package com.lormevio.notate.di

import com.lormevio.notate.db.SupportTasksRepository
import org.kodein.di.TypeReference

/**
 * For obtaining the tasks repository
 */
class TaskListSupportTasksRepositoryReference : TypeReference<SupportTasksRepository>()
