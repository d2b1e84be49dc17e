/*
 * Creates and shows one toolbar picker at a time, for alignment, color, font or font size, and
 * keeps it so it can be redrawn or closed. Each init method reads the current choice from the
 * attach view's tag and builds the content view. It then subclasses the matching popup with a
 * chooseItem that passes the choice to MenuControl and dismisses. The color, font and font-size
 * paths first broadcast a store-selection event to the editor.
 */
package com.lormevio.notate.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lormevio.notate.R;
import com.lormevio.notate.util.DeviceDataUtil;
import com.lormevio.notate.util.SendMessageUtil;
import com.lormevio.notate.view.ColorPickerView;
import com.lormevio.notate.view.FontPickerView;
import com.lormevio.notate.view.FontSizePickerView;

public class FactoryPopup {

    /**
     * The only popup tracked; each showPopup replaces it.
     */
    private BasePopup popupMessage;
    private View mAttachView;
    private final SendMessageUtil messageUtil;

    public enum PopupType {ALIGN, COLOR, FONT, FONT_SIZE}

    public FactoryPopup(Context context) {
        this.messageUtil = new SendMessageUtil(context);
    }

    public void showPopup(PopupType popupType, Activity activity, View attachView, View currentView) {
        // A visible earlier popup is dismissed first, so only one is on screen; a hidden one is
        // simply replaced.
        closePopup();
        mAttachView = attachView;
        switch (popupType) {
            case FONT:
                initFont(activity, attachView, currentView);
                break;
            case COLOR:
                initColorPickerPopup(activity, attachView, currentView);
                break;
            case ALIGN:
                initPopupWindowAligne(attachView, activity, currentView);
                break;
            case FONT_SIZE:
                initFontSize(activity, attachView, currentView);
                break;
        }
    }

    private void initFontSize(final Activity activity, View attachView, View currentView) {
        messageUtil.sendStoreSelectionEvent();

        final FontSizePickerView fontsList = new FontSizePickerView(activity);
        fontsList.setBackgroundResource(R.drawable.dropdown_bg);
        // The tag must hold an Integer size; a null or non-Integer tag throws on the cast or the
        // unboxing.
        fontsList.setSelectionSize((int) attachView.getTag());

        // A 250 dp square list.
        popupMessage = new FontSizePopup(fontsList, DeviceDataUtil.convertDpToPx(activity,250), DeviceDataUtil.convertDpToPx(activity,250)) {
            @Override
            void chooseItem(View view, int position, long id) {
                Integer fontSize = (Integer) fontsList.getAdapter().getItem(position);
                MenuControl.chooseFontSize(activity, fontSize, position);
                popupMessage.dismiss();
            }
        };
        popupMessage.setCurrentView(currentView);
        popupMessage.show(attachView);
    }

    private void initFont(final Activity activity, View attachView, View currentView) {
        messageUtil.sendStoreSelectionEvent();

        final FontPickerView fontsList = new FontPickerView(activity);
        fontsList.setBackgroundColor(Color.WHITE);

        // The tag holds the current font name and is passed on as is, even when null.
        String selectedItem = (String) attachView.getTag();
        fontsList.setChooseNameFont(selectedItem);

        popupMessage = new FontPickerPopup(fontsList, DeviceDataUtil.convertDpToPx(activity,250), LinearLayout.LayoutParams.WRAP_CONTENT) {
            @Override
            void chooseItem(View view, int position, long id) {
                String font = fontsList.getAdapter().getItem(position).toString();
                MenuControl.chooseFont(activity, font, position);
                popupMessage.dismiss();
            }
        };
        popupMessage.setCurrentView(currentView);
        popupMessage.show(attachView);
    }

    // Re-shows the open popup at its attach view
    public void redraw() {
        // Dismissing and showing again re-runs placement against the attach view's current
        // geometry.
        if (popupMessage!=null && popupMessage.isShowing()) {
            popupMessage.dismiss();
            popupMessage.show(mAttachView);
        }
    }

    public void closePopup() {
        if (popupMessage!=null && popupMessage.isShowing()) {
            popupMessage.dismiss();
        }
    }

    // set text or background color
    private void initColorPickerPopup(final Activity activity, View attachToView, View currentView) {
        messageUtil.sendStoreSelectionEvent();

        ColorPickerView.Mode initialMode = getMode(attachToView);
        // A final copy so the anonymous chooseItem can read the mode.
        final ColorPickerView.Mode mode = initialMode;
        final ColorPickerView colorPickerView = new ColorPickerView(activity, initialMode);

        int widthPopup = DeviceDataUtil.convertDpToPx(activity,360);
        colorPickerView.setWidth(widthPopup);

        // The tag is optional here; without it no color starts checked.
        Object checkObject = attachToView.getTag();
        if (checkObject != null) {
            colorPickerView.setCheckedIndex((int)checkObject);
        }

        popupMessage = new ColorPickerPopup(colorPickerView, widthPopup, LinearLayout.LayoutParams.WRAP_CONTENT) {
            @Override
            void chooseItem(View view, int position, long id) {
                // MenuControl takes the color value from id, not from position.
                MenuControl.chooseColor(activity, mode, position, id);
                popupMessage.dismiss();
            }
        };

        popupMessage.setCurrentView(currentView);
        popupMessage.show(attachToView);
    }

    //return the mode for ColorPickerView
    private ColorPickerView.Mode getMode(final View attachToView) {
        ColorPickerView.Mode initialMode;
        // Only the text-color button gets text mode; any other anchor opens in highlight mode.
        if (attachToView.getId() == R.id.btn_text_color) {
            initialMode = ColorPickerView.Mode.MODE_TEXT;
        } else {
            initialMode = ColorPickerView.Mode.MODE_HIGHLIGHT;
        }
        return initialMode;
    }

    /**
     * Returns the inflated layout, which showPopup does not use.
     */
    private View initPopupWindowAligne(final View attachToView, final Activity activity, View currentView) {
        final View popup = View.inflate(attachToView.getContext(), R.layout.popup_allign, null);
        int height = attachToView.getHeight();

        // The popup starts one anchor-height tall. The anchor's tag must be an int[] of alignment
        // codes for the cast to setChooseAligne below.
        popupMessage = new AlignPickerPopup(popup, attachToView.getHeight()) {
            @Override
            void chooseItem(View view, int position, long id) {
                MenuControl.chooseAligne(attachToView.getContext(), position, (ImageView) attachToView);
                popupMessage.dismiss();
            }
        };
        ((AlignPickerPopup)popupMessage).setChooseAligne((int[]) attachToView.getTag());
        popupMessage.setCurrentView(currentView);
        popupMessage.show(attachToView);

        // Captured so the delayed task can check whether this popup is still the current one.
        final BasePopup alignPopup = popupMessage;
        // After 400 ms the window is resized to the measured height of the inflated layout,
        // replacing the anchor height it was created with. new Handler() binds to the calling
        // thread's Looper, so this must run on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            // Comparing with the field skips a popup that showPopup replaced within the delay.
            if (alignPopup == popupMessage && alignPopup.isShowing()) {
                alignPopup.update(attachToView, alignPopup.getWidth(), popup.getHeight());
            }
            }

        }, 400);
        return popup;
    }
}
