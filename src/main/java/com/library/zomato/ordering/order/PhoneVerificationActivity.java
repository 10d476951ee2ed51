package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.library.zomato.ordering.R;

/**
 * Hosts CheckPhoneVerificationFragment (the intent's extras are its arguments) and returns the
 * verified phone to the caller.
 */
public class PhoneVerificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordering_fragment_host);
        if (savedInstanceState == null) {
            CheckPhoneVerificationFragment fragment = new CheckPhoneVerificationFragment();
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getFragmentManager().beginTransaction().add(R.id.fragment, fragment).commit();
        }
    }

    /** Stores the verified phone (read by the wallet screens) and returns it (with its country) to the caller. */
    public void verificationComplete(String phone, String countryId) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("phone", phone).apply();
        Intent result = new Intent();
        result.putExtra("phone", phone);
        result.putExtra("country_id", countryId);
        setResult(RESULT_OK, result);
        finish();
    }
}
