/*
 * Keeps the chosen outlet id in the shared preferences, reports whether a connected network
 * exists, and crops bitmaps to rounded corners. The outlet helpers depend on PreferencesManager
 * having been initialised.
 */
package com.application.zomato.bake.prototype.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small helpers of the bakery app: the chosen outlet, network state, rounded thumbnails.
 */
public class CommonLib {

    private static final String SELECTED_OUTLET_ID = "selected_outlet_id";

    public static int getSelectedOutletId(Context context) {
        // Returns 0 when no outlet has been saved.
        return PreferencesManager.getInt(SELECTED_OUTLET_ID, 0);
    }

    public static void saveSelectedOutletId(int outletId, Context context) {
        // commit writes synchronously, so the value is stored before this returns.
        PreferencesManager.getPreferences().edit().putInt(SELECTED_OUTLET_ID, outletId).commit();
    }

    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no manager and having no active network both count as unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    public static boolean isOffline(Context context) {
        return isNetworkUnavailable(context);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        // ARGB_8888 keeps an alpha channel, so the cut corners can be transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was drawn; with radius 0 the
        // result is a plain square copy.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
