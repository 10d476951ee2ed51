/*
 * Takes an amount for the wallet passed as the "wallet" argument and starts RechargeWallet. That
 * task posts the wallet id, type and amount, and disables mRechargeButton while it runs. When it
 * finishes, it re-enables the button, calls hideKeyboard and may open PaymentWebview with the
 * returned checkout and response URLs. The destroyed flag, set in onDestroy, keeps that late
 * result from touching the views once the fragment is gone.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.utils.ZUtil;

/**
 * Recharges a linked wallet (argument "wallet") with the entered amount; the provider's checkout page follows.
 */
public class ExternalWalletRechargeFragment extends Fragment {

    Activity mActivity;
    View mGetView;
    View mRechargeButton;
    ZWallet mWallet;
    double amountToRecharge;
    boolean destroyed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // Without arguments or a "wallet" entry this fails, either here or on getDisplayText just
        // below.
        mWallet = (ZWallet) getArguments().getSerializable("wallet");
        mGetView = inflater.inflate(R.layout.ordering_wallet_recharge, container, false);
        ((TextView) mGetView.findViewById(R.id.wallet_name)).setText(mWallet.getDisplayText());
        final EditText amount = (EditText) mGetView.findViewById(R.id.wallet_amount);
        mRechargeButton = mGetView.findViewById(R.id.wallet_recharge_button);
        mRechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The trimmed text is parsed as a double. For example, " 150.5 " gives 150.5,
                    // while empty text or "abc" throws and becomes 0, which is then rejected.
                    amountToRecharge = Double.parseDouble(amount.getText().toString().trim());
                } catch (NumberFormatException e) {
                    amountToRecharge = 0;
                }
                // Zero and negative amounts put an error on the field and start no request.
                if (amountToRecharge <= 0) {
                    amount.setError(getString(R.string.wallet_enter_amount));
                    return;
                }
                new ExternalWalletRechargeFragment$RechargeWallet(ExternalWalletRechargeFragment.this).execute();
            }
        });
        return mGetView;
    }

    void hideKeyboard() {
        ZUtil.hideKeyBoard(mActivity, mGetView);
    }

    @Override
    public void onDestroy() {
        // RechargeWallet checks this flag together with isAdded before touching the views or the
        // fragment manager.
        destroyed = true;
        super.onDestroy();
    }
}
