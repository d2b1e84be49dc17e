/*
 * One list entry: a folder id, an icon resource, and a title given either as a string resource id
 * or as literal text, with the other left at 0 or null.
 */
package com.lormevio.notate.app.filemanager.filter;

import com.lormevio.notate.model.UniId;

public class Filter {
	public UniId folderId;
	public int resTitleId;
	public int resImageId;
	public String title;

	public Filter(UniId folderId, int resTitleId, int resImageId) {
		this.folderId = folderId;
		this.resTitleId = resTitleId;
		this.resImageId = resImageId;
	}

	public Filter(UniId folderId, String title, int resImageId) {
		this.folderId = folderId;
		this.title = title;
		this.resImageId = resImageId;
	}
}
