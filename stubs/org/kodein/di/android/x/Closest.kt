// Stand-in for Kodein's AndroidX module (kodein-di-framework-android-x), not served here: the
// `by kodein()` / `by closestKodein()` delegates of AndroidX fragments and loaders. A fragment's
// closest Kodein is its parent fragment's, else its activity's, else its application's.
package org.kodein.di.android.x

import androidx.fragment.app.Fragment
import androidx.loader.content.Loader
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.LazyKodein

private fun Fragment.findClosestKodein(): Kodein {
    val parent = parentFragment
    if (parent is KodeinAware) return parent.kodein
    if (parent != null) return parent.findClosestKodein()
    return org.kodein.di.android.closestKodein(requireActivity())
}

/** The Kodein of the parent fragment, activity or application, looked up on first use. */
fun Fragment.closestKodein(): LazyKodein = LazyKodein { findClosestKodein() }

/** Same as [closestKodein]. */
fun Fragment.kodein(): LazyKodein = closestKodein()

/** The Kodein of the loader's (application) context, looked up on first use. */
fun Loader<*>.closestKodein(): LazyKodein =
    LazyKodein { org.kodein.di.android.closestKodein(context) }
