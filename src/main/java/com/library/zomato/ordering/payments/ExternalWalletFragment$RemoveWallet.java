/*
 * Asks the API server to remove fragment.mWallet by its id and, on success, hands the wallet id
 * back to the calling activity with result code 77 before navigating back. PostWrapper.postRequest
 * with REMOVE_WALLET performs the request. onPostExecute reads the returned array as strings:
 * index 0 holds the status, index 1 the failure message, and index 2 the wallet id on success.
 * Failures show either the server's message or a generic retry toast.
 */
package com.library.zomato.ordering.payments;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ExternalWalletFragment$RemoveWallet extends AsyncTask<String, Void, Object[]> {

    final ExternalWalletFragment fragment;

    ExternalWalletFragment$RemoveWallet(ExternalWalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object[] doInBackground(String... params) {
        // Stays null when the request throws, which leads onPostExecute to the generic error
        // toast.
        Object[] result = null;
        try {
            String url = OrderSDK.getInstance().getApi_server() + "removewallet.xml?"
                    + ZUtil.getVersionString(fragment.mActivity);
            ZUtil.ZLog("url", url);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("wallet_id", String
            .valueOf(fragment.mWallet.getWalletId())));

            result = PostWrapper.postRequest(url, pairs,
                PostWrapper.REMOVE_WALLET, fragment.mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        fragment.mGetView.findViewById(R.id.progress_container).setAlpha(.5f);
    }

    @Override
    protected void onPostExecute(Object[] objects) {
        // The cast only succeeds if postRequest actually returned a String array.
        String[] result = (String[]) objects;
        // Nothing is touched once the fragment is detached or marked destroyed.
        if (!fragment.isAdded() || fragment.destroyed) {
            return;
        }
        fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
        // The status comparison ignores case, and the success branch reads the wallet id from
        // index 2.
        if (objects != null && objects.length > 0
                && "success".equalsIgnoreCase(result[0])) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("wallet_id", result[2]);
            fragment.mActivity.setResult(
                    77,
                    returnIntent);
            fragment.mActivity.onBackPressed();
        } else if (objects != null && objects.length > 1
                && "failed".equalsIgnoreCase(result[0])) {
            // A "failed" status with at least two entries shows the server-supplied message from
            // index 1.
            Toast.makeText(fragment.mActivity, result[1], Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(fragment.mActivity, fragment.getString(R.string.error_try_again),
                    Toast.LENGTH_LONG).show();
        }
    }
}
