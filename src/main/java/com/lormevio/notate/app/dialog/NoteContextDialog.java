/*
 * Builds an alert dialog whose list holds a single delete entry. Tapping it passes the stored note
 * id to the subclass's onDeleteNoteClick and then dismisses the dialog. The item strings and the
 * layout come from app resources, and the keyboard is hidden on pause.
 */
package com.lormevio.notate.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.cyneren.framework.utils.KeyboardUtils;
import com.lormevio.notate.R;

import java.util.ArrayList;
import java.util.List;

public abstract class NoteContextDialog extends BaseDialogFragment {

    /**
     * Id of the note that the dialog's actions apply to, fixed at construction.
     */
    private long mNoteId;

    protected NoteContextDialog(long noteId) {
        mNoteId = noteId;
    }

    @Override
    protected AlertDialog.Builder getDialogBuilder(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        List<String> items = new ArrayList<String>();
        items.add(getString(R.string.filemanager_delete_note));


        // Each list row is inflated from item_notebook_context, and position 0 is the delete
        // entry.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_notebook_context, items);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {

                switch (position) {
                    case 0:
                        onDeleteNoteClick(mNoteId);
                        break;

                    case 1:
                        onDeleteNoteClick(mNoteId);
                        break;
                }
                // Dismisses after every click, including positions that no case matches.
                dialog.dismiss();
            }
        });

        return builder;
    }

    @Override
    public void onPause() {
        // Hides the keyboard using the dialog's focused view, or null if there is no dialog,
        // before the pause continues.
        KeyboardUtils.hideKeyboard(getActivity(), getDialog() != null ? getDialog().getCurrentFocus() : null);
        super.onPause();
    }


    protected abstract void onRenameNoteClick(long noteId);

    protected abstract void onDeleteNoteClick(long noteId);
}
