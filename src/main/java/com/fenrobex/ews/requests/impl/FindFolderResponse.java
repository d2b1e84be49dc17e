/*
 * Maps the SOAP Body of a FindFolder reply onto nested classes and hands the parsed folders to
 * sync code. Body holds one response message with ResponseClass, ResponseCode and a RootFolder,
 * and RootFolder keeps regular folders and task folders in two lists. getFolderList picks one list
 * by FolderClass, while getCommonFolderList merges both. Each Folder exposes its id, parent id,
 * counts and a custom order through the interfaces it implements.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.fenrobex.ews.requests.impl.support.ExtendedPropertyResp;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.service.ews.IEwsId;
import com.lormevio.notate.service.ews.IEwsParentId;
import com.lormevio.notate.service.ews.IExchangeFolder;
import com.lormevio.notate.service.sync.i.IServerFolder;

import java.util.ArrayList;
import java.util.List;

public class FindFolderResponse {

	@XmlElement(name = "FindFolderResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
	@XmlElementWrapper(name = "Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
	private Body body;
	
	/**
	 * StickyNote maps to the Folder list and Task to the TasksFolder list; any other FolderClass,
	 * or a reply without a root folder, yields null. The returned list is the parsed list itself,
	 * so changes made to it alter this response; a null fc throws NullPointerException once a root
	 * folder exists.
	 */
	public List<Folder> getFolderList(FolderClass fc) {
		if( body != null && body.response != null && body.response.rootFolder != null )
			switch(fc) {
			case StickyNote:
				return body.response.rootFolder.folderList;
			case Task:
				return body.response.rootFolder.taskFolderList;
			default:
				break;
			}
		return null;
	}

	/**
	 * Always returns a new, non-null list with regular folders first and task folders after them,
	 * each group added only if present. For example, two folders and one task folder give three
	 * entries in that order.
	 */
	public List<Folder> getCommonFolderList() {
		List<Folder> list = new ArrayList<FindFolderResponse.Folder>();
		if( body != null && body.response != null && body.response.rootFolder != null ) {
			if( body.response.rootFolder.folderList != null ) {
				list.addAll(body.response.rootFolder.folderList);
			}
			if( body.response.rootFolder.taskFolderList != null ) {
				list.addAll(body.response.rootFolder.taskFolderList);
			}
		}
		return list;
	}
	
	public String getResponseClass() {
		if( body != null && body.response != null ) return body.response.responseClass;
		return null;
	}

	public String getResponseCode() {
		if( body != null && body.response != null ) return body.response.responseCode;
		return null;
	}
	
	public static class Body {
		@XmlElement(name = "FindFolderResponseMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		@XmlElementWrapper(name = "ResponseMessages", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		public FolderResponse response;
	}

	public static class FolderResponse {
		@XmlAttribute(name = "ResponseClass")
		public String responseClass;
		@XmlElement(name = "ResponseCode", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		public String responseCode;
		@XmlElement(name = "RootFolder", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		public RootFolder rootFolder;
	}

	public static class RootFolder {
		/**
		 * Parsed into an int, while the IncludesLastItemInRange flag is kept as raw text.
		 */
		@XmlAttribute(name = "TotalItemsInView")
		public int totalItemsInView;
		@XmlAttribute(name = "IncludesLastItemInRange")
		public String includesLastItemInRange;
		/**
		 * Both lists name the same Folders wrapper and are told apart by child element name,
		 * Folder versus TasksFolder.
		 */
		@XmlElement(name = "Folder", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		@XmlElementWrapper(name = "Folders", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		public List<Folder> folderList;
		@XmlElement(name = "TasksFolder", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		@XmlElementWrapper(name = "Folders", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		public List<Folder> taskFolderList;
	}

	/**
	 * One folder entry from the reply, also served to sync code as a server folder keyed by EWSId.
	 */
	public static class Folder implements IServerFolder<EWSId>, IEwsId, IEwsParentId, IExchangeFolder {
		@XmlElement(name = "ChildFolderCount", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		private int childFolderCount;
		@XmlElement(name = "DisplayName", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		private String displayName;
		@XmlElement(name = "FolderId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		private EWSId folderID;
		@XmlElement(name = "ParentFolderId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		private EWSId parentFolderId;
		@XmlElement(name = "TotalCount", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		private int totalCount;
		@XmlElement(name = "UnreadCount", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		private int unreadCount;
		@XmlElement(name = "ExtendedProperty", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		private List<ExtendedPropertyResp> extPropList;
		
		public String getDisplayName() {
			return displayName;
		}
		public EWSId getParentFolderId() {
			return parentFolderId;
		}
		public int getTotalCount() {
			return totalCount;
		}
		public int getChildFolderCount() {
			return childFolderCount;
		}
		public int getUnreadCount() {
			return unreadCount;
		}
		public EWSId getFolderID() {
			return folderID;
		}
		@Override
		public String getName() {
			return getDisplayName();
		}
		/**
		 * Reads the change key from the parsed FolderId, which must be present; a folder without
		 * one throws NullPointerException here and in getEwsId.
		 */
		@Override
		public String getChangeKey() {
			return getFolderID().f2_changeKey;
		}
		/**
		 * Looks up the extended property named folder:customOrder among the folder's extended
		 * properties; what comes back when the property or the list is absent is decided by
		 * ExtendedPropertyResp.getPropertyByName.
		 */
		@Override
		public String getOrder() {
			return ExtendedPropertyResp.getPropertyByName(extPropList, "folder:customOrder");
		}
		/**
		 * getId and getParentId return the EWSId objects themselves, while getEwsId returns only
		 * the id string of the folder id.
		 */
		@Override
		public EWSId getId() {
			return getFolderID();
		}
		@Override
		public EWSId getParentId() {
			return getParentFolderId();
		}
		@Override
		public String getEwsId() {
			return getFolderID().f1_id;
		}
	}
}
