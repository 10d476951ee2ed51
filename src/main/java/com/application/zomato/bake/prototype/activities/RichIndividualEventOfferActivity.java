/*
 * Shows one event or offer of the current restaurant, chosen by an "id" extra, with an "event" or
 * "offer" extra key deciding the type. onCreate reads the extras, inflates the layout and titles
 * the toolbar by type. It then asks GlobalData for the restaurant and calls populateDetails, which
 * finds the matching entry and fills the views. An event gets a title, description, date, time,
 * banner and photo grid, plus a bottom button that either starts table booking through
 * BookKitHandler (after login) or opens the event's link. Tapping a photo opens
 * FullScreenPhotoActivity with the thumb's window position so it can animate from there.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.custom.ZPhotoDetailParcelable;
import com.application.zomato.bake.prototype.fragments.YoutubeFragment;
import com.application.zomato.bake.prototype.login.UserManager;
import com.restwla.app.R;
import com.zomato.android.book.init.BookKitHandler;
import com.zomato.ui.android.CollectionViews.ZImageGrid;
import com.zomato.ui.android.CollectionViews.ZPhotoDisplayable;
import com.zomato.ui.android.CollectionViews.ZPhotoGrid;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.Utils.ViewUtils;
import com.zomato.ui.android.imageloading.ZImageLoader;
import com.zomato.zdatakit.interfaces.OnGridPhotoClickListener;
import com.zomato.zdatakit.restaurantModals.Restaurant;
import com.zomato.zdatakit.restaurantModals.ZEvent;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;
import com.zomato.zdatakit.restaurantModals.ZPromo;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener only for the book-table button.
 */
