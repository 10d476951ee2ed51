// Stand-in for the UI kit's animation helpers (not served): fades a view in.
package com.zomato.ui.android.animations;

import android.view.View;

public class AnimationUtil {

    /** Makes the view visible, fading it in from transparent when animate is true. */
    public static void animateIn(View view, boolean animate) {
        view.setVisibility(View.VISIBLE);
        if (animate) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(300).start();
        } else {
            view.setAlpha(1f);
        }
    }
}
