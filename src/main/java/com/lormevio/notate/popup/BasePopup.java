/*
 * Common base for the toolbar picker popups. It is a focusable PopupWindow that closes on outside
 * touches and sends editor events in-process through LocalBroadcastManager. It can place itself
 * relative to an anchor view. It also marks the toolbar control set with setCurrentView while
 * shown and clears that mark on dismiss. Subclasses supply chooseItem and show(View).
 */
package com.lormevio.notate.popup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lormevio.notate.R;
import com.lormevio.notate.fragment.ActionStyle;
import com.lormevio.notate.fragment.EditorAreaFragment;
import com.lormevio.notate.fragment.ExtraStyle;

public abstract class BasePopup extends PopupWindow {

    /**
     * Horizontal offset subtracted from the anchor's center X in show(View, int). Subclasses set
     * it to half their width so the popup is centered on the anchor.
     */
    protected int indent = 0;
    private LocalBroadcastManager mBroadcastManager;
    private View mSelectedView;
    public static final String CHOOSE_COLOR = "#FFCC99";

    public BasePopup(View contentView, int width, int height) {
        super(contentView, width, height);
        // PopupWindow needs a non-null background to handle outside touches, so
        // setOutsideTouchable(true) relies on this drawable.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        mBroadcastManager = LocalBroadcastManager.getInstance(contentView.getContext());
    }

    /**
     * Sends event via local broadcast asking the active editor to store its
     * selection.
     */
    protected void sendStoreSelectionEvent() {
        String action = EditorAreaFragment.ActionEditor.getActionString(EditorAreaFragment.ActionEditor.ACTION_STORE_SELECTION);
        Intent intent = new Intent(action);
        mBroadcastManager.sendBroadcast(intent);
    }

    /**
     * This is used to send style events
     *
     * @param actionStyle    the span to add to the selection or active editor style
     * @param extra A value extra if needed
     */
    protected void sendStyleEvent(ActionStyle actionStyle, Object extra) {
        String action = ActionStyle.getActionString(actionStyle);
        Intent intent = new Intent(action);

        // Only Integer and String extras are attached, under the key ExtraStyle gives for the
        // action. Any other type is dropped, but the action is still broadcast.
        if (extra != null) {
            String key = ExtraStyle.getExtraKey(actionStyle);
            if (extra instanceof Integer) {
                intent.putExtra(key, ((Integer) extra).intValue());
            } else if (extra instanceof String) {
                intent.putExtra(key, (String) extra);
            }
        }
        mBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Subclass listeners call this with the position and id of the picked item.
     */
    abstract void chooseItem(View view, int position, long id);

    public abstract void show(View attachToView);

    /**
     * Gravity.BOTTOM makes y a distance from the screen bottom, and it reduces to heightPixels +
     * padding - anchor top. For example, with a 1920 px screen, 16 px padding and an anchor
     * spanning 100–200, y = 1920 + 16 + 50 - 150 = 1836. The popup's bottom edge then sits at 84,
     * which is 16 px above the anchor.
     */
    public void show(View attachToView, int indent) {
        Rect r = new Rect();
        attachToView.getGlobalVisibleRect(r);
        int bottomPadding = attachToView.getResources().getDimensionPixelOffset(R.dimen.editor_contents_padding);

        DisplayMetrics metrics = attachToView.getResources().getDisplayMetrics();
        showAtLocation(attachToView, Gravity.BOTTOM | Gravity.LEFT, r.centerX()-indent, (metrics.heightPixels+bottomPadding+(r.bottom-r.top)/2) - (r.centerY()));
    }

    public void setCurrentView(View currentView) {
        mSelectedView = currentView;
    }

    public void setCurrentViewTransparency() {
        if (mSelectedView != null) {
            mSelectedView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Does nothing until setCurrentView has given it a view.
     */
    public void setCurrentViewChoosen() {
        if (mSelectedView != null)  {
            mSelectedView.setBackgroundColor(mSelectedView.getResources().getColor(R.color.control_checked));
        }
    }

    /**
     * PopupWindow calls dismiss() for outside touches too, so the highlight is cleared however the
     * popup closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        setCurrentViewTransparency();
    }
}
