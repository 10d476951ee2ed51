/*
 * Turns ordering API XML into wallet objects and can log a DOM document. Each field comes from
 * walletText, which takes the first element with that tag anywhere below the parent and gives null
 * when there is none.
 */
package com.library.zomato.ordering.api;

import com.library.zomato.ordering.data.WalletRecharge;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.data.ZWalletWrapper;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the ordering API's XML replies.
 */
public class XMLParser {

    /** Logs the whole document (debug aid). */
    public static void printXMLString(Document doc) {
        try {
            StringWriter writer = new StringWriter();
            // An identity transform serialises the whole document into the writer.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(writer));
            ZUtil.ZLog("xml", writer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A wallet element: its wallet_id, type, display_text and image_url. */
    public static ZWalletWrapper parse_zwallet(Element element) {
        ZWallet wallet = new ZWallet();
        String id = walletText(element, "wallet_id");
        // A missing wallet_id gives 0; surrounding spaces are trimmed, but non-numeric text throws
        // NumberFormatException.
        wallet.setWalletId(id == null ? 0 : Integer.parseInt(id.trim()));
        // An absent tag stores null here, replacing the empty default in ZWallet.
        wallet.setType(walletText(element, "type"));
        wallet.setDisplayText(walletText(element, "display_text"));
        wallet.setImageUrl(walletText(element, "image_url"));
        ZWalletWrapper wrapper = new ZWalletWrapper();
        wrapper.setZomatowallet(wallet);
        return wrapper;
    }

    /** The reply to a recharge: status, message, reauthorize (1 when asked), checkout_url, response_url. */
    public static WalletRecharge parse_recharge_Wallet(InputStream in) throws Exception {
        // Any parse error propagates to the caller as the declared Exception.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        WalletRecharge recharge = new WalletRecharge();
        recharge.setStatus(walletText(root, "status"));
        recharge.setMessage(walletText(root, "message"));
        // Only the exact text "1" sets the flag; "true", "0" or a missing tag all give false.
        recharge.setReauthorize("1".equals(walletText(root, "reauthorize")));
        recharge.setCheckoutUrl(walletText(root, "checkout_url"));
        recharge.setResponseUrl(walletText(root, "response_url"));
        return recharge;
    }

    private static String walletText(Element parent, String tag) {
        Element element = (Element) parent.getElementsByTagName(tag).item(0);
        // getTextContent joins the text of all descendants of the element.
        return element == null ? null : element.getTextContent();
    }
}
