/*
 * Robolectric tests of ReviewsActivity's paged review list and its add-feedback button. The first
 * test makes one next-page request fail, then restores the API url. It checks that scrolling
 * resumes paging to the end with no duplicate reviews, and that a reload on resume after a
 * feedback update gives the same count. The second test posts a review as a fresh user and checks
 * that it leads the list and turns the button into edit. It then deletes the review from
 * UserReviewActivity and checks that the list reloads without it.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.application.zomato.bake.prototype.data.asynctasks.GetReviews;
import com.application.zomato.bake.prototype.data.asynctasks.PostFeedback;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.login.UserManager;
import com.restwla.app.R;
import com.zomato.zdatakit.restaurantModals.Review;
import com.zomato.zdatakit.restaurantModals.ReviewDetails;
import com.zomato.zdatakit.userModals.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class ReviewsActivityTest {

    /**
     * Clicks the button inside the add_feedback_button layout and returns the short class name of
     * the started activity. Callers check it with endsWith.
     */
    static String clickAddFeedback(ReviewsActivity a) {
        a.findViewById(R.id.add_feedback_button).findViewById(R.id.button).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** Scrolls to the end of the list until the server has no more pages. */
    static void pageToEnd(ReviewsActivity a) {
        // Waits for the first full page before the loop starts asking for more.
        Wait.until(() -> a.reviews.size() == GetReviews.PAGE_SIZE);
        while (a.reviewsTask.canLoadMore()) {
            int shown = a.reviews.size();
            // Scrolling to the index just past the last item asks for the next page. The wait
            // needs the list to grow, so each round adds at least one review.
            a.recyclerView.scrollToPosition(shown);
            Wait.until(() -> a.reviews.size() > shown);
        }
    }

    @Test
    public void reviewsFillAndLoadFurtherPagesOnScrollAfterAFailedPageAndAgainAfterReload() {
        ActivityController<ReviewsActivity> controller = Robolectric.buildActivity(ReviewsActivity.class).setup();
        ReviewsActivity a = controller.get();
        // a next page that fails (no server) is asked for again on a later scroll
        Wait.until(() -> a.reviews.size() == GetReviews.PAGE_SIZE);
        String api = GlobalData.getInstance().getApiUrl();
        // The saved url is restored with init right after the toast, so only this one page request
        // goes to the unreachable address.
        GlobalData.getInstance().init(a.getApplication(), "http://127.0.0.1:1/");
        // Clearing earlier toasts means the wait below can only be satisfied by the toast from the
        // failed page.
        ShadowToast.reset();
        a.recyclerView.scrollToPosition(GetReviews.PAGE_SIZE);
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        GlobalData.getInstance().init(a.getApplication(), api);
        a.recyclerView.scrollToPosition(0);
        pageToEnd(a);
        int all = a.reviews.size();
        // More than two full pages means the page that failed was fetched again later.
        assertTrue(all > 2 * GetReviews.PAGE_SIZE);
        HashSet<Integer> ids = new HashSet<>();
        for (ReviewDetails r : a.reviews) {
            ids.add(r.getReview().getReviewId());
        }
        // Every review id is distinct, so the retried page was not added twice.
        assertEquals(all, ids.size());
        // Without a signed-in user here, the button leads to LoginActivity.
        assertTrue(clickAddFeedback(a).endsWith(".LoginActivity"));

        // coming back after a review was written reloads the list, which pages to the end again
        GlobalData.getInstance().setFeedbackUpdated(true);
        // With the feedback-updated flag set, pausing and resuming reloads the list from the
        // start, and pageToEnd then waits for a first page again.
        controller.pause().resume();
        pageToEnd(a);
        assertEquals(all, a.reviews.size());
    }

    @Test
    public void ownFirstReviewIsEditedAndItsDeletionReloadsOnResume() {
        User user = new User();
        // A user id from the clock in the range 900000 to 989999, so reruns against the same
        // server are unlikely to reuse one. For example, nanoTime 1000012345 gives 1000012345 %
        // 90000 = 22345, so the id is 922345.
        user.setId(900000 + (int) (System.nanoTime() % 90000));
        user.setName("Owner");
        UserManager.setCurrentUser(user);
        Review review = new Review();
        review.setRating(4);
        review.setReviewText("Mine");
        boolean[] posted = {false};
        // Posts the review directly through PostFeedback, without any screen; the wait below
        // blocks until its success callback runs.
        new PostFeedback(null, review, 1, 1).post(new ZAsyncCallback() {
            @Override
            public void onSuccess(ZResult result) {
                posted[0] = true;
            }
        });
        Wait.until(() -> posted[0]);

        ActivityController<ReviewsActivity> controller = Robolectric.buildActivity(ReviewsActivity.class).setup();
        ReviewsActivity a = controller.get();
        Wait.until(() -> a.reviews.size() > 0);
        // The signed-in user's own review comes first, and the title changes to the edit-feedback
        // text.
        assertEquals(user.getId(), a.reviews.get(0).getUser().getId());
        assertEquals(a.getString(R.string.edit_feedback), a.titleTextView.getText().toString());
        // The same button now opens the editor with from_edit set and the review attached.
        a.findViewById(R.id.add_feedback_button).findViewById(R.id.button).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("from_edit", false));
        assertTrue(edit.hasExtra("review"));

        // Clicking the item at adapter position 1 starts a screen, which is then built from that
        // intent as UserReviewActivity.
        a.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        UserReviewActivity mine = Robolectric.buildActivity(UserReviewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        shadowOf(mine).clickMenuItem(R.id.menu_delete_feedback);
        // Confirming the delete dialog removes the review; the wait below holds until that screen
        // finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(mine::isFinishing);

        // Resuming after the deletion reloads the list. The first review now belongs to someone
        // else, the title returns to give feedback, and the button leads to WriteFeedbackActivity.
        controller.pause().resume();
        Wait.until(() -> a.reviews.size() > 0);
        assertNotEquals(user.getId(), a.reviews.get(0).getUser().getId());
        assertEquals(a.getString(R.string.give_feedback), a.titleTextView.getText().toString());
        assertTrue(clickAddFeedback(a).endsWith(".WriteFeedbackActivity"));
    }
}
