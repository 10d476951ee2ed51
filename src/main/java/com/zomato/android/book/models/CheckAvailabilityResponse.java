package com.zomato.android.book.models;

/**
 * Whether a table is free for the asked restaurant, date, time and party size.
 */
public class CheckAvailabilityResponse {

    private boolean available;
    private String message;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
