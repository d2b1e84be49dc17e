/*
 * Starts list loaders for a fragment, puts each finished list into a GenericAdapter, then notifies
 * the given callbacks. Loaders are built by reflection from a public constructor taking a Context,
 * using the passed activity. callLoader restarts the loader with that id for a fresh load.
 * initLoader reuses an existing loader with that id and its last result.
 */
package com.cyneren.framework.utils.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.cyneren.framework.utils.adapter.GenericAdapter;
import com.lormevio.notate.presentation.screen.folder_list.NotesFoldersFragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import timber.log.Timber;

public class Loaders {
  public static <T extends List> void callLoader(final Fragment fragment, final int id, final GenericAdapter adapter, final Class<? extends Loader<T>> loaderClass, final Activity activity, final NotesFoldersFragment.Callbacks callbacks){
    if(adapter==null){
      return;
    }
    // Does nothing while the fragment has no activity.
    if(fragment.getActivity()!=null){
    fragment.getLoaderManager().restartLoader(id, null, new LoaderManager.LoaderCallbacks<T>() {
      @Override
      public Loader onCreateLoader(int id, Bundle args) {
        Loader loader=null;
        try {
          // Requires a public constructor taking a Context; on failure the error is logged and
          // null is returned as the loader.
          Constructor<? extends Loader<T>> cons = loaderClass.getConstructor(Context.class);
          loader=cons.newInstance(activity);
        } catch (ReflectiveOperationException e) {
          Timber.v(e, "Loader Constructor not Found");
        }
        return loader;
      }

      @Override
      public void onLoadFinished(Loader<T> loader, T notesTreeItems) {
        // The adapter is refreshed before the callbacks run, so they see the new data.
        adapter.replaceAll(notesTreeItems);
        adapter.notifyDataSetChanged();
        callbacks.onLoadFinished();
      }

      @Override
      public void onLoaderReset(Loader loader) {

      }
    });}
  }

  public static <T extends List> void initLoader(Fragment fragment, final int id, final GenericAdapter adapter, final Class<? extends Loader<T>> loaderClass, final Activity activity, final NotesFoldersFragment.Callbacks callbacks){
    if(fragment.getActivity()!=null){
      // Unlike restartLoader, initLoader keeps an existing loader with this id, so its cached
      // result can be delivered again without a new load.
      fragment.getLoaderManager().initLoader(id, null, new LoaderManager.LoaderCallbacks<T>() {

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
          try {
            Constructor<? extends Loader<T>> cons = loaderClass.getConstructor(Context.class);
            return cons.newInstance(activity);
          } catch (NoSuchMethodException e) {
            // Each kind of reflection failure is logged the same way and falls through to return
            // null.
            Timber.e(e, "Loader Constructor not Found");
          } catch (InvocationTargetException e) {
            Timber.e(e, "Loader Constructor not Found");
          } catch (InstantiationException e) {
            Timber.e(e, "Loader Constructor not Found");
          } catch (IllegalAccessException e) {
            Timber.e(e, "Loader Constructor not Found");
          }
          return null;
        }

        @Override
        public void onLoadFinished(Loader<T> loader, T items) {
          adapter.replaceAll(items);
          adapter.notifyDataSetChanged();
          callbacks.onLoadFinished();
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
      });
    }
  }
}
