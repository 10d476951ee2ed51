/*
 * Holds the three text fields CancelBookingParser copies out of a cancellation reply: booking id,
 * status and message. Each stays null when the reply has no element for it.
 */
package com.zomato.android.book.models;

/**
 * The server's answer to a cancellation.
 */
public class CancelBookingResponse {

    private String bookingId;
    private String status;
    private String message;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
