/*
 * Shows the device's images newest first in a three-column grid and lets the user pick several
 * before moving on to FilterPhotosActivity. A CursorLoader queries MediaStore, and onCursorLoaded
 * builds or refreshes the grid. The cursor adapters and thumbnail loaders read the column indexes,
 * screen width and loader bookkeeping kept in package-private fields here. Tapping a cell toggles
 * its path in imagePaths and a matching SelectedPhoto in selectedPhotos. The add-photos button
 * passes both lists on once at least one photo is chosen.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.bake.prototype.customUI.animators.ScaleInAnimator;
import com.restwla.app.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.Utils.ViewUtils;
import com.zomato.zdatakit.userModals.SelectedPhoto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;

public class MultiImagePickerActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener {

    /** Constants */
    private static final int LOADER_ID = 1;

    /**
     * Must match the number of columns filled in onCreateLoader.
     */
    private static final int MEDIA_COLUMNS_LENGTH = 4;
    /**
     * Rows whose size is zero or missing are left out of the query.
     */
    private static final String MEDIA_COLUMN_WHERE_CLAUSE = "_size>0";
    private static final String MEDIA_COLUMN_INDEX_ID = MediaStore.MediaColumns._ID;
    private static final String MEDIA_COLUMN_INDEX_DATA = MediaStore.MediaColumns.DATA;
    private static final String MEDIA_COLUMN_INDEX_SIZE = MediaStore.MediaColumns.SIZE;
    private static final String MEDIA_COLUMN_INDEX_ORIENTATION_VALUE = MediaStore.Images.ImageColumns.ORIENTATION;
    /**
     * Longest the waiting-loader queue may stay after a queued loader is started; older entries
     * beyond this are dropped.
     */
    static final int MAX_PENDING_THUMB_LOADS = 48;
    /**
     * Limit on running loaders for positions already recorded in loadedThumbnailIds.
     */
    static final int MAX_TOTAL_TASKS = 125;
    /**
     * Limit on running loaders for positions not yet loaded, and the level below which a finished
     * loader starts a queued one.
     */
    static final int MAX_ACTIVE_TASKS = 30;
    /**
     * Display width in pixels; thumbnail extents are capped at 4/15 of it.
     */
    int screenWidth;
    private int screenHeight;
    /**
     * Set from each delivered cursor before the adapter binds or a click reads a path.
     */
    int dataColumnIndex;
    int orientationColumnIndex;
    /**
     * Maps a grid position to the media id whose loader last finished there.
     */
    Hashtable<Integer, Long> loadedThumbnailIds = new Hashtable<>();
    // Lists of pending thumbanil loaders and active task count
    LinkedList<MultiImagePickerActivity$ImageThumbnailLoader> pendingLoaders;
    /**
     * Selected file paths, kept index for index with selectedPhotos so one index removes the same
     * photo from both.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Loaders started and not yet finished; the adapter and the loaders' onPostExecute both change
     * it on the main thread.
     */
    int activeLoadCount = 0;
    private Toolbar toolbar;
    private LoaderManager loaderManager;
    private ZTextView selectCountView;
    private RecyclerView photosRecyclerView;
    private GridLayoutManager gridLayoutManager;
    private View selectPhotosButton;
    private ArrayList<SelectedPhoto> selectedPhotos = new ArrayList<>();
    private HashMap<String, String> imagePathMap = new HashMap<>();
    private boolean fromPhotoUpload;

    /**
     * Forwards the raw LoaderCallbacks result with the cursor types this activity asked for.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded((Loader<Cursor>) loader, (Cursor) data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_picker);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        Bundle passedBundle = getIntent().getExtras();
        if (passedBundle != null) {
            // The from_photo_upload extra starts the screen with fresh selection lists.
            if (passedBundle.getBoolean("from_photo_upload")) {
                fromPhotoUpload = true;
                imagePaths = new ArrayList<>();
                selectedPhotos = new ArrayList<>();
            }
        }
        setupToolbar();
        setupViews();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        selectCountView = (ZTextView) toolbar.findViewById(R.id.select_count);
    }

    public void setupViews() {

        selectPhotosButton = findViewById(R.id.select_photos_button);
        ((TextView) selectPhotosButton.findViewById(R.id.title_text_view)).setText(getResources().getString(R.string.add_photos));
        selectPhotosButton.findViewById(R.id.popout_indicator_view).setVisibility(View.GONE);
        ViewUtils.applyBackground(selectPhotosButton, ContextCompat.getColor(this, R.color.color_accent), MultiImagePickerActivity.this);
        selectPhotosButton.setOnClickListener(this);
        // The queue must exist before cells are bound, since binding adds loaders to it.
        pendingLoaders = new LinkedList<>();
        loaderManager = getSupportLoaderManager();
        // restartLoader drops any earlier loader with this id and starts a fresh query.
        loaderManager.restartLoader(LOADER_ID, null, this);
    }

    /**
     * Queries external images with _ID first, which the cell adapter reads as column 0. Rows are
     * sorted by DATE_ADDED descending, so the newest photo fills the first cell.
     */
    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri anyMedia = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = new String[MEDIA_COLUMNS_LENGTH];
        columns[0] = MEDIA_COLUMN_INDEX_ID;
        columns[1] = MEDIA_COLUMN_INDEX_DATA;
        columns[2] = MEDIA_COLUMN_INDEX_SIZE;
        columns[3] = MEDIA_COLUMN_INDEX_ORIENTATION_VALUE;
        return new CursorLoader(getApplicationContext(), anyMedia, columns, MEDIA_COLUMN_WHERE_CLAUSE, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    /**
     * Called for every delivered cursor; a null one is ignored. The grid and its three-column
     * layout are built only the first time. Column indexes are read again for each cursor, and an
     * existing adapter gets the new cursor instead of being rebuilt.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null) {
            return;
        }
        // Set up the thumbnail grid
        if (photosRecyclerView == null) {
            photosRecyclerView = (RecyclerView) findViewById(R.id.photos_picker_rcview);
            RecyclerView.ItemAnimator itemAnimator = new ScaleInAnimator(new OvershootInterpolator(1.0f));
            photosRecyclerView.setItemAnimator(itemAnimator);
            gridLayoutManager = new GridLayoutManager(MultiImagePickerActivity.this, 3);
            photosRecyclerView.setLayoutManager(gridLayoutManager);
        }

        // Get column indexes of interest.
        dataColumnIndex = cursor.getColumnIndexOrThrow(MEDIA_COLUMN_INDEX_DATA);
        orientationColumnIndex = cursor.getColumnIndexOrThrow(MEDIA_COLUMN_INDEX_ORIENTATION_VALUE);

        if (photosRecyclerView.getAdapter() == null) {
            MultiImagePickerActivity$MediaCursorRecyclerAdapter adapter =
                    new MultiImagePickerActivity$MediaCursorRecyclerAdapter(MultiImagePickerActivity.this, MultiImagePickerActivity.this, cursor);
            photosRecyclerView.setAdapter(adapter);
        } else {
            ((MultiImagePickerActivity$MediaCursorRecyclerAdapter) photosRecyclerView.getAdapter()).changeCursor(cursor);
        }
    }

    /**
     * The loader is about to drop its cursor, so the adapter is switched to none.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        MultiImagePickerActivity$MediaCursorRecyclerAdapter adapter = (MultiImagePickerActivity$MediaCursorRecyclerAdapter) photosRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.changeCursor(null);
        }
    }

    /**
     * Handles the add-photos button and taps on grid cells, which the view holders route here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //Add more photos button
            case R.id.select_photos_button:
                // With nothing selected, only a toast is shown.
                if (selectedPhotos.size() > 0) {
                    Intent activityIntent = new Intent(MultiImagePickerActivity.this, FilterPhotosActivity.class);
                    activityIntent.putExtra("Source", "SelectPicture");
                    // Passes the paths and the photo objects in matching order.
                    activityIntent.putExtra("imagePaths", imagePaths);
                    activityIntent.putExtra("selectedPhotos", selectedPhotos);
                    startActivity(activityIntent);
                    overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                } else {
                    Toast.makeText(MultiImagePickerActivity.this, getResources().getString(R.string.zero_photos_selected), Toast.LENGTH_SHORT).show();
                }
                break;
            // A tapped cell (its holder is the tag) selects its photo, or unselects it when selected
            case R.id.picker_cell:
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag();
                Cursor cursor = ((MultiImagePickerActivity$MediaCursorRecyclerAdapter) photosRecyclerView.getAdapter()).cursorAdapter.getCursor();
                // The holder's adapter position gives the cursor row of the tapped cell.
                cursor.moveToPosition(holder.getAdapterPosition());
                String path = cursor.getString(dataColumnIndex);
                // Selection is by path, so a path found at index i is removed at i from both
                // lists. Example: with paths [a, b], tapping b gives index 1, removes b and its
                // photo, hides the overlay and shows a count of 1. Tapping c instead gives -1,
                // adds it, shows the overlay and shows 3.
                int index = imagePaths.indexOf(path);
                if (index < 0) {
                    imagePaths.add(path);
                    selectedPhotos.add(new SelectedPhoto(path));
                } else {
                    imagePaths.remove(index);
                    selectedPhotos.remove(index);
                }
                view.findViewById(R.id.overlayImage).setVisibility(index < 0 ? View.VISIBLE : View.GONE);
                selectCountView.setText(String.valueOf(imagePaths.size()));
                break;
        }
    }

    /**
     * The reverse slide is set after super.finish so every finish path, the default back handling
     * included, animates the same way.
     */
    @Override
    public void finish() {
        super.finish();
        //Slide the activity out of view when finishing the activity
        this.overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    /**
     * The toolbar's up arrow behaves like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

}
