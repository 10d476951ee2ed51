/*
 * Tokenizes a newly entered credit card with Spreedly and, when a non-blank token comes back,
 * places the order with it. doInBackground builds a credit_card JSON object from positional string
 * params, posts it to payment_methods.json and reads transaction.payment_method.token. The fields
 * number, cardName and cardToken carry values from the background thread to onPostExecute. On
 * success the entry fields are cleared, the add-card layout is hidden and makeOnlineOrder receives
 * the fragment's arguments plus the token, scan flag and card name. Otherwise the progress overlay
 * is hidden and an error toast is shown.
 */
package com.library.zomato.ordering.payments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.HttpManager;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.common.OrderSDK;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class CardProcessFragment$SaveCard extends AsyncTask<String, Void, Boolean>{
    final CardProcessFragment fragment;
    String cardName = "";
    String number = "";
    String cardToken = "";

    CardProcessFragment$SaveCard(CardProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.mGetView.findViewById(R.id.progress_container).setVisibility(
                View.VISIBLE);
    }

    /**
     * Expects at least seven params: first name, last name, CVV, number, month, year and card
     * name, at indexes 0 to 6. Fewer throw inside the try block and yield false.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        try {

            HttpPost post = new HttpPost(
                    "https://core.spreedly.com/v1/payment_methods.json");
            number = params[3];
            cardName = params[6];
            JSONObject creditCardObj = new JSONObject();
            creditCardObj.put("first_name", params[0]);
            creditCardObj.put("last_name", params[1]);
            // The CVV is added only when paymentMethodsCollection asks for it, so params[2] is
            // otherwise ignored.
            if(fragment.paymentMethodsCollection.sendVerificationValue()) {
                creditCardObj.put("verification_value", params[2]);
            }
            creditCardObj.put("number", number);
            creditCardObj.put("month", params[4]);
            creditCardObj.put("year", params[5]);

            JSONObject json = new JSONObject();
            json.put("credit_card", creditCardObj);

            // The environment key goes into the JSON body, chosen by the OrderSDK test-build flag.
            if (OrderSDK.getInstance().isTestBuild()) {
                // dev
                json.put("environment_key",
                        "YOUR_SPREEDLY_SANDBOX_ENVIRONMENT_KEY");
            } else {
                // prod
                json.put("environment_key",
                        "YOUR_SPREEDLY_ENVIRONMENT_KEY");
            }

            String postString = json.toString();
            StringEntity se = new StringEntity(postString);
            post.setEntity(se);
            post.setHeader(new BasicHeader("Content-Type",
                    "application/json"));

            HttpResponse response = HttpManager.simple_execute(post);

            // Each getJSONObject or getString call throws if its key is missing, and the catch
            // below turns that into false.
            JSONObject responseJson = new JSONObject(
                    EntityUtils.toString(response.getEntity()));
            cardToken = responseJson.getJSONObject("transaction")
                    .getJSONObject("payment_method").getString("token");

            // A token that is present but empty or only whitespace counts as failure.
            if (cardToken != null && cardToken.trim().length() > 0) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (fragment.isAdded()) {
            // The null check stops an unboxing exception if a null result ever arrives.
            if (result != null && result) {
                fragment.mFieldHolder.getCardNumHolder().setCardNumberEditText("");
                fragment.mFieldHolder.getCVVEditText().setText("");
                fragment.mFieldHolder.getExpirationEditText().setText("");
                // success - place order
                Bundle bnd = (Bundle) fragment.getArguments().clone();
                bnd.putString("card_token", cardToken);
                bnd.putString("scanned", fragment.isCardScanned);
                bnd.putString("card_name", cardName);

                Bundle cloneBundle = (Bundle) bnd.clone();
                UploadManager.makeOnlineOrder(fragment.mActivity, cloneBundle);

                fragment.mGetView.findViewById(R.id.add_credit_card_layout).setVisibility(
                        View.GONE);
                // Resets both flags so the fragment treats the card layout as hidden and no longer
                // animating.
                fragment.mCardLayoutVisible = false;
                fragment.mCardLayoutAnimating = false;
            } else {
                fragment.mGetView.findViewById(R.id.progress_container)
                        .setVisibility(View.GONE);
                Toast.makeText(
                        fragment.mActivity,
                        fragment.getResources().getString(
                                R.string.err_occurred),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
};
