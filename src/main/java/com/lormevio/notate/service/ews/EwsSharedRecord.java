/*
 * Shared record that carries no data: no email, never pending or declined, and an empty parcel
 * form.
 */
package com.lormevio.notate.service.ews;

import android.os.Parcel;

import com.lormevio.notate.service.sync.i.ISharedRecord;

public class EwsSharedRecord implements ISharedRecord {
    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public boolean isPending() {
        return false;
    }

    @Override
    public boolean isDeclined() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so no state is carried across a parcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }

}
