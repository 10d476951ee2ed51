/*
 * Requests the outlets for the stored restaurant id on an AsyncTask, parses the JSON into
 * countries that each hold their outlets, and hands the result to onResult on the main thread.
 * Success and failure both arrive through onResult, so callers tell them apart by the data's type:
 * an OutletResponse, or a String[] holding one message.
 */
package com.application.zomato.bake.prototype.data.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.models.outlet.Country;
import com.application.zomato.bake.prototype.data.models.outlet.Outlet;
import com.application.zomato.bake.prototype.data.models.outlet.OutletResponse;
import com.application.zomato.bake.prototype.data.network.PostWrapper;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.restwla.app.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the restaurant's outlets grouped by country. Answers onResult with an OutletResponse, or
 * with a String[] of messages when the load failed.
 */
public class GetOutlets {

    private final Context context;

    public GetOutlets(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(final ZAsyncCallback callback) {
        final String url = GlobalData.getInstance().getApiUrl() + "outlets?res_id="
                + PreferencesManager.getInt("restaurant_id", 0);
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return parse(new JSONObject(PostWrapper.getRequest(url)));
                } catch (Exception e) {
                    // Any failure, from the network or from parsing, yields the no-internet text
                    // when the device is offline and the generic error otherwise.
                    return new String[]{context.getString(CommonLib.isOffline(context)
                            ? R.string.emptycases_no_internet : R.string.error_generic)};
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                callback.onResult(new ZResult(result));
            }
        }.execute();
    }

    /**
     * Countries and outlets keep the order of the JSON arrays. A country's name and an outlet's id
     * and name are required, so one missing value fails the whole load; a missing address becomes
     * an empty string.
     */
    private static OutletResponse parse(JSONObject json) throws Exception {
        OutletResponse response = new OutletResponse();
        JSONArray countries = json.getJSONArray("countries");
        for (int i = 0; i < countries.length(); i++) {
            JSONObject c = countries.getJSONObject(i);
            Country country = new Country(c.getString("name"));
            JSONArray outlets = c.getJSONArray("outlets");
            for (int j = 0; j < outlets.length(); j++) {
                JSONObject o = outlets.getJSONObject(j);
                country.getOutlets().add(new Outlet(o.getInt("id"), o.getString("name"), o.optString("address")));
            }
            response.getCountries().add(country);
        }
        return response;
    }
}
