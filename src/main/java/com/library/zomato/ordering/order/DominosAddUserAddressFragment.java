/*
 * An address form whose save button starts SaveAddress with the flat number, street and both area
 * fields, giving it this fragment. Locality, sublocality and city are read once from the arguments
 * into fields. The preferences and the two area fields are also kept on the fragment, so they can
 * be reached through the object the task receives.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;

/**
 * The address form for the pizza chain: the server finds the store that delivers there. Locality,
 * sublocality and city come from the arguments, else from the location OrderSDK found.
 */
public class DominosAddUserAddressFragment extends Fragment {

    Activity mActivity;
    View mGetView;
    SharedPreferences prefs;
    EditText mArea1;
    EditText mArea2;
    int mUserSelectedSubzone;
    int mUserSubLocality;
    String mUserCity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
        mGetView = inflater.inflate(R.layout.ordering_dominos_add_address, container, false);
        // Missing arguments become an empty bundle, so each value below takes its fallback.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        OrderSDK sdk = OrderSDK.getInstance();
        // The locality goes into mUserSelectedSubzone, falling back to the SDK's located locality.
        // For example, with no "locality" argument and sdk.locality equal to 7, the field becomes
        // 7.
        mUserSelectedSubzone = args.getInt("locality", sdk.locality);
        // Sublocality has no SDK fallback and is 0 when it is not passed.
        mUserSubLocality = args.getInt("sublocality", 0);
        // The SDK's realCity is used when the "city" key is missing or holds null.
        mUserCity = args.getString("city", sdk.realCity);

        final EditText flatNo = (EditText) mGetView.findViewById(R.id.dominos_flat_no);
        final EditText street = (EditText) mGetView.findViewById(R.id.dominos_street);
        // The area inputs are fields rather than locals, so other code holding the fragment can
        // read or fill them.
        mArea1 = (EditText) mGetView.findViewById(R.id.dominos_area1);
        mArea2 = (EditText) mGetView.findViewById(R.id.dominos_area2);
        mGetView.findViewById(R.id.dominos_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four values are read at click time, and each click starts its own task.
                new DominosAddUserAddressFragment$SaveAddress(DominosAddUserAddressFragment.this).execute(
                        flatNo.getText().toString(), street.getText().toString(),
                        mArea1.getText().toString(), mArea2.getText().toString());
            }
        });
        return mGetView;
    }
}
