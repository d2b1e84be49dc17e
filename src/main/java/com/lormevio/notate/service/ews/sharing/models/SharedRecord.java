package com.lormevio.notate.service.ews.sharing.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormevio.notate.service.sync.i.ISharedRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedRecord implements Parcelable, ISharedRecord {

    public  String      email;
    public  Boolean     pending;
    public  Boolean     declined;

    public SharedRecord() {}
    public SharedRecord(String email) {
        this.email = email;
    }


    public static List<SharedRecord>   fromJson(JSONArray array) throws JSONException {
        int count = array.length();

        List<SharedRecord> records = new ArrayList<>();

        for (int i = 0; i < count; ++i)
            records.add(SharedRecord.fromJson(array.getJSONObject(i)));

        return records;
    }

    public static SharedRecord  fromJson(JSONObject data) throws JSONException {
        SharedRecord record = new SharedRecord();

        record.email   = data.getString("email");
        record.pending = data.getBoolean("pending");
        record.declined = data.optBoolean("declined", false);

        return record;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(email);
        parcel.writeByte((byte) (Boolean.TRUE.equals(pending) ? 1 : 0));
        parcel.writeByte((byte) (Boolean.TRUE.equals(declined) ? 1 : 0));
    }

    private SharedRecord(Parcel in) {
        email = in.readString();
        pending = in.readByte() != 0;
        declined = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SharedRecord> CREATOR = new Parcelable.Creator<SharedRecord>() {
        @Override
        public SharedRecord createFromParcel(Parcel in) {
            return new SharedRecord(in);
        }

        @Override
        public SharedRecord[] newArray(int size) {
            return new SharedRecord[size];
        }
    };

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public boolean isDeclined() {
        return declined != null ? declined : false;
    }

    @Override
    public boolean isPending() {
        return pending != null ? pending : false;
    }
}
