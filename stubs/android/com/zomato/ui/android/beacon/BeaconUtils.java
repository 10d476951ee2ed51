// Stand-in for the UI kit's beacon scanner (not served): this device has no beacons, so there is no beacon data.
package com.zomato.ui.android.beacon;

public class BeaconUtils {

    /** Beacon data to send along with a request: empty, as no beacon is in range. */
    public static String getBeaconData() {
        return "";
    }
}
