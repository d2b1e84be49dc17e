/*
 * Exception type for a missing network connection; it is a ServerException.
 */
package com.lormevio.notate.service.sync.e;

public class NoInternetConnectionException extends ServerException {
}
