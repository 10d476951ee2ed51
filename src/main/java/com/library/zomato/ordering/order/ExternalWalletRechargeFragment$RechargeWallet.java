/*
 * Asks the server to add an amount to an external wallet and, when the reply carries checkout and
 * response URLs, opens a payment web view to complete it. onPreExecute disables the recharge
 * button and shows its spinner. onPostExecute restores them only if the fragment is still added
 * and not destroyed. The parsed WalletRecharge is kept in a field and also returned, and
 * onPostExecute branches on the field.
 */
package com.library.zomato.ordering.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.XMLParser;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.WalletRecharge;
import com.library.zomato.ordering.payments.PaymentWebview;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

class ExternalWalletRechargeFragment$RechargeWallet extends AsyncTask<String, Void, Object> {
    /**
     * Set only in doInBackground; onPostExecute reads this rather than its argument, which holds
     * the same object.
     */
    WalletRecharge walletRecharge;
    final ExternalWalletRechargeFragment fragment;

    ExternalWalletRechargeFragment$RechargeWallet(ExternalWalletRechargeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(String... params) {
        try {

            final String api_url = OrderSDK.getInstance().getApi_server() + "addmoney.xml?" + ZUtil.getVersionString(fragment.mActivity);
            ZUtil.ZLog("url", api_url);

            List<BasicNameValuePair> values = new ArrayList<>();
            // The wallet id, type and amount are read from the fragment when the task runs; the
            // amount is sent in its String.valueOf form.
            values.add(new BasicNameValuePair("wallet_id", String.valueOf(fragment.mWallet.getWalletId())));
            values.add(new BasicNameValuePair("wallet_type", fragment.mWallet.getType()));
            values.add(new BasicNameValuePair("amount", String.valueOf(fragment.amountToRecharge)));

            final HttpResponse response = PostWrapper.getPostResponse(api_url, values, fragment.mActivity);
            InputStream in = ZUtil.getStream(response);
            walletRecharge = XMLParser.parse_recharge_Wallet(in);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // May be null after any exception in the request or parsing.
        return walletRecharge;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.mGetView.findViewById(R.id.action_button_progress).setVisibility(View.VISIBLE);
        fragment.mGetView.findViewById(R.id.action_button_text).setVisibility(View.GONE);
        fragment.mRechargeButton.setEnabled(false);
    }

    @Override
    protected void onPostExecute(Object result) {
        // If the fragment is detached or destroyed, the spinner, button and keyboard are left as
        // they are, and no dialog or screen change happens.
        if (fragment.isAdded()) {
            if (!fragment.destroyed) {
                fragment.mGetView.findViewById(R.id.action_button_progress).setVisibility(View.GONE);
                fragment.mGetView.findViewById(R.id.action_button_text).setVisibility(View.VISIBLE);
                fragment.mRechargeButton.setEnabled(true);
                fragment.hideKeyboard();
                // A null result after a network or parse failure restores the button and shows the
                // generic error.
                if (walletRecharge != null) {
                    // A failed status shows a dialog only when reauthorisation is flagged; other
                    // failures end quietly with the button restored.
                    if ("failed".equals(walletRecharge.getStatus())) {
                        if (walletRecharge.isReauthorize()) {
                            // Reauthorisation alert
                            new AlertDialog.Builder(new ContextThemeWrapper(fragment.mActivity, R.style.ZomatoActionBarTheme)).setMessage(walletRecharge.getMessage() != null ? walletRecharge.getMessage() : "")
                                    .setCancelable(true)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // OK only dismisses, and the dialog is also
                                            // cancelable, so back closes it too.
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    } else if (walletRecharge.getCheckoutUrl() != null && walletRecharge.getCheckoutUrl().trim().length() > 0 &&
                            walletRecharge.getResponseUrl() != null && walletRecharge.getResponseUrl().trim().length() > 0) {
                        // Both URLs must be non-blank; a reply that is not failed but lacks either
                        // leaves the screen as it is.
                        try {
                            PaymentWebview paymentWebviewFragment = new PaymentWebview();
                            Bundle bundle = new Bundle();
                            bundle.putString("checkout_url", walletRecharge.getCheckoutUrl());
                            bundle.putString("response_url", walletRecharge.getResponseUrl());
                            // The title fills the wallet_payment string with the wallet's display
                            // text.
                            bundle.putString("title", fragment.mActivity.getResources().getString(R.string.wallet_payment, fragment.mWallet.getDisplayText()));
                            paymentWebviewFragment.setArguments(bundle);
                            // The recharge screen is replaced in R.id.fragment and added to the
                            // back stack, so back returns to it. The tag allows lookup by
                            // "PaymentWebview".
                            fragment.mActivity.getFragmentManager().beginTransaction().replace(R.id.fragment, paymentWebviewFragment, "PaymentWebview").addToBackStack(null).commit();

                        } catch (Exception e) {
                            // A failure while building or committing the transaction is only
                            // printed; the button was already restored above.
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(fragment.mActivity, R.string.error_try_again, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
