/*
 * Context type reference consumed by NamesStorageProvider's Kodein lookup through TT.
 */
package com.lormevio.notate.di

import android.content.Context
import org.kodein.di.TypeReference

class NamesStorageContextRef : TypeReference<Context>()
