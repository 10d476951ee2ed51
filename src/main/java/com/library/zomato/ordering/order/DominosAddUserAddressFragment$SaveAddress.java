/*
 * Submits a delivery address to the dominos_store endpoint in the background and, when the reply
 * yields an address, opens the delivery menu for the returned restaurant. onPreExecute shows a
 * half-transparent progress overlay. doInBackground builds the form and hands the response to the
 * JSON parser. onPostExecute hides the overlay, then either toasts a message or starts the menu
 * and tells the container activity which address was chosen.
 */
package com.library.zomato.ordering.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.JsonParser;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class DominosAddUserAddressFragment$SaveAddress extends
		AsyncTask<String, Void, Object[]> {
	String[] savedParams;
	final DominosAddUserAddressFragment fragment;

	DominosAddUserAddressFragment$SaveAddress(DominosAddUserAddressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.mGetView.findViewById(R.id.add_user_progress_container).setAlpha(0.5F);
		fragment.mGetView.findViewById(R.id.add_user_progress_container).setVisibility(
				View.VISIBLE);
	}

	@Override
	protected Object[] doInBackground(String... params) {
		// Default reply, kept when the request or parsing throws: restaurant id 0, no address and
		// the could-not-connect text, which onPostExecute shows as a toast.
		Object[] resultStatus = { Integer.valueOf(0), null,
				fragment.mActivity.getResources().getString(R.string.could_not_connect) };
		savedParams = params;
		try {
			String url = OrderSDK.getInstance().getApi_server()
					+ "dominos_store.json?"
					+ ZUtil.getVersionString(fragment.mActivity.getApplicationContext());
			ZUtil.ZLog("url", url);

			ArrayList nameValuePairs = new ArrayList();
			nameValuePairs.add(new BasicNameValuePair("flat_no", params[0]));
			nameValuePairs.add(new BasicNameValuePair("street_add", params[1]));

			// Area lines are sent only when their input fields are non-blank, but the value sent
			// is the caller's params entry. Callers therefore pass flat number, street, area1 and
			// area2 in that order.
			if (!"".equals(fragment.mArea1.getText().toString().trim())) {
				nameValuePairs.add(new BasicNameValuePair("area1", params[2]));
			}

			if (!"".equals(fragment.mArea2.getText().toString().trim())) {
				nameValuePairs.add(new BasicNameValuePair("area2", params[3]));
			}

			nameValuePairs.add(new BasicNameValuePair("locality", ""
					+ fragment.mUserSelectedSubzone));

			// Zero means no sublocality is chosen, so the field is omitted.
			if (fragment.mUserSubLocality != 0) {
				nameValuePairs.add(new BasicNameValuePair("sublocality", ""
						+ fragment.mUserSubLocality));
			}

			nameValuePairs.add(new BasicNameValuePair("city", fragment.mUserCity));

			ZUtil.ZLog("nameValuePairs", nameValuePairs.toString());

			resultStatus = JsonParser.getUserAddress(ZUtil.getStream(PostWrapper
					.getPostResponse(url, nameValuePairs, fragment.getActivity())),
					fragment.prefs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultStatus;
	}

	@Override
	public void onPostExecute(Object[] success) {
		if (fragment.isAdded()) {
			fragment.mGetView.findViewById(R.id.add_user_progress_container)
					.setVisibility(View.GONE);

			// No address in slot 1 means failure. A message in slot 2 is preferred over the
			// generic retry text.
			if ((success == null) || (success.length <= 1)
					|| (success[1] == null)) {
				if ((success != null) && (success.length > 2)
						&& (success[2] != null))
					Toast.makeText(fragment.mActivity, success[2].toString(), Toast.LENGTH_SHORT).show();
				else {
					Toast.makeText(
							fragment.mActivity,
							fragment.mActivity.getResources().getString(
									R.string.error_try_again), Toast.LENGTH_SHORT).show();
				}
			} else {
				ZUtil.hideKeyBoard(fragment.mActivity, fragment.getView());
				Intent menuActivity = new Intent(fragment.mActivity,
						DeliveryMenuActivity.class);
				Bundle bundle = new Bundle();

				menuActivity.putExtra("res_id", (Integer) success[0]);
				bundle.putSerializable("selectedAddress",
						(Serializable) success[1]);

				bundle.putInt("REQUEST_CODE", 1901);
				bundle.putString("source", "fromHome");
				bundle.putBoolean("is_dominos", true);
				menuActivity.putExtras(bundle);
				// The same bundle goes to the container after the menu is launched, so both
				// receive the selected address and flags.
				fragment.startActivityForResult(menuActivity, 120);
				((ZFragmentContainerActivity) fragment.mActivity)
						.addressSelected(bundle);
			}
		}
	}
}
