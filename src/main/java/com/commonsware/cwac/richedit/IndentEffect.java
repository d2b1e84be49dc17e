/*
 * Changes paragraph leading margins. applyToSelection moves each selected paragraph's indent up or
 * down by DEFAULT_INDENT_GAP. pasteToSelection sets the exact margin carried in a
 * ListDataContainer. List paragraphs (AbstractListSpan) have their own margin changed in place.
 * Other margin spans are removed and replaced by one MyLeadingMarginSpan per paragraph. Nothing
 * changes when the paragraph block holds a centered AlignmentSpan.
 */
package com.commonsware.cwac.richedit;

import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

import com.commonsware.cwac.richedit.model.ListDataContainer;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.MyLeadingMarginSpan;
import com.sytevel.richtexteditor.span.list.AbstractListSpan;
import com.sytevel.richtexteditor.util.SelectionUtil;

public class IndentEffect extends CharacterEffect<MyLeadingMarginSpan, ListDataContainer>{
	private static final int DEFAULT_INDENT_GAP = 20;
	/**
	 * -1 means not yet measured. The first indent call stores half the view width reported at that
	 * moment, and that value is kept as the cap from then on.
	 */
	private int mMaxAllowedGap = -1;
	
	public IndentEffect() {
		super(MyLeadingMarginSpan.class, ListDataContainer.class);
	}
	
	@Override
	public void applyToSelection(CustomEditText editText, ListDataContainer param) {
		// isBoolean selects the direction: true indents further, false outdents.
		Selection newSelection = changeIndentRelatively(editText, param.isBoolean);
		editText.setSelection(newSelection.start, newSelection.end);
	}
	
	@Override
	public void pasteToSelection(CustomEditText editText, Editable editableText, int start, int end, ListDataContainer param) {
		pasteListToSelection(editText, editableText, param, new Selection(start, end));
	}

	private void pasteListToSelection(CustomEditText editText, Editable editableText, ListDataContainer param, Selection newSelection) {
		int[][] paragraphs = SelectionUtil.findParagraphsForSpanning(newSelection.start, newSelection.end, editableText);
		
		for (int i = 0; i < paragraphs.length; i++) {
			int paragraphStart = paragraphs[i][0];
			int paragraphEnd = paragraphs[i][1];
			
			// Only the margin is taken from param. The paste path does not check alignment or a
			// width cap.
			LeadingMarginSpan[] spans = editableText.getSpans(paragraphStart, paragraphEnd, LeadingMarginSpan.class);
			if (spans.length > 0) {
				for (LeadingMarginSpan span : spans) {
					// A list span keeps its identity and gets the new margin directly. A plain
					// margin span is swapped for a fresh one, keeping its old flags.
					if (span instanceof AbstractListSpan) {
						((AbstractListSpan) span).setMargin(param.margin);
					} else if (span instanceof MyLeadingMarginSpan) {
						int flag = editableText.getSpanFlags(span);
						editableText.removeSpan(span);
						editableText.setSpan(createNewSpan(param), paragraphStart, paragraphEnd, flag);
					}
				}
			} else {
				// Paragraphs with no margin span get one spanning the whole paragraph, flagged
				// SPAN_PARAGRAPH.
				editableText.setSpan(createNewSpan(param), paragraphStart, paragraphEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE | Spanned.SPAN_PARAGRAPH);
			}
		}
	}

