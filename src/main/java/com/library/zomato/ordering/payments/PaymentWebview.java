/*
 * Loads the checkout URL in a WebView with JavaScript on and checks the URL of each page that
 * starts loading. The first URL that begins with the response URL sets paymentFinished and closes
 * the activity. onDestroy reads that flag: while it is false, PaymentWebview$CancelTransaction
 * runs for this fragment.
 */
package com.library.zomato.ordering.payments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.library.zomato.ordering.R;

/**
 * The payment provider's checkout page (arguments checkout_url, response_url, title). Reaching the
 * response URL ends the payment; leaving the page before that cancels its transaction (track_id of
 * the checkout URL).
 */
public class PaymentWebview extends Fragment {

    Activity mActivity;
    String trackId;
    String responseUrl;
    boolean paymentFinished;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        String checkoutUrl = getArguments().getString("checkout_url");
        responseUrl = getArguments().getString("response_url");
        // A checkout URL whose query has track_id=42 gives "42"; one without that parameter gives
        // null.
        trackId = Uri.parse(checkoutUrl).getQueryParameter("track_id");
        mActivity.setTitle(getArguments().getString("title"));
        View view = inflater.inflate(R.layout.ordering_payment_webview, container, false);
        WebView webView = (WebView) view.findViewById(R.id.payment_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A prefix match, so the response URL followed by any path or query also counts as
                // finished.
                if (url.startsWith(responseUrl)) {
                    paymentFinished = true;
                    mActivity.finish();
                }
            }
        });
        webView.loadUrl(checkoutUrl);
        return view;
    }

    @Override
    public void onDestroy() {
        // Any exit before the response URL is reached, such as going back, runs the cancel; the
        // flag keeps a finished payment from being cancelled.
        if (!paymentFinished) {
            new PaymentWebview$CancelTransaction(this).execute();
        }
        super.onDestroy();
    }
}
