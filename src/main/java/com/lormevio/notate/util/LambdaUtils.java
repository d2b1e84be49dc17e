/*
 * Wraps Kotlin Function1 callbacks as a ViewPager page listener and as a TextWatcher. Only page
 * selection and each text change are forwarded, and the other callbacks stay empty.
 */
package com.lormevio.notate.util;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.viewpager.widget.ViewPager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LambdaUtils {
    public static ViewPager.OnPageChangeListener onPageSelected(final Function1<Integer, Unit> callback) {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any exception the callback throws is swallowed, so it never reaches the
                // ViewPager and leaves no trace.
                try {
                    callback.invoke(position);
                } catch (Exception e){

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    public static TextWatcher onTextChanged(final Function1<String, Unit> callback) {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Passes the whole current text on each change, not just the changed span.
                    callback.invoke(s.toString());
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }
}
