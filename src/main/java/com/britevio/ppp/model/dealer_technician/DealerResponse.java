/*
 * Gson fills every private field of this record by reflection from the keys of one dealer object,
 * and the class offers only getters, so the rest of the app sees it read-only once parsed. Each
 * key feeds exactly one field. A key the download lacks, or sends as null, leaves that field null,
 * and keys with no matching field are skipped. The declared Java type decides how each value is
 * read: String fields take numbers and booleans as their text, while Integer and Double fields
 * also take quoted numbers but make the whole parse fail on anything else.
 */
package com.britevio.ppp.model.dealer_technician;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the dealer (company) record in the dealer/technician download
 * (MainSyncDealerTechResponse "dealer"); TechnicianDealerInsert copies every field into the dealer
 * table under the column named by its key. Types follow the way the dealer columns are read back
 * (ppp.model.singleton.Dealer and the cursor reads elsewhere); the rest are strings.
 */
public class DealerResponse {
    /**
     * The only numeric key in this opening block. A value past 2147483647, or one with a real
     * fraction such as 12.5, throws JsonSyntaxException, and then the whole dealer object fails to
     * parse, not just this field.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * Name through ZipCode are plain text passed through exactly as sent. Nothing here trims or
     * validates them, so an empty string stays empty rather than turning into null.
     */
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Street")
    @Expose
    private String street;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("ZipCode")
    @Expose
    private String zipCode;
    /**
     * Website and Logo are kept as the raw strings from the download; this class neither parses
     * nor checks what they contain.
     */
    @SerializedName("Website")
    @Expose
    private String website;
    @SerializedName("Logo")
    @Expose
    private String logo;
    /**
     * The three rates are strings, not numbers: a JSON 85.50 arrives as "85.50" with its trailing
     * zero, and 85 as "85". Any code that computes with them has to parse the text itself and
     * decide what an empty or null value means.
     */
    @SerializedName("RegularRate")
    @Expose
    private String regularRate;
    @SerializedName("OvertimeRate")
    @Expose
    private String overtimeRate;
    @SerializedName("DiscountRate")
    @Expose
    private String discountRate;
    /**
     * Active is text, so a JSON 1, a quoted "1" and true arrive as "1", "1" and "true". A
     * comparison against it only matches the exact form the server sends.
     */
    @SerializedName("Active")
    @Expose
    private String active;
    @SerializedName("Diagnostic_Fee")
    @Expose
    private String diagnosticFee;
    @SerializedName("ContactPerson")
    @Expose
    private String contactPerson;
    /**
     * Size and type are text as well: a size of 2048 reaches getLogoFileSize as "2048", so
     * arithmetic on it needs parsing first.
     */
    @SerializedName("LogoFileSize")
    @Expose
    private String logoFileSize;
    @SerializedName("LogoFileType")
    @Expose
    private String logoFileType;
    /**
     * LogoWebUpdateDateTime, Expiry_Date and WebEditedDate are stored exactly as received, with no
     * parsing, time-zone handling or format check in this class.
     */
    @SerializedName("LogoWebUpdateDateTime")
    @Expose
    private String logoWebUpdateDateTime;
    @SerializedName("Expiry_Date")
    @Expose
    private String expiryDate;
    @SerializedName("WebEditedDate")
    @Expose
    private String webEditedDate;
    @SerializedName("Diagnostic_Type")
    @Expose
    private String diagnosticType;
    @SerializedName("DiagnosticFeeLabel")
    @Expose
    private String diagnosticFeeLabel;
    /**
     * This run of Is-keys is read as String, unlike the Integer Is-keys further down. The same 1
     * from the server reaches a getter here as "1" and there as 1, so check each getter's return
     * type before comparing.
     */
    @SerializedName("IsDisplayQuickCartAmount")
    @Expose
    private String isDisplayQuickCartAmount;
    @SerializedName("IsDisplayBundleAmount")
    @Expose
    private String isDisplayBundleAmount;
    @SerializedName("IsProvideNewPrice")
    @Expose
    private String isProvideNewPrice;
    /**
     * The merchant values are plain strings like the rest of this block, and their getters hand
     * them on unchanged.
     */
    @SerializedName("MerchantName")
    @Expose
    private String merchantName;
    @SerializedName("MerchantSiteID")
    @Expose
    private String merchantSiteID;
    @SerializedName("MerchantKey")
    @Expose
    private String merchantKey;
    @SerializedName("IsAllowCustomerSynch")
    @Expose
    private String isAllowCustomerSynch;
    @SerializedName("IsSalesTax")
    @Expose
    private String isSalesTax;
    @SerializedName("IsSalesTaxFixed")
    @Expose
    private String isSalesTaxFixed;
    /**
     * A percentage kept as text: 7.25 arrives as "7.25", and nothing here checks that it is
     * numeric or lies between 0 and 100.
     */
    @SerializedName("DefaultSalesTaxPercentage")
    @Expose
    private String defaultSalesTaxPercentage;
    /**
     * Another underscored key whose Java field has a different name, as with Diagnostic_Fee, so
     * search for the key string when tracing this value back to the server.
     */
    @SerializedName("Service_Agreement_Name")
    @Expose
    private String serviceAgreementName;
    @SerializedName("IsDisplaySalesTax")
    @Expose
    private String isDisplaySalesTax;
    @SerializedName("IsAcceptDownPayment")
    @Expose
    private String isAcceptDownPayment;
    @SerializedName("IsDisplayLatestApptOnly")
    @Expose
    private String isDisplayLatestApptOnly;
    @SerializedName("DefaultDiagnosticColumn")
    @Expose
    private String defaultDiagnosticColumn;
    @SerializedName("IsReviewSystemUsed")
    @Expose
    private String isReviewSystemUsed;
    @SerializedName("CanTechSendReview")
    @Expose
    private String canTechSendReview;
    @SerializedName("SalesTaxApplicableFor")
    @Expose
    private String salesTaxApplicableFor;
    @SerializedName("IsValidateCusLocName")
    @Expose
    private String isValidateCusLocName;
    /**
     * Three separate text keys rather than one list. Each is filled or left null on its own, so
     * one can be present while the others are missing.
     */
    @SerializedName("CusNamePriority1")
    @Expose
    private String cusNamePriority1;
    @SerializedName("CusNamePriority2")
    @Expose
    private String cusNamePriority2;
    @SerializedName("CusNamePriority3")
    @Expose
    private String cusNamePriority3;
    /**
     * The field pONumberLabel pairs with the getter getPONumberLabel; Gson finds it through the
     * key, so renaming the field leaves parsing unchanged.
     */
    @SerializedName("PONumberLabel")
    @Expose
    private String pONumberLabel;
    @SerializedName("IsPONumber")
    @Expose
    private String isPONumber;
    /**
     * This day count is text, while PastInvoiceDayNo right after it is an Integer. A JSON 30 gives
     * "30" here and 30 there, and only the second rejects non-numeric input.
     */
    @SerializedName("CompletedCallPastDayNo")
    @Expose
    private String completedCallPastDayNo;
    /**
     * Integer parsing accepts 30, the quoted "30" and even 30.0, all giving 30, because a
     * whole-valued double is narrowed. A value of 30.5, "" or "abc" throws JsonSyntaxException and
     * stops the parse.
     */
    @SerializedName("PastInvoiceDayNo")
    @Expose
    private Integer pastInvoiceDayNo;
    @SerializedName("IsCalcFlatRateSavings")
    @Expose
    private Integer isCalcFlatRateSavings;
    /**
     * Like every boxed field, this is null when the key is missing. A check such as
     * getIsAllowCloudSearch() == 1 then throws NullPointerException on unboxing unless null is
     * tested first.
     */
    @SerializedName("IsAllowCloudSearch")
    @Expose
    private Integer isAllowCloudSearch;
    /**
     * These text keys pass through whole; Gson sets no length limit on a string value, so the size
     * is whatever the download carries.
     */
    @SerializedName("ESMLegalDesc")
    @Expose
    private String eSMLegalDesc;
    @SerializedName("WhyUsDesc")
    @Expose
    private String whyUsDesc;
    @SerializedName("WhyUsPDF")
    @Expose
    private String whyUsPDF;
    /**
     * These seven keys, down to DfltNoOfCrew, are read as text: a JSON 12.5 arrives as "12.5". Any
     * arithmetic on them needs parsing first, with its own rule for empty, null or non-numeric
     * values.
     */
    @SerializedName("DfltGrossMarginPer")
    @Expose
    private String dfltGrossMarginPer;
    @SerializedName("ListPriceMarkupPer")
    @Expose
    private String listPriceMarkupPer;
    @SerializedName("WarrantyReserveRate")
    @Expose
    private String warrantyReserveRate;
    @SerializedName("ESMSalesTaxRate")
    @Expose
    private String eSMSalesTaxRate;
    @SerializedName("InstGroupBaseRatePerHour")
    @Expose
    private String instGroupBaseRatePerHour;
    @SerializedName("DfltNoHrsInstnCrew")
    @Expose
    private String dfltNoHrsInstnCrew;
    @SerializedName("DfltNoOfCrew")
    @Expose
    private String dfltNoOfCrew;
    /**
     * These four Is-keys are still String fields; the Integer-typed Is-keys only start at
     * IsAllowMarginChange.
     */
    @SerializedName("IsShowGrossMargin")
    @Expose
    private String isShowGrossMargin;
    @SerializedName("IsActiveESM")
    @Expose
    private String isActiveESM;
    @SerializedName("IsActivePPP")
    @Expose
    private String isActivePPP;
    @SerializedName("IsActiveIncentive")
    @Expose
    private String isActiveIncentive;
    @SerializedName("IsFinanceApplicable")
    @Expose
    private String isFinanceApplicable;
    @SerializedName("LicenseNumber")
    @Expose
    private String licenseNumber;
    /**
     * From here on the Is-keys mix types. This one is an Integer, while IsDisplayArrivalWindow and
     * IsCusEmailMandatory stay String, so the same server value compares differently depending on
     * the field.
     */
    @SerializedName("IsAllowMarginChange")
    @Expose
    private Integer isAllowMarginChange;
    @SerializedName("IsDisplayArrivalWindow")
    @Expose
    private String isDisplayArrivalWindow;
    /**
     * A count read as Integer; Gson does no range check, so 0 or a negative number passes through
     * exactly as sent.
     */
    @SerializedName("DisplayNoOfApts")
    @Expose
    private Integer displayNoOfApts;
    @SerializedName("ShowReschCallInOpenList")
    @Expose
    private Integer showReschCallInOpenList;
    /**
     * A JSON boolean true cannot be read into this Integer: it throws JsonSyntaxException instead
     * of becoming 1.
     */
    @SerializedName("EnableSMS")
    @Expose
    private Integer enableSMS;
    @SerializedName("IsCusEmailMandatory")
    @Expose
    private String isCusEmailMandatory;
    @SerializedName("IsSyncCustInfoCloseCall")
    @Expose
    private Integer isSyncCustInfoCloseCall;
    /**
     * Both type values are text, so the getter returns the exact string sent; code switching over
     * them must match that spelling and also handle null.
     */
    @SerializedName("ReviewSystemType")
    @Expose
    private String reviewSystemType;
    @SerializedName("EquipTblViewType")
    @Expose
    private String equipTblViewType;
    @SerializedName("IsAutoCompleteZeroInv")
    @Expose
    private Integer isAutoCompleteZeroInv;
    @SerializedName("IsDisplayStar")
    @Expose
    private Integer isDisplayStar;
    @SerializedName("IsDisplayCashDiscInProposal")
    @Expose
    private Integer isDisplayCashDiscInProposal;
    /**
     * The field eSMPropShowTechInfo pairs with getESMPropShowTechInfo, and the same
     * lower-case-first naming holds for eSMLegalDesc, eSMSalesTaxRate and the other eSM fields.
     */
    @SerializedName("ESMPropShowTechInfo")
    @Expose
    private Integer eSMPropShowTechInfo;
    @SerializedName("IsNewSAActivated")
    @Expose
    private Integer isNewSAActivated;
    @SerializedName("IsAllowChngPropAccptStatus")
    @Expose
    private Integer isAllowChngPropAccptStatus;
    @SerializedName("IsDispBrandInPropTitle")
    @Expose
    private Integer isDispBrandInPropTitle;
    @SerializedName("IsAllowTechChgPropTitle")
    @Expose
    private Integer isAllowTechChgPropTitle;
    @SerializedName("IsAllowTechEditInv")
    @Expose
    private Integer isAllowTechEditInv;
    /**
     * IsAutoCreateSystem and the four keys after it return to String, including the two Is-keys,
     * so a 1 from the server reaches these getters as "1".
     */
    @SerializedName("IsAutoCreateSystem")
    @Expose
    private String isAutoCreateSystem;
    @SerializedName("AutoCreateDefSysName")
    @Expose
    private String autoCreateDefSysName;
    @SerializedName("IsCusLeadsourceMandatoryApp")
    @Expose
    private String isCusLeadsourceMandatoryApp;
    @SerializedName("IsCusTypeReqApp")
    @Expose
    private String isCusTypeReqApp;
    @SerializedName("DefCommunicationPref")
    @Expose
    private String defCommunicationPref;
    @SerializedName("IsAllowEditServiceCallType")
    @Expose
    private Integer isAllowEditServiceCallType;
    /**
     * Read as a plain number; code branching on it must also handle null, which any download
     * without this key produces.
     */
    @SerializedName("TechLeaderboardDisplayType")
    @Expose
    private Integer techLeaderboardDisplayType;
    /**
     * Held as a single String. A JSON array or object under this key cannot be read as a string
     * and fails the parse, so it has to arrive as one scalar value.
     */
    @SerializedName("DealerPayMethods")
    @Expose
    private String dealerPayMethods;
    @SerializedName("IsCayanUsing")
    @Expose
    private Integer isCayanUsing;
    @SerializedName("InvDisplayTaxCol")
    @Expose
    private Integer invDisplayTaxCol;
    @SerializedName("IsDisplayRepairFinancing")
    @Expose
    private Integer isDisplayRepairFinancing;
    /**
     * RepairFinancingLabel and the three custom labels below it are text kept as sent. An empty
     * string stays empty, so code that falls back only on null will use the empty text.
     */
    @SerializedName("RepairFinancingLabel")
    @Expose
    private String repairFinancingLabel;
    @SerializedName("IsSendInRouteEmail")
    @Expose
    private Integer isSendInRouteEmail;
    @SerializedName("IsAllowTechInvOvrwrite")
    @Expose
    private Integer isAllowTechInvOvrwrite;
    @SerializedName("CashPriceCustomLabel")
    @Expose
    private String cashPriceCustomLabel;
    @SerializedName("FinancePriceCustomLabel")
    @Expose
    private String financePriceCustomLabel;
    @SerializedName("CashDiscountCustomLabel")
    @Expose
    private String cashDiscountCustomLabel;
    /**
     * The first Double: 2.5, the quoted "2.5" and 3 all parse, with 3 becoming 3.0, while text
     * that is not a number cannot be read. Unlike the String rates above, the getter returns an
     * already numeric value.
     */
    @SerializedName("CreditCardRate")
    @Expose
    private Double creditCardRate;
    /**
     * An Integer, so a fractional value such as 12.5 cannot be held: it fails the parse, while
     * 12.0 is accepted as 12.
     */
    @SerializedName("CustomPartMarkup")
    @Expose
    private Integer customPartMarkup;
    /**
     * TaxRate and Adjustment are Doubles, while AdjustmentType beside Adjustment is text. Each is
     * read on its own, so either of a pair can be null while the other is set.
     */
    @SerializedName("TaxRate")
    @Expose
    private Double taxRate;
    @SerializedName("Adjustment")
    @Expose
    private Double adjustment;
    @SerializedName("AdjustmentType")
    @Expose
    private String adjustmentType;
    /**
     * The same pairing of a Double with a text type as Adjustment and AdjustmentType, and just as
     * independent.
     */
    @SerializedName("AdditCostTime")
    @Expose
    private Double additCostTime;
    @SerializedName("AdditCostTimeType")
    @Expose
    private String additCostTimeType;
    @SerializedName("ESMPropAddEuipToCust")
    @Expose
    private Integer eSMPropAddEuipToCust;
    /**
     * This key starts lowercase, unlike its neighbours. Gson matches keys case-sensitively, so a
     * download that sent "CustomerNameOption" would leave this field null.
     */
    @SerializedName("customerNameOption")
    @Expose
    private Integer customerNameOption;
    @SerializedName("DeviceEnblDrivDirection")
    @Expose
    private Integer deviceEnblDrivDirection;
    @SerializedName("EnableTechTextCustAddr")
    @Expose
    private Integer enableTechTextCustAddr;
    @SerializedName("IsAllowMangGallery")
    @Expose
    private Integer isAllowMangGallery;
    @SerializedName("CreateInvOnPropAccept")
    @Expose
    private Integer createInvOnPropAccept;
    @SerializedName("CreatePropIsNewWay")
    @Expose
    private Integer createPropIsNewWay;
    @SerializedName("IsDispPartDetailsInv")
    @Expose
    private Integer isDispPartDetailsInv;
    @SerializedName("EqInstallerType")
    @Expose
    private Integer eqInstallerType;
    /**
     * A Double, so binary rounding applies: adding 0.1 and 0.2 gives 0.30000000000000004, which
     * shows up if this is summed into an amount without rounding.
     */
    @SerializedName("SubLaborCost")
    @Expose
    private Double subLaborCost;
    @SerializedName("ApplyMarginToInstalCost")
    @Expose
    private Integer applyMarginToInstalCost;
    /**
     * Text held as sent; this class does not interpret the string.
     */
    @SerializedName("AddressFormat")
    @Expose
    private String addressFormat;
    @SerializedName("IsPermEditTemp")
    @Expose
    private Integer isPermEditTemp;
    @SerializedName("IsApplyTaxESM")
    @Expose
    private Integer isApplyTaxESM;
    @SerializedName("IsTechORideESMPrice")
    @Expose
    private Integer isTechORideESMPrice;
    @SerializedName("ApplyDiscRebateTo")
    @Expose
    private Integer applyDiscRebateTo;
    @SerializedName("IsDowlinvAppmtSync")
    @Expose
    private Integer isDowlinvAppmtSync;
    @SerializedName("IsTemplateLatestPrice")
    @Expose
    private Integer isTemplateLatestPrice;
    @SerializedName("IsSalesTaxRequired")
    @Expose
    private Integer isSalesTaxRequired;
    @SerializedName("AllowLaborHourUpdate")
    @Expose
    private Integer allowLaborHourUpdate;
    /**
     * The field qBSyncMethod pairs with getQBSyncMethod; only the key decides what Gson reads into
     * it.
     */
    @SerializedName("QBSyncMethod")
    @Expose
    private Integer qBSyncMethod;
    @SerializedName("IsRoundESMFinalPrice")
    @Expose
    private Integer isRoundESMFinalPrice;
    @SerializedName("AllowTechToPastNotes")
    @Expose
    private Integer allowTechToPastNotes;
    @SerializedName("AllowTechToPastInvoice")
    @Expose
    private Integer allowTechToPastInvoice;
    /**
     * DefApptColCode, WorkStartTime and WorkEndTime are text with no parsing here. A WorkEndTime
     * earlier than WorkStartTime, or either one in an unexpected format, passes through unchanged.
     */
    @SerializedName("DefApptColCode")
    @Expose
    private String defApptColCode;
    @SerializedName("WorkStartTime")
    @Expose
    private String workStartTime;
    @SerializedName("WorkEndTime")
    @Expose
    private String workEndTime;
    @SerializedName("IsDisInvAddPartBttn")
    @Expose
    private Integer isDisInvAddPartBttn;
    /**
     * The field sARenewPrice pairs with getSARenewPrice; since it is an Integer, a fractional
     * value in this key fails the parse.
     */
    @SerializedName("SARenewPrice")
    @Expose
    private Integer sARenewPrice;
    @SerializedName("IsExpDateForProp")
    @Expose
    private Integer isExpDateForProp;
    /**
     * FreqExpNum is a number and FreqExpPattern beside it is text. They are stored apart, and
     * nothing here requires both to be present together.
     */
    @SerializedName("FreqExpNum")
    @Expose
    private Integer freqExpNum;
    @SerializedName("FreqExpPattern")
    @Expose
    private String freqExpPattern;
    @SerializedName("IsDispAllPhone")
    @Expose
    private Integer isDispAllPhone;
    @SerializedName("IsDispCancelCallsInCal")
    @Expose
    private Integer isDispCancelCallsInCal;
    @SerializedName("IsStreetNoRequired")
    @Expose
    private Integer isStreetNoRequired;
    @SerializedName("IsRebateToInvoice")
    @Expose
    private Integer isRebateToInvoice;
    @SerializedName("IsDispSAPrefOnlyInvoice")
    @Expose
    private Integer isDispSAPrefOnlyInvoice;
    @SerializedName("IsDispPartCostOnApp")
    @Expose
    private Integer isDispPartCostOnApp;
    /**
     * eSMSalesTaxPriority is an Integer with no range check here, so any whole number the server
     * sends, 0 or negative included, reaches the getter.
     */
    @SerializedName("ESMSalesTaxPriority")
    @Expose
    private Integer eSMSalesTaxPriority;
    @SerializedName("IsAutoGenerateWONumber")
    @Expose
    private Integer isAutoGenerateWONumber;
    /**
     * This value is the raw string sent; no lookup or check happens here.
     */
    @SerializedName("DefaultInvoiceTemplate")
    @Expose
    private String defaultInvoiceTemplate;
    @SerializedName("IsHomeTechStats")
    @Expose
    private Integer isHomeTechStats;
    @SerializedName("DisplayMfgPartNo")
    @Expose
    private Integer displayMfgPartNo;
    @SerializedName("DisplayWholesalePartNo")
    @Expose
    private Integer displayWholesalePartNo;
    @SerializedName("DefaultInvGreenBtnIsTaxable")
    @Expose
    private Integer defaultInvGreenBtnIsTaxable;
    /**
     * All four account-manager values are text, including the ID and the phone extension, so an
     * extension such as 0042 keeps its leading zeros.
     */
    @SerializedName("AccountManagerName")
    @Expose
    private String accountManagerName;
    @SerializedName("AccountManagerID")
    @Expose
    private String accountManagerID;
    @SerializedName("AccountManagerPhoneExtension")
    @Expose
    private String accountManagerPhoneExtension;
    @SerializedName("AccountManagerScheduleLink")
    @Expose
    private String accountManagerScheduleLink;
    /**
     * An Integer here, while CustomerSearchResponse keeps LeadSourceID as text; comparing the two
     * needs a conversion on one side, for example Integer.toString.
     */
    @SerializedName("NewSerCallDefLeadSourID")
    @Expose
    private Integer newSerCallDefLeadSourID;
    @SerializedName("ShowEquipOrSysCount")
    @Expose
    private Integer showEquipOrSysCount;
    /**
     * Kept as text and returned exactly as received.
     */
    @SerializedName("PartialPaymentInvStatus")
    @Expose
    private String partialPaymentInvStatus;
    @SerializedName("ApplySADiscOnUseSysPriceNo")
    @Expose
    private Integer applySADiscOnUseSysPriceNo;
    @SerializedName("DisplayEquipmentsAsListInProp")
    @Expose
    private Integer displayEquipmentsAsListInProp;
    /**
     * Like the other Integer settings, 1 and "1" both parse to 1, while a JSON true here would
     * fail the parse.
     */
    @SerializedName("AppAppmtSyncMethod")
    @Expose
    private Integer appAppmtSyncMethod;
    @SerializedName("WhenToSendReviewReq")
    @Expose
    private Integer whenToSendReviewReq;
    /**
     * IsEcryptUsing is an Integer and EcryptKey after it is text. Each is read independently, so
     * either may be null alone.
     */
    @SerializedName("IsEcryptUsing")
    @Expose
    private Integer isEcryptUsing;
    @SerializedName("EcryptKey")
    @Expose
    private String ecryptKey;

