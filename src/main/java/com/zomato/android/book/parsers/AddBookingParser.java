/*
 * Turns the server's reply to adding or changing a booking into an AddBookingResponse. It walks
 * the root element's direct children once and copies each known element's text into the matching
 * field.
 */
package com.zomato.android.book.parsers;

import com.zomato.android.book.models.AddBookingResponse;
import com.zomato.android.book.utils.ParserUtils;

import java.io.InputStream;

import org.w3c.dom.Node;

/**
 * Reads a &lt;booking&gt; reply (added or modified booking).
 */
public class AddBookingParser {

    public static AddBookingResponse parse(InputStream stream) throws Exception {
        AddBookingResponse response = new AddBookingResponse();
        // getRoot has already removed comments and blank text, so each sibling here is a field
        // element. getTextContent takes its whole text, including the text of any nested elements.
        for (Node node = ParserUtils.getRoot(stream).getFirstChild(); node != null; node = node.getNextSibling()) {
            String value = node.getTextContent();
            // Unknown element names match no case and set nothing. A repeated element overwrites
            // the earlier value, so the last one wins.
            switch (node.getNodeName()) {
                case "booking_id":
                    response.setBookingId(value);
                    break;
                case "status":
                    response.setStatus(value);
                    break;
                case "date":
                    response.setDate(value);
                    break;
                case "time":
                    response.setTime(value);
                    break;
                // Party size is kept as raw text, unlike ConfigParser, which parses its counts to
                // int.
                case "party_size":
                    response.setPartySize(value);
                    break;
                case "message":
                    response.setMessage(value);
                    break;
            }
        }
        return response;
    }
}
