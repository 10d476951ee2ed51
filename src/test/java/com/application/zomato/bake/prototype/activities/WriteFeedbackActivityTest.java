/*
 * Tests the review form end to end against a local server: a short text is held back, a valid post
 * opens the thank-you screen, and the saved review is read back and then edited. They also cover
 * failure toasts, a draft kept on back, and long presses on three labels. `setUp` installs a fresh
 * current user with a time-derived id, so `mine` reads back this user's reviews and not those left
 * by other runs. `open` waits until the form has loaded its restaurant before a test touches it.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.application.zomato.bake.prototype.data.network.PostWrapper;
import com.application.zomato.bake.prototype.login.UserManager;
import com.restwla.app.R;
import com.zomato.zdatakit.restaurantModals.Review;
import com.zomato.zdatakit.restaurantModals.ReviewDetails;
import com.zomato.zdatakit.userModals.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class WriteFeedbackActivityTest {

    /**
     * Twelve NUL characters, each replaced by the 22-character phrase, give a 264-character review
     * text.
     */
    static final String TEXT = new String(new char[12]).replace("\0", "Warm rye, kind staff. ");
    int userId;

    @Before
    public void setUp() {
        User user = new User();
        // The id is 100000 plus System.nanoTime() modulo 800000, so the user_id filter in mine is
        // unlikely to match reviews from earlier runs.
        user.setId(userId = 100000 + (int) (System.nanoTime() % 800000));
        user.setName("Tester");
        UserManager.setCurrentUser(user);
    }

    static WriteFeedbackActivity open(Intent intent) {
        WriteFeedbackActivity a = Robolectric.buildActivity(WriteFeedbackActivity.class, intent).setup().get();
        // The restaurant loads asynchronously; until it is set the form is not ready to post.
        Wait.until(() -> a.restaurant != null);
        return a;
    }

    /**
     * Builds the intent for editing an existing review: its id, the shared TEXT and the given
     * rating, flagged with "from_edit".
     */
    static Intent edit(int reviewId, double rating) {
        Review review = new Review();
        review.setReviewId(reviewId);
        review.setReviewText(TEXT);
        ReviewDetails details = new ReviewDetails();
        details.setReview(review);
        details.setRating(rating);
        return new Intent().putExtra("review", details).putExtra("from_edit", true);
    }

    /**
     * `steps` is the raw RatingBar value; the label shows it as (steps + 1) / 2, for example 8
     * gives "4.5", 3 gives "2.0" and 2 posts as 1.5, while 0 shows "-".
     */
    static void fill(WriteFeedbackActivity a, float steps, String text) {
        ((RatingBar) a.findViewById(R.id.review_rating_bar)).setRating(steps);
        ((EditText) a.findViewById(R.id.review_text)).setText(text);
    }

    static String label(WriteFeedbackActivity a) {
        return ((TextView) a.findViewById(R.id.rating_value)).getText().toString();
    }

    String mine() throws Exception {
        // Fetches up to 100 reviews of restaurant 1 by this test's user as raw JSON text.
        return PostWrapper.getRequest("http://localhost:18089/bakery/reviews?res_id=1&count=100&user_id=" + userId);
    }

    @Test
    public void shortTextIsHeldBackValidOneIsPostedThenEdited() throws Exception {
        WriteFeedbackActivity a = open(new Intent());
        fill(a, 8, "Too short");
        a.findViewById(R.id.post_review_button).performClick();
        // A text this short sets an error on the field instead of posting, which the later check
        // that the JSON lacks "Too short" confirms.
        assertNotNull(((EditText) a.findViewById(R.id.review_text)).getError());
        fill(a, 8, TEXT);
        assertEquals("4.5", label(a));
        a.findViewById(R.id.post_review_button).performClick();
        Wait.until(a::isFinishing);
        assertEquals(ThankYouActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        String json = mine();
        assertFalse(json.contains("Too short"));
        // Captures the id of the posted review by matching its rating, full text and this user's
        // id in the JSON; the id is reused for the edit below.
        Matcher m = Pattern.compile("\"id\":(\\d+),\"rating\":4.5,\"review_text\":\"" + TEXT + "\".*?\"user\":\\{\"id\":" + userId).matcher(json);
        assertTrue(json, m.find());

        WriteFeedbackActivity e = open(edit(Integer.parseInt(m.group(1)), 4.5));
        assertEquals("4.5", label(e));
        fill(e, 2, TEXT + "Edited");
        e.findViewById(R.id.post_review_button).performClick();
        Wait.until(e::isFinishing);
        // The same review id now carries rating 1.5 (2 steps) and the edited text, so the edit
        // updated in place.
        assertTrue(mine().contains("\"id\":" + m.group(1) + ",\"rating\":1.5,\"review_text\":\"" + TEXT + "Edited"));
    }

    @Test
    public void serverFailureToastsAndKeepsForm() {
        // An edit of review id 987654321 fails on the server, which drives the failure toast.
        WriteFeedbackActivity a = open(edit(987654321, 3));
        assertEquals("3.0", label(a));
        a.findViewById(R.id.post_review_button).performClick();
        String failure = a.getString(R.string.feedback_update_failure);
        Wait.until(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(TEXT, ((EditText) a.findViewById(R.id.review_text)).getText().toString());

        // a rating slid back to zero ("-") is posted and the server refuses it
        WriteFeedbackActivity zero = open(new Intent());
        fill(zero, 4, TEXT);
        // Sliding the rating up and back to 0 leaves the "-" label, and the form still posts.
        fill(zero, 0, TEXT);
        assertEquals("-", label(zero));
        // Clears the earlier failure toast so the wait below matches a new one.
        ShadowToast.reset();
        zero.findViewById(R.id.post_review_button).performClick();
        Wait.until(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(zero.isFinishing());
    }

    @Test
    public void backSavesDraftThatNextOpenRestoresUntilPosted() {
        WriteFeedbackActivity a = open(new Intent());
        fill(a, 3, "Half written");
        // Back saves the draft and closes; the next form restores its text and its 3 steps
        // ("2.0").
        a.onBackPressed();
        assertTrue(a.isFinishing());
        WriteFeedbackActivity b = open(new Intent());
        assertEquals("Half written", ((EditText) b.findViewById(R.id.review_text)).getText().toString());
        assertEquals("2.0", label(b));

        // once posted, the draft is gone
        fill(b, 6, TEXT);
        b.findViewById(R.id.post_review_button).performClick();
        Wait.until(b::isFinishing);
        // After a successful post the draft is cleared, so a new form starts empty at rating 0.
        WriteFeedbackActivity c = open(new Intent());
        assertEquals("", ((EditText) c.findViewById(R.id.review_text)).getText().toString());
        assertEquals(0, ((RatingBar) c.findViewById(R.id.review_rating_bar)).getRating(), 0);
    }

    /**
     * Long-presses the three labels in a fixed order.
     */
    static void longPresses(WriteFeedbackActivity a) {
        a.findViewById(R.id.rating_value).performLongClick();
        a.findViewById(R.id.rating_title).performLongClick();
        a.findViewById(R.id.feedback_title).performLongClick();
    }

    @Test
    public void longPressesAtThreeHalfOpenMap() {
        WriteFeedbackActivity a = open(new Intent());
        // At 7 steps (4.0) the long presses start nothing; at 6 steps (3.5) they open the map
        // screen.
        fill(a, 7, "");
        longPresses(a);
        assertNull(shadowOf(a).getNextStartedActivity());
        fill(a, 6, "");
        longPresses(a);
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals("com.application.zomato.bake.prototype.wrappers.MapActivity", map.getComponent().getClassName());
    }
}
