package com.zomato.android.book.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

/**
 * Small helpers shared by the kit's calls.
 */
public class CommonLib {

    /**
     * The body of a successful reply, or null when the server answered with an error status.
     */
    public static InputStream getStream(HttpResponse response) throws IOException {
        if (response == null || response.getEntity() == null
                || response.getStatusLine().getStatusCode() != 200) {
            return null;
        }
        return response.getEntity().getContent();
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
