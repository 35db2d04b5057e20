/*
 * Holds one technician record as plain strings: identity, contact and login data, device details,
 * add-on fields, image and reference counters, address and proposal numbering. Each field has a
 * matching getter and setter with no validation or conversion, so counts and dates remain raw
 * text. TechnicianXMLHandler fills instances from the row elements of an XML feed and collects
 * them in a list.
 */
package com.britevio.p3phoneapp;

public class TechnicianMaster
{
	/**
	 * Every field defaults to null, so a field with no matching tag in the parsed row, or never
	 * set by other code, reads back as null.
	 */
	String ID				= null;
	String DealerID			= null;
	String Name				= null;
	String Phone 			= null;
	String Email 			= null;
	String LastLogin 		= null;
	String Active 			= null;
	String iPadSerialNo 	= null;
	String TechPassword 	= null;
	String WebEditedDate 	= null;
	String InstalledStatus 	= null;
	String ExportStatus    	= null;
	String iPadVersion 		= null;
	String AndroidVersion 	= null;
	String AddOnField1 		= null;
	String AddOnField2 		= null;
	String AddOnField3 		= null;
	String AddOnField4 		= null;
	String AddOnField5 		= null;
	String ProfilePicName 	= null;
	String TechInitial 	= null;
	/**
	 * TechnicianXMLHandler has no branch for InvoiceRefCount or ProposalStarting, so parsing alone
	 * leaves both null.
	 */
	String InvoiceRefCount 	= null;
	String DiagRefCount 	= null;
	String Image_LastUpdatedDateTime 	= null;
	String Street 	= null;
	String City = null;
	String State = null;
	String ZipCode = null;
	String ProposalStarting = null;
	String ProposalPrefix = null;
	
	/**
	 * Street, City, State and ZipCode hold the address parts separately; nothing here joins or
	 * checks them.
	 */
	public String getStreet() {
		return Street;
	}
	public void setStreet(String street) {
		Street = street;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getZipCode() {
		return ZipCode;
	}
	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}
	public String getProposalStarting() {
		return ProposalStarting;
	}
	public void setProposalStarting(String proposalStarting) {
		ProposalStarting = proposalStarting;
	}
	public String getProposalPrefix() {
		return ProposalPrefix;
	}
	public void setProposalPrefix(String proposalPrefix) {
		ProposalPrefix = proposalPrefix;
	}
	public String getTechInitial() {
		return TechInitial;
	}
	public void setTechInitial(String techInitial) {
		TechInitial = techInitial;
	}
	/**
	 * The reference counts are strings, so callers must parse them before doing arithmetic and
	 * must handle a null or non-numeric value.
	 */
	public String getInvoiceRefCount() {
		return InvoiceRefCount;
	}
	public void setInvoiceRefCount(String invoiceRefCount) {
		InvoiceRefCount = invoiceRefCount;
	}
	public String getDiagRefCount() {
		return DiagRefCount;
	}
	public void setDiagRefCount(String diagRefCount) {
		DiagRefCount = diagRefCount;
	}
	public String getProfilePicName() {
		return ProfilePicName;
	}
	public void setProfilePicName(String profilePicName) {
		ProfilePicName = profilePicName;
	}
	/**
	 * Holds the image timestamp as raw text from the feed; no date format is enforced here.
	 */
	public String getImage_LastUpdatedDateTime() {
		return Image_LastUpdatedDateTime;
	}
	public void setImage_LastUpdatedDateTime(String image_LastUpdatedDateTime) {
		Image_LastUpdatedDateTime = image_LastUpdatedDateTime;
	}
	public String getID() {
		return ID;
	}
	/**
	 * The parameter iD differs from the field ID only by case, so the plain assignment targets the
	 * field.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public String getDealerID() {
		return DealerID;
	}
	public void setDealerID(String dealerID) {
		DealerID = dealerID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getLastLogin() {
		return LastLogin;
	}
	public void setLastLogin(String lastLogin) {
		LastLogin = lastLogin;
	}
	public String getActive() {
		return Active;
	}
	public void setActive(String active) {
		Active = active;
	}
	public String getiPadSerialNo() {
		return iPadSerialNo;
	}
	/**
	 * The parameter shares the field's name, so this. is needed; without it the value would be
	 * assigned to itself and the field would stay null.
	 */
	public void setiPadSerialNo(String iPadSerialNo) {
		this.iPadSerialNo = iPadSerialNo;
	}
	public String getTechPassword() {
		return TechPassword;
	}
	public void setTechPassword(String techPassword) {
		TechPassword = techPassword;
	}
	public String getWebEditedDate() {
		return WebEditedDate;
	}
	public void setWebEditedDate(String webEditedDate) {
		WebEditedDate = webEditedDate;
	}
	public String getInstalledStatus() {
		return InstalledStatus;
	}
	public void setInstalledStatus(String installedStatus) {
		InstalledStatus = installedStatus;
	}
	public String getExportStatus() {
		return ExportStatus;
	}
	public void setExportStatus(String exportStatus) {
		ExportStatus = exportStatus;
	}
	public String getiPadVersion() {
		return iPadVersion;
	}
	/**
	 * As in setiPadSerialNo, this. selects the field over the same-named parameter.
	 */
	public void setiPadVersion(String iPadVersion) {
		this.iPadVersion = iPadVersion;
	}
	public String getAndroidVersion() {
		return AndroidVersion;
	}
	public void setAndroidVersion(String androidVersion) {
		AndroidVersion = androidVersion;
	}
	/**
	 * AddOnField1 to AddOnField5 are untyped spare slots filled from tags of the same names.
	 */
	public String getAddOnField1() {
		return AddOnField1;
	}
	public void setAddOnField1(String addOnField1) {
		AddOnField1 = addOnField1;
	}
	public String getAddOnField2() {
		return AddOnField2;
	}
	public void setAddOnField2(String addOnField2) {
		AddOnField2 = addOnField2;
	}
	public String getAddOnField3() {
		return AddOnField3;
	}
	public void setAddOnField3(String addOnField3) {
		AddOnField3 = addOnField3;
	}
	public String getAddOnField4() {
		return AddOnField4;
	}
	public void setAddOnField4(String addOnField4) {
		AddOnField4 = addOnField4;
	}
    public String getAddOnField5() {
        return AddOnField5;
    }
    public void setAddOnField5(String addOnField5) {
        AddOnField5 = addOnField5;
    }

}
