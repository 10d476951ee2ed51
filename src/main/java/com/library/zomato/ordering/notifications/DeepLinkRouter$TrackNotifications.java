/*
 * Reports a notification id to the track_notification endpoint on a worker thread; the response is
 * ignored and nothing runs on the UI thread afterwards.
 */
package com.library.zomato.ordering.notifications;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class DeepLinkRouter$TrackNotifications extends AsyncTask<String, Void, Void> {
    final DeepLinkRouter router;

    DeepLinkRouter$TrackNotifications(DeepLinkRouter router) {
        super();
        this.router = router;
    }

    @Override
    protected Void doInBackground(String... params) {

        try {
            String url = OrderSDK.getInstance().getApi_server() + "track_notification.xml?" + ZUtil.getVersionString(router.getApplicationContext());
            ZUtil.ZLog("url", url);
            List<BasicNameValuePair> parameters = new ArrayList<>(1);
            // The caller passes the notification id as the first argument; a missing argument
            // throws and, like any network failure, is only printed.
            parameters.add(new BasicNameValuePair("notification_id",params[0]));
            PostWrapper.getPostResponse(url, parameters, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
