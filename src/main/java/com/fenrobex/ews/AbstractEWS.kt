/*
 * Sends EWS requests as blocking XML POSTs to the credential's exchange URL over
 * NTLM-authenticated Volley networks. The constructor splits the login into a domain and a user.
 * It then fills an HttpClientPool with clients from getHttpClient and wraps that pool in three
 * networks: a buffered one, a streaming one and a file-upload one. Each request method follows the
 * same path. RequestPreparatory turns the EWSRequest into a payload, a JAXB request composes it
 * with mComposer, and the chosen network performs it on coroutineDispatcher. An AuthFailureError
 * is rethrown as EWSAuthFailure.
 */
package com.fenrobex.ews

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.BasicNetwork
import com.fenrobex.android.jaxb.library.composer.Composer
import com.fenrobex.android.jaxb.library.composer.ComposerImpl
import com.fenrobex.android.jaxb.library.composer.providers.ProviderTypes
import com.fenrobex.android.jaxb.library.parser.Parser
import com.fenrobex.android.jaxb.library.parser.ParserImpl
import com.fenrobex.android.jaxb.library.parser.UnMarshalerTypes
import com.fenrobex.ews.networking.ISNetworkResponse
import com.fenrobex.ews.networking.JaxbFileOutRequest
import com.fenrobex.ews.networking.JaxbRequest
import com.fenrobex.ews.networking.NTLMFileOutStack
import com.fenrobex.ews.networking.NTLMStack
import com.fenrobex.ews.networking.StreamNetwork
import com.fenrobex.ews.requests.EWSRequest
import com.fenrobex.ews.requests.RequestPreparatory
import com.fenrobex.ews.requests.impl.CreateAttachmentResponse
import com.fenrobex.ews.utils.InetAddressUtils
import com.lormevio.notate.model.ExchangeCredential
import com.lormevio.notate.model.HttpCredentials
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.http.IHttpRepository
import com.lormevio.notate.service.http.IHttpClient

import java.io.File
import java.io.IOException
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import java.util.Locale

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking

import timber.log.Timber

/**
 * Class is a base class for all EWS requests
 */
