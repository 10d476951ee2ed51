/*
 * Shows the user's review from a serialized ReviewDetails, with its rating and text, and puts a
 * delete item in the toolbar menu. Choosing delete opens a confirmation dialog, and only its
 * positive button calls deleteReview. That method posts through PostFeedback with the stored
 * restaurant id. Success shows a toast and closes the screen; failure shows a toast and leaves the
 * screen open.
 */
package com.application.zomato.bake.prototype.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.bake.prototype.data.asynctasks.PostFeedback;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.restwla.app.R;
import com.zomato.zdatakit.restaurantModals.ReviewDetails;

/**
 * The user's own review (extra "extra_myfeedback"). Deleting it, once confirmed, posts the deletion
 * (PostFeedback action 3, which marks the reviews list as changed) and closes the screen.
 */
public class UserReviewActivity extends ZBaseToolBarActivity {

    /**
     * Set once in onCreate from the intent and read again in deleteReview, so the review posted
     * for deletion is the one on screen.
     */
    ReviewDetails review;

    @Override
    protected String getTitleText() {
        return getString(R.string.my_feedback);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_review;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold a ReviewDetails with a nested review, because the two lines below
        // read the rating and the review text.
        review = (ReviewDetails) getIntent().getSerializableExtra("extra_myfeedback");
        ((TextView) findViewById(R.id.user_review_rating)).setText(String.valueOf(review.getRating()));
        ((TextView) findViewById(R.id.user_review_text)).setText(review.getReview().getReviewText());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_review, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete item is handled here. Every other item, the up arrow included, goes to
        // the base class.
        if (item.getItemId() == R.id.menu_delete_feedback) {
            // Nothing is posted until the user confirms. The cancel button has no listener, so it
            // only dismisses the dialog.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.delete_feedback_confirm)
                    .setPositiveButton(R.string.delete_feedback, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteReview();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void deleteReview() {
        // The restaurant id is the one seeded into preferences at startup, or 0 if none is stored.
        // 3 is the action code that goes to PostFeedback.
        new PostFeedback(this, review.getReview(), PreferencesManager.getInt("restaurant_id", 0), 3).post(new ZAsyncCallback() {
            @Override
            public void onSuccess(ZResult result) {
                Toast.makeText(UserReviewActivity.this, R.string.feedback_deleted, Toast.LENGTH_SHORT).show();
                // Finishing only on success keeps the review on screen after a failed delete, so
                // the user can try again.
                finish();
            }

            @Override
            public void onError(ZError error) {
                Toast.makeText(UserReviewActivity.this, R.string.feedback_update_failure, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
