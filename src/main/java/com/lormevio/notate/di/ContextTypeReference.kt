/*
 * Subclassing TypeReference keeps Context readable at runtime for Kodein lookups.
 */
package com.lormevio.notate.di

import android.content.Context
import org.kodein.di.TypeReference

class ContextTypeReference: TypeReference<Context>()
