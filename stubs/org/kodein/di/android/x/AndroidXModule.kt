// Stand-in for Kodein's AndroidX module (kodein-di-framework-android-x), not served here:
// androidXModule(app) binds the Android objects the app's modules ask for (Context, Application).
package org.kodein.di.android.x

import android.app.Application
import android.content.Context
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.provider

fun androidXModule(app: Application): Kodein.Module = Kodein.Module("androidXModule") {
    bind<Application>() with provider { app }
    bind<Context>() with provider { app }
}
