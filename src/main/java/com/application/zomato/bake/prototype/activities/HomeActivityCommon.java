package com.application.zomato.bake.prototype.activities;

import com.restwla.app.R;

/**
 * The home screen: the app's name in the toolbar of the base toolbar screen.
 */
public class HomeActivityCommon extends ZBaseToolBarActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.app_name);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }
}
