/*
 * Supplies the checkbox-list form of the list effect. Clones carry over the checked state and the
 * margin. addCheckMarkSpan builds a CheckMarkSpan from the parent's checked state, wires it to the
 * editor's checked-state listener and links it to its list span in both directions. After
 * inserting it, it calls updateGestureListenerSpans on the editor.
 */
package com.commonsware.cwac.richedit;

import android.content.Context;
import android.text.Spannable;

import com.commonsware.cwac.richedit.model.ListDataContainer;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.list.CheckListSpan;
import com.sytevel.richtexteditor.span.list.marker.CheckMarkSpan;
import com.sytevel.richtexteditor.span.list.marker.ListMark;

public class CheckListEffect extends AbstractListEffect<CheckListSpan, CheckMarkSpan> {

    public CheckListEffect() {
        super(CheckListSpan.class, CheckMarkSpan.class);
    }

    @Override
    protected CheckListSpan onCreateListSpan() {
        return new CheckListSpan();
    }

    @Override
    protected CheckListSpan onCloneListSpan(ListDataContainer listDataContainer) {
        CheckListSpan listSpan = onCreateListSpan();
        listSpan.setChecked(listDataContainer.isBoolean);
        listSpan.setMargin(listDataContainer.margin);
        return listSpan;
    }

    @Override
    protected void onSetMark(CustomEditText editor, Spannable text, int selectionStart, int selectionEnd, CheckListSpan listSpan) {
        // The marker goes on the character after selectionStart, for example 11 to 12 when
        // selectionStart is 10.
        addCheckMarkSpan(editor, text, selectionStart + 1, selectionStart + 2, listSpan);
    }

    public static void addCheckMarkSpan(final CustomEditText editor, Spannable text, int start, int end, CheckListSpan parentSpan) {
        if (!isValidPositionForListMark(text, start, end)) {
            return;
        }
        // The existing-marker lookup uses the zero-length point at start instead of the
        // start-to-end range the bullet form uses.
        ListMark[] listMarkSpans = text.getSpans(start, start, CheckMarkSpan.class);
        if (listMarkSpans != null && listMarkSpans.length != 0) {
            return;
        }

        Context context = editor.getContext();
        // The new marker takes its initial checked state from the parent list span.
        CheckMarkSpan checkListSpan = new CheckMarkSpan(context, parentSpan.isChecked());
        checkListSpan.setOnCheckedStateChangedListener(editor.getOnCheckedStateChangedListener());
        parentSpan.setMarkSpan(checkListSpan);
        checkListSpan.setCheckListSpan(parentSpan);
        text.setSpan(checkListSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        editor.updateGestureListenerSpans();
    }

}
