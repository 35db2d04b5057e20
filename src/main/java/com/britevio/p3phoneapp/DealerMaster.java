/*
 * Holds a flat record of String values, with one getter and one setter for each field. Nothing is
 * parsed, checked or derived here. Each setter stores the reference it is given, and each getter
 * returns whatever was last stored, or null. Flags, rates, counts, labels and dates therefore all
 * go in and come out as text. No method reads or writes more than one field, so there is no
 * required order of calls and no rule tying fields together. Keeping related values consistent is
 * left to the code that fills and reads the object.
 */
package com.britevio.p3phoneapp;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with every field
 * null. The class does not override equals, hashCode or toString. Two instances holding identical
 * strings are therefore unequal under equals, and they print in the default Object form.
 */
public class DealerMaster {

	/**
	 * Fields have package access, so code in com.britevio.p3phoneapp can read and write them directly
	 * without going through the accessors. Each field starts as null and stays null until it is
	 * set, so a missing value and an empty string remain distinguishable.
	 */
	String ID = null;
	String Name = null;
	String Phone = null;
	String Email = null;
	String Street = null;
	String City = null;
	String Active = null;
	String State = null;
	String ZipCode = null;
	String Website = null;
	String Logo = null;
	/**
	 * RegularRate, OvertimeRate and DiscountRate are plain text, so any arithmetic on them needs a
	 * parse first. For example, Double.parseDouble("75.50") gives 75.5, Double.parseDouble("")
	 * throws NumberFormatException, and Double.parseDouble(null) throws NullPointerException. A
	 * reader must therefore handle the unset case before converting.
	 */
	String RegularRate = null;
	String OvertimeRate = null;
	String DiscountRate = null;
	/**
	 * Diagnostic_Fee, Diagnostic_Type, DiagnosticFeeLabel and DefaultDiagnosticColumn are four
	 * independent fields. Setting one leaves the others as they were.
	 */
	String Diagnostic_Fee = null;
	String ContactPerson = null;
	/**
	 * LogoFileSize and LogoFileType are not computed from Logo. Storing a new Logo leaves the
	 * size, type and LogoLastUpdateDateTime unchanged, so these four values only stay in step if
	 * the caller sets them together.
	 */
	String LogoFileSize = null;
	String LogoFileType = null;
	
	/**
	 * Date and time values are kept as unformatted text, and no pattern is enforced. Any parsing
	 * or comparison has to agree with whatever format the writer used.
	 */
	String LogoLastUpdateDateTime = null;
	String Expiry_Date = null;

	String WebEditedDate = null;
	String Diagnostic_Type = null;
	/**
	 * Each Is-prefixed flag is a String rather than a boolean. The class keeps no fixed set of
	 * allowed values and does not trim or change case. For example, "Y", "y " and "1" are each
	 * stored and returned exactly as given.
	 */
	String IsAllowCustomerSynch = null;

	String IsDisplayBundleAmount = null;
	String IsDisplayQuickCartAmount = null;
	String IsProvideNewPrice=null;
	String DiagnosticFeeLabel = null;
	
	String MerchantName = null;
	String MerchantSiteID =null;
	String MerchantKey =null;
	String Service_Agreement_Name = null;
	/**
	 * IsSalesTax, DefaultSalesTaxPercentage, IsSalesTaxFixed, IsDisplaySalesTax,
	 * SalesTaxApplicableFor and ESMSalesTaxRate are not linked. Turning one flag off does not
	 * clear the percentage or rate fields.
	 */
	String IsSalesTax = null;
	String DefaultSalesTaxPercentage = null;
	String IsSalesTaxFixed = null;
	
	String IsDisplaySalesTax = null;

	String IsAcceptDownPayment = null;
	String IsDisplayLatestApptOnly = null;
	String DefaultDiagnosticColumn = null;
	/**
	 * IsReviewSystemUsed and CanTechSendReview have no initializer. Java still sets reference
	 * fields to null by default, so they start unset just like the fields that say null
	 * explicitly.
	 */
	String IsReviewSystemUsed;  
	String CanTechSendReview;  
	String SalesTaxApplicableFor = null;
	String IsValidateCusLocName =null; 
	
