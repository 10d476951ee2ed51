// Stand-in for the data kit's photo grid click callback (not served).
package com.zomato.zdatakit.interfaces;

import android.view.View;

public interface OnGridPhotoClickListener {
    void onPhotoPress(int index, View v);

    void onPhotoClick(int index, View v);
}
