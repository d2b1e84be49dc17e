/*
 * Captures the Android Context type as a Kodein type token for instance lookups.
 */
package com.lormevio.notate.di

import android.content.Context
import org.kodein.di.TypeReference

class ContactSettingsContextReference : TypeReference<Context>()