abstract class AbstractEWS(
    mHttpRepository: IHttpRepository,
    protected val mFileSystemRepository: IFileSystemRepository,
    val exchangeCredential: ExchangeCredential,
    private val coroutineDispatcher: CoroutineDispatcher
) : HttpClientCreator {
    private val mHttpRepository: IHttpRepository
    /**
     * Set once at construction from getLocalIpAddress, so it is null when no address could be
     * read.
     */
    private val mDeviceIP: String?
    private val mUserName: String
    /**
     * Uppercased text before the separator in the login, or empty when the login has no usable
     * separator.
     */
    private val mDomainName: String
    private val mComposer: Composer
    private val mParser: Parser
    private val mPreparator: RequestPreparatory
    // Networkes used to send requests
    private var mNetwork: BasicNetwork
    /**
     * Streaming network over the same NTLMStack as mNetwork, used by makeISRequest.
     */
    private var mISNetwork: StreamNetwork
    private val mFileOutNetwork: BasicNetwork

    /**
     * Builds a client from the split user and domain plus the stored password. HttpClientPool
     * calls this once per slot while the constructor is still running.
     */
    override fun getHttpClient(): IHttpClient {
            val credential = HttpCredentials(
                    mUserName,
                    exchangeCredential.credential.password, mDomainName)
            return mHttpRepository.createHttpClient(credential)
        }

    /**
     * Returns the response parsed into clazz.
     */
    @Throws(VolleyError::class)
    fun <T> makeRequest(request: EWSRequest, clazz: Class<T>): Response<T> {
        try {
            val exchange = mPreparator.prepare(request)
            val req = JaxbRequest.Builder<T>(Request.Method.POST,
                    exchangeCredential.exchangeUrl.toString(), null)
                    .setResponseClass(clazz)
                    .setParserType(ProviderTypes.XMLProvider)
                    .setRequestObject(exchange)
                    .setComposer(mComposer)
                    .setParser(mParser)
                    .build()
            // Blocks the calling thread until performRequest, run on coroutineDispatcher, returns.
            val response = runBlocking(
                    coroutineDispatcher) { mNetwork.performRequest(req) }
            // Parsing happens before the body stream is closed below, because the parser still
            // needs the stream.
            val parsed = req.parseNetworkResponse(response)
            // A streaming response keeps its body stream open, so it is closed here. A close
            // failure is only logged, and the already parsed result is still returned.
            if (response is ISNetworkResponse) {
                try {
                    response.getData().close()
                } catch (e: IOException) {
                    Timber.tag(TAG).e(e, "makeRequest.close()")
                }

            }
            return parsed
        } catch (e: AuthFailureError) {
            // Only AuthFailureError is translated. Any other VolleyError from the network or the
            // parser propagates unchanged.
            throw EWSAuthFailure()
        }

    }

    /**
     * No response class or parser is set. The raw NetworkResponse from the streaming network is
     * returned without being parsed or closed.
     */
    @Throws(VolleyError::class)
    protected fun makeISRequest(request: EWSRequest): NetworkResponse {
        try {
            val exchange = mPreparator.prepare(request)
            val req = JaxbRequest.Builder<Any>(Request.Method.POST,
                    exchangeCredential.exchangeUrl.toString(), null)
                    .setParserType(ProviderTypes.XMLProvider)
                    .setRequestObject(exchange)
                    .setComposer(mComposer)
                    .build()
            return runBlocking(
                    coroutineDispatcher) { mISNetwork.performRequest(req) }
        } catch (e: AuthFailureError) {
            throw EWSAuthFailure()
        }

    }

    /**
     * The file and pattern travel with the request through JaxbFileOutRequest. The request is sent
     * over the network built on NTLMFileOutStack, and the reply is parsed into
     * CreateAttachmentResponse.
     */
    @Throws(VolleyError::class)
    protected fun makeFilePushRequest(
        request: EWSRequest,
        clazz: Class<CreateAttachmentResponse>,
        file: File,
        pattern: String
    ): Response<CreateAttachmentResponse> {
        try {
            val ewsVersionRequest = mPreparator.prepare(request)
            val req = JaxbFileOutRequest.FileOutBuilder<CreateAttachmentResponse>(
                    Request.Method.POST,
                    exchangeCredential.exchangeUrl.toString(), null)
                    .setResponseClass(clazz)
                    .setParserType(ProviderTypes.XMLProvider)
                    .setRequestObject(ewsVersionRequest)
                    .setComposer(mComposer)
                    .setParser(mParser)
                    .setFileToPush(file)
                    .setPattern(pattern)
                    .build()
            val response = runBlocking(
                    coroutineDispatcher) { mFileOutNetwork.performRequest(req) }
            return req.parseNetworkResponse(response)
        } catch (e: AuthFailureError) {
            throw EWSAuthFailure()
        }

    }

    companion object {
        private var TAG = "AbstractEWS"

        // Returns the first non-loopback IPv4 address, or the last address seen if there is none
        fun getLocalIpAddress(): String? {
            var address: String? = null
            try {
                // The flag stays true until a non-loopback IPv4 address is read. Both loops test
                // it at the top of each pass, so the matching address is kept and the next pass of
                // each loop exits.
                var empty = true
                NetworkInterfaces@ for (networkInterfaces in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (!empty) break
                    addresses@ for (networkInterface in Collections.list(
                            networkInterfaces.getInetAddresses())) {
                        if (!empty) break
                        address = networkInterface.getHostAddress().toString()
                        if (!networkInterface.isLoopbackAddress() && InetAddressUtils.isIPv4Address(address)) {
                            empty = false
                        }
                    }
                }
            } catch (ex: SocketException) {
                // On SocketException the address read so far is returned, which may be null.
                Timber.tag(TAG).e(ex)
            }

            return address
        }
    }

    init {
        this.mHttpRepository = mHttpRepository
        // Extract login and domain from user name
        var index = exchangeCredential.credential.username.indexOf('/')
        // An index of 0 counts as no separator. A leading '/' therefore falls through to the
        // backslash search.
        if (index <= 0) {
            index = exchangeCredential.credential.username.indexOf('\\')
        }
        // For example, "corp\jdoe" gives domain "CORP" and user "jdoe". A plain "jdoe" gives an
        // empty domain and user "jdoe".
        if (index <= 0) {
            mDomainName = ""
            mUserName = exchangeCredential.credential.username
        } else {
            mDomainName = exchangeCredential.credential.username
                    .substring(0, index).uppercase(Locale.ENGLISH)
            mUserName = exchangeCredential.credential.username.substring(index + 1)
        }
        // Find user`s IP
        mDeviceIP = getLocalIpAddress()
        // Create stack for NTLM authorization
        val clientsPool = HttpClientPool(this)
        // Both stacks share one pool, so all three networks draw clients from the same set. The
        // pool is created only after mHttpRepository, mUserName and mDomainName are assigned,
        // because building it calls getHttpClient for every slot.
        val stack = NTLMStack(clientsPool, mFileSystemRepository)
        val fileOutStack = NTLMFileOutStack(clientsPool, mFileSystemRepository)
        mISNetwork = StreamNetwork(stack)
        mNetwork = BasicNetwork(stack)
        mFileOutNetwork = BasicNetwork(fileOutStack)
        mPreparator = RequestPreparatory()
        mComposer = ComposerImpl(ProviderTypes.XMLProvider)
        mParser = ParserImpl(UnMarshalerTypes.XMLAdapter)
    }
}
