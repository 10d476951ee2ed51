// Stand-in for the UI kit's text view (not served): a plain TextView.
package com.zomato.ui.android.TextViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ZTextView extends TextView {

    public ZTextView(Context context) {
        super(context);
    }

    public ZTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
