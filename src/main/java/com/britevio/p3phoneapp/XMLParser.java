/*
 * Wraps DOM parsing of an XML string and lookup of a tag's text, returning null or an empty string
 * instead of throwing, so callers must check for those.
 */
package com.britevio.p3phoneapp;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the payment gateways' XML replies through the DOM.
 */
public class XMLParser {

    /**
     * Parses the XML text into a Document. Returns null, after logging, when the text is not
     * well-formed XML.
     */
    public Document getDomElement(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            Log.e("XMLParser", "getDomElement: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the text of the first element named tag inside item, or "" when there is none.
     */
    public String getValue(Element item, String tag) {
        // Searches all descendants of item, not only direct children, and takes the first in
        // document order; getTextContent also joins the text of nested elements.
        Node node = item.getElementsByTagName(tag).item(0);
        return node == null ? "" : node.getTextContent();
    }
}
