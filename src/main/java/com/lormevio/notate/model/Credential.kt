/*
 * Immutable value holding a user email, username and password together.
 */
package com.lormevio.notate.model

data class Credential(val userEmail: String, val username: String, val password: String)
