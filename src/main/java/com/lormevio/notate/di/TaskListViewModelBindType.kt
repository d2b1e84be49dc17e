/*
 * Subclassing TypeReference fixes TaskListViewModel as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.fragment.TaskListViewModel
import org.kodein.di.TypeReference

class TaskListViewModelBindType : TypeReference<TaskListViewModel>()
