/*
 * Builds the form parameters from the action, the restaurant, the signed-in user and the review,
 * posts them to the feedback endpoint on a thread-pool AsyncTask, and reads review_id from the
 * reply. A failure becomes a ZError carrying the status parsed by GetReviews.statusOf. On success
 * it sets one of GlobalData's feedback flags, then calls onSuccess with the review id as an
 * Integer.
 */
package com.application.zomato.bake.prototype.data.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.network.PostWrapper;
import com.application.zomato.bake.prototype.login.UserManager;
import com.zomato.zdatakit.restaurantModals.Review;
import com.zomato.zdatakit.userModals.User;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts the signed-in user's feedback on a restaurant: action 1 a new review, 2 an edit of the
 * review's id, 3 its deletion. Success answers the review id through onSuccess and marks the
 * reviews list for reloading (updated, or deleted for action 3). Signed out, the server refuses.
 */
public class PostFeedback {

    private Review feedback;
    private int restaurantId;
    private int action;

    public PostFeedback(Context context, Review feedback, int restaurantId, int action) {
        this.feedback = feedback;
        this.restaurantId = restaurantId;
        this.action = action;
    }

    public void post(final ZAsyncCallback callback) {
        final User user = UserManager.getCurrentUser();
        final Map<String, String> params = new LinkedHashMap<>();
        // LinkedHashMap posts the parameters in insertion order. user_id and user_name are left
        // out when no one is signed in.
        params.put("action", String.valueOf(action));
        params.put("res_id", String.valueOf(restaurantId));
        if (user != null) {
            params.put("user_id", String.valueOf(user.getId()));
            params.put("user_name", user.getName());
        }
        // review_id and rating are sent for every action, including a new review.
        params.put("review_id", String.valueOf(feedback.getReviewId()));
        params.put("rating", String.valueOf(feedback.getRating()));
        params.put("review_text", feedback.getReviewText());
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    String body = PostWrapper.postRequest(GlobalData.getInstance().getApiUrl() + "feedback", params);
                    // A reply without an integer review_id counts as a failure.
                    return new JSONObject(body).getInt("review_id");
                } catch (Exception e) {
                    return new ZError(GetReviews.statusOf(e));
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof ZError) {
                    callback.onError((ZError) result);
                    return;
                }
                // Only action 3 sets the deleted flag; any other action, including values other
                // than 1 and 2, sets the updated flag. The flags are set before the callback, so
                // the callback already sees them.
                if (action == 3) {
                    GlobalData.getInstance().setFeedbackDeleted(true);
                } else {
                    GlobalData.getInstance().setFeedbackUpdated(true);
                }
                callback.onSuccess(new ZResult(result));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
