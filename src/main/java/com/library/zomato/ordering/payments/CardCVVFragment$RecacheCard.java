/*
 * Re-sends the entered CVV to Spreedly's recache endpoint for the fragment's stored card token and
 * places the online order once the reply confirms success. onPreExecute swaps the action button
 * text for a spinner. doInBackground posts the XML CVV body and reads the succeeded flag from the
 * XML reply. onPostExecute restores the button, then either starts the order or shows an error
 * toast. The constructor reads fragment.mActivity to resolve the error text, so the task has to be
 * created while that activity is set.
 */
package com.library.zomato.ordering.payments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.HttpManager;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.api.XMLParser;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p/>
 * Recache card.
 * <p/>
 * Recaches the card with the entered CVV, then places the order.
 */
class CardCVVFragment$RecacheCard extends AsyncTask<String, Void, Boolean> {
    /**
     * Supplies the card token, the CVV body, the views and the order arguments, and is read from
     * both the background and UI threads.
     */
    final CardCVVFragment fragment;
    /**
     * Failure text shown in the toast, fixed at construction and never replaced by anything from
     * the server reply.
     */
    String message;

    CardCVVFragment$RecacheCard(CardCVVFragment fragment) {
        this.fragment = fragment;
        message = fragment.mActivity.getResources().getString(
                R.string.err_occurred);
    }

    @Override
    protected void onPreExecute() {
        fragment.mGetView.findViewById(R.id.action_button_text).setVisibility(View.GONE);
        fragment.mGetView.findViewById(R.id.action_button_progress).setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // The path embeds the fragment's card token, and the environment_key query value is
            // picked by the OrderSDK test-build flag.
            String url = "https://core.spreedly.com/v1/payment_methods/"
                    + fragment.cardToken + "/recache.xml" + "?environment_key=";

            if (OrderSDK.getInstance().isTestBuild()) {
                url += "YOUR_SPREEDLY_SANDBOX_ENVIRONMENT_KEY";
            } else {
                url += "YOUR_SPREEDLY_ENVIRONMENT_KEY";
            }

            ZUtil.ZLog("url", url);
            HttpPost post = new HttpPost(url);
            // Sends the fragment's CVV string unchanged, and the header below declares it as XML.
            StringEntity se = new StringEntity(fragment.getCVVStringParam());
            post.setEntity(se);
            post.setHeader(new BasicHeader("Content-Type", "application/xml"));
            HttpResponse response = HttpManager.simple_execute(post);

            InputStream _is = ZUtil.getStream(response);

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Entity references in the reply are left unexpanded while it is parsed.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(_is);
            XMLParser.printXMLString(doc);
            Element rootElement = doc.getDocumentElement();

            // Success means the first succeeded element reads "true". A missing root, a missing
            // tag, any other text or any exception returns false.
            if (rootElement != null
                    && rootElement.getElementsByTagName("succeeded") != null
                    && rootElement.getElementsByTagName("succeeded").item(0) != null
                    && "true".equals(rootElement.getElementsByTagName("succeeded").item(0)
                            .getTextContent().trim())) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // Skips all UI work if the fragment was detached while the request ran, because its views
        // and activity may then be gone.
        if (fragment.isAdded()) {
            fragment.mGetView.findViewById(R.id.action_button_text).setVisibility(View.VISIBLE);
            fragment.mGetView.findViewById(R.id.action_button_progress).setVisibility(View.GONE);

            if (result) {
                // send order
                Bundle bundle = (Bundle) fragment.getArguments().clone();
                bundle.remove("card_token");
                Bundle cloneBundle = (Bundle) bundle.clone();
                UploadManager.makeOnlineOrder(fragment.mActivity, cloneBundle);
            } else {
                Toast.makeText(fragment.mActivity, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
