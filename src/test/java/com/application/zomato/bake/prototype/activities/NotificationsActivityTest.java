/*
 * Robolectric tests of NotificationsActivity against the test server. They cover paging of the
 * notification list and storing the push toggle in preferences. They also check the error and
 * empty labels and where back goes when the screen is opened from a notification.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.restwla.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    /**
     * Stores the restaurant id in preferences before building the activity so that the activity
     * loads that restaurant's notifications. commit writes synchronously, so the value is in place
     * first.
     */
    private static NotificationsActivity open(int restaurantId, Intent intent) {
        PreferencesManager.getPreferences().edit().putInt("restaurant_id", restaurantId).commit();
        return Robolectric.buildActivity(NotificationsActivity.class, intent).setup().get();
    }

    private static boolean pushPref() {
        // Defaults to true, so push counts as on until something stores false.
        return PreferencesManager.getBoolean("notification_pref", true);
    }

    @Test
    public void pagesFillUntilServerHasNoMoreAndPushToggleIsStored() throws Exception {
        NotificationsActivity activity = open(1, null);
        // 23 notifications of restaurant 1 come in pages of 10
        Wait.until(() -> activity.notifications.size() == 23);
        // The pause gives any further page request time to be posted, so an idle main looper
        // afterwards shows that paging really stopped at 23 = 10 + 10 + 3.
        Thread.sleep(500);
        assertTrue("paging must stop", shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(23, activity.adapter.getItemCount());
        assertEquals("Welcome", activity.notifications.get(22).getTitle());

        // Switching off must reach preferences as false and leave the switch off.
        activity.pushToggle.setChecked(false);
        Wait.until(() -> !pushPref());
        assertFalse(activity.pushToggle.isChecked());
        activity.pushToggle.setChecked(true);
        Wait.until(() -> pushPref());
        // switching on starts the list again from the first page
        Wait.until(() -> activity.notifications.size() == 23);
    }

    @Test
    public void failedToggleFlipsBackAndEmptyListSaysSo() {
        // Restaurant 999 gets a failing reply: the generic error shows, and a later toggle change
        // flips back while the stored preference stays true.
        NotificationsActivity activity = open(999, null);
        TextView label = (TextView) activity.findViewById(R.id.notifications_error_label);
        Wait.until(() -> label.getText().length() > 0);
        assertEquals(activity.getString(R.string.error_generic), label.getText().toString());
        activity.pushToggle.setChecked(false);
        Wait.until(() -> activity.pushToggle.isChecked());
        assertTrue(pushPref());

        // Restaurant 2 has no notifications, so the empty text shows. The from_notification extra
        // makes back start HomeActivityCommon.
        NotificationsActivity empty = open(2, new Intent().putExtra("from_notification", true));
        TextView emptyLabel = (TextView) empty.findViewById(R.id.notifications_error_label);
        Wait.until(() -> emptyLabel.getText().length() > 0);
        assertEquals(empty.getString(R.string.emptycases_no_notifications), emptyLabel.getText().toString());
        empty.onBackPressed();
        assertEquals(HomeActivityCommon.class.getName(),
                shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }
}
