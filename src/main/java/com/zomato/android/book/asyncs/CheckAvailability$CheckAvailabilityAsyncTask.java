/*
 * Asks the server whether a restaurant has a table for a party at a given date and time by posting
 * to "bookings/checkavailability.xml" from a background thread. CheckAvailability.start creates
 * and executes this task and keeps it so cancelCheck can cancel it. doInBackground delegates to
 * fetchAvailability, and onPostExecute delegates to deliverAvailability, which calls the
 * CheckAvailability callback. The reply is read by CheckAvailabilityParser. A null result, from a
 * missing base URL, a null stream or an exception before that parse completes, is reported as
 * onFailure.
 */
package com.zomato.android.book.asyncs;

import android.os.AsyncTask;

import com.zomato.android.book.init.BookKitHandler;
import com.zomato.android.book.models.CheckAvailabilityResponse;
import com.zomato.android.book.network.PostWrapper;
import com.zomato.android.book.parsers.CheckAvailabilityParser;
import com.zomato.android.book.utils.CommonLib;
import com.zomato.android.book.utils.ParserUtils;
import com.zomato.ui.android.beacon.BeaconUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

class CheckAvailabilityAsyncTask extends
        AsyncTask<Void, Void, Object> {

    final CheckAvailability availability;

    CheckAvailabilityAsyncTask(CheckAvailability check) {
        availability = check;
    }

    protected Object doInBackground(Void... params) {
        return fetchAvailability();
    }

    /**
     * AsyncTask skips this method when cancelCheck has cancelled the task and calls onCancelled
     * instead, so neither callback fires. The cast holds because fetchAvailability returns only a
     * CheckAvailabilityResponse or null.
     */
    protected void onPostExecute(Object result) {
        deliverAvailability((CheckAvailabilityResponse) result);
    }

    protected CheckAvailabilityResponse fetchAvailability() {
        CheckAvailabilityResponse bookingResult = null;

        // build url
        String host = BookKitHandler.getInstance().getBaseUrl();
        // An empty or missing base URL skips the call entirely and leads to onFailure.
        if (host == null || host.isEmpty()) {
            return bookingResult;
        }
        String url = host + "bookings/checkavailability.xml";

        // build params
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("access_token",
                availability.accessToken));
        nameValuePairs.add(new BasicNameValuePair("client_id", availability.clientId));
        nameValuePairs.add(new BasicNameValuePair("res_id", availability.resId));
        nameValuePairs.add(new BasicNameValuePair("party_size", availability.partySize));
        // time starts as "20:00:00" in CheckAvailability, so a time is sent even if setTime was
        // never called.
        nameValuePairs.add(new BasicNameValuePair("time", availability.time));
        nameValuePairs.add(new BasicNameValuePair("date", availability.date));
        nameValuePairs.add(new BasicNameValuePair("session_id", availability.sessionId));

        // call the api and parse the result
        try {
            InputStream stream = CommonLib.getStream(PostWrapper.postRequest(url,
                    nameValuePairs, BeaconUtils.getBeaconData()));
            if (stream != null) {
                // bookingResult is set before the DOM work below. An exception thrown there is
                // printed, but the parsed response is still returned and reported as success.
                bookingResult = CheckAvailabilityParser.parse(stream);
                // keep external entities out of the document
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // If the factory does not support this feature it throws
                    // ParserConfigurationException. The fallback then switches off
                    // entity-reference expansion instead.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException unsupported) {
                    factory.setExpandEntityReferences(false);
                }
                Document doc = factory.newDocumentBuilder().parse(stream);
                ParserUtils.cleanDocument(doc);
                doc.getDocumentElement();
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookingResult;
    }

    protected void deliverAvailability(CheckAvailabilityResponse result) {
        super.onPostExecute(result);
        // A null result means no usable response was parsed, for any of the reasons in
        // fetchAvailability.
        if (result == null) {
            availability.callback.onFailure();
        } else {
            availability.callback.onSuccess(result);
        }
    }
}
