package com.lormevio.notate.service.sync.e;

/**
 * The item or folder asked for is not on the server.
 */
public class ServerNotFoundException extends ServerException {
}
