/*
 * Turns a push data bundle into a shown notification. generate shows it at once, or, when
 * image_url is non-empty, starts GetBitmapFromURL with this generator and the URL.
 * showNotification reads mNotificationImage, so the big-picture form appears only if that field
 * was set before showNotification runs. Tapping the notification opens DeepLinkRouter with the
 * notification id and, when a link is present, the link as the intent's data.
 */
package com.library.zomato.ordering.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.library.zomato.ordering.R;

/**
 * Builds and shows the system notification for a push message. The push data holds title,
 * message, link, notification_id and, for a picture notification, image_url: the image is
 * downloaded first (GetBitmapFromURL), sampled to the screen's width.
 */
public class ZPushNotificationGenerator {

    static final String CHANNEL_ID = "ordering_notifications";

    private final Context context;
    private final Bundle data;
    int width;
    Bitmap mNotificationImage;

    public ZPushNotificationGenerator(Context context, Bundle data) {
        // Holding the application context rather than the caller's context keeps no activity
        // alive. width is the screen width in pixels, read once here.
        this.context = context.getApplicationContext();
        this.data = data;
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void generate() {
        String imageUrl = data.getString("image_url");
        // An empty URL counts as no image, so the text-only notification is shown straight away.
        if (imageUrl != null && imageUrl.length() > 0) {
            new ZPushNotificationGenerator$GetBitmapFromURL(this, imageUrl).execute();
        } else {
            showNotification();
        }
    }

    void showNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 (O). Creating the same channel id again is allowed, so
        // this step runs for every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.ordering_notifications_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The empty default keeps both the extra and the hashCode below free of null.
        String notificationId = data.getString("notification_id", "");
        Intent intent = new Intent(context, DeepLinkRouter.class).putExtra("notification_id", notificationId);
        if (data.getString("link") != null) {
            intent.setData(Uri.parse(data.getString("link")));
        }
        // The notification id and the pending-intent request code both come from the push's id. A
        // second push with the same id therefore replaces the first notification, and
        // FLAG_UPDATE_CURRENT refreshes its intent's extras. Pushes without an id all share one id
        // and replace each other.
        int id = notificationId.hashCode();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(data.getString("title"))
                .setContentText(data.getString("message"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Only when an image was set does the style switch to big picture, which repeats the
        // message as its summary.
        if (mNotificationImage != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(mNotificationImage)
                    .setSummaryText(data.getString("message")));
        }
        manager.notify(id, builder.build());
    }
}
