package com.application.zomato.bake.prototype.adapters;

import android.view.View;

import com.application.zomato.bake.prototype.data.models.Notification;

/**
 * Told when a notification in the list is tapped.
 */
public interface NotificationsAdapter$OnClickListeners {
    void onNotificationClick(Notification notification, View view);
}
