/*
 * Loader base that caches its last result and delivers it again on start. It reloads when the
 * content has changed or nothing is cached, and it cancels work on stop or reset. Subclasses free
 * results in onReleaseResources.
 */
package com.cyneren.framework.utils.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

public abstract class GeneralLoader<T> extends AsyncTaskLoader<T> {

  private T mItems;

  public GeneralLoader(Context context) {
    super(context);
  }

  @Override
  public void deliverResult(T items) {
    if (isReset()) {
      if (items != null) {
        onReleaseResources(items);
      }
    }
    T oldApps = items;
    mItems = items;

    // A stopped loader keeps the result in mItems to deliver again at the next start.
    if (isStarted()) {
      super.deliverResult(items);
    }

    if (oldApps != null) {
      onReleaseResources(oldApps);
    }
  }

  /**
   * Empty by default; subclasses free whatever a result holds.
   */
  protected void onReleaseResources(T items){

  }

  /**
   * Handles a request to start the Loader.
   */
  @Override protected void onStartLoading() {
    if (mItems != null) {
      deliverResult(mItems);
    }
    if (takeContentChanged() || mItems == null) {
      forceLoad();
    }
  }

  /**
   * Handles a request to cancel a load.
   */
  @Override public void onCanceled(T apps) {
    super.onCanceled(apps);

    onReleaseResources(apps);
  }

  /**
   * Handles a request to stop the Loader.
   */
  @Override protected void onStopLoading() {
    cancelLoad();
  }

  @Override protected void onReset() {
    super.onReset();

    onStopLoading();
  }
}
