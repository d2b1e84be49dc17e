/*
 * Two-value enum telling whether the app is in foreground or background.
 */
package com.lormevio.notate.model

enum class AppLifecycleState { Foreground, Background }
