package com.cyneren.framework.utils;

import android.view.MenuItem;
import android.view.View;

/**
 * Visibility shorthands: hide takes the view out of the layout, conceal keeps its space.
 */
public class ViewHelper {

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void conceal(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void enable(View view) {
        view.setEnabled(true);
    }

    /**
     * Shows the view, or hides it (GONE).
     */
    public static void showIf(View view, boolean show) {
        if (show) {
            show(view);
        } else {
            hide(view);
        }
    }

    /**
     * Shows the view, or conceals it (INVISIBLE), so the layout does not move.
     */
    public static void displayIf(View view, boolean display) {
        if (display) {
            show(view);
        } else {
            conceal(view);
        }
    }

    /**
     * Items the menu does not hold (null) are skipped.
     */
    public static void showItemsIf(MenuItem[] items, boolean show) {
        for (MenuItem item : items) {
            if (item != null) {
                item.setVisible(show);
            }
        }
    }
}
