/*
 * Lets a fragment ask its host to show a top bar driven by an action-mode callback, show a bottom
 * bar for a tagged fragment, or reset the bars.
 */
package com.lormevio.notate.fragment.callback;

import androidx.fragment.app.Fragment;

import com.lormevio.notate.controller.BaseActionModeCallback;

public interface IMonitorCallBack {
	void showTopBar(BaseActionModeCallback callback);
	void showBottomBar(Fragment fragment, String tag);
	void resetBar();
}
