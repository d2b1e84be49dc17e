/*
 * Server-side note or task type: an id plus subject, body, coordinates, creation date, folder
 * class, favorite flag and change key.
 */
package com.lormevio.notate.service.sync.i;

import com.lormevio.notate.model.FolderClass;

import java.util.Date;

public interface IServerItem<T> extends IServerId<T> {
    String getSubject();

    String getBody();

    double getLat();

    double getLon();

    Date getDataCreate();

    FolderClass getFolderClass();

    boolean isFavorite();

    String getChangeKey();
}
