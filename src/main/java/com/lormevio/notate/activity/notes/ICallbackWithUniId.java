/*
 * Callback interface whose single method make receives a UniId value.
 */
package com.lormevio.notate.activity.notes;

import com.lormevio.notate.model.UniId;

public interface ICallbackWithUniId {
    void make(UniId id);
}