	/**
	 * The three CusNamePriority fields are stored separately. Nothing stops two of them from
	 * holding the same value, and nothing requires all three to be set.
	 */
	String CusNamePriority1 = null; 
	String CusNamePriority2 = null; 
	String CusNamePriority3 = null; 
	String PONumberLabel = null; 
	String IsPONumber = null; 
	/**
	 * CompletedCallPastDayNo and PastInvoiceDayNo hold counts as text. Integer.parseInt("30")
	 * gives 30, while Integer.parseInt(null) throws NumberFormatException. Values such as "30.0"
	 * or " 30" also fail that parse unless the caller cleans them first.
	 */
	String CompletedCallPastDayNo = null; 
	String PastInvoiceDayNo = null; 
	String IsCalcFlatRateSavings = null; 
	String IsAllowCloudSearch = null;
	String LicenseNumber = null; 
	String IsFinanceApplicable = null; 
	String IsActiveIncentive = null; 
	String IsActivePPP = null; 
	String IsActiveESM =null; 
	/**
	 * DfltGrossMarginPer, DfltNoHrsInstnCrew, DfltNoOfCrew, ListPriceMarkupPer,
	 * WarrantyReserveRate and InstGroupBaseRatePerHour are plain strings with no range check.
	 * Zero, negative or non-numeric text is accepted as readily as any other value.
	 */
	String DfltGrossMarginPer = null; 

	String DfltNoHrsInstnCrew = null; 
	String DfltNoOfCrew  = null; 
	String ListPriceMarkupPer =null; 
	String WarrantyReserveRate = null; 
	String ESMSalesTaxRate = null; 
	String InstGroupBaseRatePerHour = null;
	String ESMLegalDesc =null; 
	String WhyUsDesc = null; 
	String WhyUsPDF = null;
	String IsShowGrossMargin=null;
	String ShowReschCallInOpenList = null;
	
	
	
	/**
	 * Getters return the stored reference directly, with no default substituted. A field that was
	 * never set reads as null, while one set to "" reads as the empty string.
	 */
	public String getID() 
	{
		return ID;
	}
	/**
	 * A setter accepts any value, including null. Passing null puts the field back in its unset
	 * state, and repeated calls keep only the last value. Any check added to a setter would not
	 * apply to the package code that assigns the field directly.
	 */
	public void setID(String iD)
	{
		ID = iD;
	}
	public String getName() 
	{
		return Name;
	}
	public void setName(String name) 
	{
		Name = name;
	}
	public String getPhone()
	{
		return Phone;
	}
	public void setPhone(String phone) 
	{
		Phone = phone;
	}
	public String getEmail() 
	{
		return Email;
	}
	public void setEmail(String email) 
	{
		Email = email;
	}
	public String getStreet() 
	{
		return Street;
	}
	public void setStreet(String street) 
	{
		Street = street;
	}
	public String getCity() 
	{
		return City;
	}
	public void setCity(String city) 
	{
		City = city;
	}
	public String getActive() 
	{
		return Active;
	}
	public void setActive(String active) 
	{
		Active = active;
	}
	public String getState() 
	{
		return State;
	}
	public void setState(String state) 
	{
		State = state;
	}
	public String getZipCode() 
	{
		return ZipCode;
	}
	public void setZipCode(String zipCode) 
	{
		ZipCode = zipCode;
	}
	public String getWebsite() 
	{
		return Website;
	}
	public void setWebsite(String website) 
	{
		Website = website;
	}
	public String getLogo() 
	{
		return Logo;
	}
	public void setLogo(String logo) 
	{
		Logo = logo;
	}
	public String getRegularRate() 
	{
		return RegularRate;
	}
	public void setRegularRate(String regularRate) 
	{
		RegularRate = regularRate;
	}
	public String getOvertimeRate() 
	{
		return OvertimeRate;
	}
	public void setOvertimeRate(String overtimeRate) 
	{
		OvertimeRate = overtimeRate;
	}
	public String getDiscountRate() 
	{
		return DiscountRate;
	}
	public void setDiscountRate(String discountRate)
	{
		DiscountRate = discountRate;
	}
	public String getDiagnostic_Fee() 
	{
		return Diagnostic_Fee;
	}
	public void setDiagnostic_Fee(String diagnostic_Fee)
	{
		Diagnostic_Fee = diagnostic_Fee;
	}
	public String getLogoLastUpdateDateTime()
	{
		return LogoLastUpdateDateTime;
	}
	public void setLogoLastUpdateDateTime(String logoLastUpdateDateTime) 
	{
		LogoLastUpdateDateTime = logoLastUpdateDateTime;
	}
	public String getLogoFileSize() 
	{
		return LogoFileSize;
	}
	public void setLogoFileSize(String logoFileSize)
	{
		LogoFileSize = logoFileSize;
	}
	public String getLogoFileType()
	{
		return LogoFileType;
	}
	public void setLogoFileType(String logoFileType)
	{
		LogoFileType = logoFileType;
	}
	public String getContactPerson()
	{
		return ContactPerson;
	}
	public void setContactPerson(String contactPerson) 
	{
		ContactPerson = contactPerson;
	}
	public String getExpiry_Date() 
	{
		return Expiry_Date;
	}
	public void setExpiry_Date(String expiry_Date) 
	{
		Expiry_Date = expiry_Date;
	}
	
