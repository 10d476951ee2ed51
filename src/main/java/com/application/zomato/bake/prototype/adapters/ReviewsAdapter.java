/*
 * Lays out a header at position 0, reviews at positions 1 to n and, while the loader flag is set,
 * a loader row at n+1. addLoader and removeLoader only flip the flag, so the caller must notify
 * the adapter itself. Whether the first review belongs to the current user is checked again
 * through UserManager on every bind. That check decides both the header's write button and the
 * first row's label and click. All taps go to OnClickListeners without a null check.
 */
package com.application.zomato.bake.prototype.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.bake.prototype.login.UserManager;
import com.restwla.app.R;
import com.zomato.ui.android.imageloading.ZImageLoader;
import com.zomato.zdatakit.restaurantModals.ReviewDetails;
import com.zomato.zdatakit.restaurantModals.ZPhotoDetails;
import com.zomato.zdatakit.userModals.User;

import java.util.ArrayList;

/**
 * The reviews list: a header that keeps the first row clear of the toolbar (and offers to write
 * feedback while the user has none first), one row per review (the user's own, first, opens "my
 * feedback"), and a loader row while a further page is loading.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every tap handler below calls this without checking for null, so it must be set before any
     * row can be tapped.
     */
    public interface OnClickListeners {
        void onMyFeedbackClicked();

        void onPhotoClicked(ArrayList<ZPhotoDetails> collection, int photoIndex, View fromView);

        void onWriteFeedbackClicked(View fromView);
    }

    /**
     * The header is always position 0, and the loader always follows the last review.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_REVIEW = 1;
    private static final int TYPE_LOADER = 2;

    /**
     * Held by reference. The caller adds pages to this same list and then notifies the adapter.
     */
    private ArrayList<ReviewDetails> reviews;
    private Context context;
    private OnClickListeners listeners;
    /**
     * Together with topOffset, this gives the header's top padding in pixels. Both are 0 until
     * set, so they should be set before the header is bound.
     */
    private int actionBarHeight;
    private int topOffset;
    private boolean loader = false;

    public ReviewsAdapter(ArrayList<ReviewDetails> reviews, Context context) {
        this.reviews = reviews;
        this.context = context;
    }

    public void setOnClickListeners(OnClickListeners listeners) {
        this.listeners = listeners;
    }

    public void setActionBarHeight(int actionBarHeight) {
        this.actionBarHeight = actionBarHeight;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * getItemCount grows by one at once, so the caller must notify the adapter of the inserted
     * loader row.
     */
    public void addLoader() {
        loader = true;
    }

    public void removeLoader() {
        loader = false;
    }

    /**
     * True only when a user is signed in, the list is not empty and the first review's user id
     * equals that user's id. A review by the same user lower in the list does not count.
     */
    private boolean firstIsOwn() {
        User user = UserManager.getCurrentUser();
        return user != null && reviews.size() > 0 && reviews.get(0).getUser().getId() == user.getId();
    }

    @Override
    public int getItemCount() {
        // One header, every review, and one loader row if the flag is set: 10 reviews with the
        // loader give 12 items.
        return 1 + reviews.size() + (loader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 reviews, position 0 is the header, 1 to 10 are reviews and 11 is the loader.
        return position == 0 ? TYPE_HEADER : position > reviews.size() ? TYPE_LOADER : TYPE_REVIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.reviews_header : viewType == TYPE_LOADER ? R.layout.reviews_loader : R.layout.review_row;
        // An empty anonymous ViewHolder is enough because binding looks up its views by id each
        // time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_HEADER) {
            // Pushes the header's content below the toolbar. With a 56px bar and a 24px offset,
            // the content starts 80px down.
            view.setPadding(0, actionBarHeight + topOffset, 0, 0);
            View write = view.findViewById(R.id.write_feedback);
            // Recomputed only when the header is bound, so a change to the list or the signed-in
            // user shows once the header is rebound.
            write.setVisibility(firstIsOwn() ? View.GONE : View.VISIBLE);
            write.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listeners.onWriteFeedbackClicked(v);
                }
            });
        } else if (getItemViewType(position) == TYPE_REVIEW) {
            // Position minus one skips the header, so position 1 shows reviews.get(0).
            final ReviewDetails review = reviews.get(position - 1);
            // Only row 1 can be the user's own, matching firstIsOwn's check on index 0.
            boolean own = position == 1 && firstIsOwn();
            ((TextView) view.findViewById(R.id.review_user_name)).setText(review.getUser().getName());
            ((TextView) view.findViewById(R.id.review_rating)).setText(String.valueOf(review.getRating()));
            ((TextView) view.findViewById(R.id.review_text)).setText(review.getReview().getReviewText());
            view.findViewById(R.id.my_feedback_label).setVisibility(own ? View.VISIBLE : View.GONE);
            // Other rows get a null listener and are made non-clickable. This clears whatever a
            // recycled own-review row left on the view.
            view.setOnClickListener(own ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listeners.onMyFeedbackClicked();
                }
            } : null);
            view.setClickable(own);
            LinearLayout photos = (LinearLayout) view.findViewById(R.id.review_photos);
            // A recycled row still holds the previous review's thumbnails, so they are removed
            // before this review's are added.
            photos.removeAllViews();
            // Thumbnails are squares with the dimension resource's pixel size, center-cropped to
            // fill them.
            int size = context.getResources().getDimensionPixelSize(R.dimen.review_photo_size);
            for (int i = 0; i < review.getPhotos().size(); i++) {
                // Copied to a final local so each thumbnail reports its own position: the third
                // photo reports 2.
                final int index = i;
                ImageView image = new ImageView(context);
                image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listeners.onPhotoClicked(review.getPhotos(), index, v);
                    }
                });
                photos.addView(image);
                ZImageLoader.loadImage(image, null, review.getPhotos().get(i).getImageUrl());
            }
        }
    }
}
