package com.application.zomato.bake.prototype.data.custom;

import java.io.Serializable;

/**
 * Feedback left unsent: its text and the rating bar's value, written to the draft file.
 */
public class ReviewDraft implements Serializable {

    private String text;
    private float rating;

    public ReviewDraft(String text, float rating) {
        this.text = text;
        this.rating = rating;
    }

    public String getText() {
        return text;
    }

    public float getRating() {
        return rating;
    }
}
