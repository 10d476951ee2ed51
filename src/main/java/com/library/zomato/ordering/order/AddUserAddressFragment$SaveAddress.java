/*
 * Saves a delivery address typed into the add-address screen by posting it to the
 * uploaduseraddress endpoint in the background and parsing the XML reply. doInBackground returns
 * three strings: status, message and the server's address id. onPostExecute accepts the save only
 * when status is success and an id came back. It then copies the sent values into the fragment's
 * address object and hands that object to the container activity in a result bundle. Any other
 * outcome shows a retry toast.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.XMLParser;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class AddUserAddressFragment$SaveAddress extends
		AsyncTask<String, Void, String[]> {
	String[] savedParams;
	final AddUserAddressFragment fragment;

	AddUserAddressFragment$SaveAddress(AddUserAddressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String[] doInBackground(String... params) {
		// Slots are status, message and new address id. On any exception the defaults stand, so
		// the save counts as failed.
		String[] resultStatus = { "failed", "", "" };
		// Kept so onPostExecute can copy the submitted text into the address object; the expected
		// order is address, alias, special instructions.
		savedParams = params;
		try {
			String url = OrderSDK.getInstance().getApi_server()
					+ "uploaduseraddress.xml?"
					+ ZUtil.getVersionString(fragment.mActivity.getApplicationContext());

			ArrayList nameValuePairs = new ArrayList();
			nameValuePairs
					.add(new BasicNameValuePair("address", params[0]));
			nameValuePairs.add(new BasicNameValuePair("alias", params[1]));
			nameValuePairs.add(new BasicNameValuePair(
					"address_special_instructions", params[2]));
			nameValuePairs.add(new BasicNameValuePair(
					"delivery_subzone_id", "" + fragment.mUserSelectedSubzone));
			// The full address name is sent when non-empty, otherwise the selected subzone's name.
			// onPostExecute applies the same choice when updating the address object.
			nameValuePairs
					.add(new BasicNameValuePair(
							"delivery_subzone_name",
							fragment.mAddressFullName != null
									&& fragment.mAddressFullName.length() > 0 ? fragment.mAddressFullName
									: fragment.mUserSelectedSubzoneName));

			// A new address, with no object or an id of 0, is posted without address_id.
			if ((fragment.mUserAddress != null) && (fragment.mUserAddress.getId() > 0))
				nameValuePairs.add(new BasicNameValuePair("address_id", ""
						+ fragment.mUserAddress.getId()));

			InputStream data = ZUtil.getStream(PostWrapper.getPostResponse(url,
					nameValuePairs, fragment.getActivity()));

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// Where the parser supports this feature, documents with a DOCTYPE declaration are
				// rejected. The exception is ignored so parsing still runs on parsers that lack
				// it.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// not every parser supports this feature
			}
			DocumentBuilder db = dbf.newDocumentBuilder();

			Document doc = db.parse(data);
			XMLParser.printXMLString(doc);

			Element root = doc.getDocumentElement();

			// A reply without a status element throws here and falls to the catch, leaving status
			// at failed.
			resultStatus[0] = ((Element) root.getElementsByTagName("status")
					.item(0)).getFirstChild().getNodeValue();

			Element messageElement = (Element) root.getElementsByTagName(
					"message").item(0);
			if ((messageElement != null) && (messageElement.hasChildNodes())) {
				resultStatus[1] = messageElement.getFirstChild().getNodeValue();
			}
			if ((root.getElementsByTagName("address_id") != null)) {
				Element addressIdElement = (Element) root
						.getElementsByTagName("address_id").item(0);
				if ((addressIdElement != null)
						&& (addressIdElement.hasChildNodes())) {
					resultStatus[2] = addressIdElement.getFirstChild()
							.getNodeValue();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultStatus;
	}

	@Override
	public void onPostExecute(String[] success) {
		// Requires the fragment to still be attached, because its activity and views are used
		// below, and requires a non-blank address id.
		if ((fragment.isAdded()) && (success[0].equals("success"))
				&& (success.length > 2) && (success[2] != null)
				&& (success[2].trim().length() > 0)) {

			ZUtil.hideKeyBoard(fragment.mActivity, fragment.getView());
			try {
				JSONObject jsonObjectAddress = new JSONObject();
				jsonObjectAddress.put("Address Region",
						fragment.mUserSelectedSubzoneName);
				jsonObjectAddress.put("Address Region Id",
						fragment.mUserSelectedSubzone);

			} catch (Exception e) {
				e.printStackTrace();
			}
			Bundle result = new Bundle();
			result.putString("action", "ADD_ADDRESS");
			// Read before the id is overwritten with the server's id below, so the bundle carries
			// the previous id under addressToBeRemovedId.
			if ((fragment.mUserAddress != null) && (fragment.mUserAddress.getId() > 0)) {
				result.putInt("addressToBeRemovedId", fragment.mUserAddress.getId());
			}

			if ((savedParams != null) && (savedParams.length > 2)) {
				fragment.mUserAddress.setAddressText(savedParams[0]);
				fragment.mUserAddress.setAlias(savedParams[1]);
				fragment.mUserAddress.setSpecialInstructions(savedParams[2]);
				// The server's address_id text becomes the object's id, so it must be a decimal
				// integer or parseInt throws.
				fragment.mUserAddress.setId(Integer.parseInt(success[2]));
				fragment.mUserAddress.setDeliverySubzoneId(fragment.mUserSelectedSubzone);
				fragment.mUserAddress.setDeliverySubzoneName(fragment.mAddressFullName != null
						&& fragment.mAddressFullName.length() > 0 ? fragment.mAddressFullName
						: fragment.mUserSelectedSubzoneName);
				if (fragment.fromRestaurant) {
					fragment.mUserAddress.setRestaurantDelivers(fragment.restaurantDelivers);
				}
			}
			result.putSerializable("address", fragment.mUserAddress);

			((ZFragmentContainerActivity) fragment.getActivity())
					.onFragmentResult(result);

		} else if (fragment.isAdded()) {
			Toast.makeText(
					fragment.mActivity,
					fragment.mActivity.getResources().getString(R.string.error_try_again),
					Toast.LENGTH_SHORT).show();
		}
	}
}
