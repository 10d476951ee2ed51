/*
 * Shows the comment-likes layout and starts a LikesOnComment task with the intent's entity id,
 * type and entity type, giving the task this activity to work on.
 */
package com.library.zomato.ordering.gallery;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.library.zomato.ordering.R;

/**
 * The users who liked an entity (a photo, a comment...). Extras: entity_id, type, entity_type.
 */
public class ZPhotoCommentsLikes extends Activity {

    SharedPreferences prefs;
    ZPhotoCommentsLikes$UserResultsAdapter mUserAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordering_comment_likes);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing extras bundle is replaced by an empty one. The task then starts with id 0,
        // type 0 and a null entity type instead of failing here.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        new ZPhotoCommentsLikes$LikesOnComment(this).execute(extras.getInt("entity_id"), extras.getInt("type"),
                extras.getString("entity_type"));
    }
}
