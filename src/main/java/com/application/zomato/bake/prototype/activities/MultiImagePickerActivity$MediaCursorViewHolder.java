/*
 * Holds a picker cell's thumbnail and selection overlay views, and sends taps on the whole cell to
 * the activity's click handler.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.restwla.app.R;
import com.zomato.ui.android.Utils.ViewUtils;

public class MultiImagePickerActivity$MediaCursorViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private so the cursor adapter can reuse its id as the bound row position.
     */
    ImageView thumbnailView;
    private Context context;
    final MultiImagePickerActivity activity;

    private final View overlayView;

    public MultiImagePickerActivity$MediaCursorViewHolder(MultiImagePickerActivity activity, View itemView, Context context) {
        super(itemView);
        this.activity = activity;
        this.context = context;
        thumbnailView = (ImageView) itemView.findViewById(R.id.thumbImage);
        overlayView = itemView.findViewById(R.id.overlayImage);
        // Fully transparent white
        ViewUtils.applyBackground(overlayView, 0xFFFFFF, context);
        // A tap selects or unselects the cell's photo (MultiImagePickerActivity.onClick)
        itemView.setOnClickListener(activity);
    }

}
