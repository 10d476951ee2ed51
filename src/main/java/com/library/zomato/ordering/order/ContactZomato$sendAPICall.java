/*
 * Submits the contact form's concern text, phone number and tab id to the tabcontact endpoint and
 * closes the screen on success. onPreExecute swaps the header icon for a progress bar.
 * onPostExecute swaps them back, shows any message and clears mAPICallRunning, which this task
 * does not set.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class ContactZomato$sendAPICall extends AsyncTask<String, Void, Void> {

    /**
     * message and status are written on the worker thread and read in onPostExecute; status stays
     * null after an exception.
     */
    String message;
    String status;
    final ContactZomato contactZomato;

    ContactZomato$sendAPICall(ContactZomato contactZomato) {
        super();
        this.contactZomato = contactZomato;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        contactZomato.findViewById(R.id.header_button_right_icon).setVisibility(View.GONE);
        contactZomato.findViewById(R.id.header_button_progress_bar).setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(String... params) {
        try {

            String api_url = OrderSDK.getInstance().getApi_server() + "tabcontact.xml?" + ZUtil.getVersionString(contactZomato.getApplicationContext());
            ZUtil.ZLog("url", api_url);

            List<BasicNameValuePair> values = new ArrayList<>(3);

            values.add(new BasicNameValuePair("data", contactZomato.mConcernData));
            values.add(new BasicNameValuePair("phone_number", contactZomato.mPhoneNumber));
            values.add(new BasicNameValuePair("tab_id", contactZomato.mTabId));
            // The type value is fixed, so every request from this task is tagged online_ordering.
            values.add(new BasicNameValuePair("type","online_ordering"));

            // Index 0 is read as the status and index 1 as the message. Any exception leaves the
            // status null and shows the generic error, and the screen stays open.
            final String[] response = (String[]) PostWrapper.postRequest(api_url, values, PostWrapper.ORDERING_CONTACT_US,contactZomato);
            status = response[0];
            message = response[1];

        } catch (Exception e) {
            e.printStackTrace();
            message = contactZomato.getString(R.string.error_try_again);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // If the activity is finishing, nothing here runs, including the reset of mAPICallRunning,
        // which keeps whatever value the caller left.
        if (!contactZomato.isFinishing()) {
            contactZomato.findViewById(R.id.header_button_right_icon).setVisibility(View.VISIBLE);
            contactZomato.findViewById(R.id.header_button_progress_bar).setVisibility(View.GONE);

            // The message toast shows on success as well as on failure, before the screen closes.
            if (message != null && message.length() > 0){
                Toast.makeText(contactZomato.getApplicationContext(),message,Toast.LENGTH_SHORT).show();
            }

            // The comparison ignores case, so "SUCCESS" also hides the keyboard and closes the
            // screen.
            if (status != null && status.length() > 0 && status.equalsIgnoreCase("success")) {
                contactZomato.hideKeyBoard();
                contactZomato.finish();
            }

            contactZomato.mAPICallRunning = false;
        }
    }
}
