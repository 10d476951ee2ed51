/*
 * Reads an availability reply into a CheckAvailabilityResponse, copying the message text and
 * turning the available element into a boolean.
 */
package com.zomato.android.book.parsers;

import com.zomato.android.book.models.CheckAvailabilityResponse;
import com.zomato.android.book.utils.ParserUtils;

import java.io.InputStream;

import org.w3c.dom.Node;

/**
 * Reads an &lt;availability&gt; reply; available is "1" when a table is free.
 */
public class CheckAvailabilityParser {

    public static CheckAvailabilityResponse parse(InputStream stream) throws Exception {
        CheckAvailabilityResponse response = new CheckAvailabilityResponse();
        for (Node node = ParserUtils.getRoot(stream).getFirstChild(); node != null; node = node.getNextSibling()) {
            String value = node.getTextContent();
            switch (node.getNodeName()) {
                case "available":
                    // Only the exact text "1" counts as available. "true", " 1" or an empty
                    // element all give false, and so does a reply with no available element.
                    response.setAvailable("1".equals(value));
                    break;
                case "message":
                    response.setMessage(value);
                    break;
            }
        }
        return response;
    }
}
