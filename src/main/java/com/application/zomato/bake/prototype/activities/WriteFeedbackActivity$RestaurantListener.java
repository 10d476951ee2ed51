/*
 * Receives the restaurant that GlobalData resolves, by id or by name, and stores it in the
 * feedback screen's restaurant field. Both callbacks do the same thing, and a later callback
 * overwrites an earlier one.
 */
package com.application.zomato.bake.prototype.activities;

import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.zomato.zdatakit.restaurantModals.Restaurant;

/**
 * Keeps the restaurant the feedback is posted for once GlobalData has it.
 */
class WriteFeedbackActivity$RestaurantListener implements GlobalData.QueryRestaurantListener {

    final WriteFeedbackActivity activity;

    WriteFeedbackActivity$RestaurantListener(final WriteFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRestaurantLoadedById(Restaurant restaurant) {
        activity.restaurant = restaurant;
    }

    @Override
    public void onRestaurantLoadedByName(Restaurant restaurant) {
        activity.restaurant = restaurant;
    }
}
