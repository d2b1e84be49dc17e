/*
 * Hosts the PDF editor UI and connects it to a view model shared with the host activity. Once the
 * document loads, a Ready state is promoted to Loaded with the opened document attached. Back
 * presses and the share menu item go to the view model. The view model asks for a save decision or
 * a note title by emitting send channels; the fragment answers each one through a dialog. The
 * observers and the back callback are registered in onViewCreated, so they are active only after
 * the view exists.
 */
package com.lormevio.notate.ui.pdfeditor

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.lormevio.notate.ui.R
import com.lormevio.notate.ui.extension.kvalue
import com.lormevio.notate.ui.pdfeditor.models.SavingOptions
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.ui.PdfActivity
import com.pspdfkit.ui.PdfUiFragment
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.util.EnumSet

class PdfEditorFragment : PdfUiFragment(), KodeinAware {

    override val kodein by kodein()

    /**
     * Scoped to the activity, so the fragment and activity share one instance. It is first read
     * after the fragment is attached, because activity!! throws when it is not.
     */
    private val viewModel: PdfEditorViewModel by lazy {
        ViewModelProviders.of(
                activity!!,
                direct.instance<ViewModelProvider.Factory>()
        )
                .get(PdfEditorViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureOnBackPressedCallback()
        prepareSavingOptionsDialog()
        prepareNoteTitleDialog()
    }

    /**
     * A Loaded state comes only from a Ready one. In any other state the document is still shown,
     * but the view model's state is left unchanged.
     */
    override fun onDocumentLoaded(document: PdfDocument) {
        super.onDocumentLoaded(document)

        (viewModel.state.kvalue as? PdfEditorState.Ready)
                ?.let {
                    viewModel.state.value = PdfEditorState.Loaded(
                            it.noteId,
                            it.isReadOnly,
                            it.attachmentInternalId,
                            it.pdfFile,
                            document
                    )
                }

        applyAnnotationsLoadingWorkaround()
    }

    /**
     * Sets the overlaid annotation types to a set holding only NONE. It does nothing while
     * pdfFragment is null.
     */
    private fun applyAnnotationsLoadingWorkaround() {
        pdfFragment?.setOverlaidAnnotationTypes(
                EnumSet.of(AnnotationType.NONE)
        )
    }

    private fun configureOnBackPressedCallback() {
        // Tied to this fragment's lifecycle and enabled from the start, so a back press always
        // calls closeDocument instead of the default back handling.
        requireActivity().onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        viewModel.closeDocument()
                    }
                })
    }

    private fun prepareSavingOptionsDialog() {
        viewModel
                .askSavingOptions
                .observe(
                        this,
                        Observer { channel ->
                            if (!channel.isClosedForSend)
                                AlertDialog.Builder(requireContext())
                                        .setMessage(getString(com.lormevio.notate.R.string.do_you_want_to_save_changes))
                                        .setPositiveButton(getString(com.lormevio.notate.R.string.save_to_note)) { _, _ ->
                                            channel.offer(SavingOptions.SaveChanges)
                                        }
                                        .setNegativeButton(getString(com.lormevio.notate.R.string.discard_changes)) { _, _ ->
                                            channel.offer(SavingOptions.DismissChanges)
                                        }
                                        .create()
                                        .apply {
                                            // The dialog's buttons can be looked up only once it
                                            // is shown, so the negative button is coloured in the
                                            // show listener.
                                            setOnShowListener {
                                                getButton(AlertDialog.BUTTON_NEGATIVE)
                                                        .setTextColor(requireContext().getColor(android.R.color.holo_red_dark))
                                            }
                                            show()
                                        }
                        })
    }

    private fun prepareNoteTitleDialog() {
        viewModel
                .askNoteTitle
                .observe(
                        this,
                        Observer { (title, channel) ->
                            if (!channel.isClosedForSend)
                                AppCompatEditText(requireContext())
                                        .apply {
                                            setText(title)
                                        }
                                        .let { editText ->
                                            AlertDialog.Builder(requireContext())
                                                    .setTitle(getString(com.lormevio.notate.R.string.select_name))
                                                    .setView(editText)
                                                    .setCancelable(false)
                                                    .setPositiveButton(getString(R.string.filemanager_rename_note)) { _, _ ->
                                                        channel.offer(editText.text.toString())
                                                    }
                                                    .show()
                                        }
                        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Sharing is handled by the view model's openIn. Returning true consumes the event, so
            // the superclass does not act on it.
            PdfActivity.MENU_OPTION_SHARE -> {
                viewModel.openIn()

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
