/*
 * Collects RepairMaster objects from a SAX parse of row-based XML. Each row start tag creates a
 * fresh item, each known child element's end tag stores its gathered text through the matching
 * setter, and the row end tag appends the item to the list that getItemsList returns. State lives
 * in the shared current-text and current-item fields, so field elements are expected to appear
 * inside a row.
 */
package com.britevio.p3phoneapp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RepairXMLHandler extends DefaultHandler 
{
	Boolean currentElement = false;
	String currentValue = "";	
	RepairMaster item = null;
	private ArrayList<RepairMaster> ItemsList = new ArrayList<RepairMaster>();   
	public ArrayList<RepairMaster> getItemsList() {
		return ItemsList;
	} 	
 
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {   
 
		currentElement = true;
		currentValue = "";
		// The comparison uses localName, which a SAX parser fills only when namespace processing
		// is on.
		if (localName.equals("row")) 
		{ 
			item = new RepairMaster(); 
		}
	}
	 
	
	public void endElement(String uri, String localName, String qName)
			throws SAXException 
	{	 
		currentElement = false;
	 
		// Tag names match ignoring case, and elements not listed here are ignored.
		if (localName.equalsIgnoreCase("ID"))
			item.setID(currentValue);	
		else if (localName.equalsIgnoreCase("Repair_Category_ID"))
			item.setRepair_Category_ID(currentValue);
		else if (localName.equalsIgnoreCase("Name"))
			item.setName(currentValue);
		else if (localName.equalsIgnoreCase("Description"))
			item.setDescription(currentValue);
		else if (localName.equalsIgnoreCase("IsPreventable"))
			item.setIsPreventable(currentValue);
		else if (localName.equalsIgnoreCase("Repair_Image"))
			item.setRepair_Image(currentValue);
		else if (localName.equalsIgnoreCase("Active"))
			item.setActive(currentValue);
		else if (localName.equalsIgnoreCase("ListOrder"))
			item.setListOrder(currentValue);
		else if (localName.equalsIgnoreCase("DealerSpecific_isDisplay"))
			item.setDealerSpecific_isDisplay(currentValue);
		else if (localName.equalsIgnoreCase("WebEditedDate"))
			item.setWebEditedDate(currentValue);
		else if (localName.equalsIgnoreCase("Repair_Image_FileSize"))
			item.setRepair_Image_FileSize(currentValue);
		else if (localName.equalsIgnoreCase("Repair_Image_FileType"))
			item.setRepair_Image_FileType(currentValue);
		else if (localName.equalsIgnoreCase("Repair_Image_LastUpdatedDateTime"))
			item.setRepair_Image_LastUpdatedDateTime(currentValue);		
		else if (localName.equalsIgnoreCase("row"))
			ItemsList.add(item);		
	}
  
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentElement) 
		{
			// Appends because the parser may deliver one element's text in several chunks;
			// currentValue is reset at each start tag, and text after an end tag is dropped.
			currentValue = currentValue + new String(ch, start, length);
		}
	}
}
