/*
 * Fixes the generic server parent-id interface to the EWSId type.
 */
package com.lormevio.notate.service.ews;

import com.fenrobex.ews.requests.impl.support.EWSId;
import com.lormevio.notate.service.sync.i.IServerParentId;

public interface IEwsParentId extends IServerParentId<EWSId> {
}
