/*
 * Kodein type reference resolving SupportTasksRepository for the FMController constructor.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportTasksRepository
import org.kodein.di.TypeReference

class FMControllerTasksRef : TypeReference<SupportTasksRepository>()
