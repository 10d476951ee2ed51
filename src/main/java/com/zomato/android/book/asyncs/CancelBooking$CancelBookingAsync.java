/*
 * Cancels an existing booking by posting the access token, client id and user id to that booking's
 * own "zmezzo/<bookingId>/cancel.xml" path in the background. It then reports through the
 * CancelBooking callback on the UI thread. The reply is parsed with CancelBookingParser. A missing
 * base URL, a null stream or any exception leaves the result null, which becomes onFailure.
 */
package com.zomato.android.book.asyncs;

import android.os.AsyncTask;

import com.zomato.android.book.init.BookKitHandler;
import com.zomato.android.book.models.CancelBookingResponse;
import com.zomato.android.book.network.PostWrapper;
import com.zomato.android.book.parsers.CancelBookingParser;
import com.zomato.android.book.utils.CommonLib;
import com.zomato.ui.android.beacon.BeaconUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class CancelBookingAsync extends AsyncTask<Void, Void, Object> {

    final CancelBooking booking;

    CancelBookingAsync(CancelBooking cancelbooking) {
        booking = cancelbooking;
    }

    @Override
    protected Object doInBackground(Void... params) {
        CancelBookingResponse cancelBookingResponse = null;

        // check for a base url
        String host = BookKitHandler.getInstance().getBaseUrl();
        if (host == null || host.isEmpty()) {
            return cancelBookingResponse;
        }
        // bookingId is placed in the path as it stands, so base "api/" and id 42 give
        // "api/zmezzo/42/cancel.xml". No separator is added before "zmezzo".
        String url = host + "zmezzo/" + booking.bookingId + "/cancel.xml";

        // prepare post params
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("access_token",
                booking.accessToken));
        nameValuePairs.add(new BasicNameValuePair("client_id", booking.clientId));
        // Only these three pairs identify the caller. The booking itself is identified solely by
        // the id in the path.
        nameValuePairs.add(new BasicNameValuePair("user_id", booking.userId));

        // perform call and parse the response
        try {
            InputStream stream = CommonLib.getStream(PostWrapper.postRequest(url,
                    nameValuePairs, BeaconUtils.getBeaconData()));
            if (stream != null) {
                cancelBookingResponse = CancelBookingParser.parse(stream);
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cancelBookingResponse;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Only a CancelBookingResponse counts as success. Null, from any failure path in
        // doInBackground, and any other type go to onFailure.
        if (result != null && result instanceof CancelBookingResponse) {
            booking.callback.onSuccess(result);
        } else {
            booking.callback.onFailure();
        }
    }
}
