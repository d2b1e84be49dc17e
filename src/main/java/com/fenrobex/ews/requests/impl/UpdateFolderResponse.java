/*
 * Maps an EWS UpdateFolder SOAP response onto nested classes: Body holds the
 * UpdateFolderResponseMessage, which carries the ResponseClass attribute and the folder id in one
 * of three places. Both getters walk this tree and return null whenever Body or the response
 * message is absent, so callers only need a null check.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.impl.support.EWSId;

public class UpdateFolderResponse {

	@XmlElement(name = "UpdateFolderResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
	@XmlElementWrapper(name = "Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
	private Body body;
	
	/**
	 * Looks for a Folder element first, then TasksFolder, and uses the one found only if it has a
	 * FolderId; otherwise it falls back to a FolderId directly under Folders. For example, a
	 * response with Folders/TasksFolder/FolderId leaves folder null, so tasksFolder is picked and
	 * its id returned. If all three are missing the result is null.
	 */
	public EWSId getFolderId(){
		if( body != null && body.response!=null){
			UpdateFolderFolder f = body.response.folder != null ? body.response.folder : body.response.tasksFolder;
			if( f != null && f.itemId != null){
				return f.itemId;
			}
			return body.response.itemId;
		}
		return null;
	}
	public String getResponseClass(){
		if( body != null && body.response!=null){
			return body.response.responseClass;
		}
		return null;
	}

	/**
	 * The folder id sits under Folders/Folder/FolderId in the messages and types namespaces.
	 */
	public static class UpdateFolderRM {
		@XmlElement(name = "FolderId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		@XmlElementWrapper(name = "Folders", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		private EWSId itemId;

		@XmlElement(name = "Folder", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		@XmlElementWrapper(name = "Folders", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		private UpdateFolderFolder folder;

		@XmlElement(name = "TasksFolder", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		@XmlElementWrapper(name = "Folders", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		private UpdateFolderFolder tasksFolder;

		@XmlAttribute(name = "ResponseClass")
		public String responseClass;

	}
	/**
	 * Maps the Folder element that holds the FolderId.
	 */
	public static class UpdateFolderFolder {
		@XmlElement(name = "FolderId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		private EWSId itemId;
	}
	public static class Body {
		@XmlElement(name = "UpdateFolderResponseMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		@XmlElementWrapper(name = "ResponseMessages", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		public UpdateFolderRM response;
	}
}
