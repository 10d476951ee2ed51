package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.utils.CommonLib;

/**
 * Launcher: a first run (no outlet chosen yet) goes to outlet selection, which then opens home;
 * later runs go home.
 */
public class SplashActivity extends AppCompatActivity {

    /** Set when the splash sent the user to outlet selection, so the pick opens home. */
    public static boolean openHomeAfterSelection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CommonLib.getSelectedOutletId(this) == 0) {
            openHomeAfterSelection = true;
            startActivity(new Intent(this, SelectOutletActivity.class));
        } else {
            openHomeAfterSelection = false;
            startActivity(new Intent(this, GlobalData.getInstance().getHomeActivityClass()));
        }
        finish();
    }
}
