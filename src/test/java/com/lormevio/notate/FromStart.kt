package com.lormevio.notate

import android.app.Activity
import android.content.Intent
import android.content.RestrictionsManager
import android.os.Bundle
import android.os.Looper
import android.annotation.SuppressLint
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.FileProvider
import androidx.test.platform.app.InstrumentationRegistry
import android.widget.EditText
import com.lormevio.notate.activity.FoldersActivity
import com.lormevio.notate.activity.SettingsDetailsActivity
import com.lormevio.notate.activity.SettingsListActivity
import com.lormevio.notate.screen.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.exchange.ExchangeStandIn
import java.time.Duration

/** Steps the tests share: what a user does from the app's start (as in StartTest). */
object FromStart {
    /** A rotation: the system saves [activity]'s state and builds the screen again from it; the new screen. */
    fun <T : Activity> rotate(activity: T): T {
        val state = Bundle()
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state)
        return Robolectric.buildActivity(activity.javaClass, activity.intent).setup(state).get()
    }


    /** FileProvider keeps the roots it read in a static map; each test's app has its own data dir. */
    fun forgetFileRoots() = FileProvider::class.java.getDeclaredField("sCache").run {
        isAccessible = true
        (get(null) as HashMap<*, *>).clear()
    }

    /** Idles the main looper until [activity] starts the next screen. */
    fun next(activity: Activity): Intent {
        var next = shadowOf(activity).nextStartedActivity
        val deadline = System.currentTimeMillis() + 20_000
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            next = shadowOf(activity).nextStartedActivity
        }
        assertNotNull(next)
        return next
    }

    /** Idles the main looper until [done] holds (work on other threads included). */
    fun until(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        assertTrue(done())
    }

    /** Taps the visible text [text] on [activity]'s screen: a list row is chosen as its list does it. */
    fun tap(activity: Activity, text: String) {
        val view = find(activity.window.decorView) { it is TextView && it.text.toString() == text }!!
        if (view.hasOnClickListeners()) return assertTrue(view.performClick())
        var row: View = view
        while (row.parent !is AbsListView && row.parent is View) row = row.parent as View
        val list = row.parent as? AbsListView ?: return assertTrue(view.performClick())
        val position = list.getPositionForView(row)
        list.performItemClick(row, position, list.getItemIdAtPosition(position))
    }

    fun find(view: View, test: (View) -> Boolean): View? {
        if (view.visibility != View.VISIBLE) return null
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    /** The options menu as the action bar shows it. */
    @SuppressLint("RestrictedApi")
    fun menu(activity: Activity): Menu = MenuBuilder(activity).also {
        activity.onCreateOptionsMenu(it)
        activity.onPrepareOptionsMenu(it)
    }

    fun <T : Activity> open(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Splash -> folders -> (no account) settings -> the Exchange sign-in screen. */
    fun signInScreen(): SettingsDetailsActivity {
        forgetFileRoots()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val folders = open(next(splash), FoldersActivity::class.java)
        val settings = open(next(folders), SettingsListActivity::class.java)
        return open(next(settings), SettingsDetailsActivity::class.java)
    }

    /** Splash -> folders -> (no account) settings -> Exchange sign-in at [server] -> folders. */
    fun signIn(server: ExchangeStandIn, restrictions: Bundle = Bundle(), email: String = "alice@example.test"): FoldersActivity {
        val details = signInScreen()
        restrictions.putString("autodiscoveryURLs", server.url.replace(ExchangeStandIn.PATH, ExchangeStandIn.AUTODISCOVER_PATH))
        shadowOf(details.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(restrictions)
        details.findViewById<EditText>(R.id.ews_user_email)!!.setText(email)
        details.findViewById<EditText>(R.id.ews_password)!!.setText("secret")
        details.findViewById<View>(R.id.btn_connect)!!.performClick()
        val signedIn = open(next(details), FoldersActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        while (shadowOf(signedIn).nextStartedActivity != null) Unit
        return signedIn
    }
}
