package com.application.zomato.bake.prototype.dependency;

import android.app.Activity;

import com.application.zomato.bake.prototype.activities.WriteFeedbackActivity;

/**
 * Makes the component of one activity. The feedback form reads nothing it could hand over (the
 * bakery PostWrapper is used through its static calls), so injecting leaves the form as it is.
 */
public class ActivityComponent$Initializer {

    public static ActivityComponent init(final Activity activity) {
        return new ActivityComponent() {
            @Override
            public void inject(WriteFeedbackActivity target) {
            }
        };
    }
}
