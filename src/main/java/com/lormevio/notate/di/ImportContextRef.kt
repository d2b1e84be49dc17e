/*
 * Kodein type token for Android Context, read by ImportViewModelProvider's lookup.
 */
package com.lormevio.notate.di

import android.content.Context
import org.kodein.di.TypeReference

class ImportContextRef: TypeReference<Context>()
