package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.library.zomato.ordering.R;

/**
 * Hosts one ordering fragment: the intent's "fragment" extra names its class, and the intent's
 * extras become its arguments. A fragment's result goes back to the caller of this activity.
 */
public class ZFragmentContainerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordering_fragment_host);
        if (savedInstanceState == null) {
            Bundle arguments = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment"), arguments);
            getFragmentManager().beginTransaction().add(R.id.fragment, fragment).commit();
        }
    }

    /** The fragment's result (e.g. a saved address) is returned to the caller. */
    public void onFragmentResult(Bundle result) {
        setResult(RESULT_OK, new Intent().putExtras(result));
        finish();
    }

    /** The address chosen in the fragment is returned to the caller. */
    public void addressSelected(Bundle bundle) {
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
