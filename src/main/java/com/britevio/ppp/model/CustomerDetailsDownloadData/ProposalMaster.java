/*
 * Holds one proposal record as a flat set of nullable fields that Gson fills from JSON and writes
 * back to JSON. The JSON keys come from each @SerializedName, not from the Java field names. There
 * is no logic: each getter returns the stored reference and each setter overwrites it, so callers
 * may read and write fields in any order. Dates, several identifiers and the sales tax rate stay
 * as raw strings, and flags stay as Integer, so callers must parse, null-check and interpret them.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalMaster {

    /**
     * Leaves every field at its declared initial value: null for most, empty strings for the three
     * custom labels, and 0 for ScheduleID. Gson uses a no-argument constructor when one exists, so
     * those initialisers act as defaults for keys missing from the JSON. An explicit JSON null
     * still replaces them with null.
     */
    public ProposalMaster() {
    }

    @SerializedName("PropPID")
    @Expose
    private Integer propPID;

    @SerializedName("ApplyDiscRebateTo")
    @Expose
    private Integer ApplyDiscRebateTo;

    @SerializedName("ApplyMarginToInstalCost")
    @Expose
    private Integer ApplyMarginToInstalCost;

    /**
     * Kept as a String, unlike the Integer createdByID and editedByID. A numeric JSON value here
     * is read by Gson as its text, for example 42 becomes "42".
     */
    @SerializedName("AddByID")
    @Expose
    private String AddByID;


    /**
     * Refers to a field declared further down. Java allows this because instance fields are
     * visible throughout the class body regardless of declaration order.
     */
    public Integer getIsCustomProposal() {
        return IsCustomProposal;
    }

    /**
     * The parameter is lower-case isCustomProposal and the field is IsCustomProposal, so the bare
     * assignment targets the field. Renaming the parameter to match the field exactly would turn
     * this into a self-assignment that changes nothing.
     */
    public void setIsCustomProposal(Integer isCustomProposal) {
        IsCustomProposal = isCustomProposal;
    }

    @SerializedName("AddByUName")
    @Expose

    private String AddByUName;

    /**
     * Boxed Integer, so an absent key leaves it null. Unboxing it into an int comparison throws
     * NullPointerException.
     */
    @SerializedName("IsCustomProposal")
    @Expose

    private Integer IsCustomProposal;
    @SerializedName("IsNewWayProposal")
    @Expose
    private Integer IsNewWayProposal;

      /**
       * Nothing in this class restricts which integers are stored. Any meaning given to particular
       * values lives with the callers.
       */
      @SerializedName("IsPropOrTemp")
    @Expose
    private Integer IsPropOrTemp;

    /**
     * A String, like AddByID, while editedByID further down is an Integer. The two are separate
     * JSON keys and nothing here keeps them consistent.
     */
    @SerializedName("EditByID")
    @Expose

    private String EditByID;
    @SerializedName("EditByUName")
    @Expose
    private String EditByUName;



    /**
     * Stored alongside the Integer propPID under a different key. The accessors treat the two
     * independently, so nothing here keeps them in step.
     */
    @SerializedName("ProposalID")
    @Expose
    private String proposalID;
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("TechnicianName")
    @Expose
    private String technicianName;
    @SerializedName("ProposalNumber")
    @Expose
    private String proposalNumber;
    @SerializedName("IsSysOrEquipment")
    @Expose
    private Integer isSysOrEquipment;
    @SerializedName("SysOrEquipmentTypeID")
    @Expose
    private Integer sysOrEquipmentTypeID;
    @SerializedName("IsGasAvailable")
    @Expose
    private Integer isGasAvailable;
    /**
     * Has a getter but no setter in this class, so only Gson's reflective field access fills it.
     * Code that builds a ProposalMaster by hand cannot set it without adding a setter.
     */
    @SerializedName("FuelSource")
    @Expose
    private String FuelSource;

    /**
     * Like FuelSource, this is readable through getTankType but written only by deserialization.
     */
    @SerializedName("TankType")
    @Expose
    private String TankType;

    @SerializedName("BrandID")
    @Expose
    private Integer brandID;
    @SerializedName("CapacityType")
    @Expose
    private String capacityType;
    /**
     * capacityHigh and capacityLow are independent Doubles. Nothing checks that low is at most
     * high, or that either is present.
     */
    @SerializedName("CapacityHigh")
    @Expose
    private Double capacityHigh;
    @SerializedName("CapacityLow")
    @Expose
    private Double capacityLow;
    /**
     * The three airflow ids are separate nullable fields rather than a list. A caller iterating
     * them must check each one for null itself.
     */
    @SerializedName("AirflowID1")
    @Expose
    private Integer airflowID1;
    @SerializedName("AirflowID2")
    @Expose
    private Integer airflowID2;
    @SerializedName("AirflowID3")
    @Expose
    private Integer airflowID3;
    /**
     * An Integer, while optionCounter further down is a String. The class does not derive one from
     * the other or check that they agree.
     */
    @SerializedName("NoOfOptions")
    @Expose
    private Integer noOfOptions;
    @SerializedName("IsDimensionsAcceptable")
    @Expose
    private Integer isDimensionsAcceptable;
    /**
     * Stored as Double, so fractional values such as 1.5 survive the round trip instead of being
     * truncated.
     */
    @SerializedName("NoOfPeopleNeeded")
    @Expose
    private Double noOfPeopleNeeded;
    @SerializedName("NoOfHrsNeeded")
    @Expose
    private Double noOfHrsNeeded;
    @SerializedName("SaveAsTemplate")
    @Expose
    private Integer saveAsTemplate;
    @SerializedName("TemplateName")
    @Expose
    private String templateName;
    /**
     * Dates are kept as the exact text received. No parsing or format check happens here, so a
     * malformed value passes through unchanged until a caller parses it.
     */
    @SerializedName("DesiredInstDate")
    @Expose
    private String desiredInstDate;
    @SerializedName("ProposalDate")
    @Expose
    private String proposalDate;
    /**
     * cusPID and customerID form another integer-and-string identifier pair under separate keys.
     * The same applies to the billing and service location pairs below.
     */
    @SerializedName("CusPID")
    @Expose
    private Integer cusPID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("CustomerName")
    @Expose
    private String customerName;
    @SerializedName("BillingLocPID")
    @Expose
    private Integer billingLocPID;
    @SerializedName("BillingLocationID")
    @Expose
    private String billingLocationID;
    @SerializedName("ServLocPID")
    @Expose
    private Integer servLocPID;
    @SerializedName("ServiceLocationID")
    @Expose
    private String serviceLocationID;
    @SerializedName("CusPhoneNo")
    @Expose
    private String cusPhoneNo;
    @SerializedName("CusEmailAddress")
    @Expose
    private String cusEmailAddress;
    @SerializedName("BillingLocName")
    @Expose
    private String billingLocName;
    @SerializedName("BillingAddress1")
    @Expose
    private String billingAddress1;
    @SerializedName("BillingAddress2")
    @Expose
    private String billingAddress2;
    @SerializedName("BillingCity")
    @Expose
    private String billingCity;
    @SerializedName("BillingState")
    @Expose
    private String billingState;
    @SerializedName("BillingZip")
    @Expose
    private String billingZip;
    @SerializedName("ServiceLocName")
    @Expose
    private String serviceLocName;
    @SerializedName("ServiceAddress1")
    @Expose
    private String serviceAddress1;
    @SerializedName("ServiceAddress2")
    @Expose
    private String serviceAddress2;
    @SerializedName("ServiceCity")
    @Expose
    private String serviceCity;
    @SerializedName("ServiceState")
    @Expose
    private String serviceState;
    @SerializedName("ServiceZip")
    @Expose
    private String serviceZip;
    /**
     * A binary floating-point Double. For example, summing 0.1 and 0.2 gives 0.30000000000000004,
     * so totals built from this value may need rounding before display or comparison.
     */
    @SerializedName("ProposalAmount")
    @Expose
    private Double proposalAmount;
    /**
     * No range is enforced, so values outside 0 to 100 or a null are stored as given.
     */
    @SerializedName("ProposalProbability")
    @Expose
    private Integer proposalProbability;
    @SerializedName("ProposalStatus")
    @Expose
    private String proposalStatus;
    @SerializedName("NextFollowupDate")
    @Expose
    private String nextFollowupDate;
    @SerializedName("Notes")
    @Expose
    private String notes;
    /**
     * Rates and percentages here are Doubles with no stated scale. Nothing in this class says
     * whether 5 or 0.05 is expected, so callers must agree on the unit.
     */
    @SerializedName("ListPriceMarkupPer")
    @Expose
    private Double listPriceMarkupPer;
    @SerializedName("WarrantyReserveRate")
    @Expose
    private Double warrantyReserveRate;
    /**
     * The field starts with a lower-case e, but its JSON key is "ESMSalesTaxRate" and its
     * accessors are getESMSalesTaxRate and setESMSalesTaxRate. Java bean tools that derive
     * property names from getters may therefore not match the field name.
     */
    @SerializedName("ESMSalesTaxRate")
    @Expose
    private Double eSMSalesTaxRate;
    @SerializedName("InstGroupBaseRatePerHour")
    @Expose
    private Double instGroupBaseRatePerHour;
    @SerializedName("UpdatePricePercentage")
    @Expose
    private Double updatePricePercentage;
    @SerializedName("PostCheckListNote")
    @Expose
    private String postCheckListNote;
    /**
     * Stored as an opaque String with no size limit or decoding here. A large value simply travels
     * with the rest of the record.
     */
    @SerializedName("ProposalSignature")
    @Expose
    private String proposalSignature;
    /**
     * proposalCurrentStep and proposalLastStep are independent. Nothing enforces that the current
     * step is at most the last step.
     */
    @SerializedName("ProposalCurrentStep")
    @Expose
    private Integer proposalCurrentStep;
    @SerializedName("ProposalLastStep")
    @Expose
    private Integer proposalLastStep;
    @SerializedName("MaterialListNotes")
    @Expose
    private String materialListNotes;
    /**
     * isAccept and acceptedDate are set separately, so an accepted flag can exist without a date
     * or the reverse.
     */
    @SerializedName("IsAccept")
    @Expose
    private Integer isAccept;
    @SerializedName("AcceptedDate")
    @Expose
    private String acceptedDate;
    @SerializedName("CreatedByID")
    @Expose
    private Integer createdByID;
    @SerializedName("EditedByID")
    @Expose
    private Integer editedByID;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    /**
     * Like the other dates, this is a plain String that the class never updates itself. Any sync
     * bookkeeping is done by callers through the setter.
     */
    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;
    @SerializedName("IsFinanceApplicable")
    @Expose
    private Integer isFinanceApplicable;
    @SerializedName("OptionCounter")
    @Expose
    private String optionCounter;

    @SerializedName("IsDisplayCashDiscInProposal")
    @Expose
    private Integer isDisplayCashDiscInProposal;

    /**
     * Parsed as Double, so JSON values 1.10 and 1.1 arrive as the same number and trailing zeros
     * are lost.
     */
    @SerializedName("CreatedVersionNumber")
    @Expose
    private Double createdVersionNumber;
    @SerializedName("SalesTaxPID")
    @Expose
    private String SalesTaxPID;

      @SerializedName("SalesTaxCode")
    @Expose
    private String SalesTaxCode;
    /**
     * Unlike eSMSalesTaxRate, this rate is a String. A caller needing a number must parse it, and
     * Double.parseDouble throws NumberFormatException for empty or non-numeric text.
     */
    @SerializedName("SalesTaxRate")
    @Expose
    private String SalesTaxRate;
    @SerializedName("SalesTaxDesc")
    @Expose
    private String SalesTaxDesc;

    /**
     * Defaults to an empty string when the key is absent, so reading it without a null check is
     * fine unless the JSON sends an explicit null or setCashPriceCustomLabel(null) is called.
     */
    @SerializedName("CashPriceCustomLabel")
    @Expose
    private String CashPriceCustomLabel ="";

    @SerializedName("FinancePriceCustomLabel")
    @Expose
    private String FinancePriceCustomLabel ="";
    @SerializedName("CashDiscountCustomLabel")
    @Expose
    private String CashDiscountCustomLabel ="";

    @SerializedName("IsApplyTaxESM")
    @Expose
    private Integer IsApplyTaxESM;

    @SerializedName("PriceSelectOnAccept")
    @Expose
    private Integer PriceSelectOnAccept;

    @SerializedName("IsRoundESMFinalPrice")
    @Expose
    private Integer IsRoundESMFinalPrice;

    /**
     * Starts at 0 rather than null, so a missing key yields 0. An explicit JSON null or a null
     * passed to the setter still leaves it null.
     */
    @SerializedName("ScheduleID")
    @Expose
    private Integer ScheduleID = 0;

    /**
     * Returns the boxed value. Assigning it to an int throws NullPointerException when the key was
     * absent.
     */
    public Integer getPropPID() {
        return propPID;
    }

    public void setPropPID(Integer propPID) {
        this.propPID = propPID;
    }



    /**
     * Returns the same String reference that is stored. Strings are immutable, so callers cannot
     * change this object through it.
     */
    public String getProposalID() {
        return proposalID;
    }

    public void setProposalID(String proposalID) {
        this.proposalID = proposalID;
    }

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    public Integer getTechnicianID() {
        return technicianID;
    }

    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    public String getTechnicianName() {
        return technicianName;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    public String getProposalNumber() {
        return proposalNumber;
    }

    public void setProposalNumber(String proposalNumber) {
        this.proposalNumber = proposalNumber;
    }

    /**
     * Returns the raw integer flag without interpreting it. Compare with equals or after a null
     * check, not with == against another Integer, since == on boxed values compares references.
     */
    public Integer getIsSysOrEquipment() {
        return isSysOrEquipment;
    }

    public void setIsSysOrEquipment(Integer isSysOrEquipment) {
        this.isSysOrEquipment = isSysOrEquipment;
    }

    public Integer getSysOrEquipmentTypeID() {
        return sysOrEquipmentTypeID;
    }

    public void setSysOrEquipmentTypeID(Integer sysOrEquipmentTypeID) {
        this.sysOrEquipmentTypeID = sysOrEquipmentTypeID;
    }

    public Integer getIsGasAvailable() {
        return isGasAvailable;
    }

    public void setIsGasAvailable(Integer isGasAvailable) {
        this.isGasAvailable = isGasAvailable;
    }


    public Integer getBrandID() {
        return brandID;
    }

    public void setBrandID(Integer brandID) {
        this.brandID = brandID;
    }

    public String getCapacityType() {
        return capacityType;
    }

    public void setCapacityType(String capacityType) {
        this.capacityType = capacityType;
    }

    /**
     * May return null when the JSON lacked the key, so arithmetic on it needs a null check first.
     */
    public Double getCapacityHigh() {
        return capacityHigh;
    }

    public void setCapacityHigh(Double capacityHigh) {
        this.capacityHigh = capacityHigh;
    }

    public Double getCapacityLow() {
        return capacityLow;
    }

    public void setCapacityLow(Double capacityLow) {
        this.capacityLow = capacityLow;
    }

    public Integer getAirflowID1() {
        return airflowID1;
    }

    public void setAirflowID1(Integer airflowID1) {
        this.airflowID1 = airflowID1;
    }

    public Integer getAirflowID2() {
        return airflowID2;
    }

    public void setAirflowID2(Integer airflowID2) {
        this.airflowID2 = airflowID2;
    }

    public Integer getAirflowID3() {
        return airflowID3;
    }

    public void setAirflowID3(Integer airflowID3) {
        this.airflowID3 = airflowID3;
    }

    public Integer getNoOfOptions() {
        return noOfOptions;
    }

    public void setNoOfOptions(Integer noOfOptions) {
        this.noOfOptions = noOfOptions;
    }

    public Integer getIsDimensionsAcceptable() {
        return isDimensionsAcceptable;
    }

    public void setIsDimensionsAcceptable(Integer isDimensionsAcceptable) {
        this.isDimensionsAcceptable = isDimensionsAcceptable;
    }

    public Double getNoOfPeopleNeeded() {
        return noOfPeopleNeeded;
    }

    public void setNoOfPeopleNeeded(Double noOfPeopleNeeded) {
        this.noOfPeopleNeeded = noOfPeopleNeeded;
    }

    public Double getNoOfHrsNeeded() {
        return noOfHrsNeeded;
    }

    public void setNoOfHrsNeeded(Double noOfHrsNeeded) {
        this.noOfHrsNeeded = noOfHrsNeeded;
    }

    public Integer getSaveAsTemplate() {
        return saveAsTemplate;
    }

    public void setSaveAsTemplate(Integer saveAsTemplate) {
        this.saveAsTemplate = saveAsTemplate;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * Returns the unparsed date text exactly as it was stored.
     */
    public String getDesiredInstDate() {
        return desiredInstDate;
    }

    public void setDesiredInstDate(String desiredInstDate) {
        this.desiredInstDate = desiredInstDate;
    }

    public String getProposalDate() {
        return proposalDate;
    }

    public void setProposalDate(String proposalDate) {
        this.proposalDate = proposalDate;
    }

    public Integer getCusPID() {
        return cusPID;
    }

    public void setCusPID(Integer cusPID) {
        this.cusPID = cusPID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Integer getBillingLocPID() {
        return billingLocPID;
    }

    public void setBillingLocPID(Integer billingLocPID) {
        this.billingLocPID = billingLocPID;
    }

    public String getBillingLocationID() {
        return billingLocationID;
    }

    public void setBillingLocationID(String billingLocationID) {
        this.billingLocationID = billingLocationID;
    }

    public Integer getServLocPID() {
        return servLocPID;
    }

    public void setServLocPID(Integer servLocPID) {
        this.servLocPID = servLocPID;
    }

    public String getServiceLocationID() {
        return serviceLocationID;
    }

    public void setServiceLocationID(String serviceLocationID) {
        this.serviceLocationID = serviceLocationID;
    }

    public String getCusPhoneNo() {
        return cusPhoneNo;
    }

    public void setCusPhoneNo(String cusPhoneNo) {
        this.cusPhoneNo = cusPhoneNo;
    }

    public String getCusEmailAddress() {
        return cusEmailAddress;
    }

    public void setCusEmailAddress(String cusEmailAddress) {
        this.cusEmailAddress = cusEmailAddress;
    }

    public String getBillingLocName() {
        return billingLocName;
    }

    public void setBillingLocName(String billingLocName) {
        this.billingLocName = billingLocName;
    }

    public String getBillingAddress1() {
        return billingAddress1;
    }

    public void setBillingAddress1(String billingAddress1) {
        this.billingAddress1 = billingAddress1;
    }

    public String getBillingAddress2() {
        return billingAddress2;
    }

    public void setBillingAddress2(String billingAddress2) {
        this.billingAddress2 = billingAddress2;
    }

    public String getBillingCity() {
        return billingCity;
    }

    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
    }

    public String getBillingState() {
        return billingState;
    }

    public void setBillingState(String billingState) {
        this.billingState = billingState;
    }

    public String getBillingZip() {
        return billingZip;
    }

    public void setBillingZip(String billingZip) {
        this.billingZip = billingZip;
    }

    public String getServiceLocName() {
        return serviceLocName;
    }

    public void setServiceLocName(String serviceLocName) {
        this.serviceLocName = serviceLocName;
    }

    public String getServiceAddress1() {
        return serviceAddress1;
    }

    public void setServiceAddress1(String serviceAddress1) {
        this.serviceAddress1 = serviceAddress1;
    }

    public String getServiceAddress2() {
        return serviceAddress2;
    }

    public void setServiceAddress2(String serviceAddress2) {
        this.serviceAddress2 = serviceAddress2;
    }

    public String getServiceCity() {
        return serviceCity;
    }

    public void setServiceCity(String serviceCity) {
        this.serviceCity = serviceCity;
    }

    public String getServiceState() {
        return serviceState;
    }

    public void setServiceState(String serviceState) {
        this.serviceState = serviceState;
    }

    public String getServiceZip() {
        return serviceZip;
    }

    public void setServiceZip(String serviceZip) {
        this.serviceZip = serviceZip;
    }

    /**
     * Returns the Double as stored, with no rounding or currency scaling applied here.
     */
    public Double getProposalAmount() {
        return proposalAmount;
    }

    public void setProposalAmount(Double proposalAmount) {
        this.proposalAmount = proposalAmount;
    }

    public Integer getProposalProbability() {
        return proposalProbability;
    }

    public void setProposalProbability(Integer proposalProbability) {
        this.proposalProbability = proposalProbability;
    }

    public String getProposalStatus() {
        return proposalStatus;
    }

    public void setProposalStatus(String proposalStatus) {
        this.proposalStatus = proposalStatus;
    }

    public String getNextFollowupDate() {
        return nextFollowupDate;
    }

    public void setNextFollowupDate(String nextFollowupDate) {
        this.nextFollowupDate = nextFollowupDate;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Double getListPriceMarkupPer() {
        return listPriceMarkupPer;
    }

    public void setListPriceMarkupPer(Double listPriceMarkupPer) {
        this.listPriceMarkupPer = listPriceMarkupPer;
    }

    public Double getWarrantyReserveRate() {
        return warrantyReserveRate;
    }

    public void setWarrantyReserveRate(Double warrantyReserveRate) {
        this.warrantyReserveRate = warrantyReserveRate;
    }

    /**
     * Returns the numeric tax rate. The similarly named getSalesTaxRate returns a String instead.
     */
    public Double getESMSalesTaxRate() {
        return eSMSalesTaxRate;
    }

    public void setESMSalesTaxRate(Double eSMSalesTaxRate) {
        this.eSMSalesTaxRate = eSMSalesTaxRate;
    }

    public Double getInstGroupBaseRatePerHour() {
        return instGroupBaseRatePerHour;
    }

    public void setInstGroupBaseRatePerHour(Double instGroupBaseRatePerHour) {
        this.instGroupBaseRatePerHour = instGroupBaseRatePerHour;
    }

    public Double getUpdatePricePercentage() {
        return updatePricePercentage;
    }

    public void setUpdatePricePercentage(Double updatePricePercentage) {
        this.updatePricePercentage = updatePricePercentage;
    }

    public String getPostCheckListNote() {
        return postCheckListNote;
    }

    public void setPostCheckListNote(String postCheckListNote) {
        this.postCheckListNote = postCheckListNote;
    }

    public String getProposalSignature() {
        return proposalSignature;
    }

    public void setProposalSignature(String proposalSignature) {
        this.proposalSignature = proposalSignature;
    }

    public Integer getProposalCurrentStep() {
        return proposalCurrentStep;
    }

    public void setProposalCurrentStep(Integer proposalCurrentStep) {
        this.proposalCurrentStep = proposalCurrentStep;
    }

    public Integer getProposalLastStep() {
        return proposalLastStep;
    }

    public void setProposalLastStep(Integer proposalLastStep) {
        this.proposalLastStep = proposalLastStep;
    }

    public String getMaterialListNotes() {
        return materialListNotes;
    }

    public void setMaterialListNotes(String materialListNotes) {
        this.materialListNotes = materialListNotes;
    }

    /**
     * Returns the flag independently of getAcceptedDate. Check both if a consistent accepted state
     * is needed.
     */
    public Integer getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(Integer isAccept) {
        this.isAccept = isAccept;
    }

    public String getAcceptedDate() {
        return acceptedDate;
    }

    public void setAcceptedDate(String acceptedDate) {
        this.acceptedDate = acceptedDate;
    }

    public Integer getCreatedByID() {
        return createdByID;
    }

    public void setCreatedByID(Integer createdByID) {
        this.createdByID = createdByID;
    }

    public Integer getEditedByID() {
        return editedByID;
    }

    public void setEditedByID(Integer editedByID) {
        this.editedByID = editedByID;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public Integer getIsFinanceApplicable() {
        return isFinanceApplicable;
    }

    public void setIsFinanceApplicable(Integer isFinanceApplicable) {
        this.isFinanceApplicable = isFinanceApplicable;
    }

    public String getOptionCounter() {
        return optionCounter;
    }

    public void setOptionCounter(String optionCounter) {
        this.optionCounter = optionCounter;
    }

    /**
     * The setter appears before its getter, unlike the other pairs. Order has no effect in Java or
     * in Gson's field mapping.
     */
    public void setIsDisplayCashDiscInProposal(Integer isDisplayCashDiscInProposal) {
        this.isDisplayCashDiscInProposal = isDisplayCashDiscInProposal;
    }

    public Integer getIsDisplayCashDiscInProposal() {
        return isDisplayCashDiscInProposal;
    }

    public Double getCreatedVersionNumber() {
        return createdVersionNumber;
    }

    public void setCreatedVersionNumber(Double createdVersionNumber) {
        this.createdVersionNumber = createdVersionNumber;
    }

    /**
     * Returns the String id as stored, which may be text of a number.
     */
    public String getAddByID() {
        return AddByID;
    }

    public void setAddByID(String addByID) {
        AddByID = addByID;
    }

    public String getAddByUName() {
        return AddByUName;
    }

    public void setAddByUName(String addByUName) {
        AddByUName = addByUName;
    }

    public String getEditByID() {
        return EditByID;
    }

    public void setEditByID(String editByID) {
        EditByID = editByID;
    }

    public String getEditByUName() {
        return EditByUName;
    }

    public void setEditByUName(String editByUName) {
        EditByUName = editByUName;
    }

    /**
     * One of two read-only accessors in this class. The value comes only from deserialization.
     */
    public String getFuelSource() {
        return FuelSource;
    }

    public String getTankType() {
        return TankType;
    }

    public Integer getIsNewWayProposal() {
        return IsNewWayProposal;
    }

    public void setIsNewWayProposal(Integer isNewWayProposal) {
        IsNewWayProposal = isNewWayProposal;
    }

    public Integer getApplyMarginToInstalCost() {
        return ApplyMarginToInstalCost;
    }

    public void setApplyMarginToInstalCost(Integer applyMarginToInstalCost) {
        ApplyMarginToInstalCost = applyMarginToInstalCost;
    }

    /**
     * Returns the sales tax id as a String, even though propPID and similar ids elsewhere are
     * Integers.
     */
    public String getSalesTaxPID() {
        return SalesTaxPID;
    }

    public void setSalesTaxPID(String salesTaxPID) {
        SalesTaxPID = salesTaxPID;
    }

    public String getSalesTaxCode() {
        return SalesTaxCode;
    }

    public void setSalesTaxCode(String salesTaxCode) {
        SalesTaxCode = salesTaxCode;
    }

    /**
     * Returns the rate as text, which the caller must parse to get a number.
     */
    public String getSalesTaxRate() {
        return SalesTaxRate;
    }

    public void setSalesTaxRate(String salesTaxRate) {
        SalesTaxRate = salesTaxRate;
    }

    public String getSalesTaxDesc() {
        return SalesTaxDesc;
    }

    public void setSalesTaxDesc(String salesTaxDesc) {
        SalesTaxDesc = salesTaxDesc;
    }

    public Integer getIsPropOrTemp() {
        return IsPropOrTemp;
    }

    public void setIsPropOrTemp(Integer isPropOrTemp) {
        IsPropOrTemp = isPropOrTemp;
    }

    /**
     * Returns "" rather than null when the JSON lacked this key, because of the field's
     * initialiser.
     */
    public String getCashPriceCustomLabel() {
        return CashPriceCustomLabel;
    }

    public void setCashPriceCustomLabel(String cashPriceCustomLabel) {
        CashPriceCustomLabel = cashPriceCustomLabel;
    }

    public String getFinancePriceCustomLabel() {
        return FinancePriceCustomLabel;
    }

    public void setFinancePriceCustomLabel(String financePriceCustomLabel) {
        FinancePriceCustomLabel = financePriceCustomLabel;
    }

    public String getCashDiscountCustomLabel() {
        return CashDiscountCustomLabel;
    }

    public void setCashDiscountCustomLabel(String cashDiscountCustomLabel) {
        CashDiscountCustomLabel = cashDiscountCustomLabel;
    }

    public Integer getIsApplyTaxESM() {
        return IsApplyTaxESM;
    }

    public void setIsApplyTaxESM(Integer isApplyTaxESM) {
        IsApplyTaxESM = isApplyTaxESM;
    }

    public Integer getApplyDiscRebateTo() {
        return ApplyDiscRebateTo;
    }

    /**
     * The assignment has no "this." qualifier and works only because the parameter name differs in
     * case from the field.
     */
    public void setApplyDiscRebateTo(Integer applyDiscRebateTo) {
        ApplyDiscRebateTo = applyDiscRebateTo;
    }

    public Integer getPriceSelectOnAccept() {
        return PriceSelectOnAccept;
    }

    public void setPriceSelectOnAccept(Integer priceSelectOnAccept) {
        PriceSelectOnAccept = priceSelectOnAccept;
    }

    public Integer getIsRoundESMFinalPrice() {
        return IsRoundESMFinalPrice;
    }

    public void setIsRoundESMFinalPrice(Integer isRoundESMFinalPrice) {
        IsRoundESMFinalPrice = isRoundESMFinalPrice;
    }

    /**
     * Returns 0 when the key was absent. Returns null only if the JSON held an explicit null or
     * setScheduleID(null) was called.
     */
    public Integer getScheduleID() {
        return ScheduleID;
    }

    /**
     * Accepts null, which overrides the 0 default, so getScheduleID may then return null.
     */
    public void setScheduleID(Integer scheduleID) {
        ScheduleID = scheduleID;
    }
}
