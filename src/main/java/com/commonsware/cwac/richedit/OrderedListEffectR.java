/*
 * Numbered-list effect. Each new OrderedListSpan starts as the only member of its own
 * OrderingGroup. When a paragraph is marked, an OrderedMarkSpan on the invisible character after
 * the paragraph start receives the span's order within its group. OrderedListUtils then renumbers
 * neighbouring lists.
 */
package com.commonsware.cwac.richedit;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ParagraphStyle;

import com.commonsware.cwac.richedit.model.ListDataContainer;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.list.OrderedListSpan;
import com.sytevel.richtexteditor.span.list.OrderingGroup;
import com.sytevel.richtexteditor.span.list.marker.OrderedMarkSpan;
import com.sytevel.richtexteditor.util.OrderedListUtils;
import com.sytevel.richtexteditor.util.TextUtil;

public class OrderedListEffectR extends AbstractListEffect<OrderedListSpan, OrderedMarkSpan> {

	public OrderedListEffectR() {
		super(OrderedListSpan.class, OrderedMarkSpan.class);
	}

	@Override
	protected OrderedListSpan onCreateListSpan() {
		// Span and group refer to each other, so getOrder on the group can resolve this span's
		// number.
		OrderedListSpan listSpan = new OrderedListSpan();
		OrderingGroup orderingGroup = new OrderingGroup();
		orderingGroup.addListParagraph(listSpan);
		listSpan.setOrderingGroup(orderingGroup);
		return listSpan;
	}

	@Override
	protected OrderedListSpan onCloneListSpan(ListDataContainer param) {
		// A clone is a brand-new span in a brand-new group; only the margin is copied from param.
		OrderedListSpan newSpan = onCreateListSpan();
		newSpan.setMargin(param.margin);
		return newSpan;
	}

	@Override
	protected void onSetMark(CustomEditText editText, Spannable text,
			int spanStart, int spanEnd, OrderedListSpan span) {
		// The mark covers the single character at spanStart+1, and numbering is recalculated after
		// the mark exists.
		updateListMarkSpan(text, spanStart+1, spanStart+2, span);
		reCalculateOrderedListsWhileAdding(text, span, spanStart, spanEnd);
	}
	
	public static void updateListMarkSpan(Spannable text, int start, int end, OrderedListSpan listSpan) {
		if (TextUtil.validateRange(text, start, end)) {
			// Nothing is marked unless the range is valid and the character there is the editor's
			// INVISIBLE_SYMBOL.
			if (text.charAt(start) != CustomEditText.INVISIBLE_SYMBOL) {
				return;
			}
			// The displayed number is the list span's position within its ordering group.
			int group = listSpan.getOrderingGroup().getOrder(listSpan);
			OrderedMarkSpan[] spans = text.getSpans(start, end, OrderedMarkSpan.class);
			OrderedMarkSpan mark;
			// An existing mark in the range is reused, so repeated calls leave one mark span
			// instead of stacking new ones.
			if (spans.length == 0) {
				mark = new OrderedMarkSpan(group);
				text.setSpan(mark, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				mark = spans[0];
			}
			mark.setGroupNumber(group);
			listSpan.setMarkSpan(mark);
			// setSpan on a span already attached moves it, so this also repositions a reused mark
			// to exactly start..end.
			text.setSpan(mark, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
	private void reCalculateOrderedListsWhileAdding(Spannable text, ParagraphStyle newListSpan, int position, int curListPosition) {
		if (newListSpan instanceof OrderedListSpan) {
			OrderedListUtils.reCalculateOrderedListsWhileAdding(text, (OrderedListSpan) newListSpan, position, curListPosition);
		} 
	}
	
	/**
	 * Returns previous ordered list span, if there is no such span, return null.<br/>
	 * 
	 * */
	public static OrderedListSpan getPreviousOrderedListSpan(Spanned text, int position) {
		// Seeks a paragraph start twice, each time from one character before the previous result.
		for (int i = 0; i < 2; i++) {
			position = TextUtil.seekStartParagraph(text, position - 1);
		}
		int pos = TextUtil.seekEndParagraph(text, position);
		// OrderedListSpans over the paragraph found above are read, and only the first one
		// returned is used.
		OrderedListSpan[] spans = text.getSpans(position, pos, OrderedListSpan.class);
		if (spans != null && spans.length > 0) {
			return spans[0];
		}
		return null;
	}
	
}
