/*
 * An ImageView whose measured size follows a width-to-height proportion. As the inverse flag
 * chooses, either the height comes from the parent's width or the width from the parent's height.
 * The proportion starts from XML attributes, is replaced from each non-null drawable's intrinsic
 * size, and can also be set directly.
 */
package com.cyneren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lormevio.notate.R;

public class ProportionImageView extends ImageView {

    /**
     * Field initializers run after the superclass constructor, so any value set by a
     * setImageDrawable call made there is reset before init reads the attributes.
     */
    private float mProportion = 1.f;
    private boolean mInverse = false;

    public ProportionImageView(Context context) {
        super(context);
    }

    public ProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProportionImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            // With inverse on, the proportion becomes drawable height over width, e.g.
            // 100 / 200 = 0.5; otherwise width over height. A null drawable keeps the previous value.
            mProportion = mInverse
                    ? ((float) drawable.getIntrinsicHeight()) / drawable.getIntrinsicWidth()
                    : ((float) drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight();
        }
        super.setImageDrawable(drawable);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProportionImageView, 0, 0);
        try {
            mProportion = array.getFloat(R.styleable.ProportionImageView_proportion, 1.f);
            mInverse = array.getBoolean(R.styleable.ProportionImageView_inverse, false);
        } finally {
            array.recycle();
        }
    }

    /**
     * Only stores the value; no layout is requested, so it takes effect at the next measure pass.
     */
    public void setProportion(float proportion) {
        mProportion = proportion;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        // The spec's size is used whatever its mode: with inverse on, width 300 and proportion 0.5
        // give height 150; otherwise height 200 and proportion 1.5 give width 300.
        if (mInverse) {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            height = (int) (width * mProportion);
        } else {
            height = View.MeasureSpec.getSize(heightMeasureSpec);
            width = (int) (height * mProportion);
        }
        // Both sizes go to the superclass as EXACTLY specs, so ImageView keeps the computed box.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        );
    }
}
