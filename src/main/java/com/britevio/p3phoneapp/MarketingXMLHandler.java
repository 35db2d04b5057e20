/*
 * Parses an XML document of row elements into a list of MarketingMaster records, using SAX.
 * startElement clears the text buffer and starts a new record on each row tag. characters appends
 * text while a tag is open. endElement copies the buffered text into the field whose name matches
 * the closing tag and appends the record to the list when row closes. The three fields
 * currentElement, currentValue and item carry this state between callbacks, and callers read
 * getItemsList once parsing finishes.
 */
package com.britevio.p3phoneapp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MarketingXMLHandler extends DefaultHandler
{

    /**
     * True from an opening tag until the next closing tag, which gates whether characters collects
     * text.
     */
    Boolean currentElement = false;
    String currentValue = "";
    MarketingMaster item = null;

    private ArrayList<MarketingMaster> itemsList = new ArrayList<MarketingMaster>();

    /**
     * Returns the same list the handler appends to, not a copy.
     */
    public ArrayList<MarketingMaster> getItemsList() {
        return itemsList;
    }

    // Called to get tag characters
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // SAX may split one text node across several characters calls, so the pieces are
        // concatenated rather than replaced.
        if (currentElement) {
            currentValue = currentValue + new String(ch, start, length);
        }

    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        currentElement = true;
        currentValue = "";
        // Matches "row" with exact case here, while the closing tag is compared ignoring case.
        if (localName.equals("row")) {
            item = new MarketingMaster();
        }
    }


    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // Clearing the flag keeps whitespace between a closing tag and the next opening tag out of
        // the buffer. The chain below compares the tag name ignoring case, and File_Size goes
        // through Float.parseFloat, which throws NumberFormatException on empty or non-numeric
        // text and stops the parse.
        currentElement = false;

        /** set value */
        if (localName.equalsIgnoreCase("ID"))
            item.setID(currentValue);
        else if (localName.equalsIgnoreCase("Name"))
            item.setName(currentValue);
        else if (localName.equalsIgnoreCase("Repair_ID"))
            item.setRepair_ID(currentValue);
        else if (localName.equalsIgnoreCase("FileType"))
            item.setFileType(currentValue);
        else if (localName.equalsIgnoreCase("Description"))
            item.setDescription(currentValue);
        else if (localName.equalsIgnoreCase("Active"))
            item.setActive(currentValue);
        else if (localName.equalsIgnoreCase("Link_Location"))
            item.setLink_Location(currentValue);
        else if (localName.equalsIgnoreCase("File_Name"))
            item.setFile_Name(currentValue);
        else if (localName.equalsIgnoreCase("File_Type_Extension"))
            item.setFile_Type_Extension(currentValue);
        else if (localName.equalsIgnoreCase("File_Size"))
            item.setFile_Size(Float.parseFloat(currentValue));
        else if (localName.equalsIgnoreCase("Category"))
            item.setCategory(currentValue);
        else if (localName.equalsIgnoreCase("File_LastUpdatedDateTime"))
            item.setFile_LastUpdatedDateTime(currentValue);
        else if (localName.equalsIgnoreCase("WebEditedDate"))
            item.setWebEditedDate(currentValue);




        /** add to data list */
        else if (localName.equalsIgnoreCase("row")) {
            // Child field tags close before their row does, so the record is fully populated when
            // it is added. Tag names not in the chain are ignored.
            itemsList.add(item);
        }
    }



}
