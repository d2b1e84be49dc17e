/*
 * Builds folder permission entries for serialization. Each factory sets a UserId and a permission
 * level, and only getForRecipient also sets the detailed create, visibility, edit, delete and read
 * flags. Because fields are ordered by name as strings, z1_userId sorts first and
 * z9_permissionLevel sorts after z32_readItems ('9' is greater than '3'), so PermissionLevel is
 * the last element.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlElement;

public class Permission {

    /**
     * Level values meant for the two distinguished-user factories; getForRecipient uses "Custom"
     * instead.
     */
    public static final String LEVEL_NONE = "None";
    public static final String LEVEL_EDITOR = "Editor";

    // Numbered name prefixes set the element order, as fields are serialized sorted by name.
    @XmlElement(name = "UserId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    private UserId z1_userId;

    @XmlElement(name = "CanCreateItems", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    private Boolean z20_canCreateItems;

    @XmlElement(name = "CanCreateSubFolders", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    private Boolean z21_canCreateSubFolders;

    @XmlElement(name = "IsFolderOwner", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    private Boolean z22_isFolderOwner;

    @XmlElement(name = "IsFolderVisible", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    private Boolean z23_isFolderVisible;

    @XmlElement(name = "IsFolderContact", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    private Boolean z24_isFolderContact;

    @XmlElement(name = "EditItems", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    private String z30_editItems;

    @XmlElement(name = "DeleteItems", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    private String z31_deleteItems;

    @XmlElement(name = "ReadItems", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    private String z32_readItems;

    /**
     * Named z9 so that string ordering places it after every z2x and z3x field.
     */
    @XmlElement(name = "PermissionLevel", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    private String z9_permissionLevel;

    /**
     * Grants the level to the distinguished Default user and leaves all detailed flags null.
     */
    public static Permission getForDefaultUser(String permissionLevel) {
        Permission p = new Permission();
        p.z1_userId = UserId.getDistinguishedUser("Default");
        p.z9_permissionLevel = permissionLevel;
        return p;
    }

    /**
     * Same as the default-user factory, but for the distinguished Anonymous user.
     */
    public static Permission getForAnonymousUser(String permissionLevel) {
        Permission p = new Permission();
        p.z1_userId = UserId.getDistinguishedUser("Anonymous");
        p.z9_permissionLevel = permissionLevel;
        return p;
    }

    /**
     * Gives the SMTP recipient a Custom level with explicit rights: create items, see the folder,
     * edit all items, delete only owned ones and read full details, but no subfolders, no
     * ownership and not a folder contact.
     */
    public static Permission getForRecipient(String email) {
        Permission p = new Permission();
        p.z1_userId = UserId.getSmtpUser(email);
        p.z20_canCreateItems = true;
        p.z21_canCreateSubFolders = false;
        p.z22_isFolderOwner = false;
        p.z23_isFolderVisible = true;
        p.z24_isFolderContact = false;
        p.z30_editItems = "All";
        p.z31_deleteItems = "Owned";
        p.z32_readItems = "FullDetails";
        p.z9_permissionLevel = "Custom";
        return p;
    }

    public UserId getUserId() {
        return z1_userId;
    }
}