    public Integer getID() {
        return iD;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getWebsite() {
        return website;
    }

    public String getLogo() {
        return logo;
    }

    public String getRegularRate() {
        return regularRate;
    }

    public String getOvertimeRate() {
        return overtimeRate;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public String getActive() {
        return active;
    }

    public String getDiagnosticFee() {
        return diagnosticFee;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getLogoFileSize() {
        return logoFileSize;
    }

    public String getLogoFileType() {
        return logoFileType;
    }

    public String getLogoWebUpdateDateTime() {
        return logoWebUpdateDateTime;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getWebEditedDate() {
        return webEditedDate;
    }

    public String getDiagnosticType() {
        return diagnosticType;
    }

    public String getDiagnosticFeeLabel() {
        return diagnosticFeeLabel;
    }

    public String getIsDisplayQuickCartAmount() {
        return isDisplayQuickCartAmount;
    }

    public String getIsDisplayBundleAmount() {
        return isDisplayBundleAmount;
    }

    public String getIsProvideNewPrice() {
        return isProvideNewPrice;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantSiteID() {
        return merchantSiteID;
    }

    public String getMerchantKey() {
        return merchantKey;
    }

    public String getIsAllowCustomerSynch() {
        return isAllowCustomerSynch;
    }

    public String getIsSalesTax() {
        return isSalesTax;
    }

    public String getIsSalesTaxFixed() {
        return isSalesTaxFixed;
    }

    public String getDefaultSalesTaxPercentage() {
        return defaultSalesTaxPercentage;
    }

    public String getServiceAgreementName() {
        return serviceAgreementName;
    }

    public String getIsDisplaySalesTax() {
        return isDisplaySalesTax;
    }

    public String getIsAcceptDownPayment() {
        return isAcceptDownPayment;
    }

    public String getIsDisplayLatestApptOnly() {
        return isDisplayLatestApptOnly;
    }

    public String getDefaultDiagnosticColumn() {
        return defaultDiagnosticColumn;
    }

    public String getIsReviewSystemUsed() {
        return isReviewSystemUsed;
    }

    public String getCanTechSendReview() {
        return canTechSendReview;
    }

    public String getSalesTaxApplicableFor() {
        return salesTaxApplicableFor;
    }

    public String getIsValidateCusLocName() {
        return isValidateCusLocName;
    }

    public String getCusNamePriority1() {
        return cusNamePriority1;
    }

    public String getCusNamePriority2() {
        return cusNamePriority2;
    }

    public String getCusNamePriority3() {
        return cusNamePriority3;
    }

    public String getPONumberLabel() {
        return pONumberLabel;
    }

    public String getIsPONumber() {
        return isPONumber;
    }

    public String getCompletedCallPastDayNo() {
        return completedCallPastDayNo;
    }

    public Integer getPastInvoiceDayNo() {
        return pastInvoiceDayNo;
    }

    public Integer getIsCalcFlatRateSavings() {
        return isCalcFlatRateSavings;
    }

    public Integer getIsAllowCloudSearch() {
        return isAllowCloudSearch;
    }

    public String getESMLegalDesc() {
        return eSMLegalDesc;
    }

    public String getWhyUsDesc() {
        return whyUsDesc;
    }

    public String getWhyUsPDF() {
        return whyUsPDF;
    }

    public String getDfltGrossMarginPer() {
        return dfltGrossMarginPer;
    }

    public String getListPriceMarkupPer() {
        return listPriceMarkupPer;
    }

    public String getWarrantyReserveRate() {
        return warrantyReserveRate;
    }

    public String getESMSalesTaxRate() {
        return eSMSalesTaxRate;
    }

    public String getInstGroupBaseRatePerHour() {
        return instGroupBaseRatePerHour;
    }

    public String getDfltNoHrsInstnCrew() {
        return dfltNoHrsInstnCrew;
    }

    public String getDfltNoOfCrew() {
        return dfltNoOfCrew;
    }

    public String getIsShowGrossMargin() {
        return isShowGrossMargin;
    }

    public String getIsActiveESM() {
        return isActiveESM;
    }

    public String getIsActivePPP() {
        return isActivePPP;
    }

    public String getIsActiveIncentive() {
        return isActiveIncentive;
    }

    public String getIsFinanceApplicable() {
        return isFinanceApplicable;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public Integer getIsAllowMarginChange() {
        return isAllowMarginChange;
    }

    public String getIsDisplayArrivalWindow() {
        return isDisplayArrivalWindow;
    }

    public Integer getDisplayNoOfApts() {
        return displayNoOfApts;
    }

    public Integer getShowReschCallInOpenList() {
        return showReschCallInOpenList;
    }

    public Integer getEnableSMS() {
        return enableSMS;
    }

    public String getIsCusEmailMandatory() {
        return isCusEmailMandatory;
    }

    public Integer getIsSyncCustInfoCloseCall() {
        return isSyncCustInfoCloseCall;
    }

    public String getReviewSystemType() {
        return reviewSystemType;
    }

    public String getEquipTblViewType() {
        return equipTblViewType;
    }

    public Integer getIsAutoCompleteZeroInv() {
        return isAutoCompleteZeroInv;
    }

    public Integer getIsDisplayStar() {
        return isDisplayStar;
    }

    public Integer getIsDisplayCashDiscInProposal() {
        return isDisplayCashDiscInProposal;
    }

    public Integer getESMPropShowTechInfo() {
        return eSMPropShowTechInfo;
    }

    public Integer getIsNewSAActivated() {
        return isNewSAActivated;
    }

    public Integer getIsAllowChngPropAccptStatus() {
        return isAllowChngPropAccptStatus;
    }

    public Integer getIsDispBrandInPropTitle() {
        return isDispBrandInPropTitle;
    }

    public Integer getIsAllowTechChgPropTitle() {
        return isAllowTechChgPropTitle;
    }

    public Integer getIsAllowTechEditInv() {
        return isAllowTechEditInv;
    }

    public String getIsAutoCreateSystem() {
        return isAutoCreateSystem;
    }

    public String getAutoCreateDefSysName() {
        return autoCreateDefSysName;
    }

    public String getIsCusLeadsourceMandatoryApp() {
        return isCusLeadsourceMandatoryApp;
    }

    public String getIsCusTypeReqApp() {
        return isCusTypeReqApp;
    }

    public String getDefCommunicationPref() {
        return defCommunicationPref;
    }

    public Integer getIsAllowEditServiceCallType() {
        return isAllowEditServiceCallType;
    }

    public Integer getTechLeaderboardDisplayType() {
        return techLeaderboardDisplayType;
    }

    public String getDealerPayMethods() {
        return dealerPayMethods;
    }

    public Integer getIsCayanUsing() {
        return isCayanUsing;
    }

    public Integer getInvDisplayTaxCol() {
        return invDisplayTaxCol;
    }

    public Integer getIsDisplayRepairFinancing() {
        return isDisplayRepairFinancing;
    }

    public String getRepairFinancingLabel() {
        return repairFinancingLabel;
    }

    public Integer getIsSendInRouteEmail() {
        return isSendInRouteEmail;
    }

    public Integer getIsAllowTechInvOvrwrite() {
        return isAllowTechInvOvrwrite;
    }

    public String getCashPriceCustomLabel() {
        return cashPriceCustomLabel;
    }

    public String getFinancePriceCustomLabel() {
        return financePriceCustomLabel;
    }

    public String getCashDiscountCustomLabel() {
        return cashDiscountCustomLabel;
    }

    public Double getCreditCardRate() {
        return creditCardRate;
    }

    public Integer getCustomPartMarkup() {
        return customPartMarkup;
    }

    public Double getTaxRate() {
        return taxRate;
    }

    public Double getAdjustment() {
        return adjustment;
    }

    public String getAdjustmentType() {
        return adjustmentType;
    }

    public Double getAdditCostTime() {
        return additCostTime;
    }

    public String getAdditCostTimeType() {
        return additCostTimeType;
    }

    public Integer getESMPropAddEuipToCust() {
        return eSMPropAddEuipToCust;
    }

    public Integer getCustomerNameOption() {
        return customerNameOption;
    }

    public Integer getDeviceEnblDrivDirection() {
        return deviceEnblDrivDirection;
    }

    public Integer getEnableTechTextCustAddr() {
        return enableTechTextCustAddr;
    }

    public Integer getIsAllowMangGallery() {
        return isAllowMangGallery;
    }

    public Integer getCreateInvOnPropAccept() {
        return createInvOnPropAccept;
    }

    public Integer getCreatePropIsNewWay() {
        return createPropIsNewWay;
    }

    public Integer getIsDispPartDetailsInv() {
        return isDispPartDetailsInv;
    }

    public Integer getEqInstallerType() {
        return eqInstallerType;
    }

    public Double getSubLaborCost() {
        return subLaborCost;
    }

    public Integer getApplyMarginToInstalCost() {
        return applyMarginToInstalCost;
    }

    public String getAddressFormat() {
        return addressFormat;
    }

    public Integer getIsPermEditTemp() {
        return isPermEditTemp;
    }

    public Integer getIsApplyTaxESM() {
        return isApplyTaxESM;
    }

    public Integer getIsTechORideESMPrice() {
        return isTechORideESMPrice;
    }

    public Integer getApplyDiscRebateTo() {
        return applyDiscRebateTo;
    }

    public Integer getIsDowlinvAppmtSync() {
        return isDowlinvAppmtSync;
    }

    public Integer getIsTemplateLatestPrice() {
        return isTemplateLatestPrice;
    }

    public Integer getIsSalesTaxRequired() {
        return isSalesTaxRequired;
    }

    public Integer getAllowLaborHourUpdate() {
        return allowLaborHourUpdate;
    }

    public Integer getQBSyncMethod() {
        return qBSyncMethod;
    }

    public Integer getIsRoundESMFinalPrice() {
        return isRoundESMFinalPrice;
    }

    public Integer getAllowTechToPastNotes() {
        return allowTechToPastNotes;
    }

    public Integer getAllowTechToPastInvoice() {
        return allowTechToPastInvoice;
    }

    public String getDefApptColCode() {
        return defApptColCode;
    }

    public String getWorkStartTime() {
        return workStartTime;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public Integer getIsDisInvAddPartBttn() {
        return isDisInvAddPartBttn;
    }

    public Integer getSARenewPrice() {
        return sARenewPrice;
    }

    public Integer getIsExpDateForProp() {
        return isExpDateForProp;
    }

    public Integer getFreqExpNum() {
        return freqExpNum;
    }

    public String getFreqExpPattern() {
        return freqExpPattern;
    }

    public Integer getIsDispAllPhone() {
        return isDispAllPhone;
    }

    public Integer getIsDispCancelCallsInCal() {
        return isDispCancelCallsInCal;
    }

    public Integer getIsStreetNoRequired() {
        return isStreetNoRequired;
    }

    public Integer getIsRebateToInvoice() {
        return isRebateToInvoice;
    }

    public Integer getIsDispSAPrefOnlyInvoice() {
        return isDispSAPrefOnlyInvoice;
    }

    public Integer getIsDispPartCostOnApp() {
        return isDispPartCostOnApp;
    }

    public Integer getESMSalesTaxPriority() {
        return eSMSalesTaxPriority;
    }

    public Integer getIsAutoGenerateWONumber() {
        return isAutoGenerateWONumber;
    }

    public String getDefaultInvoiceTemplate() {
        return defaultInvoiceTemplate;
    }

    public Integer getIsHomeTechStats() {
        return isHomeTechStats;
    }

    public Integer getDisplayMfgPartNo() {
        return displayMfgPartNo;
    }

    public Integer getDisplayWholesalePartNo() {
        return displayWholesalePartNo;
    }

    public Integer getDefaultInvGreenBtnIsTaxable() {
        return defaultInvGreenBtnIsTaxable;
    }

    public String getAccountManagerName() {
        return accountManagerName;
    }

    public String getAccountManagerID() {
        return accountManagerID;
    }

    public String getAccountManagerPhoneExtension() {
        return accountManagerPhoneExtension;
    }

    public String getAccountManagerScheduleLink() {
        return accountManagerScheduleLink;
    }

    public Integer getNewSerCallDefLeadSourID() {
        return newSerCallDefLeadSourID;
    }

    public Integer getShowEquipOrSysCount() {
        return showEquipOrSysCount;
    }

    public String getPartialPaymentInvStatus() {
        return partialPaymentInvStatus;
    }

    public Integer getApplySADiscOnUseSysPriceNo() {
        return applySADiscOnUseSysPriceNo;
    }

    public Integer getDisplayEquipmentsAsListInProp() {
        return displayEquipmentsAsListInProp;
    }

    public Integer getAppAppmtSyncMethod() {
        return appAppmtSyncMethod;
    }

    public Integer getWhenToSendReviewReq() {
        return whenToSendReviewReq;
    }

    public Integer getIsEcryptUsing() {
        return isEcryptUsing;
    }

    /**
     * Every getter returns its field as parsed, with no conversion, copy or default, so a null
     * from a missing key reaches the caller unchanged.
     */
    public String getEcryptKey() {
        return ecryptKey;
    }
}
