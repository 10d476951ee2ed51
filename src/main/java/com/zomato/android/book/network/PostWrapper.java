package com.zomato.android.book.network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form POSTs to the booking server, over one client shared by the kit's calls.
 */
public class PostWrapper {

    private static HttpClient client;

    private static synchronized HttpClient getClient() {
        if (client == null) {
            client = HttpClients.createDefault();
        }
        return client;
    }

    /**
     * Posts the pairs as a form, with the beacon data as "beacon_data" when there is any, and
     * returns the server's response with its body already read.
     */
    public static HttpResponse postRequest(String url, List<NameValuePair> nameValuePairs, String beaconData)
            throws IOException {
        List<NameValuePair> params = new ArrayList<>(nameValuePairs);
        if (beaconData != null && !beaconData.isEmpty()) {
            params.add(new BasicNameValuePair("beacon_data", beaconData));
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        HttpResponse response = getClient().execute(post);
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            response.setEntity(new BufferedHttpEntity(entity));
        }
        return response;
    }
}
