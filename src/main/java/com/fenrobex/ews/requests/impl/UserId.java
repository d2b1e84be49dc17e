/*
 * Holds a user identity whose elements are written in the EWS types namespace; the two factories
 * each fill one identifying field and leave the rest null.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlElement;

public class UserId {
    public UserId(){}
    
    @XmlElement(name = "PrimarySmtpAddress", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    private String primarySmtpAddress;
    @XmlElement(name = "DisplayName", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    private String displayName;
    @XmlElement(name = "DistinguishedUser", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    private String distinguishedUser;
    @XmlElement(name = "SID", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    private String SID;

    /**
     * Returns null for users built by getDistinguishedUser.
     */
    public String getPrimarySmtpAddress(){
        return primarySmtpAddress;
    }

    /**
     * Builds a user identified only by the distinguished-user value.
     */
    public static UserId getDistinguishedUser(String distUser) {
        UserId user = new UserId();
        user.distinguishedUser = distUser;
        return user;
    }

    public static UserId getSmtpUser(String usr) {
        UserId user = new UserId();
        user.primarySmtpAddress = usr;
        return user;
    }
}
