// Stand-in for the data kit's Review (not served): a review (text and rating).
package com.zomato.zdatakit.restaurantModals;

import java.io.Serializable;

public class Review implements Serializable {

    private int reviewId;
    private String reviewText;
    private double rating;

    public int getReviewId() {
        return reviewId;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    public String getReviewText() {
        return reviewText;
    }

    public void setReviewText(String reviewText) {
        this.reviewText = reviewText;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }
}
