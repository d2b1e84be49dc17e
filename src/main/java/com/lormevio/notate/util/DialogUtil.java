/*
 * Shows a cancelable dialog holding a single text field, prefilled with url when url isn't null;
 * the dialog has no buttons.
 */
package com.lormevio.notate.util;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public class DialogUtil {
    public static void showEditableDialog(Context ctx, String url){
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        EditText input = new EditText(ctx);
        if (url != null) input.setText(url);
        builder.setView(input);
        builder.setCancelable(true);
        builder.show();
    }
}
