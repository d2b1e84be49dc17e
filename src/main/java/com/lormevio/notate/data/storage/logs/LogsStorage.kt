package com.lormevio.notate.data.storage.logs

import android.content.Context
import com.lormevio.notate.R
import com.lormevio.notate.model.Email
import com.lormevio.notate.repository.deviceconfiguration.IDeviceConfigurationRepository
import com.lormevio.notate.repository.email.IEmailRepository
import com.lormevio.notate.repository.logs.ILogsRepository
import java.io.File
import javax.inject.Inject

class LogsStorage @Inject constructor(
    private val context: Context,
    private val emailRepository: IEmailRepository,
    private val deviceConfigurationRepository: IDeviceConfigurationRepository
) : ILogsRepository {

    /**
     * The log file is only referenced here, never created or checked for existence. Device details
     * from shortDetails go into the mail with it.
     */
    override fun sendLogsByEmail() {
        val rootDirectory = File(context.cacheDir, "shared_logs")
        val fileWithLog = File(rootDirectory, "notate.log")
        val mail = Email("", "Notate Android Logs", deviceConfigurationRepository.shortDetails, fileWithLog)
        emailRepository.send(context.getString(R.string.choose_an_app), mail)
    }
}
