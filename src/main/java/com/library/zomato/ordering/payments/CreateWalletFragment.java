/*
 * Shows the code entry for linking a wallet and starts the CreateWalletFragment$CreateWallet
 * request as soon as the view is built. The same request can be started again from the error view,
 * and the link button starts CreateWalletFragment$LinkWallet. Both tasks receive this fragment,
 * whose fields hold the wallet type and name, the preferences and the code field.
 */
package com.library.zomato.ordering.payments;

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

/**
 * Links a wallet (arguments "type" and "name"): a code is requested on opening, and the code the
 * user enters links the wallet.
 */
public class CreateWalletFragment extends Fragment {

    Activity mActivity;
    View mGetView;
    SharedPreferences prefs;
    String walletType;
    String walletName;
    String authReferenceId;
    EditText otpEditText;
    boolean resendingCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
        walletType = getArguments().getString("type");
        walletName = getArguments().getString("name");
        mGetView = inflater.inflate(R.layout.ordering_create_wallet, container, false);
        otpEditText = (EditText) mGetView.findViewById(R.id.wallet_otp);
        mGetView.findViewById(R.id.wallet_link_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CreateWalletFragment$LinkWallet(CreateWalletFragment.this).execute();
            }
        });
        // tapping the error asks for a new code
        mGetView.findViewById(R.id.no_data_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the error view start nothing while resendingCode is true; only a false
                // flag starts a new CreateWallet task, with the same true argument as the first
                // request.
                if (!resendingCode) {
                    new CreateWalletFragment$CreateWallet(CreateWalletFragment.this, true).execute();
                }
            }
        });
        // The first request goes out on every view creation, including after the view is rebuilt,
        // without waiting for a tap.
        new CreateWalletFragment$CreateWallet(this, true).execute();
        return mGetView;
    }
}
