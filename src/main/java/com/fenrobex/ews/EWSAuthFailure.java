/*
 * Declared by every public EWS request method; EWS itself never constructs it.
 */
package com.fenrobex.ews;

import com.lormevio.notate.service.ews.EWSException;

public class EWSAuthFailure extends EWSException {
}
