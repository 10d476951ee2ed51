/*
 * Tests the call button on an order status row. With telephony, clicking the phone shows a confirm
 * dialog whose positive button dials the number; without telephony no dialog appears. `phoneRow`
 * sets the device feature before building the screen, then builds row 0 straight from the adapter.
 */
package com.library.zomato.ordering.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.library.zomato.ordering.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusFragmentTest {

    /**
     * Sets the telephony feature, opens OrderStatusFragment with one order and returns the phone
     * view of a row made by adapter.getView with no recycled view.
     */
    private View phoneRow(boolean telephony) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY, telephony);
        Bundle order = new Bundle();
        order.putString("restaurant_name", "Crust & Crumb");
        order.putString("phone", "+912024567890");
        ArrayList<Bundle> orders = new ArrayList<>();
        orders.add(order);
        Intent intent = new Intent().putExtra("fragment", OrderStatusFragment.class.getName())
                .putParcelableArrayListExtra("orders", orders);
        Activity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.order_status_list);
        return list.getAdapter().getView(0, null, list).findViewById(R.id.order_phone);
    }

    @Test
    public void confirmingTheCallDialsTheShownNumber() {
        View phone = phoneRow(true);
        phone.performClick();
        // The click shows a confirm dialog instead of dialling at once.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending tasks so the call intent is started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The row was inflated with the activity's context, so that context is the activity that
        // started the call.
        Intent call = shadowOf((Activity) phone.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+912024567890", call.getDataString());
    }

    @Test
    public void deviceThatCannotCallShowsNoDialog() {
        phoneRow(false).performClick();
        // Without telephony the click shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
