/*
 * Bundles a user name, password and domain name into one immutable value.
 */
package com.lormevio.notate.model

data class HttpCredentials(
    val userName: String,
    val password: String,
    val domainName: String)
