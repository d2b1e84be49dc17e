/*
 * Fixes the generic server id interface to the EWSId type.
 */
package com.lormevio.notate.service.ews;

import com.fenrobex.ews.requests.impl.support.EWSId;
import com.lormevio.notate.service.sync.i.IServerId;

public interface IEwsId extends IServerId<EWSId> {
}
