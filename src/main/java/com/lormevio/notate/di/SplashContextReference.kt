/*
 * Captures the Android Context type as a Kodein token for splash lookups.
 */
package com.lormevio.notate.di

import android.content.Context
import org.kodein.di.TypeReference

class SplashContextReference : TypeReference<Context>()
