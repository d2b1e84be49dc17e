package com.sytevel.richtexteditor.editor.dnd;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;

/**
 * Drag shadow of an attachment: its picture at the size it has in the text, held at its centre.
 */
public class ImageDNDShadowBuilder extends View.DragShadowBuilder {

    private final AttachmentSpan mSpan;

    public ImageDNDShadowBuilder(CustomEditText editText, AttachmentSpan span) {
        super(editText);
        mSpan = span;
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        Rect area = getShadowRect();
        outShadowSize.set(area.width(), area.height());
        outShadowTouchPoint.set(area.width() / 2, area.height() / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        Drawable picture = mSpan.getImage() != null ? mSpan.getImage() : mSpan.getDrawable();
        if (picture == null) {
            return;
        }
        Rect area = getShadowRect();
        Rect oldBounds = new Rect(picture.getBounds());
        picture.setBounds(0, 0, area.width(), area.height());
        picture.draw(canvas);
        picture.setBounds(oldBounds);
    }

    /**
     * The drawn area of the span; before its first draw, the bounds of its drawable. A shadow
     * needs a size of at least one pixel.
     */
    private Rect getShadowRect() {
        Rect area = mSpan.getDrawArea();
        if (area == null || area.width() <= 0 || area.height() <= 0) {
            area = new Rect(mSpan.getDrawable().getBounds());
        }
        return new Rect(0, 0, Math.max(1, area.width()), Math.max(1, area.height()));
    }
}
