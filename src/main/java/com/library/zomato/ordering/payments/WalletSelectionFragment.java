/*
 * Builds one row per wallet from the "wallets" argument and loads each logo through
 * WalletSelectionFragment$setImageFromUrl at the wallet_logo_size dimension. A tapped row opens
 * ZFragmentContainerActivity hosting CreateWalletFragment, with the wallet's type and name as
 * extras. Only a result carrying PaymentDetailsFragment.RESPONSE_CODE_WALLET_CREATED is passed on:
 * the host activity takes that code and data and finishes.
 */
package com.library.zomato.ordering.payments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.order.PaymentDetailsFragment;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;

import java.util.ArrayList;

/**
 * The wallets that can be linked (argument "wallets") with their logos; tapping one links it, and
 * the linked wallet goes back to the caller.
 */
public class WalletSelectionFragment extends Fragment {

    Activity mActivity;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(R.layout.ordering_wallet_selection, container, false);
        ViewGroup list = (ViewGroup) view.findViewById(R.id.wallet_list);
        int size = getResources().getDimensionPixelSize(R.dimen.wallet_logo_size);
        // The argument must be an ArrayList of ZWallet; the cast is unchecked, and a missing
        // argument fails at the loop.
        for (final ZWallet wallet : (ArrayList<ZWallet>) getArguments().getSerializable("wallets")) {
            View row = inflater.inflate(R.layout.ordering_wallet_row, list, false);
            ((TextView) row.findViewById(R.id.wallet_name)).setText(wallet.getDisplayText());
            ImageView logo = (ImageView) row.findViewById(R.id.wallet_logo);
            // Width and height are the same pixel size, so each logo is requested square.
            new WalletSelectionFragment$setImageFromUrl(this).execute(logo, wallet.getImageUrl(), size, size);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ZFragmentContainerActivity.class);
                    // ZFragmentContainerActivity instantiates the fragment from this class name
                    // and passes all these extras as its arguments, which is where
                    // CreateWalletFragment reads "type" and "name".
                    intent.putExtra("fragment", CreateWalletFragment.class.getName());
                    intent.putExtra("type", wallet.getType());
                    intent.putExtra("name", wallet.getDisplayText());
                    // Request code 1 is never checked in onActivityResult; the result code alone
                    // decides.
                    startActivityForResult(intent, 1);
                }
            });
            list.addView(row);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, a cancel included, leaves this screen open so another wallet can be
        // picked.
        if (resultCode == PaymentDetailsFragment.RESPONSE_CODE_WALLET_CREATED) {
            mActivity.setResult(resultCode, data);
            mActivity.finish();
        }
    }
}
