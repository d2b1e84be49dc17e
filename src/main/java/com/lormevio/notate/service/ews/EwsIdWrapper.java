/*
 * Holds an EWSId so it can be passed wherever an IEwsId server id is expected.
 */
package com.lormevio.notate.service.ews;

import com.fenrobex.ews.requests.impl.support.EWSId;

public class EwsIdWrapper implements IEwsId {
    private EWSId cloudId;

    public EwsIdWrapper(EWSId cloudId) {
        this.cloudId = cloudId;
    }

    @Override
    public EWSId getId() {
        return cloudId;
    }
}
