/*
 * Sends an email under a caller-supplied chooser title, and @Throws declares both failures for
 * Java callers.
 */
package com.lormevio.notate.repository.email

import com.lormevio.notate.model.Email

interface IEmailRepository {
    @Throws(NotFoundEmailClientException::class, NotFoundGfeException::class)
    fun send(appChooserTitle: String, email: Email)
}
