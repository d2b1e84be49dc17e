/*
 * TypeReference subclass whose superclass type argument captures the ProjectListViewModel type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.presentation.screen.folder_list.mvvm.ProjectListViewModel
import org.kodein.di.TypeReference

class ProjectListViewModelProviderType : TypeReference<ProjectListViewModel>()
