/*
 * Changes an existing booking by posting its new details to "zmezzo/<bookingId>/modify.xml" on a
 * background thread, then reports to the ModifyBooking callback on the UI thread. The parameters
 * match those sent for a new booking except session_id and req_params, which are not sent. The
 * reply is read with AddBookingParser, so success delivers an AddBookingResponse. Any failure,
 * whether a missing base URL, a null stream or an exception, ends as a null result and onFailure.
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

class ModifyBookingDetailsAsync extends AsyncTask<Void, Void, Object> {

    /**
     * Every request value and the callback are read from this ModifyBooking when the task runs.
     */
    final ModifyBooking booking;

    ModifyBookingDetailsAsync(ModifyBooking modifybooking) {
        booking = modifybooking;
    }

    @Override
    protected Object doInBackground(Void... params) {
        AddBookingResponse addBookingResponse = null;

        // check for a base url
        String host = BookKitHandler.getInstance().getBaseUrl();
        // An empty or missing base URL means no request, and the null return becomes onFailure.
        if (host == null || host.isEmpty()) {
            return addBookingResponse;
        }

        // The id is spliced into the path unchanged, so base "api/" and id 42 give
        // "api/zmezzo/42/modify.xml".
        String url = host + "zmezzo/" + booking.bookingId + "/modify.xml";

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
        nameValuePairs.add(new BasicNameValuePair("email", booking.email));
        nameValuePairs.add(new BasicNameValuePair("date", booking.date));
        nameValuePairs.add(new BasicNameValuePair("notes", booking.notes));
        nameValuePairs.add(new BasicNameValuePair("firstname", booking.firstName));
        nameValuePairs.add(new BasicNameValuePair("lastname", booking.lastName));
        nameValuePairs.add(new BasicNameValuePair("phone", booking.phone));
        // The int flags are sent as decimal text, so 1 becomes "1" and an unset int flag becomes
        // "0".
        nameValuePairs.add(new BasicNameValuePair("is_anniversary", Integer
                .toString(booking.isAnniversary)));
        nameValuePairs.add(new BasicNameValuePair("is_birthday", Integer
                .toString(booking.isBirthday)));
        nameValuePairs.add(new BasicNameValuePair("is_firsttime", Integer
                .toString(booking.isFirstTime)));
        CommonLib.log("bookTable", "modify booking async : " + url);
        CommonLib.log("bookTable", "Phone number:" + booking.phone);
        // perform call and parse the addBookingResponse
        try {
            InputStream stream = CommonLib.getStream(PostWrapper.postRequest(url,
                    nameValuePairs, BeaconUtils.getBeaconData()));
            if (stream != null) {
                // The finally closes the stream even if parsing throws. That exception is then
                // printed by the outer catch, and the result stays null.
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
        // Any non-null result is an AddBookingResponse and goes to onSuccess. Null from any
        // failure path goes to onFailure.
        if (result == null) {
            booking.callback.onFailure();
        } else {

            booking.callback.onSuccess(result);
        }
    }
}
