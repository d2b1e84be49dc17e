package com.lormevio.notate.service.sync.i;

/**
 * Something with an id on the server, of the server's id type T.
 */
public interface IServerId<T> {
    T getId();
}
