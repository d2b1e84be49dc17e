/*
 * Captures ILogsRepository as a Kodein type token for the splash view model.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.logs.ILogsRepository
import org.kodein.di.TypeReference

class SplashLogsRepositoryReference : TypeReference<ILogsRepository>()
