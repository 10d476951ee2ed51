/*
 * Builds request URLs from the API base URL and the stored restaurant id, runs each request on an
 * AsyncTask and answers on the main thread through ZAsyncCallback. The paging state lives in
 * static fields, so every instance shares it whatever its type, and only fetchPage updates it,
 * when a page arrives. The task field holds only the latest request, and that is the one cancel
 * stops.
 */
package com.application.zomato.bake.prototype.data.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.models.Notification;
import com.application.zomato.bake.prototype.data.network.PostWrapper;
import com.application.zomato.bake.prototype.login.UserManager;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.zomato.zdatakit.userModals.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Notifications of one type, a page at a time: load fetches the first page, loadMore the page after
 * the last one delivered (nothing once the server has no more), reload posts the push setting and
 * answers "success_update" or "failed_update". Pages answer onResult with an ArrayList, failures
 * onError. A new task is made for every request, so the paging position is kept across tasks.
 */
public class GetNotifications {

    private static final int PAGE_SIZE = 10;

    /**
     * Start offset for the next loadMore, and whether the server reported more rows; both are set
     * only in fetchPage's onPostExecute.
     */
    private static int nextStart = 0;
    private static boolean hasMore = false;

    private final Context context;
    private final int type;
    private AsyncTask<Void, Void, Object> task;

    public GetNotifications(Context context, int type) {
        this.context = context.getApplicationContext();
        this.type = type;
    }

    public void load(ZAsyncCallback callback) {
        fetchPage(0, callback);
    }

    public void loadMore(ZAsyncCallback callback) {
        // When nothing more is available, the callback is not called at all.
        if (hasMore) {
            fetchPage(nextStart, callback);
        }
    }

    public void reload(final ZAsyncCallback callback, final int enabled) {
        final String url = GlobalData.getInstance().getApiUrl() + "notifications/push";
        final Map<String, String> params = new LinkedHashMap<>();
        // LinkedHashMap keeps the parameters in this order when they are posted. A missing
        // restaurant_id, or a signed-out user, is sent as 0.
        params.put("res_id", String.valueOf(PreferencesManager.getInt("restaurant_id", 0)));
        params.put("user_id", String.valueOf(userId()));
        params.put("type", String.valueOf(type));
        params.put("enabled", String.valueOf(enabled));
        task = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    JSONObject json = new JSONObject(PostWrapper.postRequest(url, params));
                    // Any answer other than status "success" becomes "failed_update", and so does
                    // unparsable JSON or a network failure.
                    return "success".equals(json.optString("status")) ? "success_update" : "failed_update";
                } catch (Exception e) {
                    return "failed_update";
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                callback.onResult(new ZResult(result));
            }
        };
        task.execute();
    }

    public void cancel() {
        if (task != null) {
            // A cancelled AsyncTask skips onPostExecute, so the callback is not called and the
            // paging state stays as it was.
            task.cancel(true);
        }
    }

    private int userId() {
        User user = UserManager.getCurrentUser();
        return user == null ? 0 : user.getId();
    }

    private void fetchPage(final int start, final ZAsyncCallback callback) {
        final String url = GlobalData.getInstance().getApiUrl() + "notifications?res_id="
                + PreferencesManager.getInt("restaurant_id", 0) + "&type=" + type + "&start=" + start + "&count=" + PAGE_SIZE;
        task = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    JSONObject json = new JSONObject(PostWrapper.getRequest(url));
                    // The page and the server's total travel to the main thread in one array. Any
                    // failure, such as a missing field, yields null.
                    return new Object[]{parse(json.getJSONArray("notifications")), json.getInt("total")};
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result == null) {
                    // A failed page stops further loadMore calls until a load succeeds again.
                    hasMore = false;
                    callback.onError(new ZError(-1));
                    return;
                }
                ArrayList<Notification> page = (ArrayList<Notification>) ((Object[]) result)[0];
                // Example: start 10 with 10 rows and total 25 gives nextStart 20 and hasMore true.
                // The page from 20 with 5 rows gives 25, which is not below 25, so hasMore turns
                // false. An empty page also ends paging, whatever the total.
                nextStart = start + page.size();
                hasMore = page.size() > 0 && nextStart < (Integer) ((Object[]) result)[1];
                callback.onResult(new ZResult(page));
            }
        };
        task.execute();
    }

    private static ArrayList<Notification> parse(JSONArray array) throws Exception {
        ArrayList<Notification> notifications = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject n = array.getJSONObject(i);
            // id is required, so a missing one fails the whole page; the other fields fall back to
            // empty strings or 0.
            notifications.add(new Notification(n.getInt("id"), n.optString("title"), n.optString("message"),
                    n.optString("time"), n.optString("action"), n.optInt("entity_id"), n.optString("url")));
        }
        return notifications;
    }
}
