package com.lormevio.notate.service.sync.i;

import java.util.List;

/**
 * A folder I share, with its recipients; T is the server's id type.
 */
public interface ISharedFolder<T> {
    T getId();

    boolean hasAnyActiveRecipient();

    List<IRecipient> getActiveRecipients();

    List<ISharedRecord> getDeclinedShareRecord();

    List<ISharedRecord> getActiveShareRecord();
}
