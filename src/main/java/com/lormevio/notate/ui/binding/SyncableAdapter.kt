/*
 * Declares an adapter whose items are held as a replaceable SyncableList.
 */
package com.lormevio.notate.ui.binding

import com.lormevio.notate.ui.core.SyncableList

interface SyncableAdapter<T> {
    var items: SyncableList<T>
}
