package com.library.zomato.ordering.listeners;

/**
 * Told how the zone lookup for the user's location ended.
 */
public interface ZomatoLocationCallback {

    void onLocationIdentified();

    void onLocationNotIdentified();

    void onNetworkError();
}
