/*
 * A checkbox list span that picks the checked or unchecked drawable as its marker from a boolean
 * flag. A missing drawable falls back to the platform checkbox images, loaded through the static
 * context of CustomEditText. It exposes a clickable area shifted left of its drawn bounds, and a
 * click on that area flips the flag.
 */
package com.sytevel.richtexteditor.span.list;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.list.marker.CheckMarkSpan;
import com.sytevel.richtexteditor.span.type.ClickableAreaSpan;

import timber.log.Timber;

public class CheckListSpan extends ImageListSpan<CheckMarkSpan>implements ClickableAreaSpan {
    private static final int DEFAULT_UNCHECKED_RESOURCE = android.R.drawable.checkbox_off_background;
    private static final int DEFAULT_CHECKED_RESOURCE = android.R.drawable.checkbox_on_background;
    private Drawable mUncheckedDrawable;
    private Drawable mCheckedDrawable;
    private boolean mChecked = false;

    /**
     * Check list checkbox span.
     * Can be checked/unchecked manually by clicking checkbox or prog.
     *
     * @param uncheckedDrawable Drawable, that will be displayed when checkbox isn't checked. Pass null to use default image
     * @param checkedDrawable   Relatively to unchecked. Defaults if null
     */
    public CheckListSpan(Drawable uncheckedDrawable, Drawable checkedDrawable) {
        // Each drawable is resolved on its own, so a caller may pass one and let the other
        // default.
        if (uncheckedDrawable != null) {
            mUncheckedDrawable = uncheckedDrawable;
        } else {
            loadDefaultBitmap(false);
        }
        if (checkedDrawable != null) {
            mCheckedDrawable = checkedDrawable;
        } else {
            loadDefaultBitmap(true);
        }
    }

    /**
     * The chained constructor resolves both drawables first, so defaults are still loaded when the
     * checked state is passed here.
     */
    public CheckListSpan(Drawable uncheckedDrawable, Drawable checkedDrawable, boolean checked) {
        this(uncheckedDrawable, checkedDrawable);
        mChecked = checked;
    }

    public CheckListSpan() {
        this(null, null);
    }

    /**
     * Loads default drawable
     *
     * @param asChecked Loading checked drawable
     */
    private void loadDefaultBitmap(boolean asChecked) {
        // With a null static context, any construction that needs a default drawable fails with
        // IllegalStateException instead of leaving that drawable null.
        Context context = CustomEditText.getStaticContext();
        if (context != null) {
            int defResId = asChecked ? DEFAULT_CHECKED_RESOURCE : DEFAULT_UNCHECKED_RESOURCE;
            Drawable drawable = context.getResources().getDrawable(defResId);
            if (asChecked) {
                mCheckedDrawable = drawable;
            } else {
                mUncheckedDrawable = drawable;
            }
        } else {
            throw new IllegalStateException("One don't simply use this span type without" +
                    "CustomEditText instance");
        }
    }

    @Override
    protected Drawable getListMarkerDrawable() {
        // Chosen on every call, so the result always follows the current value of mChecked.
        return mChecked ? mCheckedDrawable : mUncheckedDrawable;
    }

    @Override
    public Rect getClickableArea() {
        if (mDrawnCoordinates != null) {
            /* Shift the area left by a quarter of the drawn width */
            int offset = (int) (mDrawnCoordinates.width() * 0.5f / 2f);
            return new Rect(mDrawnCoordinates.left - offset, mDrawnCoordinates.top, mDrawnCoordinates.right - offset, mDrawnCoordinates.bottom);
        } else {
            // Until drawn bounds are recorded, an empty Rect is returned, and it contains no
            // point.
            return new Rect();
        }
    }

    @Override
    public boolean onAreaClicked() {
        // The click is always reported as handled after the state is flipped.
        mChecked = !mChecked;
        Timber.tag(CheckListSpan.class.getSimpleName()).i("Checkbox is " + (mChecked ? "" : "NOT") + "clicked");
        return true;
    }

    public Drawable getUncheckedDrawable() {
        return mUncheckedDrawable;
    }

    public Drawable getCheckedDrawable() {
        return mCheckedDrawable;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
