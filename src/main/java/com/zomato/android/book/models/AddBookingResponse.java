/*
 * Holds, as plain strings, the booking the server returns after an add or modify, filled through
 * the setters and read through the getters. BookingActivity shows partySize, date, time and
 * bookingId from it. The bookingId is what CancelBooking and ModifyBooking take to name the
 * booking.
 */
package com.zomato.android.book.models;

/**
 * A booking as the server holds it after it was added or modified.
 */
public class AddBookingResponse {

    /**
     * Keep this value: it is what a later cancel or modify call uses to name this booking.
     */
    private String bookingId;
    private String status;
    private String date;
    private String time;
    private String partySize;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPartySize() {
        return partySize;
    }

    public void setPartySize(String partySize) {
        this.partySize = partySize;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
