// Stand-in for the PDF SDK (com.pspdfkit, not available here): a fragment that opens the PDF file
// given by its builder, shows its name (no page rendering), offers the share menu item when the
// configuration allows sharing, and reports the opened document through onDocumentLoaded.
package com.pspdfkit.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pspdfkit.configuration.activity.PdfActivityConfiguration;
import com.pspdfkit.document.PdfDocument;

import java.io.File;

public class PdfUiFragment extends Fragment {
    static final String ARG_DOCUMENT_URI = "pdf.documentUri";
    static final String ARG_CONFIGURATION = "pdf.configuration";

    private PdfFragment pdfFragment;
    private TextView titleView;

    public PdfUiFragment() {
    }

    private PdfActivityConfiguration getConfiguration() {
        return (PdfActivityConfiguration) requireArguments().getSerializable(ARG_CONFIGURATION);
    }

    /** The opened document, or null before it is loaded. */
    public PdfDocument getDocument() {
        return pdfFragment == null ? null : pdfFragment.getDocument();
    }

    /** The document view, or null before the document is loaded. */
    public PdfFragment getPdfFragment() {
        return pdfFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        int theme = getConfiguration().getTheme();
        titleView = new TextView(theme != 0
                ? new ContextThemeWrapper(requireContext(), theme) : requireContext());
        titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return titleView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opened after the view is set up, as a loader would report it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null && pdfFragment == null) {
                    openDocument();
                }
            }
        });
    }

    private void openDocument() {
        Uri uri = requireArguments().getParcelable(ARG_DOCUMENT_URI);
        File file = uri != null && "file".equals(uri.getScheme()) ? new File(uri.getPath()) : null;
        if (file == null || !file.isFile()) {
            titleView.setText("Cannot open " + uri);
            return;
        }
        titleView.setText(file.getName());
        pdfFragment = new PdfFragment(new PdfDocument(file));
        onDocumentLoaded(pdfFragment.getDocument());
    }

    /** Called on the main thread once the document is open. */
    public void onDocumentLoaded(@NonNull PdfDocument document) {
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getConfiguration().isSharingEnabled()) {
            menu.add(Menu.NONE, PdfActivity.MENU_OPTION_SHARE, Menu.NONE, "Share");
        }
    }
}
