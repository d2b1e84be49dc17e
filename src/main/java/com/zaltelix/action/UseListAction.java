/*
 * Rebuilds the list and paragraph styling of a text range for undo and redo of list changes. The
 * first constructor records the styles in a range given as start and length, plus a target range.
 * use() removes the paragraph styles in the target paragraphs of a text copy and puts the recorded
 * styles back. The copying constructor builds the inverse action. List spans are paired with one
 * character: it is deleted when such a span is removed and inserted again as INVISIBLE_SYMBOL when
 * one is restored.
 */
package com.zaltelix.action;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;

import com.zaltelix.SpanContainer;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.list.AbstractListSpan;
import com.sytevel.richtexteditor.util.SelectionUtil;

import java.util.List;

import timber.log.Timber;

public class UseListAction extends AbstractAction
{

    private int                  mLength;
    private int                  mStart;
    private int                  mNewLength;
    private int                  mNewStart;
    /**
     * Each entry holds a style together with the start, end and flag used to attach it again.
     */
    private List<SpanContainer> mListMarginSpan;

    private static String        TAG = UseListAction.class.getSimpleName();

    public UseListAction(int aStart, int aLength, Spanned aText)
    {

        mStart = aStart;
        mLength = aLength;
        mNewStart = aStart;
        mNewLength = aLength;
        // The range passed in is both the recorded range and, until setNewSelection changes it,
        // the range that use() rewrites.
        mListMarginSpan = fillListOfSpansList(mStart, mStart + mLength, aText, true);
    }

    public UseListAction(UseListAction aUndoListMarginAction, Spanned aData)
    {
        int lStart = aUndoListMarginAction.getNewStart();
        int lLength = aUndoListMarginAction.getNewLength();
        mStart = lStart;
        mLength = lLength;
        // Start and new start swap, so the inverse rewrites the range this action recorded. aData
        // is the text before this action's use() runs, because AbstractBackStackGroup.undo calls
        // initRedo first.
        mNewStart = aUndoListMarginAction.getStart();
        mNewLength = aUndoListMarginAction.getLength();
        setShowPins(aUndoListMarginAction.isShowPins());
        mListMarginSpan = fillListOfSpansList(mStart, mStart + mLength, aData, true);
    }

    @Override
    public Spanned use(Spanned aData, CustomEditText aEditText)
    {
        int lStart = mNewStart;
        int lEnd = lStart + mNewLength;
        int[][] pp = SelectionUtil.findParagraphsForSpanning(lStart, lEnd, aData);
        SpannableStringBuilder lBuilder = new SpannableStringBuilder(aData);
        // If pp is null, nothing is removed but the recorded styles are still restored.
        // removeExistMarginSpan shifts the entries of pp after index i, so later passes see
        // offsets already corrected for deleted characters.
        for (int i = 0; pp != null && i < pp.length; i++)
        {
            removeExistMarginSpan(lBuilder, pp, i);
        }
        setOldListSpans(lBuilder, mListMarginSpan, aEditText);
        return lBuilder;
    }

    private void setOldListSpans(SpannableStringBuilder lBuilder,
                                 List<SpanContainer> aListMarginSpan, CustomEditText aEditText)
    {
        for (SpanContainer lListMarginSpan : aListMarginSpan)
        {
            if (lListMarginSpan.getStyle() instanceof LeadingMarginSpan)
            {
                LeadingMarginSpan lMarginSpan;
                lMarginSpan = (LeadingMarginSpan) lListMarginSpan.getStyle();

                if (lMarginSpan instanceof AbstractListSpan)
                {
                    // Puts back the character that removeExistMarginSpan deletes for list spans,
                    // before the span is attached.
                    lBuilder.insert(lListMarginSpan.getStart(), CustomEditText.INVISIBLE_SYMBOL
                            + "");
                }

                try
                {
                    // A zero-length query at the saved start finds the paragraph that holds it,
                    // and the span then covers that whole paragraph.
                    int[][] pp = SelectionUtil.findParagraphsForSpanning(lListMarginSpan.getStart(),
                            lListMarginSpan.getStart(), lBuilder);
                    lBuilder.setSpan(lMarginSpan, pp[0][0], pp[0][1], lListMarginSpan.getFlag());
                    reSetMark(lMarginSpan, lBuilder, lListMarginSpan, aEditText);
                    reCalculateOrderedListsWhileAdding(lBuilder, lMarginSpan,
                            lListMarginSpan.getStart(), lListMarginSpan.getEnd());

                } catch (RuntimeException e)
                {
                    // If one span fails, the error is logged and the loop goes on to restore the
                    // rest.
                    Timber.tag(TAG).e(e);
                }

            } else
            {
                // Clamps the saved end to the current text length: an end of 120 in a
                // 100-character text becomes 100.
                int end = (lBuilder.length() > lListMarginSpan.getEnd()) ? lListMarginSpan.getEnd()
                        : lBuilder.length();
                int[][] pp = SelectionUtil.findParagraphsForSpanning(lListMarginSpan.getStart(),
                        end, lBuilder);
                lBuilder.setSpan(lListMarginSpan.getStyle(), pp[0][0], pp[0][1],
                        lListMarginSpan.getFlag());
            }
        }
    }

    private void removeExistMarginSpan(SpannableStringBuilder aBuilder, int[][] aParagraph, int aIndex)
    {
        ParagraphStyle[] spans = aBuilder.getSpans(aParagraph[aIndex][0], aParagraph[aIndex][1],
                ParagraphStyle.class);
        for (ParagraphStyle span : spans)
        {
            if (span instanceof LeadingMarginSpan)
            {
                int lSpanStart = aBuilder.getSpanStart(span);
                boolean lIsAbstractListSpan = span instanceof AbstractListSpan;
                if (lIsAbstractListSpan)
                {
                    // Deletes one character after the span start. The current paragraph's end and
                    // both bounds of each later paragraph move back by one, so [0,5],[6,10]
                    // becomes [0,4],[5,9].
                    aBuilder.delete(lSpanStart + 1, lSpanStart + 2);
                    aParagraph[aIndex][1]--;
                    for (int i = aIndex + 1; i < aParagraph.length; i++)
                    {
                        aParagraph[i][0]--;
                        aParagraph[i][1]--;
                    }
                }
                aBuilder.removeSpan(span);
                if (lIsAbstractListSpan)
                {
                    AbstractListSpan lAbstractListSpan = (AbstractListSpan) span;
                    aBuilder.removeSpan(lAbstractListSpan.getMarkSpan());
                    reCalculateOrderedListsWhileRemoving(lAbstractListSpan);
                }
            } else
            {
                aBuilder.removeSpan(span);
            }
        }
    }

    public int getStart()
    {
        return mStart;
    }

    public int getLength()
    {
        return mLength;
    }

    public int getNewStart()
    {
        return mNewStart;
    }

    public int getNewLength()
    {
        return mNewLength;
    }

    public int getSelectionStart()
    {
        return mStart;
    }

    public int getSelectionEnd()
    {
        return mStart + mLength;
    }

    public void setNewSelection(int aNewStart, int aNewEnd)
    {
        mNewStart = aNewStart;
        // The second argument is stored as a length, and use() adds it to mNewStart to get the
        // end.
        mNewLength = aNewEnd;
    }
}
