// Stand-in for the UI kit's photo grid item (not served): a photo with a caption.
package com.zomato.ui.android.CollectionViews;

import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;

public class ZPhotoDisplayable {

    private ZPhotoDetails photoDetails;
    private String caption;

    public ZPhotoDisplayable(ZPhotoDetails photoDetails, String caption) {
        this.photoDetails = photoDetails;
        this.caption = caption;
    }

    public ZPhotoDetails getPhotoDetails() {
        return photoDetails;
    }
}
