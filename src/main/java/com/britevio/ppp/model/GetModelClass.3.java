package com.britevio.ppp.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import com.britevio.p3phoneapp.Utls;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON arrays of local database rows for upload. Each method reads its filters from
 * CustomerID, LocationID, billingLocationID, ReportId and isRowSync, which must be set before the
 * call. A null or empty value generally widens the query instead of failing.
 */
public class GetModelClass {

    /**
     * Every value is embedded in SQL with single quotes doubled. For example, O'Neil becomes
     * 'O''Neil'.
     */
    String CustomerID, LocationID, billingLocationID, ReportId;
    boolean isRowSync;

    Context mContext;
    /**
     * This list is filled by getCustomerImage with one Bundle per image file to upload.
     */
    ArrayList<Bundle> mUploadFiles;

    /**
     * Returns unsynced proposal material rows, chosen by proposal, by customer and location, or by
     * all non-template proposals, in that order of precedence.
     */
    public JSONArray getProposalMaterials() {

        JSONArray mProposalMatJSONArray = new JSONArray();
        String mProposalMatSql = "";

        if (ReportId != null && !ReportId.isEmpty()) {
            mProposalMatSql = "SELECT * FROM esm_proposal_materials WHERE SynchStatus = 0 AND ProposalID = '" + ReportId.replace("'", "''") + "'";
        } else if (CustomerID != null && !CustomerID.isEmpty()) {
            // The closing parenthesis of this subquery is left off on purpose, so the location
            // filters below land inside the proposal-master subquery. The parenthesis is appended
            // once the location filter is done.
            mProposalMatSql = "SELECT * FROM esm_proposal_materials WHERE SynchStatus = 0 AND ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = '" + CustomerID.replace("'", "''") + "'";

            if (LocationID != null && !LocationID.isEmpty()) {
                // When a billing location is present, rows at either the service location or the
                // billing location are accepted. Otherwise only the service location matches. This
                // filter is skipped entirely when LocationID is empty.
                if (billingLocationID == null) {
                    mProposalMatSql = mProposalMatSql + " AND ServiceLocationID = '" + LocationID.replace("'", "''") + "'";
                } else {
                    // The OR pair is wrapped in parentheses so it does not bind looser than the
                    // AND conditions before it.
                    mProposalMatSql = mProposalMatSql + " AND (ServiceLocationID = '" + LocationID.replace("'", "''") + "' OR ServiceLocationID = '" + billingLocationID.replace("'", "''") + "')";
                }
            }
            // This closes the subquery opened above. Any condition added before this line filters
            // esm_proposal_master, not the materials rows.
            mProposalMatSql = mProposalMatSql + ")";
        } else {
            // With no report or customer given, this takes every unsynced material row of a
            // proposal (IsPropOrTemp = 0) whose customer is set. It excludes customers that
            // hvac_customer lists with ID 0.
            mProposalMatSql = "SELECT * FROM esm_proposal_materials WHERE SynchStatus = 0 " +
                    "  AND  ProposalID IN (SELECT ProposalID" +
                    " FROM esm_proposal_master WHERE IsPropOrTemp = 0 " +
                    "AND CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
        }

        // Rows are read as strings for every column, so numbers and dates arrive in the JSON as
        // text.
        Cursor mProposalMatCursor = Utls.getDbObject(mContext).rawQuery(mProposalMatSql, null);

        if (mProposalMatCursor != null) {
            if (mProposalMatCursor.moveToFirst()) {
                do {
                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mProposalMatCursor.getColumnCount(); iColumn++) {
                        String temp_val = mProposalMatCursor.getString(iColumn);
                        // SQL NULL is sent as an empty string, so the receiver cannot tell NULL
                        // apart from "".
                        if (temp_val == null) {
                            temp_val = "";
                        }
                        try {
                            // The column name becomes the JSON key. With SELECT *, any column
                            // added to the table is sent automatically.
                            mJSONObject.put(mProposalMatCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    mProposalMatJSONArray.put(mJSONObject);
                } while (mProposalMatCursor.moveToNext());

                mProposalMatCursor.close();
            }
        }
        return mProposalMatJSONArray;
    }

    /**
     * Returns unsynced material rows that belong to template proposals, or those of one proposal
     * when ReportId is set.
     */
    public JSONArray getProposalMaterialsTemplate() {
        JSONArray mProposalMatJSONArray = new JSONArray();
        String mProposalMatSql = "";

        if (ReportId != null && !ReportId.isEmpty()) {
            mProposalMatSql = "SELECT * FROM esm_proposal_materials WHERE SynchStatus = 0 " +
                    " AND ProposalID = '" + ReportId.replace("'", "''") + "'";
        } else {
            // The template variant takes only proposals where IsPropOrTemp is non-zero. It ignores
            // CustomerID and the location fields.
            mProposalMatSql = "SELECT * FROM esm_proposal_materials WHERE SynchStatus = 0 " +
                    "  AND  ProposalID IN (SELECT ProposalID" +
                    " FROM esm_proposal_master WHERE IsPropOrTemp != 0)";
        }
        Cursor mProposalMatCursor = Utls.getDbObject(mContext).rawQuery(mProposalMatSql, null);

        if (mProposalMatCursor != null) {
            if (mProposalMatCursor.moveToFirst()) {
                do {
                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mProposalMatCursor.getColumnCount(); iColumn++) {
                        String temp_val = mProposalMatCursor.getString(iColumn);
                        if (temp_val == null) {
                            temp_val = "";
                        }
                        try {
                            mJSONObject.put(mProposalMatCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    mProposalMatJSONArray.put(mJSONObject);
                } while (mProposalMatCursor.moveToNext());

                mProposalMatCursor.close();
            }
        }
        return mProposalMatJSONArray;
    }

    /**
     * Works the same way as getProposalMaterials, but for esm_proposal_options, with the same
     * precedence of report, customer and fallback.
     */
    public JSONArray getProposalOptions() {

        JSONArray mProposalOptionsJSONArray = new JSONArray();
        String mProposalOptionsSql = "";

        if (ReportId != null && !ReportId.isEmpty()) {
            mProposalOptionsSql = "SELECT * FROM esm_proposal_options WHERE SynchStatus = 0 AND ProposalID = '" + ReportId.replace("'", "''") + "'";
        } else if (CustomerID != null && !CustomerID.isEmpty()) {
            // The subquery is left open, as in getProposalMaterials, so ServiceLocationID is
            // tested against esm_proposal_master. The parenthesis is closed after the location
            // filter.
            mProposalOptionsSql = "SELECT * FROM esm_proposal_options WHERE SynchStatus = 0 AND ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = '" + CustomerID.replace("'", "''") + "'";

            if (LocationID != null && !LocationID.isEmpty()) {
                if (billingLocationID == null) {
                    mProposalOptionsSql = mProposalOptionsSql + " AND ServiceLocationID = '" + LocationID.replace("'", "''") + "'";
                } else {
                    mProposalOptionsSql = mProposalOptionsSql + " AND (ServiceLocationID = '" + LocationID.replace("'", "''") + "' OR ServiceLocationID = '" + billingLocationID.replace("'", "''") + "')";
                }
            }
            mProposalOptionsSql = mProposalOptionsSql + ")";
        } else {
            mProposalOptionsSql = "SELECT * FROM esm_proposal_options WHERE SynchStatus = 0 " +
                    "  AND  ProposalID IN (SELECT ProposalID" +
                    " FROM esm_proposal_master WHERE IsPropOrTemp = 0" +
                    " AND CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
        }

        Cursor mProposalOptionsCursor = Utls.getDbObject(mContext).rawQuery(mProposalOptionsSql, null);

        if (mProposalOptionsCursor != null) {
            if (mProposalOptionsCursor.moveToFirst()) {
                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mProposalOptionsCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mProposalOptionsCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {
                            mJSONObject.put(mProposalOptionsCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    try {
                        // The column ModelNameNew is copied again under the key ModelName, so each
                        // option object carries both keys. If the column is absent, getColumnIndex
                        // returns -1 and getString throws.
                        mJSONObject.put("ModelName",mProposalOptionsCursor.getString(mProposalOptionsCursor.getColumnIndex("ModelNameNew")));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                    mProposalOptionsJSONArray.put(mJSONObject);
                } while (mProposalOptionsCursor.moveToNext());

                mProposalOptionsCursor.close();
            }
        }
        return mProposalOptionsJSONArray;
    }

    /**
     * Returns unsynced option rows of template proposals, or of the proposal in ReportId.
     */
    public JSONArray getProposalOptionsTemplate() {

        JSONArray mProposalOptionsJSONArray = new JSONArray();
        String mProposalOptionsSql = "";

        if (ReportId != null && !ReportId.isEmpty()) {
            mProposalOptionsSql = "SELECT * FROM esm_proposal_options WHERE SynchStatus = 0 " +
                    " AND ProposalID = '" + ReportId.replace("'", "''") + "'";
        } else {
            mProposalOptionsSql = "SELECT * FROM esm_proposal_options WHERE SynchStatus = 0 " +
                    "  AND  ProposalID IN (SELECT ProposalID" +
                    " FROM esm_proposal_master WHERE IsPropOrTemp != 0 )";
        }
        Cursor mProposalOptionsCursor = Utls.getDbObject(mContext).rawQuery(mProposalOptionsSql, null);

        if (mProposalOptionsCursor != null) {
            if (mProposalOptionsCursor.moveToFirst()) {
                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mProposalOptionsCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mProposalOptionsCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {
                            mJSONObject.put(mProposalOptionsCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    try {
                        // As in getProposalOptions, ModelNameNew is duplicated under the ModelName
                        // key for template options.
                        mJSONObject.put("ModelName",mProposalOptionsCursor.getString(mProposalOptionsCursor.getColumnIndex("ModelNameNew")));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                    mProposalOptionsJSONArray.put(mJSONObject);
                } while (mProposalOptionsCursor.moveToNext());

                mProposalOptionsCursor.close();
            }
        }
        return mProposalOptionsJSONArray;
    }

    /**
     * Returns unsynced non-template proposal headers, narrowed by customer, report and location
     * when they are given.
     */
    public JSONArray getProposalMaster() {

        JSONArray mProposalMasterJSONArray = new JSONArray();
        String mProposalMasterSql = "";

        // Unlike the child-table queries, this one lets CustomerID, ReportId and location all
        // narrow the same query. A report ID alone still falls into the IsPropOrTemp = 0 branch.
        if (CustomerID != null && !CustomerID.isEmpty()) {
            mProposalMasterSql = "SELECT * FROM esm_proposal_master WHERE SynchStatus = 0 " + " AND CustomerID = '" + CustomerID.replace("'", "''") + "'";

        } else {
            mProposalMasterSql = "SELECT * FROM esm_proposal_master WHERE SynchStatus = 0 " +
                    "AND IsPropOrTemp = 0 AND CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 )";
        }

        // This is appended after either branch. A ReportId therefore restricts the rows further
        // rather than replacing the customer filter.
        if (ReportId != null && !ReportId.isEmpty()) {
            mProposalMasterSql = mProposalMasterSql + " AND ProposalID = '" + ReportId.replace("'", "''") + "'";
        }

        if (LocationID != null && !LocationID.isEmpty()) {
            if (billingLocationID == null) {
                mProposalMasterSql = mProposalMasterSql + " AND ServiceLocationID = '" + LocationID.replace("'", "''") + "'";
            } else {
                mProposalMasterSql = mProposalMasterSql + " AND (ServiceLocationID = '" + LocationID.replace("'", "''") + "' OR ServiceLocationID = '" + billingLocationID.replace("'", "''") + "')";
            }
        }

        Cursor mProposalMasterCursor = Utls.getDbObject(mContext).rawQuery(mProposalMasterSql, null);

        if (mProposalMasterCursor != null) {
            if (mProposalMasterCursor.moveToFirst()) {
                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mProposalMasterCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mProposalMasterCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {
                            mJSONObject.put(mProposalMasterCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    mProposalMasterJSONArray.put(mJSONObject);

                } while (mProposalMasterCursor.moveToNext());

                mProposalMasterCursor.close();
            }
        }
        return mProposalMasterJSONArray;
    }

    /**
     * Returns unsynced template proposal headers.
     */
    public JSONArray getProposalMasterTemplate() {

        JSONArray mProposalMasterJSONArray = new JSONArray();
        String mProposalMasterSql = "";

        if (ReportId != null && !ReportId.isEmpty()) {
            // Only template rows (IsPropOrTemp non-zero) are returned, even when a specific
            // ProposalID is asked for.
            mProposalMasterSql = "SELECT * FROM esm_proposal_master WHERE SynchStatus = 0 AND IsPropOrTemp != 0 " + " AND ProposalID = '" + ReportId.replace("'", "''") + "'";
        } else {
            mProposalMasterSql = "SELECT * FROM esm_proposal_master WHERE SynchStatus = 0 AND IsPropOrTemp != 0 ";
        }
        Cursor mProposalMasterCursor = Utls.getDbObject(mContext).rawQuery(mProposalMasterSql, null);

        if (mProposalMasterCursor != null) {
            if (mProposalMasterCursor.moveToFirst()) {
                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mProposalMasterCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mProposalMasterCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {
                            mJSONObject.put(mProposalMasterCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    mProposalMasterJSONArray.put(mJSONObject);

                } while (mProposalMasterCursor.moveToNext());

                mProposalMasterCursor.close();
            }
        }
        return mProposalMasterJSONArray;
    }

    /**
     * Returns unsynced schedules, or the single schedule whose ScheduleID equals ReportId.
     */
    public JSONArray getSchedule() {

        JSONArray mScheduleArray = new JSONArray();

        String mScheduleSql = "";
        if (ReportId != null && !ReportId.isEmpty()) {
            // This query reads hvac_inv_schedule with an explicit column list, so only these
            // status and date fields are sent. Rows are picked by WebSynchFlag = 0, not
            // SynchStatus.
            mScheduleSql = "SELECT ScheduleID,InRoute,RouteDate,InProgress,ProgressDate,IsComplete,CompletedDate,CreatedDate,EditedDate, TechnicianNote, IsArrived, ArrivedDate, IsRepair, RepairDate, IsBilling, BillingDate, IsCancelled, CancelledDate, IsRescheduled, RescheduledDate,CurrentStatusID,CurrentStatusDateTime FROM hvac_inv_schedule WHERE WebSynchFlag=0 AND ScheduleID = '" + ReportId.replace("'", "''") + "'";
        } else {
            mScheduleSql = "SELECT ScheduleID,InRoute,RouteDate,InProgress,ProgressDate,IsComplete,CompletedDate,CreatedDate,EditedDate, TechnicianNote, IsArrived, ArrivedDate, IsRepair, RepairDate, IsBilling, BillingDate, IsCancelled, CancelledDate, IsRescheduled, RescheduledDate,CurrentStatusID,CurrentStatusDateTime FROM hvac_inv_schedule WHERE WebSynchFlag=0";
        }

        Cursor mScheduleCursor = Utls.getDbObject(mContext).rawQuery(mScheduleSql, null);
        if (mScheduleCursor != null) {
            if (mScheduleCursor.moveToFirst()) {
                do {
                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mScheduleCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mScheduleCursor.getString(iColumn);
                        if (temp_val == null) temp_val = "";

                        try {

                            mJSONObject.put(mScheduleCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    mScheduleArray.put(mJSONObject);
                } while (mScheduleCursor.moveToNext());
                mScheduleCursor.close();
            }
        }
        return mScheduleArray;
    }

    /**
     * Returns unsynced notes of the customer, optionally limited to a location and, within that,
     * to one note.
     */
    public JSONArray getCustomerNotes() {
        JSONArray mCustomerNotesArray = new JSONArray();
        // String.valueOf turns a null CustomerID into the text "null" instead of throwing, so the
        // query is still built.
        String mCustomerNotesSql = "SELECT * FROM "
                + "hvac_customer_notes WHERE "
                + "WebSynchFlag = 0 AND "
                + "CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "'";

        // The location test here uses equals(""). It behaves the same as isEmpty in the other
        // methods.
        if (LocationID != null && !LocationID.equals("")) {

            if (billingLocationID == null) {
                mCustomerNotesSql = mCustomerNotesSql + " AND "
                        + "LocationID"
                        + " = '" + LocationID.replace("'", "''") + "'";
            } else {
                mCustomerNotesSql = mCustomerNotesSql + " AND ("
                        + "LocationID"
                        + " = '" + LocationID.replace("'", "''") + "' OR "
                        + "LocationID"
                        + " = '" + billingLocationID.replace("'", "''") + "')";
            }

            // The NotesID filter is applied only inside the location branch. Without a LocationID,
            // ReportId is ignored and every unsynced note of the customer is returned.
            if (ReportId != null && !ReportId.equals("")) {
                mCustomerNotesSql = mCustomerNotesSql + " AND "
                        + "NotesID = '" + ReportId.replace("'", "''") + "'";
            }
        }

        Cursor mCustomerNotesCursor = Utls.getDbObject(mContext).rawQuery(mCustomerNotesSql, null);
        if (mCustomerNotesCursor != null) {

            if (mCustomerNotesCursor.moveToFirst()) {
                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mCustomerNotesCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mCustomerNotesCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {
                            mJSONObject.put(mCustomerNotesCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    mCustomerNotesArray.put(mJSONObject);

                } while (mCustomerNotesCursor.moveToNext());
                mCustomerNotesCursor.close();
            }
        }
        return mCustomerNotesArray;
    }



    /**
     * Returns unsynced image rows of the customer and, as a side effect, queues each image file in
     * mUploadFiles.
     */
    public JSONArray getCustomerImage() {
        String mCustomerImgFilePath = Utls.getCustomerImgFilePath(mContext);

        JSONArray mCustomerImageJSONArray = new JSONArray();
        String mCustomerImageSql = "SELECT * FROM "
                + "hvac_customer_image WHERE "
                + "WebSynchFlag = 0 AND "
                + "CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "'";

        // A ReportId picks one image by ImageID and takes precedence over the location filter,
        // which is applied only when no ReportId is given.
        if (ReportId != null && !ReportId.equals("")) {
            mCustomerImageSql = mCustomerImageSql + " AND "
                    + "ImageID"
                    + " = '" + ReportId.replace("'", "''") + "'";
        } else if (LocationID != null && !LocationID.equals("")) {

            if (billingLocationID == null) {
                mCustomerImageSql = mCustomerImageSql + " AND "
                        + "LocationID"
                        + " = '" + LocationID.replace("'", "''") + "'";
            } else {
                mCustomerImageSql = mCustomerImageSql + " AND ("
                        + "LocationID"
                        + " = '" + LocationID.replace("'", "''") + "' OR "
                        + "LocationID"
                        + " = '" + billingLocationID.replace("'", "''") + "')";
            }
        }

        Cursor mCustomerImageCursor = Utls.getDbObject(mContext).rawQuery(mCustomerImageSql, null);

        if (mCustomerImageCursor != null) {
            if (mCustomerImageCursor.moveToFirst()) {
                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mCustomerImageCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mCustomerImageCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {

                            mJSONObject.put(mCustomerImageCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    mCustomerImageJSONArray.put(mJSONObject);
                    // upload files
                    String mCustomerImage = mCustomerImageCursor.getString(mCustomerImageCursor.getColumnIndex("ImageName"));
                    Bundle mFileDetails = new Bundle();
                    mFileDetails.putString("FileName", mCustomerImage);
                    // All customer images are assumed to live in the single directory given by
                    // Utls.getCustomerImgFilePath.
                    mFileDetails.putString("FileDirectory", mCustomerImgFilePath);
                    mFileDetails.putString("Type", "customer_image");
                    mUploadFiles.add(mFileDetails);

                } while (mCustomerImageCursor.moveToNext());
                mCustomerImageCursor.close();
            }
        }
        return mCustomerImageJSONArray;
    }

    /**
     * Returns unsynced tune-up rows for all service agreements of the customer.
     */
    public JSONArray getServiceAgreementuneUp() {
        JSONArray mInvServiceAgreementTuneUpJSONArray = new JSONArray();
        // Tune-ups are selected through their agreement's CustomerID, with no location or report
        // filter.
        String mInvServiceAgreementTuneUpsql = "SELECT * FROM hvac_inv_customer_service_agreement_tuneup WHERE WebSynchFlag = 0 AND ServAgrID IN (SELECT " +
                "ServiceAgreementID from hvac_inv_customer_service_agreement WHERE CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "')";

        Cursor mInvServiceAgreementTuneUpCursor = Utls.getDbObject(mContext).rawQuery(mInvServiceAgreementTuneUpsql, null);
        if (mInvServiceAgreementTuneUpCursor != null) {
            if (mInvServiceAgreementTuneUpCursor.moveToFirst()) {

                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mInvServiceAgreementTuneUpCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mInvServiceAgreementTuneUpCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {

                            mJSONObject.put(mInvServiceAgreementTuneUpCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    mInvServiceAgreementTuneUpJSONArray.put(mJSONObject);

                } while (mInvServiceAgreementTuneUpCursor.moveToNext());
                mInvServiceAgreementTuneUpCursor.close();

            }
        }

        return mInvServiceAgreementTuneUpJSONArray;
    }

    /**
     * Returns tune-up rows for agreements tied to the invoice in ReportId, or all tune-ups when
     * ReportId is empty.
     */
    public JSONArray getServiceAgreementuneUpFS() {
        JSONArray mInvServiceAgreementTuneUpJSONArray = new JSONArray();
        String mInvServiceAgreementTuneUpsql = "";
        // The FS variant has no WebSynchFlag test. It returns tune-ups regardless of sync state,
        // limited to the invoice's agreements when ReportId is set.
        if(ReportId != null && !ReportId.isEmpty()){
            mInvServiceAgreementTuneUpsql = "SELECT * FROM hvac_inv_customer_service_agreement_tuneup " +
                    " WHERE ServAgrID IN (SELECT " +
                    "ServiceAgreementID from hvac_inv_customer_service_agreement WHERE InvoiceID = '" + ReportId.replace("'", "''") + "')";
        }else{
            // With no ReportId, every row in the tune-up table is returned.
            mInvServiceAgreementTuneUpsql = "SELECT * FROM hvac_inv_customer_service_agreement_tuneup ";

        }

        Cursor mInvServiceAgreementTuneUpCursor = Utls.getDbObject(mContext).rawQuery(mInvServiceAgreementTuneUpsql, null);
        if (mInvServiceAgreementTuneUpCursor != null) {
            if (mInvServiceAgreementTuneUpCursor.moveToFirst()) {

                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mInvServiceAgreementTuneUpCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mInvServiceAgreementTuneUpCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {

                            mJSONObject.put(mInvServiceAgreementTuneUpCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    mInvServiceAgreementTuneUpJSONArray.put(mJSONObject);

                } while (mInvServiceAgreementTuneUpCursor.moveToNext());
                mInvServiceAgreementTuneUpCursor.close();

            }
        }

        return mInvServiceAgreementTuneUpJSONArray;
    }


    /**
     * Returns unsynced service agreements of the customer, filtered through hvac_diag_system by
     * location or by a single agreement ID.
     */
    public JSONArray getServiceAgreement(){
        JSONArray mInvServiceAgreementJSONArray = new JSONArray();
        String mInvServiceAgreementSql = "SELECT * FROM hvac_inv_customer_service_agreement" +
                " WHERE WebSynchFlag = 0 AND " +
                "CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "' ";

        // When isRowSync is set, ReportId is ignored here. Agreements are chosen by their system's
        // customer and location.
        if(isRowSync){
            // The SystemID subquery stays open here so the LocationID test applies to
            // hvac_diag_system rows. The parenthesis is closed once the location clauses are
            // added.
            mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                    + "SystemID"
                    + " IN (SELECT SystemID" +
                    " FROM hvac_diag_system WHERE " +
                    "CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "'";

            if(LocationID != null && !LocationID.isEmpty()){
                if(billingLocationID == null){
                    mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                            + "LocationID"
                            + " = '" + LocationID.replace("'", "''") + "'";
                } else{
                    mInvServiceAgreementSql = mInvServiceAgreementSql + " AND ("
                            + "LocationID"
                            + " = '" + LocationID.replace("'", "''") + "' OR "
                            + "LocationID"
                            + " = '" + billingLocationID.replace("'", "''") + "')";
                }
            }

            // This closes the hvac_diag_system subquery. Any condition added after this line
            // applies to the service agreement table instead.
            mInvServiceAgreementSql = mInvServiceAgreementSql + ")";
        } else {
            // Without isRowSync, a ReportId selects one agreement by ServiceAgreementID. Otherwise
            // it falls back to the same SystemID subquery used for row sync.
            if(ReportId != null && !ReportId.isEmpty()){
                mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                        + "ServiceAgreementID"
                        + " = '" + ReportId.replace("'", "''") + "'";
            } else {
                mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                        + "SystemID"
                        + " IN (SELECT SystemID" +
                        " FROM hvac_diag_system WHERE " +
                        "CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "'";

                if(LocationID != null && !LocationID.isEmpty()){
                    if(billingLocationID == null){
                        mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                                + "LocationID"
                                + " = '" + LocationID.replace("'", "''") + "'";
                    } else{
                        mInvServiceAgreementSql = mInvServiceAgreementSql + " AND ("
                                + "LocationID"
                                + " = '" + LocationID.replace("'", "''") + "' OR "
                                + "LocationID"
                                + " = '" + billingLocationID.replace("'", "''") + "')";
                    }
                }

                // This closes the SystemID subquery opened in the fallback branch.
                mInvServiceAgreementSql = mInvServiceAgreementSql + ")";
            }
        }

        Cursor mInvServiceAgreementCursor = Utls.getDbObject(mContext).rawQuery(mInvServiceAgreementSql, null);
        if (mInvServiceAgreementCursor != null) {
            if (mInvServiceAgreementCursor.moveToFirst()) {

                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mInvServiceAgreementCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mInvServiceAgreementCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {

                            mJSONObject.put(mInvServiceAgreementCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    mInvServiceAgreementJSONArray.put(mJSONObject);

                } while (mInvServiceAgreementCursor.moveToNext());
                mInvServiceAgreementCursor.close();

            }
        }

        return mInvServiceAgreementJSONArray;
    }

    /**
     * Returns the customer's service agreements whatever their sync state, optionally limited to
     * the invoice in ReportId.
     */
    public JSONArray getServiceAgreementFS(){
        JSONArray mInvServiceAgreementJSONArray = new JSONArray();
        // This FS variant has no WebSynchFlag test, so agreements are returned whether synced or
        // not.
        String mInvServiceAgreementSql = "SELECT * FROM hvac_inv_customer_service_agreement" +
                " WHERE CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "' ";

        // This InvoiceID filter is added before the isRowSync branch, so it is combined with
        // either the SystemID subquery or the ServiceAgreementID match below.
        if(ReportId != null && !ReportId.isEmpty()){
            mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                    + "InvoiceID"
                    + " = '" + ReportId.replace("'", "''") + "'";
        }

        if(isRowSync){
            // Any InvoiceID condition added above stays outside this subquery. The LocationID
            // clauses that follow are inside it and test hvac_diag_system.
            mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                    + "SystemID"
                    + " IN (SELECT SystemID" +
                    " FROM hvac_diag_system WHERE " +
                    "CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "'";

            if(LocationID != null && !LocationID.isEmpty()){
                if(billingLocationID == null){
                    mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                            + "LocationID"
                            + " = '" + LocationID.replace("'", "''") + "'";
                } else{
                    mInvServiceAgreementSql = mInvServiceAgreementSql + " AND ("
                            + "LocationID"
                            + " = '" + LocationID.replace("'", "''") + "' OR "
                            + "LocationID"
                            + " = '" + billingLocationID.replace("'", "''") + "')";
                }
            }

            mInvServiceAgreementSql = mInvServiceAgreementSql + ")";
        } else {
            // When ReportId is set and isRowSync is false, the query requires both InvoiceID and
            // ServiceAgreementID to equal that same value.
            if(ReportId != null && !ReportId.isEmpty()){
                mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                        + "ServiceAgreementID"
                        + " = '" + ReportId.replace("'", "''") + "'";
            } else {
                mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                        + "SystemID"
                        + " IN (SELECT SystemID" +
                        " FROM hvac_diag_system WHERE " +
                        "CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "'";

                if(LocationID != null && !LocationID.isEmpty()){
                    if(billingLocationID == null){
                        mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                                + "LocationID"
                                + " = '" + LocationID.replace("'", "''") + "'";
                    } else{
                        mInvServiceAgreementSql = mInvServiceAgreementSql + " AND ("
                                + "LocationID"
                                + " = '" + LocationID.replace("'", "''") + "' OR "
                                + "LocationID"
                                + " = '" + billingLocationID.replace("'", "''") + "')";
                    }
                }

                // This closes the SystemID subquery opened in the fallback branch.
                mInvServiceAgreementSql = mInvServiceAgreementSql + ")";
            }
        }

        Cursor mInvServiceAgreementCursor = Utls.getDbObject(mContext).rawQuery(mInvServiceAgreementSql, null);
        if (mInvServiceAgreementCursor != null) {
            if (mInvServiceAgreementCursor.moveToFirst()) {

                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mInvServiceAgreementCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mInvServiceAgreementCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {

                            mJSONObject.put(mInvServiceAgreementCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    mInvServiceAgreementJSONArray.put(mJSONObject);

                } while (mInvServiceAgreementCursor.moveToNext());
                mInvServiceAgreementCursor.close();

            }
        }

        return mInvServiceAgreementJSONArray;
    }
}
