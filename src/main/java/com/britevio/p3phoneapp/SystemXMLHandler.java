/*
 * Parses a system XML feed into a list of SystemMaster items through SAX callbacks that share
 * three fields. A "row" start opens a new item. Each start clears the text buffer, characters
 * fills it, and each end either stores the buffer through the matching setter or, for a row,
 * appends the item to the list.
 */
package com.britevio.p3phoneapp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for rvsr_system.xml: builds one SystemMaster per "row" element, copying each child
 * element's text into the setter of the same name (case-insensitive), and collects them in
 * document order.
 */
public class SystemXMLHandler extends DefaultHandler
{
	Boolean currentElement = false;
	String currentValue = "";
	SystemMaster item = null;
	private ArrayList<SystemMaster> ItemsList = new ArrayList<SystemMaster>();
	public ArrayList<SystemMaster> getItemsList() {
		return ItemsList;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		currentElement = true;
		currentValue = "";
		if (localName.equals("row"))
		{
			// Only a lowercase "row" start opens an item, while the closing tags below match in
			// any case.
			item = new SystemMaster();
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		currentElement = false;

		// Each child end hands the whole buffered text to its setter as a string, with no trimming
		// or conversion. An element with none of these names is skipped, and its text is thrown
		// away at the next start.
		if (localName.equalsIgnoreCase("SystemID"))
			item.setSystemID(currentValue);
		else if (localName.equalsIgnoreCase("SystemName"))
			item.setSystemName(currentValue);
		else if (localName.equalsIgnoreCase("RepairPoints"))
			item.setRepairPoints(currentValue);
		else if (localName.equalsIgnoreCase("QuestionablePonts"))
			item.setQuestionablePonts(currentValue);
		else if (localName.equalsIgnoreCase("ReplacePoints"))
			item.setReplacePoints(currentValue);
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
			// Appended in chunks because SAX can split one value. Whitespace between a child's end
			// and the next start is dropped because endElement clears currentElement.
			currentValue = currentValue + new String(ch, start, length);
		}
	}
}
