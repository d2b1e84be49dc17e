package com.lormevio.notate.service.ews.sharing

import android.text.TextUtils

import com.fenrobex.ews.HttpClientCreator
import com.fenrobex.ews.HttpClientPool
import com.lormevio.notate.model.HttpCredentials
import com.lormevio.notate.repository.http.IHttpRepository
import com.lormevio.notate.service.ews.sharing.models.SharedFolder
import com.lormevio.notate.service.ews.sharing.models.SharesFolder
import com.lormevio.notate.service.ews.sharing.utils.ISO8601
import com.lormevio.notate.service.ews.sharing.utils.MD5
import com.lormevio.notate.service.http.IHttpClient
import com.lormevio.notate.service.http.IHttpUriRequest

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException
import java.nio.charset.Charset
import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class CloudSharingAPI(private val httpRepository: IHttpRepository) : HttpClientCreator {

    private val userId = UUID.randomUUID()
    private val httpClientPool = HttpClientPool(this, 2)
    // The setting DOMAIN_SETTING, where given, points the calls at another server.
    private val credentials = System.getProperty(DOMAIN_SETTING)
        ?.let { Credentials(it, PROD_CREDENTIALS.applicationName, PROD_CREDENTIALS.applicationSecret) } ?: PROD_CREDENTIALS

    @Throws(IOException::class)
    fun createSharedFolder(
        folderId: String,
        ownerEmail: String,
        recipientsEmails: String,
        shareType: String
    ): Boolean = withHttpClient {
        try {
            val url = "${credentials.domain}$API_PATH"
            val formFields = listOf(
                it.createFormField(FOLDER_ID_FIELD, folderId),
                it.createFormField(OWNER_FIELD, ownerEmail),
                it.createFormField(RECIPIENTS_FIELD, recipientsEmails),
                it.createFormField(SHARE_TYPE_FIELD, shareType)
            )
            val request = it.createPostRequest(url).apply {
                setEntity(it.createUrlEncodedEntity(formFields))
            }
            val json = JSONObject(performRequest(it, request))
            val success = json.getBoolean(SUCCESS_FIELD)
            if (!success) {
                val error = json.getString(MESSAGE_FIELD)
                Timber.tag(TAG).e(error)
            }
            success
        } catch (e: JSONException) {
            Timber.tag(TAG).e(e)
            false
        } catch (e: InterruptedException) {
            Timber.tag(TAG).e(e)
            false
        }
    }

    @Throws(IOException::class)
    fun deleteSharedFolder(
        folderId: String,
        ownerEmail: String,
        recipientsEmails: String
    ): Boolean = withHttpClient {
        try {
            val url = "${credentials.domain}$API_PATH"
            val formFields = listOf(
                it.createFormField(FOLDER_ID_FIELD, folderId),
                it.createFormField(OWNER_FIELD, ownerEmail),
                it.createFormField(RECIPIENTS_FIELD, recipientsEmails)
            )
            val request =
                it.createDeleteRequest(URI("$url?${it.urlEncode(formFields)}").toString())
            val json = JSONObject(performRequest(it, request))
            val success = json.getBoolean(SUCCESS_FIELD)
            if (!success) {
                val error = json.getString(MESSAGE_FIELD)
                Timber.tag(TAG).e(error)
            }
            success
        } catch (e: JSONException) {
            Timber.tag(TAG).e(e)
            false
        } catch (e: URISyntaxException) {
            Timber.tag(TAG).e(e)
            false
        } catch (e: InterruptedException) {
            Timber.tag(TAG).e(e)
            false
        }
    }


    @Throws(IOException::class)
    fun acceptSharedFolder(
        folderId: String,
        ownerEmail: String,
        recipientEmail: String
    ): Boolean {
        Timber.tag(TAG).i("acceptSharedFolder($folderId, $ownerEmail, $recipientEmail)")
        return withHttpClient {
            val url = "${credentials.domain}$API_ACCEPT_PATH"
            try {
                val formFields = listOf(
                    it.createFormField(FOLDER_ID_FIELD, folderId),
                    it.createFormField(OWNER_FIELD, ownerEmail),
                    it.createFormField(RECIPIENT_FIELD, recipientEmail)
                )
                val request =
                    it.createPatchRequest(URI("$url?${it.urlEncode(formFields)}").toString())
                val json = JSONObject(performRequest(it, request))
                val success = json.getBoolean(SUCCESS_FIELD)
                if (!success) {
                    val error = json.getString(MESSAGE_FIELD)
                    Timber.tag(TAG).e(error)
                }
                success
            } catch (e: JSONException) {
                Timber.tag(TAG).e(e)
                false
            } catch (e: URISyntaxException) {
                Timber.tag(TAG).e(e)
                false
            } catch (e: InterruptedException) {
                Timber.tag(TAG).e(e)
                false
            }
        }
    }

    @Throws(IOException::class)
    fun declineSharedFolder(
        folderId: String,
        ownerEmail: String,
        recipientEmail: String
    ): Boolean {
        Timber.tag(TAG).i("declineSharedFolder($folderId, $ownerEmail, $recipientEmail)")
        return withHttpClient {
            val url = "${credentials.domain}$API_DECLINE_PATH"
            try {
                val formFields = listOf(
                    it.createFormField(FOLDER_ID_FIELD, folderId),
                    it.createFormField(OWNER_FIELD, ownerEmail),
                    it.createFormField(RECIPIENT_FIELD, recipientEmail)
                )
                val request =
                    it.createPatchRequest(URI("$url?${it.urlEncode(formFields)}").toString())
                val json = JSONObject(performRequest(it, request))
                val success = json.getBoolean(SUCCESS_FIELD)
                if (!success) {
                    val error = json.getString(MESSAGE_FIELD)
                    Timber.tag(TAG).e(error)
                }
                success
            } catch (e: JSONException) {
                Timber.tag(TAG).e(e)
                false
            } catch (e: URISyntaxException) {
                Timber.tag(TAG).e(e)
                false
            } catch (e: InterruptedException) {
                Timber.tag(TAG).e(e)
                false
            }
        }
    }

    @Throws(IOException::class)
    fun getFoldersListSharedWithMe(recipientEmail: String): List<SharesFolder>? {
        Timber.tag(TAG).i("getFoldersListSharedWithMe($recipientEmail)")
        return withHttpClient {
            val url = "${credentials.domain}$API_GET_SHARES_PATH"
            try {
                val formFields = listOf(
                    it.createFormField(RECIPIENT_FIELD, recipientEmail)
                )
                val request = it.createGetRequest(URI("$url?${it.urlEncode(formFields)}").toString())
                var response = performRequest(it, request)
                if (TextUtils.isEmpty(response)) {
                    return@withHttpClient null
                }
                val json = JSONObject(response)
                if (json.getBoolean(SUCCESS_FIELD)) {
                    val shares = json.getJSONArray(SHARES_FIELD)
                    SharesFolder.fromJson(shares)
                } else {
                    val error = json.getString(MESSAGE_FIELD)
                    Timber.tag(TAG).e(error)
                    null
                }
            } catch (e: JSONException) {
                Timber.tag(TAG).e(e)
                null
            } catch (e: URISyntaxException) {
                Timber.tag(TAG).e(e)
                null
            } catch (e: InterruptedException) {
                Timber.tag(TAG).e(e)
                null
            }
        }
    }

    @Throws(IOException::class)
    fun getFoldersListSharedByMe(ownerEmail: String): List<SharedFolder>? {
        Timber.tag(TAG).i("getFoldersListSharedByMe($ownerEmail)")
        return withHttpClient {
            val url = "${credentials.domain}$API_GET_SHARED_PATH"
            try {
                val formFields = listOf(
                    it.createFormField(OWNER_FIELD, ownerEmail)
                )
                val request = it.createGetRequest(URI("$url?${it.urlEncode(formFields)}").toString())
                var response = performRequest(it, request)
                if (TextUtils.isEmpty(response)) {
                    return@withHttpClient null
                }
                val json = JSONObject(response)
                if (json.getBoolean(SUCCESS_FIELD)) {
                    val shares = json.getJSONArray(SHARED_FIELD)
                    SharedFolder.fromJson(shares)
                } else {
                    val error = json.getString(MESSAGE_FIELD)
                    Timber.tag(TAG).e(error)
                    null
                }
            } catch (e: JSONException) {
                Timber.tag(TAG).e(e)
                null
            } catch (e: URISyntaxException) {
                Timber.tag(TAG).e(e)
                null
            } catch (e: InterruptedException) {
                Timber.tag(TAG).e(e)
                null
            }
        }
    }

    private fun <T> withHttpClient(block: (IHttpClient) -> T): T {
        var httpClient: IHttpClient? = null
        try {
            httpClient = httpClientPool.take()
            return block(httpClient)
        } finally {
            if (httpClient != null) {
                httpClientPool.put(httpClient)
            }
        }
    }

    // Retries on 401 or when the body is shorter than the announced Content-Length
    private fun performRequest(httpClient: IHttpClient, request: IHttpUriRequest): String {
        Timber.tag(TAG).i("performRequest(${request.getURI()})")
        val httpContext = httpClient.createHttpContext()
        for (i in 0..5) {
            signRequest(request)
            val response = httpClient.execute(request, httpContext)

            if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                response.getAllHeaders().first {
                    it.getName().lowercase() == "content-length"
                }.let {
                    val contentLength = it.getValue().toInt()
                    val entity = response.getEntity()
                    val array = entity.getContent().use { inputStream -> inputStream.readBytes() }
                    if (array.size == contentLength) {
                        val json = String(array, Charset.forName("utf-8"))
                        entity.consumeContent()
                        return json
                    }
                    Thread.sleep(400)
                }
            } else {
                Timber.tag(TAG).w("Retry http request before API server return 401 Unauthorized")
            }
        }
        throw IOException("Can't make a request to the sharing server")
    }

    private fun signRequest(request: IHttpUriRequest) {
        val timestamp = ISO8601.now()

        val md5TimeUUidAppSecret = MD5.encode("$timestamp:$userId:${credentials.applicationSecret}")
        val authorization =
            "Exchange signature=\"$md5TimeUUidAppSecret\", uuid=\"$userId\", timestamp=\"$timestamp\""

        request.setHeader(APPLICATION_HEADER, credentials.applicationName)
        request.setHeader(AUTHORIZATION_HEADER, authorization)
        request.setHeader(
            ACCEPT_HEADER,
            "application/json, text/javascript, */*; q=0.01"
        )
    }

    override fun getHttpClient() =
        httpRepository.createHttpClient(HttpCredentials("", "", ""))

    companion object {

        private val TAG = CloudSharingAPI::class.java.toString()
        private const val AUTHORIZATION_HEADER = "X-Notate-Exchange-Authorization"
        private const val APPLICATION_HEADER = "X-Notate-Exchange-Application"
        private const val ACCEPT_HEADER = "Accept"
        private const val API_PATH = "/exchange/v2/share"
        private const val API_ACCEPT_PATH = "/exchange/v2/accept"
        private const val API_DECLINE_PATH = "/exchange/v2/decline"
        private const val API_GET_SHARED_PATH = "/exchange/v2/shared"
        private const val API_GET_SHARES_PATH = "/exchange/v2/shares"
        private const val FOLDER_ID_FIELD = "folder_id"
        private const val OWNER_FIELD = "owner"
        private const val RECIPIENTS_FIELD = "recipients"
        private const val RECIPIENT_FIELD = "recipient"
        private const val SHARE_TYPE_FIELD = "share_type"
        private const val SUCCESS_FIELD = "success"
        private const val MESSAGE_FIELD = "message"
        private const val SHARES_FIELD = "shares"
        private const val SHARED_FIELD = "shared"
        private const val DOMAIN_SETTING = "notate.sharing.url"

        private class Credentials(
            val domain: String,
            val applicationName: String,
            val applicationSecret: String
        )

        private val DEV_CREDENTIALS = Credentials(
            domain = "https://api.qa.sharing.example",
            applicationName = "<APPLICATION_NAME>",
            applicationSecret = "<DEV_APPLICATION_SECRET>"
        )
        private val PROD_CREDENTIALS = Credentials(
            domain = "https://api.sharing.example",
            applicationName = "<APPLICATION_NAME>",
            applicationSecret = "<PROD_APPLICATION_SECRET>"
        )
    }

    @Throws(IOException::class)
    fun getFolderSharedByMe(ownerEmail: String, folderEwsId: String, shareType: String) =
        getFoldersListSharedByMe(ownerEmail)?.firstOrNull { it.id == folderEwsId && it.shareType == shareType }

    @Throws(IOException::class)
    fun getFolderSharedWithMe(recipientEmail: String, folderEwsId: String, shareType: String) =
        getFoldersListSharedWithMe(recipientEmail)?.firstOrNull { it.id == folderEwsId && it.shareType == shareType }
}
