package com.lormevio.notate.service.sync.i;

/**
 * Something whose parent folder has an id on the server, of the server's id type T.
 */
public interface IServerParentId<T> {
    T getParentId();
}
