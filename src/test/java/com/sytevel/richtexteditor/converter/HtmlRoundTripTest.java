/*
 * Checks how note HTML is written and read. One test builds styled text with list items and an
 * audio attachment, saves it through CustomEditText.getTextHTML and reads it back through
 * NoteSpannableCreator; the others feed HTML straight to HtmlParser. setUp gives each test a fresh
 * note with an empty body and file storage on the application context. The in-memory Attachments
 * repository supplies records by id to the attachment getter and repair, and helpers check exact
 * span ranges.
 */
package com.sytevel.richtexteditor.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.widget.TextView;

import com.cyneren.parser.NoteSpannableCreator;
import com.fenrobex.ews.attachments.AttachmentGetter;
import com.fenrobex.ews.attachments.AttachmentRepair;
import com.fenrobex.ews.attachments.FileEwsAttachment;
import com.lormevio.notate.R;
import com.lormevio.notate.data.storage.filesystem.AndroidFileSystemStorage;
import com.lormevio.notate.db.SupportAttachmentsRepository;
import com.lormevio.notate.model.IReadableAttachment;
import com.lormevio.notate.model.IReadableComposedNote;
import com.lormevio.notate.model.NBAttachment;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.model.NBNoteBody;
import com.lormevio.notate.model.inline.Authority;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.sytevel.richtexteditor.AttachmentProperties;
import com.sytevel.richtexteditor.attachment.AudioAttachment;
import com.sytevel.richtexteditor.converter.parser.HtmlParser;
import com.sytevel.richtexteditor.converter.parser.ParserOptions;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.BoldSpan;
import com.sytevel.richtexteditor.span.FontColorSpan;
import com.sytevel.richtexteditor.span.FontSizeSpan;
import com.sytevel.richtexteditor.span.ItalicSpan;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.sytevel.richtexteditor.span.attachment.ExtendedImageSpan;
import com.sytevel.richtexteditor.span.list.BulletListSpan;
import com.sytevel.richtexteditor.span.list.CheckListSpan;
import com.sytevel.richtexteditor.span.list.OrderedListSpan;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A note body is saved as HTML the way the editor saves it and opened again the way the app
 * opens notes.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlRoundTripTest {

    /**
     * The invisible symbol the editor keeps at the start of a paragraph; list items have two.
     */
    private static final String S = String.valueOf(CustomEditText.INVISIBLE_SYMBOL);
    /**
     * One id shared by the note, its body and the attachment getter, so attachment lookups are
     * made against the same note.
     */
    private static final long NOTE_ID = 7;

    private Context mContext;
    private IFileSystemRepository mFiles;
    private final Attachments mAttachments = new Attachments();
    private NBNote mNote;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        CustomEditText.setStaticContext(mContext);
        mFiles = new AndroidFileSystemStorage(mContext, new Authority("test"));
        mNote = new NBNote(NOTE_ID);
        // The body starts without data; the round trip test fills it with the saved HTML.
        mNote.setBody(new NBNoteBody(NOTE_ID));
    }

    @Test
    public void noteBodySurvivesSavingAndOpening() {
        // Offsets in this text: the first paragraph is 0..16 with its symbol at 0, "bold red" at
        // 7..15 and "red" at 12..15. Each list item is two symbols plus its word and newline, so
        // one is 16..22, two 22..28, done 28..35, first 35..43 and second 43..52. The audio
        // paragraph's symbol is at 52 and the replacement character at 53..54.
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
        AudioAttachment audio = getter().getAttachmentByCid("cid:A1", AudioAttachment.class);
        audio.setWidth(300);
        audio.setHeight(60);
        // The audio paragraph is its symbol alone, with no span, followed by the replacement
        // character that carries the AudioSpan.
        append(text, S, null);
        append(text, CustomEditText.ATTACHMENT_REPLACEMENT, new AudioSpan(audio));

        CustomEditText editor = new CustomEditText(mContext);
        editor.setText(text, TextView.BufferType.SPANNABLE);
        mNote.getBody().setData(editor.getTextHTML());
        Spanned read = NoteSpannableCreator.getSpanned(mContext, mFiles, mAttachments, mNote);

        // Equal strings show that every symbol, newline and replacement character survived; the
        // span checks then compare positions against the offsets above.
        assertEquals(text.toString(), read.toString());
        assertStyle(read, BoldSpan.class, 7, 15);
        assertEquals(0xFFFF0000, assertStyle(read, FontColorSpan.class, 12, 15).getForegroundColor());
        assertSpan(read, BulletListSpan.class, 16, 22);
        assertSpan(read, BulletListSpan.class, 22, 28);
        assertTrue(assertSpan(read, CheckListSpan.class, 28, 35).isChecked());
        OrderedListSpan first = assertSpan(read, OrderedListSpan.class, 35, 43);
        OrderedListSpan second = assertSpan(read, OrderedListSpan.class, 43, 52);
        // Both ordered items must share one ordering group after reading, so the second counts as
        // item 2 instead of starting a new list at 1.
        assertSame(first.getOrderingGroup(), second.getOrderingGroup());
        assertEquals(2, second.getOrderingGroup().getOrder(second));
        assertEquals("cid:A1", assertSpan(read, AudioSpan.class, 53, 54).getAttachment().getCid());
    }

    @Test
    public void attachmentLinkGetsTheKindStoredWithTheNote() {
        // The record has internal id IMG1 and a type made of IMAGE_TYPE's type followed by png;
        // the link's cid matches this id.
        NBAttachment image = new NBAttachment(1);
        image.setInternalId("IMG1");
        image.setType(FileEwsAttachment.Type.IMAGE_TYPE.getType() + "png");
        mAttachments.mList.add(image);
        // The HTML has only a cid link whose text says attachment, so the ExtendedImageSpan
        // expected below must come from the stored record's type through the repair.
        String html = "<html><body><div><span width=\"200\" height=\"100\">"
                + "<a href=\"cid:IMG1\">attachment</a></span></div></body></html>";

        HtmlParser parser = new HtmlParser(new ParserOptions(mContext));
        parser.setRepair(new AttachmentRepair(mContext, mAttachments, mFiles, mNote));
        Spanned read = parser.parse(html, getter());

        // The image span must cover exactly 1..2 and keep the cid taken from the link.
        assertEquals("cid:IMG1", assertSpan(read, ExtendedImageSpan.class, 1, 2).getAttachment().getCid());
    }

    @Test
    public void paragraphsStyledByAnotherClientAreRead() {
        // The style block wraps its rules in an HTML comment and begins with an @media print rule.
        // The expected colour of the first paragraph is the blue of the MsoNormal rule, not the
        // red inside @media print.
        String html = "<html><head><style><!-- /* from a desktop client */ @media print { p {color:red;} }\n"
                + "p.MsoNormal, li.MsoNormal {color: #0000FF; font-weight: bold}\n--></style></head><body>\n"
                + "<p class=\"MsoNormal\">Blue</p>\n"
                + "<p style=\"text-align:center\">Plain <span style=\"font-style:italic;font-size:18px\">big</span></p>\n"
                + "</body></html>";

        Spanned read = new HtmlParser(new ParserOptions(mContext)).parse(html, null);

        // Offsets: Blue is 0..5 with its symbol at 0 and the newline at 5; the second paragraph
        // runs 6..16 with its symbol at 6, Plain at 7..12 and big at 13..16, and has no trailing
        // newline.
        assertEquals(S + "Blue\n" + S + "Plain big", read.toString());
        assertEquals(0xFF0000FF, assertStyle(read, FontColorSpan.class, 0, 5).getForegroundColor());
        assertStyle(read, BoldSpan.class, 0, 5);
        assertStyle(read, ItalicSpan.class, 13, 16);
        assertEquals(18, assertStyle(read, FontSizeSpan.class, 13, 16).getSize());
        assertEquals(Layout.Alignment.ALIGN_CENTER, assertSpan(read, AlignmentSpan.class, 6, 16).getAlignment());
    }

    /**
     * Each call builds a new getter over the same repository, storage and note id; the last two
     * numbers go to AttachmentProperties as they are.
     */
    private AttachmentGetter getter() {
        return new AttachmentGetter(mContext, mAttachments, mFiles, NOTE_ID, new AttachmentProperties(
                R.drawable.img_resize, R.drawable.img_delete, R.drawable.audio_delete,
                R.color.image_attachment_border, 595, -1));
    }

    /**
     * Adds one paragraph and, when a span is given, marks the whole appended part with it, newline
     * included, which is how the list items in the round trip are laid out.
     */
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
        // Checks one position beyond each end, clamped to the text, so a span running past
        // start..end fails. For example, start 7 and end 15 check positions 6 to 15 and expect the
        // class only at 7 to 14.
        for (int i = Math.max(0, start - 1); i < Math.min(text.length(), end + 1); i++) {
            boolean inside = i >= start && i < end;
            assertEquals(clazz.getSimpleName() + " at " + i, inside, text.getSpans(i, i + 1, clazz).length > 0);
        }
        // Several spans may cover the range together; only one that touches start is returned.
        return text.getSpans(start, start + 1, clazz)[0];
    }

    /**
     * Asserts that one span of the class lies exactly over start..end and returns it.
     */
    private static <T> T assertSpan(Spanned text, Class<T> clazz, int start, int end) {
        // getSpans also returns spans that merely overlap the range, so exact ends are compared.
        // The first exact match is returned, and with none the assertion names the class and
        // range.
        for (T span : text.getSpans(start, end, clazz)) {
            if (text.getSpanStart(span) == start && text.getSpanEnd(span) == end) {
                return span;
            }
        }
        throw new AssertionError(clazz.getSimpleName() + " at " + start + ".." + end);
    }

    /**
     * The note's attachment records, found by id; the rest is not used on these paths.
     */
    private static class Attachments implements SupportAttachmentsRepository {
        private final List<NBAttachment> mList = new ArrayList<>();

        @Override
        public NBAttachment getAttachment(String contentId, long noteId) {
            // A linear search by internal id: noteId is not used, and null comes back when no
            // record matches.
            for (NBAttachment attachment : mList) {
                if (attachment.getInternalId().equals(contentId)) {
                    return attachment;
                }
            }
            return null;
        }

        @Override
        public List<IReadableAttachment> getAttachmentsByTypes(IReadableComposedNote note, FileEwsAttachment.Type... types) {
            // A call to any of the other methods fails the test at once with
            // UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        @Override
        public List<NBAttachment> getAttachmentsByTypes(NBNote note, FileEwsAttachment.Type... types) {
            throw new UnsupportedOperationException();
        }

        @Override
        public NBAttachment getAttachmentByType(NBNote note, String mimeType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public NBAttachment createAttachment(String externalId, String name, String internalId, long noteId,
                                             String description, String location, String mimeType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void updateAttachment(NBAttachment attachment) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void deleteAttachment(NBAttachment attachment) {
            throw new UnsupportedOperationException();
        }
    }
}
