package com.zomato.android.book.utils;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reading the server's XML replies.
 */
public class ParserUtils {

    /**
     * Parses a reply, refusing any DOCTYPE (or, where the parser can't, not expanding entities),
     * and gives its cleaned root element.
     */
    public static Element getRoot(InputStream stream) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException unsupported) {
            factory.setExpandEntityReferences(false);
        }
        Document doc = factory.newDocumentBuilder().parse(stream);
        cleanDocument(doc);
        return doc.getDocumentElement();
    }

    /**
     * Drops comments and the whitespace-only text between elements, so that an element's children
     * are just its fields.
     */
    public static void cleanDocument(Node node) {
        Node child = node.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.COMMENT_NODE
                    || (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty())) {
                node.removeChild(child);
            } else {
                cleanDocument(child);
            }
            child = next;
        }
    }
}