	public String getWebEditedDate()
	{
		return WebEditedDate;
	}
	public void setWebEditedDate(String webEditedDate)
	{
		WebEditedDate = webEditedDate;
	}
	public String getDiagnostic_Type() 
	{
		return Diagnostic_Type;
	}
	public void setDiagnostic_Type(String diagnostic_Type) 
	{
		Diagnostic_Type = diagnostic_Type;
	}
	/**
	 * This pair and the flag accessors that follow pass values through unchanged. Whatever text
	 * the setter received is exactly what the getter returns.
	 */
	public String getIsAllowCustomerSynch() {
		return IsAllowCustomerSynch;
	}
	public void setIsAllowCustomerSynch(String isAllowCustomerSynch) {
		IsAllowCustomerSynch = isAllowCustomerSynch;
	}
	
	
	public String getIsDisplayBundleAmount() {
		return IsDisplayBundleAmount;
	}
	public void setIsDisplayBundleAmount(String isDisplayBundleAmount) {
		IsDisplayBundleAmount = isDisplayBundleAmount;
	}
	public String getIsDisplayQuickCartAmount() {
		return IsDisplayQuickCartAmount;
	}
	public void setIsDisplayQuickCartAmount(String isDisplayQuickCartAmount) {
		IsDisplayQuickCartAmount = isDisplayQuickCartAmount;
	}
	public String getIsProvideNewPrice() {
		return IsProvideNewPrice;
	}
	public void setIsProvideNewPrice(String isProvideNewPrice) {
		IsProvideNewPrice = isProvideNewPrice;
	}
	public String getDiagnosticFeeLabel() 
	{
		return DiagnosticFeeLabel;
	}
	public void setDiagnosticFeeLabel(String diagFeeLabel) 
	{
		DiagnosticFeeLabel = diagFeeLabel;
	}
	/**
	 * MerchantName, MerchantSiteID and MerchantKey are three separate strings. The class does not
	 * check that they are all set together.
	 */
	public String getMerchantName() 
	{
		return MerchantName;
	}
	public void setMerchantName(String merchantName) 
	{
		MerchantName = merchantName;
	}
	public String getMerchantSiteID() 
	{
		return MerchantSiteID;
	}
	public void setMerchantSiteID(String merchantSiteID) 
	{
		MerchantSiteID = merchantSiteID;
	}
	public String getMerchantKey() 
	{
		return MerchantKey;
	}
	public void setMerchantKey(String merchantKey) 
	{
		MerchantKey = merchantKey;
	}
	public String getIsSalesTax() {
		return IsSalesTax;
	}
	public void setIsSalesTax(String isSalesTax) {
		IsSalesTax = isSalesTax;
	}
	public String getDefaultSalesTaxPercentage() {
		return DefaultSalesTaxPercentage;
	}
	public void setDefaultSalesTaxPercentage(String defaultSalesTaxPercentage) {
		DefaultSalesTaxPercentage = defaultSalesTaxPercentage;
	}
	public String getIsSalesTaxFixed() {
		return IsSalesTaxFixed;
	}
	public void setIsSalesTaxFixed(String isSalesTaxFixed) {
		IsSalesTaxFixed = isSalesTaxFixed;
	}
	public String getService_Agreement_Name() {
		return Service_Agreement_Name;
	}
	public void setService_Agreement_Name(String service_Agreement_Name) {
		Service_Agreement_Name = service_Agreement_Name;
	}
	
