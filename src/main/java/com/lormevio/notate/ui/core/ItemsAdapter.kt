/*
 * Contract for adapters whose displayed data is one replaceable list property.
 */
package com.lormevio.notate.ui.core

interface ItemsAdapter<T> {
  var items: List<T>
}
