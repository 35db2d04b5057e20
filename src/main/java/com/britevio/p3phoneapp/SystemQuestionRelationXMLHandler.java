/*
 * Parses a system-to-question relation XML feed into a list of items through SAX callbacks that
 * share three fields. A "row" start opens a new item. Each start clears the text buffer,
 * characters fills it, and each end either passes the buffer to the open item or, for a row,
 * appends that item to the list.
 */
package com.britevio.p3phoneapp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for rvsr_system_question_relation.xml: builds one SystemQuestionRelationMaster per
 * "row" element, copying each child element's text into the setter of the same name (case-
 * insensitive), and collects them in document order.
 */
public class SystemQuestionRelationXMLHandler extends DefaultHandler
{
	/**
	 * True between an element's start and its end; text outside that window is ignored.
	 */
	Boolean currentElement = false;
	String currentValue = "";
	SystemQuestionRelationMaster item = null;
	private ArrayList<SystemQuestionRelationMaster> ItemsList = new ArrayList<SystemQuestionRelationMaster>();
	public ArrayList<SystemQuestionRelationMaster> getItemsList() {
		return ItemsList;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		currentElement = true;
		currentValue = "";
		if (localName.equals("row"))
		{
			item = new SystemQuestionRelationMaster();
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		currentElement = false;

		if (localName.equalsIgnoreCase("SystemID"))
			item.setSystemID(currentValue);
		else if (localName.equalsIgnoreCase("QuestionID"))
			item.setQuestionID(currentValue);
		else if (localName.equalsIgnoreCase("row"))
			ItemsList.add(item);
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentElement)
		{
			// SAX may deliver one element's text in several chunks, so pieces are appended rather
			// than assigned.
			currentValue = currentValue + new String(ch, start, length);
		}
	}
}
