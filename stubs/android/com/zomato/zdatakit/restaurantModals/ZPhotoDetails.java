// Stand-in for the data kit's ZPhotoDetails (not served): one photo.
package com.zomato.zdatakit.restaurantModals;

import java.io.Serializable;

public class ZPhotoDetails implements Serializable {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
