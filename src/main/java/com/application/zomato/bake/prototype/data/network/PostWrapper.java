/*
 * Sends GET or url-encoded POST requests over HttpURLConnection and returns the reply body as a
 * UTF-8 string. Both entry points set the same timeouts, and the POST writes its encoded form
 * first. Each then hands the connection to readResponse, which sends the request, checks the
 * status, reads the body and disconnects.
 */
package com.application.zomato.bake.prototype.data.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Talks to the bakery server: plain GET and form POST, answering the body of a 2xx reply. Any
 * other status throws an IOException whose message starts with the status code.
 */
public class PostWrapper {

    /**
     * Milliseconds, used for both the connect and the read timeout, so a stalled server fails
     * after 15 seconds at either stage.
     */
    private static final int TIMEOUT = 15000;

    public static String getRequest(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return readResponse(connection);
    }

    public static String postRequest(String url, Map<String, String> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setRequestMethod("POST");
        // Must be set before getOutputStream, which is what allows the body to be written.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(encode(params).getBytes("UTF-8"));
        out.close();
        return readResponse(connection);
    }

    /**
     * Null values are sent as empty; for example a=1 and b="x y" give a=1&b=x+y, with pairs in the
     * map's iteration order.
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    private static String readResponse(HttpURLConnection connection) throws IOException {
        try {
            // Asking for the code is what sends the request; a 404 becomes an IOException whose
            // message reads like "404 Not Found".
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException(code + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
