package com.lormevio.notate.service.sync.i;

/**
 * A folder somebody shares with me; its id is the folder's id on the server.
 */
public interface ISharesFolder<T> extends IServerId<T> {
    boolean isPending();

    String getSharedBy();

    String getName();
}
