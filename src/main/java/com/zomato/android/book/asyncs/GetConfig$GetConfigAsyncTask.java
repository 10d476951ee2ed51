/*
 * Fetches booking configuration for one restaurant from "bookings/config.xml" in the background
 * and delivers it to the GetConfig callback on the UI thread. doInBackground only calls
 * fetchConfig. onPostExecute casts the result and passes it to deliverConfig, which chooses
 * onSuccess or onFailure by a null check.
 */
package com.zomato.android.book.asyncs;

import android.os.AsyncTask;

import com.zomato.android.book.init.BookKitHandler;
import com.zomato.android.book.models.ConfigResponse;
import com.zomato.android.book.network.PostWrapper;
import com.zomato.android.book.parsers.ConfigParser;
import com.zomato.android.book.utils.CommonLib;
import com.zomato.ui.android.beacon.BeaconUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class GetConfigAsyncTask extends AsyncTask<Void, Void, Object> {

    final GetConfig config;

    GetConfigAsyncTask(GetConfig getconfig) {
        config = getconfig;
    }

    protected Object doInBackground(Void... params) {
        return fetchConfig();
    }

    /**
     * The cast cannot fail, because fetchConfig returns only a ConfigResponse or null.
     */
    protected void onPostExecute(Object result) {
        deliverConfig((ConfigResponse) result);
    }

    protected ConfigResponse fetchConfig() {
        ConfigResponse bookingResult = null;
        // check for a base url
        String host = BookKitHandler.getInstance().getBaseUrl();
        // Without a base URL nothing is posted, and the null return leads to onFailure.
        if (host == null || host.isEmpty()) {
            return bookingResult;
        }
        String url = host + "bookings/config.xml";
        // prepare post params
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("access_token",
                config.accessToken));
        nameValuePairs.add(new BasicNameValuePair("client_id", config.clientId));
        // Only the credentials and the restaurant id are sent, so the configuration returned
        // depends on resId alone.
        nameValuePairs.add(new BasicNameValuePair("res_id", config.resId));

        // perform call and parse the response
        try {
            InputStream stream = CommonLib.getStream(PostWrapper.postRequest(url,
                    nameValuePairs, BeaconUtils.getBeaconData()));
            if (stream != null) {
                // ConfigParser's result becomes the task result. An exception from the request or
                // the parser is printed and leaves the result null.
                bookingResult = ConfigParser.parse(stream);
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookingResult;
    }

    protected void deliverConfig(ConfigResponse result) {
        super.onPostExecute(result);
        // Null covers every failure in fetchConfig: no base URL, no stream, or a thrown exception.
        if (result == null) {
            config.callback.onFailure();
        } else {
            config.callback.onSuccess(result);
        }
    }
}
