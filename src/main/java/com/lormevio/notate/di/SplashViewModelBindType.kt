/*
 * Subclassing TypeReference fixes SplashViewModel as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.screen.splash.SplashViewModel
import org.kodein.di.TypeReference

class SplashViewModelBindType : TypeReference<SplashViewModel>()
