/*
 * Builds an EWS UpdateFolder request that rewrites one folder's permission set. Req's constructor
 * builds the whole nested chain (FolderChangeWrapper, SetFolderField, FieldURI, PermissionSet) at
 * once, so every setter and prepare method can reach its target without null checks. The folder id
 * is set at construction and can be replaced with setFolderID. The permission list starts empty
 * and is filled by the prepare methods or through getPermissions.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.EWSId;

import java.util.ArrayList;
import java.util.List;

public class UpdateFolderPermissions  implements EWSRequest {
	
	@XmlElement(name = "UpdateFolder")
	private Req request = new Req();

	/**
	 * Wraps the plain id and change key in an EWSId; the rest of the tree already exists because
	 * Req's constructor built it.
	 */
	public UpdateFolderPermissions(String folderId, String changeKey) {

		this.request.folderChangeWrapper.folderId=new EWSId(folderId,changeKey);
	
	}
	public void setFolderID(EWSId folderId){
		request.folderChangeWrapper.folderId=folderId;
		
	}
	public void setFolderURI(String val){
		request.folderChangeWrapper.setFolderField.fieldURI.fieldURI = val;
	}
	/**
	 * Appends rather than replaces, so calling this after prepareSharingPermissions, or twice,
	 * leaves four entries, two for each user kind.
	 */
	public void prepareDistinguishedUsers(){
		List<Permission> perm=request.folderChangeWrapper.setFolderField.permissionSet.permissions;
		perm.add(Permission.getForDefaultUser("None"));
		perm.add(Permission.getForAnonymousUser("None"));
	
	}
	public void prepareSharingPermissions(){
		List<Permission> perm=request.folderChangeWrapper.setFolderField.permissionSet.permissions;
		perm.add(Permission.getForDefaultUser("Editor"));
		perm.add(Permission.getForAnonymousUser("None"));
	}
	
	/**
	 * Returns the live list held in the request, so entries added by the caller go straight into
	 * the serialized PermissionSet.
	 */
	public List<Permission> getPermissions(){
		return request.folderChangeWrapper.setFolderField.permissionSet.permissions;
	}

	private static class Req{
		@XmlAttribute(name = "xmlns")
		private final String attrXmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";
		@XmlAttribute(name = "xmlns:t")
		private final String attrXmlNST = "http://schemas.microsoft.com/exchange/services/2006/types";
		@XmlElement(name = "t:FolderChange")
		@XmlElementWrapper(name = "FolderChanges")
		
		private FolderChangeWrapper folderChangeWrapper;
		private Req(){
			folderChangeWrapper = new FolderChangeWrapper();
		}
	}
	private static class FolderChangeWrapper{
		@XmlElement(name = "t:FolderId")
		private EWSId folderId;
		@XmlElement(name = "SetFolderField")
		@XmlElementWrapper(name = "t:Updates")
		private SetFolderField setFolderField;
		private FolderChangeWrapper(){
			setFolderField= new SetFolderField();
		}
	}
	
	/**
	 * Redeclares the default namespace as the types namespace, so the unprefixed FieldURI and
	 * Folder elements below resolve there while Req uses the messages namespace.
	 */
	private static class SetFolderField{
		@XmlAttribute(name = "xmlns")
		private final String attrXmlNST = "http://schemas.microsoft.com/exchange/services/2006/types";
		@XmlElement(name = "FieldURI")
		private FieldURI fieldURI;
		@XmlElement(name = "PermissionSet")
		@XmlElementWrapper(name = "Folder")
		private PermissionSet permissionSet;
		private SetFolderField(){
			fieldURI = new FieldURI();
			permissionSet = new PermissionSet();
		}
	}
	private static class FieldURI{
		@XmlAttribute(name = "FieldURI")
		private String fieldURI = "folder:PermissionSet";
	}
	private static class PermissionSet{
		@XmlElement(name = "Permission")
		@XmlElementWrapper(name = "Permissions")
		private List<Permission> permissions = new ArrayList<>();
	}
	
	
}
