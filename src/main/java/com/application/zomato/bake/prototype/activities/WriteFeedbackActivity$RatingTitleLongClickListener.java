package com.application.zomato.bake.prototype.activities;

import android.view.View;

/**
 * Second step of the map gesture: a long press on the rating title marks the map as requested.
 */
class WriteFeedbackActivity$RatingTitleLongClickListener implements View.OnLongClickListener {

    final WriteFeedbackActivity activity;

    WriteFeedbackActivity$RatingTitleLongClickListener(final WriteFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.mapRequested = true;
        return false;
    }
}
