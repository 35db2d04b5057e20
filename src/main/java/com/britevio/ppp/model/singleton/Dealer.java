/*
 * Holds one cached copy of the settings row read from the local SQLite table dealer, as a flat set
 * of fields with getters and setters. getInstance is the entry point. On its first call it queries
 * every row, copies each named column into a fresh object through the setters, stores that object
 * in the static mDealer and returns it. Later calls hand back that same object without touching
 * the database. setmDealer replaces or clears the shared copy, so storing null there makes the
 * next getInstance read the table again. Setters only assign, and a few getters substitute fixed
 * values for null.
 */
package com.britevio.ppp.model.singleton;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.LicenceType;

/**
 * Mutable holder with no constructor of its own. Each field starts at its declared initializer, or
 * at the Java default (0 for int, null for references), until a setter runs. Field values belong
 * to each instance, while the single shared object is kept in the static mDealer below.
 */
public class Dealer {

    /**
     * Filled from the ID column by getInstance; it stays 0 on an object that never passes through
     * that method.
     */
    int ID;
    String Name;
    String Phone = null;
    String Email = null;
    /**
     * Street, City, Active, State, ZipCode and Website are not read by getInstance, so on an
     * object built there they stay null unless a caller sets them through their setters.
     */
    String Street = null;
    String City = null;
    String Active = null;
    String State = null;
    String ZipCode = null;
    String Website = null;
    String Logo = null;
    /**
     * RegularRate, OvertimeRate and DiscountRate are kept as the text getString returns. Nothing
     * in this class parses them, so any numeric conversion, and its handling of null or
     * non-numeric text, happens in the code that reads them.
     */
    String RegularRate = null;
    String OvertimeRate = null;
    String DiscountRate = null;
    /**
     * Diagnostic_Fee, ContactPerson, the three Logo detail fields, Expiry_Date, WebEditedDate and
     * Diagnostic_Type have no matching column read in getInstance, so they remain null on the
     * object it builds.
     */
    String Diagnostic_Fee = null;
    String ContactPerson = null;
    String LogoFileSize = null;
    String LogoFileType = null;
    String LogoLastUpdateDateTime = null;
    String Expiry_Date = null;
    String WebEditedDate = null;
    String Diagnostic_Type = null;
    /**
     * Typed String, unlike the many int settings further down. getInstance loads it with
     * getString, but it does not load IsDisplayBundleAmount, IsDisplayQuickCartAmount or
     * IsProvideNewPrice, which stay null.
     */
    String IsAllowCustomerSynch = null;
    String IsDisplayBundleAmount = null;
    String IsDisplayQuickCartAmount = null;
    String IsProvideNewPrice = null;
    String DiagnosticFeeLabel = null;
    /**
     * MerchantName, MerchantSiteID, MerchantKey and Service_Agreement_Name are not loaded by
     * getInstance and keep their null initializers on the cached object.
     */
    String MerchantName = null;
    String MerchantSiteID = null;
    String MerchantKey = null;
    String Service_Agreement_Name = null;
    /**
     * The String fields from IsSalesTax through IsAcceptDownPayment are likewise outside
     * getInstance and default to null.
     */
    String IsSalesTax =null;
    String DefaultSalesTaxPercentage = null;
    String IsSalesTaxFixed = null;
    String IsDisplaySalesTax = null;
    String IsAcceptDownPayment = null;
    /**
     * IsDisplayLatestApptOnly, IsDisplayArrivalWindow, DefaultDiagnosticColumn, IsReviewSystemUsed
     * and CanTechSendReview are loaded as text with getString, so a NULL column leaves the field
     * null.
     */
    String IsDisplayLatestApptOnly = null;
    String IsDisplayArrivalWindow = null;
    String DefaultDiagnosticColumn = null;
    String IsReviewSystemUsed = null;
    String CanTechSendReview = null;
    /**
     * SalesTaxApplicableFor, IsValidateCusLocName and the three CusNamePriority fields are not
     * read by getInstance.
     */
    String SalesTaxApplicableFor = null;
    String IsValidateCusLocName = null;
    String CusNamePriority1 = null;
    String CusNamePriority2 = null;
    String CusNamePriority3 = null;
    /**
     * PONumberLabel and IsPONumber are both loaded as text. The CompletedCallPastDayNo field that
     * follows is not, and it stays null.
     */
    String PONumberLabel = null;
    String IsPONumber = null;
    String CompletedCallPastDayNo = null;
    /**
     * Boxed Integer, so its getter and setter pass Integer. getInstance autoboxes the int from
     * getInt into it, so the initializer 0 survives only on objects built outside that method.
     */
    Integer PastInvoiceDayNo = 0;
    /**
     * Unlike the String settings above, these two are int and are filled with getInt.
     */
    int IsCalcFlatRateSavings = 0;
    int IsAllowCloudSearch = 0;
    /**
     * Not loaded by getInstance; null unless some caller sets it.
     */
    String LicenseNumber = null;
    /**
     * Starts as "0", but getInstance overwrites it with the column text, which is null when the
     * column is NULL.
     */
    String IsFinanceApplicable = "0";


    /**
     * IsActiveIncentive, IsActivePPP and IsActiveESM are never assigned by getInstance. The
     * IsActivePPP and IsActiveESM columns are instead read as ints and passed to setLicenceType,
     * so these three String getters return null on the cached object.
     */
    String IsActiveIncentive = null;
    String IsActivePPP = null;
    String IsActiveESM = null;

    /**
     * The Dflt values, ListPriceMarkupPer, WarrantyReserveRate, ESMSalesTaxRate and
     * InstGroupBaseRatePerHour are all stored as unparsed text from getString.
     */
    String DfltGrossMarginPer = null;
    String DfltNoHrsInstnCrew = null;
    String DfltNoOfCrew = null;
    String ListPriceMarkupPer =null;
    String WarrantyReserveRate = null;
    String ESMSalesTaxRate = null;
    String InstGroupBaseRatePerHour = null;

    /**
     * ESMLegalDesc is not loaded by getInstance, while WhyUsDesc and WhyUsPDF are.
     */
    String ESMLegalDesc = null;
    String WhyUsDesc = null;
    String WhyUsPDF = null;
    /**
     * Not loaded by getInstance; stays null on the cached object.
     */
    String IsShowGrossMargin =null;

