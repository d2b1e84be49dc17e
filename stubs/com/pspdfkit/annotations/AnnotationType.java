// Stand-in for the PDF SDK (com.pspdfkit, not available here): the annotation types the app
// names.
package com.pspdfkit.annotations;

public enum AnnotationType {
    NONE
}
