/*
 * Shared base for effects whose span is either present or absent. Applying gathers existing spans
 * of the new span's kind and passes them to removeSpans. It adds a fresh span only when the range
 * does not already start with that span class. Pasting adds the span without that check.
 */
package com.commonsware.cwac.richedit;

import android.text.Editable;
import android.text.Spannable;

import com.sytevel.richtexteditor.editor.CustomEditText;

import timber.log.Timber;

public abstract class WordStyleEffect<T,J> extends CharacterEffect<T, J> {
  public WordStyleEffect(Class<T> spanClass,Class<J> paramClass) {
    super(spanClass, paramClass);
  }

  @Override
  public void applyToSelection(CustomEditText editor, J param) {
    Editable text=editor.getEditableText();

    T newSpan=createNewSpan(null);
    Selection sel=getSelection(editor);

    useApplySpanListener(sel.start, sel.end);

    T[] oldSpans=getOldSpans(sel.start, sel.end, newSpan, text);
    int flags=getFlag(editor.getSelectionStart(), editor.getSelectionEnd());
    // This is decided before removeSpans runs, so the check sees the spans as they were.
    boolean applyNewSpans= isUseStyleSpan(text, sel, oldSpans.length, newSpan);

    if (removeSpans(text, oldSpans,sel)) {
      dealWithEnclosingSpans(text, sel);
    }

    if(applyNewSpans) {

      try {
        text.setSpan(newSpan, sel.start, sel.end, flags);
      } catch (RuntimeException e) {
        Timber.wtf(e);
      }

    }

  }






  @Override
  public void pasteToSelection(CustomEditText editor, Editable text,
                               int start, int end, J param) {
    T newSpan=createNewSpan(null);
    Selection sel=new Selection(start, end);
    T[] oldSpans= getOldSpans(sel.start, sel.end, newSpan, text);
    int flags=getFlag(sel.start, sel.end);

    if (removeSpans(text, oldSpans,sel)) {
      dealWithEnclosingSpans(text, sel);
    }

    // Unlike applyToSelection, there is no isUseStyleSpan check here, so the pasted range always
    // gets the span.
    try {
      text.setSpan(newSpan, sel.start, sel.end, flags);
    } catch (RuntimeException e) {
      Timber.wtf(e);
    }


  }

  private T[] getOldSpans(int start, int end, T newSpan, Spannable text ) {

    T[] oldSpans= getSpansAtPosition(start, end, text);
    oldSpans=filterStyleSpan(newSpan, oldSpans);
    return oldSpans;

  }

  private boolean isUseStyleSpan(Editable text, Selection sel, int len, T newSpan) {
    boolean use = false;

    // An empty cursor with no matching spans gets the span. A non-empty range gets it only if its
    // first character lacks one; for 3..7, that character is index 3.
    if ((sel.start == sel.end) && (len == 0)) {
      use = true;
    } else if (sel.start != sel.end) {
      Object[] spans = text.getSpans(sel.start, sel.start + 1, newSpan.getClass());

      if (spans.length == 0) {
        use = true;
      }
    }
    return use;
  }
}
