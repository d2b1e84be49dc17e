// Stand-in for the PDF SDK (com.pspdfkit, not available here): the viewer configuration. The
// stand-in viewer uses the theme and the share features; the other switches name features it
// does not have (editing, printing, lists) and are only recorded.
package com.pspdfkit.configuration.activity;

import android.content.Context;

import com.pspdfkit.configuration.sharing.ShareFeatures;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * The Builder collects a theme, an autosave flag (true by default), disabled feature names and an
 * optional share-feature set, and build copies them into the configuration. Sharing stays on
 * unless an empty share set was given. The Builder ignores its Context, and the disabled names
 * appear only in toString.
 */
public class PdfActivityConfiguration implements Serializable {
    private final int theme;
    private final boolean autosaveEnabled;
    private final Set<String> disabledFeatures;
    /** null: every share feature is on. */
    private final EnumSet<ShareFeatures> enabledShareFeatures;

    private PdfActivityConfiguration(Builder builder) {
        theme = builder.theme;
        autosaveEnabled = builder.autosaveEnabled;
        disabledFeatures = new TreeSet<>(builder.disabledFeatures);
        enabledShareFeatures = builder.enabledShareFeatures == null ? null
                : EnumSet.copyOf(builder.enabledShareFeatures);
    }

    /** The theme of the viewer, 0 for the host's. */
    public int getTheme() {
        return theme;
    }

    public boolean isSharingEnabled() {
        return enabledShareFeatures == null || !enabledShareFeatures.isEmpty();
    }

    @Override
    public String toString() {
        return "PdfActivityConfiguration{theme=" + theme + ", autosave=" + autosaveEnabled
                + ", disabled=" + disabledFeatures + ", share=" + enabledShareFeatures + "}";
    }

    public static class Builder {
        private int theme;
        private boolean autosaveEnabled = true;
        private final Set<String> disabledFeatures = new TreeSet<>();
        private EnumSet<ShareFeatures> enabledShareFeatures;

        public Builder(Context context) {
        }

        public Builder autosaveEnabled(boolean enabled) {
            autosaveEnabled = enabled;
            return this;
        }

        public Builder theme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setEnabledShareFeatures(EnumSet<ShareFeatures> features) {
            enabledShareFeatures = EnumSet.copyOf(features);
            return this;
        }

        private Builder disable(String feature) {
            disabledFeatures.add(feature);
            return this;
        }

        public Builder disableDocumentEditor() {
            return disable("documentEditor");
        }

        public Builder disablePrinting() {
            return disable("printing");
        }

        public Builder disableAnnotationEditing() {
            return disable("annotationEditing");
        }

        public Builder disableBookmarkEditing() {
            return disable("bookmarkEditing");
        }

        public Builder disableFormEditing() {
            return disable("formEditing");
        }

        public Builder disableOutline() {
            return disable("outline");
        }

        public Builder disableDocumentInfoView() {
            return disable("documentInfoView");
        }

        public Builder disableAnnotationList() {
            return disable("annotationList");
        }

        public Builder disableBookmarkList() {
            return disable("bookmarkList");
        }

        public PdfActivityConfiguration build() {
            return new PdfActivityConfiguration(this);
        }
    }
}
