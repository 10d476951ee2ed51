package com.application.zomato.bake.prototype.wrappers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.restwla.app.R;

/**
 * Stand-in for the screen that wraps the map service (not part of this app): a plain screen
 * saying where the map would be.
 */
public class MapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
    }
}
