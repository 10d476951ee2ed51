/*
 * Tells the API server to cancel the payment identified by webview.trackId, and sends the cancel
 * again from onPostExecute until a reply with HTTP status 200 arrives. doInBackground only stores
 * the response in a field. Each retry is a new task run on THREAD_POOL_EXECUTOR that carries retry
 * plus one, and it is started only while the activity exists and a network is available.
 */
package com.library.zomato.ordering.payments;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class PaymentWebview$CancelTransaction extends AsyncTask<Void, Void, Boolean> {

    /** An unacknowledged cancel is sent again at most this many times; retry counts those sent. */
    static final int MAX_RETRIES = 3;
    /**
     * Zero for the first task; each resent task is given its predecessor's value plus one.
     */
    int retry;
    /**
     * Stays null when the request throws, and that counts as unacknowledged.
     */
    HttpResponse response;
    final PaymentWebview webview;

    PaymentWebview$CancelTransaction(PaymentWebview webview) {
        this.webview = webview;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // Always false, and onPostExecute never looks at it.
        Boolean result = false;
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("track_id", webview.trackId));
        try {
            String url = OrderSDK.getInstance().getApi_server()
                    + "canceltransaction.xml?"
                    + ZUtil.getVersionString(webview.mActivity);
            response = PostWrapper.getPostResponse(url, pairs, webview.mActivity);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        try {

            // retry while the cancellation has not been acknowledged, the network is up and
            // retries are left
            if (response == null || response.getStatusLine().getStatusCode() != 200) {
                // Trace: the first task has retry 0 and starts one with 1, which starts 2, which
                // starts 3; the task with 3 stops, so at most four requests go out.
                if(retry < MAX_RETRIES && webview.mActivity != null && ZUtil.isNetworkAvailable(webview.mActivity)){
                    PaymentWebview$CancelTransaction transaction = new PaymentWebview$CancelTransaction(webview);
                    transaction.retry = retry + 1;
                    transaction.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
};
