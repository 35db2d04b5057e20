/*
 * Copies one dealer/technician sync response into the local database. The caller builds the object
 * with a Context and the parsed response, then calls processResponseDealerTechnician, which writes
 * the dealer row, the technician row, a matching row in hvac_schedule_technician, one row per
 * permission module, and an optional app-version row, in that order. Each table gets its own
 * ContentValues built from the response getters and is then inserted or updated. A usable API
 * token is also saved to shared preferences. The method ends by clearing the static Dealer and
 * Technician fields.
 */
package com.britevio.ppp.DataBaseService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.MainSyncDealerTechResponse;
import com.britevio.ppp.model.VersionUpgrade;
import com.britevio.ppp.model.dealer_technician.AppPermission;
import com.britevio.ppp.model.dealer_technician.DealerResponse;
import com.britevio.ppp.model.dealer_technician.TechnicianResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

/**
 * Holds the context and response between construction and the single processing call. No writes
 * happen until processResponseDealerTechnician runs, and the same instance can run it again to
 * reapply the same data.
 */
public class TechnicianDealerInsert {
    /**
     * The parsed server reply. Its dealer and technician sections are used without null checks, so
     * both must be present. The version section and an empty permission list are optional.
     */
    MainSyncDealerTechResponse response;
    /**
     * Passed to Utls.getDbObject for every database call and to the preference and invoice
     * helpers.
     */
    Context context;
    /**
     * Only stores the two references. Nothing is read from the response here, so an incomplete
     * response fails only later, during processing.
     */
    public TechnicianDealerInsert(Context context, MainSyncDealerTechResponse response){
        this.context = context;
        this.response = response;
    }

