/*
 * Loads one gallery thumbnail off the main thread, shows it in a grid cell, then starts the next
 * queued loader. onPreExecute shows the cell's placeholder. decodeThumbnail fetches the MediaStore
 * micro thumbnail and rotates it in the background. onThumbnailReady draws it on the main thread
 * with rounded corners and sets the selection overlay. Loaders share loadedThumbnailIds,
 * pendingLoaders, imagePaths and activeLoadCount with the activity. The cell view's id, which the
 * cell adapter sets to the cursor position, tells whether the view still belongs to the cell this
 * loader was made for.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.application.zomato.bake.prototype.utils.CommonLib;
import com.crashlytics.android.Crashlytics;
import com.restwla.app.R;

import java.lang.ref.WeakReference;

/**
 * Asynchronous loader for thumbnails
 */
public class MultiImagePickerActivity$ImageThumbnailLoader extends AsyncTask<Long, Void, Bitmap> {
    /**
     * Runs on a pool thread; the argument array only acts as a skip flag in decodeThumbnail.
     */
    @Override
    protected Bitmap doInBackground(Long... longs) {
        return decodeThumbnail(longs);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onThumbnailReady(bitmap);
    }

    /**
     * Orientation in degrees from the MediaStore row; only 90, 180 and 270 lead to a rotated
     * bitmap.
     */
    private int rotation;
    private ContentResolver contentResolver;
    /**
     * Held weakly so that a pending task does not keep a recycled cell view alive.
     */
    private WeakReference<ImageView> thumbnailView;
    /**
     * The view's id when this loader was built; a different id later means the view was rebound to
     * another position.
     */
    private int viewId;
    /**
     * MediaStore row id of the image, and the value recorded for viewId in loadedThumbnailIds once
     * the task ends.
     */
    private Long mediaId;
    private int requestedWidth;
    /**
     * Compared with the activity's selected paths to show or hide the selection overlay.
     */
    private String imagePath;
    final MultiImagePickerActivity activity;

    public MultiImagePickerActivity$ImageThumbnailLoader(MultiImagePickerActivity activity, ImageView view, ContentResolver resolver, int size, int rotation, String imagePath, Long mediaId) {
        this.activity = activity;
        contentResolver = resolver;
        thumbnailView = new WeakReference<>(view);
        viewId = view.getId();
        requestedWidth = size;
        this.rotation = rotation;
        this.imagePath = imagePath;
        this.mediaId = mediaId;
    }

    /**
     * Shows the cell's placeholder only when the view is still on the same position and no
     * thumbnail has been recorded for that position. Any exception, such as a ClassCastException
     * from a parent that is not a FrameLayout, is printed and ignored.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            if (thumbnailView.get() != null && viewId == thumbnailView.get().getId() && activity.loadedThumbnailIds.get(viewId) == null) {
                ((FrameLayout) thumbnailView.get().getParent()).findViewById(R.id.thumbImageDefault).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null at once when called with any argument; the queue drain uses this to skip
     * decoding for a loader it starts while the queue is over its cap. Otherwise it asks
     * MediaStore for the micro thumbnail. Exceptions and OutOfMemoryError are swallowed there, so
     * a failure yields null.
     */
    protected Bitmap decodeThumbnail(Long... longs) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = 4;

        Bitmap thumbnail = null;
        if (longs.length > 0) {
            return thumbnail;
        }
        try {
            thumbnail =
                    MediaStore.Images.Thumbnails.getThumbnail(contentResolver, mediaId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        } catch (Exception ignored) {
        } catch (OutOfMemoryError noExplanationNecessary) {
        }
        if (thumbnail == null) {
            return thumbnail;
        }

        try {
            // Both extents are capped at 4/15 of the screen width. With a 1080 px wide screen the
            // cap is 1080*4/15 = 288, so a thumbnail 200 px wide keeps 200 and one 400 px wide is
            // cut to 288.
            int actualWidth = Math.min(activity.screenWidth * 4 / 15, thumbnail.getWidth());
            int actualHeight = Math.min(activity.screenWidth * 4 / 15, thumbnail.getHeight());
            if ((rotation == 90) || (rotation == 180) || (rotation == 270)) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // For quarter turns the width and height passed to createBitmap are swapped
                // compared with the half turn.
                if (rotation == 90 || rotation == 270) {
                    thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, actualHeight, actualWidth, matrix, true);
                } else {
                    thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, actualWidth, actualHeight, matrix, true);
                }
            }
        } catch (Exception e) {
            // On any failure the unrotated thumbnail is returned; out-of-memory errors are also
            // reported to Crashlytics.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return thumbnail;
    }

    /**
     * Runs on the main thread through onPostExecute. It records the position as loaded even when
     * the bitmap is null, and updates the cell only when the view still carries the same id. It
     * then frees this loader's slot and may start the oldest waiting loader.
     */
    protected void onThumbnailReady(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        activity.loadedThumbnailIds.put(viewId, mediaId);
        if (bitmap != null) {
            if (thumbnailView != null && thumbnailView.get() != null) {
                // Update UI on thumbnail view
                if (viewId == thumbnailView.get().getId()) {
                    ((FrameLayout) thumbnailView.get().getParent()).findViewById(R.id.thumbImageDefault).setVisibility(View.GONE);
                    // Corners are rounded with the corner_radius dimension before display.
                    thumbnailView.get().setImageBitmap(CommonLib.getRoundedCornerBitmap(bitmap, activity.getResources().getDimension(R.dimen.corner_radius)));
                    thumbnailView.get().setVisibility(View.VISIBLE);
                    // The overlay marks a selected photo; it is set on every draw because the view
                    // may have shown another position before.
                    if (activity.imagePaths.contains(imagePath)) {
                        ((FrameLayout) thumbnailView.get().getParent()).findViewById(R.id.overlayImage).setVisibility(View.VISIBLE);
                    } else {
                        ((FrameLayout) thumbnailView.get().getParent()).findViewById(R.id.overlayImage).setVisibility(View.GONE);
                    }
                }
            }
        }
        // The finished loader leaves the pending queue, with or without a bitmap.
        activity.pendingLoaders.remove(this);
        // Each started loader, whether started by the adapter or by this drain, gives back its
        // slot here.
        activity.activeLoadCount--;
        // A queued loader starts only while fewer than MAX_ACTIVE_TASKS are running.
        if (activity.activeLoadCount < MultiImagePickerActivity.MAX_ACTIVE_TASKS && activity.pendingLoaders.size() > 0) {
            MultiImagePickerActivity$ImageThumbnailLoader loader = activity.pendingLoaders.remove();
            // If more than MAX_PENDING_THUMB_LOADS still wait after the head is taken, the head
            // gets a one-element array and so returns null without decoding. Example: 60 waiting,
            // taking the head leaves 59, which exceeds 48. The head is skipped, and the loop below
            // drops the 11 oldest, leaving 48.
            Long[] params =
                    (activity.pendingLoaders.size() > MultiImagePickerActivity.MAX_PENDING_THUMB_LOADS) ? new Long[]{(long) 0} : new Long[0];
            // Discard excess pending loaders
            while (activity.pendingLoaders.size() > MultiImagePickerActivity.MAX_PENDING_THUMB_LOADS) {
                activity.pendingLoaders.remove();
            }
            try {
                // executeOnExecutor throws if the loader was already started or the pool rejects
                // it; the empty catch then leaves activeLoadCount unchanged.
                loader.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
                activity.activeLoadCount++;
            } catch (Exception e) {
            }
        }
    }
}
