/*
 * Tests the notification paths: a deep link opened from a notification is forwarded and its id is
 * recorded by the server. A push with an image URL is built with a scaled picture, and a push
 * whose image fails to load is still posted without one. `push` builds the payload that
 * `ZPushNotificationGenerator` turns into a notification.
 */
package com.library.zomato.ordering.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.library.zomato.ordering.common.OrderSDK;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.OrderingMiscApi;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void openingALinkRecordsTheNotification() {
        // A time-based id lets the tracking check match only this test's notification.
        String id = "n" + System.nanoTime();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/offers"))
                .putExtra("notification_id", id);
        Activity router = Robolectric.buildActivity(DeepLinkRouter.class, intent).setup().get();
        // The router starts the next activity with the same URI it received.
        assertEquals("https://example.com/offers", shadowOf(router).getNextStartedActivity().getDataString());
        // Tracking is sent asynchronously, so this waits until the server's list contains the id.
        Wait.until(() -> OrderingMiscApi.trackedNotifications().contains(id));
    }

    @Test
    public void pushShowsTheSampledImageOrNoneWhenItFails() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        push(app, "p1", "offer_banner");
        Wait.until(() -> nm.size() == 1);
        Bitmap picture = nm.getAllNotifications().get(0).extras.getParcelable(Notification.EXTRA_PICTURE);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // The picture is scaled to at least the screen width but less than twice it, with height
        // half the width, for example 1080 wide and 540 high.
        assertTrue(picture.getWidth() >= width && picture.getWidth() < 2 * width);
        assertEquals(picture.getWidth() / 2, picture.getHeight());

        // Notifications are not assumed to arrive in order, so the loop below looks for any one
        // without a picture.
        push(app, "p2", "missing_banner");
        Wait.until(() -> nm.size() == 2);
        for (Notification n : nm.getAllNotifications()) {
            if (!n.extras.containsKey(Notification.EXTRA_PICTURE)) {
                assertEquals("Fresh bakes", n.extras.getString(Notification.EXTRA_TITLE));
                return;
            }
        }
        fail("no notification without image");
    }

    private static void push(Context app, String id, String image) {
        Bundle data = new Bundle();
        data.putString("notification_id", id);
        data.putString("title", "Fresh bakes");
        // The image URL is built from the SDK's API server, so a missing file makes the image load
        // fail.
        data.putString("image_url", OrderSDK.getInstance().getApi_server() + "notification_images/" + image + ".png");
        new ZPushNotificationGenerator(app, data).generate();
    }
}
