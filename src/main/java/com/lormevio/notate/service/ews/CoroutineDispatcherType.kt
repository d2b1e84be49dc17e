/*
 * Gives Kodein a type token for CoroutineDispatcher by subclassing its TypeReference.
 */
package com.lormevio.notate.service.ews

import kotlinx.coroutines.CoroutineDispatcher

import org.kodein.di.TypeReference

class CoroutineDispatcherType : TypeReference<CoroutineDispatcher>()
