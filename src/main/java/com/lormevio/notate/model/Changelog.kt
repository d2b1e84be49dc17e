/*
 * Tags items with a ChangeType and merges two changelogs.
 */
package com.lormevio.notate.model

fun <E> List<E>.asChangelog(changeType: ChangeType): List<Pair<ChangeType, E>> =
  this.map { Pair(changeType, it) }

fun <E> E.asChangelog(changeType: ChangeType) =
  listOf(Pair(changeType, this))

/**
 * Adds come first, then changes, then removes, with receiver entries before argument entries in
 * each group. Only equal Change pairs are deduplicated: [Add a, Change b] combine [Change b,
 * Remove c] gives [Add a, Change b, Remove c].
 */
infix fun <E> List<Pair<ChangeType, E>>.combine(changelog: List<Pair<ChangeType, E>>): List<Pair<ChangeType, E>> {
  val added = this.filter { it.first == ChangeType.Add } + changelog.filter { it.first == ChangeType.Add }
  // changes also present in the new changelog are taken only once, from the new changelog
  val changed = this.filter { it.first == ChangeType.Change && !changelog.contains(it)} +
          changelog.filter { it.first == ChangeType.Change }
  val removed = this.filter { it.first == ChangeType.Remove } + changelog.filter { it.first == ChangeType.Remove }

  return added + changed + removed
}
