package com.library.zomato.ordering.listeners;

import static org.junit.Assert.*;

import android.location.Location;

import com.library.zomato.ordering.common.OrderSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class ZomatoLocationListenerTest {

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
        Wait.until(() -> !outcomes.isEmpty());
        return outcomes.get(0);
    }

    @Test
    public void zoneLookupSetsTheZoneOrReportsWhyNot() {
        OrderSDK sdk = OrderSDK.getInstance();
        assertEquals("identified", locate(18.55, 73.90));
        assertEquals(5, sdk.currentCity);
        assertEquals(1202, sdk.locality);
        assertEquals(302, sdk.deliverySubzoneId);
        assertEquals("Kalyani Nagar", sdk.location);

        assertEquals("not identified", locate(-33.9, 18.4));

        sdk.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/ordering/");
        assertEquals("network", locate(18.55, 73.90));
        assertEquals(0, sdk.locality);
    }
}
