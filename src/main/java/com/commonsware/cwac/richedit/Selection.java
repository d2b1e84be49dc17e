/*
 * Holds a text range normalised so start never exceeds end, read from and written back to an
 * EditText.
 */
package com.commonsware.cwac.richedit;

import android.widget.EditText;

public class Selection {
  int start;
  int end;

  Selection(int start, int end) {
    this.start = start;
    this.end = end;

    // Backward selections such as (7, 3) are swapped to (3, 7).
    if (this.start > this.end) {
      int temp = this.end;
      this.end = this.start;
      this.start = temp;
    }
  }

  Selection(EditText editor) {
    this(editor.getSelectionStart(), editor.getSelectionEnd());
  }

  boolean isEmpty() {
    return (start == end);
  }

  void apply(EditText editor) {
    editor.setSelection(start, end);
  }
}
