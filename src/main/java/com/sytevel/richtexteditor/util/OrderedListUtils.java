/*
 * Keeps ordered-list numbering consistent as list paragraphs are added, removed or joined. Each
 * OrderedListSpan belongs to an OrderingGroup, and its number is written to its mark span with
 * setGroupNumber. The methods split a group at a removed item, hand the items after a position to
 * a fresh group, or absorb neighbouring groups into one. Each move sets the span's group and adds
 * the span to that group's list together, so the two stay in step.
 */
package com.sytevel.richtexteditor.util;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;

import com.sytevel.richtexteditor.span.list.OrderedListSpan;
import com.sytevel.richtexteditor.span.list.OrderingGroup;

import java.util.List;

public class OrderedListUtils {
    /**
     * When an item is removed, the items after it move into a new group numbered from 1: in a
     * group of five, removing index 1 renumbers the items at indexes 2, 3 and 4 as 1, 2 and 3.
     */
    public static void reCalculateOrderedListsWhileRemoving(OrderedListSpan listParagraphSpan) {
        OrderingGroup orderingGroup = listParagraphSpan.getOrderingGroup();
        if (orderingGroup == null) return;

        List<OrderedListSpan> spanList = orderingGroup.getOrderList();
        int itemIndex = spanList.indexOf(listParagraphSpan);
        int itemCount = spanList.size();
        // The split only happens when the item is found and is not the last one; otherwise the old
        // group is only trimmed.
        if (itemIndex < itemCount - 1 && itemIndex >= 0) {
            OrderingGroup newRemainderOrderingGroup = new OrderingGroup();
            for (int i = itemIndex + 1; i < itemCount; i++) {
                OrderedListSpan successorSpan = (OrderedListSpan) spanList.get(i);
                successorSpan.setOrderingGroup(newRemainderOrderingGroup);
                newRemainderOrderingGroup.addListParagraph(successorSpan);
                successorSpan.getMarkSpan().setGroupNumber(i - itemIndex);
            }
        }
        // The successors are copied out of spanList before this call changes the old group.
        orderingGroup.removeAllItemsStartForm(listParagraphSpan);
    }

    /**
     * Looks at the ordered span at index and at the one in the next paragraph, then either merges
     * that paragraph's group into the group at index or starts a fresh group from it.
     */
    public static void reCalculateOrderedList(int index, Editable span) {
        OrderedListSpan[] targetSpan = span.getSpans(index, index, OrderedListSpan.class);
        // The position just past the next newline plus one; with no newline, indexOf gives -1, so
        // cursorStart is 1 and the check below skips the work. For "a\nb" at index 0, cursorStart
        // is 3, which is not less than the length of 3, so nothing happens.
        int cursorStart = TextUtils.indexOf(span.toString(), '\n', index) + 2;
        if (cursorStart > 1 && span.length() > cursorStart) {
            OrderedListSpan[] actualSpan = span.getSpans(cursorStart, cursorStart, OrderedListSpan.class);
            if (actualSpan.length != 0) {
                // merge the following group into the group at index
                if (targetSpan.length != 0) {
                    OrderingGroup targetOrderingGroup = targetSpan[0].getOrderingGroup();
                    int targetOrderingGroupSize = targetOrderingGroup.getOrderList().size();
                    OrderingGroup actualSpanOrderingGroup = actualSpan[0].getOrderingGroup();
                    // Both spans are already in one group, so there is nothing to merge.
                    if (targetOrderingGroup == actualSpanOrderingGroup) {
                        return;
                    }
                    List<OrderedListSpan> spans = actualSpanOrderingGroup.getOrderList();
                    for (int j = 0; j < spans.size(); j++) {
                        OrderedListSpan listParagraphSpan = spans.get(j);
                        targetOrderingGroup.addListParagraph(listParagraphSpan);
                        // The merged items are numbered after the target's existing items: if the
                        // target holds 3, the first merged item gets 4.
                        listParagraphSpan.getMarkSpan().setGroupNumber(j + targetOrderingGroupSize + 1);
                        listParagraphSpan.setOrderingGroup(targetOrderingGroup);
                    }
                    actualSpanOrderingGroup.removeAllItems();
                } else {
                    //rebuilding
                    OrderingGroup orderingGroup = actualSpan[0].getOrderingGroup();
                    List<OrderedListSpan> actualOrderList = orderingGroup.getOrderList();
                    int itemIndex = actualOrderList.indexOf(actualSpan[0]);
                    int itemCount = actualOrderList.size();
                    OrderingGroup newRemainderOrderingGroup = new OrderingGroup();
                    for (int i = itemIndex; i < itemCount; i++) {
                        OrderedListSpan listParagraphSpan = actualOrderList.get(i);
                        listParagraphSpan.setOrderingGroup(newRemainderOrderingGroup);
                        newRemainderOrderingGroup.addListParagraph(listParagraphSpan);
                        listParagraphSpan.getMarkSpan().setGroupNumber(i - itemIndex + 1);
                    }
                    orderingGroup.removeAllItemsStartForm(actualSpan[0]);
                }
            }
        }
    }

