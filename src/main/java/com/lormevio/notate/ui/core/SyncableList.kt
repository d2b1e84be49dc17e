/*
 * ArrayList that replays a changelog of adds, changes and removes in order, then notifies its
 * listener once.
 */
package com.lormevio.notate.ui.core

import com.lormevio.notate.model.ChangeType

class SyncableList<T> : ArrayList<T>() {
  override val size: Int
    get() = super.size

  /**
   * Setting a listener calls it at once, so it sees the current contents.
   */
  var onChanged: () -> Unit = {}
    set(value) {
      field = value
      onChanged()
    }

  fun applyChangelog(changelog: List<Pair<ChangeType, T>>) {
    changelog.forEach { (change, element) ->
      when (change) {
        ChangeType.Add -> add(element)
        ChangeType.Change -> set(indexOf(element), element)
        ChangeType.Remove -> remove(element)
        else -> Unit
      }
    }
    onChanged()
  }
}
