/*
 * Takes the photo list and index from the intent and looks up that photo's URL. It loads the photo
 * into a full-screen ImageView with a progress view beside it. Tapping the image finishes the
 * activity.
 */
package com.application.zomato.bake.prototype.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.application.zomato.bake.prototype.data.custom.ZPhotoDetailParcelable;
import com.restwla.app.R;
import com.zomato.ui.android.imageloading.ZImageLoader;

import java.util.ArrayList;

/**
 * Shows the photo at "photo_index" of "photo_details" over the whole screen; a tap closes it.
 */
public class FullScreenPhotoActivity extends AppCompatActivity {

    String photoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_photo);
        ArrayList<ZPhotoDetailParcelable> photos = getIntent().getParcelableArrayListExtra("photo_details");
        // The index defaults to 0 when the extra is absent. An index outside the list throws
        // IndexOutOfBoundsException.
        photoUrl = photos.get(getIntent().getIntExtra("photo_index", 0)).getImageUrl();
        ImageView image = (ImageView) findViewById(R.id.full_screen_photo);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The tap listener is already set here, so the screen can be closed while the photo is
        // still loading.
        ZImageLoader.loadImage(image, findViewById(R.id.full_screen_photo_progress), photoUrl);
    }
}
