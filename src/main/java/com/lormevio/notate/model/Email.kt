/*
 * Value type for an email with recipient, subject, body and an optional attachment file.
 */
package com.lormevio.notate.model

import java.io.File

data class Email(val to: String, val subject: String, val body: String, val attachment: File?)
