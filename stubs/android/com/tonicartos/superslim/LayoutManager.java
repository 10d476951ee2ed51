// Stand-in for the superslim sectioned layout manager (not served): a plain vertical LinearLayoutManager.
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context);
    }
}
