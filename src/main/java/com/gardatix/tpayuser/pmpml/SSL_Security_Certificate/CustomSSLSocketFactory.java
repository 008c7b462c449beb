package com.gardatix.tpayuser.pmpml.SSL_Security_Certificate;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Apache HTTP socket factory for the "https" scheme whose sockets come from the given SSLContext.
 * The super constructor with a null KeyStore exists in every Apache HTTP copy (Android's legacy
 * classes and httpclient 4.0.x), so the context is applied by overriding both socket makers.
 */
public class CustomSSLSocketFactory extends SSLSocketFactory {

    private final javax.net.ssl.SSLSocketFactory contextFactory;

    public CustomSSLSocketFactory(SSLContext context) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super((KeyStore) null);
        contextFactory = context.getSocketFactory();
    }

    /**
     * An unconnected socket; the base class connects it and then checks the host name.
     */
    @Override
    public Socket createSocket() throws IOException {
        return contextFactory.createSocket();
    }

    /**
     * Layers TLS over an already connected socket (e.g. through a proxy) and checks the host name
     * with the verifier set on this factory.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException, UnknownHostException {
        SSLSocket sslSocket = (SSLSocket) contextFactory.createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
