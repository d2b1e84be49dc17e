/*
 * An ordered list of paragraph objects in which a member's 1-based position is its number. Members
 * are added at the end or after a given member, and the tail can be cut from or after a given
 * member. The list passed to the constructor and the list returned by getOrderList are the live
 * backing list, so changes made outside show up here.
 */
package com.sytevel.richtexteditor.span.list;

import java.util.ArrayList;
import java.util.List;

public class Group<T> {
    private List<T> mParagraphs;

    public Group() {
        mParagraphs = new ArrayList<>();
    }

    public Group(List<T> paragraphs) {
        mParagraphs = paragraphs;
    }

    public Group(Group group) {
        /* Copy so the source group's list is not shared */
        List<T> groupList = group.getOrderList();
        mParagraphs = new ArrayList<>();
        for (T item : groupList) {
            mParagraphs.add(item);
        }
    }

    public void addListParagraph(T listParagraph) {
        if (listParagraph != null) {
            mParagraphs.add(listParagraph);
        }
    }

    public void removeListParagraph(T listParagraph) {
        mParagraphs.remove(listParagraph);
    }

    public List<T> getOrderList() {
        return mParagraphs;
    }

    /**
     * Returns 0 for an item that is not in the group, because indexOf gives -1; the third item
     * gives 3.
     */
    public int getOrder(T listParagraph) {
        return mParagraphs.indexOf(listParagraph) + 1;
    }

    public void insertListParagraph(T listParagraph, T inserted) {
        if (listParagraph != null && inserted != null && inserted != listParagraph) {
            int pos = mParagraphs.indexOf(listParagraph);
            // If the anchor is absent nothing is inserted, except on an empty group, where pos -1
            // equals size - 1 and the item is appended.
            if (pos == mParagraphs.size() - 1) {
                mParagraphs.add(inserted);
            } else if (pos != -1) {
                mParagraphs.add(pos + 1, inserted);
            }
        }
    }

    public void removeAllItemsStartForm(T start) {
        if (start != null) {
            int pos = mParagraphs.indexOf(start);
            if (pos != -1) {
                // Removes from the end until pos items remain; for [a, b, c, d] and start b (pos
                // 1), this leaves [a].
                while (mParagraphs.size() > pos) {
                    mParagraphs.remove(mParagraphs.size() - 1);
                }
            }
        }
    }

    public void removeAllItemsAfter(T end) {
        if (end != null) {
            int pos = mParagraphs.indexOf(end);
            if (pos != -1) {
                // Keeps the anchor itself; for [a, b, c, d] and end b, this leaves [a, b].
                while (mParagraphs.size() > pos + 1) {
                    mParagraphs.remove(mParagraphs.size() - 1);
                }
            }
        }
    }

    public void removeAllItems() {
        while (mParagraphs.size() > 0) {
            mParagraphs.remove(mParagraphs.size() - 1);
        }
    }
}
