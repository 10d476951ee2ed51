/*
 * Shows each user as a list row whose user_name text is the user's name. The adapter keeps its own
 * copy of the list it is given. setItems swaps that content with notification turned off, so the
 * caller must call notifyDataSetChanged afterwards for the list to redraw.
 */
package com.library.zomato.ordering.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.zomato.zdatakit.userModals.User;

import java.util.ArrayList;

/**
 * One row per user in the likes list.
 */
class ZPhotoCommentsLikes$UserResultsAdapter extends ArrayAdapter<User> {
    final ZPhotoCommentsLikes activity;
    private final int layout;

    ZPhotoCommentsLikes$UserResultsAdapter(ZPhotoCommentsLikes activity, Context context, int layout, ArrayList<User> users) {
        // Because the list is copied, later changes to the caller's list do not show here, and the
        // clear and addAll in setItems leave the caller's list untouched.
        super(context, layout, new ArrayList<User>(users));
        this.activity = activity;
        this.layout = layout;
    }

    void setItems(ArrayList<User> users) {
        setNotifyOnChange(false);
        clear();
        addAll(users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list passes one. Otherwise a new row is inflated with
        // attachToRoot false, so the ListView attaches it itself.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.user_name)).setText(getItem(position).getName());
        return convertView;
    }
}