    /**
     * The four label fields start as empty strings. getInstance passes three of them through
     * trimOrEmpty, so those can never become null there. RepairFinancingLabel is stored exactly as
     * read and can become null.
     */
    String RepairFinancingLabel ="";
    String CashPriceCustomLabel ="";
    String FinancePriceCustomLabel ="";
    String CashDiscountCustomLabel ="";
    /**
     * Null until setLicenceType finds a flag equal to 1. It is the only field that setLicenceType
     * changes.
     */
    LicenceType licenceType;
    /**
     * The boxed Double fields start at 0.0. getInstance autoboxes getDouble results into
     * CreditCardRate, TaxRate, Adjustment and AdditCostTime.
     */
    Double CreditCardRate = 0.0;
    int CustomPartMarkup = 0;
    Double TaxRate = 0.0;
    Double Adjustment = 0.0;
    /**
     * Stored exactly as read from the AdjustmentType column, so it can be null after getInstance
     * despite the empty-string initializer. The same holds for AdditCostTimeType.
     */
    String AdjustmentType = "";
    Double AdditCostTime = 0.0;
    String AdditCostTimeType = "";
    int ESMPropAddEuipToCust = 0;
    int IsDisplayStar =0;
    int CreateInvOnPropAccept =0;
    int CreatePropIsNewWay =0;
    int IsDispPartDetailsInv =0;
    int IsDispPartCostOnApp =0;
    int EqInstallerType =0;
    int IsPermEditTemp =0;
    int IsTechORideESMPrice =0;
    int ApplyDiscRebateTo =0;
    int IsDowlinvAppmtSync =0;
    int IsTemplateLatestPrice =0;
    /**
     * Int settings with initializer 1 (this one, QBSyncMethod, AllowTechToPastNotes,
     * AllowTechToPastInvoice, IsDisInvAddPartBttn, SARenewPrice and IsDispCancelCallsInCal) keep
     * that 1 only on objects not built by getInstance. That method overwrites each of them with
     * its column value.
     */
    int AllowLaborHourUpdate =1;
    int QBSyncMethod =1;
    int IsAllowMarginChange =0;
    int AllowTechToPastNotes =1;
    int AllowTechToPastInvoice =1;
    /**
     * DefApptColCode and WorkStartTime start empty but take the raw column text, which may be
     * null. getWorkStartTime replaces a null WorkStartTime with a fixed time string.
     */
    String DefApptColCode = "";
    String WorkStartTime = "";
    int IsDisInvAddPartBttn=1;
    int SARenewPrice=1;
    int IsExpDateForProp =0;
    int FreqExpNum =0;
    /**
     * Loaded as text alongside FreqExpNum in getInstance; no format check is made on it here.
     */
    String FreqExpPattern = "";
    int IsDispAllPhone =0;
    int IsDispCancelCallsInCal =1;
    int IsStreetNoRequired =0;
    int IsRebateToInvoice =0;
    int IsDispSAPrefOnlyInvoice = 0;
    int ESMSalesTaxPriority=0;
    int IsAutoGenerateWONumber=0;
    /**
     * The "Single" initializer is replaced by the DefaultInvoiceTemplate column in getInstance, so
     * on the cached object it holds whatever that column contains, null included.
     */
    String DefaultInvoiceTemplate="Single";
    /**
     * The int fields declared here without an initializer start at 0 by Java default until
     * getInstance or a caller sets them.
     */
    int IsNewSAActivated;
    int IsHomeTechStats = 0;
    int IsSendInRouteEmail;
    int IsShowPostStatusDynamic;
    int IsCustNumField;
    int IsAllowEditServiceCallType;
    int InvDisplayTaxCol;
    int IsDisplayRepairFinancing;
    int IsAllowTechEditInv;
    int TechLeaderboardDisplayType;
    int IsAllowTechInvOvrwrite;
    int customerNameOption;
    int DisplayMfgPartNo = 0;
    int DisplayWholesalePartNo = 0;
    int DefaultInvGreenBtnIsTaxable = 1;
    /**
     * Starts with a fixed status text, which getInstance replaces with the PartialPaymentInvStatus
     * column value.
     */
    String PartialPaymentInvStatus = "Complete & Not Paid";
    int ApplySADiscOnUseSysPriceNo=1;
    /**
     * The four AccountManager fields are loaded as text. The ID and schedule-link getters map null
     * back to "0" and "" respectively, while the name and extension getters return null unchanged.
     */
    String AccountManagerName="";
    String AccountManagerID="0";
    String AccountManagerPhoneExtension="";
    String AccountManagerScheduleLink="";
    int NewSerCallDefLeadSourID=0;
    int ShowEquipOrSysCount = 1;
    int DeviceEnblDrivDirection;
    int IsAutoCompleteZeroInv = 0;
    int DisplayEquipmentsAsListInProp = 0;
    int AppAppmtSyncMethod =0;
    int EnableSMS;
    int ShowReschCallInOpenList;
    int EnableTechTextCustAddr;
    int IsAllowMangGallery;
    int IsSyncCustInfoCloseCall =0;
    int WhenToSendReviewReq =0;
    /**
     * IsEcryptUsing and EcryptKey are loaded next to each other near the end of getInstance. The
     * key is kept exactly as read from the column.
     */
    int IsEcryptUsing = 0;
    String EcryptKey = "";

    /**
     * Returns null when setLicenceType has never matched a flag, so callers must handle a missing
     * licence type.
     */
    public LicenceType getLicenceType() {
        return licenceType;
    }

    /**
     * Checks both flags first, then activeESM alone, then activePPP alone. Examples: activePPP 1
     * and activeESM 1 give BOTH, activePPP 0 and activeESM 1 give ESM, and activePPP 1 and
     * activeESM 0 give PPP. With 0 and 0, or any values other than 1, no branch runs and
     * licenceType keeps its previous value, which is null on a new object. Both Integer arguments
     * are unboxed for the comparisons, so neither may be null.
     */
    public void setLicenceType(Integer activePPP, Integer activeESM) {
        // This test must come first. If the single-flag tests ran first, a dealer with both flags
        // at 1 would be classed as ESM only.
        if(activeESM ==1 && activePPP ==1 ){
            licenceType = LicenceType.BOTH;
        } else if(activeESM ==1 ) {
            licenceType = LicenceType.ESM;
        } else if(activePPP ==1 ) {
            licenceType = LicenceType.PPP;
        }

    }

    /**
     * Shared cache read and written by getInstance and setmDealer. Because it is public, any code
     * can also replace it directly.
     */
    public static Dealer mDealer = null;

    /**
     * Replaces the cached object. Passing null makes the next getInstance query the table again,
     * which forces a fresh copy of the settings.
     */
    public static void setmDealer(Dealer mDealer) {
        Dealer.mDealer = mDealer;
    }

    /**
     * Returns 0 on an object that getInstance did not build and whose setter was never called.
     */
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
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

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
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

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    /**
     * Loaded by getInstance from the Logo column as text. The related file size, type and update
     * fields are not loaded alongside it.
     */
    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getRegularRate() {
        return RegularRate;
    }

    public void setRegularRate(String regularRate) {
        RegularRate = regularRate;
    }

    public String getOvertimeRate() {
        return OvertimeRate;
    }

    public void setOvertimeRate(String overtimeRate) {
        OvertimeRate = overtimeRate;
    }

    public String getDiscountRate() {
        return DiscountRate;
    }

    public void setDiscountRate(String discountRate) {
        DiscountRate = discountRate;
    }

    public String getDiagnostic_Fee() {
        return Diagnostic_Fee;
    }

    public void setDiagnostic_Fee(String diagnostic_Fee) {
        Diagnostic_Fee = diagnostic_Fee;
    }

    public String getContactPerson() {
        return ContactPerson;
    }

    public void setContactPerson(String contactPerson) {
        ContactPerson = contactPerson;
    }

    public String getLogoFileSize() {
        return LogoFileSize;
    }

    public void setLogoFileSize(String logoFileSize) {
        LogoFileSize = logoFileSize;
    }

    public String getLogoFileType() {
        return LogoFileType;
    }

    public void setLogoFileType(String logoFileType) {
        LogoFileType = logoFileType;
    }

