package com.lormevio.notate.service.http

/**
 * A form field as given to createFormField; ApacheHttpClient turns it into a name-value pair.
 */
class ApacheFormField(private val fieldName: String, private val fieldValue: String) : IFormField {
    override fun getName(): String {
        return fieldName
    }

    override fun getValue(): String {
        return fieldValue
    }
}
