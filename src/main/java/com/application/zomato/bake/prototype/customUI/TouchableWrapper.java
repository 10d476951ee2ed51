package com.application.zomato.bake.prototype.customUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that records whether a finger is on it: touched from a down event until the finger
 * leaves (up or cancel).
 */
public class TouchableWrapper extends FrameLayout {

    public boolean touched = false;

    public TouchableWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
