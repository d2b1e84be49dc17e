/*
 * Carries no message or cause and is declared as a failure of IEmailRepository.send.
 */
package com.lormevio.notate.repository.email

class NotFoundGfeException : Exception()
