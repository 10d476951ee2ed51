/*
 * Lazily created singleton that holds the API base URL, the current restaurant, one running
 * restaurant load with the listeners waiting for it, and two feedback flags. init resets all of
 * this and starts a load. loadRestaurant either answers from the cached restaurant, or queues the
 * listener and starts a LoadRestaurant task when none is running. onLoaded answers the queue when
 * that task finishes, and it spots stale tasks by comparing them with loadTask.
 */
package com.application.zomato.bake.prototype.data.common;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.bake.prototype.activities.HomeActivityCommon;
import com.application.zomato.bake.prototype.data.network.PostWrapper;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.zomato.zdatakit.restaurantModals.Restaurant;
import com.zomato.zdatakit.restaurantModals.ZEvent;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;
import com.zomato.zdatakit.restaurantModals.ZPromo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * App-wide state: the bakery server's address, the restaurant (id = preference restaurant_id),
 * loaded from the server when the app starts, and the flags telling the reviews list to reload.
 */
public class GlobalData {

    private static GlobalData instance;

    private String apiUrl;
    private Restaurant restaurant;
    /**
     * The load in progress, or null; at most one runs at a time.
     */
    private LoadRestaurant loadTask;
    /**
     * Listeners waiting for loadTask; onLoaded answers them and removes them together.
     */
    private ArrayList<QueryRestaurantListener> waiting = new ArrayList<>();
    private boolean feedbackUpdated = false;
    private boolean feedbackDeleted = false;

    public interface QueryRestaurantListener {
        void onRestaurantLoadedById(Restaurant restaurant);

        void onRestaurantLoadedByName(Restaurant restaurant);
    }

    /**
     * Only creation is synchronized; the other members use no locking.
     */
    public static synchronized GlobalData getInstance() {
        if (instance == null) {
            instance = new GlobalData();
        }
        return instance;
    }

    /** Called once at app start: keeps the server address and starts loading the restaurant. */
    public void init(Context context, String apiUrl) {
        this.apiUrl = apiUrl;
        restaurant = null;
        // Dropping loadTask makes onLoaded ignore a load started before init, and the load below
        // starts fresh.
        loadTask = null;
        waiting.clear();
        feedbackUpdated = false;
        feedbackDeleted = false;
        loadRestaurant(null);
    }

    /** Base URL of the bakery server, ending in a slash. */
    public String getApiUrl() {
        return apiUrl;
    }

    public Class getHomeActivityClass() {
        return HomeActivityCommon.class;
    }

    /** Answers at once with the restaurant loaded so far (null while it is not loaded). */
    public void queryRestaurant(QueryRestaurantListener listener) {
        // Starts no load, so the listener may get null, or a restaurant whose id differs from the
        // stored preference.
        listener.onRestaurantLoadedById(restaurant);
    }

    /**
     * Answers with the restaurant, at once when it is loaded, otherwise once the server has
     * answered (with null if it failed). A null listener only starts the load.
     */
    public void loadRestaurant(QueryRestaurantListener listener) {
        // The cache is used only while its id still matches the stored restaurant_id; otherwise a
        // new load is needed.
        if (restaurant != null && restaurant.getId() == PreferencesManager.getInt("restaurant_id", 0)) {
            if (listener != null) {
                listener.onRestaurantLoadedById(restaurant);
            }
            return;
        }
        if (listener != null) {
            waiting.add(listener);
        }
        // While a load is running, a new listener only joins the queue, even if the stored id
        // changed after that load began.
        if (loadTask == null) {
            loadTask = new LoadRestaurant(PreferencesManager.getInt("restaurant_id", 0));
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public boolean isFeedbackUpdated() {
        return feedbackUpdated;
    }

    public void setFeedbackUpdated(boolean feedbackUpdated) {
        this.feedbackUpdated = feedbackUpdated;
    }

    public boolean isFeedbackDeleted() {
        return feedbackDeleted;
    }

    public void setFeedbackDeleted(boolean feedbackDeleted) {
        this.feedbackDeleted = feedbackDeleted;
    }

    private void onLoaded(LoadRestaurant task, Restaurant loaded) {
        // A task made stale by init is ignored.
        if (task != loadTask) {
            return;
        }
        loadTask = null;
        // A failed load keeps any earlier restaurant, but the listeners still receive null.
        if (loaded != null) {
            restaurant = loaded;
        }
        // The queue is copied and cleared before the answers go out, so a listener that calls
        // loadRestaurant again is queued for the next load instead of being answered in this loop.
        ArrayList<QueryRestaurantListener> listeners = new ArrayList<>(waiting);
        waiting.clear();
        for (QueryRestaurantListener listener : listeners) {
            listener.onRestaurantLoadedById(loaded);
        }
    }

    static Restaurant parseRestaurant(JSONObject json) throws Exception {
        Restaurant restaurant = new Restaurant();
        restaurant.setId(json.getInt("id"));
        restaurant.setName(json.optString("name"));
        // Only the value 1 turns table booking on. Missing events, promos or photos arrays give
        // empty lists, while a missing id on the restaurant, an event or a promo throws and fails
        // the load.
        restaurant.setTableBooking(json.optInt("has_table_booking") == 1);
        ArrayList<ZEvent> events = new ArrayList<>();
        JSONArray eventsJson = json.optJSONArray("events");
        for (int i = 0; eventsJson != null && i < eventsJson.length(); i++) {
            JSONObject e = eventsJson.getJSONObject(i);
            ZEvent event = new ZEvent();
            event.setId(e.getInt("id"));
            event.setTitle(e.optString("title"));
            event.setDescription(e.optString("description"));
            event.setDate(e.optString("date"));
            event.setTime(e.optString("time"));
            event.setLink(e.optString("link"));
            ArrayList<ZPhotoDetails> photos = new ArrayList<>();
            JSONArray photosJson = e.optJSONArray("photos");
            for (int j = 0; photosJson != null && j < photosJson.length(); j++) {
                ZPhotoDetails photo = new ZPhotoDetails();
                // Event photos are plain URL strings, not objects.
                photo.setImageUrl(photosJson.getString(j));
                photos.add(photo);
            }
            event.setPhotos(photos);
            events.add(event);
        }
        restaurant.setEvents(events);
        ArrayList<ZPromo> promos = new ArrayList<>();
        JSONArray promosJson = json.optJSONArray("promos");
        for (int i = 0; promosJson != null && i < promosJson.length(); i++) {
            JSONObject p = promosJson.getJSONObject(i);
            ZPromo promo = new ZPromo();
            promo.setId(p.getInt("id"));
            promo.setDescription(p.optString("description"));
            promos.add(promo);
        }
        restaurant.setPromos(promos);
        return restaurant;
    }

    private class LoadRestaurant extends AsyncTask<Void, Void, Restaurant> {

        private final int restaurantId;

        LoadRestaurant(int restaurantId) {
            this.restaurantId = restaurantId;
        }

        @Override
        protected Restaurant doInBackground(Void... params) {
            try {
                // Any network or parse failure returns null, which onLoaded passes on to the
                // listeners.
                String body = PostWrapper.getRequest(apiUrl + "restaurant?res_id=" + restaurantId);
                return parseRestaurant(new JSONObject(body).getJSONObject("restaurant"));
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Restaurant loaded) {
            onLoaded(this, loaded);
        }
    }
}
