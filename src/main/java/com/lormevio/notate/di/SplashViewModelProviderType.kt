/*
 * TypeReference subclass whose superclass type argument captures the SplashViewModel type.
 */
package com.lormevio.notate.di

import com.lormevio.notate.screen.splash.SplashViewModel
import org.kodein.di.TypeReference

class SplashViewModelProviderType : TypeReference<SplashViewModel>()
