/*
 * Shows the PDF attached to one note, whose id arrives in the launching intent and is bound into a
 * Kodein container that extends the inherited one. The view model factory is resolved from that
 * same container. The activity reacts to four view model streams: state, error, close and open-in
 * choices. When the state is Ready, it configures a PSPDFKit fragment and places it in the layout
 * container, and read-only notes lose editing, lists and sharing.
 */
package com.lormevio.notate.ui.pdfeditor

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.lormevio.notate.activity.OpenInAdapter
import com.lormevio.notate.activity.template.BaseActivityKt
import com.lormevio.notate.presentation.NotateApp
import com.lormevio.notate.ui.R
import com.lormevio.notate.ui.extension.observeEvent
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.configuration.sharing.ShareFeatures
import com.pspdfkit.ui.PdfUiFragment
import com.pspdfkit.ui.PdfUiFragmentBuilder
import android.os.Bundle
import java.util.EnumSet
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

class PdfEditorActivity : BaseActivityKt(), KodeinAware {
    companion object {
        private const val EXTRA_NOTE_ID = "EXTRA_NOTE_ID"

        /**
         * The note id has to travel as this extra because the Kodein binding reads it back from
         * the intent's extras with non-null assertions.
         */
        fun newInstance(context: Context, noteId: Long): Intent {
            val intent = Intent(context, PdfEditorActivity::class.java)
            intent.putExtra(EXTRA_NOTE_ID, noteId)
            return intent
        }
    }

    /**
     * Lazy, so the intent is only read when something is first resolved. As a provider binding,
     * each request for a Long reads the extra again, and a missing key yields 0 from getLong.
     */
    override val kodein = Kodein.lazy {
        extend(super@PdfEditorActivity.kodein)
        bind<Long>() with provider { intent!!.extras!!.getLong(EXTRA_NOTE_ID) }
    }

    /**
     * Resolved on first access in onCreate, and ViewModelProviders keeps the same instance across
     * configuration changes.
     */
    val viewModel: PdfEditorViewModel by lazy {
        ViewModelProviders.of(this, direct.instance<ViewModelProvider.Factory>())
                .get(PdfEditorViewModel::class.java)
    }

    /**
     * Returns the PDF fragment hosted in the container of this Activity.
     *
     * @return [PdfUiFragment] or `null` if no PDF Fragment is there.
     */
    val pdfFragment: PdfUiFragment?
        get() = supportFragmentManager.findFragmentById(R.id.container) as? PdfUiFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_editor)

        // Only Ready starts loading. A re-delivered Ready after recreation is absorbed by the null
        // check in loadAttachment.
        viewModel.state.observe(this, Observer { state ->
            when (state) {
                is PdfEditorState.Ready -> loadAttachment(state)
                else -> Unit
            }
        })

        // Any error gets the same generic toast and closes the editor.
        viewModel.error.observeEvent(this) {
            Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show()
            finish()
        }

        viewModel.close.observeEvent(this) { finish() }

        prepareOpenInDialog()

        // Keep smartphones in portrait orientation.
        preventRotationForSmartphones()
    }


    private fun preventRotationForSmartphones() {
        // Tablets keep free rotation, and phones are held in portrait either way up.
        if(!NotateApp.isTablet()) {
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } catch (e: IllegalStateException) {
                // Orientation can't be changed in this state; keep the current one.
            }
        }
    }

    private fun prepareOpenInDialog() {
        viewModel.openInAppsListEvent.observeEvent(this) { openInAppList ->
            AlertDialog.Builder(this)
                    .setAdapter(OpenInAdapter(openInAppList)) { _, i ->
                        viewModel.openInWith(pdfFragment!!.document!!, openInAppList[i])
                    }
                    .create()
                    .show()
        }
    }

    private fun loadAttachment(state: PdfEditorState.Ready) {
        // After recreation the fragment manager restores the existing fragment, so replacing it
        // here would reload the document.
        if (pdfFragment != null) {
            // Already loaded
            return
        }

        // Baseline for every note: no autosave, no document editor and no printing.
        val configBuilder = PdfActivityConfiguration.Builder(this)
                .autosaveEnabled(false)
                .disableDocumentEditor()
                .disablePrinting()
                .theme(R.style.AppTheme)

        // Read-only notes also lose annotation, bookmark and form editing, the outline, info view
        // and lists. The empty EnumSet disables every share feature.
        if (state.isReadOnly) {
            configBuilder
                    .disableAnnotationEditing()
                    .disableBookmarkEditing()
                    .disableDocumentEditor()
                    .disableFormEditing()
                    .disableOutline()
                    .disableDocumentInfoView()
                    .disableAnnotationList()
                    .disableBookmarkList()
                    .setEnabledShareFeatures(EnumSet.noneOf(ShareFeatures::class.java))
        }

        // The PDF is a local file, so it is opened through a file URI.
        val documentUri = Uri.fromFile(state.pdfFile)
        createFragment(documentUri, configBuilder.build())
    }

    /**
     * Prepares the Fragment to host PDF document with given configuration.
     *
     * @param documentUri     to be displayed in the Fragment
     * @param configuration of the document
     * @return newly created Fragment
     */
    private fun createFragment(documentUri: Uri, configuration: PdfActivityConfiguration): PdfUiFragment {
        // fragmentClass makes the builder instantiate PdfEditorFragment instead of the plain
        // PdfUiFragment.
        val fragment = PdfUiFragmentBuilder.fromUri(this, documentUri)
                .configuration(configuration)
                .fragmentClass(PdfEditorFragment::class.java)
                .build()

        // Replace keeps at most one fragment in the container. Because commit is asynchronous,
        // pdfFragment can still be null straight after this call.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit()

        return fragment
    }
}
