// Stand-in for the mapper the databinding compiler would generate for the app (not present in
// the sources): finds the binding class of a layout by its name, as the generated bindings are
// named: layout res/layout/fragment_setting_contacts.xml of package p ->
// p.databinding.FragmentSettingContactsBindingImpl, built with (DataBindingComponent, View).
package androidx.databinding;

import android.content.res.Resources;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

class DataBinderMapperImpl extends DataBinderMapper {
    /** Per layout id: the binding constructor, or null when the layout has no binding class. */
    private final Map<Integer, Constructor<?>> constructors = new HashMap<>();

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        Constructor<?> constructor = findConstructor(view.getResources(), layoutId);
        if (constructor == null) {
            return null;
        }
        try {
            return (ViewDataBinding) constructor.newInstance(bindingComponent, view);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException("Cannot bind layout " + layoutId, cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot bind layout " + layoutId, e);
        }
    }

    private synchronized Constructor<?> findConstructor(Resources resources, int layoutId) {
        if (constructors.containsKey(layoutId)) {
            return constructors.get(layoutId);
        }
        String className = resources.getResourcePackageName(layoutId) + ".databinding."
                + toClassName(resources.getResourceEntryName(layoutId)) + "BindingImpl";
        Constructor<?> constructor;
        try {
            Class<?> bindingClass = Class.forName(className, true,
                    DataBinderMapperImpl.class.getClassLoader());
            constructor = bindingClass.getConstructor(DataBindingComponent.class, View.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            constructor = null;
        }
        constructors.put(layoutId, constructor);
        return constructor;
    }

    /** fragment_setting_contacts -> FragmentSettingContacts */
    static String toClassName(String layoutName) {
        StringBuilder name = new StringBuilder(layoutName.length());
        boolean upper = true;
        for (int i = 0; i < layoutName.length(); i++) {
            char c = layoutName.charAt(i);
            if (c == '_') {
                upper = true;
            } else {
                name.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return name.toString();
    }
}
