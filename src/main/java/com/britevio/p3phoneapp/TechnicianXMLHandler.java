/*
 * Turns a stream of XML row elements into a list of TechnicianMaster objects. startElement resets
 * the text buffer and creates a new record at each row start, and characters appends text while
 * inside an element. endElement copies the buffered text into the field whose name matches the
 * tag, ignoring case, and adds the record to the list when the row closes. Parsing must finish
 * before getItemsList is read, and each field tag must sit inside a row so that item is not null.
 */
package com.britevio.p3phoneapp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TechnicianXMLHandler extends DefaultHandler 
{
	/**
	 * True between a start tag and the next end tag, so text that follows a closing tag, such as
	 * indentation, is not collected.
	 */
	Boolean 		currentElement 				= false;
    String 			currentValue   				= "";
    private ArrayList<TechnicianMaster> itemsList 	= new ArrayList<TechnicianMaster>();
    TechnicianMaster item = null;
   
   
    /**
     * Returns the list field itself, so callers also see records added by any later parsing with
     * this handler.
     */
    public ArrayList<TechnicianMaster> getItemsList() 
    { 
            return itemsList; 
    } 
   
    /**
     * Called when tag starts ( ex:- <name>AndroidPeople</name> 
     * -- <name> )
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                    Attributes attributes) throws SAXException 
    {
            // Each start tag clears the buffer, so whitespace gathered between a row start and its
            // first child is dropped before that child's text arrives.
            currentElement = true;
    currentValue = "";
	   if (localName.equals("row")) 
	   {
		   // A new object per row keeps the list entries separate even though item is reused for
		   // each record.
		   item = new TechnicianMaster();
       }
    }
    
    /**
    * Called when tag closing ( ex:- <name>AndroidPeople</name>
    * -- </name> )
    */
    @Override
    public void endElement(String uri, String localName, String qName)
                    throws SAXException 
    {
            currentElement = false;
            
            // Tags with no matching branch fall through and are ignored; matching ignores case, so
            // name and NAME both set Name.
            if (localName.equalsIgnoreCase("ID")) 
            	item.setID(currentValue);
            else if (localName.equalsIgnoreCase("DealerID")) 
            	item.setDealerID(currentValue);
            else if (localName.equalsIgnoreCase("Name")) 
            	item.setName(currentValue);
            else if (localName.equalsIgnoreCase("Phone")) 
            	item.setPhone(currentValue);
            else if (localName.equalsIgnoreCase("Email")) 
            	item.setEmail(currentValue);
            else if (localName.equalsIgnoreCase("LastLogin")) 
            	item.setLastLogin(currentValue);
            else if (localName.equalsIgnoreCase("Active")) 
            	item.setActive(currentValue);
            else if (localName.equalsIgnoreCase("iPadSerialNo")) 
            	item.setiPadSerialNo(currentValue);
            else if (localName.equalsIgnoreCase("TechPassword")) 
            	item.setTechPassword(currentValue);
            else if (localName.equalsIgnoreCase("WebEditedDate")) 
            	item.setWebEditedDate(currentValue);
            else if (localName.equalsIgnoreCase("InstalledStatus")) 
            	item.setInstalledStatus(currentValue);
            else if (localName.equalsIgnoreCase("ExportStatus")) 
            	item.setExportStatus(currentValue);
            else if (localName.equalsIgnoreCase("iPadVersion")) 
            	item.setiPadVersion(currentValue);
            else if (localName.equalsIgnoreCase("AndroidVersion")) 
            	item.setAndroidVersion(currentValue);
            else if (localName.equalsIgnoreCase("AddOnField1")) 
            	item.setAddOnField1(currentValue);
            else if (localName.equalsIgnoreCase("AddOnField2")) 
            	item.setAddOnField2(currentValue);
            else if (localName.equalsIgnoreCase("AddOnField3")) 
            	item.setAddOnField3(currentValue);
            else if (localName.equalsIgnoreCase("AddOnField4")) 
            	item.setAddOnField4(currentValue);
            else if (localName.equalsIgnoreCase("AddOnField5")) 
            	item.setAddOnField5(currentValue);
            else if (localName.equalsIgnoreCase("ProfilePicName")) 
            	item.setProfilePicName(currentValue);
            else if (localName.equalsIgnoreCase("TechInitial")) 
            	item.setTechInitial(currentValue);
            else if (localName.equalsIgnoreCase("DiagRefCount")) 
            	item.setDiagRefCount(currentValue);
            else if (localName.equalsIgnoreCase("Image_LastUpdatedDateTime")) 
            	item.setImage_LastUpdatedDateTime(currentValue);
            else if (localName.equalsIgnoreCase("Street")) 
            	item.setStreet(currentValue);
            else if (localName.equalsIgnoreCase("City")) 
            	item.setCity(currentValue);
            else if (localName.equalsIgnoreCase("State")) 
            	item.setState(currentValue);
            else if (localName.equalsIgnoreCase("ZipCode")) 
            	item.setZipCode(currentValue);
            else if (localName.equalsIgnoreCase("ProposalPrefix")) 
            	item.setProposalPrefix(currentValue);
            
            else if (localName.equalsIgnoreCase("row")) 
            {
            	// A record enters the list only here, when its row element closes.
            	itemsList.add(item);
            }
    }

    /**
     * Called to get tag characters ( ex:- <name>AndroidPeople</name>
     *  -- to get AndroidPeople Character )
     */
    @Override
    public void characters(char[] ch, int start, int length)
                    throws SAXException 
    {

            if (currentElement) 
            {
                    // SAX may deliver one text node across several calls, e.g. "Jo" then "hn",
                    // which this concatenation joins into "John".
                    currentValue = currentValue + new String(ch, start, length);
            }
    }

}
