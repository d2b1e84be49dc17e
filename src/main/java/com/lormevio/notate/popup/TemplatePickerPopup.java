/*
 * Shows a grid of note templates in a popup anchored under a view and reports the picked template
 * id through a Callback. create builds the grid, attaches an adapter that is also passed as the
 * loader callbacks, and sizes the popup to a fixed column width. show places the popup centred
 * under the anchor. When the configuration changes, a one-shot global layout listener is
 * registered. On the next layout pass it dismisses the popup and shows it again at the anchor's
 * new position.
 */
package com.lormevio.notate.popup;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.lormevio.notate.R;
import com.lormevio.notate.activity.ConfigListener;
import com.lormevio.notate.db.SupportNotesRepository;
import com.lormevio.notate.model.TemplateNotesAdapter;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;

public class TemplatePickerPopup extends BasePopup implements ConfigListener {

    /**
     * Receives the popup itself and the adapter row id of the chosen template.
     */
    public interface Callback {
        void onCoosed(TemplatePickerPopup popup, long templateId);
    }

    private static final int TEMPLATE_LOADER_ID = 110111;

    private Callback mCallback;
    private View mView;

    /**
     * Relayout listener. It is created by show, added to the anchor's view tree only in
     * onConfigurationChanged, and removed and nulled by clear.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;

    private TemplatePickerPopup(AdapterView template, int width, int height) {
        // The grid's parent, the inflated root view, becomes the popup content, not the grid
        // itself.
        super((View) template.getParent(), width, height);

        template.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The popup is dismissed after every pick, even when no callback is set.
                chooseItem(view, position, id);
                dismiss();
            }
        });
    }

    public static TemplatePickerPopup create(AppCompatActivity activity,
                                             SupportNotesRepository notesRepository,
                                             IFileSystemRepository fsRepository,
                                             Callback callback) {
        View content = View.inflate(activity, R.layout.template_popup, null);

        GridView templateView = content.findViewById(R.id.template_gv);
        content.setBackgroundResource(R.drawable.template_popover);

        TemplateNotesAdapter adapter = new TemplateNotesAdapter(activity, notesRepository, fsRepository);
        templateView.setAdapter(adapter);
        // restartLoader discards any earlier loader with this id, so each new popup reloads the
        // templates into its own adapter.
        activity.getSupportLoaderManager().restartLoader(TEMPLATE_LOADER_ID, null, adapter);

        final int COLUMN_2_WIDTH = activity.getResources().getDimensionPixelSize(R.dimen.column_2_template_width);
        final int HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;

        TemplatePickerPopup popup = new TemplatePickerPopup(templateView, COLUMN_2_WIDTH, HEIGHT);
        popup.setCallback(callback);
        // A half-width indent lets show centre the popup under the anchor. For example, an anchor
        // centred at x=500 with a 400 px width gives indent 200 and a left edge at x=300.
        popup.indent = COLUMN_2_WIDTH / 2;

        return popup;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After clear or a dismiss the listener is null, so a configuration change while the popup
        // is closed does nothing.
        if (mListener != null) {
            mView.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
        }
    }

    @Override
    public void show(View view) {
        // The listener is created only when none exists. Calling show again from inside the
        // listener creates a fresh one, because clear has just nulled the old one.
        if (mListener == null) {
            mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // clear comes before dismiss so the listener is removed from the old anchor's
                    // tree. The dismiss listener's own clear then finds it null and returns.
                    clear();
                    dismiss();
                    show(mView);
                }
            };
        }

        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TemplatePickerPopup.this.clear();
            }
        });

        // The anchor is stored so clear can reach its view tree and the relayout listener can
        // reposition against it.
        mView = view;

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);

        final int ab_icon_padding = view.getResources().getDimensionPixelOffset(
                R.dimen.abc_action_bar_icon_vertical_padding_material);
        // The y offset puts the popup just below the anchor's visible bottom, plus half of the
        // action bar icon vertical padding.
        showAtLocation(view, Gravity.LEFT | Gravity.TOP, rect.centerX() - indent, rect.bottom + ab_icon_padding / 2);
    }

    private void clear() {
        if (mListener == null) {
            return;
        }
        ViewTreeObserver vto = mView.getViewTreeObserver();
        // On API 16 and above the renamed removal method is used, and the deprecated one is used
        // on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            vto.removeOnGlobalLayoutListener(mListener);
        } else {
            vto.removeGlobalOnLayoutListener(mListener);
        }
        mListener = null;
    }

    @Override
    void chooseItem(View view, int position, long id) {
        if (mCallback != null) {
            mCallback.onCoosed(this, id);
        }
    }

}
