/*
 * Posts a new table booking to the "zmezzo.xml" endpoint on a background thread and hands the
 * parsed reply to the booking's callback. AddBooking.submit creates and executes this task.
 * doInBackground reads the fields set through AddBooking's setters, plus the access token, client
 * id, user id and callback that AddBooking inherits from BaseTask. It sends them as form pairs and
 * parses the reply with AddBookingParser. A null result, from a missing base URL, a null stream or
 * any exception, is the only failure signal, and onPostExecute turns it into onFailure on the UI
 * thread.
 */
package com.zomato.android.book.asyncs;

import android.os.AsyncTask;

import com.zomato.android.book.init.BookKitHandler;
import com.zomato.android.book.models.AddBookingResponse;
import com.zomato.android.book.network.PostWrapper;
import com.zomato.android.book.parsers.AddBookingParser;
import com.zomato.android.book.utils.CommonLib;
import com.zomato.ui.android.beacon.BeaconUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class AddBookingAsyncTask extends AsyncTask<Void, Void, Object> {

    /**
     * The AddBooking fields are read when doInBackground runs, not when the task is built, so a
     * setter called after submit may or may not reach the request.
     */
    final AddBooking booking;

    AddBookingAsyncTask(AddBooking book) {
        booking = book;
    }

    @Override
    protected Object doInBackground(Void... params) {
        AddBookingResponse addBookingResponse = null;

        // check for a base url
        String host = BookKitHandler.getInstance().getBaseUrl();
        // Without a base URL no request is made, and the null return makes onPostExecute report
        // onFailure.
        if (host == null || host.isEmpty()) {
            return addBookingResponse;
        }

        // The endpoint name is appended with no separator, so a base of "api/" yields
        // "api/zmezzo.xml" while "api" would yield "apizmezzo.xml".
        String url = host + "zmezzo.xml";

        // prepare post params
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("access_token",
                booking.accessToken));
        nameValuePairs.add(new BasicNameValuePair("client_id", booking.clientId));
        nameValuePairs.add(new BasicNameValuePair("res_id", booking.resId));
        nameValuePairs.add(new BasicNameValuePair("party_size", booking.partySize));
        nameValuePairs.add(new BasicNameValuePair("time", booking.time));
        nameValuePairs.add(new BasicNameValuePair("user_id", booking.userId));
        nameValuePairs.add(new BasicNameValuePair("iso_code", booking.isoCode));
        nameValuePairs.add(new BasicNameValuePair("phone", booking.phone));
        nameValuePairs.add(new BasicNameValuePair("email", booking.email));
        nameValuePairs.add(new BasicNameValuePair("date", booking.date));
        nameValuePairs.add(new BasicNameValuePair("notes", booking.notes));
        // The int flags are sent as decimal text. A flag whose setter was never called keeps the
        // int default 0 and is sent as "0", while setBirthday(1) sends "1".
        nameValuePairs.add(new BasicNameValuePair("is_birthday", Integer.toString(booking.isBirthday)));
        nameValuePairs.add(new BasicNameValuePair("is_anniversary", Integer
                .toString(booking.isAnniversary)));
        nameValuePairs.add(new BasicNameValuePair("is_firsttime", Integer
                .toString(booking.isFirstTime)));
        nameValuePairs.add(new BasicNameValuePair("firstname", booking.firstName));
        nameValuePairs.add(new BasicNameValuePair("lastname", booking.lastName));
        nameValuePairs.add(new BasicNameValuePair("session_id", booking.sessionId));
        nameValuePairs.add(new BasicNameValuePair("req_params", booking.reqParams));

        // perform call and parse the addBookingResponse
        try {
            // BeaconUtils data goes out with the form pairs. A null stream skips parsing and
            // leaves the result null, which is reported as a failure.
            InputStream stream = CommonLib.getStream(PostWrapper.postRequest(url,
                    nameValuePairs, BeaconUtils.getBeaconData()));
            if (stream != null) {
                try {
                    addBookingResponse = AddBookingParser.parse(stream);
                } finally {
                    stream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return addBookingResponse;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Runs on the UI thread after doInBackground. Any non-null value is an AddBookingResponse
        // and is passed to onSuccess as an Object.
        if (result == null) {
            booking.callback.onFailure();
        } else {

            booking.callback.onSuccess(result);
        }
    }
}
