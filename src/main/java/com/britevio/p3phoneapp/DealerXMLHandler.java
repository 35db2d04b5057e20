/*
 * Turns an XML stream of row elements into a list of DealerMaster objects through SAX callbacks.
 * startElement clears the text buffer and, at each row start tag, creates a new DealerMaster.
 * characters appends text to the buffer while an element is open. endElement copies the buffered
 * text into the field whose tag name matches, and on the closing row tag adds the finished object
 * to the list. The three callbacks share currentElement, currentValue and item, so one instance
 * serves one parse at a time, and getItemsList gives the complete result only after parsing has
 * finished.
 */
package com.britevio.p3phoneapp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DealerXMLHandler extends DefaultHandler{
	/**
	 * Set true by every start tag and false by every end tag, so characters ignores text that
	 * falls between a closing tag and the next opening tag, such as line breaks and indentation.
	 */
	Boolean currentElement = false;
	/**
	 * Text gathered since the most recent start tag; endElement reads it as the value of the tag
	 * being closed.
	 */
	String currentValue = "";
	/**
	 * The row currently being filled; null until the first row start tag is seen.
	 */
	DealerMaster item = null; 
	/**
	 * Grows across the whole parse and is never cleared, so running a second parse through the
	 * same handler appends to the earlier rows.
	 */
	private ArrayList<DealerMaster> itemsList = new ArrayList<DealerMaster>();

	/**
	 * Returns the handler's own list rather than a copy.
	 */
	public ArrayList<DealerMaster> getItemsList(){
		return itemsList;
	}
	
	@Override 
	public void startElement(String uri, String localName, String qName, Attributes attributes)  throws SAXException 
	{
		currentElement=true;
		currentValue="";
		// Only the exact lowercase name row starts a new object, while endElement matches tag
		// names case-insensitively.
		if (localName.equals("row")){
			item = new DealerMaster();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException 
	{ 
		// Clearing the flag before the tag is dispatched keeps whitespace after this closing tag
		// out of the value just read.
		currentElement = false;

		// Each closing tag is matched case-insensitively, so ID and id both land here, and the
		// first matching branch wins. Tags not listed are ignored. Values are stored as raw
		// strings, with no trimming and no type conversion.
		if (localName.equalsIgnoreCase("ID")) {
			item.setID(currentValue);
		}else if ( localName.equalsIgnoreCase("Street")) {
			item.setStreet(currentValue);
		}else if (localName.equalsIgnoreCase("Name")) {
			item.setName(currentValue);
		}else if (localName.equalsIgnoreCase("Phone")) {
			item.setPhone(currentValue);
		}else if (localName.equalsIgnoreCase("Email")) {
			item.setEmail(currentValue);
		}else if (localName.equalsIgnoreCase("City")) {
			item.setCity(currentValue);
		}else if (localName.equalsIgnoreCase("Active")) {
			item.setActive(currentValue);
		}else if (localName.equalsIgnoreCase("State")) {
			item.setState(currentValue);
		}else if (localName.equalsIgnoreCase("ZipCode")) {
			item.setZipCode(currentValue);
		}else if (localName.equalsIgnoreCase("WebEditedDate")) {
			item.setWebEditedDate(currentValue);
		}else if (localName.equalsIgnoreCase("Website")) {
			item.setWebsite(currentValue);
		}else if (localName.equalsIgnoreCase("Logo")) {
			item.setLogo(currentValue);
		}else if (localName.equalsIgnoreCase("RegularRate")) {
			item.setRegularRate(currentValue);
		}else if (localName.equalsIgnoreCase("OvertimeRate")) {
			item.setOvertimeRate(currentValue);
		}else if (localName.equalsIgnoreCase("DiscountRate")) {
			item.setDiscountRate(currentValue);
		}else if (localName.equalsIgnoreCase("Diagnostic_Fee")) {
			item.setDiagnostic_Fee(currentValue);
		}else if (localName.equalsIgnoreCase("Diagnostic_Type")) {
			item.setDiagnostic_Type(currentValue);
		}else if (localName.equalsIgnoreCase("ContactPerson")) {
			item.setContactPerson(currentValue);
		}else if (localName.equalsIgnoreCase("LogoFileSize")) {
			item.setLogoFileSize(currentValue);
		}else if (localName.equalsIgnoreCase("LogoFileType")) {
			item.setLogoFileType(currentValue);
		}else if (localName.equalsIgnoreCase("LogoLastUpdateDateTime")) {
			item.setLogoLastUpdateDateTime(currentValue);
		}else if (localName.equalsIgnoreCase("Expiry_Date")) {
			item.setExpiry_Date(currentValue);
		}else if (localName.equalsIgnoreCase("IsAllowCustomerSynch")) {
			item.setIsAllowCustomerSynch(currentValue);
		}else if (localName.equalsIgnoreCase("IsDisplayBundleAmount")) {
			item.setIsDisplayBundleAmount(currentValue);
		}else if (localName.equalsIgnoreCase("IsDisplayQuickCartAmount")) {
			item.setIsDisplayQuickCartAmount(currentValue);
		}else if (localName.equalsIgnoreCase("IsProvideNewPrice")) {
			item.setIsProvideNewPrice(currentValue);
		}else if (localName.equalsIgnoreCase("DiagnosticFeeLabel")) {
			item.setDiagnosticFeeLabel(currentValue);
		}else if (localName.equalsIgnoreCase("MerchantName")) {
			item.setMerchantName(currentValue);
		}else if (localName.equalsIgnoreCase("MerchantSiteID")) {
			item.setMerchantSiteID(currentValue);
		}else if (localName.equalsIgnoreCase("MerchantKey")) {
			item.setMerchantKey(currentValue);
		}else if (localName.equalsIgnoreCase("Service_Agreement_Name")) {
			item.setService_Agreement_Name(currentValue);
		}else if (localName.equalsIgnoreCase("IsSalesTax")) {
			item.setIsSalesTax(currentValue);
		}else if (localName.equalsIgnoreCase("DefaultSalesTaxPercentage")) {
			item.setDefaultSalesTaxPercentage(currentValue);
		}else if (localName.equalsIgnoreCase("IsSalesTaxFixed")) {
			item.setIsSalesTaxFixed(currentValue);
		}else if (localName.equalsIgnoreCase("IsDisplaySalesTax")) {
			item.setIsDisplaySalesTax(currentValue);
		}else if (localName.equalsIgnoreCase("IsAcceptDownPayment")) {
			item.setIsAcceptDownPayment(currentValue);
		}else if (localName.equalsIgnoreCase("IsDisplayLatestApptOnly")) {
			item.setIsDisplayLatestApptOnly(currentValue);
		}else if (localName.equalsIgnoreCase("DefaultDiagnosticColumn")) {
			item.setDefaultDiagnosticColumn(currentValue);
		}else if (localName.equalsIgnoreCase("IsReviewSystemUsed")) {
			item.setIsReviewSystemUsed(currentValue);
		}else if (localName.equalsIgnoreCase("CanTechSendReview")) {
			item.setCanTechSendReview(currentValue);
		}else if (localName.equalsIgnoreCase("SalesTaxApplicableFor")) {
			item.setSalesTaxApplicableFor(currentValue);
		}else if (localName.equalsIgnoreCase("IsValidateCusLocName")) {
			item.setIsValidateCusLocName(currentValue);
		}else if (localName.equalsIgnoreCase("AddOnField1")) {
			item.setCusNamePriority1(currentValue);
		}else if (localName.equalsIgnoreCase("AddOnField2")) {
			item.setCusNamePriority2(currentValue);
		}else if (localName.equalsIgnoreCase("AddOnField3")) {
			item.setCusNamePriority3(currentValue);
		}else if (localName.equalsIgnoreCase("PONumberLabel")) {
			item.setPONumberLabel(currentValue);
		}else if (localName.equalsIgnoreCase("IsPONumber")) {
			item.setIsPONumber(currentValue);
		}else if (localName.equalsIgnoreCase("CompletedCallPastDayNo")) {
			item.setCompletedCallPastDayNo(currentValue);
		}else if (localName.equalsIgnoreCase("PastInvoiceDayNo")) {
			item.setPastInvoiceDayNo(currentValue);
		}else if(localName.equalsIgnoreCase("IsCalcFlatRateSavings")){
			item.setIsCalcFlatRateSavings(currentValue);
		}else if(localName.equalsIgnoreCase("IsAllowCloudSearch")){
			item.setIsAllowCloudSearch(currentValue);
		}else if(localName.equalsIgnoreCase("LicenseNumber")){
			item.setLicenseNumber(currentValue);
		}else if(localName.equalsIgnoreCase("IsFinanceApplicable")){
			item.setIsFinanceApplicable(currentValue);
		}else if(localName.equalsIgnoreCase("IsActiveIncentive")){
			item.setIsActiveIncentive(currentValue);
		}else if(localName.equalsIgnoreCase("IsActivePPP")){
			item.setIsActivePPP(currentValue);
		}else if(localName.equalsIgnoreCase("IsActiveESM")){
			item.setIsActiveESM(currentValue);
		}else if(localName.equalsIgnoreCase("DfltGrossMarginPer")){
			item.setDfltGrossMarginPer(currentValue);
		}else if(localName.equalsIgnoreCase("DfltNoHrsInstnCrew")){
			item.setDfltNoHrsInstnCrew(currentValue);
		}else if(localName.equalsIgnoreCase("DfltNoOfCrew")){
			item.setDfltNoOfCrew(currentValue);
		}else if(localName.equalsIgnoreCase("ListPriceMarkupPer")){
			item.setListPriceMarkupPer(currentValue);
		}else if(localName.equalsIgnoreCase("WarrantyReserveRate")){
			item.setWarrantyReserveRate(currentValue);
		}else if(localName.equalsIgnoreCase("ESMSalesTaxRate")){
			item.setESMSalesTaxRate(currentValue);
		}else if(localName.equalsIgnoreCase("InstGroupBaseRatePerHour")){
			item.setInstGroupBaseRatePerHour(currentValue);
		}else if(localName.equalsIgnoreCase("ESMLegalDesc")){
			item.setESMLegalDesc(currentValue);
		}else if(localName.equalsIgnoreCase("WhyUsDesc")){
			item.setWhyUsDesc(currentValue);
		}else if(localName.equalsIgnoreCase("WhyUsPDF")){
			item.setWhyUsPDF(currentValue);
		}else if(localName.equalsIgnoreCase("IsShowGrossMargin")){
			item.setIsShowGrossMargin(currentValue);
		}else if (localName.equalsIgnoreCase("row")){
			itemsList.add(item);
		}

	}
	
	@Override 
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may deliver one text node across several calls, for example Main followed by " St"
		// for Main St. The chunks are therefore concatenated instead of assigned, and the whole
		// value is only complete in endElement.
		if (currentElement){
			currentValue=currentValue + new String(ch,start,length);
		}
	}

	
}
