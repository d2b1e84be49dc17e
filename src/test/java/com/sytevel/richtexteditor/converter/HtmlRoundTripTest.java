package com.sytevel.richtexteditor.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.widget.TextView;

import com.sytevel.richtexteditor.AttachmentHandler;
import com.sytevel.richtexteditor.attachment.AudioAttachment;
import com.sytevel.richtexteditor.attachment.FileAttachment;
import com.sytevel.richtexteditor.attachment.ImageAttachment;
import com.sytevel.richtexteditor.converter.parser.HtmlParser;
import com.sytevel.richtexteditor.converter.parser.ParserOptions;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.BoldSpan;
import com.sytevel.richtexteditor.span.FontColorSpan;
import com.sytevel.richtexteditor.span.FontSizeSpan;
import com.sytevel.richtexteditor.span.ItalicSpan;
import com.sytevel.richtexteditor.span.list.BulletListSpan;
import com.sytevel.richtexteditor.span.list.CheckListSpan;
import com.sytevel.richtexteditor.span.list.OrderedListSpan;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HtmlRoundTripTest {

    /**
     * The invisible symbol the editor keeps at the start of a paragraph; list items have two.
     */
    private static final String S = String.valueOf(CustomEditText.INVISIBLE_SYMBOL);

    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        CustomEditText.setStaticContext(mContext);
    }

    @Test
    public void noteBodySurvivesSavingAndOpening() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        append(text, S + "Plain bold red\n", null);
        text.setSpan(new BoldSpan(), 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new FontColorSpan(0xFFFF0000), 12, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(text, S + S + "one\n", new BulletListSpan());
        append(text, S + S + "two\n", new BulletListSpan());
        CheckListSpan done = new CheckListSpan();
        done.setChecked(true);
        append(text, S + S + "done\n", done);
        append(text, S + S + "first\n", new OrderedListSpan());
        append(text, S + S + "second\n", new OrderedListSpan());
        Handler handler = new Handler();
        AudioAttachment audio = new AudioAttachment(mContext, "cid:A1", handler.getAudioStub(), handler);
        audio.setWidth(300);
        audio.setHeight(60);
        append(text, S, null);
        append(text, CustomEditText.ATTACHMENT_REPLACEMENT, new AudioSpan(audio));

        CustomEditText editor = new CustomEditText(mContext);
        editor.setText(text, TextView.BufferType.SPANNABLE);
        String html = editor.getTextHTML();
        Spanned read = new HtmlParser(new ParserOptions(mContext)).parse(html, handler);

        assertEquals(text.toString(), read.toString());
        assertStyle(read, BoldSpan.class, 7, 15);
        assertEquals(0xFFFF0000, assertStyle(read, FontColorSpan.class, 12, 15).getForegroundColor());
        assertSpan(read, BulletListSpan.class, 16, 22);
        assertSpan(read, BulletListSpan.class, 22, 28);
        assertTrue(assertSpan(read, CheckListSpan.class, 28, 35).isChecked());
        OrderedListSpan first = assertSpan(read, OrderedListSpan.class, 35, 43);
        OrderedListSpan second = assertSpan(read, OrderedListSpan.class, 43, 52);
        assertSame(first.getOrderingGroup(), second.getOrderingGroup());
        assertEquals(2, second.getOrderingGroup().getOrder(second));
        assertEquals("cid:A1", assertSpan(read, AudioSpan.class, 53, 54).getAttachment().getCid());
    }

    @Test
    public void paragraphsStyledByAnotherClientAreRead() {
        String html = "<html><head><style><!-- /* from a desktop client */ @media print { p {color:red;} }\n"
                + "p.MsoNormal, li.MsoNormal {color: #0000FF; font-weight: bold}\n--></style></head><body>\n"
                + "<p class=\"MsoNormal\">Blue</p>\n"
                + "<p style=\"text-align:center\">Plain <span style=\"font-style:italic;font-size:18px\">big</span></p>\n"
                + "</body></html>";

        Spanned read = new HtmlParser(new ParserOptions(mContext)).parse(html, null);

        assertEquals(S + "Blue\n" + S + "Plain big", read.toString());
        assertEquals(0xFF0000FF, assertStyle(read, FontColorSpan.class, 0, 5).getForegroundColor());
        assertStyle(read, BoldSpan.class, 0, 5);
        assertStyle(read, ItalicSpan.class, 13, 16);
        assertEquals(18, assertStyle(read, FontSizeSpan.class, 13, 16).getSize());
        assertEquals(Layout.Alignment.ALIGN_CENTER, assertSpan(read, AlignmentSpan.class, 6, 16).getAlignment());
    }

    private static void append(SpannableStringBuilder text, String paragraph, Object span) {
        int start = text.length();
        text.append(paragraph);
        if (span != null) {
            text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Asserts that character spans of the class cover start..end and not the characters beside
     * it, and returns the one at start.
     */
    private static <T> T assertStyle(Spanned text, Class<T> clazz, int start, int end) {
        for (int i = Math.max(0, start - 1); i < Math.min(text.length(), end + 1); i++) {
            boolean inside = i >= start && i < end;
            assertEquals(clazz.getSimpleName() + " at " + i, inside, text.getSpans(i, i + 1, clazz).length > 0);
        }
        return text.getSpans(start, start + 1, clazz)[0];
    }

    /**
     * Asserts that one span of the class lies exactly over start..end and returns it.
     */
    private static <T> T assertSpan(Spanned text, Class<T> clazz, int start, int end) {
        for (T span : text.getSpans(start, end, clazz)) {
            if (text.getSpanStart(span) == start && text.getSpanEnd(span) == end) {
                return span;
            }
        }
        throw new AssertionError(clazz.getSimpleName() + " at " + start + ".." + end);
    }

    /**
     * Attachments without files: a blank picture for every kind.
     */
    private class Handler implements AttachmentHandler {
        private final BitmapDrawable mDrawable = new BitmapDrawable(mContext.getResources(),
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));

        @Override public Context getContext() { return mContext; }
        @Override public int getMaxAttachmentWidth() { return 600; }
        @Override public int getMaxAttachmentHeight() { return 600; }
        @Override public BitmapDrawable getCloseAudioIcon() { return mDrawable; }
        @Override public BitmapDrawable getCloseImgIcon() { return mDrawable; }
        @Override public Rect getViewPadding() { return new Rect(); }
        @Override public int getImageBorderColor() { return 0; }
        @Override public BitmapDrawable getPinIcon() { return mDrawable; }
        @Override public void setViewPadding(Rect padding) { }
        @Override public ImageAttachment getAttachmentByCid(String cid) { return getAttachmentByCid(cid, ImageAttachment.class); }
        @Override public BitmapDrawable getDrawableByExtension(String extension) { return mDrawable; }
        @Override public BitmapDrawable getAudioStub() { return mDrawable; }
        @Override public BitmapDrawable getVideoStub() { return mDrawable; }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T getAttachmentByCid(String cid, Class<T> kclass) {
            if (kclass == AudioAttachment.class) {
                return (T) new AudioAttachment(mContext, cid, mDrawable, this);
            } else if (kclass == ImageAttachment.class) {
                return (T) new ImageAttachment(mContext, cid, mDrawable, this);
            }
            return (T) new FileAttachment(mContext, cid, mDrawable, this);
        }
    }
}
