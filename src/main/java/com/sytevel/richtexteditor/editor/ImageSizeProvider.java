/*
 * Declares how an image width limit is computed from a container.
 */
package com.sytevel.richtexteditor.editor;

import android.view.View;

public interface ImageSizeProvider {
	int getMinScreenWidth(View container);
}
