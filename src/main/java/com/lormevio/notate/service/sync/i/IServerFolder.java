/*
 * Server-side folder type: an id, a parent id, an order, a change key and a name.
 */
package com.lormevio.notate.service.sync.i;

public interface IServerFolder<T> extends IServerId<T>, IServerParentId<T> {

    String getOrder();

    String getChangeKey();

    String getName();
}
