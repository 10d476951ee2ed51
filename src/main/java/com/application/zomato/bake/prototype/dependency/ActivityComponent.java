package com.application.zomato.bake.prototype.dependency;

import com.application.zomato.bake.prototype.activities.WriteFeedbackActivity;

/**
 * The objects one activity shares with the views and tasks it creates (made by
 * ActivityComponent$Initializer.init).
 */
public interface ActivityComponent {

    void inject(WriteFeedbackActivity activity);
}
