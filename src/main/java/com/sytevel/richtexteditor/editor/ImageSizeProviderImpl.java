/*
 * Computes usable image width: the device's minimum screen width minus the container's left and
 * right padding, for example 1080 - 32 - 32 = 1016.
 */
package com.sytevel.richtexteditor.editor;

import android.view.View;

import com.sytevel.richtexteditor.util.DeviceDataUtil;

public class ImageSizeProviderImpl implements ImageSizeProvider {

	@Override
	public int getMinScreenWidth(View container) {
		return DeviceDataUtil.getMinScreenWidth(container.getContext()) 
				- container.getPaddingLeft() 
				- container.getPaddingRight();
	}

}
