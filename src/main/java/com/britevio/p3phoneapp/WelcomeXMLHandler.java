/*
 * Turns a streamed welcome XML document into a list. startElement opens a new item at each row and
 * clears the text buffer, and characters appends text while an element is open. endElement stores
 * the buffered text in the current item's matching field or, at a row's end, adds the item to the
 * list. Read getItemsList once parsing finishes.
 */
package com.britevio.p3phoneapp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for welcome.xml: builds one WelcomeMaster per "row" element, copying each child
 * element's text into the setter of the same name (case-insensitive), and collects them in
 * document order.
 */
public class WelcomeXMLHandler extends DefaultHandler
{
	Boolean currentElement = false;
	String currentValue = "";
	WelcomeMaster item = null;
	private ArrayList<WelcomeMaster> ItemsList = new ArrayList<WelcomeMaster>();
	public ArrayList<WelcomeMaster> getItemsList() {
		return ItemsList;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		currentElement = true;
		currentValue = "";
		if (localName.equals("row"))
		{
			item = new WelcomeMaster();
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		currentElement = false;

		// Child fields need an open row, since item stays null until the first row starts.
		if (localName.equalsIgnoreCase("ID"))
			item.setID(currentValue);
		else if (localName.equalsIgnoreCase("welcome_msg"))
			item.setwelcome_msg(currentValue);
		else if (localName.equalsIgnoreCase("video_file"))
			item.setvideo_file(currentValue);
		else if (localName.equalsIgnoreCase("File_Type"))
			item.setFile_Type(currentValue);
		else if (localName.equalsIgnoreCase("File_Size"))
			item.setFile_Size(currentValue);
		else if (localName.equalsIgnoreCase("File_LastUpdatedDateTime"))
			item.setFile_LastUpdatedDateTime(currentValue);
		else if (localName.equalsIgnoreCase("WebEditedDate"))
			item.setWebEditedDate(currentValue);
		else if (localName.equalsIgnoreCase("row"))
			ItemsList.add(item);
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentElement)
		{
			// SAX may split one element's text across several calls, so the pieces are
			// concatenated.
			currentValue = currentValue + new String(ch, start, length);
		}
	}
}
