package com.zomato.android.book.init;

import android.app.Activity;
import android.content.Intent;

import com.zomato.android.book.activities.BookingActivity;
import com.zomato.zdatakit.restaurantModals.Restaurant;

/**
 * Entry point of the booking kit: holds the server, the caller's credentials and user that every
 * call reads, and opens the booking screen.
 */
public class BookKitHandler {

    private static BookKitHandler instance;

    private String baseUrl;
    private String accessToken;
    private String clientId;
    private String userId;

    public static synchronized BookKitHandler getInstance() {
        if (instance == null) {
            instance = new BookKitHandler();
        }
        return instance;
    }

    /**
     * @param baseUrl
     *            the booking server, ending with "/"
     */
    public void init(String baseUrl, String accessToken, String clientId) {
        this.baseUrl = baseUrl;
        this.accessToken = accessToken;
        this.clientId = clientId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getClientId() {
        return clientId;
    }

    /** The signed-in user whom the bookings are for; the calls send it. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Opens the booking screen for the restaurant.
     */
    public static void startBooking(Activity activity, Restaurant restaurant) {
        Intent intent = new Intent(activity, BookingActivity.class);
        intent.putExtra(BookingActivity.EXTRA_RES_ID, String.valueOf(restaurant.getId()));
        activity.startActivity(intent);
    }
}
