/*
 * Sealed hierarchy of job constraints whose only variant is RequiredConnected.
 */
package com.lormevio.notate.model

sealed class DelayedConstraints {
  object RequiredConnected : DelayedConstraints()
}
