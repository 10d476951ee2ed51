/*
 * Builds one pooled Apache HttpClient on first use and runs requests through it, buffering each
 * reply body so pooled connections are freed. http goes through the plain socket factory. https
 * goes through the nested factory, which opens a socket, connects it, wraps it in a TLS socket
 * from the platform's default factory and finishes the handshake before handing it back.
 */
package com.library.zomato.ordering.api;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * One HTTP client shared by the ordering library. https uses the platform's default TLS trust and
 * host name check: httpclient's own TLS factory can't be used, since the platform carries older
 * org.apache.http.conn.ssl classes of the same names.
 */
public class HttpManager {

    private static HttpClient client;

    /**
     * Synchronized so that concurrent first calls build only one client; later calls return the
     * same one.
     */
    private static synchronized HttpClient getClient() {
        if (client == null) {
            PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory())
                            .register("https", new TlsSocketFactory()).build());
            // useSystemProperties lets the client read settings such as proxies from the JVM
            // system properties.
            client = HttpClients.custom().useSystemProperties().setConnectionManager(connections).build();
        }
        return client;
    }

    /**
     * Executes the request and returns the response with its body already read, so the
     * connection goes back to the shared client whether or not the caller reads the body.
     */
    public static HttpResponse simple_execute(HttpUriRequest request) throws IOException {
        HttpResponse response = getClient().execute(request);
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            response.setEntity(new BufferedHttpEntity(entity));
        }
        return response;
    }

    private static class TlsSocketFactory implements LayeredConnectionSocketFactory {

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                InetSocketAddress localAddress, HttpContext context) throws IOException {
            // Reuses the socket the pool created, or makes a new one when none is given.
            Socket plain = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                plain.bind(localAddress);
            }
            plain.connect(remoteAddress, connectTimeout);
            // Passes the host name rather than the resolved address, so the certificate is checked
            // against the name the request used.
            return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException {
            // autoClose true means that closing the TLS socket also closes the plain socket
            // beneath it.
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                    .createSocket(socket, target, port, true);
            SSLParameters parameters = ssl.getSSLParameters();
            // Turns on host name checking during the handshake; without it, any certificate the
            // platform trusts would be accepted for any host.
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(parameters);
            // Handshaking here makes trust or name failures throw from connectSocket instead of on
            // the first read.
            ssl.startHandshake();
            return ssl;
        }
    }
}
