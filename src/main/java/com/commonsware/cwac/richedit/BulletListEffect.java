/*
 * Supplies the bullet-list form of the list effect by giving AbstractListEffect the bullet span
 * and marker classes and filling its hooks for creating, cloning and marking a list span.
 * onSetMark hands off to the static updateListMarkSpan, which inserts a one-character
 * BulletMarkSpan and links it to its parent list span.
 */
package com.commonsware.cwac.richedit;

import android.text.Spannable;

import com.commonsware.cwac.richedit.model.ListDataContainer;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.list.BulletListSpan;
import com.sytevel.richtexteditor.span.list.marker.BulletMarkSpan;
import com.sytevel.richtexteditor.span.list.marker.ListMark;

public class BulletListEffect extends AbstractListEffect<BulletListSpan, BulletMarkSpan> {

    public BulletListEffect() {
        super(BulletListSpan.class, BulletMarkSpan.class);
    }

    @Override
    protected BulletListSpan onCreateListSpan() {
        return new BulletListSpan();
    }

    @Override
    protected BulletListSpan onCloneListSpan(ListDataContainer listDataContainer) {
        BulletListSpan span = new BulletListSpan();
        span.setMargin(listDataContainer.margin);
        return span;
    }

    @Override
    protected void onSetMark(CustomEditText editor, Spannable text, int listStart, int selectionEnd, BulletListSpan listSpan) {
        // The marker covers the single character after listStart, so listStart 10 gives the range
        // 11 to 12.
        updateListMarkSpan(text, listStart + 1, listStart + 2, listSpan);
    }

    /**
     * The parent span receives a reference to its marker before the marker is inserted;
     * exclusive-exclusive flags keep text typed at either edge out of the marker.
     */
    public static void updateListMarkSpan(Spannable text, int start, int end, BulletListSpan parentSpan) {
        //Add Bullet mark span
        if (!isValidPositionForListMark(text, start, end)) {
            return;
        }
        ListMark[] listMarkSpans = text.getSpans(start, end, BulletMarkSpan.class);
        // If a bullet marker already overlaps the range, nothing is added, so repeated calls leave
        // at most one marker there.
        if (listMarkSpans != null && listMarkSpans.length != 0) {
            return;
        }

        BulletMarkSpan bulletSpan = new BulletMarkSpan();
        parentSpan.setMarkSpan(bulletSpan);
        text.setSpan(bulletSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
