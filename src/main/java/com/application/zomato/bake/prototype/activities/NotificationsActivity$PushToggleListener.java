package com.application.zomato.bake.prototype.activities;

import android.widget.CompoundButton;

import com.application.zomato.bake.prototype.utils.PreferencesManager;

/**
 * The push switch: a change away from the stored setting is posted through reloadNotifications.
 * The flip back after a failed post matches the stored setting again and posts nothing.
 */
class NotificationsActivity$PushToggleListener implements CompoundButton.OnCheckedChangeListener {
    final NotificationsActivity activity;

    NotificationsActivity$PushToggleListener(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked != PreferencesManager.getBoolean("notification_pref", true)) {
            activity.reloadNotifications(isChecked);
        }
    }
}
