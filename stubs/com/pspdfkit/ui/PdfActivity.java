// Stand-in for the PDF SDK (com.pspdfkit, not available here): holds the id of the viewer's
// share menu item, which the stand-in PdfUiFragment adds to the options menu.
package com.pspdfkit.ui;

public final class PdfActivity {
    public static final int MENU_OPTION_SHARE = 0x00504401;

    private PdfActivity() {
    }
}
