/*
 * Type reference through which FMControllerProvider obtains IntentUtil from Kodein.
 */
package com.lormevio.notate.di

import com.lormevio.notate.util.IntentUtil
import org.kodein.di.TypeReference

class FMControllerIntentUtilRef : TypeReference<IntentUtil>()
