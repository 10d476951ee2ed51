/*
 * Routes a tapped notification by its action string. "event" and "offer" open
 * RichIndividualEventOfferActivity, "url" opens WebViewActivity, and any other action, null
 * included, does nothing. It implements the adapter's tap interface and keeps the activity it
 * starts screens from.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.bake.prototype.adapters.NotificationsAdapter$OnClickListeners;
import com.application.zomato.bake.prototype.data.models.Notification;
import com.restwla.app.R;

/**
 * A tapped notification opens what it points to: its event or offer, or its web page.
 */
class NotificationsActivity$NotificationClickListener implements NotificationsAdapter$OnClickListeners {
    final NotificationsActivity activity;

    NotificationsActivity$NotificationClickListener(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotificationClick(Notification notification, View view) {
        Intent intent;
        // The literal goes first so a null action falls through to the final else instead of
        // throwing.
        if ("event".equals(notification.getAction()) || "offer".equals(notification.getAction())) {
            intent = new Intent(activity, RichIndividualEventOfferActivity.class);
            // The action itself becomes a boolean extra key, so the target receives "event"=true
            // or "offer"=true along with the entity id under "id".
            intent.putExtra(notification.getAction(), true);
            intent.putExtra("id", notification.getEntityId());
        } else if ("url".equals(notification.getAction())) {
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("web_url", notification.getUrl());
        } else {
            return;
        }
        activity.startActivity(intent);
        // Slides the new screen in from the right. The early return above skips both the start and
        // this transition.
        activity.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }
}