	public String getIsDisplaySalesTax()
	{
		return IsDisplaySalesTax;
	}
	public void setIsDisplaySalesTax(String isDisplaySalesTax) 
	{
		IsDisplaySalesTax = isDisplaySalesTax;
	}
	public String getIsAcceptDownPayment() 
	{
		return IsAcceptDownPayment;
	}
	public void setIsAcceptDownPayment(String isAcceptDownPayment) 
	{
		IsAcceptDownPayment = isAcceptDownPayment;
	}
	public String getIsDisplayLatestApptOnly()
	{
		return IsDisplayLatestApptOnly;
	}
	public void setIsDisplayLatestApptOnly(String isDisplayLatestApptOnly) 
	{
		IsDisplayLatestApptOnly = isDisplayLatestApptOnly;
	}
	/**
	 * Here the setter is declared before its getter. Declaration order has no effect on how either
	 * one behaves.
	 */
	public void setShowReschCallInOpenList(String showReschCallInOpenList) 
	{
		ShowReschCallInOpenList = showReschCallInOpenList;
	}
	
	public String getShowReschCallInOpenList() 
	{
		return ShowReschCallInOpenList;
	}
	
	public String getDefaultDiagnosticColumn() 
	{
		return DefaultDiagnosticColumn;
	}
	public void setDefaultDiagnosticColumn(String defaultDiagnosticColumn) 
	{
		DefaultDiagnosticColumn = defaultDiagnosticColumn;
	}
	
