/*
 * Reports the horizontal width that a list marker span occupies.
 */
package com.sytevel.richtexteditor.span.list.marker;

public interface ListMark {
	int getWidth();
}
