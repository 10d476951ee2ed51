// Stand-in for the UI kit's image grid (not served): only its click-listener interface is used.
package com.zomato.ui.android.CollectionViews;

import android.view.View;
import android.widget.ImageView;

public class ZImageGrid {

    public interface OnClickListeners {
        void onPhotoPress(int index, View v);

        void onPhotoClick(int index, View v, ImageView imageView);
    }
}
