// Stand-in for the UI kit's view styling helpers (not served): colour backgrounds and touch ripples.
package com.zomato.ui.android.Utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

public class ViewUtils {

    /** Plain colour background (the colour's alpha is kept, so 0xFFFFFF is transparent). */
    public static void applyBackground(View view, int color, Context context) {
        view.setBackground(new ColorDrawable(color));
    }

    /** Opaque colour background with a darker touch ripple. */
    public static void applyBackgroundColor(View view, int color, Context context) {
        view.setBackground(ripple(darker(color), new ColorDrawable(color)));
    }

    /** Touch ripple of the given colour over the view's current background. */
    public static void applyRipple(View view, int color, Context context) {
        view.setBackground(ripple(color, view.getBackground()));
    }

    private static Drawable ripple(int color, Drawable content) {
        return new RippleDrawable(ColorStateList.valueOf(Color.argb(96, Color.red(color), Color.green(color), Color.blue(color))),
                content, content == null ? new ColorDrawable(Color.WHITE) : null);
    }

    private static int darker(int color) {
        return Color.rgb(Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4);
    }
}
