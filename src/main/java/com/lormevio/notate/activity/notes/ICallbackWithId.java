/*
 * Callback interface whose single method make receives a long id.
 */
package com.lormevio.notate.activity.notes;

public interface ICallbackWithId {
    void make(long id);
}
