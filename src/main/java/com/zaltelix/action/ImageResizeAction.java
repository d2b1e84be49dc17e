/*
 * Restores an image span to a stored draw rectangle inside a copy of the editor text, for undo or
 * redo of an image resize. The first constructor takes the rectangle from the span it is given.
 * The second builds the opposite action by reading the rectangle of the image that is in the same
 * range at that moment. use() puts the stored span back at that range at the saved size and
 * returns the selection to the image.
 */
package com.zaltelix.action;

import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.attachment.ExtendedImageSpan;

public class ImageResizeAction extends AbstractAction
{

    private int               mStart;
    private int               mEnd;
    private Rect              mRect;
    private ExtendedImageSpan mImageSpan;

    public ImageResizeAction(int aStart, int aEnd, ExtendedImageSpan aImageSpan)
    {
        mStart = aStart;
        mEnd = aEnd;
        // The rectangle is copied, so later changes to the Rect that getDrawRect returned do not
        // change the saved value.
        mRect = new Rect(aImageSpan.getDrawRect());
        mImageSpan = aImageSpan;
    }

    public ImageResizeAction(ImageResizeAction aAction, Spanned aSpanned)
    {
        mStart = aAction.getStart();
        mEnd = aAction.getEnd();
        // Reads the rectangle of the first ExtendedImageSpan in the range. At least one must be
        // there, or the [0] index throws.
        mRect = new Rect(aSpanned.getSpans(mStart, mEnd, ExtendedImageSpan.class)[0].getDrawRect());
        mImageSpan = aAction.getImageSpan();
    }

    public ExtendedImageSpan getImageSpan()
    {
        return mImageSpan;
    }

    public void setImageSpan(ExtendedImageSpan aImageSpan)
    {
        mImageSpan = aImageSpan;
    }

    @Override
    public Spanned use(Spanned aData, CustomEditText aEditText)
    {
        SpannableStringBuilder lBuilder = new SpannableStringBuilder(aData);
        ExtendedImageSpan[] lExtendedImageSpans = lBuilder.getSpans(mStart, mEnd,
                ExtendedImageSpan.class);
        for (int i = 0; i < lExtendedImageSpans.length; i++)
        {
            lExtendedImageSpans[i].getDrawRect();
            // Every image span in the range is removed before the stored span is attached, so the
            // range is not left with two image spans.
            lBuilder.removeSpan(lExtendedImageSpans[i]);
        }

        mImageSpan.resizeDrawAreas(mRect);
        lBuilder.setSpan(mImageSpan, mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        aEditText.stopAttachmentSpan();
        mImageSpan.select();
        return lBuilder;
    }

    @Override
    public int getSelectionStart()
    {
        return mStart;
    }

    @Override
    public int getSelectionEnd()
    {
        // Returns the same value as getSelectionStart, so the selection becomes a caret at the
        // image start.
        return mStart;
    }

    public int getStart()
    {
        return mStart;
    }

    public void setStart(int aStart)
    {
        mStart = aStart;
    }

    public int getEnd()
    {
        return mEnd;
    }

    public void setEnd(int aEnd)
    {
        mEnd = aEnd;
    }

}
