/*
 * Shows a restaurant's testimonial reviews in a paged list and lets the signed-in user write or
 * edit their own feedback. onCreate reads extras, builds the toolbar and views, then starts a
 * GetReviews task. Every page of results arrives in ReviewsLoadCallback, which appends to the
 * shared reviews list the adapter draws from. The scroll listener asks for the next page near the
 * end of the list, and it shares the loading and previousTotal flags with that callback. onResume
 * reads GlobalData flags to refresh after an edit or delete, and switches the title when the first
 * review's author id matches the current user.
 */
package com.application.zomato.bake.prototype.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.bake.prototype.adapters.ReviewsAdapter;
import com.application.zomato.bake.prototype.customUI.CallToActionButton;
import com.application.zomato.bake.prototype.customUI.TouchableWrapper;
import com.application.zomato.bake.prototype.data.asynctasks.GetReviews;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.custom.ZPhotoDetailParcelable;
import com.application.zomato.bake.prototype.listeners.EventCallback;
import com.application.zomato.bake.prototype.login.UserManager;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.restwla.app.R;
import com.tonicartos.superslim.LayoutManager;
import com.zomato.ui.android.ProgressView.ZProgressView;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.Utils.ViewUtils;
import com.zomato.zdatakit.restaurantModals.ReviewDetails;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;
import com.zomato.zdatakit.userModals.User;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener so the add-feedback button, registered in setupViews, routes its
 * taps to onClick below.
 */
