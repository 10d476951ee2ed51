/*
 * Builds a CancelBookingResponse from a cancellation reply. It uses the same child-by-child walk
 * as the other parsers and keeps only booking_id, status and message, each as raw text.
 */
package com.zomato.android.book.parsers;

import com.zomato.android.book.models.CancelBookingResponse;
import com.zomato.android.book.utils.ParserUtils;

import java.io.InputStream;

import org.w3c.dom.Node;

/**
 * Reads the &lt;booking&gt; reply to a cancellation.
 */
public class CancelBookingParser {

    public static CancelBookingResponse parse(InputStream stream) throws Exception {
        CancelBookingResponse response = new CancelBookingResponse();
        for (Node node = ParserUtils.getRoot(stream).getFirstChild(); node != null; node = node.getNextSibling()) {
            String value = node.getTextContent();
            // Any other element is skipped, and a field whose element is absent stays null.
            switch (node.getNodeName()) {
                case "booking_id":
                    response.setBookingId(value);
                    break;
                case "status":
                    response.setStatus(value);
                    break;
                case "message":
                    response.setMessage(value);
                    break;
            }
        }
        return response;
    }
}
