/*
 * startElement, characters and endElement share the in-element flag, the text buffer and the
 * current item. A row start opens a fresh FilesInFolderMaster, each child end gives the buffered
 * text to its setter, and the row end appends the item. Other element names are ignored, and IDs,
 * Active and WebEditedDate all stay strings.
 */
package com.britevio.p3phoneapp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for files.xml: builds one FilesInFolderMaster per "row" element, copying each child
 * element's text into the setter of the same name (case-insensitive), and collects them in
 * document order.
 */
public class FilesInFolderXMLHandler extends DefaultHandler
{
	Boolean currentElement = false;
	String currentValue = "";
	FilesInFolderMaster item = null;
	private ArrayList<FilesInFolderMaster> ItemsList = new ArrayList<FilesInFolderMaster>();
	/**
	 * Returns the live list, not a copy; parsing again with the same handler appends more rows to
	 * it.
	 */
	public ArrayList<FilesInFolderMaster> getItemsList() {
		return ItemsList;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		currentElement = true;
		// The buffer is cleared at every start tag, so indentation inside a row before its first
		// child never reaches a child's value.
		currentValue = "";
		if (localName.equals("row"))
		{
			item = new FilesInFolderMaster();
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		// With the flag cleared, whitespace between an end tag and the next start tag is not
		// collected.
		currentElement = false;

		if (localName.equalsIgnoreCase("ID"))
			item.setID(currentValue);
		else if (localName.equalsIgnoreCase("Name"))
			item.setName(currentValue);
		else if (localName.equalsIgnoreCase("FolderID"))
			item.setFolderID(currentValue);
		else if (localName.equalsIgnoreCase("MarketingID"))
			item.setMarketingID(currentValue);
		else if (localName.equalsIgnoreCase("Active"))
			item.setActive(currentValue);
		else if (localName.equalsIgnoreCase("WebEditedDate"))
			item.setWebEditedDate(currentValue);
		else if (localName.equalsIgnoreCase("row"))
			ItemsList.add(item);
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentElement)
		{
			// Text may arrive in several calls for one element, so the pieces are joined; "Price"
			// and " List" give "Price List".
			currentValue = currentValue + new String(ch, start, length);
		}
	}
}
