/*
 * Requests pages of PAGE_SIZE reviews for one restaurant and type, and adds the signed-in user's
 * id to the query when there is one. It answers through onSuccess or onError on the main thread.
 * nextStart and hasMore belong to the instance and change only when a page arrives. load resets
 * the offset to 0 first, while loadNextPage continues from the last delivered page. Tasks run on
 * the thread-pool executor, so they can run alongside other background work.
 */
package com.application.zomato.bake.prototype.data.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.network.PostWrapper;
import com.application.zomato.bake.prototype.login.UserManager;
import com.zomato.zdatakit.restaurantModals.Review;
import com.zomato.zdatakit.restaurantModals.ReviewDetails;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;
import com.zomato.zdatakit.userModals.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads a restaurant's reviews of one type in pages; each page answers an ArrayList of
 * ReviewDetails through onSuccess. The signed-in user's own review comes first.
 */
public class GetReviews {

    public static final int PAGE_SIZE = 10;

    private int restaurantId;
    private String type;
    private int nextStart = 0;
    private boolean hasMore = false;
    private AsyncTask<Void, Void, Object> task;

    public GetReviews(Context context, int restaurantId, String type) {
        this.restaurantId = restaurantId;
        this.type = type;
    }

    public void load(ZAsyncCallback callback) {
        load(callback, false);
    }

    /** Every load asks the server from the first page, so a refresh is a load. */
    public void load(ZAsyncCallback callback, boolean refresh) {
        // Resetting before fetch makes the request start at 0; the refresh flag is not read.
        nextStart = 0;
        fetch(callback);
    }

    public void loadNextPage(ZAsyncCallback callback) {
        // Fetches from nextStart whether or not hasMore is set; canLoadMore is what reports the
        // flag.
        fetch(callback);
    }

    public boolean canLoadMore() {
        return hasMore;
    }

    /** A cancelled load answers nothing. */
    public void cancel() {
        if (task != null) {
            task.cancel(true);
        }
    }

    private void fetch(final ZAsyncCallback callback) {
        // The offset is captured now, so the next offset is computed from the page actually
        // requested, even if load resets nextStart in the meantime.
        final int start = nextStart;
        User user = UserManager.getCurrentUser();
        final String url = GlobalData.getInstance().getApiUrl() + "reviews?res_id=" + restaurantId + "&type=" + type
                + "&start=" + start + "&count=" + PAGE_SIZE + (user == null ? "" : "&user_id=" + user.getId());
        task = new AsyncTask<Void, Void, Object>() {
            // Carries has_more from the background thread to onPostExecute, which runs after
            // doInBackground.
            boolean more;

            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    JSONObject json = new JSONObject(PostWrapper.getRequest(url));
                    more = json.getBoolean("has_more");
                    return parse(json.getJSONArray("reviews"));
                } catch (Exception e) {
                    return new ZError(statusOf(e));
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // On failure hasMore and nextStart are left as they were, so the same page can be
                // requested again.
                if (result instanceof ZError) {
                    callback.onError((ZError) result);
                    return;
                }
                ArrayList<ReviewDetails> page = (ArrayList<ReviewDetails>) result;
                hasMore = more;
                // Example: a page from start 10 holding 10 reviews sets nextStart to 20.
                nextStart = start + page.size();
                callback.onSuccess(new ZResult(page));
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    static ArrayList<ReviewDetails> parse(JSONArray array) throws Exception {
        ArrayList<ReviewDetails> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each element wraps its data in a "review" object. The id, rating, text, user and
            // photos array are all required, so one missing field fails the whole page.
            JSONObject r = array.getJSONObject(i).getJSONObject("review");
            Review review = new Review();
            review.setReviewId(r.getInt("id"));
            review.setRating(r.getDouble("rating"));
            review.setReviewText(r.getString("review_text"));
            User user = new User();
            user.setId(r.getJSONObject("user").getInt("id"));
            user.setName(r.getJSONObject("user").getString("name"));
            ArrayList<ZPhotoDetails> photos = new ArrayList<>();
            JSONArray photosJson = r.getJSONArray("photos");
            for (int j = 0; j < photosJson.length(); j++) {
                ZPhotoDetails photo = new ZPhotoDetails();
                photo.setImageUrl(photosJson.getJSONObject(j).getString("url"));
                photos.add(photo);
            }
            ReviewDetails details = new ReviewDetails();
            details.setReview(review);
            details.setRating(review.getRating());
            details.setUser(user);
            details.setPhotos(photos);
            list.add(details);
        }
        return list;
    }

    /** The HTTP status that PostWrapper's failure message starts with, or -1. */
    static int statusOf(Exception e) {
        try {
            // Example: a message "404 Not Found" gives 404. A null message becomes the text "null"
            // and, like any first word that is not a number, gives -1.
            return Integer.parseInt(String.valueOf(e.getMessage()).split(" ")[0]);
        } catch (NumberFormatException notStatus) {
            return -1;
        }
    }
}
