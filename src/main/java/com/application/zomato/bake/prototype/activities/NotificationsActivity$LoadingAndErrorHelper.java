/*
 * Fades the notifications screen's spinner and error panel in and out depending on whether the
 * activity's notification list is empty. Both views start fully transparent. The activity and its
 * callback call these methods as loads start, succeed or fail.
 */
package com.application.zomato.bake.prototype.activities;

import android.view.View;
import android.widget.TextView;

import com.restwla.app.R;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ProgressView.ZProgressView;

class NotificationsActivity$LoadingAndErrorHelper {
    private View errorView;
    private TextView errorLabel;
    private ZProgressView progressView;
    private IconFont errorIcon;
    final NotificationsActivity activity;

    public NotificationsActivity$LoadingAndErrorHelper(NotificationsActivity activity) {
        this.activity = activity;
        errorView = activity.findViewById(R.id.notifications_error_house);
        errorLabel = ((TextView) activity.findViewById(R.id.notifications_error_label));
        progressView = (ZProgressView) activity.findViewById(R.id.notifications_progress_view);
        errorIcon = (IconFont) activity.findViewById(R.id.notifications_error_icon);
        errorView.setAlpha(0);
        progressView.setAlpha(0);
    }

    /**
     * Does nothing while the list is empty, so an error or empty-state message stays up.
     */
    public void hideStatus() {
        if (activity.notifications.size() > 0) {
            errorView.animate().alpha(0).setDuration(70).start();
            progressView.animate().alpha(0).setDuration(70).start();
        }
    }

    public void showLoading() {
        // The spinner starts fading in only after a 300 ms delay, while the error panel fades out
        // at once.
        progressView.animate().alpha(1).setStartDelay(300).setDuration(300).start();
        errorView.animate().alpha(0).setDuration(200).start();
    }

    /**
     * Always fades the spinner out, but shows the message only when no notifications are listed,
     * so a failed later load keeps the list in view.
     */
    public void showError(String errorString) {
        progressView.animate().alpha(0).setDuration(70).start();
        if (activity.notifications.size() <= 0) {
            errorIcon.setVisibility(View.VISIBLE);
            errorLabel.setText(errorString);
            errorView.animate().alpha(1).setDuration(300).start();
        }
    }

    public void checkEmptyState() {
        if (activity.notifications.size() == 0) {
            showError(activity.getString(R.string.emptycases_no_notifications));
        }
    }
}
