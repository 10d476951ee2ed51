/*
 * Handles results of the notification requests for NotificationsActivity. A list result is
 * appended to the shared list and shown, and a request for the next page follows. A string result
 * reports whether changing the push setting worked. Anything else is handled as an error.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;

import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.models.Notification;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.restwla.app.R;
import com.zomato.ui.android.animations.AnimationUtil;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

class NotificationsActivity$NotificationsCallback implements ZAsyncCallback {
    final NotificationsActivity activity;

    NotificationsActivity$NotificationsCallback(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ZResult result) {
        // A null result fails instanceof and so falls through to onError(null).
        if (result.getData() instanceof ArrayList) {
            ArrayList<Notification> postOrderNotifications = (ArrayList<Notification>) result.getData();
            if (postOrderNotifications == null) {
                onError(new ZError(-1));
            } else {
                // The list animates in only with the first non-empty batch.
                if (activity.notifications.size() == 0 && postOrderNotifications.size() > 0) {
                    AnimationUtil.animateIn(activity.recyclerView, true);
                }
                activity.notifications.addAll(postOrderNotifications);
                activity.adapter.notifyDataSetChanged();
                activity.loadingHelper.hideStatus();
                activity.loadingHelper.checkEmptyState();
                // Every list result, an empty one included, asks for the next page.
                activity.loadMoreNotifications();

                // Clears the launcher icon badge count once notifications have arrived.
                ShortcutBadger.removeCount(activity);
            }
        } else if (result.getData() instanceof String) {
            String responseString = (String) result.getData();
            // On failure the switch is flipped back, reversing the user's change.
            if (responseString.equals("failed_update")) {
                activity.pushToggle.setChecked(!activity.pushToggle.isChecked());
            }
            if (responseString.equals("success_update")) {
                SharedPreferences preferences = PreferencesManager.getPreferences();
                SharedPreferences.Editor editor = preferences.edit();
                // Stored under the same key NotificationsActivity reads with a default of true;
                // commit writes synchronously.
                editor.putBoolean("notification_pref", activity.pushToggle.isChecked());
                editor.commit();
                // Turning push on clears the list and loads it again.
                if (activity.pushToggle.isChecked()) {
                    activity.notifications.clear();
                    activity. loadNotifications();
                }
                Snackbar.make(activity.findViewById(R.id.notification_root),
                        activity.pushToggle.isChecked() ? R.string.push_notification_activated : R.string.push_notification_deactivated,
                        Snackbar.LENGTH_SHORT)
                        .show();
            }
        } else {
            onError(null);
        }
    }

    /**
     * The error argument is ignored; the message depends only on whether the device is offline.
     */
    @Override
    public void onError(ZError error) {
        activity.loadingHelper.hideStatus();
        activity.loadingHelper.showError(CommonLib.isOffline(activity.getBaseContext()) ? activity.getString(R.string.emptycases_no_internet)
                : activity.getString(R.string.error_generic));
    }
}
