/*
 * Completes wallet linking by posting the auth_reference_id that the create step stored on the
 * fragment, together with the OTP the user typed, to linkwallet.xml, then closes the activity.
 * doInBackground reads message and status from the XML reply and, when status is "success", parses
 * the wallet element into a ZWallet. onPostExecute toasts any non-blank message. It finishes the
 * activity with result RESPONSE_CODE_WALLET_CREATED and the wallet as an extra only when the
 * wallet id is positive, and finishes it without a result otherwise.
 */
package com.library.zomato.ordering.payments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.XMLParser;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.order.PaymentDetailsFragment;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class CreateWalletFragment$LinkWallet extends AsyncTask<String, Void, Void> {
    final CreateWalletFragment fragment;
    String status = "";
    /**
     * Defaults to the generic retry text, so a reply without a message, or a swallowed exception,
     * still produces a toast.
     */
    String message;
    ZWallet wallet;

    CreateWalletFragment$LinkWallet(CreateWalletFragment fragment) {
        this.fragment = fragment;
        message = fragment.mActivity.getResources().getString(
                R.string.error_try_again);
    }

    @Override
    protected void onPreExecute() {
        // The overlay is made half transparent while linking; onPostExecute restores full alpha
        // before hiding it.
        fragment.mGetView.findViewById(R.id.progress_container).setAlpha(0.5f);
        fragment.mGetView.findViewById(R.id.progress_container).setVisibility(
                View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {
        String url = OrderSDK.getInstance().getApi_server() + "linkwallet.xml?"
                + ZUtil.getVersionString(fragment.mActivity.getApplicationContext());
        ZUtil.ZLog("url", url);
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("auth_reference_id",
                    fragment.authReferenceId));
            pairs.add(new BasicNameValuePair("auth_code", fragment.otpEditText.getText()
                    .toString()));
            ZUtil.ZLog("link wallet", "auth_reference_id" + fragment.authReferenceId);
            HttpResponse response = PostWrapper.getPostResponse(url, pairs,
                    fragment.mActivity);

            InputStream _is = ZUtil.getStream(response);

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(_is);

            Element rootElement = doc.getDocumentElement();
            XMLParser.printXMLString(doc);

            if (rootElement.getElementsByTagName("message") != null
                    && rootElement.getElementsByTagName("message").item(0) != null
                    && (rootElement.getElementsByTagName("message").item(0)
                            .hasChildNodes())) {
                Node node = rootElement.getElementsByTagName("message").item(0);
                message = node.getFirstChild().getNodeValue();
            }
            if (rootElement.getElementsByTagName("status") != null
                    && rootElement.getElementsByTagName("status").item(0) != null
                    && (rootElement.getElementsByTagName("status").item(0)
                            .hasChildNodes())) {
                Node node = rootElement.getElementsByTagName("status").item(0);
                status = node.getFirstChild().getNodeValue();
            }

            // The wallet is parsed only for an exact "success" status and a wallet element that
            // has children; otherwise it stays null.
            if (status != null && status.equals("success")) {
                if (rootElement.getElementsByTagName("wallet") != null
                        && rootElement.getElementsByTagName("wallet").item(0) != null
                        && (rootElement.getElementsByTagName("wallet").item(0)
                                .hasChildNodes()))
                    wallet = XMLParser.parse_zwallet((Element) rootElement
                            .getElementsByTagName("wallet").item(0)).getZomatowallet();
            }

        } catch (Exception e) {
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if(fragment.isAdded()){
        fragment.mGetView.findViewById(R.id.progress_container).setAlpha(1f);
        // The toast appears on success as well, showing whatever message the server sent.
        if (message != null && message.trim().length() > 0) {
            Toast.makeText(fragment.mActivity, message, Toast.LENGTH_LONG).show();
        }
        fragment.mGetView.findViewById(R.id.progress_container).setVisibility(
                View.GONE);

        // A wallet id of zero or less is treated like no wallet at all.
        if (wallet != null && wallet.getWalletId() > 0) {
            Bundle extras = new Bundle();
            extras.putSerializable("wallet", wallet);
            Intent data = new Intent();
            data.putExtras(extras);
            fragment.mActivity.setResult(
                    PaymentDetailsFragment.RESPONSE_CODE_WALLET_CREATED, data);
            fragment.mActivity.finish();
        } else {
            // The activity still closes, but no result is set.
            fragment.mActivity.finish();
        }
        }
    }
}
