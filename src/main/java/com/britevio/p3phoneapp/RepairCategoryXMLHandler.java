/*
 * Parses repair category XML with SAX into a list of RepairCategoryMaster objects. A row start
 * creates a fresh item, and each child element's end copies the collected text into the matching
 * setter. A row end appends the item to the list that getItemsList returns.
 */
package com.britevio.p3phoneapp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RepairCategoryXMLHandler extends DefaultHandler {

    Boolean currentElement = false;
    /**
     * Text buffer for the element being read; startElement clears it. The parser may deliver text
     * in pieces, for example "Blue " then "Sky", and characters concatenates them into "Blue Sky".
     */
    String currentValue = "";
    RepairCategoryMaster item = null;

    private ArrayList<RepairCategoryMaster> itemsList = new ArrayList<>();

    public ArrayList<RepairCategoryMaster> getItemsList() {
        return itemsList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        currentElement = true;
        currentValue = "";
        // Rows are recognised here case-sensitively, while endElement matches names
        // case-insensitively; field elements must sit inside a row, because item is still null
        // before the first one.
        if (localName.equals("row")) {
            item = new RepairCategoryMaster();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        currentElement = false;
        // Child names not listed below are ignored, and their text is dropped when the next
        // element starts.
        if (localName.equalsIgnoreCase("ID"))
            item.setID(currentValue);
        else if (localName.equalsIgnoreCase("Name"))
            item.setName(currentValue);

        else if (localName.equalsIgnoreCase("Background_Color"))
            item.setBackground_Color(currentValue);
        else if (localName.equalsIgnoreCase("ListOrder"))
            item.setListOrder(currentValue);
        else if (localName.equalsIgnoreCase("Icon_File_Name"))
            item.setIcon_File_Name(currentValue);

        else if (localName.equalsIgnoreCase("Active"))
            item.setActive(currentValue);
        else if (localName.equalsIgnoreCase("Icon_File_Size"))
            item.setIcon_File_Size(currentValue);

        else if (localName.equalsIgnoreCase("Icon_File_Type"))
            item.setIcon_File_Type(currentValue);
        else if (localName.equalsIgnoreCase("WebEditedDate"))
            item.setWebEditedDate(currentValue);

        else if (localName.equalsIgnoreCase("Icon_FileLastUpdatedDateTime"))
            item.setIcon_FileLastUpdatedDateTime(currentValue);

        else if (localName.equalsIgnoreCase("row")) {
            itemsList.add(item);
        }


    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Text is gathered only between a start tag and the next end tag, so whitespace after a
        // closing tag is not added to the buffer.
        if (currentElement) {
            currentValue = currentValue + new String(ch, start, length);
        }
    }
}
