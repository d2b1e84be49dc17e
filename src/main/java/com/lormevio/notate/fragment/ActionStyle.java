/*
 * Formatting commands for the editor, each of which can be turned into a qualified string and
 * back.
 */
package com.lormevio.notate.fragment;

public enum ActionStyle {
    ACTION_TOGGLE_BOLD,
    ACTION_TOGGLE_ITALIC,
    ACTION_TOGGLE_UNDERLINED,
    ACTION_INCREASE_FONT_SIZE,
    ACTION_DECREASE_FONT_SIZE,
    ACTION_SET_FONT_SIZE,
    ACTION_SET_FONT_FACE,
    ACTION_SET_FONT_COLOR,
    ACTION_SET_HIGHLIGHT_COLOR,
    ACTION_SET_ALIGNMENT,
    ACTION_INDENT_INCREASE,
    ACTION_INDENT_DECREASE,
    ACTION_LIST_CHECKBOXES,
    ACTION_LIST_BULLET,
    ACTION_LIST_ORDERED;

    /**
     * Returns the qualified enum name plus the constant, e.g.
     * com.lormevio.notate.fragment.ActionStyle.ACTION_LIST_BULLET.
     */
    public static String getActionString(ActionStyle pAction) {
        return ActionStyle.class.getName() + "." + pAction.toString();
    }

    /**
     * Keeps only the text after the last dot. For example, "a.b.ACTION_LIST_BULLET" gives
     * ACTION_LIST_BULLET. Null input, input with no dot, or a trailing dot gives null, while an
     * unknown name makes valueOf throw IllegalArgumentException.
     */
    public static ActionStyle parseAction(String pActionString) {
        ActionStyle action = null;
        if (pActionString != null) {
            int index = pActionString.lastIndexOf('.');
            if (index != -1 && index < pActionString.length() - 1) {
                action = ActionStyle.valueOf(pActionString.substring(index + 1));
            }
        }
        return action;
    }
}
