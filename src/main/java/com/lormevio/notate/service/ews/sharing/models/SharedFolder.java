package com.lormevio.notate.service.ews.sharing.models;

import com.fenrobex.ews.requests.impl.support.EWSId;
import com.lormevio.notate.model.Person;
import com.lormevio.notate.service.ews.EwsIdWrapper;
import com.lormevio.notate.service.ews.IEwsId;
import com.lormevio.notate.service.sync.i.IRecipient;
import com.lormevio.notate.service.sync.i.ISharedFolder;
import com.lormevio.notate.service.sync.i.ISharedRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedFolder implements ISharedFolder<IEwsId> {
    public  String          id;
    public  String          sharedBy;
    public  String          shareType;
    public  List<SharedRecord>  sharedWith;

    public SharedRecord     getRecordForUser(String email) {
        for (SharedRecord record : sharedWith) {
            if (record.email != null && record.email.equals(email)) {
                return record;
            }
        }
        return null;
    }

    public static List<SharedFolder>    fromJson(JSONArray array) throws JSONException {
        int count = array.length();

        List<SharedFolder> folders = new ArrayList<>();

        for (int i = 0; i < count; ++i)
            folders.add(SharedFolder.fromJson(array.getJSONObject(i)));

        return folders;
    }

    public static SharedFolder  fromJson(JSONObject data) throws JSONException {
        SharedFolder    folder = new SharedFolder();

        folder.id        = data.getString("folder_id");
        folder.sharedBy = data.getString("shared_by");
        folder.shareType = data.getString("share_type");

        folder.sharedWith = new ArrayList<>();
        JSONArray   jsonSharedWith = data.getJSONArray("shared_with");
        int count = jsonSharedWith.length();
        for (int i = 0; i < count; ++i) {
            folder.sharedWith.add(SharedRecord.fromJson(jsonSharedWith.getJSONObject(i)));
        }
        return folder;
    }


    @Override
    public boolean                  hasAnyActiveRecipient() {
        if (sharedWith == null)
            return false;

        for (SharedRecord r: sharedWith) {
            if (r.declined == false)
                return true;
        }

        return false;
    }

    @Override
    public List<IRecipient>         getActiveRecipients() {

        List<IRecipient>    r = new ArrayList<>();

        for (SharedRecord sr : sharedWith) {
            if (sr.declined == false)
                r.add(new Person(sr.email, sr.email));
        }

        return new ArrayList<>(r);
    }

    @Override
    public List<ISharedRecord>      getDeclinedShareRecord() {
        List<ISharedRecord>    r = new ArrayList<>();

        for (SharedRecord sr : sharedWith) {
            if (sr.declined == true)
                r.add(sr);
        }

        return new ArrayList<>(r);
    }

    @Override
    public List<ISharedRecord>      getActiveShareRecord() {
        List<ISharedRecord>    r = new ArrayList<>();

        for (SharedRecord sr : sharedWith) {
            if (sr.declined == false)
                r.add(sr);
        }

        return new ArrayList<>(r);
    }

    @Override
    public IEwsId getId() {
        return new EwsIdWrapper(new EWSId(id, ""));
    }
}
