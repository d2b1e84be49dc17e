package com.lormevio.notate.service.sync.e;

/**
 * The server does not know the account's e-mail address (mailbox).
 */
public class ServerEmailException extends ServerException {
}
