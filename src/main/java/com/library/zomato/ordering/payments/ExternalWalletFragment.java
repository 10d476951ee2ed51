/*
 * Shows a linked wallet's name and starts the ExternalWalletFragment$RemoveWallet task, built with
 * this fragment, when remove is tapped. The destroyed flag records that the fragment has been torn
 * down.
 */
package com.library.zomato.ordering.payments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.ZWallet;

/**
 * A linked wallet (argument "wallet") with its remove button.
 */
public class ExternalWalletFragment extends Fragment {

    Activity mActivity;
    View mGetView;
    ZWallet mWallet;
    boolean destroyed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // The "wallet" argument must be present: getDisplayText is called on it right away, so a
        // missing argument fails here.
        mWallet = (ZWallet) getArguments().getSerializable("wallet");
        mGetView = inflater.inflate(R.layout.ordering_external_wallet, container, false);
        ((TextView) mGetView.findViewById(R.id.wallet_name)).setText(mWallet.getDisplayText());
        mGetView.findViewById(R.id.wallet_remove_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ExternalWalletFragment$RemoveWallet(ExternalWalletFragment.this).execute();
            }
        });
        return mGetView;
    }

    @Override
    public void onDestroy() {
        // Set first and never cleared, so it stays true for anything still holding this fragment
        // after it is destroyed.
        destroyed = true;
        super.onDestroy();
    }
}
