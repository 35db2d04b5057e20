/*
 * Builds a list of RepairTaskMaster objects from a SAX parse in which each row element holds one
 * record and its child elements hold the field text. startElement clears the text buffer and, on a
 * row, starts a new record. characters appends text to the buffer while an element is open.
 * endElement passes the buffer to the matching setter of the current record and, when a row
 * closes, adds that record to the list. The three callbacks share currentElement, currentValue and
 * item, so they rely on the parser calling them in document order.
 */
package com.britevio.p3phoneapp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RepairTaskXMLHandler extends DefaultHandler
{
	/**
	 * True between an element's start and its end, so text arriving after a child element has
	 * closed is not added to the buffer.
	 */
	Boolean currentElement = false;
	/**
	 * Collects text for the element currently open; it is reset at every start tag.
	 */
	String currentValue = "";
	
	/**
	 * The record being filled, which stays null until the first row opens, so any field element
	 * has to sit inside a row.
	 */
	RepairTaskMaster item = null;
	private ArrayList<RepairTaskMaster> itemsList = new ArrayList<RepairTaskMaster>();

	/**
	 * Returns the list object itself rather than a copy, so it is complete only after parsing has
	 * finished.
	 */
	public ArrayList<RepairTaskMaster> getItemsList() 
	{
		return itemsList;
	}	
		
	   @Override
	   public void startElement(String uri, String localName,String qName, 
	              Attributes attributes) throws SAXException {
		   
	      currentElement = true;
	      // Clearing the buffer here keeps text from an earlier element out of the value of this
	      // one.
	      currentValue = "";
	      // Each row gets a new object, so records added earlier are never overwritten by later
	      // rows.
	      if (localName.equals("row"))
	      {
	    	  item = new RepairTaskMaster();			
	      }

	   }

	   @Override
	   public void endElement(String uri, String localName,
	      String qName) throws SAXException {
		   
	      // Clearing the flag stops any trailing text inside the parent element from being
	      // appended to the value that was just collected.
	      currentElement = false;
	      // Names are matched ignoring case, so "id" and "ID" both set the ID field; if a name
	      // repeats within one row, the last value wins, and element names that match nothing are
	      // ignored.
	      if (localName.equalsIgnoreCase("ID")) 
	      {
	    	  item.setID(currentValue);
		  } 
		else if (localName.equalsIgnoreCase("Repair_ID")) 
		{
			item.setRepair_ID(currentValue);
		} 
		else if (localName.equalsIgnoreCase("Name")) 
		{
			item.setName(currentValue);
		} 	
		else if (localName.equalsIgnoreCase("Task_ID")) 
		{
			item.setTask_ID(currentValue);
		}
		else if (localName.equalsIgnoreCase("Labor_Hours")) 
		{
			item.setLabor_Hours(currentValue);
		}
		else if (localName.equalsIgnoreCase("Actual_Labor_Hours")) 
		{
			item.setActual_Labor_Hours(currentValue);
		}
		else if (localName.equalsIgnoreCase("Active")) 
		{
			item.setActive(currentValue);
		}
		else if (localName.equalsIgnoreCase("Customer_Description")) 
		{
			item.setCustomer_Description(currentValue);
		}
		else if (localName.equalsIgnoreCase("Technical_Description")) 
		{
			item.setTechnical_Description(currentValue);
		}
		else if (localName.equalsIgnoreCase("WebEditedDate")) 
		{
			item.setWebEditedDate(currentValue);
		}
		else if (localName.equalsIgnoreCase("DealerSpecific_Preferred_Price")) 
		{
			item.setDealerSpecific_Preferred_Price(currentValue);
		}
		else if (localName.equalsIgnoreCase("DealerSpecific_Regular_Price")) 
		{
			item.setDealerSpecific_Regular_Price(currentValue);
		}
		else if (localName.equalsIgnoreCase("DealerSpecific_Premium_Price")) 
		{
			item.setDealerSpecific_Premium_Price(currentValue);
		}
		else if (localName.equalsIgnoreCase("DealerSpecific_IsDisplay")) 
		{
			item.setDealerSpecific_IsDisplay(currentValue);
		}
		else if (localName.equalsIgnoreCase("DealerSpecific_UseCalculatedPrice")) 
		{
			item.setDealerSpecific_UseCalculatedPrice(currentValue);
		}
		else if (localName.equalsIgnoreCase("Regular_PartPrice")) 
		{
			item.setRegular_PartPrice(currentValue);
		} 
		else if (localName.equalsIgnoreCase("Premium_PartPrice")) 
		{
			item.setPremium_PartPrice(currentValue);
		} 
		else if (localName.equalsIgnoreCase("Preferred_PartPrice")) 
		{
			item.setPreferred_PartPrice(currentValue);
		} 
		else if (localName.equalsIgnoreCase("Regular_LaborPrice")) 
		{
			item.setRegular_LaborPrice(currentValue);
		} 
		else if (localName.equalsIgnoreCase("Premium_LaborPrice")) 
		{
			item.setPremium_LaborPrice(currentValue);
		} 
		else if (localName.equalsIgnoreCase("Preferred_LaborPrice")) 
		{
			item.setPreferred_LaborPrice(currentValue);
		} 
		else if (localName.equalsIgnoreCase("Regular_PartMarkupPrice")) 
		{
			item.setRegular_PartMarkupPrice(currentValue);
		} 
		else if (localName.equalsIgnoreCase("Premium_PartMarkupPrice")) 
		{
			item.setPremium_PartMarkupPrice(currentValue);
		} 
		else if (localName.equalsIgnoreCase("Preferred_PartMarkupPrice")) 
		{
			item.setPreferred_PartMarkupPrice(currentValue);
		} 
		else if (localName.equalsIgnoreCase("Regular_LaborMarkupPrice")) 
		{
			item.setRegular_LaborMarkupPrice(currentValue);
		} 
		else if (localName.equalsIgnoreCase("Premium_LaborMarkupPrice")) 
		{
			item.setPremium_LaborMarkupPrice(currentValue);
		} 
		else if (localName.equalsIgnoreCase("Preferred_LaborMarkupPrice")) 
		{
			item.setPreferred_LaborMarkupPrice(currentValue);
		} 
		else if (localName.equalsIgnoreCase("row"))
		{
			itemsList.add(item);
		}	            
	   }
	   
	   @Override
	   public void characters(char[] ch, int start, int length)
	   throws SAXException 
	      {
	         // Text outside an open element, such as whitespace between tags after an end tag, is
	         // skipped.
	         if(currentElement)
	         {
	            // SAX may split one text node across several calls, so the chunks are joined; for
	            // example "Scr" followed by "een" gives "Screen".
	            currentValue = currentValue + new String(ch, start, length);
	         }
   }		
}
