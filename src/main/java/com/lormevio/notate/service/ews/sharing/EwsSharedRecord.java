package com.lormevio.notate.service.ews.sharing;

import android.os.Parcel;

import com.lormevio.notate.service.sync.i.ISharedRecord;

public class EwsSharedRecord implements ISharedRecord {

    private String email;
    private int    status;


    public EwsSharedRecord(String email, int status) {
        this.email = email;
        this.status = status;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public boolean isPending() {
        return status == 0;
    }

    @Override
    public boolean isDeclined() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
