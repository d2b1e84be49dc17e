/*
 * Enum of four authorization states: not authorized, authorized, locked, wiped.
 */
package com.lormevio.notate.model

enum class AuthorizationState {
  NotAuthorized,

  Authorized,

  Locked,

  Wiped
}
