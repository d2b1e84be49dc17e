package com.lormevio.notate.service.sync.e;

/**
 * Sync is not permitted by the licence.
 */
public class ServerLicenseExpiredException extends ServerException {
}
