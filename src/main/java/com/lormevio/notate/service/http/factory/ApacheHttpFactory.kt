package com.lormevio.notate.service.http.factory

import android.util.Log

import com.lormevio.notate.extension.timber
import com.lormevio.notate.service.http.ApacheHttpClient
import com.lormevio.notate.service.http.AuthPolicy
import com.lormevio.notate.service.http.IHttpClient

import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException

import org.apache.http.auth.AuthScope
import org.apache.http.auth.NTCredentials
import org.apache.http.client.CredentialsProvider
import org.apache.http.conn.scheme.PlainSocketFactory
import org.apache.http.conn.scheme.Scheme
import org.apache.http.conn.ssl.SSLSocketFactory
import org.apache.http.impl.auth.BasicSchemeFactory
import org.apache.http.impl.client.DefaultHttpClient

/**
 * Factory for HTTP clients based on the Apache HttpClient library.
 */
class ApacheHttpFactory {
    /**
     * Creates new http client using the Apache HttpClient library.
     * @param disablePeerVerification - if true disable certificate and host name checks.
     * @param userName - user name (for the NTLM, basic and negotiate schemes).
     * @param password - user password (for the NTLM, basic and negotiate schemes).
     * @param domainName - domain name (for NTLM scheme).
     * @return a new HTTP client ready to use.
     */
    fun createHttpClient(disablePeerVerification: Boolean, userName: String, password: String, domainName: String): IHttpClient {
        val httpClient = DefaultHttpClient()
        timber.v("createHttpClient(disablePeerVerification=$disablePeerVerification)")
        if (disablePeerVerification) {
            try {
                val trustStore: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                trustStore.load(null, null)
                val socketFactory: SSLSocketFactory = EasySSLSocketFactory(trustStore)
                socketFactory.hostnameVerifier = SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER
                httpClient.connectionManager.schemeRegistry.register(Scheme("http", PlainSocketFactory.getSocketFactory(), 80))
                httpClient.connectionManager.schemeRegistry.register(Scheme("https", socketFactory, 443))
            } catch (e: KeyStoreException) {
                Log.e("NotateFactoryImpl", e.toString() + e.message)
            } catch (e: CertificateException) {
                Log.e("NotateFactoryImpl", e.toString() + e.message)
            } catch (e: NoSuchAlgorithmException) {
                Log.e("NotateFactoryImpl", e.toString() + e.message)
            } catch (e: IOException) {
                Log.e("NotateFactoryImpl", e.toString() + e.message)
            } catch (e: UnrecoverableKeyException) {
                Log.e("NotateFactoryImpl", e.toString() + e.message)
            } catch (e: KeyManagementException) {
                Log.e("NotateFactoryImpl", e.toString() + e.message)
            }
        } else {
            // The platform's SSLSocketFactory goes in through this Scheme constructor too: the
            // client's own default "https" scheme can't use it (IncompatibleClassChangeError).
            httpClient.connectionManager.schemeRegistry.register(Scheme("https", SSLSocketFactory.getSocketFactory(), 443))
        }
        val credentialsProvider: CredentialsProvider = httpClient.credentialsProvider
        httpClient.authSchemes.register(AuthPolicy.NTLM, NTLMSchemeFactory())
        httpClient.authSchemes.register(AuthPolicy.BASIC, BasicSchemeFactory())
        httpClient.authSchemes.register("negotiate", SPNegoSchemeFactory())
        credentialsProvider.setCredentials(AuthScope.ANY, NTCredentials(userName, password, null, domainName))
        return ApacheHttpClient(httpClient)
    }
}
