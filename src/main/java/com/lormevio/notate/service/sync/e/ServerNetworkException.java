package com.lormevio.notate.service.sync.e;

/**
 * The server could not be reached or gave no usable answer.
 */
public class ServerNetworkException extends ServerException {
}
