package com.zomato.android.book.asyncs;

/**
 * Receives the outcome of a booking kit call on the main thread.
 */
public interface BookingCallback {

    /**
     * @param response
     *            the parsed reply: CheckAvailabilityResponse, AddBookingResponse (add and modify),
     *            CancelBookingResponse or ConfigResponse
     */
    void onSuccess(Object response);

    /**
     * No base URL, a network or server error, or a reply that could not be read.
     */
    void onFailure();
}