    /**
     * Takes the span out of its group, absorbs the whole group found just before start, puts the
     * span back, and then absorbs the group found at end. Each span in the merged group gets its
     * number from getOrder, and each absorbed list is cleared so the old group is left empty.
     */
    public static void reCalculateOrderedListsWhileAdding(Spannable span, OrderedListSpan listParagraphSpan, int start, int end) {
        OrderingGroup oldItemOrderingGroup = listParagraphSpan.getOrderingGroup();
        oldItemOrderingGroup.removeListParagraph(listParagraphSpan);
        //get previous
        if (start > 0) {
            // The range [start - 1, start] reads the character just before the paragraph, which
            // belongs to the previous line.
            OrderedListSpan[] prevOrdered = span.getSpans(start - 1, start, OrderedListSpan.class);
            if (prevOrdered != null && prevOrdered.length > 0) {
                OrderingGroup prevOrderingGroup = prevOrdered[0].getOrderingGroup();
                if (prevOrderingGroup != oldItemOrderingGroup && prevOrderingGroup != null) {
                    List<OrderedListSpan> prevOrderList = prevOrderingGroup.getOrderList();
                    for (OrderedListSpan absorbedSpan : prevOrderList) {
                        oldItemOrderingGroup.addListParagraph(absorbedSpan);
                        absorbedSpan.setOrderingGroup(oldItemOrderingGroup);
                        setOrderForMark(oldItemOrderingGroup, absorbedSpan);
                    }

                    prevOrderList.clear();
                }
            }
        }
        oldItemOrderingGroup.addListParagraph(listParagraphSpan);
        listParagraphSpan.setOrderingGroup(oldItemOrderingGroup);
        setOrderForMark(oldItemOrderingGroup, listParagraphSpan);
        //get text after change
        if (end < span.length()) {
            OrderedListSpan[] nextOrdered = span.getSpans(end, end + 1, OrderedListSpan.class);
            if (nextOrdered != null && nextOrdered.length > 0) {
                OrderingGroup nextOrderedGroup = nextOrdered[0].getOrderingGroup();
                if (nextOrderedGroup != oldItemOrderingGroup && nextOrderedGroup != null) {
                    List<OrderedListSpan> nextOrderList = nextOrderedGroup.getOrderList();
                    for (OrderedListSpan absorbedSpan : nextOrderList) {
                        oldItemOrderingGroup.addListParagraph(absorbedSpan);
                        absorbedSpan.setOrderingGroup(oldItemOrderingGroup);
                        setOrderForMark(oldItemOrderingGroup, absorbedSpan);
                    }

                    nextOrderList.clear();
                }
            }
        }
    }

    /**
     * Works like reCalculateOrderedListsWhileAdding, except when the previous span is not the last
     * in its group. In that case the span is inserted right after it in that group, the group is
     * renumbered, and the method returns without looking past end.
     */
    public static void newReCalculateOrderedListsWhileAdding(Spannable span, OrderedListSpan listParagraphSpan, int start, int end) {
        OrderingGroup oldItemOrderingGroup = listParagraphSpan.getOrderingGroup();
        oldItemOrderingGroup.removeListParagraph(listParagraphSpan);
        //get previous
        if (start > 0) {
            OrderedListSpan[] prevOrdered = span.getSpans(start - 1, start, OrderedListSpan.class);
            if (prevOrdered != null && prevOrdered.length > 0) {
                OrderingGroup prevOrderingGroup = prevOrdered[0].getOrderingGroup();
                int indexList = prevOrderingGroup.getOrderList().indexOf(prevOrdered[0]);
                if (indexList != prevOrderingGroup.getOrderList().size() - 1) {
                    prevOrderingGroup.insertListParagraph(prevOrdered[0],listParagraphSpan);
                    listParagraphSpan.setOrderingGroup(prevOrderingGroup);
                    updateListMarksValue(prevOrderingGroup);
                    return;
                }
                if (prevOrderingGroup != oldItemOrderingGroup) {
                    List<OrderedListSpan> prevOrderList = prevOrderingGroup.getOrderList();
                    for (OrderedListSpan absorbedSpan : prevOrderList) {
                        oldItemOrderingGroup.addListParagraph(absorbedSpan);
                        absorbedSpan.setOrderingGroup(oldItemOrderingGroup);
                        setOrderForMark(oldItemOrderingGroup, absorbedSpan);
                    }
                    prevOrderList.clear();
                }
            }
        }
        oldItemOrderingGroup.addListParagraph(listParagraphSpan);
        listParagraphSpan.setOrderingGroup(oldItemOrderingGroup);
        setOrderForMark(oldItemOrderingGroup, listParagraphSpan);
        //get text after change
        if (end < span.length()) {
            OrderedListSpan[] nextOrdered = span.getSpans(end, end + 1, OrderedListSpan.class);
            if (nextOrdered != null && nextOrdered.length > 0) {
                OrderingGroup nextOrderedGroup = nextOrdered[0].getOrderingGroup();
                if (nextOrderedGroup != oldItemOrderingGroup && nextOrderedGroup != null) {
                    List<OrderedListSpan> nextOrderList = nextOrderedGroup.getOrderList();
                    for (OrderedListSpan absorbedSpan : nextOrderList) {
                        oldItemOrderingGroup.addListParagraph(absorbedSpan);
                        absorbedSpan.setOrderingGroup(oldItemOrderingGroup);
                        setOrderForMark(oldItemOrderingGroup, absorbedSpan);
                    }

                    nextOrderList.clear();
                }
            }
        }
    }

    /**
     * Renumbers every member of the group from the position that getOrder reports.
     */
    public static void updateListMarksValue(OrderingGroup orderingGroup) {
        List<OrderedListSpan> spanList = orderingGroup.getOrderList();
        for (OrderedListSpan listParagraphSpan: spanList){
            setOrderForMark(orderingGroup,listParagraphSpan);
        }
    }


    private static void setOrderForMark(OrderingGroup orderingGroup, OrderedListSpan listParagraphSpan) {
        int order = orderingGroup.getOrder(listParagraphSpan);
        listParagraphSpan.getMarkSpan().setGroupNumber(order);
    }
}
