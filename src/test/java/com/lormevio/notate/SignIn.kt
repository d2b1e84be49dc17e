package com.lormevio.notate

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.lormevio.notate.activity.FoldersActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.exchange.ExchangeStandIn
import java.time.Duration

/** The app's start as in StartTest: splash, Exchange sign-in at the stand-in server, folders. */
object SignIn {
    fun idle(ms: Long = 200) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits (running the main looper) until the condition holds. */
    fun until(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out: $what" }
            Thread.sleep(50)
            idle()
        }
    }

    fun <T : View> views(root: View, type: Class<T>): List<T> = when {
        type.isInstance(root) -> listOf(type.cast(root)!!)
        root is android.view.ViewGroup -> (0 until root.childCount).flatMap { views(root.getChildAt(it), type) }
        else -> emptyList()
    }

    /** The next activity started (of this class, if given; Robolectric keeps one list for the app). */
    fun next(activity: Activity, type: Class<*>? = null): Intent {
        var next: Intent? = null
        until("next activity from $activity") {
            next = shadowOf(activity).nextStartedActivity
            next != null && (type == null || next!!.component?.className == type.name)
        }
        return next!!
    }

    /** The services each test's app has started: one instance per class, as on a device. */
    private val started = java.util.WeakHashMap<android.app.Application, HashMap<String, android.app.Service>>()
    private var id = 1

    /** Runs each service the app has started until the condition holds. */
    fun runServices(what: String, condition: () -> Boolean) {
        val application = org.robolectric.RuntimeEnvironment.getApplication()
        val app = shadowOf(application)
        val running = started.getOrPut(application) { HashMap() }
        until(what) {
            val intent = app.nextStartedService
            if (intent != null) {
                val name = intent.component!!.className
                @Suppress("UNCHECKED_CAST")
                val service = running.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<android.app.Service>).create().get() }
                service.onStartCommand(intent, 0, id++)
            }
            condition()
        }
    }

    /** Whether a sync service's worker runs an intent or has one queued. */
    fun syncQueued() = started[org.robolectric.RuntimeEnvironment.getApplication()].orEmpty().values.any { service ->
        service is com.lormevio.notate.service.sync.SyncServiceHandler && com.lormevio.notate.service.sync.SyncServiceHandler::class.java
            .getDeclaredField("mServiceLooper").run { isAccessible = true; !shadowOf(get(service) as Looper).isIdle }
    }

    /** The Tasks tab's list of filters and projects. */
    fun tasksTab(folders: FoldersActivity): android.widget.ListView {
        folders.findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager)!!.currentItem = 1
        idle(1000)
        val tab = folders.supportFragmentManager.fragments.single { it is com.lormevio.notate.presentation.screen.folder_list.TasksFoldersFragment }
        return tab.requireView().findViewById(R.id.nt__folders_list)!!
    }

    /** The task list of the Tasks tab's filter at [position] (1: All, 2: Unfiled). */
    fun tasksList(folders: FoldersActivity, position: Int): com.lormevio.notate.fragment.TasksFragment {
        val filters = tasksTab(folders)
        filters.performItemClick(filters.adapter.getView(position, null, filters), position, filters.adapter.getItemId(position))
        return Robolectric.buildActivity(com.lormevio.notate.activity.NotesActivity::class.java, next(folders, com.lormevio.notate.activity.NotesActivity::class.java)).setup().get()
            .supportFragmentManager.fragments.filterIsInstance<com.lormevio.notate.fragment.TasksFragment>().single()
    }

    /** Picks tomorrow in the shown date dialog. */
    fun pickTomorrow() {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val day = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_YEAR, 1) }
        views(dialog.window!!.decorView, android.widget.DatePicker::class.java).single()
            .updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH))
        dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** New task from the Tasks tab's menu, with a subject, and a due date and reminder tomorrow if asked; returns its id. */
    fun newTask(folders: FoldersActivity, subject: String, dueAndReminder: Boolean): Long {
        tasksTab(folders)
        shadowOf(folders).clickMenuItem(R.id.action_create_task)
        val toEditor = next(folders, com.lormevio.notate.activity.TaskEditorActivity::class.java)
        val editor = Robolectric.buildActivity(com.lormevio.notate.activity.TaskEditorActivity::class.java, toEditor).setup().get()
        editor.findViewById<EditText>(R.id.et_subject)!!.setText(subject)
        if (dueAndReminder) {
            editor.findViewById<View>(R.id.tv_due_date)!!.performClick()
            pickTomorrow()
            editor.findViewById<View>(R.id.tv_reminder_date)!!.performClick()
            pickTomorrow()
        }
        editor.onBackPressed()
        until("the editor closes") { editor.isFinishing }
        return toEditor.getLongExtra(com.lormevio.notate.activity.TaskEditorActivity.EXTRA_TASK_ID, -1)
    }

    fun folders(server: ExchangeStandIn): FoldersActivity = FromStart.signIn(server)
}
