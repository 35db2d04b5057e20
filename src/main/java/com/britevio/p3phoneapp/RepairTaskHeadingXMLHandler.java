/*
 * Parses task-heading XML with SAX into a list of RepairTaskHeadingMaster objects. A row start
 * creates a new item, and each known child element's end copies the collected text into its
 * setter. A row end appends the finished item to the list that getItemsList returns, so the list
 * grows by one per complete row.
 */
package com.britevio.p3phoneapp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RepairTaskHeadingXMLHandler extends DefaultHandler {

    Boolean currentElement = false;
    /**
     * startElement clears this buffer, and characters appends to it. Text split across calls, for
     * example "Regular " then "Price", is joined into "Regular Price".
     */
    String currentValue = "";
    RepairTaskHeadingMaster item = null;

    private ArrayList<RepairTaskHeadingMaster> itemsList = new ArrayList<>();

    public ArrayList<RepairTaskHeadingMaster> getItemsList() {
        return itemsList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        currentElement = true;
        currentValue = "";
        // "row" matches case-sensitively here but case-insensitively in endElement; child fields
        // must appear inside a row, because item is null before the first one.
        if (localName.equals("row")) {
            item = new RepairTaskHeadingMaster();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        currentElement = false;
        // Element names not listed below are ignored, and their collected text is discarded when
        // the next element starts.
        if (localName.equalsIgnoreCase("ID"))
            item.setID(currentValue);
        else if (localName.equalsIgnoreCase("Potential_Savings"))
            item.setPotential_Savings(currentValue);
        else if (localName.equalsIgnoreCase("Preferred_Customer"))
            item.setPreferred_Customer(currentValue);
        else if (localName.equalsIgnoreCase("Regular_Price"))
            item.setRegular_Price(currentValue);
        else if (localName.equalsIgnoreCase("Premium_Price"))
            item.setPremium_Price(currentValue);
        else if (localName.equalsIgnoreCase("Difficult_Access_Text"))
            item.setDifficult_Access_Text(currentValue);
        else if (localName.equalsIgnoreCase("Disclaimer_Text"))
            item.setDisclaimer_Text(currentValue);
        else if (localName.equalsIgnoreCase("DispalyLaborHrs"))
            item.setDispalyLaborHrs(currentValue);
        else if (localName.equalsIgnoreCase("IsDisplayOT"))
            item.setIsDisplayOT(currentValue);
        else if (localName.equalsIgnoreCase("SalesTaxDisclaimerText"))
            item.setSalesTaxDisclaimerText(currentValue);
        else if (localName.equalsIgnoreCase("row")) {
            itemsList.add(item);
        }


    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Text is collected only until the next end tag clears the flag, so whitespace between
        // closed elements is not added.
        if (currentElement) {
            currentValue = currentValue + new String(ch, start, length);
        }
    }
}
