/*
 * A base EditText that links each instance to the shared internal clipboard and reads an optional
 * copy-to-world text from XML attributes. It also lets subclasses call hidden TextView methods
 * through reflection. The constructors that take attributes read them before fetching the
 * clipboard. The context-only constructor skips attributes, so mCopyToWorldText stays null.
 */
package com.sytevel.richtexteditor.editor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.sytevel.richtexteditor.clipboard.UniversalClipboard;
import com.sytevel.richtexteditor.lib.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
* Utility methods and basic view behavior
* */
public class BaseEditText extends EditText {

    /**
     * Passed as the first argument of each InternalClipData that the cut and copy actions create.
     */
    public static final String NOTATE = "notate";

    protected UniversalClipboard mInternalClipboard;

    protected String mCopyToWorldText;



    public BaseEditText(Context context) {
        super(context);
        init(context);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithAttrs(context, attrs);
        init(context);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithAttrs(context, attrs);
        init(context);
    }

    private void initWithAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) return;

        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.textColorHighlight, R.attr.copy_to_world_text});
        // Index 1 matches the second requested attribute, copy_to_world_text. The highlight color
        // at index 0 is requested but not read.
        mCopyToWorldText = a.getString(1);
        a.recycle();
    }

    private void init(Context context) {
        mInternalClipboard = UniversalClipboard.getInstance(context);
    }

    protected void stopSelectionActionModeMy() {
        callInternalMethod(this, "stopSelectionActionMode", null, null);
    }

    protected static Object callInternalMethod(TextView textView, String name, Object[] args, Class[] classes) {
        try {
            Method method;
            // Parameter types are looked up only when both args and classes are non-empty.
            // Otherwise a no-argument method is looked up and invoked with args as given.
            if (args != null && args.length > 0 && classes != null && classes.length > 0) {
                method = TextView.class.getDeclaredMethod(name, classes);
                method.setAccessible(true);
                return method.invoke(textView, args);
            } else {
                method = TextView.class.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(textView, args);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}
