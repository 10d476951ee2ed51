/*
 * Checks that the likes screen lists the users who liked an entity, or shows the empty view when
 * there are none. `open` waits for the full-screen progress container to disappear, which marks
 * the end of loading.
 */
package com.library.zomato.ordering.gallery;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.library.zomato.ordering.R;
import com.zomato.zdatakit.userModals.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class ZPhotoCommentsLikesTest {

    /**
     * Passes the entity id, type 1 and the entity type as extras, then blocks until loading has
     * hidden the progress container.
     */
    private Activity open(int id, String entityType) {
        Intent intent = new Intent().putExtra("entity_id", id).putExtra("type", 1).putExtra("entity_type", entityType);
        Activity activity = Robolectric.buildActivity(ZPhotoCommentsLikes.class, intent).setup().get();
        Wait.until(() -> activity.findViewById(R.id.likes_full_progress_container).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void listsTheUsersWhoLikedOrShowsEmpty() {
        ListView list = (ListView) open(501, "photo").findViewById(R.id.gallery_likes_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Three users liked photo 501; item 1 is the second of them.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Vikram Shah", ((User) list.getAdapter().getItem(1)).getName());

        // The same id with entity type "comment" has no likes, so the list hides and the empty
        // view shows.
        Activity none = open(501, "comment");
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.gallery_likes_list).getVisibility());
    }
}
