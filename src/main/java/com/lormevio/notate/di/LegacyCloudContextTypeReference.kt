/*
 * Type token for Context, the same type ContextTypeReference captures.
 */
package com.lormevio.notate.di

import org.kodein.di.TypeReference
import android.content.Context

class LegacyCloudContextTypeReference: TypeReference<Context>()
