/*
 * Changes font size by a delta from the existing size, clamped to 6..128. With a caret, a
 * zero-length FontSizeSpan is placed so the next typed text gets the new size. With a range,
 * uncovered stretches are first filled with base-size spans. Each FontSizeSpan is then split at
 * the selection edges so only the covered part changes size. mIsNeedSaveState is a one-shot flag
 * set from outside that makes the next applyToSelection call useApplySpanListener before changing
 * anything.
 */
package com.commonsware.cwac.richedit;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.FontSizeSpan;
import com.sytevel.richtexteditor.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RelativelyChangeTextSizeEffect extends CharacterEffect<FontSizeSpan, Integer> {
	private static final int MIN_FONT_SIZE = 6;
	private static final int MAX_FONT_SIZE = 128;
	/**
	 * Base size used when the caret has no FontSizeSpan, and as the gap size during paste.
	 */
	private int mDefaultSize;
	/**
	 * Cleared as soon as it triggers, so each setIsNeedSaveState(true) affects only one apply.
	 */
	private boolean mIsNeedSaveState;
	
	public RelativelyChangeTextSizeEffect(Class<FontSizeSpan> spanClass, Class<Integer> paramClass, int defSize) {
		super(spanClass, paramClass);
		mDefaultSize = defSize;
	}

	@Override
	protected Selection getSelection(CustomEditText editText) {
		// The base selection is passed through getSelectionForListMark before use.
		return getSelectionForListMark(editText, super.getSelection(editText));
	}
	
	@Override
	public void applyToSelection(CustomEditText editText, Integer param) {
		Editable text = editText.getEditableText();
		if (text == null)
			return;
		
		Selection selection = getSelection(editText);
		FontSizeSpan[] spans = getSpansAtPosition(selection.start, selection.end, text);
		
		// Runs before any span is touched.
		if (mIsNeedSaveState) {
			mIsNeedSaveState = false;
			useApplySpanListener(selection.start, selection.end);
		}
		// Caret case: a zero-length span is created at the caret rather than resizing existing
		// text.
		if (selection.start == selection.end) {  
			FontSizeSpan newSpan = null;
			for (FontSizeSpan span : spans) {
				int spanStart = text.getSpanStart(span);
				int spanEnd = text.getSpanEnd(span);
				// A span ending at the caret is re-flagged EXCLUSIVE_EXCLUSIVE so typing no longer
				// extends it. The new span's size is derived from it. Because this runs in a loop,
				// the last matching span in the array decides the size.
				if ((spanEnd == selection.end && spanEnd != spanStart) || (spanStart == 0 && selection.start == 0)) {
					text.setSpan(span, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					newSpan = new FontSizeSpan(getNewTextSize(span.getSize(), param), true);
				} else if (spanEnd == selection.end && spanEnd == spanStart) {
					newSpan = new FontSizeSpan(getNewTextSize(span.getSize(), param), true);
					text.removeSpan(span);
				} else {
					text.setSpan(span, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					newSpan = new FontSizeSpan(getNewTextSize(span.getSize(), param), true);
				}
			}
			// With no span at the caret the size is default plus delta, for example 16 + 2 = 18.
			if (newSpan == null) {
				newSpan = createNewSpan(getNewTextSize(mDefaultSize, param));
			}
			int flag;
			// Away from offset 0, SPAN_EXCLUSIVE_INCLUSIVE lets text typed at the caret fall
			// inside the new span. At 0 SPAN_MARK_MARK is used instead.
			if (selection.start != 0) {
				flag = Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
			} else {
				flag = Spannable.SPAN_MARK_MARK;
			}
			text.setSpan(newSpan, selection.start, selection.end, flag);
		} else {
			// Gaps are filled at the editor's current text size, cast to int. Spans are fetched
			// again only if something was added.
			if (addMissingSpans(text, spans, selection, (int) editText.getTextSize())) {
				spans = getSpansAtPosition(selection.start, selection.end, text);
			}
			for (FontSizeSpan span : spans) {
				int[] range = TextUtil.getSpanRange(text, span);
				int oldStart, oldEnd, newStart, newEnd, flag;
				boolean keepOld;
				// The span begins before the selection and overlaps its start. The head keeps the
				// old size, the overlap gets the new size, and any tail past selection.end gets an
				// old-size copy. Span 0..10 at 12 with selection 3..6 and delta +2 becomes 0..3 at
				// 12, 3..6 at 14 and 6..10 at 12.
				if ((range[0] < selection.start && selection.end <= range[1])
						|| (range[0] < selection.start && selection.start < range[1])) {
					oldStart = range[0]; oldEnd = selection.start;
					newStart = selection.start; newEnd = Math.min(range[1], selection.end);
					if (selection.end < range[1]) {
						text.setSpan(createNewSpan(span.getSize()), selection.end, range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					keepOld = true;
					flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
				} else if (range[0] >= selection.end || selection.end >= range[1]) {
					oldStart = 0; oldEnd = 0;
					newStart = text.getSpanStart(span); newEnd = text.getSpanEnd(span);
					keepOld = false;
					flag = text.getSpanFlags(span);
				} else {
					oldStart = selection.end; oldEnd = range[1];
					newStart = range[0]; newEnd = selection.end;
					keepOld = true;
					flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
				}
				// Removal matters when keepOld is false, because the old object must then leave
				// the text entirely.
				text.removeSpan(span);
				if (keepOld) {
					text.setSpan(span, oldStart, oldEnd, flag);
				}
				text.setSpan(new FontSizeSpan(getNewTextSize(span.getSize(), param), true), newStart, newEnd, flag);
			}
		}
	}
	
	@Override
	public void pasteToSelection(CustomEditText editText,
			Editable editableText, int start, int end, Integer param) {
		Selection selection = new Selection(start, end);
		FontSizeSpan[] spans = getSpansAtPosition(selection.start, selection.end, editableText);
		  
		if (selection.start == selection.end) {  
			FontSizeSpan newSpan = null;
			for (FontSizeSpan span : spans) {
				int spanStart = editableText.getSpanStart(span);
				int spanEnd = editableText.getSpanEnd(span);
				if ((spanEnd == selection.end && spanEnd != spanStart) || (spanStart == 0 && selection.start == 0)) {
					editableText.setSpan(span, editableText.getSpanStart(span), editableText.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					newSpan = new FontSizeSpan(getNewTextSize(span.getSize(), param), true);
				} else if (spanEnd == selection.end && spanEnd == spanStart) {
					newSpan = new FontSizeSpan(getNewTextSize(span.getSize(), param), true);
					editableText.removeSpan(span);
				}
			}
			if (newSpan == null) {
				// Unlike apply, a caret with no span uses param itself as the size, not default
				// plus param.
				newSpan = createNewSpan(param);
			}
			int flag;
			if (selection.start != 0) {
				flag = Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
			} else {
				flag = Spannable.SPAN_MARK_MARK;
			}
			editableText.setSpan(newSpan, selection.start, selection.end, flag);
		} else {
			// Paste fills gaps at mDefaultSize rather than the editor's text size.
			if (addMissingSpans(editableText, spans, selection, mDefaultSize)) {
				spans = getSpansAtPosition(selection.start, selection.end, editableText);
			}
			for (FontSizeSpan span : spans) {
				int[] range = TextUtil.getSpanRange(editableText, span);
				int oldStart, oldEnd, newStart, newEnd, flag;
				boolean keepOld;
				if (range[0] < selection.start && selection.start < range[1]) {
					oldStart = range[0]; oldEnd = selection.start;
					newStart = selection.start; newEnd = Math.min(range[1], selection.end);
					if (selection.end < range[1]) {
						editableText.setSpan(createNewSpan(span.getSize()), selection.end, range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					keepOld = true;
					flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
				} else if (range[0] >= selection.end || selection.end >= range[1]) {
					oldStart = 0; oldEnd = 0;
					newStart = editableText.getSpanStart(span); newEnd = editableText.getSpanEnd(span);
					keepOld = false;
					flag = editableText.getSpanFlags(span);
				} else {
					oldStart = selection.end; oldEnd = range[1];
					newStart = range[0]; newEnd = selection.end;
					keepOld = true;
					flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
				}
				editableText.removeSpan(span);
				if (keepOld) {
					editableText.setSpan(span, oldStart, oldEnd, flag);
				}
				editableText.setSpan(new FontSizeSpan(getNewTextSize(span.getSize(), param), true), newStart, newEnd, flag);
			}
		}
	}
	
	/**
	 * Ranges are ordered by end. Fills selection.start up to the first range, then from each
	 * range's end up to the nearest later range starting before selection.end, else up to
	 * selection.end. With selection 0..20 and ranges 2..5 and 8..12, it adds 0..2, 5..8 and
	 * 12..20. Returns true if anything was added.
	 */
	private boolean addMissingSpans(Spannable text, FontSizeSpan[] spans, Selection selection, int size) {
		List<int[]> ranges = getRangesList(text, spans);
		if (ranges.size() == 0) {
			return addNewsSpanToPosition(text, selection.start, selection.end, size);
		}
			
		boolean result = false;
		if (addNewsSpanToPosition(text, selection.start, ranges.get(0)[0], size)) {
			result = true;
		}
		
		for (int i = 0; i < ranges.size();) {
			int rightBorder = selection.end;
			int curEnd = ranges.get(i)[1];
			for (int j = i + 1; j < ranges.size(); j++) {
				int nextStart = ranges.get(j)[0];
				int delta = nextStart - curEnd;
				if (delta >= 0) {
					// Among later ranges that start at or after this range's end, the nearest one
					// bounds the gap. Overlapping ranges (delta < 0) are skipped.
					if (rightBorder - curEnd > delta) {
						rightBorder = nextStart;
					}
				}
			}
			// The call comes before || so every gap is filled even after result is already true.
			if (addNewsSpanToPosition(text, ranges.get(i)[1], rightBorder, size) || result) {
				result = true;
			}
			i++;
		}
		return result;
	}

	private boolean addNewsSpanToPosition(Spannable text, int start, int end, int size) {
		boolean result = false;
		if (end - start > 0) {
			text.setSpan(createNewSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			result = true;
		}
		return result;
	}

	private List<int[]> getRangesList(Spannable text, FontSizeSpan[] spans) {
		List<int[]> ranges = new ArrayList<int[]>();
		for (FontSizeSpan span : spans) {
			ranges.add(TextUtil.getSpanRange(text, span));
		}
		// The sort by start is followed by a stable sort by end, so ranges with equal ends stay in
		// start order.
		Collections.sort(ranges, new Comparator<int[]>() {
			@Override
			public int compare(int[] lhs, int[] rhs) {
				return lhs[0] - rhs[0];
			}
		});
		Collections.sort(ranges, new Comparator<int[]>() {
			@Override
			public int compare(int[] lhs, int[] rhs) {
				return lhs[1] - rhs[1];
			}
		});
		return ranges;
	}

	private int getNewTextSize(int oldSize, int delta) {
		// 126 + 4 clamps to 128, and 7 - 3 clamps to 6.
		return Math.min(Math.max(oldSize + delta, MIN_FONT_SIZE), MAX_FONT_SIZE);
	}

	@Override
	public void delete(CustomEditText editor, int start,
			int end) {
	}

	@Override
	public FontSizeSpan createNewSpan(Integer size) {
		return new FontSizeSpan(size, true);
	}

	@Override
	public Integer getSpanParameter(FontSizeSpan span) {
		return span.getSize();
	}

	/**
	 * A null argument throws NullPointerException when unboxed into the boolean field.
	 */
	public void setIsNeedSaveState(Boolean isNeed) {
		mIsNeedSaveState = isNeed;
	}

	@Override
	Integer valueInSelection(CustomEditText editor) {
		return null;
	}

	@Override
	boolean existsInSelection(CustomEditText editor) {
		return false;
	}

}
