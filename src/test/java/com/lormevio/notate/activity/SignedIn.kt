package com.lormevio.notate.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import com.lormevio.notate.FromStart
import com.lormevio.notate.R
import com.lormevio.notate.app.filemanager.filter.Filter
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.service.AudioService
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.exchange.ExchangeStandIn
import java.time.Duration

/** The user's way in (as StartTest): splash, Exchange sign-in at the stand-in server, the folders screen. */
class SignedIn {
    val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }

    init { // the host binds the editor's AudioService as a device does (Robolectric binds none by itself)
        val app = RuntimeEnvironment.getApplication()
        val audio = Robolectric.buildService(AudioService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioService::class.java), audio.onBind(Intent()))
    }

    inline fun <reified T> get(): T = (RuntimeEnvironment.getApplication() as KodeinAware).kodein.direct.instance()

    /** Lets background work (the app's executors) and the main looper run for about ms. */
    fun idle(ms: Long = 300) = repeat((ms / 100).toInt()) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The next screen T the activity (or the app, for FMController's calls) starts; other starts are passed over. */
    fun next(activity: Activity, screen: Class<*>): Intent {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            val next = shadowOf(activity).nextStartedActivity
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next?.component?.className == screen.name) return next
            if (next == null) idle(200)
        }
        throw AssertionError("$activity started no $screen")
    }

    inline fun <reified T : Activity> next(activity: Activity) = open<T>(next(activity, T::class.java))

    val screens = mutableMapOf<Activity, ActivityController<*>>()

    inline fun <reified T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(T::class.java, intent).setup().also { screens[it.get()] = it }.get()

    /** The user comes back to the screen (it stopped while another one was on top). */
    fun returnTo(activity: Activity) {
        screens[activity]!!.pause().stop().restart().start().resume()
        idle(1000)
    }

    fun folders(): FoldersActivity = FromStart.signIn(server)

    /** Taps a fixed filter of the notes tab; its items open in NotesActivity. */
    fun notes(folders: FoldersActivity, type: FolderType): NotesActivity {
        val list = folders.findViewById<ListView>(R.id.nt__folders_list)!!
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? Filter)?.folderId?.`is`(type) == true }
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        val notes = next<NotesActivity>(folders)
        idle(1000)
        return notes
    }
}
