/*
 * Builds a list of RepairPartsMaster records from a SAX parse of XML made of row elements. Each
 * start tag clears the text buffer, and characters collects text until the matching end tag.
 * endElement then copies that text into the current record through the setter whose name matches
 * the element, ignoring case. A record is created when a row opens and appended when it closes, so
 * the parse must finish before getItemsList is read, and field elements are expected inside a row.
 */
package com.britevio.control.util;

import com.britevio.model.structure.RepairPartsMaster;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RepairPartsXMLHandler extends DefaultHandler
{
	/**
	 * True between a start tag and the next end tag; text that arrives outside that window, such
	 * as whitespace after a closing tag, is not collected.
	 */
	Boolean currentElement = false;
	/**
	 * Text of the element being read; reset at every start tag so each field receives only its own
	 * content.
	 */
	String currentValue = "";
	/**
	 * Record being filled for the current row; replaced when the next row opens.
	 */
	RepairPartsMaster item = null;

	private ArrayList<RepairPartsMaster> itemsList = new ArrayList<RepairPartsMaster>();

	/**
	 * Returns the field itself rather than a copy, so callers see rows added by any later parse
	 * with this handler.
	 */
	public ArrayList<RepairPartsMaster> getItemsList()
	{
		return itemsList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		this.currentElement = true;
		this.currentValue = "";

		if (localName.equals("row"))
		{
			item = new RepairPartsMaster();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		this.currentElement = false;

		// Matching uses the local name and ignores case, so "id" and "ID" set the same field;
		// elements not listed below are read and then dropped.
		if (localName.equalsIgnoreCase("ID"))
		{
			item.setID(currentValue);
		}
		else if (localName.equalsIgnoreCase("PartName"))
			item.setPartName(currentValue);
		else if (localName.equalsIgnoreCase("PartDescription"))
			item.setPartDescription(currentValue);
		else if (localName.equalsIgnoreCase("Labor_Hours"))
			item.setLabor_Hours(currentValue);
		else if (localName.equalsIgnoreCase("Active"))
			item.setActive(currentValue);
		else if (localName.equalsIgnoreCase("Actual_Labor_Hours"))
			item.setActual_Labor_Hours(currentValue);
		else if (localName.equalsIgnoreCase("DealerSpecific_Preferred_Price"))
			item.setDealerSpecific_Preferred_Price(currentValue);
		else if (localName.equalsIgnoreCase("DealerSpecific_Regular_Price"))
			item.setDealerSpecific_Regular_Price(currentValue);
		else if (localName.equalsIgnoreCase("DealerSpecific_Premium_Price"))
			item.setDealerSpecific_Premium_Price(currentValue);
		else if (localName.equalsIgnoreCase("DealerSpecific_UseCalculatedPrice"))
			item.setDealerSpecific_UseCalculatedPrice(currentValue);
		else if (localName.equalsIgnoreCase("WebEditedDate"))
			item.setWebEditedDate(currentValue);
		
		 else if (localName.equalsIgnoreCase("Regular_PartPrice"))
				item.setRegular_PartPrice(currentValue);
           else if(localName.equalsIgnoreCase("Premium_PartPrice"))
				item.setPremium_PartPrice(currentValue);
           else if(localName.equalsIgnoreCase("Preferred_PartPrice"))
				item.setPreferred_PartPrice(currentValue);
         
           else if(localName.equalsIgnoreCase("Regular_LaborPrice"))
				item.setRegular_LaborPrice(currentValue);
           else if(localName.equalsIgnoreCase("Premium_LaborPrice"))
				item.setPremium_LaborPrice(currentValue);
           else if(localName.equalsIgnoreCase("Preferred_LaborPrice"))
				item.setPreferred_LaborPrice(currentValue);
	
          else if(localName.equalsIgnoreCase("Regular_PartMarkupPrice"))
				item.setRegular_PartMarkupPrice(currentValue);
           else if(localName.equalsIgnoreCase("Premium_PartMarkupPrice"))
				item.setPremium_PartMarkupPrice(currentValue);
           else if(localName.equalsIgnoreCase("Preferred_PartMarkupPrice"))
				item.setPreferred_PartMarkupPrice(currentValue);
   
          else if(localName.equalsIgnoreCase("Regular_LaborMarkupPrice"))
				item.setRegular_LaborMarkupPrice(currentValue);
           else if(localName.equalsIgnoreCase("Premium_LaborMarkupPrice"))
				item.setPremium_LaborMarkupPrice(currentValue);
           else if(localName.equalsIgnoreCase("Preferred_LaborMarkupPrice"))
				item.setPreferred_LaborMarkupPrice(currentValue);
         
		 else if (localName.equalsIgnoreCase("row"))
		{
			// The row is appended only at its closing tag, after all its fields are set; a row
			// that never closes never reaches the list.
			itemsList.add(item);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		if (currentElement)
		{
			// A parser may deliver one element's text in several calls, so chunks are appended
			// instead of assigned; for example "Brake" then " pad" gives "Brake pad".
			currentValue = currentValue + new String(ch, start, length);
		}

	}
}
