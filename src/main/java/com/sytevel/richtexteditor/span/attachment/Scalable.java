/*
 * Maps an attachment's size from a container width to a target width.
 */
package com.sytevel.richtexteditor.span.attachment;

import android.graphics.Point;

public interface Scalable {

  Point scaleFromTo(int containerWidth, int targetWidth);

}
