package com.application.zomato.bake.prototype;

import testsupport.Wait;

/** Robolectric uses this in place of BakeApplication: the stand-in server is up before the app loads its restaurant. */
public class TestBakeApplication extends BakeApplication {

    @Override
    public void onCreate() {
        Wait.server();
        super.onCreate();
    }
}
