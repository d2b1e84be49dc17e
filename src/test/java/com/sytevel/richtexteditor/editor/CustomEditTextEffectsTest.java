/*
 * Exercises CustomEditText inside an 800 by 1200 layout. Text is typed one character at a time,
 * styled through applySpan, applyListStyle and the font size and indent calls, copied and pasted,
 * and the resulting spans are checked by exact range. BackStackRecorder receives the editor's
 * style-change callbacks and pushes groups onto mBackStack. undo pops the newest group, lets it
 * rebuild the text from the current spans, and puts the result back. Each test starts from an
 * empty spannable prepared with size 16, which the assertions treat as the unstyled size.
 */
package com.sytevel.richtexteditor.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Layout;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.commonsware.cwac.richedit.EffectController.Formatting;
import com.sytevel.richtexteditor.IBackStackStyleListener;
import com.sytevel.richtexteditor.span.AlignmentSpan;
import com.sytevel.richtexteditor.span.BoldSpan;
import com.sytevel.richtexteditor.span.CharacterStyleFactory;
import com.sytevel.richtexteditor.span.FontColorSpan;
import com.sytevel.richtexteditor.span.FontHighlightSpan;
import com.sytevel.richtexteditor.span.FontSizeSpan;
import com.sytevel.richtexteditor.span.ItalicSpan;
import com.sytevel.richtexteditor.span.MyLeadingMarginSpan;
import com.sytevel.richtexteditor.span.MyUnderlineSpan;
import com.sytevel.richtexteditor.span.list.BulletListSpan;
import com.sytevel.richtexteditor.span.list.CheckListSpan;
import com.sytevel.richtexteditor.span.list.OrderedListSpan;
import com.sytevel.richtexteditor.span.list.marker.BulletMarkSpan;
import com.sytevel.richtexteditor.span.list.marker.CheckMarkSpan;
import com.sytevel.richtexteditor.span.list.marker.OrderedMarkSpan;
import com.zaltelix.group.ChangeStyleGroup;
import com.zaltelix.group.IBackStackGroup;
import com.zaltelix.group.UseListGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A user types in the editor and styles the text through its effects; each change is recorded in
 * the back stack's groups, the way BackStackHelper records it, and undo takes it back.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomEditTextEffectsTest {

    private static final char S = CustomEditText.INVISIBLE_SYMBOL;

    private CustomEditText mEditor;
    private final List<IBackStackGroup> mBackStack = new ArrayList<>();

    @Before
    public void setUp() {
        mEditor = new CustomEditText(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(mEditor);
        parent.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 800, 1200);
        // The prepared empty text carries size 16, so checks outside the resized runs expect 16.
        mEditor.setText(CharacterStyleFactory.prepareEmptySpannable(16), TextView.BufferType.SPANNABLE);
        mEditor.setChangeStyleListener(new BackStackRecorder());
    }

    @Test
    public void characterStylesLandOnTheSelectionAndUndoTakesThemBack() {
        type("Hello world");
        assertEquals(S + "Hello world", mEditor.getText().toString());

        // Selection 1..6 is Hello and 7..12 is world, since the symbol at 0 shifts every letter by
        // one.
        mEditor.setSelection(1, 6);
        mEditor.applySpan(Formatting.STYLE_BOLD, null);
        mEditor.applySpan(Formatting.STYLE_UNDERLINED, null);
        mEditor.applySpan(Formatting.STYLE_TEXT_SIZE, 24);
        mEditor.setSelection(7, 12);
        mEditor.applySpan(Formatting.STYLE_ITALIC, null);
        mEditor.applySpan(Formatting.STYLE_TEXT_COLOR, Color.RED);
        mEditor.applySpan(Formatting.STYLE_TEXT_HIGHLIGHT, Color.YELLOW);

        // a style from the first letter also covers the paragraph's symbol before it
        Spanned text = mEditor.getSpannedText();
        assertRange(text, one(text, BoldSpan.class), 0, 6);
        assertRange(text, one(text, MyUnderlineSpan.class), 0, 6);
        assertRange(text, one(text, ItalicSpan.class), 7, 12);
        FontSizeSpan size = text.getSpans(3, 4, FontSizeSpan.class)[0];
        assertEquals(24, size.getSize());
        assertRange(text, size, 0, 6);
        // Offset 8 lies in world, outside the 24 run, so it keeps the starting size 16.
        assertEquals(16, text.getSpans(8, 9, FontSizeSpan.class)[0].getSize());
        assertEquals(Color.RED, one(text, FontColorSpan.class).getForegroundColor());
        assertEquals(Color.YELLOW, one(text, FontHighlightSpan.class).getBackgroundColor());

        // a second bold over the same range takes bold off
        mEditor.setSelection(1, 6);
        mEditor.applySpan(Formatting.STYLE_BOLD, null);
        assertEquals(0, mEditor.getText().getSpans(0, 12, BoldSpan.class).length);

        undo(); // bold back on
        assertRange(mEditor.getSpannedText(), one(mEditor.getSpannedText(), BoldSpan.class), 0, 6);
        while (!mBackStack.isEmpty()) {
            undo();
        }
        text = mEditor.getSpannedText();
        assertEquals(S + "Hello world", text.toString());
        for (Class<?> style : new Class<?>[]{BoldSpan.class, ItalicSpan.class, MyUnderlineSpan.class,
                FontColorSpan.class, FontHighlightSpan.class}) {
            assertEquals(style.getSimpleName(), 0, text.getSpans(0, text.length(), style).length);
        }
        // Size spans may remain after undoing everything, because the starting text carries size
        // 16; only their size is checked.
        for (FontSizeSpan span : text.getSpans(0, text.length(), FontSizeSpan.class)) {
            assertEquals(16, span.getSize());
        }
    }

    @Test
    public void increasingTheFontSizeInsideASizedRunLeavesTheTextAfterTheSelection() {
        type("Hello world");
        mEditor.setSelection(3, 5);
        // Selection 3..5 is the middle "ll" of Hello. The checks at 1 and 8 show the run is split,
        // with H and world keeping 16.
        mEditor.increaseFontSize(false);

        Spanned text = mEditor.getSpannedText();
        assertTrue(text.getSpans(3, 4, FontSizeSpan.class)[0].getSize() > 16);
        assertEquals(16, text.getSpans(1, 2, FontSizeSpan.class)[0].getSize());
        assertEquals(16, text.getSpans(8, 9, FontSizeSpan.class)[0].getSize());
    }

    @Test
    public void doubleSpaceEndsASentenceOnlyIfItIsNotEndedYet() {
        // The two spaces after "there" become a full stop and one space; after "end." the sentence
        // is already ended, so both spaces stay.
        type("Hi there  So end.  ");
        assertEquals(S + "Hi there. So end.  ", mEditor.getText().toString());
    }

    @Test
    public void removingTheLastLetterOfASelectedListItemAtTheEndKeepsTheSelectionInTheText() {
        type("First\nX");
        // Typing puts the second paragraph's symbol at 7 and X at 8, so 7..9 selects that
        // paragraph. Making it a bullet item adds a second symbol, which shifts the selection to
        // 8..10.
        mEditor.setSelection(7, 9);
        mEditor.applyListStyle(Formatting.STYLE_LIST_BULLET);
        assertEquals(8, mEditor.getSelectionStart());
        assertEquals(10, mEditor.getSelectionEnd());

        // the selection shrinks onto the empty item's symbols at the very end
        mEditor.getText().delete(9, 10);
        assertEquals(S + "First\n" + S + S, mEditor.getText().toString());
        assertEquals(8, mEditor.getSelectionStart());
        assertEquals(9, mEditor.getSelectionEnd());
    }

    @Test
    public void paragraphStylesCoverWholeParagraphsAndAListIsUndone() {
        // Offsets: First is 0..7, Second 7..15 with its symbol at 7, and Third starts with its
        // symbol at 15; the text is 21 characters long.
        type("First\nSecond\nThird");
        assertEquals(S + "First\n" + S + "Second\n" + S + "Third", mEditor.getText().toString());

        mEditor.setSelection(10, 10);
        mEditor.applySpan(Formatting.STYLE_ALIGNMENT, CustomEditText.ALIGNMENT_CENTER);
        Spanned text = mEditor.getSpannedText();
        AlignmentSpan centre = text.getSpans(10, 10, AlignmentSpan.class)[0];
        assertEquals(Layout.Alignment.ALIGN_CENTER, centre.getAlignment());
        assertRange(text, centre, 7, 15);
        assertEquals(Layout.Alignment.ALIGN_NORMAL, text.getSpans(2, 2, AlignmentSpan.class)[0].getAlignment());

        mEditor.setSelection(2, 2);
        mEditor.increaseIndent();
        assertEquals(20, mEditor.getText().getSpans(2, 2, MyLeadingMarginSpan.class)[0].getLeadingMargin(true));

        // numbered list over the last two paragraphs: each gets a second symbol and its number
        mEditor.setSelection(10, 18);
        mEditor.applyListStyle(Formatting.STYLE_LIST_ORDERED);
        text = mEditor.getSpannedText();
        assertEquals(S + "First\n" + S + "" + S + "Second\n" + S + "" + S + "Third", text.toString());
        assertEquals(2, text.getSpans(0, text.length(), OrderedListSpan.class).length);
        OrderedMarkSpan[] numbers = text.getSpans(0, text.length(), OrderedMarkSpan.class);
        assertEquals(2, numbers.length);
        // Each number sits on its item's second symbol: 8 for Second and 17 for Third, numbered 1
        // and 2 in one group.
        assertEquals(1, text.getSpans(8, 9, OrderedMarkSpan.class)[0].getGroupNumber());
        assertEquals(2, text.getSpans(17, 18, OrderedMarkSpan.class)[0].getGroupNumber());

        // A single undo removes both list items together with their extra symbols.
        undo();
        text = mEditor.getSpannedText();
        assertEquals(S + "First\n" + S + "Second\n" + S + "Third", text.toString());
        assertEquals(0, text.getSpans(0, text.length(), OrderedListSpan.class).length);
        assertEquals(0, text.getSpans(0, text.length(), OrderedMarkSpan.class).length);

        mEditor.setSelection(2, 2);
        // A caret at 2 in First makes only that paragraph a bullet item. Its list span becomes
        // 0..8 after the added symbol, with the bullet on the second symbol at 1.
        mEditor.applyListStyle(Formatting.STYLE_LIST_BULLET);
        text = mEditor.getSpannedText();
        assertRange(text, one(text, BulletListSpan.class), 0, 8);
        assertRange(text, one(text, BulletMarkSpan.class), 1, 2);

        mEditor.setSelection(12, 12);
        // Second now starts with its symbol at 8 and its letters at 9..14, so 12 falls inside it.
        // Checking it adds a second symbol at 9, and the check mark sits there.
        mEditor.applyListStyle(Formatting.STYLE_LIST_CHECKBOXES);
        text = mEditor.getSpannedText();
        assertTrue(text.getSpans(12, 12, CheckListSpan.class).length == 1);
        assertTrue(text.getSpans(9, 10, CheckMarkSpan.class).length == 1);
    }

    @Test
    public void pastedTextKeepsTheCopiedStylesAsNewSpans() {
        type("Hello world");
        mEditor.setSelection(1, 6);
        mEditor.applySpan(Formatting.STYLE_BOLD, null);
        mEditor.onTextContextMenuItem(android.R.id.copy);

        mEditor.setSelection(12, 12);
        // The caret at 12 is the end of the text, so Hello is added as 12..17. The pasted bold is
        // a separate span, giving two BoldSpans and no bold over world.
        mEditor.onTextContextMenuItem(android.R.id.paste);

        Spanned text = mEditor.getSpannedText();
        assertEquals(S + "Hello worldHello", text.toString());
        BoldSpan[] bold = text.getSpans(0, text.length(), BoldSpan.class);
        assertEquals(2, bold.length);
        BoldSpan pasted = text.getSpans(14, 15, BoldSpan.class)[0];
        assertRange(text, pasted, 12, 17);
        assertEquals(0, text.getSpans(7, 11, BoldSpan.class).length);
    }

    /**
     * Inserts each character at the selection end as its own edit. As the assertions show, a
     * newline is followed by the next paragraph's symbol.
     */
    private void type(String typed) {
        for (int i = 0; i < typed.length(); i++) {
            mEditor.getText().insert(mEditor.getSelectionEnd(), typed.substring(i, i + 1));
        }
    }

    /**
     * Pops the newest group and lets it build the restored text from the current spanned text.
     * ignoreTextWatcher is called just before setSpannedText, so the restored text is set with the
     * text watcher told to ignore it.
     */
    private void undo() {
        IBackStackGroup last = mBackStack.remove(mBackStack.size() - 1);
        Spanned restored = last.undo(mEditor.getSpannedText(), mEditor);
        mEditor.ignoreTextWatcher();
        mEditor.setSpannedText(restored);
    }

    /**
     * Fails with the class name unless exactly one span of the class exists in the whole text.
     */
    private static <T> T one(Spanned text, Class<T> style) {
        T[] spans = text.getSpans(0, text.length(), style);
        assertEquals(style.getSimpleName(), 1, spans.length);
        return spans[0];
    }

    private static void assertRange(Spanned text, Object span, int start, int end) {
        assertEquals(start, text.getSpanStart(span));
        assertEquals(end, text.getSpanEnd(span));
    }

    /**
     * Records each change as BackStackHelper does: a style change as a ChangeStyleGroup, a
     * paragraph change as a UseListGroup that learns the selection after the change.
     */
    private class BackStackRecorder implements IBackStackStyleListener {
        @Override
        public void changeStyleEvent(int start, int end) {
            // Zero-length changes are not recorded, so a call for a bare caret adds no group.
            if (end - start > 0) {
                // The group holds the current selection and saves the spans over start..end,
                // passing end - start as the length.
                ChangeStyleGroup group = new ChangeStyleGroup(mEditor.getSelectionStart(), mEditor.getSelectionEnd());
                group.saveSpan(mEditor.getSpannedText(), null, start, end - start, 0, true);
                mBackStack.add(group);
            }
        }

        @Override
        public void applyListSpan(int start, int length) {
            UseListGroup group = new UseListGroup();
            // Saves the spans over start and length into a new UseListGroup; checkCheckMark and
            // startListGroup both end up here.
            group.saveSpan(mEditor.getSpannedText(), null, start, length, 0, true);
            mBackStack.add(group);
        }

        @Override
        public void checkCheckMark(int start, int length) {
            applyListSpan(start, length);
        }

        @Override
        public void newSelectionListSpan(int start, int length) {
            // Updates only the newest group, and only if it is a UseListGroup. mBackStack must not
            // be empty here, or get(-1) throws IndexOutOfBoundsException.
            IBackStackGroup last = mBackStack.get(mBackStack.size() - 1);
            if (last instanceof UseListGroup) {
                ((UseListGroup) last).setNewSelection(start, length);
            }
        }

        @Override
        public void startListGroup(int start, int end) {
            applyListSpan(start, end);
        }

        @Override
        public void stopListGroup() {
        }
    }
}
