// Stand-in for the data kit's ReviewDetails (not served): a listed review with its author.
package com.zomato.zdatakit.restaurantModals;

import com.zomato.zdatakit.userModals.User;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewDetails implements Serializable {

    private Review review;
    private double rating;
    private User user;
    private ArrayList<ZPhotoDetails> photos = new ArrayList<>();

    public Review getReview() {
        return review;
    }

    public void setReview(Review review) {
        this.review = review;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<ZPhotoDetails> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<ZPhotoDetails> photos) {
        this.photos = photos;
    }
}
