/*
 * Lets a RecyclerView grid reuse a CursorAdapter's cell inflation and binding. View creation and
 * binding are delegated to a MediaCursorAdapter, and the item count comes from its cursor.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

class MultiImagePickerActivity$MediaCursorRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    CursorAdapter cursorAdapter;
    Context context;
    final MultiImagePickerActivity activity;

    public MultiImagePickerActivity$MediaCursorRecyclerAdapter(MultiImagePickerActivity activity, Context context, Cursor cursor) {
        super();
        this.activity = activity;
        this.context = context;
        cursorAdapter = new MultiImagePickerActivity$MediaCursorAdapter(activity, context, cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = cursorAdapter.newView(context, cursorAdapter.getCursor(), parent);
        MultiImagePickerActivity$MediaCursorViewHolder holder = new MultiImagePickerActivity$MediaCursorViewHolder(activity, view, context);
        // bindView and the activity's onClick read the holder back from this tag.
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // bindView reads the current row, so the cursor must be moved to the position first.
        cursorAdapter.getCursor().moveToPosition(position);
        cursorAdapter.bindView(holder.itemView, context, cursorAdapter.getCursor());
    }

    @Override
    public int getItemCount() {
        return cursorAdapter.getCount();
    }

    /**
     * swapCursor leaves the old cursor open; with a null cursor getItemCount returns 0.
     */
    public void changeCursor(Cursor cursor) {
        cursorAdapter.swapCursor(cursor);
    }
}
