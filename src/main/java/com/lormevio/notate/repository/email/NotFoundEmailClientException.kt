/*
 * Signals that no email client was found, as declared by IEmailRepository.send.
 */
package com.lormevio.notate.repository.email

class NotFoundEmailClientException : Exception()
