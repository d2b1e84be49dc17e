/*
 * Tags Timber logs with the receiver's runtime simple class name.
 */
package com.lormevio.notate.extension

import timber.log.Timber

val Any.timber: Timber.Tree
    get() = Timber.tag(this.javaClass.simpleName)
