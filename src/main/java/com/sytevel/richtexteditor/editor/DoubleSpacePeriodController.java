/*
 * Turns two spaces typed after a word into a period and a space. onTextChanged follows
 * single-space inserts through a three-state machine. handleDoubleSpacePeriod, called with the
 * editable after a change, rewrites the first space once two spaces have been seen.
 */
package com.sytevel.richtexteditor.editor;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

/**
* When the user double presses space, the first space is turned into a period symbol.
* */

public class DoubleSpacePeriodController {
    private DoubleSpacePeriodState mDspState = DoubleSpacePeriodState.STATE_NOTHING;
    private final EditText mWatchingView;

    public DoubleSpacePeriodController(EditText watchingView) {
        mWatchingView = watchingView;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(start < s.length()) {
            char c = s.charAt(start);
            // Only an insert of exactly one space after the first character counts. Any other edit
            // leaves the state as it is.
            if(count == 1 && c == ' ' && start > 0) {
                char previousChar = s.charAt(start - 1);

                switch(mDspState) {
                    case STATE_NOTHING:
                        // A space after a letter starts a pair. A space after a space, a period or
                        // a line break does not.
                        if(previousChar != ' ' && previousChar != '.' && previousChar != '\n' && previousChar != '\r') {
                            mDspState = DoubleSpacePeriodState.STATE_FIRST_SPACE;
                        }
                        break;

                    case STATE_FIRST_SPACE:
                        if(previousChar == ' ') {
                            mDspState = DoubleSpacePeriodState.STATE_SECOND_SPACE;
                        }
                        if(previousChar == '.' || previousChar == '\n' || previousChar == '\r') {
                            mDspState = DoubleSpacePeriodState.STATE_NOTHING;
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public void handleDoubleSpacePeriod(Editable s) {
        final int sel = Selection.getSelectionStart(mWatchingView.getText());

        if(mDspState == DoubleSpacePeriodState.STATE_SECOND_SPACE) {
            mDspState = DoubleSpacePeriodState.STATE_NOTHING;
            // With "word  " and the caret at 6, offsets 4 to 5 hold the first space, which gives
            // "word. ". The state is reset before the replace, so a repeated call for the
            // resulting change does nothing.
            s.replace(sel - 2, sel - 1, ".");
        }
    }

    private enum DoubleSpacePeriodState {
        STATE_NOTHING,
        STATE_FIRST_SPACE,
        STATE_SECOND_SPACE
    }
}
