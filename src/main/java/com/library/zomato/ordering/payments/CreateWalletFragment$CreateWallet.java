/*
 * Asks the API server to start adding a wallet of fragment.walletType and, on success, keeps the
 * returned auth_reference_id on the fragment and prompts for the verification code. doInBackground
 * posts to addwallet.xml and copies message, status and auth_reference_id out of the XML reply.
 * onPostExecute then shows either the verify text with the keyboard on the OTP field, or the
 * no-data container with the server message or a generic retry error. fragment.resendingCode is
 * set true in onPreExecute and cleared only in onPostExecute while the fragment is attached.
 */
package com.library.zomato.ordering.payments;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.XMLParser;
import com.library.zomato.ordering.common.OrderSDK;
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

class CreateWalletFragment$CreateWallet extends AsyncTask<String, Void, Void> {

    final CreateWalletFragment fragment;
    /**
     * Starts empty rather than null, so a missing status tag or a swallowed exception leads
     * onPostExecute into the error branch.
     */
    String status = "";
    String message = "";
    /**
     * Controls only whether the spinner is shown at the start; onPostExecute hides it either way.
     */
    boolean show;

    CreateWalletFragment$CreateWallet(CreateWalletFragment fragment, boolean mShow) {
        this.fragment = fragment;
        show = mShow;
    }

    @Override
    protected void onPreExecute() {
        if(show)
            fragment.mGetView.findViewById(R.id.progress_container).setVisibility(
                    View.VISIBLE);
        fragment.resendingCode = true;
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {

        // Built from the configured API server, the addwallet.xml path and the app version query
        // string.
        String url = OrderSDK.getInstance().getApi_server() + "addwallet.xml?"
                + ZUtil.getVersionString(fragment.mActivity.getApplicationContext());
        ZUtil.ZLog("url", url);
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("type", fragment.walletType));
            HttpResponse response = PostWrapper.getPostResponse(url, pairs,
                    fragment.mActivity);

            InputStream _is = ZUtil.getStream(response);

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(_is);

            Element rootElement = doc.getDocumentElement();
            XMLParser.printXMLString(doc);
            // Reads the first child's node value of the first message element, so only leading
            // text directly inside the tag is taken; an empty tag leaves the default.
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

            // The comparison is exact and case-sensitive, so any value other than "success" leaves
            // authReferenceId as it was.
            if (status != null && status.equals("success")) {
                if (rootElement.getElementsByTagName("auth_reference_id") != null
                        && rootElement.getElementsByTagName("auth_reference_id")
                                .item(0) != null
                        && (rootElement
                                .getElementsByTagName("auth_reference_id")
                                .item(0).hasChildNodes())) {
                    Node node = rootElement
                            .getElementsByTagName("auth_reference_id").item(0);
                    fragment.authReferenceId = node.getFirstChild().getNodeValue();
                }
            }

        } catch (Exception e) {
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (fragment.isAdded()) {
            fragment.resendingCode = false;
            fragment.mGetView.findViewById(R.id.progress_container).setVisibility(
                    View.GONE);
            // The status can be null if the first child of the status tag is not a text node; then
            // only the spinner is hidden and nothing else is shown.
            if (status != null) {
                // A success reply without a non-blank auth_reference_id still falls through to the
                // error display.
                if (status.equals("success")
                        && fragment.authReferenceId != null
                        && fragment.authReferenceId.trim().length() >= 1) {
                    fragment.mGetView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
                    TextView view = (TextView) (fragment.mGetView.findViewById(R.id.verify_wallet_text));
                    view.setText(fragment.getString(R.string.verification_code_wallet,
                            fragment.walletName, fragment.prefs.getString("phone", "")));
                    fragment.mGetView.findViewById(R.id.verify_wallet_text).setVisibility(
                            View.VISIBLE);
                    fragment.otpEditText.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) fragment.mActivity
                            .getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(fragment.otpEditText,
                            InputMethodManager.SHOW_IMPLICIT);
                } else {
                    fragment.mGetView.findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
                    // A null or blank server message is replaced with the generic retry text
                    // before it is displayed.
                    if (!(message != null && message.trim().length() >= 1)) {
                        message = fragment.mActivity.getResources().getString(
                                R.string.error_try_again);
                    }
                    ((TextView)(fragment.mGetView.findViewById(R.id.no_data_text))).setText(message);
                }
            }
        }
    }
}
