/*
 * Downloads an image for a push notification, scaled to the generator's width, then has the
 * generator show the notification with or without it. The image is fetched twice: first to read
 * only its dimensions, then again to decode the pixels at the chosen sample size.
 */
package com.library.zomato.ordering.notifications;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.api.HttpManager;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

class ZPushNotificationGenerator$GetBitmapFromURL extends AsyncTask<Void, Void, Void> {
    final ZPushNotificationGenerator generator;
    String url = "";

    private Bitmap bmp;

    ZPushNotificationGenerator$GetBitmapFromURL(ZPushNotificationGenerator generator, String url) {
        super();
        this.generator = generator;
        this.url = url;

    }

    @Override
    protected void onPreExecute() {
        // Clearing the previous image first means a failed download shows the notification with no
        // image, not a stale one.
        generator.mNotificationImage = null;
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // first pass reads only the bounds to pick a sample size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream bounds = (InputStream) new URL(url).getContent();
            BitmapFactory.decodeStream(bounds, null, options);
            bounds.close();
            // The target is width by half the width, so for a width of 720 the sample size is
            // chosen against 720x360.
            options.inSampleSize = ZUtil.calculateInSampleSize(options, generator.width, generator.width / 2);
            options.inJustDecodeBounds = false;
            HttpGet request = new HttpGet(url);
            HttpResponse response = HttpManager.simple_execute(request);
            InputStream is = ZUtil.getStream(response);
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
            bmp = bitmap;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        try {
            if (bmp != null) {
                generator.mNotificationImage = bmp;
            }
            // showNotification runs whether or not an image was loaded.
            generator.showNotification();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }
}
