/*
 * Tests ZomatoLocationListener's zone lookup through the OrderSDK singleton: a known location sets
 * city, locality, subzone and location name. An unknown one reports "not identified", and an
 * unreachable server reports a network error and leaves locality at 0. The address forms, driven
 * through `DeliveryAddressTest.submit`, then save for the zone just found. `locate` records the
 * callbacks in `outcomes` and returns the first one.
 */
package com.library.zomato.ordering.listeners;

import static com.library.zomato.ordering.order.DeliveryAddressTest.submit;
import static org.junit.Assert.*;

import android.location.Location;
import android.os.Bundle;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.order.AddUserAddressFragment;
import com.library.zomato.ordering.order.DominosAddUserAddressFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class ZomatoLocationListenerTest {

    /**
     * Callback names in arrival order; locate clears it on each call, so results from one lookup
     * never leak into the next.
     */
    private final List<String> outcomes = new ArrayList<>();

    private String locate(double lat, double lon) {
        outcomes.clear();
        ZomatoLocationListener listener = new ZomatoLocationListener(OrderSDK.getInstance());
        listener.addCallback(new ZomatoLocationCallback() {
            public void onLocationIdentified() { outcomes.add("identified"); }
            public void onLocationNotIdentified() { outcomes.add("not identified"); }
            public void onNetworkError() { outcomes.add("network"); }
        });
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        listener.onLocationChanged(location);
        // The lookup runs asynchronously, so this waits for the first callback and returns only
        // that one.
        Wait.until(() -> !outcomes.isEmpty());
        return outcomes.get(0);
    }

    @Test
    public void zoneLookupSetsTheZoneOrReportsWhyNot() {
        OrderSDK sdk = OrderSDK.getInstance();
        assertEquals("identified", locate(18.55, 73.90));
        assertEquals(5, sdk.currentCity);
        assertEquals(32, sdk.locality);
        assertEquals(32, sdk.deliverySubzoneId);
        assertEquals("Kalyani Nagar", sdk.location);
        // the ordering API serves the zone found: both address forms, given no zone, save for it
        assertTrue(submit(AddUserAddressFragment.class, new Bundle(), R.id.add_address_save,
                new int[] { R.id.add_address_text }, "7 North Main Road").isFinishing());
        assertTrue(submit(DominosAddUserAddressFragment.class, new Bundle(), R.id.dominos_save,
                new int[] { R.id.dominos_flat_no, R.id.dominos_street }, "7", "North Main Road").isFinishing());

        assertEquals("not identified", locate(-33.9, 18.4));

        // Re-initialising the singleton with a server address that cannot be reached sends the
        // next lookup down the network-error path.
        sdk.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/ordering/");
        assertEquals("network", locate(18.55, 73.90));
        // A failed lookup resets the locality to 0.
        assertEquals(0, sdk.locality);
    }
}
