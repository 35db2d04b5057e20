/*
 * Builds RepairDetailsMaster objects from SAX callbacks. Each row start tag begins a fresh item,
 * and each child end tag passes the text collected since its start tag to the setter of that name.
 * Each row end tag appends the finished item to the list.
 */
package com.britevio.p3phoneapp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for repair_details.xml: builds one RepairDetailsMaster per "row" element, copying
 * each child element's text into the setter of the same name (case-insensitive), and collects them
 * in document order.
 */
public class RepairDetailsXMLHandler extends DefaultHandler
{
	Boolean currentElement = false;
	String currentValue = "";
	RepairDetailsMaster item = null;
	/**
	 * Filled in document order; getItemsList returns this same list, not a copy.
	 */
	private ArrayList<RepairDetailsMaster> ItemsList = new ArrayList<RepairDetailsMaster>();
	public ArrayList<RepairDetailsMaster> getItemsList() {
		return ItemsList;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		currentElement = true;
		currentValue = "";
		if (localName.equals("row"))
		{
			item = new RepairDetailsMaster();
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		currentElement = false;

		// Matching ignores case, so an element named "NAME" also fills Name.
		if (localName.equalsIgnoreCase("ID"))
			item.setID(currentValue);
		else if (localName.equalsIgnoreCase("Repair_Detail_Type_ID"))
			item.setRepair_Detail_Type_ID(currentValue);
		else if (localName.equalsIgnoreCase("Name"))
			item.setName(currentValue);
		else if (localName.equalsIgnoreCase("Description"))
			item.setDescription(currentValue);
		else if (localName.equalsIgnoreCase("OrderList"))
			item.setOrderList(currentValue);
		else if (localName.equalsIgnoreCase("WebEditedDate"))
			item.setWebEditedDate(currentValue);
		else if (localName.equalsIgnoreCase("row"))
			ItemsList.add(item);
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentElement)
		{
			// Each chunk is appended, since one element's text can arrive over several calls.
			currentValue = currentValue + new String(ch, start, length);
		}
	}
}
