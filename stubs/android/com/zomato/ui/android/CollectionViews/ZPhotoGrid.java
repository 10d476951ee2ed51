// Stand-in for the UI kit's photo grid (not served): a row of the given photos; a tap reports the photo's index.
package com.zomato.ui.android.CollectionViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zomato.ui.android.imageloading.ZImageLoader;
import com.zomato.zdatakit.interfaces.OnGridPhotoClickListener;

import java.util.ArrayList;

public class ZPhotoGrid extends LinearLayout {

    private boolean editable;
    private OnGridPhotoClickListener listener;

    public ZPhotoGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOnImageClickListener(OnGridPhotoClickListener listener) {
        this.listener = listener;
    }

    public void setPhotos(ArrayList<ZPhotoDisplayable> photos) {
        removeAllViews();
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < photos.size(); i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(0, size, 1f));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhotoClick(index, v);
                    }
                }
            });
            ZImageLoader.loadImage(imageView, null, photos.get(i).getPhotoDetails().getImageUrl());
        }
    }
}
