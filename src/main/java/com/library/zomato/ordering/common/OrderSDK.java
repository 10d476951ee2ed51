package com.library.zomato.ordering.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The ordering library's entry point: the host application gives it its context and the ordering
 * API server once (init); the tasks read the server from here. The location fields hold what the
 * zone lookup found (ZomatoLocationListener).
 */
public class OrderSDK {

    private static OrderSDK sInstance;

    private Context mainApplicationContext;
    private String api_server;

    public int currentCity;
    public int locality;
    public String realCity = "";
    public int deliverySubzoneId;
    public String deliverySubzoneName = "";
    public String location = "";
    public int state;

    /** The name of the place the zone lookup found, shown as the user's location. */
    public void setLocationString(String location) {
        this.location = location;
    }

    private OrderSDK() {
    }

    public static synchronized OrderSDK getInstance() {
        if (sInstance == null) {
            sInstance = new OrderSDK();
        }
        return sInstance;
    }

    public void init(Context context, String apiServer) {
        mainApplicationContext = context.getApplicationContext();
        api_server = apiServer;
    }

    public String getApi_server() {
        return api_server;
    }

    public Context getMainApplicationContext() {
        return mainApplicationContext;
    }

    /** A debuggable build is a test build. */
    public boolean isTestBuild() {
        return mainApplicationContext != null
                && (mainApplicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
