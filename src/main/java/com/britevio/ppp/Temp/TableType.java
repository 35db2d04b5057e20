/*
 * Defines string constants naming the record categories the app works with, each a lowercase
 * identifier. Because they are plain String values, compare them with equals. Several values
 * differ from their constant names; for example, EQUIPMENT_FILTER holds filter and NOTES holds
 * customer_notes.
 */
package com.britevio.ppp.Temp;

public class TableType {
    public static final String DIAG_INV_RELATION = "diag_inv_relation";
    public static final String BUNDLE = "bundle";
    public static final String SYSTEM = "system";
    public static final String EQUIPMENT = "equipment";
    public static final String EQUIPMENT_IMAGE = "equipment_image";
    public static final String CUSTOMER_IMAGE = "customer_image";
    public static final String EQUIPMENT_FILTER = "filter";
    public static final String DIAGNOSTIC = "diagnostic";
    public static final String DIAGNOSTIC_REPORT = "diag_report";
    public static final String DIAGNOSTIC_IMAGE = "diag_image";
    public static final String PROPOSAL = "proposal";
    public static final String PROPOSAL_CUSTOM = "proposal_custom";
    public static final String PROPOSAL_PAYMENT = "proposal_payment";
    public static final String PROPOSAL_POST_CHECKLIST_FILES = "proposal_post_checklist_files";
    public static final String INVOICE = "invoice";
    public static final String CART = "cart";
    public static final String CUSTOMER = "customer";
    public static final String LOCATION = "location";
    public static final String PAYMENT = "payment";
    public static final String CSA = "csa";
    public static final String CSA_TUNEUP = "csa_tuneup";
    public static final String CBA = "cba";
    public static final String NON_HVAC_HISTORY = "nonhvac_history";
    public static final String ANDROID = "android";
    public static final String CONTACT_INFO = "contactinfo";
    public static final String SCORECARD_QnA = "scorecard_qanda";
    public static final String PRE_SERVEY = "pre_survey";
    public static final String SCORECARD = "scorecard";
    /**
     * The value is customer_notes, which is distinct from the Notes sync-type key in
     * SyncObjectForQuery, so the two sets of names cannot be swapped for one another.
     */
    public static final String NOTES = "customer_notes";
    public static final String SCHEDULE = "schedule";

}