	private Selection changeIndentRelatively(CustomEditText editText, boolean increase) {
		Selection newSelection = new Selection(editText);
		Editable text = editText.getEditableText();
		if (text == null)
			return newSelection;
		
		updateMaxAllowedGap(editText);
		
		
		if (!canApplyIndentation(newSelection, text)) {
			return newSelection;
		}
	
		useApplyListSpanListener(editText.getSelectionStart(), editText.getSelectionEnd());
		int[][] paragraphs = SelectionUtil.findParagraphsForSpanning(newSelection.start, newSelection.end, text);
		for (int i = 0; i < paragraphs.length; i++) {
			int[] paragraph = {paragraphs[i][0], paragraphs[i][1]};
			int maxIndent = 0;
			boolean isListSpan = false;
			
			LeadingMarginSpan[] spans = text.getSpans(paragraph[0], paragraph[1], LeadingMarginSpan.class);
			// Outdenting starts at MAX_VALUE so Math.min finds the smallest existing margin.
			// Indenting starts at 0 so Math.max finds the largest. For margins 40 and 60,
			// indenting gives 60+20=80 and outdenting gives 40-20=20.
			if (spans.length > 0 && !increase) {
				maxIndent = Integer.MAX_VALUE;
			}
			for (LeadingMarginSpan span : spans) {
				if (span instanceof AbstractListSpan) {
					int delta = (increase) ? DEFAULT_INDENT_GAP : -DEFAULT_INDENT_GAP;
					((AbstractListSpan) span).changeMargin(delta, mMaxAllowedGap);
					isListSpan = true;
				} else {
					int margin;
					if (increase) {
						margin = Math.max(span.getLeadingMargin(true), maxIndent);
					} else {
						margin = Math.min(span.getLeadingMargin(true), maxIndent);
					}
					maxIndent = margin;
					// Every non-list margin span is dropped, so at most one MyLeadingMarginSpan
					// remains after this paragraph.
					text.removeSpan(span);
				}
			}
			// When any list span is present, only its own margin moves. Non-list spans were still
			// removed above and nothing replaces them.
			if (!isListSpan) {
				int newMargin;
				if (increase) {
					maxIndent += DEFAULT_INDENT_GAP;
					// Indenting is capped at mMaxAllowedGap. Outdenting never goes below 0, so a
					// bare paragraph being outdented gets 0-20 clamped to 0.
					newMargin = Math.min(maxIndent, mMaxAllowedGap);
				} else {
					maxIndent -= DEFAULT_INDENT_GAP;
					newMargin = Math.max(maxIndent, 0);
				}
				setSpan(text, new MyLeadingMarginSpan(newMargin), paragraphs[i][0], paragraphs[i][1], Spannable.SPAN_INCLUSIVE_INCLUSIVE | Spanned.SPAN_PARAGRAPH);
			}
		}
		useNewSelectionListSpanListener(newSelection.start, newSelection.end);
		return newSelection;
	}

	private boolean canApplyIndentation(Selection newSelection, Editable text) {
		// The check covers the whole unsplit paragraph range, and a single centered span is enough
		// to refuse.
		int[] paragraphWithoutSplit = SelectionUtil.findParagraphForSpanningWithoutSplit(newSelection.start, newSelection.end, text);
		AlignmentSpan[] alignment = text.getSpans(paragraphWithoutSplit[0], paragraphWithoutSplit[1], AlignmentSpan.class);
		
		if (alignment.length > 0) {
			for (int j = 0; j < alignment.length; j++) {
				if (alignment[j].getAlignment() == Layout.Alignment.ALIGN_CENTER) {
					return false;
				}
			}
		}
		return true;
	}

	private void setSpan(Spannable text, Object span, int start, int end, int flags) {
		if (text != null) {
			text.setSpan(span, start, end, flags);
		}
	}

	private void updateMaxAllowedGap(TextView view) {
		if (mMaxAllowedGap == -1) {
			mMaxAllowedGap = view.getWidth()/2;
		}
	}

	@Override
	public void delete(CustomEditText editor, int start,
			int end) {
	}

	@Override
	public MyLeadingMarginSpan createNewSpan(ListDataContainer param) {
		return new MyLeadingMarginSpan(param.margin);
	}

	@Override
	public ListDataContainer getSpanParameter(MyLeadingMarginSpan span) {
		// The param's isBoolean field carries the span's ignore-margin flag instead of a
		// direction.
		ListDataContainer param = new ListDataContainer();
		boolean ignoreMargin = span.isIgnoreMargin();
		param.isBoolean = ignoreMargin;
		// The ignore flag is cleared briefly so getLeadingMargin returns the real margin. It is
		// then restored, leaving the span as it was.
		span.setIgnoreMargin(false);
		param.margin = span.getLeadingMargin(true);
		span.setIgnoreMargin(ignoreMargin);
		return param;
	}

}
