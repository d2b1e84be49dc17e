/*
 * Enumerates two values, DatabaseFile and ExchangeCoroutineDispatcher, named for use as dependency
 * injection tags.
 */
package com.lormevio.notate.di

enum class DiTag {
    DatabaseFile,
    ExchangeCoroutineDispatcher,
}
