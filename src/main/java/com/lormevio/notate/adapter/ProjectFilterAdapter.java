/*
 * Lists task projects for a spinner filter as (folder id, title) pairs, built once in the
 * constructor. Position 0 is "all tasks" with the id -1. Position 1 is "unfiled" with the id of
 * the EWS notebook's root task folder. Then come the notebook's UI task folders, in repository
 * order. The list is not refreshed afterwards, so new or changed folders need a new adapter.
 * getPositionByProjectId maps a saved project id back to its spinner position.
 */
package com.lormevio.notate.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lormevio.notate.R;
import com.lormevio.notate.db.SupportExchangeAccountRepository;
import com.lormevio.notate.db.SupportFoldersRepository;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNotebook;

import java.util.ArrayList;
import java.util.List;

public class ProjectFilterAdapter extends BaseAdapter implements SpinnerAdapter {

    private final SupportExchangeAccountRepository exchangeAccountRepository;
    private final SupportFoldersRepository foldersRepository;
    /**
     * Pair.first is the folder id used for filtering; Pair.second is the text shown in the
     * spinner.
     */
    private List<Pair<Long, String>> projects;

    public ProjectFilterAdapter(Context context,
                                SupportExchangeAccountRepository exchangeAccountRepository,
                                SupportFoldersRepository foldersRepository) {
        super();
        this.exchangeAccountRepository = exchangeAccountRepository;
        this.foldersRepository = foldersRepository;
        projects = new ArrayList<>();

        NBNotebook ewsNotebook = exchangeAccountRepository.getEWSNotebook();
        NBFolder rootFolder = this.foldersRepository.getRootFolder(ewsNotebook.getId(), FolderClass.Task);
        // -1L is a sentinel id with no folder behind it; callers matching on -1 get the unfiltered
        // "all tasks" entry.
        projects.add(new Pair<>(-1L, context.getString(R.string.filemanager_all_tasks)));
        projects.add(new Pair<>(rootFolder.getId(), context.getString(R.string.filemanager_unfiled_tasks)));

        final List<NBFolder> tasksFolders = foldersRepository.getTasksFoldersForUI(ewsNotebook.getId());
        for (NBFolder f : tasksFolders) {
            // A folder shared with the user appears only once the share is accepted; folders the
            // user owns always pass this check.
            if(f.isSharesWithMe() && !f.isShareAccepted()){
                continue; // don't show shared folders until the user accepts them
            }
            projects.add(new Pair<>(f.getId(), f.getName()));
        }
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public Pair<Long, String> getItem(int i) {
        return projects.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the list position, not the folder id; use getItem(i).first for the folder.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;

        if (convertView == null) {
            // The framework layout's root view is a text view, which is why the result can be cast
            // to TextView below.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        String title = getItem(position).second;
        tv = (TextView) convertView;
        tv.setText(title);

        return convertView;
    }

    /**
     * Identical to getView, so the closed spinner and its open list show the same text.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView tv;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        String title = getItem(position).second;
        tv = (TextView) convertView;
        tv.setText(title);

        return convertView;
    }

    /**
     * Linear scan on the folder id. For example, -1L returns 0, and an id that is not listed (or
     * null) returns -1, so callers must handle -1 before selecting.
     */
    public int getPositionByProjectId(Long projectId){
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if(projects.get(i).first.equals(projectId))
                return i;
        }

        return -1;
    }

}
