/*
 * Imports a shared stream: the launching intent is queued once in onCreate, taken in onPostResume,
 * and its EXTRA_STREAM Uri and MIME type go to ImportViewModel. Its event then either opens the
 * resulting note or shows a disabled-by-administrator toast, and the activity finishes either way.
 */
package com.lormevio.notate.ui.imports

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.lormevio.notate.R
import com.lormevio.notate.activity.template.BaseActivityKt
import com.lormevio.notate.ui.extension.observeEvent
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import timber.log.Timber
import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue

class ImportActivity : BaseActivityKt(), KodeinAware {
    companion object {
        private val TAG = ImportActivity::class.java.simpleName
    }

    // Members
    private val viewModel: ImportViewModel by lazy {
        // Built lazily through the Kodein-provided factory, so the ViewModel survives
        // configuration changes.
        ViewModelProviders.of(this, direct.instance<ViewModelProvider.Factory>()).get(ImportViewModel::class.java)
    }
    /**
     * Holds at most ten intents; add throws IllegalStateException when full.
     */
    private var intentsQueue: Queue<Intent> = ArrayBlockingQueue(10)

    // Overriden methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_import)

        observeEvents()

        // Only on first creation, so recreation does not import the same intent twice.
        if (savedInstanceState == null)
            intentsQueue.add(intent)
    }

    private fun observeEvents() {
        viewModel.openNoteEvent.observeEvent(this) { noteId: Long ->
            intentUtil.openNote(this, noteId, true, false, true)
            finish()
        }
        viewModel.accessDeniedEvent.observeEvent(this) { _: Unit ->
            Toast.makeText(this, com.lormevio.notate.ui.R.string.functionaly_has_been_disabled_by_administrator, Toast.LENGTH_LONG).show()
            finish()
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        handleIntent()
    }

    // Methods
    private fun handleIntent() {
        Timber.tag(TAG).i("handleIntent(queue: ${intentsQueue.size})")
        // poll returns null once the queue is empty, so later resumes import nothing.
        intentsQueue.poll()?.let {
            // Requires EXTRA_STREAM; a missing Uri throws here.
            val streamUri: Uri = it.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            viewModel.import(streamUri, it.type)
        }
    }
}
