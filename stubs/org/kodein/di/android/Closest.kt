// Stand-in for Kodein's Android module (kodein-di-framework-android-core), not served here:
// the `by kodein()` delegates of activities and services, and `kodein(context)`, which find the
// closest Kodein container by walking the Android context chain up to the KodeinAware Application.
package org.kodein.di.android

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.LazyKodein

/**
 * The Kodein of [context] itself if it is KodeinAware, else of the contexts it wraps, else of its
 * application context.
 */
fun closestKodein(context: Context): Kodein {
    var current: Context? = context
    while (current != null) {
        if (current is KodeinAware) return current.kodein
        current = (current as? ContextWrapper)?.baseContext
    }
    val app = context.applicationContext
    if (app is KodeinAware && app !== context) return app.kodein
    throw IllegalStateException("No KodeinAware context found above $context")
}

/** The closest Kodein of [context], looked up on first use. */
fun kodein(context: Context): LazyKodein = LazyKodein { closestKodein(context) }

/** For an Activity that is itself KodeinAware: the Kodein of its application. */
fun Activity.kodein(): LazyKodein = LazyKodein { closestKodein(applicationContext) }

/** For a Service that is itself KodeinAware: the Kodein of its application. */
fun Service.kodein(): LazyKodein = LazyKodein { closestKodein(applicationContext) }
