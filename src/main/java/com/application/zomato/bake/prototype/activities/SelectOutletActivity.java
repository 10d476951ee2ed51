/*
 * Lists outlets grouped by country, stores the one the user taps and then closes, opening the home
 * activity first on a first run or when SplashActivity asks for it. onCreate decides firstRun,
 * inflates the layout and builds the toolbar and list before loadOutlets runs. That order matters
 * because loadOutlets uses loadingHelper and the callback uses adapter. A successful
 * OutletResponse is cached in a field, so retries replay it instead of fetching again. Failures
 * arrive as a String[] and go to the helper.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.application.zomato.bake.prototype.adapters.SelectLocationAdapter;
import com.application.zomato.bake.prototype.data.asynctasks.GetOutlets;
import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.data.models.outlet.Country;
import com.application.zomato.bake.prototype.data.models.outlet.Outlet;
import com.application.zomato.bake.prototype.data.models.outlet.OutletResponse;
import com.application.zomato.bake.prototype.utils.CommonLib;
import com.restwla.app.R;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;

public class SelectOutletActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No outlet stored yet means this is the first run
        if (CommonLib.getSelectedOutletId(this) == 0) {
            firstRun = true;
        }

        // A "first_run" extra overrides the value derived from the stored id, in either direction.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("first_run")) {
                firstRun = args.getBoolean("first_run");
            }
        }
        setContentView(R.layout.activity_select_outlet);
        setupToolbar();
        setupRecyclerView();
        loadOutlets();
    }

    private void setupRecyclerView() {
        // Built after setContentView because its constructor looks up views, and before
        // loadOutlets, which calls it.
        loadingHelper = new LoadingAndErrorHelper(this);
        recyclerView = (RecyclerView) findViewById(R.id.outlets_recycler_view);
        recyclerView.setLayoutManager(new LayoutManager(this));
        // The same list object goes to the adapter; LoadingAndErrorHelper reads this field to
        // decide whether anything is listed.
        countries = new ArrayList<>();
        adapter = new SelectLocationAdapter(this, countries);
        adapter.setClickListener(outletClickListener);
        recyclerView.setAdapter(adapter);
    }

    boolean firstRun = false;

    LoadingAndErrorHelper loadingHelper;

    /**
     * Dispatches on the result's data type: an OutletResponse is cached and shown, a String[]
     * shows its first message as an error, and any other type is ignored, leaving the loading
     * state as it is.
     */
    private ZAsyncCallback callback = new ZAsyncCallback() {
        @Override
        public void onResult(ZResult result) {
            if ( result.getData() instanceof OutletResponse) {
                OutletResponse response = (OutletResponse) result.getData();
                SelectOutletActivity.this.response = response;
                adapter.setCountries(response.getCountries());

                loadingHelper.hideErrorAndProgress();
            } else if ( result.getData() instanceof String[]) {
                String[] messages = (String[]) result.getData();
                loadingHelper.showError(messages[0]);
            }
            return;
        }
    };

    private SelectLocationAdapter.SelectLocationAdapterClickListeners outletClickListener = new SelectLocationAdapter.SelectLocationAdapterClickListeners() {
        @Override
        public void onOutletClick(Outlet outlet, View view) {
            // The choice is stored before the activity closes; onCreate treats a stored id of 0 as
            // a first run.
            CommonLib.saveSelectedOutletId(outlet.getId(), SelectOutletActivity.this);
            // Otherwise the activity just closes and returns to the screen below it.
            if (firstRun || SplashActivity.openHomeAfterSelection) {
                startActivity(new Intent(SelectOutletActivity.this, GlobalData.getInstance().getHomeActivityClass()));
            }
            finish();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private android.support.v7.widget.Toolbar toolbar;
    private void setupToolbar() {
        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.select_outlet_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private RecyclerView recyclerView;
    SelectLocationAdapter adapter;
    ArrayList<Country> countries;
    OutletResponse response;

    public void loadOutlets() {
        // Runs on both paths; with a cached response the callback runs synchronously, so
        // hideErrorAndProgress follows right away.
        loadingHelper.showLoading();
        GetOutlets getOutlets = new GetOutlets(this);
        // Reuse an already loaded response instead of fetching again
        if (response == null) {
            getOutlets.load(callback);
        } else {
            callback.onResult(new ZResult(response));
        }
    }

    @Override
    public void finish() {
        // Both the up button and an outlet tap close with the slide-in-left and slide-out-right
        // pair.
        super.finish();
        overridePendingTransition(R.anim.activity_slide_in_left,R.anim.activity_slide_out_right);
    }
}
