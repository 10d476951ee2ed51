/*
 * Turns every location fix into a get_zone.xml request, built from the SDK's API server, the
 * latitude, the longitude and the version query string. A GetZone task runs the request and is
 * given this listener, which carries the SDK and the registered callbacks. Callbacks can only be
 * added, and status and provider changes are ignored.
 */
package com.library.zomato.ordering.listeners;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.ArrayList;

/**
 * Receives the device's location and looks up its delivery zone (GetZone), which updates
 * OrderSDK's city, locality and subzone and tells the callbacks.
 */
public class ZomatoLocationListener implements LocationListener {

    final OrderSDK orderSDK;
    /**
     * There is no duplicate check, so a callback added twice appears twice in the list.
     */
    final ArrayList<ZomatoLocationCallback> callbacks = new ArrayList<>();

    public ZomatoLocationListener(OrderSDK orderSDK) {
        this.orderSDK = orderSDK;
    }

    public void addCallback(ZomatoLocationCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void onLocationChanged(Location location) {
        // A new task starts for each update, so lookups for quick successive fixes can run at the
        // same time.
        new ZomatoLocationListener$GetZone(this).execute(orderSDK.getApi_server() + "get_zone.xml?lat="
                + location.getLatitude() + "&lon=" + location.getLongitude() + "&"
                + ZUtil.getVersionString(orderSDK.getMainApplicationContext()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
