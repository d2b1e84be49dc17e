// Stand-in for the PDF SDK (com.pspdfkit, not available here): builds a PdfUiFragment (or a
// subclass) for a document URI and a configuration, handed over in the fragment's arguments.
package com.pspdfkit.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.pspdfkit.configuration.activity.PdfActivityConfiguration;

/**
 * build creates the fragment class through its no-argument constructor, turning reflection
 * failures into IllegalArgumentException. It puts the URI and the configuration, or a newly built
 * default one, in the fragment's arguments.
 */
public class PdfUiFragmentBuilder {
    private final Context context;
    private final Uri documentUri;
    private PdfActivityConfiguration configuration;
    private Class<? extends PdfUiFragment> fragmentClass = PdfUiFragment.class;

    private PdfUiFragmentBuilder(Context context, Uri documentUri) {
        this.context = context;
        this.documentUri = documentUri;
    }

    public static PdfUiFragmentBuilder fromUri(Context context, Uri documentUri) {
        return new PdfUiFragmentBuilder(context, documentUri);
    }

    public PdfUiFragmentBuilder configuration(PdfActivityConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public PdfUiFragmentBuilder fragmentClass(Class<? extends PdfUiFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
        return this;
    }

    public PdfUiFragment build() {
        PdfUiFragment fragment;
        try {
            fragment = fragmentClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + fragmentClass, e);
        }
        Bundle args = new Bundle();
        args.putParcelable(PdfUiFragment.ARG_DOCUMENT_URI, documentUri);
        args.putSerializable(PdfUiFragment.ARG_CONFIGURATION, configuration != null
                ? configuration : new PdfActivityConfiguration.Builder(context).build());
        fragment.setArguments(args);
        return fragment;
    }
}
