/*
 * Carries a photo's image URL between screens as a Parcelable. The constructor taking a
 * ZPhotoDetails copies the URL, writeToParcel writes it, and CREATOR rebuilds the object from the
 * parcel.
 */
package com.application.zomato.bake.prototype.data.custom;

import android.os.Parcel;
import android.os.Parcelable;

import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;

/**
 * A photo passed to the full-screen viewer in an intent.
 */
public class ZPhotoDetailParcelable implements Parcelable {

    private String imageUrl;

    public ZPhotoDetailParcelable(ZPhotoDetails photo) {
        imageUrl = photo.getImageUrl();
    }

    protected ZPhotoDetailParcelable(Parcel in) {
        // Reads the one string that writeToParcel writes, so the two must change together.
        imageUrl = in.readString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<ZPhotoDetailParcelable> CREATOR = new Creator<ZPhotoDetailParcelable>() {
        @Override
        public ZPhotoDetailParcelable createFromParcel(Parcel in) {
            return new ZPhotoDetailParcelable(in);
        }

        @Override
        public ZPhotoDetailParcelable[] newArray(int size) {
            return new ZPhotoDetailParcelable[size];
        }
    };
}
