/*
 * Supplies https sockets for the pooled client. connectSocket opens a plain socket, binding it
 * first if a local address is given, and connects with the timeout. createLayeredSocket then wraps
 * it in a TLS socket from the given SSLContext, completes the handshake and checks the host name.
 * A failed check closes the socket and throws SSLPeerUnverifiedException, so the request fails
 * instead of using the connection.
 */
package com.draneza.boceasypay.saf.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.protocol.HttpContext;

/**
 * https sockets from the given SSLContext, with the host name checked against the certificate.
 * Used instead of SSLConnectionSocketFactory, whose class set-up needs hostname verifier classes
 * that Android's own older org.apache.http copies lack.
 */
class TrustStoreSocketFactory implements LayeredConnectionSocketFactory {

    private final SSLContext sslContext;

    private final HostnameVerifier hostnameVerifier = new DefaultHostnameVerifier();

    TrustStoreSocketFactory(SSLContext sslContext) {
        this.sslContext = sslContext;
    }

    @Override
    public Socket createSocket(HttpContext context) throws IOException {
        return new Socket();
    }

    @Override
    public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                InetSocketAddress localAddress, HttpContext context) throws IOException {
        Socket sock = socket != null ? socket : createSocket(context);
        if (localAddress != null) {
            sock.bind(localAddress);
        }
        sock.connect(remoteAddress, connectTimeout);
        // Passes the request's host name, not the resolved address, so the certificate is checked
        // against the name that was asked for.
        return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
    }

    @Override
    public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
        // autoClose true means that closing the TLS socket also closes the connected plain socket
        // beneath it.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, target, port, true);
        // Handshaking first makes the peer certificates available in the session for the host
        // check below.
        sslSocket.startHandshake();
        if (!hostnameVerifier.verify(target, sslSocket.getSession())) {
            sslSocket.close();
            throw new SSLPeerUnverifiedException("Certificate does not match " + target);
        }
        return sslSocket;
    }
}