	public String getIsReviewSystemUsed() {
		return IsReviewSystemUsed;
	}
	public void setIsReviewSystemUsed(String isReviewSystemUsed) {
		IsReviewSystemUsed = isReviewSystemUsed;
	}
	public String getCanTechSendReview() {
		return CanTechSendReview;
	}
	public void setCanTechSendReview(String canTechSendReview) {
		CanTechSendReview = canTechSendReview;
	}
	public String getSalesTaxApplicableFor() {
		return SalesTaxApplicableFor;
	}
	public void setSalesTaxApplicableFor(String salesTaxApplicableFor) {
		SalesTaxApplicableFor = salesTaxApplicableFor;
	}
	public String getIsValidateCusLocName() {
		return IsValidateCusLocName;
	}
	public void setIsValidateCusLocName(String isValidateCusLocName) {
		IsValidateCusLocName = isValidateCusLocName;
	}
	/**
	 * The CusNamePriority accessors are declared from 3 down to 1. Each one reads or writes only
	 * its own field, so the order of the calls does not matter.
	 */
	public String getCusNamePriority3() {
		return CusNamePriority3;
	}
	public void setCusNamePriority3(String cusNamePriority3) {
		CusNamePriority3 = cusNamePriority3;
	}
	public String getCusNamePriority2() {
		return CusNamePriority2;
	}
	public void setCusNamePriority2(String cusNamePriority2) {
		CusNamePriority2 = cusNamePriority2;
	}
	public String getCusNamePriority1() {
		return CusNamePriority1;
	}
	public void setCusNamePriority1(String cusNamePriority1) {
		CusNamePriority1 = cusNamePriority1;
	}
	public String getPONumberLabel() {
		return PONumberLabel;
	}
	public void setPONumberLabel(String pONumberLabel) {
		PONumberLabel = pONumberLabel;
	}
	public String getIsPONumber() {
		return IsPONumber;
	}
	public void setIsPONumber(String isPONumber) {
		IsPONumber = isPONumber;
	}
	public String getCompletedCallPastDayNo() {
		return CompletedCallPastDayNo;
	}
	public void setCompletedCallPastDayNo(String completedCallPastDayNo) {
		CompletedCallPastDayNo = completedCallPastDayNo;
	}
	public String getPastInvoiceDayNo() {
		return PastInvoiceDayNo;
	}
	public void setPastInvoiceDayNo(String pastInvoiceDayNo) {
		PastInvoiceDayNo = pastInvoiceDayNo;
	}
	/**
	 * Several setters in this part of the class come before their getters. Each pair still touches
	 * only its own field.
	 */
	public void setIsCalcFlatRateSavings(String isCalcFlatRateSavings) {
		IsCalcFlatRateSavings = isCalcFlatRateSavings;
	}
	public String getIsCalcFlatRateSavings() {
		return IsCalcFlatRateSavings;
	}
	public void setIsAllowCloudSearch(String isAllowCloudSearch) {
		IsAllowCloudSearch = isAllowCloudSearch;
	}
	public String getIsAllowCloudSearch() {
		return IsAllowCloudSearch;
	}
	/**
	 * LicenseNumber is stored as text, so leading zeros and letters are kept exactly as given.
	 */
	public String getLicenseNumber() {
		return LicenseNumber;
	}
	public void setLicenseNumber(String licenseNumber) {
		LicenseNumber = licenseNumber;
	}
	public String getIsFinanceApplicable() {
		return IsFinanceApplicable;
	}
	public void setIsFinanceApplicable(String isFinanceApplicable) {
		IsFinanceApplicable = isFinanceApplicable;
	}
	public String getIsActiveIncentive() {
		return IsActiveIncentive;
	}
	public void setIsActiveIncentive(String isActiveIncentive) {
		IsActiveIncentive = isActiveIncentive;
	}
	public String getIsActivePPP() {
		return IsActivePPP;
	}
	public void setIsActivePPP(String isActivePPP) {
		IsActivePPP = isActivePPP;
	}
	public String getIsActiveESM() {
		return IsActiveESM;
	}
	public void setIsActiveESM(String isActiveESM) {
		IsActiveESM = isActiveESM;
	}
	/**
	 * No defaulting happens here. Even though these fields are named as defaults, a caller that
	 * reads them before any set gets null, not a fallback value.
	 */
	public void setDfltGrossMarginPer(String dfltGrossMarginPer) {
		DfltGrossMarginPer = dfltGrossMarginPer;
	}
	public String getDfltGrossMarginPer() {
		return DfltGrossMarginPer;
	}
	public String getDfltNoHrsInstnCrew() {
		return DfltNoHrsInstnCrew;
	}
	public void setDfltNoHrsInstnCrew(String dfltNoHrsInstnCrew) {
		DfltNoHrsInstnCrew = dfltNoHrsInstnCrew;
	}
	public String getDfltNoOfCrew() {
		return DfltNoOfCrew;
	}
	public void setDfltNoOfCrew(String dfltNoOfCrew) {
		DfltNoOfCrew = dfltNoOfCrew;
	}
	public String getListPriceMarkupPer() {
		return ListPriceMarkupPer;
	}
	public void setListPriceMarkupPer(String listPriceMarkupPer) {
		ListPriceMarkupPer = listPriceMarkupPer;
	}
	public String getWarrantyReserveRate() {
		return WarrantyReserveRate;
	}
	public void setWarrantyReserveRate(String warrantyReserveRate) {
		WarrantyReserveRate = warrantyReserveRate;
	}
	public String getESMSalesTaxRate() {
		return ESMSalesTaxRate;
	}
	public void setESMSalesTaxRate(String eSMSalesTaxRate) {
		ESMSalesTaxRate = eSMSalesTaxRate;
	}
	public String getInstGroupBaseRatePerHour() {
		return InstGroupBaseRatePerHour;
	}
	public void setInstGroupBaseRatePerHour(String instGroupBaseRatePerHour) {
		InstGroupBaseRatePerHour = instGroupBaseRatePerHour;
	}
	public String getESMLegalDesc() {
		return ESMLegalDesc;
	}
	public void setESMLegalDesc(String eSMLegalDesc) {
		ESMLegalDesc = eSMLegalDesc;
	}
	/**
	 * WhyUsDesc and WhyUsPDF are two separate strings. Setting one leaves the other as it was.
	 */
	public String getWhyUsDesc() {
		return WhyUsDesc;
	}
	public void setWhyUsDesc(String whyUsDesc) {
		WhyUsDesc = whyUsDesc;
	}
	public String getWhyUsPDF() {
		return WhyUsPDF;
	}
	public void setWhyUsPDF(String whyUsPDF) {
		WhyUsPDF = whyUsPDF;
	}
	
	/**
	 * IsShowGrossMargin is stored apart from DfltGrossMarginPer. Changing the flag does not touch
	 * the margin value, and the margin value does not touch the flag.
	 */
	public String getIsShowGrossMargin() 
	{
		return IsShowGrossMargin;
	}
	public void setIsShowGrossMargin(String isShowGrossMargin) 
	{
		IsShowGrossMargin = isShowGrossMargin;
	}


	
	
}
