package com.lormevio.notate.model

/**
 * Represents the available authentication modes.
 */
enum class AuthenticationMode {
  /**
   * Entry order fixes ordinal and compareTo results; reordering changes both.
   */
  ByEmail, ByUsername, ByExchangeUrl
}
