package com.zomato.android.book.network;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Form POSTs to the booking server. HttpURLConnection serves http and https alike; httpclient's
 * own TLS classes clash with the older org.apache.http classes the platform carries.
 */
public class PostWrapper {

    /**
     * Posts the pairs as a form (null values as empty), with the beacon data as "beacon_data" when
     * there is any, and returns the connection with the server's response.
     */
    public static HttpURLConnection postRequest(String url, List<NameValuePair> nameValuePairs, String beaconData)
            throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : nameValuePairs) {
            append(form, pair.getName(), pair.getValue());
        }
        if (beaconData != null && !beaconData.isEmpty()) {
            append(form, "beacon_data", beaconData);
        }
        byte[] body = form.toString().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
        connection.getResponseCode();
        return connection;
    }

    private static void append(StringBuilder form, String name, String value) throws IOException {
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(name, "UTF-8")).append('=')
                .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }
}
