/*
 * Static handlers that turn a popup choice into editor broadcasts. Each one builds a
 * SendMessageUtil from the given context and sends a style event with the chosen value. The color
 * handler also broadcasts the new active color through SpanStateBroadcaster, and the alignment
 * handler also swaps the toolbar button's icon. setForceShowIcon turns on icons in a PopupMenu
 * through reflection.
 */
package com.lormevio.notate.popup;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.SpanStateBroadcaster;
import com.lormevio.notate.R;
import com.lormevio.notate.fragment.ActionStyle;
import com.lormevio.notate.fragment.EditorStyleControlsFragment;
import com.lormevio.notate.util.SendMessageUtil;
import com.lormevio.notate.view.ColorPickerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MenuControl {

    public static void chooseColor(Context activity, ColorPickerView.Mode mode, int position, long id) {
        final SendMessageUtil messageUtil = new SendMessageUtil(activity);
        // position is unused; the color value comes from id. Only its low 32 bits survive the
        // cast, e.g. 0xFFFF0000L becomes -65536.
        Integer colorFont = (int) id;
        ActionStyle actionStyle = ActionStyle.ACTION_SET_FONT_COLOR;
        String action = EditorStyleControlsFragment.ACTION_CHANGE_STATE_FONT_COLOR_ACTIVE;
        // Text color is the default; highlight mode swaps both the style action and the state
        // action.
        if (mode == ColorPickerView.Mode.MODE_HIGHLIGHT) {
            actionStyle = ActionStyle.ACTION_SET_HIGHLIGHT_COLOR;
            action = EditorStyleControlsFragment.ACTION_CHANGE_STATE_HIGHLIGHT_COLOR_ACTIVE;
        }
        messageUtil.sendStyleEvent(actionStyle, colorFont);
        // Besides applying the color, this broadcasts it as the active state for the matching
        // control.
        SpanStateBroadcaster.sendStyleStateBroadcast(activity, action, colorFont);
    }

    public static void chooseFont(final Context activity, String item, int position) {

        final SendMessageUtil messageUtil = new SendMessageUtil(activity);
        // position is unused; the font name is sent as a String extra.
        String font = item;
        ActionStyle actionStyle = ActionStyle.ACTION_SET_FONT_FACE;

        messageUtil.sendStyleEvent(actionStyle, font);
    }

    public static void chooseAligne(final Context activity, int typeAligne, ImageView attachToView) {

        SendMessageUtil messageUtil = new SendMessageUtil(activity);
        // Asks the editor to store its selection before the alignment event is sent.
        messageUtil.sendStoreSelectionEvent();
        messageUtil.sendStyleEvent(ActionStyle.ACTION_SET_ALIGNMENT, typeAligne);
        // The code must equal one of the CustomEditText alignment constants to change the icon;
        // any other value leaves it unchanged.
        switch (typeAligne) {
            case CustomEditText.ALIGNMENT_JUSTIFY:
                attachToView.setImageResource(R.drawable.ic_editor_alignment_width);
                break;
            case CustomEditText.ALIGNMENT_CENTER:
                attachToView.setImageResource(R.drawable.ic_editor_alignment_middle);
                break;
            case CustomEditText.ALIGNMENT_LEFT:
                attachToView.setImageResource(R.drawable.ic_editor_alignment_left);
                break;
            case CustomEditText.ALIGNMENT_RIGHT:
                attachToView.setImageResource(R.drawable.ic_editor_alignment_right);
                break;
        }
    }

    public static void chooseFontSize(Context activity, int item, int position) {

        SendMessageUtil messageUtil = new SendMessageUtil(activity);
        // position is unused; the size is sent as an Integer extra.
        int fontSize = (int) item;
        ActionStyle actionStyle = ActionStyle.ACTION_SET_FONT_SIZE;
        messageUtil.sendStyleEvent(actionStyle, fontSize);
    }

    /**
     * Looks for the field named mPopup declared on the PopupMenu's runtime class
     * (getDeclaredFields skips superclass fields) and calls setForceShowIcon(true) on its value. A
     * missing field or method, or a failed call, is caught and printed, so icons just stay hidden.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> cls = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = cls.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
