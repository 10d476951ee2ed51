package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.widget.Toast;

import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.restwla.z3bacdf68.R;

/**
 * Handles the post result. Success shows a toast, deletes the saved draft, opens ThankYouActivity
 * and closes the form.
 * Failure only shows a toast and leaves the form open with its text.
 */
class WriteFeedbackActivity$PostCallback implements ZAsyncCallback {

    final WriteFeedbackActivity activity;

    WriteFeedbackActivity$PostCallback(final WriteFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ZResult result) {
        Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.feedback_update_success), Toast.LENGTH_SHORT).show();
        activity.deleteFile("saved_draft");
        Intent intent = new Intent(activity, ThankYouActivity.class);
        activity.startActivity(intent);
        activity.finish();

    }

    @Override
    public void onError(ZError error) {
        Toast.makeText(activity, activity.getResources().getString(R.string.feedback_update_failure), Toast.LENGTH_SHORT).show();
    }


}