    public String getLogoLastUpdateDateTime() {
        return LogoLastUpdateDateTime;
    }

    public void setLogoLastUpdateDateTime(String logoLastUpdateDateTime) {
        LogoLastUpdateDateTime = logoLastUpdateDateTime;
    }

    public String getExpiry_Date() {
        return Expiry_Date;
    }

    public void setExpiry_Date(String expiry_Date) {
        Expiry_Date = expiry_Date;
    }

    public String getWebEditedDate() {
        return WebEditedDate;
    }

    public void setWebEditedDate(String webEditedDate) {
        WebEditedDate = webEditedDate;
    }

    public String getDiagnostic_Type() {
        return Diagnostic_Type;
    }

    public void setDiagnostic_Type(String diagnostic_Type) {
        Diagnostic_Type = diagnostic_Type;
    }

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

    public String getDiagnosticFeeLabel() {
        return DiagnosticFeeLabel;
    }

    public void setDiagnosticFeeLabel(String diagnosticFeeLabel) {
        DiagnosticFeeLabel = diagnosticFeeLabel;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

    public String getMerchantSiteID() {
        return MerchantSiteID;
    }

    public void setMerchantSiteID(String merchantSiteID) {
        MerchantSiteID = merchantSiteID;
    }

    public String getMerchantKey() {
        return MerchantKey;
    }

    public void setMerchantKey(String merchantKey) {
        MerchantKey = merchantKey;
    }

    public String getService_Agreement_Name() {
        return Service_Agreement_Name;
    }

    public void setService_Agreement_Name(String service_Agreement_Name) {
        Service_Agreement_Name = service_Agreement_Name;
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

    public String getIsDisplaySalesTax() {
        return IsDisplaySalesTax;
    }

    public void setIsDisplaySalesTax(String isDisplaySalesTax) {
        IsDisplaySalesTax = isDisplaySalesTax;
    }

    public String getIsAcceptDownPayment() {
        return IsAcceptDownPayment;
    }

    public void setIsAcceptDownPayment(String isAcceptDownPayment) {
        IsAcceptDownPayment = isAcceptDownPayment;
    }

    public String getIsDisplayLatestApptOnly() {
        return IsDisplayLatestApptOnly;
    }

    public void setIsDisplayLatestApptOnly(String isDisplayLatestApptOnly) {
        IsDisplayLatestApptOnly = isDisplayLatestApptOnly;
    }

    public String getIsDisplayArrivalWindow() {
        return IsDisplayArrivalWindow;
    }

    public void setIsDisplayArrivalWindow(String IsDisplayArrivalWindow) {
        this.IsDisplayArrivalWindow = IsDisplayArrivalWindow;
    }

    public int getShowReschCallInOpenList() {
        return ShowReschCallInOpenList;
    }

    public void setShowReschCallInOpenList(int ShowReschCallInOpenList) {
        this.ShowReschCallInOpenList = ShowReschCallInOpenList;
    }

    public String getDefaultDiagnosticColumn() {
        return DefaultDiagnosticColumn;
    }

    public void setDefaultDiagnosticColumn(String defaultDiagnosticColumn) {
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

    public String getCusNamePriority1() {
        return CusNamePriority1;
    }

    public void setCusNamePriority1(String cusNamePriority1) {
        CusNamePriority1 = cusNamePriority1;
    }

    public String getCusNamePriority2() {
        return CusNamePriority2;
    }

    public void setCusNamePriority2(String cusNamePriority2) {
        CusNamePriority2 = cusNamePriority2;
    }

    public String getCusNamePriority3() {
        return CusNamePriority3;
    }

    public void setCusNamePriority3(String cusNamePriority3) {
        CusNamePriority3 = cusNamePriority3;
    }


    public String getPONumberLabel() {
        return PONumberLabel;
    }

    public void setPONumberLabel(String PONumberLabel) {
        this.PONumberLabel = PONumberLabel;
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

    /**
     * Returns Integer, which can be null if a caller stored null through the setter. getInstance
     * always passes a boxed int.
     */
    public Integer getPastInvoiceDayNo() {
        return PastInvoiceDayNo;
    }

    public void setPastInvoiceDayNo(Integer pastInvoiceDayNo) {
        PastInvoiceDayNo = pastInvoiceDayNo;
    }

    public int getIsCalcFlatRateSavings() {
        return IsCalcFlatRateSavings;
    }

    public void setIsCalcFlatRateSavings(int isCalcFlatRateSavings) {
        IsCalcFlatRateSavings = isCalcFlatRateSavings;
    }

    public int getIsAllowCloudSearch() {
        return IsAllowCloudSearch;
    }

    public void setIsAllowCloudSearch(int isAllowCloudSearch) {
        IsAllowCloudSearch = isAllowCloudSearch;
    }

    public String getLicenseNumber() {
        return LicenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        LicenseNumber = licenseNumber;
    }

    /**
     * Holds "0" until set; after getInstance it holds the column text, which may be null.
     */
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

    /**
     * Always null on an object built by getInstance, because that method reads the IsActivePPP
     * column only into setLicenceType.
     */
    public String getIsActivePPP() {
        return IsActivePPP;
    }

    public void setIsActivePPP(String isActivePPP) {
        IsActivePPP = isActivePPP;
    }

    /**
     * Like getIsActivePPP, this is null on the cached object. getLicenceType holds the value
     * derived from the column.
     */
    public String getIsActiveESM() {
        return IsActiveESM;
    }

    public void setIsActiveESM(String isActiveESM) {
        IsActiveESM = isActiveESM;
    }

    public String getDfltGrossMarginPer() {
        return DfltGrossMarginPer;
    }

    public void setDfltGrossMarginPer(String dfltGrossMarginPer) {
        DfltGrossMarginPer = dfltGrossMarginPer;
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

    public void setESMSalesTaxRate(String ESMSalesTaxRate) {
        this.ESMSalesTaxRate = ESMSalesTaxRate;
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

    public void setESMLegalDesc(String ESMLegalDesc) {
        this.ESMLegalDesc = ESMLegalDesc;
    }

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

    public String getIsShowGrossMargin() {
        return IsShowGrossMargin;
    }

    public void setIsShowGrossMargin(String isShowGrossMargin) {
        IsShowGrossMargin = isShowGrossMargin;
    }

    public int getEnableSMS() {
        return EnableSMS;
    }

    public void setEnableSMS(int enableSMS) {
        EnableSMS = enableSMS;
    }

    public int getIsNewSAActivated() {
        return IsNewSAActivated;
    }

    public void setIsNewSAActivated(int isNewSAActivated) {
        IsNewSAActivated = isNewSAActivated;
    }

    public int getIsShowPostStatusDynamic() {
        return IsShowPostStatusDynamic;
    }

    public void setIsShowPostStatusDynamic(int isShowPostStatusDynamic) {
        IsShowPostStatusDynamic = isShowPostStatusDynamic;
    }

    public int getIsCustNumField() {
        return IsCustNumField;
    }

    public void setIsCustNumField(int isCustNumField) {
        IsCustNumField = isCustNumField;
    }

    public int getIsAllowEditServiceCallType() {
        return IsAllowEditServiceCallType;
    }

    public void setIsAllowEditServiceCallType(int isAllowEditServiceCallType) {
        IsAllowEditServiceCallType = isAllowEditServiceCallType;
    }

    public int getInvDisplayTaxCol() {
        return InvDisplayTaxCol;
    }

    public void setInvDisplayTaxCol(int invDisplayTaxCol) {
        InvDisplayTaxCol = invDisplayTaxCol;
    }

    public int getIsDisplayRepairFinancing() {
        return IsDisplayRepairFinancing;
    }

    public void setIsDisplayRepairFinancing(int isDisplayRepairFinancing) {
        IsDisplayRepairFinancing = isDisplayRepairFinancing;
    }

    /**
     * May return null after getInstance, because this label is not passed through trimOrEmpty.
     */
    public String getRepairFinancingLabel() {
        return RepairFinancingLabel;
    }

    public void setRepairFinancingLabel(String repairFinancingLabel) {
        RepairFinancingLabel = repairFinancingLabel;
    }

    public int getIsSendInRouteEmail() {
        return IsSendInRouteEmail;
    }

    public void setIsSendInRouteEmail(int isSendInRouteEmail) {
        IsSendInRouteEmail = isSendInRouteEmail;
    }

    public int getCustomerNameOption() {
        return customerNameOption;
    }

    public void setCustomerNameOption(int customerNameOption) {
        this.customerNameOption = customerNameOption;
    }


    public int getDeviceEnblDrivDirection() {
        return DeviceEnblDrivDirection;
    }

    public void setDeviceEnblDrivDirection(int deviceEnblDrivDirection) {
        DeviceEnblDrivDirection = deviceEnblDrivDirection;
    }

    public int getEnableTechTextCustAddr() {
        return EnableTechTextCustAddr;
    }

    public void setEnableTechTextCustAddr(int enableTechTextCustAddr) {
        EnableTechTextCustAddr = enableTechTextCustAddr;
    }

    public int getIsAllowMangGallery() {
        return IsAllowMangGallery;
    }

    public void setIsAllowMangGallery(int isAllowMangGallery) {
        IsAllowMangGallery = isAllowMangGallery;
    }

    public int getDefaultInvGreenBtnIsTaxable() {
        return DefaultInvGreenBtnIsTaxable;
    }

    public void setDefaultInvGreenBtnIsTaxable(int defaultInvGreenBtnIsTaxable) {
        DefaultInvGreenBtnIsTaxable = defaultInvGreenBtnIsTaxable;
    }

    public int getIsAllowTechEditInv() {
        return IsAllowTechEditInv;
    }

    public void setIsAllowTechEditInv(int isAllowTechEditInv) {
        IsAllowTechEditInv = isAllowTechEditInv;
    }

    public int getTechLeaderboardDisplayType() {
        return TechLeaderboardDisplayType;
    }

    public void setTechLeaderboardDisplayType(int techLeaderboardDisplayType) {
        TechLeaderboardDisplayType = techLeaderboardDisplayType;
    }

    public int getIsAllowTechInvOvrwrite() {
        return IsAllowTechInvOvrwrite;
    }

    public void setIsAllowTechInvOvrwrite(int isAllowTechInvOvrwrite) {
        IsAllowTechInvOvrwrite = isAllowTechInvOvrwrite;
    }


    /**
     * Never null on an object built by getInstance, because the loader trims the column and maps
     * NULL to an empty string. A caller can still store null through the setter.
     */
    public String getCashPriceCustomLabel() {
        return CashPriceCustomLabel;
    }

    public void setCashPriceCustomLabel(String cashPriceCustomLabel) {
        CashPriceCustomLabel = cashPriceCustomLabel;
    }

    /**
     * Same guarantee as getCashPriceCustomLabel: trimmed and non-null when it comes from
     * getInstance.
     */
    public String getFinancePriceCustomLabel() {
        return FinancePriceCustomLabel;
    }

    public void setFinancePriceCustomLabel(String financePriceCustomLabel) {
        FinancePriceCustomLabel = financePriceCustomLabel;
    }

    /**
     * Returns the boxed Double. Callers that unbox it get 0.0 by default, or the column value
     * after getInstance.
     */
    public Double getCreditCardRate() {
        return CreditCardRate;
    }

    public void setCreditCardRate(Double creditCardRate) {
        CreditCardRate = creditCardRate;
    }

    public int getCustomPartMarkup() {
        return CustomPartMarkup;
    }

    public void setCustomPartMarkup(int customPartMarkup) {
        CustomPartMarkup = customPartMarkup;
    }

    /**
     * Boxed like CreditCardRate; getInstance fills it from getDouble.
     */
    public Double getTaxRate() {
        return TaxRate;
    }

    public void setTaxRate(Double taxRate) {
        TaxRate = taxRate;
    }

    /**
     * Filled from the Adjustment column by getDouble; starts at 0.0 otherwise.
     */
    public Double getAdjustment() {
        return Adjustment;
    }

    public void setAdjustment(Double adjustment) {
        Adjustment = adjustment;
    }

    /**
     * Can be null after getInstance even though the field starts empty.
     */
    public String getAdjustmentType() {
        return AdjustmentType;
    }

    public void setAdjustmentType(String adjustmentType) {
        AdjustmentType = adjustmentType;
    }

    public Double getAdditCostTime() {
        return AdditCostTime;
    }

    public void setAdditCostTime(Double additCostTime) {
        AdditCostTime = additCostTime;
    }

    public String getAdditCostTimeType() {
        return AdditCostTimeType;
    }

    public void setAdditCostTimeType(String additCostTimeType) {
        AdditCostTimeType = additCostTimeType;
    }

    public int getESMPropAddEuipToCust() {
        return ESMPropAddEuipToCust;
    }

    public void setESMPropAddEuipToCust(int eSMPropAddEuipToCust) {
        ESMPropAddEuipToCust = eSMPropAddEuipToCust;
    }

    public int getIsDisplayStar() {
        return IsDisplayStar;
    }

    public void setIsDisplayStar(int isDisplayStar) {
        IsDisplayStar = isDisplayStar;
    }

    public int getCreateInvOnPropAccept() {
        return CreateInvOnPropAccept;
    }

    public void setCreateInvOnPropAccept(int createInvOnPropAccept) {
        CreateInvOnPropAccept = createInvOnPropAccept;
    }

    public int getCreatePropIsNewWay() {
        return CreatePropIsNewWay;
    }

    public void setCreatePropIsNewWay(int createPropIsNewWay) {
        CreatePropIsNewWay = createPropIsNewWay;
    }

    public int getIsDispPartDetailsInv() {
        return IsDispPartDetailsInv;
    }

    public void setIsDispPartDetailsInv(int isDispPartDetailsInv) {
        IsDispPartDetailsInv = isDispPartDetailsInv;
    }

    public int getEqInstallerType() {
        return EqInstallerType;
    }

    public void setEqInstallerType(int eqInstallerType) {
        EqInstallerType = eqInstallerType;
    }

    public String getCashDiscountCustomLabel() {
        return CashDiscountCustomLabel;
    }

    public void setCashDiscountCustomLabel(String cashDiscountCustomLabel) {
        CashDiscountCustomLabel = cashDiscountCustomLabel;
    }

    public int getIsPermEditTemp() {
        return IsPermEditTemp;
    }

    public void setIsPermEditTemp(int isPermEditTemp) {
        IsPermEditTemp = isPermEditTemp;
    }

    public int getIsTechORideESMPrice() {
        return IsTechORideESMPrice;
    }

    public void setIsTechORideESMPrice(int isTechORideESMPrice) {
        IsTechORideESMPrice = isTechORideESMPrice;
    }

    public int getApplyDiscRebateTo() {
        return ApplyDiscRebateTo;
    }

    public void setApplyDiscRebateTo(int applyDiscRebateTo) {
        ApplyDiscRebateTo = applyDiscRebateTo;
    }

    public int getIsDowlinvAppmtSync() {
        return IsDowlinvAppmtSync;
    }

    public void setIsDowlinvAppmtSync(int isDowlinvAppmtSync) {
        IsDowlinvAppmtSync = isDowlinvAppmtSync;
    }

    public int getIsTemplateLatestPrice() {
        return IsTemplateLatestPrice;
    }

    public void setIsTemplateLatestPrice(int isTemplateLatestPrice) {
        IsTemplateLatestPrice = isTemplateLatestPrice;
    }

    public int getAllowLaborHourUpdate() {
        return AllowLaborHourUpdate;
    }

    public void setAllowLaborHourUpdate(int allowLaborHourUpdate) {
        AllowLaborHourUpdate = allowLaborHourUpdate;
    }

    public int getQBSyncMethod() {
        return QBSyncMethod;
    }

    public void setQBSyncMethod(int QBSyncMethod) {
        this.QBSyncMethod = QBSyncMethod;
    }

    public int getIsAllowMarginChange() {
        return IsAllowMarginChange;
    }

    public void setIsAllowMarginChange(int isAllowMarginChange) {
        IsAllowMarginChange = isAllowMarginChange;
    }

    public int getAllowTechToPastNotes() {
        return AllowTechToPastNotes;
    }

    public void setAllowTechToPastNotes(int allowTechToPastNotes) {
        AllowTechToPastNotes = allowTechToPastNotes;
    }

    public int getAllowTechToPastInvoice() {
        return AllowTechToPastInvoice;
    }

    public void setAllowTechToPastInvoice(int allowTechToPastInvoice) {
        AllowTechToPastInvoice = allowTechToPastInvoice;
    }

    /**
     * Raw column text after getInstance, so callers should expect null as well as an empty string.
     */
    public String getDefApptColCode() {
        return DefApptColCode;
    }

    public void setDefApptColCode(String defApptColCode) {
        DefApptColCode = defApptColCode;
    }

    /**
     * Never returns null. A null field, such as after a NULL WorkStartTime column, yields
     * "00:00:00", and any other value, including an empty string, is returned unchanged.
     */
    public String getWorkStartTime() {
        if(WorkStartTime == null) {
            return "00:00:00";
        }
        return WorkStartTime;
    }

    public void setWorkStartTime(String workStartTime) {
        WorkStartTime = workStartTime;
    }

    public int getIsDisInvAddPartBttn() {
        return IsDisInvAddPartBttn;
    }

    public void setIsDisInvAddPartBttn(int isDisInvAddPartBttn) {
        IsDisInvAddPartBttn = isDisInvAddPartBttn;
    }

    public int getSARenewPrice() {
        return SARenewPrice;
    }

    public void setSARenewPrice(int SARenewPrice) {
        this.SARenewPrice = SARenewPrice;
    }

    public int getIsExpDateForProp() {
        return IsExpDateForProp;
    }

    public void setIsExpDateForProp(int isExpDateForProp) {
        IsExpDateForProp = isExpDateForProp;
    }

    public int getFreqExpNum() {
        return FreqExpNum;
    }

    public void setFreqExpNum(int freqExpNum) {
        FreqExpNum = freqExpNum;
    }

    /**
     * Returns the stored text as is, null included after a NULL column.
     */
    public String getFreqExpPattern() {
        return FreqExpPattern;
    }

    public void setFreqExpPattern(String freqExpPattern) {
        FreqExpPattern = freqExpPattern;
    }

    public int getIsDispAllPhone() {
        return IsDispAllPhone;
    }

    public void setIsDispAllPhone(int isDispAllPhone) {
        IsDispAllPhone = isDispAllPhone;
    }

    public int getIsDispCancelCallsInCal() {
        return IsDispCancelCallsInCal;
    }

    public void setIsDispCancelCallsInCal(int isDispCancelCallsInCal) {
        IsDispCancelCallsInCal = isDispCancelCallsInCal;
    }

    public int getIsStreetNoRequired() {
        return IsStreetNoRequired;
    }

    public void setIsStreetNoRequired(int isStreetNoRequired) {
        IsStreetNoRequired = isStreetNoRequired;
    }

    public int getIsRebateToInvoice() {
        return IsRebateToInvoice;
    }

    public void setIsRebateToInvoice(int isRebateToInvoice) {
        IsRebateToInvoice = isRebateToInvoice;
    }

    public int getIsDispSAPrefOnlyInvoice() {
        return IsDispSAPrefOnlyInvoice;
    }

    public void setIsDispSAPrefOnlyInvoice(int isDispSAPrefOnlyInvoice) {
        IsDispSAPrefOnlyInvoice = isDispSAPrefOnlyInvoice;
    }

    public int getIsDispPartCostOnApp() {
        return IsDispPartCostOnApp;
    }

    public void setIsDispPartCostOnApp(int isDispPartCostOnApp) {
        IsDispPartCostOnApp = isDispPartCostOnApp;
    }

    public int getESMSalesTaxPriority() {
        return ESMSalesTaxPriority;
    }

    public void setESMSalesTaxPriority(int ESMSalesTaxPriority) {
        this.ESMSalesTaxPriority = ESMSalesTaxPriority;
    }

    public int getIsAutoGenerateWONumber() {
        return IsAutoGenerateWONumber;
    }

    public void setIsAutoGenerateWONumber(int isAutoGenerateWONumber) {
        IsAutoGenerateWONumber = isAutoGenerateWONumber;
    }

    /**
     * Returns "Single" only until getInstance or a caller replaces it.
     */
    public String getDefaultInvoiceTemplate() {
        return DefaultInvoiceTemplate;
    }

    public void setDefaultInvoiceTemplate(String defaultInvoiceTemplate) {
        DefaultInvoiceTemplate = defaultInvoiceTemplate;
    }

    public int getDisplayMfgPartNo() {
        return DisplayMfgPartNo;
    }

    public void setDisplayMfgPartNo(int displayMfgPartNo) {
        DisplayMfgPartNo = displayMfgPartNo;
    }

    public int getDisplayWholesalePartNo() {
        return DisplayWholesalePartNo;
    }

    public void setDisplayWholesalePartNo(int displayWholesalePartNo) {
        DisplayWholesalePartNo = displayWholesalePartNo;
    }

    public int getIsHomeTechStats() {
        return IsHomeTechStats;
    }

    public void setIsHomeTechStats(int isHomeTechStats) {
        IsHomeTechStats = isHomeTechStats;
    }

    public String getAccountManagerName() {
        return AccountManagerName;
    }

    public void setAccountManagerName(String accountManagerName) {
        AccountManagerName = accountManagerName;
    }

    /**
     * Returns "0" in place of null, for example after getInstance reads a NULL AccountManagerID
     * column, so callers always receive a non-null string.
     */
    public String getAccountManagerID() {
        if(AccountManagerID == null) return "0";
        return AccountManagerID;
    }

    public void setAccountManagerID(String accountManagerID) {
        AccountManagerID = accountManagerID;
    }

    public String getAccountManagerPhoneExtension() {
        return AccountManagerPhoneExtension;
    }

    public void setAccountManagerPhoneExtension(String accountManagerPhoneExtension) {
        AccountManagerPhoneExtension = accountManagerPhoneExtension;
    }

    /**
     * Applies the same null mapping as getAccountManagerID, but to an empty string.
     */
    public String getAccountManagerScheduleLink() {
        if(AccountManagerScheduleLink == null) return "";
        return AccountManagerScheduleLink;
    }

    public void setAccountManagerScheduleLink(String accountManagerScheduleLink) {
        AccountManagerScheduleLink = accountManagerScheduleLink;
    }

    public int getNewSerCallDefLeadSourID() {
        return NewSerCallDefLeadSourID;
    }

    public void setNewSerCallDefLeadSourID(int newSerCallDefLeadSourID) {
        NewSerCallDefLeadSourID = newSerCallDefLeadSourID;
    }

    public int getShowEquipOrSysCount() {
        return ShowEquipOrSysCount;
    }

    public void setShowEquipOrSysCount(int showEquipOrSysCount) {
        ShowEquipOrSysCount = showEquipOrSysCount;
    }

    public int getIsAutoCompleteZeroInv() {
        return IsAutoCompleteZeroInv;
    }

    public void setIsAutoCompleteZeroInv(int isAutoCompleteZeroInv) {
        IsAutoCompleteZeroInv = isAutoCompleteZeroInv;
    }

    /**
     * Holds the fixed initial status text until getInstance loads the column value.
     */
    public String getPartialPaymentInvStatus() {
        return PartialPaymentInvStatus;
    }

    public void setPartialPaymentInvStatus(String partialPaymentInvStatus) {
        PartialPaymentInvStatus = partialPaymentInvStatus;
    }

    public int getApplySADiscOnUseSysPriceNo() {
        return ApplySADiscOnUseSysPriceNo;
    }

    public void setApplySADiscOnUseSysPriceNo(int applySADiscOnUseSysPriceNo) {
        ApplySADiscOnUseSysPriceNo = applySADiscOnUseSysPriceNo;
    }


    public int getDisplayEquipmentsAsListInProp() {
        return DisplayEquipmentsAsListInProp;
    }

    public void setDisplayEquipmentsAsListInProp(int displayEquipmentsAsListInProp) {
        DisplayEquipmentsAsListInProp = displayEquipmentsAsListInProp;
    }

    public int getIsSyncCustInfoCloseCall() {
        return IsSyncCustInfoCloseCall;
    }

    public void setIsSyncCustInfoCloseCall(int isSyncCustInfoCloseCall) {
        IsSyncCustInfoCloseCall = isSyncCustInfoCloseCall;
    }


    public int getAppAppmtSyncMethod() {
        return AppAppmtSyncMethod;
    }

    public void setAppAppmtSyncMethod(int appAppmtSyncMethod) {
        AppAppmtSyncMethod = appAppmtSyncMethod;
    }

    public int getWhenToSendReviewReq() {
        return WhenToSendReviewReq;
    }

    public void setWhenToSendReviewReq(int whenToSendReviewReq) {
        WhenToSendReviewReq = whenToSendReviewReq;
    }

    public int getIsEcryptUsing() {
        return IsEcryptUsing;
    }

    public void setIsEcryptUsing(int isEcryptUsing) {
        IsEcryptUsing = isEcryptUsing;
    }

    /**
     * Returns exactly what the setter last stored, with no trimming or transformation.
     */
    public String getEcryptKey() {
        return EcryptKey;
    }

    public void setEcryptKey(String ecryptKey) {
        EcryptKey = ecryptKey;
    }

    /**
     * Null-safe trim used for the three custom label columns. null gives "", and "  Cash  " gives
     * "Cash". String.trim removes only leading and trailing whitespace and control characters, so
     * inner spaces are kept.
     */
    private static String trimOrEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Builds the shared Dealer on first use. When the cache is empty, it gets the database through
     * Utls.getDbObject, selects every row of dealer and copies each named column through the
     * matching setter. If the table has no rows, mDealer stays null, null is returned, and the
     * next call queries again. getColumnIndexOrThrow throws IllegalArgumentException when a named
     * column is absent, so every column named below must exist in the local table.
     */
    public static Dealer getInstance(Context context){

        // Only a call that finds no cache runs the query. After that, the cached object is
        // returned even if the table has changed, until setmDealer(null) clears it.
        if(mDealer == null) {
            SQLiteDatabase db = Utls.getDbObject(context);
            // Selects every column of every row. The loop reads columns by name, so their order in
            // the table does not matter.
            Cursor cur = db.rawQuery("select * from dealer" , null);
            // Each row creates a new Dealer and assigns it straight to mDealer, so with several
            // rows the last one read is the one kept.
            while(cur.moveToNext()) {
                // A fresh object per row means fields not set in this loop keep their declared
                // initializers rather than values from an earlier row.
                mDealer = new Dealer();
                mDealer.setID(cur.getInt(cur.getColumnIndexOrThrow("ID")));
                mDealer.setName(cur.getString(cur.getColumnIndexOrThrow("Name")));
                mDealer.setPhone(cur.getString(cur.getColumnIndexOrThrow("Phone")));
                mDealer.setEmail(cur.getString(cur.getColumnIndexOrThrow("Email")));

                // The Logo column is loaded here, but none of the logo detail fields are.
                mDealer.setLogo(cur.getString(cur.getColumnIndexOrThrow("Logo")));
                mDealer.setIsDisplayLatestApptOnly(cur.getString(cur.getColumnIndexOrThrow("IsDisplayLatestApptOnly")));
                // Int fields are read with getInt and String fields with getString. The parameter
                // type of each setter decides which cursor accessor its line must use.
                mDealer.setIsAllowCloudSearch(cur.getInt(cur.getColumnIndexOrThrow("IsAllowCloudSearch")));

                mDealer.setIsDisplayArrivalWindow(cur.getString(cur.getColumnIndexOrThrow("IsDisplayArrivalWindow")));
                mDealer.setShowReschCallInOpenList(cur.getInt(cur.getColumnIndexOrThrow("ShowReschCallInOpenList")));
                mDealer.setEnableSMS(cur.getInt(cur.getColumnIndexOrThrow("EnableSMS")));
                mDealer.setDiscountRate(cur.getString(cur.getColumnIndexOrThrow("DiscountRate")));
                mDealer.setRegularRate(cur.getString(cur.getColumnIndexOrThrow("RegularRate")));
                mDealer.setIsNewSAActivated(cur.getInt(cur.getColumnIndexOrThrow("IsNewSAActivated")));
                mDealer.setIsCalcFlatRateSavings(cur.getInt(cur.getColumnIndexOrThrow("IsCalcFlatRateSavings")));
                mDealer.setIsShowPostStatusDynamic(cur.getInt(cur.getColumnIndexOrThrow("IsShowPostStatusDynamic")));
                mDealer.setIsCustNumField(cur.getInt(cur.getColumnIndexOrThrow("IsCustNumField")));
                mDealer.setIsAllowTechEditInv(cur.getInt(cur.getColumnIndexOrThrow("IsAllowTechEditInv")));
                mDealer.setTechLeaderboardDisplayType(cur.getInt(cur.getColumnIndexOrThrow("TechLeaderboardDisplayType")));
                mDealer.setIsAllowEditServiceCallType(cur.getInt(cur.getColumnIndexOrThrow("IsAllowEditServiceCallType")));
                // Read as text with getString, unlike the int settings around it, to match its
                // String field.
                mDealer.setIsAllowCustomerSynch(cur.getString(cur.getColumnIndexOrThrow("IsAllowCustomerSynch")));
                mDealer.setInvDisplayTaxCol(cur.getInt(cur.getColumnIndexOrThrow("InvDisplayTaxCol")));
                mDealer.setIsReviewSystemUsed(cur.getString(cur.getColumnIndexOrThrow("IsReviewSystemUsed")));
                mDealer.setCanTechSendReview(cur.getString(cur.getColumnIndexOrThrow("CanTechSendReview")));
                mDealer.setIsDisplayRepairFinancing(cur.getInt(cur.getColumnIndexOrThrow("IsDisplayRepairFinancing")));
                // Stored untrimmed and may be null, unlike the three custom labels that follow.
                mDealer.setRepairFinancingLabel(cur.getString(cur.getColumnIndexOrThrow("RepairFinancingLabel")));
                mDealer.setIsSendInRouteEmail(cur.getInt(cur.getColumnIndexOrThrow("IsSendInRouteEmail")));
                mDealer.setIsAllowTechInvOvrwrite(cur.getInt(cur.getColumnIndexOrThrow("IsAllowTechInvOvrwrite")));
                // These three label columns are trimmed, and a NULL in any of them is stored as
                // an empty string.
                mDealer.setCashPriceCustomLabel(trimOrEmpty(cur.getString(cur.getColumnIndexOrThrow("CashPriceCustomLabel"))));
                mDealer.setFinancePriceCustomLabel(trimOrEmpty(cur.getString(cur.getColumnIndexOrThrow("FinancePriceCustomLabel"))));
                mDealer.setCashDiscountCustomLabel(trimOrEmpty(cur.getString(cur.getColumnIndexOrThrow("CashDiscountCustomLabel"))));
                // getDouble returns a primitive double that is autoboxed into the Double field.
                // TaxRate, Adjustment and AdditCostTime below work the same way.
                mDealer.setCreditCardRate(cur.getDouble(cur.getColumnIndexOrThrow("CreditCardRate")));
                mDealer.setOvertimeRate(cur.getString(cur.getColumnIndexOrThrow("OvertimeRate")));
                mDealer.setCustomPartMarkup(cur.getInt(cur.getColumnIndexOrThrow("CustomPartMarkup")));
                mDealer.setTaxRate(cur.getDouble(cur.getColumnIndexOrThrow("TaxRate")));
                mDealer.setAdjustment(cur.getDouble(cur.getColumnIndexOrThrow("Adjustment")));
                mDealer.setAdjustmentType(cur.getString(cur.getColumnIndexOrThrow("AdjustmentType")));
                mDealer.setAdditCostTime(cur.getDouble(cur.getColumnIndexOrThrow("AdditCostTime")));
                mDealer.setAdditCostTimeType(cur.getString(cur.getColumnIndexOrThrow("AdditCostTimeType")));
                mDealer.setESMPropAddEuipToCust(cur.getInt(cur.getColumnIndexOrThrow("ESMPropAddEuipToCust")));
                mDealer.setCustomerNameOption(cur.getInt(cur.getColumnIndexOrThrow("customerNameOption")));

                mDealer.setDeviceEnblDrivDirection(cur.getInt(cur.getColumnIndexOrThrow("DeviceEnblDrivDirection")));
                mDealer.setEnableTechTextCustAddr(cur.getInt(cur.getColumnIndexOrThrow("EnableTechTextCustAddr")));
                mDealer.setIsAllowMangGallery(cur.getInt(cur.getColumnIndexOrThrow("IsAllowMangGallery")));
                mDealer.setIsDisplayStar(cur.getInt(cur.getColumnIndexOrThrow("IsDisplayStar")));
                // The IsActivePPP and IsActiveESM columns are read as ints and passed in that
                // order, PPP first. For example, columns holding 1 and 0 set licenceType to PPP.
                // The String fields with the same names are left untouched.
                mDealer.setLicenceType(cur.getInt(cur.getColumnIndexOrThrow("IsActivePPP")), cur.getInt(cur.getColumnIndexOrThrow("IsActiveESM")) );
                mDealer.setCreateInvOnPropAccept(cur.getInt(cur.getColumnIndexOrThrow("CreateInvOnPropAccept")));
                mDealer.setCreatePropIsNewWay(cur.getInt(cur.getColumnIndexOrThrow("CreatePropIsNewWay")));
                mDealer.setPONumberLabel(cur.getString(cur.getColumnIndexOrThrow("PONumberLabel")));
                mDealer.setDfltGrossMarginPer(cur.getString(cur.getColumnIndexOrThrow("DfltGrossMarginPer")));
                mDealer.setDfltNoHrsInstnCrew(cur.getString(cur.getColumnIndexOrThrow("DfltNoHrsInstnCrew")));
                mDealer.setDfltNoOfCrew(cur.getString(cur.getColumnIndexOrThrow("DfltNoOfCrew")));
                mDealer.setIsDispPartDetailsInv(cur.getInt(cur.getColumnIndexOrThrow("IsDispPartDetailsInv")));
                mDealer.setIsDispPartCostOnApp(cur.getInt(cur.getColumnIndexOrThrow("IsDispPartCostOnApp")));
                mDealer.setEqInstallerType(cur.getInt(cur.getColumnIndexOrThrow("EqInstallerType")));
                mDealer.setIsPermEditTemp(cur.getInt(cur.getColumnIndexOrThrow("IsPermEditTemp")));
                // Overwrites the "0" initializer with whatever text the column holds.
                mDealer.setIsFinanceApplicable(cur.getString(cur.getColumnIndexOrThrow("IsFinanceApplicable")));
                mDealer.setIsTechORideESMPrice(cur.getInt(cur.getColumnIndexOrThrow("IsTechORideESMPrice")));
                mDealer.setApplyDiscRebateTo(cur.getInt(cur.getColumnIndexOrThrow("ApplyDiscRebateTo")));
                mDealer.setIsDowlinvAppmtSync(cur.getInt(cur.getColumnIndexOrThrow("IsDowlinvAppmtSync")));
                mDealer.setIsTemplateLatestPrice(cur.getInt(cur.getColumnIndexOrThrow("IsTemplateLatestPrice")));
                mDealer.setAllowLaborHourUpdate(cur.getInt(cur.getColumnIndexOrThrow("AllowLaborHourUpdate")));
                mDealer.setQBSyncMethod(cur.getInt(cur.getColumnIndexOrThrow("QBSyncMethod")));
                mDealer.setIsAllowMarginChange(cur.getInt(cur.getColumnIndexOrThrow("IsAllowMarginChange")));
                mDealer.setAllowTechToPastNotes(cur.getInt(cur.getColumnIndexOrThrow("AllowTechToPastNotes")));
                mDealer.setAllowTechToPastInvoice(cur.getInt(cur.getColumnIndexOrThrow("AllowTechToPastInvoice")));
                mDealer.setDefApptColCode(cur.getString(cur.getColumnIndexOrThrow("DefApptColCode")));
                // Stored raw. getWorkStartTime supplies the "00:00:00" fallback when this ends up
                // null.
                mDealer.setWorkStartTime(cur.getString(cur.getColumnIndexOrThrow("WorkStartTime")));
                mDealer.setIsDisInvAddPartBttn(cur.getInt(cur.getColumnIndexOrThrow("IsDisInvAddPartBttn")));
                mDealer.setSARenewPrice(cur.getInt(cur.getColumnIndexOrThrow("SARenewPrice")));
                mDealer.setIsExpDateForProp(cur.getInt(cur.getColumnIndexOrThrow("IsExpDateForProp")));
                mDealer.setFreqExpNum(cur.getInt(cur.getColumnIndexOrThrow("FreqExpNum")));
                mDealer.setFreqExpPattern(cur.getString(cur.getColumnIndexOrThrow("FreqExpPattern")));
                mDealer.setIsDispAllPhone(cur.getInt(cur.getColumnIndexOrThrow("IsDispAllPhone")));
                mDealer.setIsDispCancelCallsInCal(cur.getInt(cur.getColumnIndexOrThrow("IsDispCancelCallsInCal")));
                mDealer.setIsStreetNoRequired(cur.getInt(cur.getColumnIndexOrThrow("IsStreetNoRequired")));
                mDealer.setIsRebateToInvoice(cur.getInt(cur.getColumnIndexOrThrow("IsRebateToInvoice")));
                // The int from getInt is autoboxed into the Integer parameter of
                // setPastInvoiceDayNo.
                mDealer.setPastInvoiceDayNo(cur.getInt(cur.getColumnIndexOrThrow("PastInvoiceDayNo")));
                mDealer.setIsDispSAPrefOnlyInvoice(cur.getInt(cur.getColumnIndexOrThrow("IsDispSAPrefOnlyInvoice")));

                mDealer.setListPriceMarkupPer(cur.getString(cur.getColumnIndexOrThrow("ListPriceMarkupPer")));
                mDealer.setWarrantyReserveRate(cur.getString(cur.getColumnIndexOrThrow("WarrantyReserveRate")));
                mDealer.setESMSalesTaxRate(cur.getString(cur.getColumnIndexOrThrow("ESMSalesTaxRate")));
                mDealer.setInstGroupBaseRatePerHour(cur.getString(cur.getColumnIndexOrThrow("InstGroupBaseRatePerHour")));
                mDealer.setESMSalesTaxPriority(cur.getInt(cur.getColumnIndexOrThrow("ESMSalesTaxPriority")));
                mDealer.setIsAutoGenerateWONumber(cur.getInt(cur.getColumnIndexOrThrow("IsAutoGenerateWONumber")));
                // Replaces the "Single" initializer with the column text.
                mDealer.setDefaultInvoiceTemplate(cur.getString(cur.getColumnIndexOrThrow("DefaultInvoiceTemplate")));
                mDealer.setIsHomeTechStats(cur.getInt(cur.getColumnIndexOrThrow("IsHomeTechStats")));
                mDealer.setIsPONumber(cur.getString(cur.getColumnIndexOrThrow("IsPONumber")));
                mDealer.setDefaultDiagnosticColumn(cur.getString(cur.getColumnIndexOrThrow("DefaultDiagnosticColumn")));
                mDealer.setWhyUsPDF(cur.getString(cur.getColumnIndexOrThrow("WhyUsPDF")));
                mDealer.setWhyUsDesc(cur.getString(cur.getColumnIndexOrThrow("WhyUsDesc")));
                mDealer.setDisplayMfgPartNo(cur.getInt(cur.getColumnIndexOrThrow("DisplayMfgPartNo")));
                mDealer.setDisplayWholesalePartNo(cur.getInt(cur.getColumnIndexOrThrow("DisplayWholesalePartNo")));
                mDealer.setDefaultInvGreenBtnIsTaxable(cur.getInt(cur.getColumnIndexOrThrow("DefaultInvGreenBtnIsTaxable")));
                mDealer.setAccountManagerName(cur.getString(cur.getColumnIndexOrThrow("AccountManagerName")));
                // A NULL column is stored as null, and getAccountManagerID then reports "0"
                // instead.
                mDealer.setAccountManagerID(cur.getString(cur.getColumnIndexOrThrow("AccountManagerID")));
                mDealer.setAccountManagerPhoneExtension(cur.getString(cur.getColumnIndexOrThrow("AccountManagerPhoneExtension")));
                // A NULL column is stored as null, which getAccountManagerScheduleLink turns into
                // an empty string.
                mDealer.setAccountManagerScheduleLink(cur.getString(cur.getColumnIndexOrThrow("AccountManagerScheduleLink")));
                mDealer.setNewSerCallDefLeadSourID(cur.getInt(cur.getColumnIndexOrThrow("NewSerCallDefLeadSourID")));
                mDealer.setShowEquipOrSysCount(cur.getInt(cur.getColumnIndexOrThrow("ShowEquipOrSysCount")));
                mDealer.setIsAutoCompleteZeroInv(cur.getInt(cur.getColumnIndexOrThrow("IsAutoCompleteZeroInv")));
                // Replaces the fixed initial status text with the column value.
                mDealer.setPartialPaymentInvStatus(cur.getString(cur.getColumnIndexOrThrow("PartialPaymentInvStatus")));
                mDealer.setApplySADiscOnUseSysPriceNo(cur.getInt(cur.getColumnIndexOrThrow("ApplySADiscOnUseSysPriceNo")));
                mDealer.setDisplayEquipmentsAsListInProp(cur.getInt(cur.getColumnIndexOrThrow("DisplayEquipmentsAsListInProp")));
                mDealer.setIsSyncCustInfoCloseCall(cur.getInt(cur.getColumnIndexOrThrow("IsSyncCustInfoCloseCall")));
                mDealer.setWhenToSendReviewReq(cur.getInt(cur.getColumnIndexOrThrow("WhenToSendReviewReq")));
                mDealer.setIsEcryptUsing(cur.getInt(cur.getColumnIndexOrThrow("IsEcryptUsing")));
                // Stored exactly as read; no trimming happens here.
                mDealer.setEcryptKey(cur.getString(cur.getColumnIndexOrThrow("EcryptKey")));

                // Read last. Its position has no effect, because each setter in this loop writes a
                // different field.
                mDealer.setAppAppmtSyncMethod(cur.getInt(cur.getColumnIndexOrThrow("AppAppmtSyncMethod")));
            }
            // Closes the cursor after the last row; nothing is read from it afterwards.
            cur.close();
        }
        // Returns the cached object, or null when the table had no rows.
        return mDealer;
    }
}
