package com.britevio.ppp.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import com.britevio.p3phoneapp.Utls;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON arrays of rows read from the local database for sync.
 */
public class GetModelClass {

    String CustomerID, LocationID, billingLocationID, ReportId;
    boolean isRowSync;
    /**
     * Collects files to upload. The image methods append one Bundle per image row, so this list
     * must be created before they are called, and calling them again appends duplicates.
     */
    ArrayList<Bundle> mUploadFiles;

    Context mContext;


    public JSONArray getFilterSizeMaster() {
        String query = "SELECT * FROM hvac_filter_size_master WHERE WebSynchFlag = 0 ";
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, null);
        JSONArray jsonArray = new JSONArray();
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // SQL NULL was already turned into "" above, so this matches only a stored
                    // literal text "null". If the row has no StatusHead0 column, get() throws, and
                    // the catch leaves the row as read.
                    if (jsonObject.get("StatusHead0").equals("null")) {
                        jsonObject.put("StatusHead0", "Not Checked");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
                // This logs the whole array so far on every row, so log output grows with the
                // square of the row count.
                Log.v("GETMODEL", "JSONARRAY=" + jsonArray.toString());
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    public JSONArray getFilterTypeMaster() {
        String query = "SELECT * FROM hvac_filter_type_master WHERE WebSynchFlag = 0 ";
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, null);
        JSONArray jsonArray = new JSONArray();
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Same rule as the size master: only a literal "null" text becomes "Not
                    // Checked".
                    if (jsonObject.get("StatusHead0").equals("null")) {
                        jsonObject.put("StatusHead0", "Not Checked");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
                Log.v("GETMODEL", "JSONARRAY=" + jsonArray.toString());
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    public JSONArray getEquipmentImage() {
        String query = "";
        String EqpmntImgFilePath = Utls.getEqpmntImgFilePath(mContext);
        JSONArray jsonArray = new JSONArray();
        ArrayList<String> args = new ArrayList<>();
        // In row sync, ReportId is ignored. Images are chosen through system and equipment by
        // customer and location.
        if (isRowSync) {
            query = "SELECT * FROM hvac_diag_equipment_image WHERE WebSynchFlag = 0 AND EquipmentID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
            args.add(String.valueOf(CustomerID));
            // With no billing location, only the service location matches. Otherwise rows at
            // either location are included. Placeholders and args are added in the same order, so
            // they stay aligned.
            if (billingLocationID == null) {
                query = query + " AND LocationID = ?";
                // String.valueOf turns a null LocationID into the text "null", which matches no
                // real id, so no rows come back instead of an exception being thrown.
                args.add(String.valueOf(LocationID));
            } else {
                query = query + " AND (LocationID = ? OR LocationID = ?)";
                args.add(String.valueOf(LocationID));
                args.add(billingLocationID);
            }
            // This closes both the equipment and the system subqueries opened above.
            query += "))";
        } else {
            // ReportId is used directly as a SystemID here. getSystem and getSystemFS replace this
            // field with the first element of a JSON array, so the value seen here depends on
            // whether one of them ran first.
            if (ReportId != null && !ReportId.isEmpty()) {
                query = "SELECT * FROM hvac_diag_equipment_image WHERE WebSynchFlag = 0 AND EquipmentID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID = ?";
                args.add(ReportId);
            } else {
                query = "SELECT * FROM hvac_diag_equipment_image WHERE WebSynchFlag = 0 AND EquipmentID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
                args.add(String.valueOf(CustomerID));
                if (billingLocationID == null) {
                    query = query + " AND LocationID = ?";
                    args.add(String.valueOf(LocationID));
                } else {
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(String.valueOf(LocationID));
                    args.add(billingLocationID);
                }
                // This closes the system subquery only. The equipment subquery is closed after the
                // branch, so both branches end balanced.
                query += ")";
            }
            // This closes the EquipmentID IN ( subquery. The report branch needs only this one
            // parenthesis.
            query += ")";
        }
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The row is added to the JSON before its file is queued, so every queued file has
                // a matching row in the result.
                jsonArray.put(jsonObject);

                // ImageName must be a column of the image table. If it is missing, getColumnIndex
                // returns -1 and reading it fails.
                String imageName = mCursor.getString(mCursor.getColumnIndex("ImageName"));
                Bundle mFileBundle = new Bundle();
                mFileBundle.putString("FileName", imageName);
                mFileBundle.putString("FileDirectory", EqpmntImgFilePath);
                mFileBundle.putString("Type", "equipment_image");
                mUploadFiles.add(mFileBundle);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Same selection as getEquipmentImage, but without the WebSynchFlag filter, so already-synced
     * rows are included too and their files are queued again.
     */
    public JSONArray getEquipmentImageFS() {
        String query = "";
        String EqpmntImgFilePath = Utls.getEqpmntImgFilePath(mContext);

        JSONArray jsonArray = new JSONArray();
        ArrayList<String> args = new ArrayList<>();
        // Row sync selects by customer and location, and ReportId is not used.
        if (isRowSync) {
            query = "SELECT * FROM hvac_diag_equipment_image WHERE EquipmentID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
            args.add(String.valueOf(CustomerID));
            if (billingLocationID == null) {
                query = query + " AND LocationID = ?";
                args.add(String.valueOf(LocationID));
            } else {
                query = query + " AND (LocationID = ? OR LocationID = ?)";
                args.add(String.valueOf(LocationID));
                args.add(billingLocationID);
            }
            // This closes the equipment and system subqueries.
            query += "))";
        } else {
            if (ReportId != null && !ReportId.isEmpty()) {
                query = "SELECT * FROM hvac_diag_equipment_image WHERE EquipmentID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID = ?";
                args.add(ReportId);
            } else {
                query = "SELECT * FROM hvac_diag_equipment_image WHERE EquipmentID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
                args.add(String.valueOf(CustomerID));
                if (billingLocationID == null) {
                    query = query + " AND LocationID = ?";
                    args.add(String.valueOf(LocationID));
                } else {
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(String.valueOf(LocationID));
                    args.add(billingLocationID);
                }
                // This closes the system subquery, and the line after the branch closes the
                // equipment subquery.
                query += ")";
            }
            query += ")";
        }
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);

                // Each row queues its image for upload, whatever its sync flag.
                String imageName = mCursor.getString(mCursor.getColumnIndex("ImageName"));
                Bundle mFileBundle = new Bundle();
                mFileBundle.putString("FileName", imageName);
                mFileBundle.putString("FileDirectory", EqpmntImgFilePath);
                mFileBundle.putString("Type", "equipment_image");
                mUploadFiles.add(mFileBundle);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    public JSONArray getEquipmentFilters() {
        String query = "";
        JSONArray jsonArray = new JSONArray();
        ArrayList<String> args = new ArrayList<>();
        // Filter rows carry their own SystemID, so only one subquery is needed: ".. IN (SELECT
        // SystemID .." is closed by a single ")".
        if (isRowSync) {
            query = "SELECT * FROM hvac_diag_equipment_filter WHERE WebSynchFlag = 0 AND SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
            args.add(String.valueOf(CustomerID));
            if (billingLocationID == null) {
                query = query + " AND LocationID = ?";
                args.add(String.valueOf(LocationID));
            } else {
                query = query + " AND (LocationID = ? OR LocationID = ?)";
                args.add(String.valueOf(LocationID));
                args.add(billingLocationID);
            }
            query += ")";
        } else {
            // Outside row sync, a non-empty ReportId restricts the result to that one system.
            if (ReportId != null && !ReportId.isEmpty()) {
                query = "SELECT * FROM hvac_diag_equipment_filter WHERE WebSynchFlag = 0 AND SystemID = ?";
                args.add(ReportId);
            } else {
                query = "SELECT * FROM hvac_diag_equipment_filter WHERE WebSynchFlag = 0 AND SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
                args.add(String.valueOf(CustomerID));
                if (billingLocationID == null) {
                    query = query + " AND LocationID = ?";
                    args.add(String.valueOf(LocationID));
                } else {
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(String.valueOf(LocationID));
                    args.add(billingLocationID);
                }
                query += ")";
            }
        }
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Same as getEquipmentFilters but without WebSynchFlag, so it returns every filter row in
     * scope.
     */
    public JSONArray getEquipmentFiltersFS() {
        String query = "";
        JSONArray jsonArray = new JSONArray();
        ArrayList<String> args = new ArrayList<>();
        if (isRowSync) {
            query = "SELECT * FROM hvac_diag_equipment_filter WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
            args.add(String.valueOf(CustomerID));
            if (billingLocationID == null) {
                query = query + " AND LocationID = ?";
                args.add(String.valueOf(LocationID));
            } else {
                query = query + " AND (LocationID = ? OR LocationID = ?)";
                args.add(String.valueOf(LocationID));
                args.add(billingLocationID);
            }
            query += ")";
        } else {
            if (ReportId != null && !ReportId.isEmpty()) {
                query = "SELECT * FROM hvac_diag_equipment_filter WHERE SystemID = ?";
                args.add(ReportId);
            } else {
                query = "SELECT * FROM hvac_diag_equipment_filter WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
                args.add(String.valueOf(CustomerID));
                if (billingLocationID == null) {
                    query = query + " AND LocationID = ?";
                    args.add(String.valueOf(LocationID));
                } else {
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(String.valueOf(LocationID));
                    args.add(billingLocationID);
                }
                query += ")";
            }
        }
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Unsynced equipment for the customer and location in scope, or for the single system named by
     * ReportId.
     */
    public JSONArray getEquipment() {
        String query = "";
        JSONArray jsonArray = new JSONArray();
        ArrayList<String> args = new ArrayList<>();
        if (isRowSync) {
            query = "SELECT * FROM hvac_diag_equipment WHERE WebSynchFlag = 0 AND SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
            args.add(String.valueOf(CustomerID));
            if (billingLocationID == null) {
                query = query + " AND LocationID = ?";
                args.add(String.valueOf(LocationID));
            } else {
                query = query + " AND (LocationID = ? OR LocationID = ?)";
                args.add(String.valueOf(LocationID));
                args.add(billingLocationID);
            }
            query += ")";
        } else {
            if (ReportId != null && !ReportId.isEmpty()) {
                query = "SELECT * FROM hvac_diag_equipment WHERE WebSynchFlag = 0 AND SystemID = ?";
                args.add(ReportId);
            } else {
                query = "SELECT * FROM hvac_diag_equipment WHERE WebSynchFlag = 0 AND SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
                args.add(String.valueOf(CustomerID));
                if (billingLocationID == null) {
                    query = query + " AND LocationID = ?";
                    args.add(String.valueOf(LocationID));
                } else {
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(String.valueOf(LocationID));
                    args.add(billingLocationID);
                }
                query += ")";
            }
        }

        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Same selection as getEquipment without the WebSynchFlag filter.
     */
    public JSONArray getEquipmentFS() {
        String query = "";
        JSONArray jsonArray = new JSONArray();
        ArrayList<String> args = new ArrayList<>();
        if (isRowSync) {
            query = "SELECT * FROM hvac_diag_equipment WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
            args.add(String.valueOf(CustomerID));
            if (billingLocationID == null) {
                query = query + " AND LocationID = ?";
                args.add(String.valueOf(LocationID));
            } else {
                query = query + " AND (LocationID = ? OR LocationID = ?)";
                args.add(String.valueOf(LocationID));
                args.add(billingLocationID);
            }
            query += ")";
        } else {
            if (ReportId != null && !ReportId.isEmpty()) {
                query = "SELECT * FROM hvac_diag_equipment WHERE SystemID = ?";
                args.add(ReportId);
            } else {
                query = "SELECT * FROM hvac_diag_equipment WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
                args.add(String.valueOf(CustomerID));
                if (billingLocationID == null) {
                    query = query + " AND LocationID = ?";
                    args.add(String.valueOf(LocationID));
                } else {
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(String.valueOf(LocationID));
                    args.add(billingLocationID);
                }
                query += ")";
            }
        }

        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Unsynced systems for CustomerID. The location filter is always added, even when ReportId
     * picks a single system.
     */
    public JSONArray getSystem() {
        JSONArray jsonArray = new JSONArray();
        String query;
        ArrayList<String> args = new ArrayList<>();
        query = "SELECT * FROM hvac_diag_system WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        // In row sync the whole customer and location is sent, whatever ReportId holds.
        if (!isRowSync) {
            if (ReportId != null && !ReportId.isEmpty()) {
                try {
                    // ReportId is expected as JSON array text such as ["12"], which becomes "12".
                    // This overwrites the field, so later calls on this object see the plain id.
                    // If parsing fails, the raw text is used as the SystemID.
                    ReportId = new JSONArray(ReportId).getString(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                query = query + " AND SystemID = ?";
                args.add(String.valueOf(ReportId));
            }
        }
        // A null billingLocationID means a single location. Otherwise both locations match. For
        // example LocationID 5 and billing 7 give "LocationID = ? OR LocationID = ?" with args 5
        // and 7.
        if (billingLocationID == null) {
            query = query + " AND LocationID = ?";
            args.add(String.valueOf(LocationID));
        } else {
            query = query + " AND (LocationID = ? OR LocationID = ?)";
            args.add(String.valueOf(LocationID));
            args.add(billingLocationID);
        }

        Log.d("Query", query);
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Same as getSystem but without WebSynchFlag, so systems that are already synced are returned
     * too.
     */
    public JSONArray getSystemFS() {
        JSONArray jsonArray = new JSONArray();
        String query;
        ArrayList<String> args = new ArrayList<>();
        query = "SELECT * FROM hvac_diag_system WHERE CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        if (!isRowSync) {
            if (ReportId != null && !ReportId.isEmpty()) {
                try {
                    // This also rewrites the ReportId field, so calling this after getSystem
                    // parses an already plain id. That parse fails, and the plain id is kept.
                    ReportId = new JSONArray(ReportId).getString(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                query = query + " AND SystemID = ?";
                args.add(String.valueOf(ReportId));
            }
        }
        if (billingLocationID == null) {
            query = query + " AND LocationID = ?";
            args.add(String.valueOf(LocationID));
        } else {
            query = query + " AND (LocationID = ? OR LocationID = ?)";
            args.add(String.valueOf(LocationID));
            args.add(billingLocationID);
        }


        Log.d("Query", query);
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Unsynced contact rows for CustomerID. Unlike the other methods, it does not depend on
     * isRowSync or ReportId.
     */
    public JSONArray getContactInfo() {
        JSONArray jsonArray = new JSONArray();
        ArrayList<String> args = new ArrayList<>();
        String query = "SELECT * FROM hvac_location_contactinfo WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        // A null or empty LocationID drops the location filter, so all of the customer's contacts
        // are returned. LocationID is passed without String.valueOf here because it is known to be
        // non-null.
        if (LocationID != null && !(LocationID.equals(""))) {
            if (billingLocationID == null) {
                query = query + " AND LocationID = ?";
                args.add(LocationID);
            } else {
                query = query + " AND (LocationID = ? OR LocationID = ?)";
                args.add(LocationID);
                args.add(billingLocationID);
            }
        }

        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Only the listed columns are sent, so the JSON keys are exactly these names and not every
     * column of the table.
     */
    public JSONArray getLocation() {
        JSONArray jsonArray = new JSONArray();
        Cursor mCursor;
        // With no CustomerID, every unsynced location whose CustomerID is not "0" is selected,
        // which spans all customers.
        if (CustomerID == null) {
            String query = "SELECT ID,LocationID,LocationName,CustomerID,Street1,Street2,City,State,Zip,CreatedDate,EditedDate,IsPrimary,isDelete,IsBilling,SalesTaxCode,AddByID,AddByUName,EditByID,EditByUName FROM hvac_customer_location WHERE CustomerID ".concat("!= ? AND WebSynchFlag = 0");
            mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{"0"});
        } else {
            String query = "SELECT ID,LocationID,LocationName,CustomerID,Street1,Street2,City,State,Zip,CreatedDate,EditedDate,IsPrimary,isDelete,IsBilling,SalesTaxCode,AddByID,AddByUName,EditByID,EditByUName FROM hvac_customer_location WHERE CustomerID ".concat("= ? AND WebSynchFlag = 0");
            mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{CustomerID});
        }
        // getCount is checked before moveToFirst, so an empty cursor yields an empty array. The
        // cursor is closed after the if, so it is closed even when empty.
        if (mCursor.getCount() != 0 && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < mCursor.getColumnCount(); i++) {
                    String value = mCursor.getString(i);
                    if (value == null) {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return jsonArray;
    }

    /**
     * Selects unsynced locations whose ID is 0, whatever the customer. It takes no fields of this
     * object except mContext.
     */
    public JSONArray getESMSyncAllLocation() {

        JSONArray jsonArray = new JSONArray();

        // The query has no parameters, so null is passed as the selection args.
        String query = "SELECT ID,LocationID,LocationName,CustomerID,Street1,Street2,City,State,Zip,CreatedDate,EditedDate,IsPrimary,isDelete,IsBilling,SalesTaxCode,AddByID,AddByUName,EditByID,EditByUName FROM hvac_customer_location WHERE WebSynchFlag = 0 AND ID =0";
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, null);

        if (mCursor.getCount() != 0 && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < mCursor.getColumnCount(); i++) {
                    String value = mCursor.getString(i);
                    if (value == null) {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
        }
        // The close sits outside the if, so an empty cursor is also released.
        mCursor.close();
        return jsonArray;
    }
}
