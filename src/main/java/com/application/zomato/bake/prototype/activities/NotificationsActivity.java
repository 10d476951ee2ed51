/*
 * Shows the user's notifications in a list, with a switch for push notifications. onCreate reads
 * the stored push setting and whether the screen was opened from a notification, builds the views,
 * then starts a fetch. Results come back through NotificationsCallback, which appends to the list
 * shared with the adapter, shows status through LoadingAndErrorHelper and may chain further
 * fetches. Each load method cancels any previous GetNotifications task before starting its own, so
 * the field holds only the latest one.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Switch;

import com.application.zomato.bake.prototype.adapters.NotificationsAdapter;
import com.application.zomato.bake.prototype.adapters.NotificationsAdapter$OnClickListeners;
import com.application.zomato.bake.prototype.data.asynctasks.GetNotifications;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.models.Notification;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.restwla.app.R;

import java.util.ArrayList;

public class NotificationsActivity extends AppCompatActivity {

    /**
     * Shared with the adapter and the callback; setupViews replaces it before creating the
     * adapter, so both hold the same list.
     */
    ArrayList<Notification> notifications = new ArrayList<>();
    ObservableRecyclerView recyclerView;
    NotificationsAdapter adapter;
    NotificationsActivity$LoadingAndErrorHelper loadingHelper;
    Switch pushToggle;

    private GetNotifications fetchTask;
    private boolean fromNotification = false;
    private boolean pushEnabled = true;

    /**
     * Built during construction, so it holds this activity before onCreate runs.
     */
    private ZAsyncCallback callback = new NotificationsActivity$NotificationsCallback(this);

    private NotificationsAdapter$OnClickListeners clickListener = new NotificationsActivity$NotificationClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        // Read before setupViews, which sets the switch from it; the default is enabled.
        pushEnabled = PreferencesManager.getBoolean("notification_pref", true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only an explicit from_notification extra changes the back behaviour.
            if (bundle.containsKey("from_notification")) {
                fromNotification = bundle.getBoolean("from_notification");
            }
        }

        setupToolbar();
        setupViews();
        loadNotifications();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.notifications_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setupViews() {
        notifications = new ArrayList<>();
        recyclerView = (ObservableRecyclerView) findViewById(R.id.notifications_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationsAdapter(notifications, this);
        adapter.setOnClickListeners(clickListener);
        recyclerView.setAdapter(adapter);
        // The helper looks up its views in the layout, so it must be built after setContentView.
        loadingHelper = new NotificationsActivity$LoadingAndErrorHelper(this);
        pushToggle = (Switch) findViewById(R.id.toggleButton);
        pushToggle.setChecked(pushEnabled);
        pushToggle.setOnCheckedChangeListener(new NotificationsActivity$PushToggleListener(this));
    }

    /**
     * Shows the spinner after starting the fetch, so loadingHelper must already exist; onCreate
     * runs setupViews first.
     */
    public void loadNotifications() {
        if (fetchTask != null) {
            fetchTask.cancel();
        }
        fetchTask = new GetNotifications(this, 1);
        fetchTask.load(callback);
        loadingHelper.showLoading();
    }

    /**
     * Passes 1 for enabled and 0 for disabled, and shows no spinner.
     */
    public void reloadNotifications(boolean enabled) {
        if (fetchTask != null) {
            fetchTask.cancel();
        }
        fetchTask = new GetNotifications(this, 1);
        fetchTask.reload(callback, enabled ? 1 : 0);
    }

    /**
     * Called by the callback after each list result.
     */
    final void loadMoreNotifications() {
        if (fetchTask != null) {
            fetchTask.cancel();
        }
        fetchTask = new GetNotifications(this, 1);
        fetchTask.loadMore(callback);
    }

    @Override
    protected void onDestroy() {
        // A fetch still outstanding is cancelled before the activity is torn down.
        if (fetchTask != null) {
            fetchTask.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notifications, menu);
        return true;
    }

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

    @Override
    public void onBackPressed() {
        // When the screen was opened from a notification, the home activity named by GlobalData is
        // started before the normal back handling finishes this screen.
        if (fromNotification) {
            Intent intent = new Intent(this, GlobalData.getInstance().getHomeActivityClass());
            startActivity(intent);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        //Slide the activity out of view when finishing the activity
        this.overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }
}
