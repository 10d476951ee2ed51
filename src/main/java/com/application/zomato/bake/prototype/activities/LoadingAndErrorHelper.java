/*
 * Drives the outlet picker's error panel, progress spinner and retry button by fading their alpha
 * instead of changing visibility, so each view stays in the layout and retry is turned on and off
 * with setClickable. SelectOutletActivity builds it after inflating its layout. The helper reads
 * that activity's countries list and firstRun flag to choose between the full error panel and a
 * toast. Retry calls back into activity.loadOutlets, which starts with showLoading.
 */
package com.application.zomato.bake.prototype.activities;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.restwla.app.R;
import com.zomato.ui.android.ProgressView.ZProgressView;

class LoadingAndErrorHelper {

    private TextView errorLabel;
    private View errorHouse;
    private View retryView;
    private ZProgressView progressView;

    final SelectOutletActivity activity;

    public LoadingAndErrorHelper(SelectOutletActivity activity) {
        this.activity = activity;
        errorHouse = activity.findViewById(R.id.outlets_error_house);
        errorLabel = (TextView) activity.findViewById(R.id.outlets_error_label);
        progressView = (ZProgressView) activity.findViewById(R.id.outlets_progress_view);
        retryView = activity.findViewById(R.id.select_outlet_retry);
        // Retry reloads through the activity; because the button is only made clickable while the
        // error panel is shown, taps on the invisible button do nothing.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.loadOutlets();
            }
        });

        // All three start hidden: both views are transparent but still laid out, and retry cannot
        // be tapped.
        errorHouse.setAlpha(0);
        progressView.setAlpha(0);
        retryView.setClickable(false);
    }

    public void hideErrorAndProgress() {
        // Fades out only when at least one country is listed; with an empty list the current error
        // or progress state stays on screen.
        if (activity.countries.size() > 0) {
            errorHouse.animate().alpha(0).setDuration(70).start();
            progressView.animate().alpha(0).setDuration(70).start();
            retryView.setClickable(false);
        }
    }

    public void showLoading() {
        // On first run the spinner is never faded in and only a shown error is cleared; later runs
        // fade the spinner in after a 300 ms delay over 300 ms.
        if (activity.firstRun) {
            errorHouse.animate().alpha(0).setDuration(70).start();
            retryView.setClickable(false);
        } else {
            progressView.animate().alpha(1).setStartDelay(300).setDuration(300).start();
            errorHouse.animate().alpha(0).setDuration(70).start();
            retryView.setClickable(false);
        }
    }

    public void showError(String message) {
        // The spinner is faded out on both paths.
        progressView.animate().alpha(0).setDuration(70).start();
        // With outlets already listed, only a toast is shown
        if (activity.countries.size() > 0) {
            Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_LONG).show();
            retryView.setClickable(false);
        } else {
            errorLabel.setText(message);
            errorHouse.animate().alpha(1).setDuration(300).start();
            retryView.setClickable(true);
        }
    }

    public void showErrorIfEmpty() {
        // With countries already listed this does nothing, so a later failure never replaces
        // visible outlets with the generic message.
        if (activity.countries.size() == 0) {
            showError(activity.getString(R.string.error_generic));
        }
    }
}
