// Stand-in for the PDF SDK (com.pspdfkit, not available here): the document view of a
// PdfUiFragment, holding the document and the annotation types drawn over the page.
package com.pspdfkit.ui;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.document.PdfDocument;

import java.util.EnumSet;

public class PdfFragment {
    private final PdfDocument document;
    private EnumSet<AnnotationType> overlaidAnnotationTypes = EnumSet.noneOf(AnnotationType.class);

    PdfFragment(PdfDocument document) {
        this.document = document;
    }

    public PdfDocument getDocument() {
        return document;
    }

    public void setOverlaidAnnotationTypes(EnumSet<AnnotationType> types) {
        overlaidAnnotationTypes = EnumSet.copyOf(types);
    }
}
