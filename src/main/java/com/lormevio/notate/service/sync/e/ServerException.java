package com.lormevio.notate.service.sync.e;

/**
 * A sync call to the server failed; the subclasses tell why.
 */
public class ServerException extends Exception {
}
