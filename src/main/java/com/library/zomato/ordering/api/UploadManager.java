/*
 * Posts an order from a Bundle on a background thread and parses the XML status reply. Back on the
 * UI thread, it toasts the outcome and closes the calling activity.
 */
package com.library.zomato.ordering.api;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends orders to the ordering API.
 */
public class UploadManager {

    /**
     * Places the order: each text or number in the bundle is posted. The server's message is toasted
     * and the screen closes; a placed order's id goes back to its caller.
     */
    public static void makeOnlineOrder(final Activity activity, final Bundle order) {
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... params) {
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                for (String key : order.keySet()) {
                    Object value = order.get(key);
                    // Only strings and numbers are sent; booleans, arrays and other values in the
                    // bundle are dropped, and a value of 2.5 is sent as "2.5".
                    if (value instanceof String || value instanceof Number) {
                        pairs.add(new BasicNameValuePair(key, String.valueOf(value)));
                    }
                }
                try {
                    // Builds the URL from the server set in OrderSDK.init plus the version query
                    // string.
                    String url = OrderSDK.getInstance().getApi_server() + "makeorder.xml?"
                            + ZUtil.getVersionString(activity);
                    ZUtil.ZLog("url", url);
                    // Asks for order_id as an extra tag, so result holds status, message and
                    // order_id, with "" for any tag that is missing.
                    return PostWrapper.parseStatus(ZUtil.getStream(PostWrapper.getPostResponse(url, pairs, activity)),
                            "order_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any failure in the request or the parsing ends here as null, which onPostExecute
                // shows as the generic error.
                return null;
            }

            @Override
            protected void onPostExecute(String[] result) {
                if (result != null && "success".equals(result[0])) {
                    Toast.makeText(activity, result[1], Toast.LENGTH_LONG).show();
                    Intent data = new Intent();
                    data.putExtra("order_id", result[2]);
                    // RESULT_OK and the order id are set only on success; the failure branch
                    // finishes without setting a result.
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                } else {
                    Toast.makeText(activity, result != null && result[1].length() > 0 ? result[1]
                            : activity.getString(R.string.error_try_again), Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            }
        }.execute();
    }
}
