/*
 * Thrown by EWS.getFolders(String) on an empty email, a missing folder or a missing mailbox.
 */
package com.fenrobex.ews;

import com.lormevio.notate.service.ews.EWSException;

public class EWSEmailFailure extends EWSException {
}
