/*
 * Parses the ordering API's JSON address reply. The stream is read fully into a UTF-8 string and
 * turned into a JSONObject, and the method returns either a failure triple or a triple of res_id,
 * UserAddress and message.
 */
package com.library.zomato.ordering.api;

import android.content.SharedPreferences;

import com.library.zomato.ordering.data.UserAddress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ordering API's JSON replies.
 */
public class JsonParser {

    /**
     * The store reply for an address: {res_id, the stored address, message}. A reply without
     * "success" gives {0, null, the server's message}.
     */
    public static Object[] getUserAddress(InputStream in, SharedPreferences prefs)
            throws IOException, JSONException {
        JSONObject json = new JSONObject(read(in));
        // Null, not empty, when the reply has no message.
        String message = json.optString("message", null);
        // A missing status reads as empty and so counts as failure; the match ignores case, so
        // SUCCESS passes.
        if (!"success".equalsIgnoreCase(json.optString("status"))) {
            return new Object[] { Integer.valueOf(0), null, message };
        }
        JSONObject jsonAddress = json.getJSONObject("address");
        UserAddress address = new UserAddress();
        // getInt throws when id is missing, while the optional fields fall back to empty or 0.
        address.setId(jsonAddress.getInt("id"));
        address.setAddressText(jsonAddress.optString("address"));
        address.setDeliverySubzoneId(jsonAddress.optInt("delivery_subzone_id"));
        address.setDeliverySubzoneName(jsonAddress.optString("delivery_subzone_name"));
        // Set to true for every address read from a successful reply.
        address.setRestaurantDelivers(true);
        return new Object[] { Integer.valueOf(json.getInt("res_id")), address, message };
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
