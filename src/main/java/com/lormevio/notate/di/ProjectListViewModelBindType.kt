/*
 * Subclassing TypeReference fixes ProjectListViewModel as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.presentation.screen.folder_list.mvvm.ProjectListViewModel
import org.kodein.di.TypeReference

class ProjectListViewModelBindType : TypeReference<ProjectListViewModel>()
