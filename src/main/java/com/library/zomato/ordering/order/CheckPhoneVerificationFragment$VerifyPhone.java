/*
 * Requests a verification code for a phone number and country, records what the server returns,
 * and completes verification when the server confirms the number outright. resendingCode is true
 * while the request is in flight. doInBackground stores request_id and verification_code on the
 * fragment and the numeric code on this task. onPostExecute uses the status array and statusCode
 * to choose between completing, doing nothing, or an error toast.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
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

class CheckPhoneVerificationFragment$VerifyPhone extends AsyncTask<String, Void, String[]> {
    final CheckPhoneVerificationFragment fragment;
    /**
     * Copied from the arguments before the request, so onPostExecute can pass them to
     * verificationComplete.
     */
    String phone = "";
    String countryId = "";

    CheckPhoneVerificationFragment$VerifyPhone(CheckPhoneVerificationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.resendingCode = true;
        super.onPreExecute();
    }

    @Override
    protected String[] doInBackground(String... params) {
        String[] status = {"failed","",""};
        try {

            String api_url = OrderSDK.getInstance().getApi_server() + "verify_phone.xml?" + ZUtil.getVersionString(fragment.mActivity.getApplicationContext());
            List<BasicNameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("phone", params[0]));
            values.add(new BasicNameValuePair("country_id", params[1]));
            values.add(new BasicNameValuePair("res_id", String.valueOf(fragment.resId)));

            phone = params[0];
            countryId = params[1];

            final HttpResponse response = PostWrapper.getPostResponse(api_url,values,fragment.getActivity());
            InputStream in = ZUtil.getStream(response);
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(in);
            XMLParser.printXMLString(doc);

            Element root = doc.getDocumentElement();

            Element element = (Element) root.getElementsByTagName("status").item(0);
                // A missing status tag throws here, leaving status[0] as "failed" and skipping
                // request_id, verification_code and code.
                status[0] = element.getFirstChild().getNodeValue();
                Element elementmessage = (Element) root.getElementsByTagName("message").item(0);
                if (elementmessage != null && elementmessage.hasChildNodes()) {
                    status[1] = elementmessage.getFirstChild().getNodeValue();
                }
                if (root.getElementsByTagName("request_id")!=null){
                    Element elementRequestId = (Element) root.getElementsByTagName("request_id").item(0);
                    if (elementRequestId != null && elementRequestId.hasChildNodes()) {
                        // The request id is kept on the fragment for the later code check; a
                        // non-numeric value throws and skips the remaining tags.
                        fragment.mRequestId = Integer.parseInt(elementRequestId.getFirstChild().getNodeValue());
                    }
                }

            if (root.getElementsByTagName("verification_code")!=null){
                Element elementVerificationCode = (Element) root.getElementsByTagName("verification_code").item(0);
                if (elementVerificationCode != null && elementVerificationCode.hasChildNodes()) {
                    fragment.mVerificationCode = elementVerificationCode.getFirstChild().getNodeValue();
                }
            }

            if (root.getElementsByTagName("code")!=null){
                Element elementCode = (Element) root.getElementsByTagName("code").item(0);
                if (elementCode != null && elementCode.hasChildNodes()) {
                    statusCode = Integer.parseInt(elementCode.getFirstChild().getNodeValue());
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return status;
    }

    /**
     * Stays 0 unless the reply carries a code tag; onPostExecute completes verification only when
     * it is 1.
     */
    int statusCode;



    @Override
    public void onPostExecute(String[] status) {
        fragment.resendingCode = false;
        if (fragment.isAdded()) {

            // Example: a success with code 1 completes at once; a success with code 0 or no code
            // tag shows nothing.
            if (status[0].equals("success")) {
                if (statusCode == 1){
                    ((PhoneVerificationActivity)fragment.mActivity).verificationComplete(phone,countryId);
                }
            }else {

                    String defMessage = fragment.mActivity.getResources().getString(R.string.error_try_again);
                    // An empty or whitespace-only message falls back to the generic retry text, so
                    // the toast is not blank.
                    if (status[1] == null || status[1].trim().length() <= 0){
                        status[1] = defMessage;
                    }

                    Toast.makeText(fragment.mActivity, status[1], Toast.LENGTH_SHORT).show();


            }
        }
    }
}
