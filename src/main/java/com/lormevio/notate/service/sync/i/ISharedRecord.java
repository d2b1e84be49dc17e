package com.lormevio.notate.service.sync.i;

import android.os.Parcelable;

/**
 * One recipient of a folder I share, with the state of their answer.
 */
public interface ISharedRecord extends Parcelable {
    String getEmail();

    boolean isPending();

    boolean isDeclined();
}
