/*
 * Parses question rows from SAX events. startElement opens a new QuestionMaster on each row,
 * endElement copies the gathered text into the matching field, and closing the row appends the
 * item to getItemsList.
 */
package com.britevio.p3phoneapp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for rvsr_questions.xml: builds one QuestionMaster per "row" element, copying each
 * child element's text into the setter of the same name (case-insensitive), and collects them in
 * document order.
 */
public class QuestionXMLHandler extends DefaultHandler
{
	Boolean currentElement = false;
	/**
	 * Text of the element being read; reset at every start tag.
	 */
	String currentValue = "";
	QuestionMaster item = null;
	private ArrayList<QuestionMaster> ItemsList = new ArrayList<QuestionMaster>();
	public ArrayList<QuestionMaster> getItemsList() {
		return ItemsList;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		currentElement = true;
		currentValue = "";
		if (localName.equals("row"))
		{
			item = new QuestionMaster();
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		// Clearing the flag stops characters from adding the whitespace between a closing tag and
		// the next opening one.
		currentElement = false;

		if (localName.equalsIgnoreCase("QuestionID"))
			item.setQuestionID(currentValue);
		else if (localName.equalsIgnoreCase("QuestionName"))
			item.setQuestionName(currentValue);
		else if (localName.equalsIgnoreCase("CreatedDate"))
			item.setCreatedDate(currentValue);
		else if (localName.equalsIgnoreCase("EditedDate"))
			item.setEditedDate(currentValue);
		else if (localName.equalsIgnoreCase("row"))
			ItemsList.add(item);
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentElement)
		{
			// SAX may deliver one element's text in several calls, so the pieces are joined rather
			// than replaced.
			currentValue = currentValue + new String(ch, start, length);
		}
	}
}
