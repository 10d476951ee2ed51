package com.library.zomato.ordering.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened from a notification: tells the server the notification was opened (extra
 * "notification_id"), then opens the notification's link (the intent's data).
 */
public class DeepLinkRouter extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String notificationId = intent.getStringExtra("notification_id");
        if (notificationId != null) {
            new DeepLinkRouter$TrackNotifications(this).execute(notificationId);
        }
        if (intent.getData() != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, intent.getData()));
        }
        finish();
    }
}
