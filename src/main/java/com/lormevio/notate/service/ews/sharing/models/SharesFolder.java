package com.lormevio.notate.service.ews.sharing.models;

import com.fenrobex.ews.requests.impl.support.EWSId;
import com.lormevio.notate.service.ews.IEwsId;
import com.lormevio.notate.service.sync.i.ISharesFolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharesFolder implements ISharesFolder<EWSId>, IEwsId {
    public String       id;
    public boolean      pending;
    public String       sharedBy;
    public String       shareType;
    public List<String> sharedWith;

    public static List<SharesFolder>    fromJson(JSONArray array) throws JSONException {
        int count = array.length();

        List<SharesFolder> folders = new ArrayList<>();

        for (int i = 0; i < count; ++i)
            folders.add(SharesFolder.fromJson(array.getJSONObject(i)));

        return folders;
    }

    public static SharesFolder          fromJson(JSONObject data) throws JSONException {
        SharesFolder    folder = new SharesFolder();

        folder.id        = data.getString("folder_id");
        folder.sharedBy = data.getString("shared_by");
        folder.pending = data.getBoolean("pending");
        folder.shareType = data.getString("share_type");

        folder.sharedWith = new ArrayList<>();
        JSONArray   jsonSharedWith = data.getJSONArray("shared_with");
        int count = jsonSharedWith.length();
        for (int i = 0; i < count; ++i) {
            folder.sharedWith.add(jsonSharedWith.getString(i));
        }
        return folder;
    }

    @Override
    public boolean                  isPending() {
        return pending;
    }

    @Override
    public String getSharedBy() {
        return sharedBy;
    }

    @Override
    public EWSId getId() {
        return new EWSId(id, null);
    }

    @Override
    public String getName() {
        return "<None>";
    }
}
