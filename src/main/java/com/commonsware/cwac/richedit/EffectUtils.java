/*
 * Static form of the span-removal step for spans of any type. It removes spans lying wholly inside
 * sel and returns true if any remaining span starts before sel or ends after it. For example, a
 * selection of 5 to 10 removes a span at 6 to 9 and reports a span at 3 to 8.
 */
package com.commonsware.cwac.richedit;

import android.text.Editable;

import com.sytevel.richtexteditor.util.TextUtil;

public class EffectUtils {

    public static boolean removeSpans(Editable text, Object[] existsSpans, Selection sel) {
        boolean selectOneOfTheSpan = false;
        for (Object span : existsSpans) {
            final int[] spanRange = TextUtil.getSpanRange(text, span);
            if (spanRange[0] >= sel.start && spanRange[1] <= sel.end) {
                text.removeSpan(span);
            } else if(spanRange[0] >= 0 && spanRange[1] >= 0 &&
                    (spanRange[0] < sel.start || spanRange[1] > sel.end)) {
                selectOneOfTheSpan = true;
            }
        }
        return selectOneOfTheSpan;
    }
}
