/*
 * Fills a ConfigResponse from a config reply. Opening and closing times are kept as text, and the
 * four numeric settings are parsed to int.
 */
package com.zomato.android.book.parsers;

import com.zomato.android.book.models.ConfigResponse;
import com.zomato.android.book.utils.ParserUtils;

import java.io.InputStream;

import org.w3c.dom.Node;

/**
 * Reads a &lt;config&gt; reply.
 */
public class ConfigParser {

    public static ConfigResponse parse(InputStream stream) throws Exception {
        ConfigResponse response = new ConfigResponse();
        for (Node node = ParserUtils.getRoot(stream).getFirstChild(); node != null; node = node.getNextSibling()) {
            String value = node.getTextContent();
            // Elements may come in any order. Unknown names are skipped, and absent ones leave
            // their field at 0 or null.
            switch (node.getNodeName()) {
                case "opens":
                    response.setOpens(value);
                    break;
                case "closes":
                    response.setCloses(value);
                    break;
                case "slot_minutes":
                    // Integer.parseInt does no trimming, so empty, non-numeric or padded text such
                    // as "30 " throws NumberFormatException and fails the whole parse instead of
                    // defaulting. For example, "30" sets 30 minutes.
                    response.setSlotMinutes(Integer.parseInt(value));
                    break;
                case "min_party_size":
                    response.setMinPartySize(Integer.parseInt(value));
                    break;
                case "max_party_size":
                    response.setMaxPartySize(Integer.parseInt(value));
                    break;
                case "max_days_ahead":
                    response.setMaxDaysAhead(Integer.parseInt(value));
                    break;
            }
        }
        return response;
    }
}
