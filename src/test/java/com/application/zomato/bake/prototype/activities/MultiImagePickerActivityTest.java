/*
 * Drives MultiImagePickerActivity against a media store kept in an in-memory table and registered
 * as a content provider. The test seeds four images and waits for the grid to fill. It checks that
 * the select button with nothing chosen only shows a toast. It then toggles photos and checks the
 * count, the overlays and the intent sent to FilterPhotosActivity. Finally it opens that screen
 * with the intent to see the chosen photos laid out.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.restwla.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class MultiImagePickerActivityTest {

    /** The device's media store: one images table, queried as the picker asks. */
    public static class Media extends ContentProvider {
        /**
         * Created in onCreate with SQLiteDatabase.create(null), which gives a database held in
         * memory, so each provider instance starts with an empty images table.
         */
        SQLiteDatabase db;

        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images (_id integer primary key, _data text, _size integer, orientation integer, date_added integer)");
            return true;
        }

        /**
         * Ignores the uri and passes the projection, selection, arguments and sort order straight
         * to SQLite, so the picker's own where and order clauses decide which rows come back and
         * in what order.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return db.query("images", columns, where, args, null, null, order);
        }

        /**
         * Returns the uri it was given rather than a row uri; addImage never reads the result.
         */
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("images", null, values);
            return uri;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /**
     * Inserts through the content resolver at the external images uri, which reaches Media because
     * the test registers it under the media authority. Orientation is always 0.
     */
    private static void addImage(String path, int size, int added) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_size", size);
        values.put("orientation", 0);
        values.put("date_added", added);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void tappedPhotosReachFilterScreenNoneToasts() {
        // Registered before the activity is built so that the picker's first query reaches this
        // provider.
        Robolectric.setupContentProvider(Media.class, "media");
        addImage("/sdcard/old.jpg", 900, 100);
        addImage("/sdcard/new.jpg", 800, 300);
        addImage("/sdcard/mid.jpg", 700, 200);
        // Of these four rows the grid shows three. The paths picked later put new.jpg (added 300)
        // at position 0 and mid.jpg (200) at 1, so the list is newest first. The zero-size
        // empty.jpg (400), which would otherwise lead, is the one left out.
        addImage("/sdcard/empty.jpg", 0, 400);
        Activity a = Robolectric.buildActivity(MultiImagePickerActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.photos_picker_rcview);
        // The grid fills asynchronously; the wait also needs position 2 laid out, because the
        // clicks below need view holders for positions 0 to 2.
        Wait.until(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, grid.getAdapter().getItemCount());

        View button = a.findViewById(R.id.select_photos_button);
        // With nothing selected, the button must only show a toast and start no activity.
        button.performClick();
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Positions 0 and 1 are tapped once and position 2 twice. Position 2 is selected and then
        // cleared, leaving a count of 2 and its overlay gone.
        for (int position : new int[] {0, 1, 2, 2}) {
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        assertEquals("2", ((TextView) a.findViewById(R.id.select_count)).getText().toString());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.overlayImage).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.overlayImage).getVisibility());

        button.performClick();
        Intent filter = shadowOf(a).getNextStartedActivity();
        assertEquals(FilterPhotosActivity.class.getName(), filter.getComponent().getClassName());
        // The picked paths arrive as new.jpg then mid.jpg, the images at positions 0 and 1.
        assertEquals(Arrays.asList("/sdcard/new.jpg", "/sdcard/mid.jpg"), filter.getStringArrayListExtra("imagePaths"));

        // The filter screen is a ZBaseToolBarActivity: its title shows in the toolbar
        Activity shown = Robolectric.buildActivity(FilterPhotosActivity.class, filter).setup().get();
        // One child view per chosen path is expected in the filter container.
        assertEquals("Selected photos", ((TextView) shown.findViewById(R.id.title1)).getText().toString());
        assertEquals(2, ((ViewGroup) shown.findViewById(R.id.filter_photos_container)).getChildCount());
    }
}
