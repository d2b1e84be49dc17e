/*
 * A Group that holds the OrderedListSpan items of one numbered list.
 */
package com.sytevel.richtexteditor.span.list;

public class OrderingGroup extends Group<OrderedListSpan> {

}
