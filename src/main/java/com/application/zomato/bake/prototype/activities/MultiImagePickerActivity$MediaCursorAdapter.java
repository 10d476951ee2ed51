/*
 * Binds one cursor row to a picker cell and decides whether to start a thumbnail loader for it.
 * The row's _ID, path and orientation go to a new ImageThumbnailLoader. The cell view's id is set
 * to the row position so the loader can later check that the view still shows that row.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.restwla.app.R;

import java.util.concurrent.RejectedExecutionException;

/**
 * Adapter for holding gallery images
 */
class MultiImagePickerActivity$MediaCursorAdapter extends CursorAdapter {
    private LayoutInflater inflater;
    private Context context;
    final MultiImagePickerActivity activity;

    public MultiImagePickerActivity$MediaCursorAdapter(MultiImagePickerActivity activity, Context context, Cursor cursor) {
        // FLAG_REGISTER_CONTENT_OBSERVER makes CursorAdapter observe the cursor for content
        // changes.
        super(context, cursor, FLAG_REGISTER_CONTENT_OBSERVER);
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.image_picker_cell, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder was stored as the tag by the recycler adapter's onCreateViewHolder.
        MultiImagePickerActivity$MediaCursorViewHolder holder = (MultiImagePickerActivity$MediaCursorViewHolder) view.getTag();
        // A view last bound to another position still shows that position's bitmap, so it is
        // cleared before a new load.
        boolean needReset = !(holder.thumbnailView.getId() == cursor.getPosition());
        holder.thumbnailView.setId(cursor.getPosition());
        // Column 0 is _ID because onCreateLoader lists it first; the row position is passed as the
        // size argument.
        MultiImagePickerActivity$ImageThumbnailLoader loader =
                new MultiImagePickerActivity$ImageThumbnailLoader(activity, holder.thumbnailView, context.getContentResolver(), cursor.getPosition(),
                        cursor.getInt(activity.orientationColumnIndex), cursor.getString(activity.dataColumnIndex), cursor.getLong(0));

        // Positions already recorded as loaded start straight away under the larger
        // MAX_TOTAL_TASKS limit without joining the queue. Other positions start under
        // MAX_ACTIVE_TASKS and are also queued. When neither limit allows a start, no loader runs
        // and the cell keeps what it shows.
        if (activity.loadedThumbnailIds.get(cursor.getPosition()) != null && activity.activeLoadCount < MultiImagePickerActivity.MAX_TOTAL_TASKS) {
            activity.activeLoadCount++;
            if (needReset) {
                holder.thumbnailView.setImageBitmap(null);
            }
            try {
                // Start the image thumbnail task
                loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Long[0]);
            } catch (RejectedExecutionException e) {
                // THREAD_POOL_EXECUTOR rejects work once its queue is full; the slot is freed.
                e.printStackTrace();
                activity.activeLoadCount--;
            }
        } else if (activity.activeLoadCount < MultiImagePickerActivity.MAX_ACTIVE_TASKS) {
            if (needReset) {
                holder.thumbnailView.setImageBitmap(null);
            }
            activity.activeLoadCount++;
            if (!activity.pendingLoaders.contains(loader)) {
                activity.pendingLoaders.add(loader);
            }

            try {
                loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Long[0]);
            } catch (RejectedExecutionException ex) {
                // A rejected start gives its slot back.
                activity.activeLoadCount--;
            }
        }
    }
}
