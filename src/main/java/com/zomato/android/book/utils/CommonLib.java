package com.zomato.android.book.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Small helpers shared by the kit's calls.
 */
public class CommonLib {

    /**
     * The body of a successful reply, or null when the server answered with an error status.
     */
    public static InputStream getStream(HttpURLConnection response) throws IOException {
        if (response == null || response.getResponseCode() != 200) {
            return null;
        }
        return response.getInputStream();
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
