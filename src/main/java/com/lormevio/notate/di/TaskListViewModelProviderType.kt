/*
 * TypeReference subclass whose superclass type argument captures the TaskListViewModel type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.fragment.TaskListViewModel
import org.kodein.di.TypeReference

class TaskListViewModelProviderType : TypeReference<TaskListViewModel>()
