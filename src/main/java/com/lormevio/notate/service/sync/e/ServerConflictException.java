/*
 * Checked exception that carries the change key passed to its constructor and returns it through
 * getServerChangeKey.
 */
package com.lormevio.notate.service.sync.e;

public class ServerConflictException extends Exception {
    private String mChangeKey;

    public String getServerChangeKey() {
        return mChangeKey;
    }

    public ServerConflictException(String updatedChangeKey) {
        mChangeKey = updatedChangeKey;
    }
}