    /**
     * Writes each table in turn: dealer, technician, hvac_schedule_technician,
     * hvac_tech_permission, then hvac_app_version. Each step builds its own ContentValues and
     * closes its own cursor, so a later step does not depend on an earlier one except through the
     * shared response.
     */
    public void processResponseDealerTechnician() {

        // The dealer and technician sections are dereferenced below without a check. The version
        // section may be null and is guarded before it is used.
        DealerResponse dealer = response.getDealer();
        TechnicianResponse technician = response.getTechnician();
        VersionUpgrade versionUpgrade = response.getVersion();

        // Keys must match the dealer table's column names exactly, including the underscored ones
        // such as Diagnostic_Fee and Expiry_Date, which differ from their getter names. A getter
        // that returns null makes ContentValues store SQL NULL in that column.
        ContentValues value1 = new ContentValues();
        // ID is included in the values, so an update also rewrites ID with the same value it is
        // matched on, and an insert gives the new row the server's ID.
        value1.put("ID", dealer.getID());
        value1.put("Name", dealer.getName());
        value1.put("Phone", dealer.getPhone());
        value1.put("Email", dealer.getEmail());
        value1.put("Street", dealer.getStreet());
        value1.put("City", dealer.getCity());
        value1.put("State", dealer.getState());
        value1.put("ZipCode", dealer.getZipCode());
        value1.put("Website", dealer.getWebsite());
        value1.put("Logo", dealer.getLogo());
        value1.put("RegularRate", dealer.getRegularRate());
        value1.put("OvertimeRate", dealer.getOvertimeRate());
        value1.put("DiscountRate", dealer.getDiscountRate());
        value1.put("Active", dealer.getActive());
        value1.put("Diagnostic_Fee", dealer.getDiagnosticFee());
        value1.put("ContactPerson", dealer.getContactPerson());
        value1.put("LogoFileSize", dealer.getLogoFileSize());
        value1.put("LogoFileType", dealer.getLogoFileType());
        value1.put("LogoWebUpdateDateTime", dealer.getLogoWebUpdateDateTime());
        value1.put("Expiry_Date", dealer.getExpiryDate());
        value1.put("WebEditedDate", dealer.getWebEditedDate());
        value1.put("Diagnostic_Type", dealer.getDiagnosticType());
        value1.put("DiagnosticFeeLabel", dealer.getDiagnosticFeeLabel());
        value1.put("IsDisplayQuickCartAmount", dealer.getIsDisplayQuickCartAmount());
        value1.put("IsDisplayBundleAmount", dealer.getIsDisplayBundleAmount());
        value1.put("IsProvideNewPrice", dealer.getIsProvideNewPrice());
        value1.put("MerchantName", dealer.getMerchantName());
        value1.put("MerchantSiteID", dealer.getMerchantSiteID());
        value1.put("MerchantKey", dealer.getMerchantKey());
        value1.put("IsAllowCustomerSynch", dealer.getIsAllowCustomerSynch());
        value1.put("IsSalesTax", dealer.getIsSalesTax());
        value1.put("IsSalesTaxFixed", dealer.getIsSalesTaxFixed());
        value1.put("DefaultSalesTaxPercentage", dealer.getDefaultSalesTaxPercentage());
        value1.put("Service_Agreement_Name", dealer.getServiceAgreementName());
        value1.put("IsDisplaySalesTax", dealer.getIsDisplaySalesTax());
        value1.put("IsAcceptDownPayment", dealer.getIsAcceptDownPayment());
        value1.put("IsDisplayLatestApptOnly", dealer.getIsDisplayLatestApptOnly());
        value1.put("DefaultDiagnosticColumn", dealer.getDefaultDiagnosticColumn());
        value1.put("IsReviewSystemUsed", dealer.getIsReviewSystemUsed());
        value1.put("CanTechSendReview", dealer.getCanTechSendReview());
        value1.put("SalesTaxApplicableFor", dealer.getSalesTaxApplicableFor());
        value1.put("IsValidateCusLocName", dealer.getIsValidateCusLocName());
        value1.put("CusNamePriority1", dealer.getCusNamePriority1());
        value1.put("CusNamePriority2", dealer.getCusNamePriority2());
        value1.put("CusNamePriority3", dealer.getCusNamePriority3());
        value1.put("PONumberLabel", dealer.getPONumberLabel());
        value1.put("IsPONumber", dealer.getIsPONumber());
        value1.put("CompletedCallPastDayNo", dealer.getCompletedCallPastDayNo());
        value1.put("PastInvoiceDayNo", dealer.getPastInvoiceDayNo());
        value1.put("IsCalcFlatRateSavings", dealer.getIsCalcFlatRateSavings());
        value1.put("IsAllowCloudSearch", dealer.getIsAllowCloudSearch());
        value1.put("ESMLegalDesc", dealer.getESMLegalDesc());
        value1.put("WhyUsDesc", dealer.getWhyUsDesc());
        value1.put("WhyUsPDF", dealer.getWhyUsPDF());
        value1.put("DfltGrossMarginPer", dealer.getDfltGrossMarginPer());
        value1.put("ListPriceMarkupPer", dealer.getListPriceMarkupPer());
        value1.put("WarrantyReserveRate", dealer.getWarrantyReserveRate());
        value1.put("ESMSalesTaxRate", dealer.getESMSalesTaxRate());
        value1.put("InstGroupBaseRatePerHour", dealer.getInstGroupBaseRatePerHour());
        value1.put("DfltNoHrsInstnCrew", dealer.getDfltNoHrsInstnCrew());
        value1.put("DfltNoOfCrew", dealer.getDfltNoOfCrew());
        value1.put("IsShowGrossMargin", dealer.getIsShowGrossMargin());
        value1.put("IsActiveESM", dealer.getIsActiveESM());
        value1.put("IsActivePPP", dealer.getIsActivePPP());
        value1.put("IsActiveIncentive", dealer.getIsActiveIncentive());
        value1.put("IsFinanceApplicable", dealer.getIsFinanceApplicable());
        value1.put("LicenseNumber", dealer.getLicenseNumber());
        value1.put("IsAllowMarginChange", dealer.getIsAllowMarginChange());
        value1.put("IsDisplayArrivalWindow", dealer.getIsDisplayArrivalWindow());
        value1.put("DisplayNoOfApts", dealer.getDisplayNoOfApts());
        value1.put("ShowReschCallInOpenList", dealer.getShowReschCallInOpenList());
        value1.put("EnableSMS", dealer.getEnableSMS());
        value1.put("IsCusEmailMandatory", dealer.getIsCusEmailMandatory());
        value1.put("IsSyncCustInfoCloseCall", dealer.getIsSyncCustInfoCloseCall());
        value1.put("ReviewSystemType", dealer.getReviewSystemType());
        value1.put("EquipTblViewType", dealer.getEquipTblViewType());
        value1.put("IsAutoCompleteZeroInv", dealer.getIsAutoCompleteZeroInv());
        value1.put("IsDisplayStar", dealer.getIsDisplayStar());
        value1.put("IsDisplayCashDiscInProposal", dealer.getIsDisplayCashDiscInProposal());
        value1.put("ESMPropShowTechInfo", dealer.getESMPropShowTechInfo());
        value1.put("IsNewSAActivated", dealer.getIsNewSAActivated());
        value1.put("IsAllowChngPropAccptStatus", dealer.getIsAllowChngPropAccptStatus());
        value1.put("IsDispBrandInPropTitle", dealer.getIsDispBrandInPropTitle());
        value1.put("IsAllowTechChgPropTitle", dealer.getIsAllowTechChgPropTitle());
        value1.put("IsAllowTechEditInv", dealer.getIsAllowTechEditInv());
        value1.put("IsAutoCreateSystem", dealer.getIsAutoCreateSystem());
        value1.put("AutoCreateDefSysName", dealer.getAutoCreateDefSysName());
        value1.put("IsCusLeadsourceMandatoryApp", dealer.getIsCusLeadsourceMandatoryApp());
        value1.put("IsCusTypeReqApp", dealer.getIsCusTypeReqApp());
        value1.put("DefCommunicationPref", dealer.getDefCommunicationPref());
        value1.put("IsAllowEditServiceCallType", dealer.getIsAllowEditServiceCallType());
        value1.put("TechLeaderboardDisplayType", dealer.getTechLeaderboardDisplayType());
        value1.put("DealerPayMethods", dealer.getDealerPayMethods());
        value1.put("IsCayanUsing", dealer.getIsCayanUsing());
        value1.put("InvDisplayTaxCol", dealer.getInvDisplayTaxCol());
        value1.put("IsDisplayRepairFinancing", dealer.getIsDisplayRepairFinancing());
        value1.put("RepairFinancingLabel", dealer.getRepairFinancingLabel());
        value1.put("IsSendInRouteEmail", dealer.getIsSendInRouteEmail());
        value1.put("IsAllowTechInvOvrwrite", dealer.getIsAllowTechInvOvrwrite());
        value1.put("CashPriceCustomLabel", dealer.getCashPriceCustomLabel());
        value1.put("FinancePriceCustomLabel", dealer.getFinancePriceCustomLabel());
        value1.put("CashDiscountCustomLabel", dealer.getCashDiscountCustomLabel());
        value1.put("CreditCardRate", dealer.getCreditCardRate());
        value1.put("CustomPartMarkup", dealer.getCustomPartMarkup());
        value1.put("TaxRate", dealer.getTaxRate());
        value1.put("Adjustment", dealer.getAdjustment());
        value1.put("AdjustmentType", dealer.getAdjustmentType());
        value1.put("AdditCostTime", dealer.getAdditCostTime());
        value1.put("AdditCostTimeType", dealer.getAdditCostTimeType());
        value1.put("ESMPropAddEuipToCust", dealer.getESMPropAddEuipToCust());
        value1.put("customerNameOption", dealer.getCustomerNameOption());
        value1.put("DeviceEnblDrivDirection", dealer.getDeviceEnblDrivDirection());
        value1.put("EnableTechTextCustAddr", dealer.getEnableTechTextCustAddr());
        value1.put("IsAllowMangGallery", dealer.getIsAllowMangGallery());
        value1.put("CreateInvOnPropAccept", dealer.getCreateInvOnPropAccept());
        value1.put("CreatePropIsNewWay", dealer.getCreatePropIsNewWay());
        value1.put("IsDispPartDetailsInv", dealer.getIsDispPartDetailsInv());
        value1.put("EqInstallerType", dealer.getEqInstallerType());
        value1.put("SubLaborCost", dealer.getSubLaborCost());
        value1.put("ApplyMarginToInstalCost", dealer.getApplyMarginToInstalCost());
        value1.put("AddressFormat", dealer.getAddressFormat());
        value1.put("IsPermEditTemp", dealer.getIsPermEditTemp());
        value1.put("IsApplyTaxESM", dealer.getIsApplyTaxESM());
        value1.put("IsTechORideESMPrice", dealer.getIsTechORideESMPrice());
        value1.put("ApplyDiscRebateTo", dealer.getApplyDiscRebateTo());
        value1.put("IsDowlinvAppmtSync", dealer.getIsDowlinvAppmtSync());
        value1.put("IsTemplateLatestPrice", dealer.getIsTemplateLatestPrice());
        value1.put("IsSalesTaxRequired", dealer.getIsSalesTaxRequired());
        value1.put("AllowLaborHourUpdate", dealer.getAllowLaborHourUpdate());
        value1.put("QBSyncMethod", dealer.getQBSyncMethod());
        value1.put("IsRoundESMFinalPrice", dealer.getIsRoundESMFinalPrice());
        value1.put("AllowTechToPastNotes", dealer.getAllowTechToPastNotes());
        value1.put("AllowTechToPastInvoice", dealer.getAllowTechToPastInvoice());
        value1.put("DefApptColCode", dealer.getDefApptColCode());
        value1.put("WorkStartTime", dealer.getWorkStartTime());
        value1.put("WorkEndTime", dealer.getWorkEndTime());
        value1.put("IsDisInvAddPartBttn", dealer.getIsDisInvAddPartBttn());
        value1.put("SARenewPrice", dealer.getSARenewPrice());
        value1.put("IsExpDateForProp", dealer.getIsExpDateForProp());
        value1.put("FreqExpNum", dealer.getFreqExpNum());
        value1.put("FreqExpPattern", dealer.getFreqExpPattern());
        value1.put("IsDispAllPhone", dealer.getIsDispAllPhone());
        value1.put("IsDispCancelCallsInCal", dealer.getIsDispCancelCallsInCal());
        value1.put("IsStreetNoRequired", dealer.getIsStreetNoRequired());
        value1.put("IsRebateToInvoice", dealer.getIsRebateToInvoice());
        value1.put("IsDispSAPrefOnlyInvoice", dealer.getIsDispSAPrefOnlyInvoice());
        value1.put("IsDispPartCostOnApp", dealer.getIsDispPartCostOnApp());
        value1.put("ESMSalesTaxPriority", dealer.getESMSalesTaxPriority());
        value1.put("IsAutoGenerateWONumber", dealer.getIsAutoGenerateWONumber());
        value1.put("DefaultInvoiceTemplate", dealer.getDefaultInvoiceTemplate());
        value1.put("IsHomeTechStats", dealer.getIsHomeTechStats());
        value1.put("DisplayMfgPartNo", dealer.getDisplayMfgPartNo());
        value1.put("DisplayWholesalePartNo", dealer.getDisplayWholesalePartNo());
        value1.put("DefaultInvGreenBtnIsTaxable", dealer.getDefaultInvGreenBtnIsTaxable());
        value1.put("AccountManagerName", dealer.getAccountManagerName());
        value1.put("AccountManagerID", dealer.getAccountManagerID());
        value1.put("AccountManagerPhoneExtension", dealer.getAccountManagerPhoneExtension());
        value1.put("AccountManagerScheduleLink", dealer.getAccountManagerScheduleLink());
        value1.put("NewSerCallDefLeadSourID", dealer.getNewSerCallDefLeadSourID());
        value1.put("ShowEquipOrSysCount", dealer.getShowEquipOrSysCount());
        value1.put("PartialPaymentInvStatus", dealer.getPartialPaymentInvStatus());
        value1.put("ApplySADiscOnUseSysPriceNo", dealer.getApplySADiscOnUseSysPriceNo());
        value1.put("DisplayEquipmentsAsListInProp", dealer.getDisplayEquipmentsAsListInProp());
        value1.put("AppAppmtSyncMethod", dealer.getAppAppmtSyncMethod());
        value1.put("WhenToSendReviewReq", dealer.getWhenToSendReviewReq());
        value1.put("IsEcryptUsing", dealer.getIsEcryptUsing());
        value1.put("EcryptKey", dealer.getEcryptKey());

        // Queries with no WHERE clause, so the count tells only whether the table holds any dealer
        // row at all, not whether this dealer's row exists.
        Cursor checkDealer = Utls.getDbObject(context).rawQuery("select * from dealer", null);
        // An empty table gets a fresh insert. If rows already exist, the update writes only to the
        // row whose ID equals the incoming dealer ID.
        if(checkDealer.getCount()==0) {
            Utls.getDbObject(context).insert("dealer", null, value1);
        }else {
                // A dealer section with a null email leaves the stored dealer row untouched, even
                // though every other field was read.
                if(dealer.getEmail()!=null) {
                    // The ID is turned into a string by concatenating it with an empty string,
                    // because selection arguments must be strings. An ID of 42 binds as "42".
                    Utls.getDbObject(context).update("dealer", value1, "ID=?", new String[]{""+dealer.getID()});
                }
        }
        // The cursor was used only for its count. Closing it here frees it before the next query
        // opens.
        checkDealer.close();

        // Holds the technician table's columns. Some keys are added only under conditions further
        // down. A key that is left out keeps the stored value on update and gets the column
        // default on insert.
        ContentValues value2 = new ContentValues();
        value2.put("ID", technician.getID());
        value2.put("DealerID", technician.getDealerID());
        value2.put("Name", technician.getName());
        value2.put("Phone", technician.getPhone());
        value2.put("Email", technician.getEmail());
        value2.put("LastLogin", technician.getLastLogin());
        // Maps Active to a strict 0 or 1: a value of 1 stores 1, and any other number, such as 0
        // or 2, stores 0. getActive must not return null, because it is unboxed with intValue.
        value2.put("Active", ((technician.getActive().intValue() == 1) ? 1 : 0));
        value2.put("iPadSerialNo", technician.getIPadSerialNo());
        value2.put("TechPassword", technician.getTechPassword());
        value2.put("WebEditedDate", technician.getWebEditedDate());
        value2.put("InstalledStatus", technician.getInstalledStatus());
        value2.put("ExportStatus", technician.getExportStatus());
        value2.put("ProfilePicName", technician.getProfilePicName());
        value2.put("TechInitial", technician.getTechInitial());
        value2.put("DiagRefCount", technician.getDiagRefCount());
        value2.put("Image_LastUpdatedDateTime", technician.getImageLastUpdatedDateTime());
        value2.put("ProposalPrefix", technician.getProposalPrefix());
        value2.put("Street", technician.getStreet());
        value2.put("City", technician.getCity());
        value2.put("State", technician.getState());
        value2.put("ZipCode", technician.getZipCode());
        value2.put("AndroidVersion", technician.getAndroidVersion());
        value2.put("IsInRouteEmailControl", technician.getIsInRouteEmailControl());
        // InvoiceRefCount is written only when the server's count is higher than the local one.
        // With server "120" and local 115, the value 120 is written. With server "100" and local
        // 115, the key is left out, so an update keeps 115. A non-numeric string makes
        // Integer.parseInt throw NumberFormatException, and that ends the whole method.
        if (Integer.parseInt(technician.getInvoiceRefCount()) > InvoiceUtls.getInvoiceRefCount(context)) {
            value2.put("InvoiceRefCount", technician.getInvoiceRefCount());
        }
        value2.put("IsDisplayCalendar", technician.getIsDisplayCalendar());
        value2.put("IsDisplayLatestApptOnly", technician.getIsDisplayLatestApptOnly());
        value2.put("DisplayNoOfDays", technician.getDisplayNoOfDays());
        value2.put("AllCallPastDayNo", technician.getAllCallPastDayNo());
        value2.put("IsViewAllProposal", technician.getIsViewAllProposal());
        // When the latest-appointment-only flag is 1, the multi-tech calendar column is forced to
        // 0. For any other value that column is left out, so the update does not change it.
        if(technician.getIsDisplayLatestApptOnly() == 1){
            value2.put("IsDisplayMultiTechCalendar",0);
        }
        value2.put("CayanHostName", technician.getCayanHostName());
        value2.put("EcryptDeviceID", technician.getEcryptDeviceID());

        // An empty string and "0" both count as no token. In that case neither the table column
        // nor the preference is touched, and any token stored earlier stays in both. The getter's
        // result is dereferenced, so it must not be null.
        if (!response.getApiToken().equals("") && !response.getApiToken().equals("0")) {
            String apiToken = response.getApiToken();
            value2.put("ApiToken", apiToken);
            // The token is kept in two places: the technician row and the appSettingsPreferences
            // store under the key apiToken.
            SessionHandler sessionHandlerAppSetting = new SessionHandler(context, "appSettingsPreferences");
            sessionHandlerAppSetting.writeString("apiToken", apiToken);
        }

        // Uses the same whole-table count check as the dealer step. With rows present, only the
        // row with the matching technician ID is updated, and only when the technician's email is
        // non-null.
        Cursor checkTech = Utls.getDbObject(context).rawQuery("select * from technician",null);
        if(checkTech.getCount()==0) {
            Utls.getDbObject(context).insert("technician", null, value2);
        }else {
            if(technician.getEmail()!=null) {
                Utls.getDbObject(context).update("technician", value2, "ID=?", new String[]{""+technician.getID()});
            }
        }
        checkTech.close();

        // Reuses a subset of the technician fields for the scheduling table. Active is normalised
        // the same way as in value2.
        ContentValues value4 = new ContentValues();
        value4.put("ID", technician.getID());
        value4.put("DealerID", technician.getDealerID());
        value4.put("Name", technician.getName());
        value4.put("Phone", technician.getPhone());
        value4.put("Email", technician.getEmail());
        value4.put("Active", ((technician.getActive().intValue() == 1) ? 1 : 0));
        value4.put("InstalledStatus", technician.getInstalledStatus());
        value4.put("ProfilePicName", technician.getProfilePicName());
        value4.put("Street", technician.getStreet());
        value4.put("City", technician.getCity());
        value4.put("State", technician.getState());
        value4.put("ZipCode", technician.getZipCode());
        // This row is always written with IsDefault set to 1, on insert and on update alike.
        value4.put("IsDefault", 1);

        // Unlike the dealer and technician checks, this one filters by ID, so the insert happens
        // exactly when no row for this technician exists. Other technicians' rows are left as they
        // are.
        Cursor checkQB = Utls.getDbObject(context).rawQuery("select * from hvac_schedule_technician where ID=?", new String[]{""+technician.getID()});
        if(checkQB.getCount()==0) {
            Utls.getDbObject(context).insert("hvac_schedule_technician", null, value4);

        }else {
            // An existing row with a matching ID is refreshed only when the email is non-null. A
            // null email leaves the row unchanged.
            if(technician.getEmail()!=null) {
                Utls.getDbObject(context).update("hvac_schedule_technician", value4, "ID=?", new String[]{""+technician.getID()});
            }
        }
        checkQB.close();

        // Upserts one row per permission, keyed by Module rather than PermissionID. An empty list
        // changes nothing. If two entries share a Module, the later one overwrites the earlier.
        for (AppPermission appPermission : response.getAppPermissionArrayList()) {
            // A new ContentValues is created on each pass so values from one permission never
            // carry over into the next row.
            ContentValues values5 = new ContentValues();
            values5.put("PermissionID", appPermission.getPermissionID());
            values5.put("Module", appPermission.getModule());
            values5.put("Permission", appPermission.getPermission());
            values5.put("CreatedDate", appPermission.getCreatedDate());
            values5.put("EditedDate", appPermission.getEditedDate());
            values5.put("AddByID", appPermission.getAddByID());
            values5.put("AddByUName", appPermission.getAddByUName());
            values5.put("EditByID", appPermission.getEditByID());
            values5.put("EditByUName", appPermission.getEditByUName());

            // Updates every row whose Module matches, so duplicate rows for one module all receive
            // the same values. The returned count decides whether an insert is needed.
            int affectedRows = Utls.getDbObject(context).update("hvac_tech_permission", values5, "Module = ?", new String[]{ appPermission.getModule()});
            if (affectedRows == 0) {
                // Runs only when no row matched. For example, a module seen for the first time
                // gets inserted, while a module sent again on the next sync takes the update path
                // and adds no second row.
                Utls.getDbObject(context).insert("hvac_tech_permission", null, values5);
            }
        }

        // A response without version data skips this whole step and leaves hvac_app_version
        // unchanged.
        if(versionUpgrade != null){
            // Column keys must match hvac_app_version's schema. As in the other steps, a null
            // getter result stores NULL.
            ContentValues values6 = new ContentValues();
            values6.put("ID", versionUpgrade.getID());
            values6.put("VersionNumber", versionUpgrade.getVersionNumber());
            values6.put("ReleaseDate", versionUpgrade.getReleaseDate());
            values6.put("AutoUpdateDays  ", versionUpgrade.getAutoUpdateDays());
            values6.put("FileSize", versionUpgrade.getFileSize());
            values6.put("EstimatedTime", versionUpgrade.getEstimatedTime());
            values6.put("EnhancementDetails", versionUpgrade.getEnhancementDetails());
            values6.put("BugDetails", versionUpgrade.getBugDetails());
            values6.put("CreatedDate", versionUpgrade.getCreatedDate());
            values6.put("EditedDate", versionUpgrade.getEditedDate());

            // A null ID cannot be bound as a selection argument
            int affectedRows = versionUpgrade.getID() == null ? 0 : Utls.getDbObject(context).update("hvac_app_version", values6, "ID = ?", new String[]{ versionUpgrade.getID()});
            // Inserts only when the update matched nothing and the ID exists. With ID "7" and no
            // stored row 7, a new row is inserted. With ID "7" already stored, it is updated in
            // place. With a null ID, nothing is written.
            if (affectedRows == 0 && versionUpgrade.getID() != null) {
                Utls.getDbObject(context).insert("hvac_app_version", null, values6);
            }

        }
        // Sets the static Dealer.mDealer and Technician.mTechnician references to null after the
        // tables have been written. Code that reads these fields afterwards therefore no longer
        // gets the objects it held before this sync.
        Dealer.mDealer = null;
        Technician.mTechnician = null;
    }
}
