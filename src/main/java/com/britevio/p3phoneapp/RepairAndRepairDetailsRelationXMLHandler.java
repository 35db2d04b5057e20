/*
 * Turns repair-to-repair-detail link rows into RepairAndRepairDetailsRelationMaster objects. Each
 * row start creates one, the ID, RepID and RepDetailID end tags fill it from the buffered text,
 * and the row end tag adds it to the list.
 */
package com.britevio.p3phoneapp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for repair_and_repair_details_relation.xml: builds one
 * RepairAndRepairDetailsRelationMaster per "row" element, copying each child element's text into
 * the setter of the same name (case-insensitive), and collects them in document order.
 */
public class RepairAndRepairDetailsRelationXMLHandler extends DefaultHandler
{
	Boolean currentElement = false;
	String currentValue = "";
	/**
	 * The row currently being filled; the list holds references, so a new object replaces it at
	 * each row instead of reusing it.
	 */
	RepairAndRepairDetailsRelationMaster item = null;
	private ArrayList<RepairAndRepairDetailsRelationMaster> ItemsList = new ArrayList<RepairAndRepairDetailsRelationMaster>();
	public ArrayList<RepairAndRepairDetailsRelationMaster> getItemsList() {
		return ItemsList;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		currentElement = true;
		currentValue = "";
		// The start tag is matched exactly as "row", while end tags are matched ignoring case.
		if (localName.equals("row"))
		{
			item = new RepairAndRepairDetailsRelationMaster();
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		currentElement = false;

		if (localName.equalsIgnoreCase("ID"))
			item.setID(currentValue);
		else if (localName.equalsIgnoreCase("RepID"))
			item.setRepID(currentValue);
		else if (localName.equalsIgnoreCase("RepDetailID"))
			item.setRepDetailID(currentValue);
		else if (localName.equalsIgnoreCase("row"))
			ItemsList.add(item);
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentElement)
		{
			// Joined across calls because a parser may split one text node into several chunks.
			currentValue = currentValue + new String(ch, start, length);
		}
	}
}
