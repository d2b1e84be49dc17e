/*
 * Kodein type token for Android Context, read by CreateNoteProvider's lookup.
 */
package com.lormevio.notate.di

import android.content.Context
import org.kodein.di.TypeReference

class CreateNoteContextRef: TypeReference<Context>()
