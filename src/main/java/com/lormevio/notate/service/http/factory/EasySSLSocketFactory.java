/*
 * Gives the Apache HTTP client TLS sockets from its own SSLContext, whose single trust manager
 * runs no certificate checks. The superclass is still built from the given key store, but both
 * createSocket overrides bypass it and take their sockets from mSslContext's factory.
 */
package com.lormevio.notate.service.http.factory;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * TLS socket factory that accepts every server certificate, for the PeerVerification policy
 * turned off. Host names are checked by the verifier the caller sets.
 */
@SuppressWarnings("deprecation")
public class EasySSLSocketFactory extends SSLSocketFactory {
    private final SSLContext mSslContext = SSLContext.getInstance("TLS");

    public EasySSLSocketFactory(KeyStore trustStore) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(trustStore);
        // The empty check methods throw nothing, so every chain passes, and the empty issuer array
        // names no accepted issuers.
        TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        // Null key managers and a null SecureRandom fall back to the installed providers'
        // defaults.
        mSslContext.init(null, new TrustManager[]{trustAll}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layered case: wraps an already connected plain socket in TLS for host and port, and
        // autoClose decides whether closing the TLS socket also closes the plain one.
        return mSslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return mSslContext.getSocketFactory().createSocket();
    }
}
