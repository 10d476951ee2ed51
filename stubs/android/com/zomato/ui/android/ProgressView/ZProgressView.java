// Stand-in for the UI kit's loading spinner (not served): an indeterminate ProgressBar.
package com.zomato.ui.android.ProgressView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ZProgressView extends ProgressBar {

    public ZProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