public class ReviewsActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    /**
     * The adapter holds this same list instance, so later code only clears it or appends to it
     * rather than reassigning it after setupViews. When the author id of index 0 matches the
     * current user, the code treats index 0 as that user's own review.
     */
    ArrayList<ReviewDetails> reviews = new ArrayList<>();
    /**
     * Overwritten in readIntentExtras from preferences, with 0 as the fallback, so it no longer
     * holds -1 once onCreate has run.
     */
    private int restaurantId = -1;
    ObservableRecyclerView recyclerView;
    ReviewsAdapter adapter;
    // -2147483647 marks a size that has not been measured yet
    int statusBarHeight = -2147483647;
    /**
     * Set from the mere presence of the extra key, whatever its value, and read by onBackPressed.
     */
    private boolean fromNotification = false;

    /**
     * Must exist before loadReviews runs, because loadReviews calls showLoading; setupViews
     * creates it before onCreate reaches loadReviews.
     */
    ReviewsActivity.LoadingAndErrorHelper loadingHelper;
    LayoutManager layoutManager;

    /**
     * Only the newest task is kept here, because loadReviews and refreshReviews cancel the
     * previous one first. onCreate assigns it, so it is set before any scroll event reaches the
     * listener.
     */
    GetReviews reviewsTask;
    /**
     * A single callback serves the first page, refreshes and later pages alike, so every answer
     * appends to reviews.
     */
    ZAsyncCallback reviewsCallback = new ReviewsLoadCallback();
    CallToActionButton addFeedbackButton;
    ZTextView titleTextView;


    //---------------------------------------------------------
    // Paging Constants
    //---------------------------------------------------------

    int previousTotal = 0; // The total number of items in the dataset after the last load
    boolean loading = true; // True if we are still waiting for the last set of data to load.
    int visibleThreshold = 3; // The minimum amount of items to have below your current scroll position before loading more.
    /**
     * Refreshed from the layout manager on every onScrolled and compared against visibleThreshold
     * there.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Uses the same not-yet-measured marker as statusBarHeight and is filled on the first call to
     * getActionBarHeight.
     */
    int actionBarHeight = -2147483647;

    View contentView;

    //-----------------------------------------------------------------
    // Lifecycle
    //-----------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the setup methods below call findViewById.
        setContentView(R.layout.activity_reviews);
        readIntentExtras();
        setupToolbar();
        setupViews();
        // Runs last because it needs loadingHelper, the adapter and the recycler view created in
        // setupViews.
        loadReviews();
    }

    //-----------------------------------------------------------------
    // Initializer functions
    //-----------------------------------------------------------------

    private void readIntentExtras() {
        Bundle data = getIntent().getExtras();
        // The restaurant id comes from preferences, not from the intent, and falls back to 0 when
        // the preference is absent.
        restaurantId = PreferencesManager.getInt("restaurant_id", 0);
        if(data != null) {
            if (data.containsKey("from_notification"))
                fromNotification = true;
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar)findViewById(R.id.reviews_toolbar);
        setSupportActionBar(toolbar);
        // The screen's title text is set on titleTextView in setupViews, so the toolbar's own
        // title is switched off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupViews() {
        findViewById(R.id.popout_indicator_view).setVisibility(View.GONE);
        // A fresh list is made before the adapter is built so the adapter, the callback and
        // onClick all share one instance.
        reviews = new ArrayList<>();
        recyclerView = (ObservableRecyclerView)findViewById(R.id.reviews_recycler_view);
        // Stays invisible until the first successful answer; ReviewsLoadCallback.onSuccess makes
        // it visible.
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.addOnScrollListener(scrollListener);

        layoutManager = new LayoutManager(getBaseContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReviewsAdapter(reviews, this);
        adapter.setOnClickListeners(adapterClickListener);
        // The float is cast to int; getActionBarHeight returns a whole pixel size, so nothing is
        // lost.
        adapter.setActionBarHeight((int)getActionBarHeight());
        adapter.setTopOffset(0);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        loadingHelper = new ReviewsActivity.LoadingAndErrorHelper();
        findViewById(R.id.menu_item_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTestimonialDialog();
            }
        });
        ViewUtils.applyRipple(findViewById(R.id.menu_item_info), 0xFFFFFF, ReviewsActivity.this);
        addFeedbackButton = (CallToActionButton)findViewById(R.id.add_feedback_button);
        // Hidden until a page loads successfully, and onSuccess then shows it.
        addFeedbackButton.setVisibility(View.GONE);
        addFeedbackButton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_accent));
        ViewUtils.applyRipple(addFeedbackButton, ContextCompat.getColor(this, R.color.color_accent), this);
        // Taps reach this activity's onClick under the add_feedback_button case.
        addFeedbackButton.setClickListener(this);
        titleTextView = (ZTextView)findViewById(R.id.title_text_view);
        titleTextView.setText(getResources().getString(R.string.give_feedback));
    }

    /**
     * Resolves the theme's actionBarSize attribute in pixels once and caches it. A -1 result, when
     * the attribute does not resolve, is cached as well, because it differs from the marker. For
     * example, 56dp at density 3.0 gives 168.
     */
    public float getActionBarHeight() {
        if (actionBarHeight == -2147483647) {
            TypedValue tv = new TypedValue();
            int[] actionBarSizeAttr = new int[]{R.attr.actionBarSize};
            int indexOfActionBarSize = 0;
            TypedArray styledAttributes = obtainStyledAttributes(tv.data, actionBarSizeAttr);
            int actionBarHeight = styledAttributes.getDimensionPixelSize(indexOfActionBarSize, -1);
            // The TypedArray must be recycled only after the size has been read from it.
            styledAttributes.recycle();
            // The local variable shadows the field, which is why `this.` is needed to store the
            // cached value.
            this.actionBarHeight = actionBarHeight;
        }
        return this.actionBarHeight;
    }

    //-----------------------------------------------------------------
    // Data Loading Methods
    //-----------------------------------------------------------------

    public void loadReviews() {
        if (reviewsTask != null) {
            // Cancels any earlier task before replacing it, so a reload never leaves two tasks
            // referenced at once.
            reviewsTask.cancel();
        }
        reviewsTask = new GetReviews(this, restaurantId, "RESTAURANT_TESTIMONIAL_REVIEWS");
        reviewsTask.load(reviewsCallback);
        // showLoading fades the progress view in after a 300 ms delay, so fast answers may never
        // show it.
        loadingHelper.showLoading();
    }

    /**
     * Empties the shared list and builds a fresh adapter over it, then restarts loading from the
     * first page.
     */
    public void refreshReviews() {
        reviews.clear();
        adapter = new ReviewsAdapter(reviews, this);
        adapter.setOnClickListeners(adapterClickListener);
        adapter.setActionBarHeight((int)getActionBarHeight());
        adapter.setTopOffset(0);
        recyclerView.setAdapter(adapter);
        if (reviewsTask != null) {
            reviewsTask.cancel();
        }
        reviewsTask = new GetReviews(this, restaurantId, "RESTAURANT_TESTIMONIAL_REVIEWS");
        // These values match the fields' starting values, so the scroll listener waits for the new
        // first page before paging again.
        previousTotal = 0;
        loading = true;
        reviewsTask.load(reviewsCallback, true);
        loadingHelper.showLoading();
    }

    /**
     * Opens the feedback editor prefilled with the given review and marked as an edit.
     */
    public void openWriteFeedback(ReviewDetails review) {
        Bundle extras = new Bundle();
        extras.putSerializable(WriteFeedbackActivity.reviewExtraKey, review);
        extras.putBoolean(WriteFeedbackActivity.fromEditExtraKey, true);
        Intent feedbackIntent = new Intent(this, WriteFeedbackActivity.class);
        feedbackIntent.putExtras(extras);
        startActivity(feedbackIntent);
        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    //-----------------------------------------------------------------
    // View OnClick Handlers
    //-----------------------------------------------------------------

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Both ids lead to the same logic: sign in first, then edit an existing review or
            // write a new one.
            case R.id.add_feedback_button:
            case R.id.button:
                User user = UserManager.getCurrentUser();
                // With no signed-in user, the login screen opens with a source extra instead of
                // the editor.
                if (user == null) {
                    intent = new Intent(getBaseContext(), LoginActivity.class);
                    intent.putExtra("source", "login_source_feedback");
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                }
                else {
                    // Edit mode is chosen only when the first review belongs to this user. For
                    // example, if the user has id 42 and reviews.get(0) was written by user 42,
                    // that review opens for editing; otherwise a blank feedback form opens.
                    if (reviews != null && reviews.size() > 0 && reviews.get(0).getUser().getId() == user.getId())
                        openWriteFeedback(reviews.get(0));
                    else {
                        startActivity(new Intent(getBaseContext(), WriteFeedbackActivity.class));
                        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reviews, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like back, so the fromNotification handling in
            // onBackPressed applies here too.
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    //-------------------------------------------------------------------------------------------------------
    // Scrolling Interface
    //-------------------------------------------------------------------------------------------------------
    public float getStatusBarHeight(boolean stableHeight) {
        // Looks up the platform status_bar_height dimension once; if the identifier is not found
        // the cached value stays 0.
        if (statusBarHeight == -2147483647) {
            int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = 0;
            if (statusBarHeightId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
            }
        }
        // Below Lollipop this returns 0 unless stableHeight is true. For example, on API 19 a
        // cached 75 is returned only when stableHeight is true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !stableHeight ? 0 : statusBarHeight;
    }

    //-------------------------------------------------------------------------------------------------------
    // On Resume Notifier
    //-------------------------------------------------------------------------------------------------------

    @Override
    protected void onResume() {
        super.onResume();
        GlobalData data = GlobalData.getInstance();
        // Other screens set these flags in GlobalData. Clearing both before refreshing means each
        // change triggers a single reload.
        if (data.isFeedbackDeleted() || data.isFeedbackUpdated()) {
            if (data.isFeedbackDeleted()) {
                // Only a deletion resets the title to the give-feedback text; after an update the
                // user still has a review to edit.
                titleTextView.setText(getResources().getString(R.string.give_feedback));
            }
            data.setFeedbackDeleted(false);
            data.setFeedbackUpdated(false);
            refreshReviews();
        }
        else {
            User user = UserManager.getCurrentUser();
            // Without a pending change, the title still becomes edit-feedback if the user now owns
            // the first review, for instance after signing in while the list was loaded.
            if (reviews != null && reviews.size() > 0 && user != null && user.getId() == reviews.get(0).getUser().getId()) {
                titleTextView.setText(getResources().getString(R.string.edit_feedback));
            }
        }
        fadeInContent();
    }

    void fadeInContent() {
        // Fades contentView to full opacity over 200 ms when it is set; any exception thrown along
        // the way is ignored.
        try {
            if(contentView != null)
                contentView.animate().alpha(1.0f).setDuration(200).start();
        } catch (Exception e) {
        }
    }

    //-------------------------------------------------------------------------------------------------------

    AlertDialog dialog;

    public void showTestimonialDialog() {
        // Dismisses any dialog still showing so repeated taps on the info item do not stack
        // dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.testimonial_dialog_layout, null);

        ZTextView title = (ZTextView)dialogView.findViewById(R.id.dialog_title);
        ZTextView text = (ZTextView)dialogView.findViewById(R.id.dialog_text);
        title.setText(R.string.title_activity_reviews);
        text.setText(R.string.review_dialog_text);

        View okButton = dialogView.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time this runs, dialog refers to the instance created below, because the
                // field is assigned before show.
                dialog.dismiss();
            }
        });

        builder.setView(dialogView);
        dialog = builder.create();
        dialog.show();
    }

    //-------------------------------------------------------------------------------------------------------
    // Scrolling Interface
    //-------------------------------------------------------------------------------------------------------

    int scrollOffset = 0;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Accumulates vertical scroll in pixels for updateToolbarPosition.
            scrollOffset += dy;

            visibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            // New items arrived, so the last page request has finished
            if (loading && (totalItemCount > previousTotal)) {
                loading = false;
                previousTotal = totalItemCount;
            }

            // Fires when at most visibleThreshold items lie beyond the visible ones. For example,
            // with 20 items, 5 visible and the first visible at 12, 15 <= 15 triggers a load.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                // An empty list blocks paging, so the next page is never requested before the
                // first page has produced items.
                if (reviewsTask.canLoadMore() && reviews.size() != 0) {
                    reviewsTask.loadNextPage(reviewsCallback);
                    adapter.addLoader();
                    adapter.notifyDataSetChanged();
                    // Counts the loader row added just above, so the next onScrolled does not
                    // mistake that single extra row for a finished page. Items beyond this total,
                    // or the page's answer (ReviewsLoadCallback), clear the loading flag.
                    previousTotal++;
                    loading = true;
                }
            }
        }
    };

    /**
     * Snaps the toolbar fully in or out. With an action bar height of 168: a scrollOffset of 100
     * shows it; otherwise a translation of -100 exceeds 84 and hides it, while -50 shows it.
     */
    final void updateToolbarPosition() {
        if (scrollOffset < getActionBarHeight()) {
            toolbar.animate().translationY(0).setDuration(250).start();
        }

        else if (Math.abs(toolbar.getTranslationY()) > getActionBarHeight() * 0.5f)
            toolbar.animate().translationY(-getActionBarHeight()).setDuration(250).start();
        else
            toolbar.animate().translationY(0).setDuration(250).start();
    }

    //-----------------------------------------------------------------
    // Adapter click interface
    //-----------------------------------------------------------------

    private ReviewsAdapter.OnClickListeners adapterClickListener = new ReviewsAdapter.OnClickListeners() {
        @Override
        public void onMyFeedbackClicked() {
            // Passes the first review, the position this activity treats as the current user's own
            // feedback.
            Intent intent = new Intent(getBaseContext(), UserReviewActivity.class);
            intent.putExtra("extra_myfeedback", (Serializable)reviews.get(0));
            startActivity(intent);
            overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
        }

        @Override
        public void onPhotoClicked(ArrayList<ZPhotoDetails> collection, int photoIndex, View fromView) {
            Intent intent = new Intent(getBaseContext(), FullScreenPhotoActivity.class);
            ArrayList<ZPhotoDetailParcelable> parcelablePhotos = new ArrayList<>();
            // Each photo is wrapped in a parcelable so the list can travel in the intent.
            for (ZPhotoDetails photo : collection) {
                parcelablePhotos.add(new ZPhotoDetailParcelable(photo));
            }
            intent.putParcelableArrayListExtra("photo_details", parcelablePhotos);
            intent.putExtra("photo_index", photoIndex);

            int[] screenLocation = new int[2];
            // The thumbnail's window position and size are sent along so the full-screen viewer
            // can start from where the photo sits.
            fromView.getLocationInWindow(screenLocation);
            intent.putExtra("thumbX", (float) screenLocation[0]);
            float statusBarPad = 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                statusBarPad = getStatusBarHeight(true);
            intent.putExtra("thumbY", screenLocation[1] - statusBarPad);
            intent.putExtra("thumbWidth", fromView.getMeasuredWidth());
            intent.putExtra("thumbHeight", fromView.getMeasuredHeight());
            boolean zoom = screenLocation[1] > (toolbar.getMeasuredHeight() + getStatusBarHeight(true) + toolbar.getTranslationY());
            intent.putExtra("zoom_animate", zoom);
            intent.putExtra("zoom_animate", false);
            intent.putExtra("mode_ordinal", 1);

            startActivity(intent);
            // Passing 0 for both animations turns off the default window transition when the
            // viewer opens.
            overridePendingTransition(0, 0);
        }

        @Override
        public void onWriteFeedbackClicked(View fromView) {
            // Unlike onClick, this path adds no login source extra and always opens a blank
            // feedback form for a signed-in user.
            User user = UserManager.getCurrentUser();
            if (user == null)
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
            else
                startActivity(new Intent(getBaseContext(), WriteFeedbackActivity.class));
        }
    };

    // Snaps the toolbar into place once the grid is no longer being touched
    private EventCallback toolbarSnapCallback = new EventCallback() {
        @Override
        public void onEvent(Object object) {
            TouchableWrapper wrapper = (TouchableWrapper)findViewById(R.id.grid_touchable_wrapper);
            // The toolbar is only repositioned once the wrapper reports no active touch.
            if (!wrapper.touched) {
                updateToolbarPosition();
            }
        }
    };


    //-----------------------------------------------------------------
    // Callback for requests
    //-----------------------------------------------------------------

    private class ReviewsLoadCallback implements ZAsyncCallback {

        @Override
        public void onSuccess(ZResult result) {
            // The list is revealed and the loader row removed on every answer, whether it is the
            // first page or a later one.
            recyclerView.setVisibility(View.VISIBLE);
            adapter.removeLoader();
            // Clears the paging flag so the scroll listener may request the next page.
            loading = false;
            if (!(result.getData() instanceof ArrayList))
                onError(null);
            ArrayList<ReviewDetails> parsedReviews = (ArrayList<ReviewDetails>)result.getData();
            if (parsedReviews == null)
                onError(new ZError(-1));
            else {
                // Appends to the list, so earlier pages stay in place above the new ones.
                reviews.addAll(parsedReviews);
                User user = UserManager.getCurrentUser();
                // Shows the edit title when the first review belongs to the signed-in user.
                if (reviews.size() > 0 && user != null && user.getId() == reviews.get(0).getUser().getId()) {
                    titleTextView.setText(getResources().getString(R.string.edit_feedback));
                }
                adapter.notifyDataSetChanged();
                addFeedbackButton.setVisibility(View.VISIBLE);
                // hideLoadingAndError only fades the views when reviews exist. An empty result
                // then reaches showEmptyStateIfNoContent, which shows the no-content message.
                loadingHelper.hideLoadingAndError();
                loadingHelper.showEmptyStateIfNoContent();
            }
        }

        @Override
        public void onError(ZError error) {
            adapter.removeLoader();
            loading = false;
            loadingHelper.hideLoadingAndError();
            // The message depends on network availability: no-internet text when the network is
            // down, generic error text otherwise.
            loadingHelper.showError((CommonLib.isNetworkUnavailable(getBaseContext())) ? getString(R.string.emptycases_no_internet) : getString(R.string.error_generic));
        }
    }

    //-----------------------------------------------------------------
    // Inner Classes
    //-----------------------------------------------------------------

    class LoadingAndErrorHelper {
        private View errorHouse;
        private TextView errorLabel;
        private ZProgressView progressView;

        public LoadingAndErrorHelper() {
            errorHouse = findViewById(R.id.reviews_error_house);
            errorLabel = (TextView)findViewById(R.id.reviews_error_label);
            progressView = (ZProgressView)findViewById(R.id.reviews_progress_view);

            // Both views start transparent and are only faded in by showLoading or showError.
            errorHouse.setAlpha(0);
            progressView.setAlpha(0);
        }

        public void hideLoadingAndError() {
            // With no reviews the views are left as they are, so an empty-state or error panel
            // stays visible.
            if (reviews.size() > 0) {
                errorHouse.animate().alpha(0).setDuration(70).start();
                progressView.animate().alpha(0).setDuration(70).start();
            }
        }

        public void showLoading() {
            // The 300 ms start delay keeps the spinner from flashing for quick answers.
            progressView.animate().alpha(1).setStartDelay(300).setDuration(300).start();
            errorHouse.animate().alpha(0).setDuration(200).start();
        }

        public void showError(String error) {
            progressView.animate().alpha(0).setDuration(70).start();
            // When reviews are already shown, the error appears as a toast instead of covering
            // them with the error panel.
            if (reviews.size() > 0)
                Toast.makeText(getBaseContext(), error, Toast.LENGTH_LONG).show();
            else {
                errorLabel.setText(error);
                errorHouse.animate().alpha(1).setDuration(300).start();
            }
        }

        public void showEmptyStateIfNoContent() {
            // Called after a successful answer, so an empty list shows the no-content message in
            // the error panel.
            if (reviews.size() == 0) {
                showError(getString(R.string.emptycases_no_content));
            }
        }
    }

    //-----------------------------------------------------------------
    // Activity transition overrides
    //-----------------------------------------------------------------

    @Override
    public void onBackPressed() {
        if (fromNotification) {
            // Starts the home activity before finishing, so leaving a screen opened from a
            // notification lands on home.
            startActivity(new Intent(this, GlobalData.getInstance().getHomeActivityClass()));
            super.onBackPressed();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit plays the reverse slide, because finish runs on back and up navigation alike.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }
}
