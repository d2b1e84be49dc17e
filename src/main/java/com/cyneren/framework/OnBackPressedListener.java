package com.cyneren.framework;

/**
 * A screen part that handles the back key before its host does.
 */
public interface OnBackPressedListener {

    /**
     * Returns true when the back press was used up here, so the host must not handle it.
     */
    boolean onBackProcessed();
}
