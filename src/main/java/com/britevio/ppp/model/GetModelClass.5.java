package com.britevio.ppp.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.Utls;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON arrays of locally unsynced rows for several tables, with optional
 * customer, location and report filters, and queues the related file names for upload.
 */
public class GetModelClass {

    /**
     * Query filters are read from these fields on every call. A null or empty ReportId or
     * LocationID turns the matching filter off.
     */
    Context mContext;
    String CustomerID;
    String LocationID;
    String billingLocationID;
    String CustomerFilterSizeId;
    boolean isRowSync;
    String ReportId;
    /**
     * This list is shared by every method that queues files, and it is never cleared here.
     */
    ArrayList<Bundle> mUploadFiles;

    /**
     * Returns one JSON object per matching invoice row and appends four upload entries per row to
     * mUploadFiles. Unlike the other queries here, no WebSynchFlag condition is applied, so synced
     * invoices are included too.
     */
    public JSONArray getInvoiceMasterFS() {
        String mFilePath = InvoiceUtls.getInvoiceFilePath(mContext);
        JSONArray mJSONArray = new JSONArray();
        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_inv_invoice_master WHERE CustomerID = ?";
        // String.valueOf turns a null CustomerID into the text "null", which matches no real ID,
        // so the result is empty rather than unfiltered.
        args.add(String.valueOf(CustomerID));

        // A non-empty ReportId is treated as an InvoiceID here. It replaces the location filter
        // but is combined with the customer condition.
        if (ReportId != null && !ReportId.isEmpty()) {
            query = query + " AND InvoiceID = ?";
            args.add(ReportId);
        } else {
            if (LocationID != null && !LocationID.isEmpty()) {
                // billingLocationID is only looked at when LocationID is non-empty. When it is
                // non-null, including an empty string, rows from either location match.
                if(billingLocationID ==null){
                    query = query + " AND ServiceLocationID = ?";
                    args.add(LocationID);
                }else{
                    query = query + " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                    args.add(LocationID);
                    args.add(billingLocationID);
                }

            }
        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();

                for (int index = 0; index < totalColumn; index++) {
                    final int cursor_field_type = cursor.getType(index);
                    String columnVal = cursor.getString(index);
                    // A float column is read again with getFloat, so the JSON holds Java's float
                    // text rather than SQLite's. A stored 12.5 becomes "12.5", and a double value
                    // is first narrowed to float precision.
                    if (cursor_field_type == Cursor.FIELD_TYPE_FLOAT) {
                        columnVal = String.valueOf(cursor.getFloat(index));
                    }

                    // Every value is sent as a string. SQL NULL becomes "", so the receiver cannot
                    // tell NULL apart from an empty text.
                    if (columnVal == null) {
                        columnVal = "";
                    }

                    // If a put fails, only that column is skipped. The row is still added with its
                    // other columns.
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);

                // getColumnIndex returns -1 for a missing column, and getString(-1) throws. These
                // four columns must exist in the table.
                String autSign = cursor.getString(cursor.getColumnIndex("AuthenticationSignature"));
                String satiSign = cursor.getString(cursor.getColumnIndex("SatisfactorySignature"));
                String initials = cursor.getString(cursor.getColumnIndex("Initials"));
                String servAgreeSign = cursor.getString(cursor.getColumnIndex("ServiceAgreementSignature"));

                // Entries are added even when a signature name is null, so each invoice row always
                // adds exactly four bundles. All of them share the invoice directory and the
                // "invoice" type.
                Bundle bundle = new Bundle();
                bundle.putString("FileName", autSign);
                bundle.putString("FileDirectory", mFilePath);
                bundle.putString("Type", "invoice");
                // mUploadFiles must be set before this call. The list is only appended to, so
                // entries from earlier calls stay in it.
                mUploadFiles.add(bundle);

                Bundle bundleSati = new Bundle();
                bundleSati.putString("FileName", satiSign);
                bundleSati.putString("FileDirectory", mFilePath);
                bundleSati.putString("Type", "invoice");
                mUploadFiles.add(bundleSati);

                Bundle bundleInit = new Bundle();
                bundleInit.putString("FileName", initials);
                bundleInit.putString("FileDirectory", mFilePath);
                bundleInit.putString("Type", "invoice");
                mUploadFiles.add(bundleInit);

                Bundle bundleServAgr = new Bundle();
                bundleServAgr.putString("FileName", servAgreeSign);
                bundleServAgr.putString("FileDirectory", mFilePath);
                bundleServAgr.putString("Type", "invoice");
                mUploadFiles.add(bundleServAgr);
            } while (cursor.moveToNext());
            // The cursor is closed only when it returned at least one row. An empty cursor is left
            // open.
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * Selects unsynced Q&A rows whose report belongs to the customer and, optionally, to the
     * location or billing location.
     */
    public JSONArray getScoreCardQanda() {
        JSONArray mJSONArray = new JSONArray();

        ArrayList<String> args = new ArrayList<String>();
        // The subquery's parenthesis is left open on purpose so that location conditions land
        // inside it. It is closed only in the else branch.
        String scoreReportQandaSQL = "SELECT * FROM hvac_rvsr_scorecard_report_qanda WHERE WebSynchFlag = 0 AND ReportID IN (SELECT ReportID FROM hvac_rvsr_scorecard_report WHERE CustomerID = ?";
        args.add(String.valueOf(CustomerID));

        if (ReportId != null && !ReportId.isEmpty()) {
            // With a ReportId the whole query and its arguments are replaced, so the customer and
            // location filters no longer apply. Clearing args keeps the placeholder count at one.
            scoreReportQandaSQL = "SELECT * FROM hvac_rvsr_scorecard_report_qanda WHERE WebSynchFlag = 0 AND ReportID = ?";
            args.clear();
            args.add(ReportId);
        } else {
            if (LocationID != null && !LocationID.equals("")) {
                if(billingLocationID ==null){
                    scoreReportQandaSQL = scoreReportQandaSQL + " AND LocationID = ?";
                    args.add(LocationID);
                }else{
                    scoreReportQandaSQL = scoreReportQandaSQL + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(LocationID);
                    args.add(billingLocationID);
                }

            }
            // This closes the IN subquery opened in the initial SQL. Removing it or moving it
            // before the location clause breaks the statement or changes which table gets
            // filtered.
            scoreReportQandaSQL = scoreReportQandaSQL + ")";
        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(scoreReportQandaSQL, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();
                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * Here ReportId and the location filter are both ANDed with CustomerID, unlike the Q&A query,
     * where ReportId replaces them.
     */
    public JSONArray getScoreCardReport() {
        JSONArray mJSONArray = new JSONArray();

        ArrayList<String> args = new ArrayList<String>();
        String scoreReportSQL = "SELECT * FROM hvac_rvsr_scorecard_report WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));

        if (ReportId != null && !ReportId.isEmpty()) {
            scoreReportSQL = scoreReportSQL + " AND ReportId = ?";
            args.add(ReportId);
        }

        if (LocationID != null && !LocationID.equals("")) {
            if(billingLocationID ==null){
                scoreReportSQL = scoreReportSQL + " AND LocationID = ?";
                args.add(LocationID);
            }else{
                scoreReportSQL = scoreReportSQL + " AND (LocationID = ? OR LocationID = ?)";
                args.add(LocationID);
                args.add(billingLocationID);
            }

        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(scoreReportSQL, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();
                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * Same filter rules as getScoreCardReport, applied to the CBA report table.
     */
    public JSONArray getCBAReport(){
        JSONArray mJSONArray = new JSONArray();

        ArrayList<String> args = new ArrayList<String>();
        String cbaReportSQL = "SELECT * FROM hvac_rvsr_cba_report WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));

        if (ReportId != null && !ReportId.isEmpty()) {
            cbaReportSQL = cbaReportSQL + " AND ReportId = ?";
            args.add(ReportId);
        }

        if (LocationID != null && !LocationID.equals("")) {
            if(billingLocationID ==null){
                cbaReportSQL = cbaReportSQL + " AND LocationID = ?";
                args.add(LocationID);
            }else{
                cbaReportSQL = cbaReportSQL + " AND (LocationID = ? OR LocationID = ?)";
                args.add(LocationID);
                args.add(billingLocationID);
            }

        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(cbaReportSQL, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();
                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * Returns unsynced diagnostic images and queues each ImageName for upload from the diagnostic
     * file directory with type "diag_image".
     */
    public JSONArray getDiagnosticImages() {
        String mFilePath = Utls.getDiagFilePath(mContext);
        JSONArray mJSONArray = new JSONArray();

        ArrayList<String> args = new ArrayList<String>();
        // The parenthesis is left open for the optional location clause. It is closed at the end
        // of the else branch.
        String query = "SELECT * FROM hvac_diag_image WHERE WebSynchFlag = 0 AND ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE CustomerID = ?";
        args.add(String.valueOf(CustomerID));


        if (ReportId != null && !ReportId.isEmpty()) {
            // With a ReportId, only that report's images are selected and the customer condition
            // is dropped along with its argument.
            query = "SELECT * FROM hvac_diag_image WHERE WebSynchFlag = 0 AND ReportID = ?";
            args.clear();
            args.add(ReportId);
        } else {
            if (LocationID != null && !LocationID.equals("")) {
                if(billingLocationID ==null){
                    query = query + " AND LocationID = ?";
                    args.add(LocationID);
                }else{
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(LocationID);
                    args.add(billingLocationID);
                }

            }
            query = query + ")";
        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();

                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);

                // ImageName must be a column of hvac_diag_image. A null name is still queued.
                String diagImageName = cursor.getString(cursor.getColumnIndex("ImageName"));

                Bundle bundle = new Bundle();
                bundle.putString("FileName", diagImageName);
                bundle.putString("FileDirectory", mFilePath);
                bundle.putString("Type", "diag_image");
                mUploadFiles.add(bundle);

            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * For invoice sync, a ReportId is treated as an InvoiceID. Images are found through
     * hvac_diag_invoice_relation, limited to unsynced diagnostic reports, and no location filter
     * applies.
     */
    public JSONArray getDiagnosticImagesForInvoiceSync() {
        String mFilePath = Utls.getDiagFilePath(mContext);
        JSONArray mJSONArray = new JSONArray();

        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_diag_image WHERE WebSynchFlag = 0 ";
        if (ReportId != null && !ReportId.isEmpty()) {
            // Exactly one placeholder is used in either branch, so args always holds one value.
            query = query + " AND ReportID IN ( SELECT tb2.ReportID FROM hvac_diag_invoice_relation AS tb1 JOIN hvac_diag_report AS tb2 ON tb1.DiagnosticID=tb2.ReportID WHERE InvoiceID=? AND tb2.WebSynchFlag=0 )";
            args.add(ReportId);
        } else {
            query = query + " AND ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE CustomerID = ?)";
            args.add(String.valueOf(CustomerID));
        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();

                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);

                String diagImageName = cursor.getString(cursor.getColumnIndex("ImageName"));

                Bundle bundle = new Bundle();
                bundle.putString("FileName", diagImageName);
                bundle.putString("FileDirectory", mFilePath);
                bundle.putString("Type", "diag_image");
                mUploadFiles.add(bundle);

            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * The notes table uses the column WebSyncFlag, not WebSynchFlag, and links to reports through
     * DiagRepUUID.
     */
    public JSONArray getDiagnosticImageNotes() {
        JSONArray mJSONArray = new JSONArray();
        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_diag_image_notes WHERE WebSyncFlag = 0 AND DiagRepUUID IN (SELECT ReportID FROM hvac_diag_report WHERE CustomerID = ?";
        args.add(String.valueOf(CustomerID));

        if (ReportId != null && !ReportId.isEmpty()) {
            query = "SELECT * FROM hvac_diag_image_notes WHERE WebSyncFlag = 0 AND DiagRepUUID = ?";
            args.clear();
            args.add(ReportId);
        } else {
            if (LocationID != null && !LocationID.equals("")) {
                if(billingLocationID ==null){
                    query = query + " AND LocationID = ?";
                    args.add(LocationID);
                }else{
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(LocationID);
                    args.add(billingLocationID);
                }

            }
            // This closes the IN subquery that is left open in the initial SQL.
            query = query + ")";
        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {

                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();

                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                mJSONArray.put(jsonObj);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * Same invoice-relation lookup as getDiagnosticImagesForInvoiceSync, matched on DiagRepUUID.
     */
    public JSONArray getDiagnosticImageNotesForInvoiceSync() {
        JSONArray mJSONArray = new JSONArray();
        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_diag_image_notes WHERE WebSyncFlag = 0 ";

        if (ReportId != null && !ReportId.isEmpty()) {
            query = query + " AND DiagRepUUID IN ( SELECT tb2.ReportID FROM hvac_diag_invoice_relation AS tb1 JOIN hvac_diag_report AS tb2 ON tb1.DiagnosticID=tb2.ReportID WHERE InvoiceID=? AND tb2.WebSynchFlag=0 )";
            args.add(ReportId);
        } else {
            query = query + " AND DiagRepUUID IN (SELECT ReportID FROM hvac_diag_report WHERE CustomerID = ?)";
            args.add(String.valueOf(CustomerID));
        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {

                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();

                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                mJSONArray.put(jsonObj);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }


    /**
     * Same filter layout as getDiagnosticImages, applied to the equipment rows of each report.
     */
    public JSONArray getDiagnosticReportEquipment() {
        JSONArray mJSONArray = new JSONArray();
        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_diag_report_equipment WHERE WebSynchFlag = 0 AND ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        if (ReportId != null && !ReportId.isEmpty()) {
            query = "SELECT * FROM hvac_diag_report_equipment WHERE WebSynchFlag = 0 AND ReportID = ?";
            args.clear();
            args.add(ReportId);
        } else {
            if (LocationID != null && !LocationID.equals("")) {
                if(billingLocationID ==null){
                    query = query + " AND LocationID = ?";
                    args.add(LocationID);
                }else{
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(LocationID);
                    args.add(billingLocationID);
                }

            }
            query = query + ")";
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();
                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }


    /**
     * Unlike the other invoice-sync variants, CustomerID is compared on the equipment table
     * itself, and the invoice condition is ANDed with it.
     */
    public JSONArray getDiagnosticReportEquipmentForInvoiceSync() {
        JSONArray mJSONArray = new JSONArray();
        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_diag_report_equipment WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        if (ReportId != null && !ReportId.isEmpty()) {
            query = query + " AND ReportID IN ( SELECT tb2.ReportID FROM hvac_diag_invoice_relation AS tb1 JOIN hvac_diag_report AS tb2 ON tb1.DiagnosticID=tb2.ReportID WHERE InvoiceID=? AND tb2.WebSynchFlag=0 )";
            args.add(ReportId);
        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();
                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * Returns unsynced diagnostic reports and queues each signature image for upload with type
     * "diagnostic".
     */
    public JSONArray getDiagnosticReport() {
        String mFilePath = Utls.getDiagSignaturePath(mContext);
        JSONArray mJSONArray = new JSONArray();
        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_diag_report WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !LocationID.equals("")) {
            if(billingLocationID ==null){
                query = query + " AND LocationID = ?";
                args.add(LocationID);
            }else{
                query = query + " AND (LocationID = ? OR LocationID = ?)";
                args.add(LocationID);
                args.add(billingLocationID);
            }
            // ReportId is applied only inside the LocationID branch. With no LocationID, every
            // unsynced report of the customer is returned.
            if (ReportId != null && !ReportId.isEmpty()) {
                query = query + " AND ReportId = ?";
                args.add(ReportId);
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();

                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The default is applied only when the stored text is literally "null". SQL NULL
                // has already become "" above and keeps that value.
                try {
                    String StatusHead0 = jsonObj.get("StatusHead0").toString();
                    if (StatusHead0.equals("null")) {
                        jsonObj.put("StatusHead0", "Not Checked");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mJSONArray.put(jsonObj);

                // The column name is spelled SignaturImgName and must match the table exactly, or
                // getString receives -1 and throws.
                String signImg = cursor.getString(cursor.getColumnIndex("SignaturImgName"));

                Bundle bundle = new Bundle();
                bundle.putString("FileName", signImg);
                bundle.putString("FileDirectory", mFilePath);
                bundle.putString("Type", "diagnostic");
                mUploadFiles.add(bundle);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }


    /**
     * This variant has no location filter. With a ReportId, taken as an InvoiceID, only unsynced
     * reports linked to that invoice are returned.
     */
    public JSONArray getDiagnosticReportForInvoiceSync() {
        String mFilePath = Utls.getDiagSignaturePath(mContext);
        JSONArray mJSONArray = new JSONArray();
        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_diag_report WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        if (ReportId != null && !ReportId.isEmpty()) {
            query = query + " AND ReportId IN ( SELECT tb2.ReportID FROM hvac_diag_invoice_relation AS tb1 JOIN hvac_diag_report AS tb2 ON tb1.DiagnosticID=tb2.ReportID WHERE InvoiceID=? AND tb2.WebSynchFlag=0 )";
            args.add(ReportId);
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();

                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    String StatusHead0 = jsonObj.get("StatusHead0").toString();
                    if (StatusHead0.equals("null")) {
                        jsonObj.put("StatusHead0", "Not Checked");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mJSONArray.put(jsonObj);

                String signImg = cursor.getString(cursor.getColumnIndex("SignaturImgName"));

                Bundle bundle = new Bundle();
                bundle.putString("FileName", signImg);
                bundle.putString("FileDirectory", mFilePath);
                bundle.putString("Type", "diagnostic");
                mUploadFiles.add(bundle);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * Returns the customer's unsynced filter-size rows. When isRowSync is set, they are narrowed
     * to a single CusFSID.
     */
    public JSONArray getFilterSize() {
        JSONArray mJSONArray = new JSONArray();
        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_customer_filter_size WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        // When isRowSync is set, a CusFSID condition is always added. It falls back to ReportId
        // when CustomerFilterSizeId is empty, and a null ReportId becomes the text "null", which
        // gives no rows.
        if(isRowSync){
            if (CustomerFilterSizeId != null && !CustomerFilterSizeId.isEmpty()) {
                Log.v("GETMODEL","CustomerFilterSizeId="+CustomerFilterSizeId);
                query = query + " AND CusFSID = ?";
                args.add(CustomerFilterSizeId);
            }else{
                query = query + " AND CusFSID = ?";
                args.add(String.valueOf(ReportId));
            }
        }

        // The billing location is not considered here. Only LocationID is matched.
        if (LocationID != null && !LocationID.equals("")) {
            query = query + " AND LocationID = ?";
            args.add(LocationID);

            Log.v("MODELCLASS","SQL="+query);
        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        // getColumnCount is called on the cursor before it is checked for null.
        Log.v("GETMODEL","CustomerFilter="+cursor.getColumnCount());
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();
                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);
                // The whole array built so far is logged after every row, so the log grows with
                // each row.
                Log.v("GETMODEL","JSONARRAY="+mJSONArray.toString());
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }
}
