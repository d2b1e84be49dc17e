/*
 * Draws a section header row with a title, an add-new action and a divider. In edit mode, add-new
 * clicks go to an optional HeaderListener. The inherited edit state decides whether the action and
 * the divider show.
 */
package com.lormevio.notate.app.filemanager.common;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.framework.utils.ViewHelper;
import com.lormevio.notate.R;
import com.lormevio.notate.view.NBStateView;

public class HeaderHelper extends MultipleItemHelper<HeaderHelper.HeaderHolder, HeaderHelper.Header> {
    /**
     * May be null, and then add-new clicks are ignored.
     */
    HeaderListener mItemClickListener;

    static public class Header {
        public String headerTitle;
        public String addNew;

        public Header(String title, String addNewTitle) {
            headerTitle = title;
            addNew = addNewTitle;
        }
    }

    public HeaderHelper(HeaderListener itemClickListener) {
        super();
        mItemClickListener = itemClickListener;
    }

    @Override
    public HeaderHelper.HeaderHolder create() {
        return new HeaderHolder();
    }

    @Override
    public View createConvertView(LayoutInflater layoutInflater, HeaderHelper.HeaderHolder holder, ViewGroup parent) {
        View headerView = layoutInflater.inflate(R.layout.item_filemanager_header_layout, parent, false);
        holder.title = headerView.findViewById(R.id.tv_fm_item_header_title);
        holder.addNew = headerView.findViewById(R.id.tv_fm_item_add_new);
        // The listener is kept on the holder, and every click checks the current listener field.
        holder.addNewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onAddNewClick(v);
                }
            }
        };
        holder.addNew.setOnClickListener(holder.addNewClickListener);
        holder.divider = headerView.findViewById(R.id.view_divider);

        return headerView;
    }

    @Override
    public void update(HeaderHelper.HeaderHolder holder, HeaderHelper.Header item, int position) {
        holder.title.setText(item.headerTitle);
        holder.addNew.setText(item.addNew);
        // The add-new action and the divider show only in edit state with a non-empty label, and
        // the title hides when its text is empty. Example: edit state with an empty label hides
        // both the action and the divider.
        ViewHelper.showIf(holder.addNew, isEditState() && !TextUtils.isEmpty(item.addNew));
        ViewHelper.showIf(holder.title, !TextUtils.isEmpty(item.headerTitle));
        ViewHelper.showIf(holder.divider, isEditState() && !TextUtils.isEmpty(item.addNew));
    }

    /**
     * Non-static inner class, so each holder needs a HeaderHelper instance, which create supplies.
     * stateView is not set by this helper.
     */
    public class HeaderHolder implements com.cyneren.framework.utils.adapter.Holder {
        public TextView addNew;
        public TextView title;
        public NBStateView stateView;
        View.OnClickListener addNewClickListener;
        View divider;
    }
}
