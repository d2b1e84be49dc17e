/*
 * Loader whose result is a List of T; all its behaviour comes from GeneralLoader.
 */
package com.cyneren.framework.utils.loader;

import android.content.Context;

import java.util.List;

public abstract class GeneralListLoader<T> extends GeneralLoader<List<T>> {
  public GeneralListLoader(Context context) {
    super(context);
  }
}
