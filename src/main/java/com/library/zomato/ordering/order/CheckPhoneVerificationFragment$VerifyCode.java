/*
 * Sends the entered verification code and the stored request id to the phone verification check
 * endpoint and reports the outcome on the fragment. onPreExecute and onPostExecute run on the UI
 * thread around the background request. The result is a three-slot array of status and message,
 * where the code here fills only slots 0 and 1.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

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
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class CheckPhoneVerificationFragment$VerifyCode extends AsyncTask<Void, Void, String[]> {
    final CheckPhoneVerificationFragment fragment;

    CheckPhoneVerificationFragment$VerifyCode(CheckPhoneVerificationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The loader shows only when no code was pre-filled or the code came from SMS. The same
        // test gates the success handling in onPostExecute, so with a pre-filled, non-SMS code a
        // success only hides the loader.
        if (fragment.mVerificationCode == null || fragment.mVerificationCode.trim().length() < 1 || fragment.isFromSms){
            fragment.mGetView.findViewById(R.id.verification_code_loader).setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected String[] doInBackground(Void... params) {
        // Defaults to failed with the generic retry message, so any exception, including a missing
        // status tag, leaves that message for the toast.
        String[] status = {"failed",fragment.mActivity.getResources().getString(R.string.error_try_again),""};
        try {
            String api_url = OrderSDK.getInstance().getApi_server() + "check_phone_verification.xml?" + ZUtil.getVersionString(fragment.mActivity.getApplicationContext());
            List<BasicNameValuePair> values = new ArrayList<>();
            // The empty-string concatenation turns both values into text, so a null value is sent
            // as the text "null".
            values.add(new BasicNameValuePair("verification_code", ""+fragment.enteredVerficationCode));
            values.add(new BasicNameValuePair("request_id", ""+fragment.mRequestId));


            ZUtil.ZLog("url", api_url);

            final HttpResponse response = PostWrapper.getPostResponse(api_url,values,fragment.getActivity());
            InputStream in = ZUtil.getStream(response);
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(in);
            XMLParser.printXMLString(doc);

            Element root = doc.getDocumentElement();

            Element element = (Element) root.getElementsByTagName("status").item(0);
            status[0] = element.getFirstChild().getNodeValue();
            Element elementmessage = (Element) root.getElementsByTagName("message").item(0);
            // A failed status without a message keeps the generic retry text; a success without
            // one gets an empty message.
            if (elementmessage != null && elementmessage.hasChildNodes()) {
                status[1] = elementmessage.getFirstChild().getNodeValue();
            } else if ("success".equals(status[0])) {
                status[1] = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return status;
    }



    @Override
    public void onPostExecute(String[] status) {
        // Results that arrive after the fragment is detached are dropped, so the loader and toasts
        // are left alone.
        if (fragment.isAdded()) {

            if (fragment.mGetView.findViewById(R.id.verification_code_loader).getVisibility()!=View.GONE){
                fragment.mGetView.findViewById(R.id.verification_code_loader).setVisibility(View.GONE);
            }
            if (status[0].equals("success")) {
                // Same pre-filled-code test as in onPreExecute. The phone and country id then come
                // from the fragment bundle, each defaulting to empty text, and the hosting
                // activity must be a PhoneVerificationActivity for the cast.
                if (fragment.mVerificationCode == null || fragment.mVerificationCode.trim().length() < 1 || fragment.isFromSms){

                    String message = fragment.getResources().getString(R.string.phone_verified);
                    // A success without a message leaves status[1] empty, so phone_verified
                    // shows; any server message replaces it.
                    if (status.length > 0 && status[1].length() > 0){
                        message = status[1];
                    }
                    Toast.makeText(fragment.mActivity, message, Toast.LENGTH_LONG).show();
                    ((PhoneVerificationActivity)fragment.mActivity).verificationComplete(fragment.mBundle.getString("verfication_phone",""),fragment.mBundle.getString("verification_country_id",""));

                }
            }else {
                // On failure status[1] holds the server message, or the generic retry text set in
                // doInBackground.
                Toast.makeText(fragment.mActivity, status[1], Toast.LENGTH_LONG).show();

            }
        }
    }
}
