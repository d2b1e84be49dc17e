/*
 * Id and change key pair of an EWS item, mapped to the Id and ChangeKey attributes.
 */
package com.fenrobex.ews.requests.impl.support;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;

public class EWSId {

    @XmlAttribute(name = "Id")
    public String f1_id;

    @XmlAttribute(name = "ChangeKey")
    public String f2_changeKey;

    public EWSId() {

    }

    public EWSId(String f1_id, String f2_changeKey) {
        this.f1_id = f1_id;
        this.f2_changeKey = f2_changeKey;
    }

    /**
     * Only f1_id decides equality, so two ids with the same Id and different change keys are
     * equal; hashCode also uses only f1_id, so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EWSId EWSId = (EWSId) o;

        if (f1_id != null ? !f1_id.equals(EWSId.f1_id) : EWSId.f1_id != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = f1_id != null ? f1_id.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return "{ f1_id: " + f1_id + "; f2_changeKey: " + f2_changeKey + "}";
    }
}
