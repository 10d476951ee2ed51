package com.application.zomato.bake.prototype.data.asynctasks;

/**
 * Answer of the bakery's background tasks. GetOutlets and GetNotifications answer through onResult,
 * GetReviews and PostFeedback through onSuccess; each caller overrides only what its task calls.
 */
public interface ZAsyncCallback {

    default void onResult(ZResult result) {
    }

    default void onSuccess(ZResult result) {
    }

    default void onError(ZError error) {
    }
}
