/*
 * EWSException subtype with no fields of its own, catchable separately.
 */
package com.lormevio.notate.service.ews;

public class EWSNetworkException extends EWSException {
}
