/*
 * Resolves a location lookup URL into city, locality and delivery subzone values on the shared SDK
 * object, then notifies every callback registered on the listener. doInBackground posts and parses
 * the XML on a worker thread and writes the SDK fields directly. Its String result tells
 * onPostExecute the outcome: "error" for a status other than 200/304 or an IOException, null for
 * any other failure or a reply with no delivery subzone name, and otherwise that name.
 */
package com.library.zomato.ordering.listeners;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.XMLParser;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class ZomatoLocationListener$GetZone extends AsyncTask<String, Void, String> {
    final ZomatoLocationListener listener;

    ZomatoLocationListener$GetZone(ZomatoLocationListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Expects the URL as the first argument; the SDK fields are written here, before onPostExecute
     * runs the callbacks.
     */
    protected String doInBackground(String... urls) {
        String result = null;
        try {
            String url = urls[0];

            HttpResponse response = PostWrapper.getPostResponse(url, null, listener.orderSDK.getMainApplicationContext().getApplicationContext());
            ZUtil.ZLog("url", url);
            int statusCode = response.getStatusLine().getStatusCode();
            InputStream instream;
            Document doc;
            // A 304 is parsed like a 200; any other status skips parsing and reports "error".
            if (statusCode == 200 || statusCode == 304) {
                instream = ZUtil.getStream(response);
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                try {
                    // The finally block closes the stream even when parsing throws, and that
                    // exception then reaches the outer catch.
                    doc = db.parse(instream);
                } finally {
                    instream.close();
                }
                XMLParser.printXMLString(doc);

                Element root = doc.getDocumentElement();

                Element element = (Element) root.getElementsByTagName("city_id").item(0);
                Element subzone_id_element = (Element) root.getElementsByTagName("subzone_id").item(0);
                Element realcityElement = (Element) root.getElementsByTagName("real_city_name").item(0);

                Element delivery_subzone_id_element = (Element) root.getElementsByTagName("delivery_subzone_id").item(0);
                Element delivery_subzone_name_element = (Element) root.getElementsByTagName("delivery_subzone_name").item(0);

                // city_id, subzone_id and real_city_name are required: if one is absent, item(0)
                // yields null, the dereference throws, and the outer catch returns null. Fields
                // set before the throw keep their new values.
                listener.orderSDK.currentCity = Integer.parseInt(element.getChildNodes().item(0).getNodeValue());
                listener.orderSDK.locality = Integer.parseInt(subzone_id_element.getFirstChild().getNodeValue());
                listener.orderSDK.realCity = realcityElement.getFirstChild().getNodeValue();

                // The delivery subzone tags are optional; when they are absent, the earlier
                // deliverySubzoneId and deliverySubzoneName stay and the result stays null.
                if (delivery_subzone_id_element != null && delivery_subzone_id_element.hasChildNodes()) {
                    listener.orderSDK.deliverySubzoneId = Integer.parseInt(delivery_subzone_id_element.getFirstChild().getNodeValue());
                }
                if (delivery_subzone_name_element != null && delivery_subzone_name_element.hasChildNodes()) {
                    result = delivery_subzone_name_element.getChildNodes().item(0).getNodeValue();
                    listener.orderSDK.deliverySubzoneName = delivery_subzone_name_element.getFirstChild().getNodeValue();
                }
            } else {
                result = "error";
            }
        } catch (IOException e) {
            result = "error";
        } catch (Exception e) {
            // Parse failures and missing tags end here, and onPostExecute treats null as not
            // identified rather than as a network error.
            result = null;
        }

        return result;
    }

    /**
     * Example: a reply with city_id 4 and subzone_id 12 but no delivery_subzone_name stores both
     * ids yet returns null. The state goes to 3 then 5, and onLocationNotIdentified fires. The
     * error branch clears locality, location and realCity but leaves currentCity unchanged.
     */
    protected void onPostExecute(String result) {
        if (result != null && result.equals("error")) {
            listener.orderSDK.state = 5;
            listener.orderSDK.locality = 0;
            listener.orderSDK.location = "";
            listener.orderSDK.realCity = "";
            for (ZomatoLocationCallback callback : listener.callbacks) {
                callback.onNetworkError();
            }
        } else {
            listener.orderSDK.state = 3;
            //update everyone
            try {
                // onLocationIdentified needs both a non-null subzone name and a non-zero
                // currentCity.
                if(result!=null && listener.orderSDK.currentCity!= 0) {
                    listener.orderSDK.setLocationString(result);
                    for (ZomatoLocationCallback callback : listener.callbacks) {
                        callback.onLocationIdentified();
                    }
                }
                else {
                    listener.orderSDK.state = 5;
                    for (ZomatoLocationCallback callback : listener.callbacks) {
                        callback.onLocationNotIdentified();
                    }
                }
            } catch (Exception ex) {
                // callback failures are ignored
            }
        }
    }

}
