/*
 * Supplies the sort options offered for a folder, their display titles and the folder's default
 * sort order. One of four fixed criteria lists is chosen from the folder identity. The folder type
 * is checked first, then UniId checks, and for smart folders the folder class read from the
 * repository. getSortListTitles turns a chosen list into localized strings in the same order, so
 * an index picked from the titles maps back to the same position in the criteria list.
 */
package com.lormevio.notate.helpers;

import android.content.Context;

import com.lormevio.notate.R;
import com.lormevio.notate.db.SupportSmartFoldersRepository;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.FolderType;
import com.lormevio.notate.model.SortCriteria;
import com.lormevio.notate.model.SortDirection;
import com.lormevio.notate.model.SortOrder;
import com.lormevio.notate.model.UniId;

import java.util.ArrayList;
import java.util.List;

public class SortHelper {
	/**
	 * Each list is a shared static mutable instance handed to callers directly, so changing a
	 * returned list changes it for every later lookup. Only this list offers
	 * SORT_BY_COMPLETED_DATE.
	 */
	static List<SortCriteria> completedSort = new ArrayList<SortCriteria>() {{
		add(SortCriteria.SORT_BY_PRIORITY);
		add(SortCriteria.SORT_BY_DUE_DATE);

		add(SortCriteria.SORT_BY_EDIT_DATE);
		add(SortCriteria.SORT_BY_CREATED_DATE);
		add(SortCriteria.SORT_BY_TITLE);
		add(SortCriteria.SORT_BY_COMPLETED_DATE);
	}};
	/**
	 * Only this list offers SORT_CUSTOM, and it is placed first. This list serves unfiled, server
	 * and server-projected folders.
	 */
	static List<SortCriteria> usersProjectSort = new ArrayList<SortCriteria>() {{
		add(SortCriteria.SORT_CUSTOM);

		add(SortCriteria.SORT_BY_PRIORITY);
		add(SortCriteria.SORT_BY_DUE_DATE);

		add(SortCriteria.SORT_BY_EDIT_DATE);
		add(SortCriteria.SORT_BY_CREATED_DATE);
		add(SortCriteria.SORT_BY_TITLE);
	}};
	static List<SortCriteria> standardFoldersSort = new ArrayList<SortCriteria>() {{
		add(SortCriteria.SORT_BY_EDIT_DATE);
		add(SortCriteria.SORT_BY_CREATED_DATE);
		add(SortCriteria.SORT_BY_TITLE);
	}};
	static List<SortCriteria> standardProjectsSort = new ArrayList<SortCriteria>() {{
		add(SortCriteria.SORT_BY_PRIORITY);
		add(SortCriteria.SORT_BY_DUE_DATE);

		add(SortCriteria.SORT_BY_EDIT_DATE);
		add(SortCriteria.SORT_BY_CREATED_DATE);
		add(SortCriteria.SORT_BY_TITLE);
	}};


	// Get correct sorting list corresponding to (sub)folder and smart folder type
	public static List<SortCriteria> getSortListForFolder(SupportSmartFoldersRepository nbFoldersLoader, UniId folderId) {

		// The explicit folder type is checked first. The default branch repeats the checks through
		// is(...) and the server projection flag for ids whose type alone does not decide the
		// list.
		switch (folderId.getFolderType()) {
			case TASK_UNFILED:
				return usersProjectSort;
			case TASK_COMPLETED:
				return completedSort;
			case SERVER_FOLDER:
				return usersProjectSort;
			default:
				if (folderId.is(FolderType.TASK_UNFILED)) {
					return usersProjectSort;
				} else if (folderId.is(FolderType.TASK_COMPLETED)) {
					return completedSort;
				} else if (folderId.hasServerProjection()) {
					return usersProjectSort;
				} else if (folderId.isSmartFolder()) {
					// Only smart folders reach the repository. A Task-class smart folder gets
					// completedSort, and any other class falls through to standardProjectsSort.
					FolderClass folderClass = nbFoldersLoader.getSmartFolderById(folderId.getLocalId()).getFolderClass();
					if (folderClass == FolderClass.Task) {
						return completedSort;
					}
				}
				return standardProjectsSort;
		}
	}

	public static List<SortCriteria> getSortListForSmartFolder(FolderClass folderClass) {
		switch (folderClass) {
			case Task:
				return completedSort;
			case StickyNote:
				return standardFoldersSort;
			default:
				// Only Task and StickyNote are handled; any other class throws instead of
				// returning a list.
				throw new IllegalStateException("Unknown [folderClass] value");
		}
	}

	public static List<String> getSortListTitles(Context context, List<SortCriteria> sortCriterias) {
		List<String> result = new ArrayList<>();
		// Titles keep the input order, so position i in the result labels sortCriterias.get(i).
		for (SortCriteria sort : sortCriterias) {
			result.add(getSortTitle(context, sort));
		}
		return result;
	}

	public static String getSortTitle(Context context, SortCriteria sortCriteria) {
		switch (sortCriteria) {
			case SORT_BY_CREATED_DATE:
				return context.getString(R.string.sort_by_created_date);
			case SORT_BY_EDIT_DATE:
				return context.getString(R.string.sort_by_edit_date);
			case SORT_BY_TITLE:
				return context.getString(R.string.sort_by_title);
			case SORT_BY_DUE_DATE:
				return context.getString(R.string.sort_by_due_date);
			case SORT_BY_COMPLETED_DATE:
				return context.getString(R.string.sort_by_completed_date);
			case SORT_BY_PRIORITY:
				return context.getString(R.string.sort_by_priority);
			case SORT_CUSTOM:
				return context.getString(R.string.sort_by_custom);
			default:
				throw new IllegalStateException("Wrong [Criteria] value");
		}
	}

	public static SortOrder getDefaultSortForFolder(UniId folderId) {
		// Checks run in order and the first match wins. For example, a TASK_FLAGGED folder gets
		// due date, descending.
		if (folderId.is(FolderType.TASK_THIS_WEEK)) {
			return new SortOrder(SortCriteria.SORT_BY_DUE_DATE, SortDirection.ASC);
		} else if (folderId.is(FolderType.TASK_FLAGGED)) {
			return new SortOrder(SortCriteria.SORT_BY_DUE_DATE, SortDirection.DESC);
		} else if (folderId.is(FolderType.TASK_TRASH)) {
			return new SortOrder(SortCriteria.SORT_BY_EDIT_DATE, SortDirection.DESC);
		} else if (folderId.is(FolderType.TASKS_ALL)) {
			return new SortOrder(SortCriteria.SORT_BY_CREATED_DATE, SortDirection.DESC);
		}
		else if (folderId.is(FolderType.TASK_COMPLETED)) {
			return new SortOrder(SortCriteria.SORT_BY_COMPLETED_DATE, SortDirection.DESC);
		}

		// Any folder not matched above, including regular projects, defaults to custom order,
		// descending.
		return new SortOrder(SortCriteria.SORT_CUSTOM, SortDirection.DESC);
	}
}
