package com.sytevel.richtexteditor.converter.style;

import com.sytevel.richtexteditor.span.list.OrderingGroup;

/**
 * List style type that carries the ordering group of a numbered list.
 */
public class CssStyleNumberedListType extends CssStyleListType {
	/**
	 * This is only stored here. It stays null until setOrderingGroup is called.
	 */
	private OrderingGroup mOrderingGroup;

	public OrderingGroup getOrderingGroup() {
		return mOrderingGroup;
	}

	public void setOrderingGroup(OrderingGroup mOrderingGroup) {
		this.mOrderingGroup = mOrderingGroup;
	}

}
