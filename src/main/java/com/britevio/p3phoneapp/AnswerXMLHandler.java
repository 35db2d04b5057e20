/*
 * startElement, characters and endElement share three fields: the in-element flag, the text buffer
 * and the current item. A row start creates a fresh AnswerMaster, each child end hands the
 * buffered text to its setter, and the row end appends the item. Elements with any other name are
 * ignored, and every value stays a string.
 */
package com.britevio.p3phoneapp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for rvsr_answers.xml: builds one AnswerMaster per "row" element, copying each child
 * element's text into the setter of the same name (case-insensitive), and collects them in
 * document order.
 */
public class AnswerXMLHandler extends DefaultHandler
{
	Boolean currentElement = false;
	String currentValue = "";
	AnswerMaster item = null;
	private ArrayList<AnswerMaster> ItemsList = new ArrayList<AnswerMaster>();
	/**
	 * Returns the handler's own list, not a copy. Read it after parsing ends; a second parse with
	 * the same handler appends to the same list.
	 */
	public ArrayList<AnswerMaster> getItemsList() {
		return ItemsList;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		currentElement = true;
		// The buffer is reset at every start tag, so a child's value is only its own text. If a
		// child repeats within one row, the later value overwrites the earlier.
		currentValue = "";
		if (localName.equals("row"))
		{
			item = new AnswerMaster();
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		// Clearing the flag keeps whitespace between a child's end tag and the next start tag out
		// of the buffer.
		currentElement = false;

		if (localName.equalsIgnoreCase("AnswerID"))
			item.setAnswerID(currentValue);
		else if (localName.equalsIgnoreCase("QuestionID"))
			item.setQuestionID(currentValue);
		else if (localName.equalsIgnoreCase("AnswerName"))
			item.setAnswerName(currentValue);
		else if (localName.equalsIgnoreCase("Points"))
			item.setPoints(currentValue);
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
			// SAX may deliver one element's text in several calls, so the chunks are appended;
			// "Very " and "good" arriving separately give "Very good".
			currentValue = currentValue + new String(ch, start, length);
		}
	}
}
