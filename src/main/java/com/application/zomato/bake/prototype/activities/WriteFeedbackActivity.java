/*
 * Lets the user write text feedback with a star rating for the restaurant and post it. onCreate
 * builds and injects the activity component, inflates and wires the views, then prefills the form
 * from a ReviewDetails extra when editing, or else from a draft file. Posting goes through
 * PostFeedback with a shared callback, and it is sent only once the text reaches 140 characters.
 * Pressing back with any text or rating serializes a ReviewDraft to the "saved_draft" file and
 * finishes. Taps on labels and on the root hide the keyboard.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.application.zomato.bake.prototype.data.asynctasks.PostFeedback;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.custom.ReviewDraft;
import com.application.zomato.bake.prototype.data.network.PostWrapper;
import com.application.zomato.bake.prototype.dependency.ActivityComponent;
import com.application.zomato.bake.prototype.dependency.ActivityComponent$Initializer;
import com.application.zomato.bake.prototype.dependency.Injector;
import com.application.zomato.bake.prototype.wrappers.MapActivity;
import com.restwla.z3bacdf68.R;
import com.zomato.ui.android.EditTexts.ZEditText;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.Utils.ViewUtils;
import com.zomato.zdatakit.restaurantModals.Restaurant;
import com.zomato.zdatakit.restaurantModals.Review;
import com.zomato.zdatakit.restaurantModals.ReviewDetails;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class WriteFeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These are the intent extra keys read in onCreate: a serialized ReviewDetails to edit, and a
     * boolean that, when true, skips loading the saved draft.
     */
    public static String reviewExtraKey = "review";
    public static String fromEditExtraKey = "from_edit";
    /**
     * submitReview reads its id, so it must be set before posting; onCreate asks GlobalData to
     * load the restaurant with a listener holding this activity.
     */
    Restaurant restaurant;
    PostWrapper postWrapper;
    private Toolbar toolbar;
    private boolean fromEdit = false;
    private ZEditText reviewText;
    private View postReviewButton;
    private RatingBar ratingBar;
    private ReviewDetails reviewDetails;
    /**
     * Holds the draft built in onBackPressed until saveDraft writes it.
     */
    private ReviewDraft reviewDraft;
    private ZTextView titleTextView;

    private ActivityComponent activityComponent;

    /**
     * This flag is set by the rating value's long-press listener and cleared by openMapIfReady.
     */
    boolean ratingIsThreeHalf = false;

    /**
     * Both this flag and ratingIsThreeHalf must be true for openMapIfReady to start MapActivity;
     * that method resets both flags.
     */
    boolean mapRequested = false;


    /**
     * Any request that Injector matches to ActivityComponent gets this activity's component; every
     * other service name, including the input method, goes to the framework. Before onCreate has
     * built the component, that answer is null.
     */
    @Override
    public Object getSystemService(@NonNull String name) {
        return Injector.matchesService(name, ActivityComponent.class) ? activityComponent : super.getSystemService(name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component is built and injected before setContentView so that getSystemService can
        // already return it while the layout inflates.
        activityComponent = ActivityComponent$Initializer.init(this);
        activityComponent.inject(this);
        setContentView(R.layout.activity_write_review);
        // initViews must run before either fill method, since both write into reviewText and
        // ratingBar.
        initToolbar();
        initViews();
        GlobalData.getInstance().loadRestaurant(new WriteFeedbackActivity$RestaurantListener(this));


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The review is applied before from_edit is read. So if a review is passed without
            // from_edit set to true, a saved draft then overwrites its text and rating.
            if (extras.containsKey(reviewExtraKey)) {
                reviewDetails = (ReviewDetails) extras.getSerializable(reviewExtraKey);
                fillFromReviewDetails();
            }
            if (extras.containsKey(fromEditExtraKey)) {
                fromEdit = extras.getBoolean(fromEditExtraKey);
            }
        }
        if (!fromEdit)
            fillFromDraft(loadDraft());
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * This looks up and wires every view the other methods use. The rating value label gets both a
     * click and a long-click listener.
     */
    public void initViews() {

        findViewById(R.id.popout_indicator_view).setVisibility(View.GONE);
        findViewById(R.id.rating_value).setOnLongClickListener(new WriteFeedbackActivity$RatingValueLongClickListener(this));
        reviewText = (ZEditText) findViewById(R.id.review_text);
        postReviewButton = findViewById(R.id.post_review_button);
        titleTextView = (ZTextView) findViewById(R.id.title_text_view);
        postReviewButton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_accent));
        ViewUtils.applyBackgroundColor(postReviewButton, ContextCompat.getColor(this, R.color.color_accent), this);
        titleTextView.setText(getResources().getString(R.string.post_feedback));
        postReviewButton.setOnClickListener(this);
        ratingBar = (RatingBar) findViewById(R.id.review_rating_bar);
        reviewText.setFloatingLabel(0);
        // The format always shows the separator and at least one fraction digit, so zero is shown
        // as "0.0" in a locale that uses a dot.
        NumberFormat numberFormat = NumberFormat.getInstance();
        if (numberFormat instanceof DecimalFormat) {
            ((DecimalFormat) numberFormat).setDecimalSeparatorAlwaysShown(true);
            ((DecimalFormat) numberFormat).setMinimumFractionDigits(1);
        }
        ((TextView) findViewById(R.id.rating_value)).setText(numberFormat.format(0d));
        ratingBar.setSecondaryProgress(0);

        ratingBar.setOnRatingBarChangeListener(new WriteFeedbackActivity$RatingChangeListener(this));


        findViewById(R.id.rating_title).setOnClickListener(new WriteFeedbackActivity$RatingTitleClickListener(this));
        findViewById(R.id.rating_title).setOnLongClickListener(new WriteFeedbackActivity$RatingTitleLongClickListener(this));

        findViewById(R.id.feedback_title).setOnClickListener(new WriteFeedbackActivity$FeedbackTitleClickListener(this));

        findViewById(R.id.feedback_title).setOnLongClickListener(new WriteFeedbackActivity$FeedbackTitleLongClickListener(this));

        findViewById(R.id.rating_value).setOnClickListener(new WriteFeedbackActivity$RatingValueClickListener(this));

        findViewById(R.id.root).setOnClickListener(new WriteFeedbackActivity$RootClickListener(this));


    }

    /**
     * Maps the stored rating r to bar stars as 1 + (r - 1) * 2. For example, 3 gives 5, 1 gives 1
     * and 3.5 gives 6. A null reviewDetails leaves the form unchanged.
     */
    public void fillFromReviewDetails() {
        if (reviewDetails != null) {
            reviewText.setText(reviewDetails.getReview().getReviewText());
            ratingBar.setRating(Float.parseFloat(String.valueOf(1 + ((reviewDetails.getRating() - 1) * 2))));
        }
    }

    /**
     * A null draft, which is what loadDraft returns when there is no file or it cannot be read,
     * leaves the form unchanged.
     */
    public void fillFromDraft(ReviewDraft ratingDraft) {
        if (ratingDraft != null) {
            reviewText.setText(ratingDraft.getText());
            ratingBar.setRating(ratingDraft.getRating());
        }
    }


    /**
     * The up arrow goes through onBackPressed, so the draft-saving logic applies there too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens MapActivity only after the rating label was long-pressed while reading "3.5" and the
     * feedback title is then long-pressed. Both flags reset on every call, so the sequence must be
     * repeated.
     */
    final void openMapIfReady() {
        if (mapRequested && ratingIsThreeHalf) {
            startActivity(new Intent(WriteFeedbackActivity.this, MapActivity.class));
        }
        mapRequested = false;
        ratingIsThreeHalf = false;
    }

    /**
     * This returns null when the file is absent or cannot be deserialized as a ReviewDraft. Every
     * exception is printed and swallowed.
     */
    public ReviewDraft loadDraft() {
        ReviewDraft draft = null;
        try (FileInputStream fis = getBaseContext().openFileInput("saved_draft");
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            draft = (ReviewDraft) ois.readObject();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return draft;
    }



    /**
     * MODE_PRIVATE replaces any earlier draft. finish runs only after a successful write; if
     * writing throws, the activity stays open and keeps its text.
     */
    public void saveDraft() {
        try (FileOutputStream fos = getBaseContext().openFileOutput("saved_draft", MODE_PRIVATE);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(reviewDraft);
            oos.close();
            fos.close();
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Both ids lead to submitReview, although initViews attaches this listener only to
     * post_review_button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
            case R.id.post_review_button:
                submitReview();
                break;
        }
    }

    /**
     * This is created at field initialization with this activity, and it is shared by every post
     * from the screen.
     */
    private ZAsyncCallback postCallback = new WriteFeedbackActivity$PostCallback(this);

    /**
     * Text shorter than 140 characters is not sent. Instead, the field's minimum is set to 140,
     * auto-validation is turned on, and the text is set again so validation runs, with the cursor
     * moved to the end. For example, 139 characters shows the error, while 140 posts.
     */
    private void submitReview() {
        PostFeedback postFeedback;
        if (reviewText.getText().toString().length() < 140) {
            reviewText.setMinCharacters(140);
            reviewText.setAutoValidate(true);
            reviewText.setText(reviewText.getText().toString());
            reviewText.setSelection(reviewText.getText().length());
        } else {
            Review feedback = new Review();
            feedback.setReviewText(reviewText.getText().toString());
            // The posted rating is the rating label's value; at zero the label reads "-" and 0 is
            // posted, which the server refuses.
            String rating = String.valueOf(((TextView) findViewById(R.id.rating_value)).getText());
            feedback.setRating(rating.equals("-") ? 0 : Double.parseDouble(rating));
            // When editing, the existing review id is attached and mode 2 is used; a new review is
            // posted with mode 1.
            if (reviewDetails != null) {
                feedback.setReviewId(reviewDetails.getReview().getReviewId());
                postFeedback = new PostFeedback(this, feedback, restaurant.getId(), 2);
            } else {
                postFeedback = new PostFeedback(this, feedback, restaurant.getId(), 1);
            }
            postFeedback.post(postCallback);

        }

    }

    /**
     * Any nonzero rating or any text saves a draft, even when editing, and saveDraft then finishes
     * the activity. An empty form uses the normal back behaviour. If the save fails, the activity
     * stays open.
     */
    @Override
    public void onBackPressed() {

        if (ratingBar.getRating() > 0 || reviewText.getText().toString().length() > 0) {
            reviewDraft = new ReviewDraft(reviewText.getText().toString(), ratingBar.getRating());
            saveDraft();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The keyboard is hidden for the window of reviewText, whichever view was tapped.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(reviewText.getWindowToken(), 0);
    }

    /**
     * Every finish gets this slide transition, including those from saveDraft and from the post
     * callback.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }
}
