/*
 * Builds a send intent from an Email and starts the system app chooser. When a file is attached,
 * it is passed as a content URI. If no app can handle the intent, NotFoundEmailClientException is
 * raised.
 */
package com.lormevio.notate.data.storage.email

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.lormevio.notate.model.Email
import com.lormevio.notate.model.inline.Authority
import com.lormevio.notate.repository.email.IEmailRepository
import com.lormevio.notate.repository.email.NotFoundEmailClientException

class AndroidEmailStorage(
    private val context: Context,
    private val authority: Authority
) : IEmailRepository {

    override fun send(appChooserTitle: String, email: Email) {
        val emailIntent = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type steers the chooser toward apps that handle email messages.
        emailIntent.type = "message/rfc822"

        // EXTRA_EMAIL expects an array of addresses, so the single recipient is wrapped in one.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email.to))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, email.subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, email.body)

        email.attachment?.let {
            // The read grant lets the chosen app open the FileProvider URI. The authority must
            // match a provider declared for this app, or getUriForFile throws.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val uri = FileProvider.getUriForFile(this.context, this.authority.value, it)
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri)
        }

        try {
            val createChooserIntent = Intent.createChooser(emailIntent, appChooserTitle)
            // NEW_TASK is needed because the context may not be an activity.
            createChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this.context.startActivity(createChooserIntent)
        } catch (e: ActivityNotFoundException) {
            throw NotFoundEmailClientException()
        }
    }
}
