package com.application.zomato.bake.prototype.customUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.restwla.app.R;

/**
 * A full-width action button: a clickable "button" row holding the title (title_text_view) and a
 * popout indicator (popout_indicator_view).
 */
public class CallToActionButton extends FrameLayout {

    public CallToActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.call_to_action_button, this, true);
    }

    /**
     * The listener is called with the inner "button" view.
     */
    public void setClickListener(View.OnClickListener listener) {
        findViewById(R.id.button).setOnClickListener(listener);
    }
}
