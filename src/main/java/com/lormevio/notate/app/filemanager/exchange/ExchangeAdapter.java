/*
 * Abstract base that passes a SparseArray of item helpers and a list of ItemWrapper rows straight
 * to SectionListAdapter, adding no behaviour and leaving its abstract members to subclasses.
 */
package com.lormevio.notate.app.filemanager.exchange;

import android.content.Context;
import android.util.SparseArray;

import com.cyneren.framework.utils.adapter.ItemHelper;
import com.lormevio.notate.app.filemanager.common.ItemWrapper;
import com.lormevio.notate.app.filemanager.common.SectionListAdapter;

import java.util.List;

public abstract class ExchangeAdapter extends SectionListAdapter<ItemWrapper> {

	
	public ExchangeAdapter(Context context,
			SparseArray<ItemHelper> helpers, List<ItemWrapper> items) {
		super(context, helpers, items);
	}
}
