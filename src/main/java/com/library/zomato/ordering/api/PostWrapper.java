package com.library.zomato.ordering.api;

import android.content.Context;

import com.library.zomato.ordering.utils.ZUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.zomato.zdatakit.userModals.User;

/**
 * Form POSTs to the ordering API.
 */
public class PostWrapper {

    /** Contact form: the reply is {status, message}. */
    public static final int ORDERING_CONTACT_US = 1;

    /** Users who liked an entity: the reply is {count, ArrayList of User}, or {"failed", empty list}. */
    public static final int COMMENT_LIKES = 11;

    /** Wallet removal: the reply is {status, message, wallet_id} (a String[]). */
    public static final int REMOVE_WALLET = 12;

    /** Posts the pairs (none when null) as a form and returns the server's response. */
    public static HttpResponse getPostResponse(String url, List<? extends NameValuePair> nameValuePairs,
            Context context) throws IOException {
        HttpPost post = new HttpPost(url);
        if (nameValuePairs != null) {
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        }
        return HttpManager.simple_execute(post);
    }

    /** Posts the pairs and parses the reply according to type. */
    public static Object[] postRequest(String url, List<? extends NameValuePair> nameValuePairs, int type,
            Context context) throws Exception {
        InputStream in = ZUtil.getStream(getPostResponse(url, nameValuePairs, context));
        switch (type) {
            case ORDERING_CONTACT_US:
                return parseStatus(in);
            case COMMENT_LIKES:
                return parseLikes(in);
            case REMOVE_WALLET:
                return parseStatus(in, "wallet_id");
        }
        return null;
    }

    /**
     * Reads a reply of the form &lt;...&gt;&lt;status/&gt;&lt;message/&gt;...&lt;/...&gt; into a String[]:
     * status, message, then the text of each of the extra tags ("" where absent).
     */
    static String[] parseStatus(InputStream in, String... extraTags) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        String[] result = new String[2 + extraTags.length];
        result[0] = text(root, "status");
        result[1] = text(root, "message");
        for (int i = 0; i < extraTags.length; i++) {
            result[2 + i] = text(root, extraTags[i]);
        }
        return result;
    }

    private static Object[] parseLikes(InputStream in) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        ArrayList<User> users = new ArrayList<>();
        if ("failed".equals(text(root, "status"))) {
            return new Object[] { "failed", users };
        }
        NodeList nodes = root.getElementsByTagName("user");
        for (int i = 0; i < nodes.getLength(); i++) {
            User user = new User();
            user.setId(Integer.parseInt(text((Element) nodes.item(i), "id")));
            user.setName(text((Element) nodes.item(i), "name"));
            users.add(user);
        }
        return new Object[] { Integer.parseInt(text(root, "count")), users };
    }

    private static String text(Element root, String tag) {
        Element element = (Element) root.getElementsByTagName(tag).item(0);
        return element == null ? "" : element.getTextContent();
    }
}
