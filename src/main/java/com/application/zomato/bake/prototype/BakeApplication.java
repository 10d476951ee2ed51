/*
 * Runs once at process start. It opens the preferences store and seeds the restaurant id from
 * string resources. Then it gives the bakery data, ordering and booking singletons their server
 * URLs, and the booking one also gets its token and client id. PreferencesManager.init must come
 * first because the id check on the next lines reads through it.
 */
package com.application.zomato.bake.prototype;

import android.app.Application;

import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.library.zomato.ordering.common.OrderSDK;
import com.restwla.app.R;
import com.zomato.android.book.init.BookKitHandler;

/**
 * Creates the singletons the three parts read and gives them their servers from res/values/settings.xml.
 */
public class BakeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesManager.init(this);
        // A stored id of 0 counts as unset, so the resource value is written only when nothing
        // nonzero is stored. apply updates the in-memory value at once, so later reads in this
        // process see it. Integer.parseInt throws if the resource is not a number.
        if (PreferencesManager.getInt("restaurant_id", 0) == 0) {
            PreferencesManager.getPreferences().edit()
                    .putInt("restaurant_id", Integer.parseInt(getString(R.string.restaurant_id))).apply();
        }
        GlobalData.getInstance().init(this, getString(R.string.bakery_api_url));
        OrderSDK.getInstance().init(this, getString(R.string.ordering_api_url));
        BookKitHandler.getInstance().init(getString(R.string.booking_api_url),
                getString(R.string.booking_access_token), getString(R.string.booking_client_id));
    }
}