public class RichIndividualEventOfferActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Set from whichever of the "event" or "offer" keys the extras hold; it stays null if neither
     * is present, and then neither type branch in setupToolbar or populateDetails runs.
     */
    private String type;
    // -2147483647 marks a height that has not been measured yet
    private int statusBarHeight = -2147483647;
    Toolbar toolbar;
    private ZTextView toolbarTitle;
    private View bookTableButton;
    Restaurant restaurant;
    private ImageView bannerView;
    private ZTextView descriptionView;
    private ZEvent event;
    private ZTextView dateView;
    private ZTextView timeView;
    private ZPhotoGrid photoGrid;
    ArrayList<ZPhotoDetails> photos;
    /**
     * When true, back and up also start HomeActivityCommon.
     */
    private boolean fromNotification;
    private boolean showYoutube = true;
    /**
     * True once the event has a non-empty link; this switches the bottom button from booking to
     * opening that link.
     */
    private boolean hasLink = false;

    /**
     * Uses the same sentinel as statusBarHeight and keeps it when the extras lack "id". It is
     * matched against event and promo ids.
     */
    private int eventId = -2147483647;

    /**
     * Attached to the event photo grid in populateDetails after photos is assigned, so photos is
     * set whenever this runs; long presses do nothing.
     */
    private OnGridPhotoClickListener photoClickListener = new OnGridPhotoClickListener() {
        @Override
        public void onPhotoPress(int index, View v) {

        }

        @Override
        public void onPhotoClick(int index, View v) {

            Intent intent = new Intent(getBaseContext(), FullScreenPhotoActivity.class);
            ArrayList<ZPhotoDetailParcelable> details = new ArrayList<>();
            // Each ZPhotoDetails is wrapped in a parcelable so the whole list can travel in the
            // intent.
            for (ZPhotoDetails detail : photos) {
                details.add(new ZPhotoDetailParcelable(detail));
            }
            intent.putParcelableArrayListExtra("photo_details", details);
            intent.putExtra("photo_index", index);
            int[] viewLocation = new int[2];
            v.getLocationInWindow(viewLocation);
            intent.putExtra("thumbX", (float)viewLocation[0]);
            // The status bar height is subtracted only below API 21. For example, a thumb at
            // window y 400 on API 19 with a 24 px bar sends thumbY 376; on API 21 and later it
            // sends 400.
            float statusBarHeight = 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                statusBarHeight = getStatusBarOffset(true);
            }
            intent.putExtra("thumbY", viewLocation[1] - statusBarHeight);
            // Zoom is requested only when the thumb's top is below the toolbar's bottom edge. With
            // a 56 px toolbar, a 24 px bar and no translation, y must exceed 80.
            intent.putExtra("zoom_animate", viewLocation[1] > toolbar.getMeasuredHeight() + getStatusBarOffset(true) + toolbar.getTranslationY());
            intent.putExtra("mode_ordinal", 1);
            startActivity(intent);
            // Turns off the system transition between the two activities.
            overridePendingTransition(0, 0);
        }
    };

    /**
     * Same viewer launch as photoClickListener, but it also passes the thumb's measured size.
     */
    private ZImageGrid.OnClickListeners photoGridClickListener = new ZImageGrid.OnClickListeners() {
        @Override
        public void onPhotoPress(int index, View v) {

        }

        @Override
        public void onPhotoClick(int index, View v, ImageView imageView) {
            Intent intent = new Intent(getBaseContext(), FullScreenPhotoActivity.class);
            ArrayList<ZPhotoDetailParcelable> details = new ArrayList<>();
            for (ZPhotoDetails detail : photos) {
                details.add(new ZPhotoDetailParcelable(detail));
            }
            intent.putParcelableArrayListExtra("photo_details", details);
            intent.putExtra("photo_index", index);
            int[] viewLocation = new int[2];
            v.getLocationInWindow(viewLocation);
            intent.putExtra("thumbX", (float)viewLocation[0]);
            float statusBarHeight = 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                statusBarHeight = getStatusBarOffset(true);
            }
            intent.putExtra("thumbY", viewLocation[1] - statusBarHeight);
            // Unlike photoClickListener, this also sends the thumb's measured size.
            intent.putExtra("thumbWidth", v.getMeasuredWidth());
            intent.putExtra("thumbHeight", v.getMeasuredHeight());
            intent.putExtra("zoom_animate", viewLocation[1] > toolbar.getMeasuredHeight() + getStatusBarOffset(true) + toolbar.getTranslationY());
            // If the thumb has no image yet, zoom is forced off even when its position would allow
            // it.
            if (imageView.getDrawable() == null) {
                intent.putExtra("zoom_animate", false);
            }
            intent.putExtra("mode_ordinal", 1);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras, type stays null and eventId keeps its sentinel, and the activity still
        // goes on to inflate and populate.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if( extras.containsKey("from_notification") ) {
                fromNotification = extras.getBoolean("from_notification");
            }

            // If both keys are present, "event" wins.
            if (extras.containsKey("event")) {
                type = "event";
            } else if ( extras.containsKey("offer") ) {
                type = "offer";
            }

            if( extras.containsKey("id") ) {
                eventId = extras.getInt("id");
            } else {
                // finish only asks for the activity to close; the rest of onCreate still runs.
                finish();
            }
        }

        setContentView(R.layout.activity_rich_event);
        setupToolbar();

        // populateDetails reads this.restaurant right after this call, so it relies on
        // onRestaurantLoadedById having already assigned it; results by name are ignored.
        GlobalData.getInstance().queryRestaurant(new GlobalData.QueryRestaurantListener() {
            @Override
            public void onRestaurantLoadedById(Restaurant restaurant) {
                RichIndividualEventOfferActivity.this.restaurant = restaurant;
            }

            @Override
            public void onRestaurantLoadedByName(Restaurant restaurant) {

            }
        });
        populateDetails();
    }



    private void populateDetails() {
        bookTableButton = findViewById(R.id.book_table_button);
        bookTableButton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_accent));
        ViewUtils.applyBackgroundColor(bookTableButton, ContextCompat.getColor(this, R.color.color_accent), this);
        bookTableButton.setOnClickListener(this);

        // The pop-out indicator stays hidden unless the event has a link.
        bookTableButton.findViewById(R.id.popout_indicator_view).setVisibility(View.GONE);
        ZTextView titleTextView = (ZTextView)bookTableButton.findViewById(R.id.title_text_view);
        titleTextView.setText(getResources().getString(R.string.reserve_a_table));

        // Visibility is never set back later, so an event with a link keeps the button hidden when
        // the restaurant has no table booking.
        if (!restaurant.hasTableBooking()) {
            bookTableButton.setVisibility(View.GONE);
        }

        if ("event".equals(type)) {
            List<ZEvent> events = restaurant.getEvents();
            // Linear scan where the first matching id wins; with no match, event stays null and
            // the method returns with the detail views left unfilled.
            for (ZEvent event : events) {
                if (event.getId() == eventId) {
                    this.event = event;
                    break;
                }
            }
            if (event == null) return;
            ZTextView eventTitle = (ZTextView) findViewById(R.id.event_title);
            eventTitle.setText(("#" + event.getTitle()));

            bannerView = (ImageView) findViewById(R.id.rich_event_banner);
            descriptionView = (ZTextView) findViewById(R.id.tv_description);
            descriptionView.setText(event.getDescription());

            dateView = (ZTextView) findViewById(R.id.event_date);
            dateView.setText(event.getDate());

            timeView = (ZTextView) findViewById(R.id.event_time);
            timeView.setText(event.getTime());

            String linkHTML = "<a href=\"" + event.getLink() + "\">" + getString(R.string.make_booking) + "</a>";
            // TextUtils.isEmpty treats both null and "" as no link.
            if (!TextUtils.isEmpty(event.getLink())) {
                hasLink = true;
                bookTableButton.findViewById(R.id.popout_indicator_view).setVisibility(View.VISIBLE);
                ((ZTextView) bookTableButton.findViewById(R.id.title_text_view)).setText(getResources().getString(R.string.attend_this_event));
            }

            // A null and an empty photo list both count as having no photos.
            boolean hasPhoto = event.getPhotos() != null && event.getPhotos().size() != 0;
            if (hasPhoto) {
                photos = event.getPhotos();
                // The first photo doubles as the banner; the grid still shows every photo, that
                // one included.
                ZImageLoader.loadImage(bannerView, null, photos.get(0).getImageUrl());
                bannerView.setVisibility(View.VISIBLE);
                ArrayList<ZPhotoDisplayable> photosTemp = new ArrayList<>();
                for (ZPhotoDetails details : photos) {
                    photosTemp.add(new ZPhotoDisplayable(details, ""));
                }

                photoGrid = (ZPhotoGrid) findViewById(R.id.event_photos_grid);
                // The grid is read-only here.
                photoGrid.setEditable(false);
                photoGrid.setPhotos(photosTemp);
                photoGrid.setOnImageClickListener(photoClickListener);

            } else {

                photoGrid = (ZPhotoGrid) findViewById(R.id.event_photos_grid);
                photoGrid.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);
            }

            // Video playback is switched off
            showYoutube = false;

            if (showYoutube) {
                videoId = "FaLXqJwYuFM";
                youtubeFragment = new YoutubeFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.youtubeplayerfragment, youtubeFragment, "");
                transaction.commit();
                findViewById(R.id.youtubeplayerfragment).setVisibility(View.VISIBLE);
                bannerView.setVisibility(View.GONE);
            }

        } else if ("offer".equals(type)) {

            // Offers use the same first-match scan over the promos, but only the description is
            // filled.
            List<ZPromo> promos = restaurant.getPromos();
            ZPromo promo = null;
            for (ZPromo zPromo : promos) {
                if (zPromo.getId() == eventId) {
                    promo = zPromo;
                    break;
                }
            }
            if (promo == null) return;
            bannerView = (ImageView) findViewById(R.id.rich_event_banner);
            descriptionView = (ZTextView) findViewById(R.id.tv_description);
            descriptionView.setText(promo.getDescription());
        }

    }

    /**
     * Reads the platform "status_bar_height" dimension once and caches it in pixels. From API 21
     * it always returns that height; below API 21 it returns it only when stableHeight is true,
     * otherwise 0. Both photo listeners pass true.
     */
    public float getStatusBarOffset(boolean stableHeight) {
        if (statusBarHeight == -2147483647) {
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Set to 0 before the lookup, so a missing resource is cached as 0 instead of being
            // looked up again on each call.
            statusBarHeight = 0;
            if (identifier > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(identifier);
            }
        }
        // Before API 21 the offset only counts when explicitly requested
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || stableHeight) {
            return statusBarHeight;
        } else {
            return 0;
        }
    }

    /**
     * Must run after setContentView and after onCreate has set type; with a null type the custom
     * title is left as inflated.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        toolbarTitle = (ZTextView) toolbar.findViewById(R.id.toolbar_title);

        if ("event".equals(type)) {
            toolbarTitle.setText(getResources().getString(R.string.title_activity_event));
        } else if ("offer".equals(type)) {
            toolbarTitle.setText(getResources().getString(R.string.title_activity_offer));
        }


        setSupportActionBar(toolbar);
        // The action bar's own title is hidden because toolbar_title shows it; the up arrow
        // reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void finish() {
        // Every close, including the one requested in onCreate, plays the slide-in-left and
        // slide-out-right pair.
        super.finish();
        overridePendingTransition(R.anim.activity_slide_in_left,R.anim.activity_slide_out_right);
    }

    @Override
    public void onBackPressed() {
        if( fromNotification ) {
            // Opened from a notification, the home screen is started first, so the user lands
            // there when this page closes.
            Intent intent = new Intent(this, HomeActivityCommon.class);
            startActivity(intent);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up is handled exactly like back, including the notification case.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Assigned only inside the showYoutube branch, so it is null otherwise.
     */
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    private YoutubeFragment youtubeFragment;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.book_table_button:
                // Booking needs a signed-in user, whose id is passed to BookKitHandler before
                // startBooking. With no user, only the login screen opens and no booking is
                // started.
                if (!hasLink) {
                    if (UserManager.getCurrentUser() != null) {
                        BookKitHandler.getInstance().setUserId(String.valueOf(UserManager.getCurrentUser().getId()));
                        BookKitHandler.startBooking(this, restaurant);
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                        overridePendingTransition(R.anim.activity_slide_in_right,R.anim.activity_slide_out_left);
                    }
                } else {
                    // hasLink is set only after event was found with a non-empty link, so event is
                    // non-null here.
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(event.getLink())));
                }
                break;
        }
    }
}
