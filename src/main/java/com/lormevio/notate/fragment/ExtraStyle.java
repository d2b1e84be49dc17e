package com.lormevio.notate.fragment;

/**
 * Style extras.
 * Used to broadcast and extract intents with additional data keys.
 */
public enum ExtraStyle {
    EXTRA_FONT_SIZE,
    EXTRA_FONT_FACE,
    EXTRA_COLOR,
    EXTRA_ALIGNMENT_SIDE;

    /**
     * Gets the extra key for a given action.
     *
     * @return the extra key, or null if the action has no extra
     */
    public static String getExtraKey(ActionStyle pAction) {
        // Font and highlight color share one key, so an intent carries a single color extra either
        // way. Actions without a value, e.g. ACTION_TOGGLE_BOLD, yield null. Keys look like
        // com.lormevio.notate.fragment.ExtraStyle.EXTRA_COLOR.
        String key = null;
        switch(pAction) {
            case ACTION_SET_FONT_SIZE:
                key = ExtraStyle.class.getName() + "." + EXTRA_FONT_SIZE.toString();
                break;
            case ACTION_SET_FONT_FACE:
                key = ExtraStyle.class.getName() + "." + EXTRA_FONT_FACE.toString();
                break;
            case ACTION_SET_FONT_COLOR:
                key = ExtraStyle.class.getName() + "." + EXTRA_COLOR.toString();
                break;
            case ACTION_SET_HIGHLIGHT_COLOR:
                key = ExtraStyle.class.getName() + "." + EXTRA_COLOR.toString();
                break;
            case ACTION_SET_ALIGNMENT:
                key = ExtraStyle.class.getName() + "." + EXTRA_ALIGNMENT_SIDE.toString();
                break;
        }
        return key;
    }
}
