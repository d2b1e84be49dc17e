/*
 * A single name and value pair used to build URL-encoded form bodies.
 */
package com.lormevio.notate.service.http

interface IFormField {
    fun getName(): String

    fun getValue(): String
}
