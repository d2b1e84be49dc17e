/*
 * Base for headless fragments that act as controllers. Each is registered under its class name as
 * its tag and talks to its host activity through a callback interface T. While detached,
 * mCallbacks points at a no-op object from createDummyCallback, so calls made outside attachment
 * do nothing.
 */
package com.lormevio.notate.controller;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyneren.framework.utils.UIMessage;

import timber.log.Timber;

public abstract class BaseController<T> extends Fragment {
    /**
     * createDummyCallback runs during base construction, before subclass field initializers, so it
     * must not depend on subclass fields.
     */
    private final T DUMMY_CALLBACKS = createDummyCallback();
    protected T mCallbacks = DUMMY_CALLBACKS;


    /**
     * Helper method to add the controller.<br />
     * If <code>bundle</code> is null, the controller is added.<br />
     * If <code>bundle</code> is not null, it means the activity is being re-created, and the controller previously added is restored.
     *
     * @param bundle
     * @param fragmentManager
     * @return The controller.
     */
    public static <T extends Fragment> T add(Bundle bundle, FragmentManager fragmentManager, Class<T> fragmentClass) {
        if (bundle == null) {
            return add(fragmentManager, fragmentClass);
        }
        // When the activity is re-created, the existing fragment found by its class-name tag is
        // reused, and a new one is added only if none is found.
        Fragment controller = fragmentManager.findFragmentByTag(fragmentClass.getName());
        if (controller == null) {
            controller = add(fragmentManager, fragmentClass);
        }
        return (T) controller;
    }

    public static <T extends Fragment> void remove(FragmentManager fragmentManager, Class<T> fragmentClass) {
        T fragment = get(fragmentManager, fragmentClass);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Helper method to add the controller.
     *
     * @param fragmentManager
     * @return The controller.
     */
    private static <T extends Fragment> T add(FragmentManager fragmentManager, Class<T> fragmentClass) {
        // If the class cannot be instantiated, the error is logged and null is returned, so the
        // class needs an accessible no-argument constructor. commitAllowingStateLoss lets the add
        // go through even after state has been saved.
        Fragment instance = null;
        try {
            instance = fragmentClass.newInstance();
            fragmentManager.beginTransaction().add(instance, fragmentClass.getName()).commitAllowingStateLoss();
        } catch (java.lang.InstantiationException e) {
            Timber.e(e, "try to add fragment");
        } catch (IllegalAccessException e) {
            Timber.e(e, "try to add fragment");
        }
        return (T) instance;
    }

    public static <T extends Fragment> T get(FragmentManager fragmentManager, Class<T> fragmentClass) {
        return (T) fragmentManager.findFragmentByTag(fragmentClass.getName());
    }

    protected abstract T createDummyCallback();

    protected void showMessage(String message) {
        // Messages are shown only while the fragment is added, because the activity is needed as
        // the context.
        if (isAdded()) {
            UIMessage.alert(this.getActivity(), message);
        }
    }

    protected void showMessage(int messageid) {
        if (isAdded()) {
            UIMessage.alert(this.getActivity(), messageid);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallbacks = (T) activity;
        } catch (final ClassCastException e) {
            throw e;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = DUMMY_CALLBACKS;
    }
}
