package com.britevio.ppp.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.interfaces.SimpleCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAppointmentNew extends Activity implements SimpleCallback<Integer, String, Object>, View.OnClickListener {

    JSONObject jsonObject;

    JSONObject syncTypeObj = null;

    /**
     * Builds the sync payload for one data type at a location and hands it to
     * createRetrofitDataUploadTableSync. saveData carries the local last-sync dates, jsonObj1 the
     * record IDs keyed by reportType, and scheduleDateObj a ScheduleID to LastSyncDate map that
     * only the OpenCalls and PastCalls branches fill.
     */
    public void DownloadRefresh(String type, String LocationID, String billingLocationID, String CustomerID, int CustomerPID, int LocationPID, int IsPrimary) {

        String reportType = "";
        SQLiteDatabase db = Utls.getDbObject(this);
        String saveData = "";
        String lastSyncDate = "";
        String[] locationArgs = new String[]{String.valueOf(LocationID)};

        JSONObject jsonObj = new JSONObject();
        JSONObject jsonObj1 = new JSONObject();
        JSONArray jArray = new JSONArray();
        JSONObject scheduleDateObj = new JSONObject();

        // Matching on type ignores case, so "others" and "OTHERS" take this branch too. It is the
        // only branch that never reads syncTypeObj.
        if (type.equalsIgnoreCase("Others")) {
            reportType = "other_info";
            JSONObject tempObj = new JSONObject();
            try {
                String query = "SELECT ProposalLastSyncDate,CustomerImageLastSyncDate,ContactInfoLastSyncDate,CBALastSyncDate,ScoreCardLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                Cursor rsLastSyncDate = db.rawQuery(query, locationArgs);
                // If no location row matches, tempObj stays empty and saveData becomes "{}". If
                // several rows match, the last row wins.
                while (rsLastSyncDate.moveToNext()) {
                    tempObj.put("score_card", rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("ScoreCardLastSyncDate")));
                    tempObj.put("equipment_proposal", rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("ProposalLastSyncDate")));
                    tempObj.put("customer_files", rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("CustomerImageLastSyncDate")));
                    tempObj.put("contact_info", rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("ContactInfoLastSyncDate")));
                    tempObj.put("cba", rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("CBALastSyncDate")));
                }

                //Details
                jsonObj1.put("equipment_proposal", getDataIDs("Proposal", LocationID, billingLocationID));
                // Each getDataIDs call adds one key, so jsonObj1 here holds three keys, not a
                // single reportType key as in the other branches.
                jsonObj1.put("score_card", getDataIDs("ScoreCard", LocationID, billingLocationID));
                jsonObj1.put("customer_files", getDataIDs("CustomerImage", LocationID, billingLocationID));


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This runs even after a JSONException, so saveData holds whatever keys were put
            // before the failure.
            saveData = tempObj.toString();
        } else {
            try {
                // syncTypeObj must be set and hold an entry for every type other than "Others".
                // Otherwise getJSONObject throws, or a null field throws before the try can help,
                // and the upload below still runs with empty data.
                JSONObject objSyncType = syncTypeObj.getJSONObject(type);
                Cursor rsLastSyncDate;

                if (type.equalsIgnoreCase("SystemEquipment")) {
                    reportType = "system_equipment";
                    JSONArray jArray1 = new JSONArray();

                    String query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";

                    rsLastSyncDate = db.rawQuery(query, locationArgs);
                    while (rsLastSyncDate.moveToNext()) {
                        JSONObject syncObj = new JSONObject();
                        // Index 0 is the system date and index 1 the equipment date. The upload
                        // format depends on this order.
                        jArray1.put(0, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("SystemLastSyncDate")));
                        jArray1.put(1, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("EquipmentLastSyncDate")));
                        syncObj.put("system_equipment", jArray1);
                        // If the location has no row, saveData stays "" rather than an object.
                        saveData = syncObj.toString();
                    }
                } else {
                    // The column name is read from syncTypeObj and joined straight into the SQL,
                    // so it must be a real column of hvac_customer_location.
                    String query = "SELECT " + objSyncType.getString("LatestLocationSpecificSyncDate") + " FROM hvac_customer_location  WHERE LocationID = ?";
                    rsLastSyncDate = db.rawQuery(query, locationArgs);

                    while (rsLastSyncDate.moveToNext()) {
                        lastSyncDate = rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex(objSyncType.getString("LatestLocationSpecificSyncDate")));
                    }
                    // This plain date string is only the default. Most of the branches below
                    // replace it with a JSON object.
                    saveData = lastSyncDate;

                    //Details Query
                    if (type.equalsIgnoreCase("Notes")) {
                        reportType = "customer_notes";
                        JSONObject jsonObj2 = new JSONObject();
                        JSONArray jArray1 = new JSONArray();
                        // The aggregate always returns one row. It holds the oldest LastSyncDate
                        // among notes whose DataStatus is not 0, or the location's
                        // NotesLastSyncDate when MIN is NULL. With no matching notes the join
                        // yields no location, so both are NULL.
                        query = "SELECT CASE WHEN MIN(notes.LastSyncDate) IS NULL THEN loc.NotesLastSyncDate ELSE MIN(notes.LastSyncDate) END AS LastSyncDate FROM hvac_customer_notes AS notes LEFT JOIN hvac_customer_location AS loc ON notes.LocationID = loc.LocationID WHERE notes.DataStatus != 0 AND notes.LocationID = ?";
                        rsLastSyncDate = db.rawQuery(query, locationArgs);
                        while (rsLastSyncDate.moveToNext()) {
                            jArray1.put(0, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("LastSyncDate")));
                            // Index 1 is the location-level date read above, paired with the
                            // per-record minimum at index 0.
                            jArray1.put(1, lastSyncDate);
                            jsonObj2.put("customer_notes", jArray1);
                            saveData = jsonObj2.toString();
                        }
                    } else if (type.equalsIgnoreCase("ServiceAgreement")) {
                        reportType = "service_agreement";

                        JSONObject jsonObj2 = new JSONObject();
                        jsonObj2.put("service_agreement", lastSyncDate);
                        JSONArray jArray1 = new JSONArray();

                        query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                        rsLastSyncDate = db.rawQuery(query, locationArgs);
                        while (rsLastSyncDate.moveToNext()) {
                            jArray1.put(0, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("SystemLastSyncDate")));
                            jArray1.put(1, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("EquipmentLastSyncDate")));
                            jsonObj2.put("system_equipment", jArray1);

                        }
                        // Unlike the Notes branch, this is written even when the location query
                        // returns nothing, leaving only the service_agreement key.
                        saveData = jsonObj2.toString();

                    } else if (type.equalsIgnoreCase("NonPPPCalls")) {
                        reportType = "nonp3_service_calls";
                        JSONObject jsonObj2 = new JSONObject();
                        jsonObj2.put("nonp3_service_calls", lastSyncDate);
                        saveData = jsonObj2.toString();

                    } else if (type.equalsIgnoreCase("ContactInfo")) {
                        reportType = "contact_info";
                        JSONObject jsonObj2 = new JSONObject();
                        jsonObj2.put("contact_info", lastSyncDate);
                        saveData = jsonObj2.toString();

                    } else if (type.equalsIgnoreCase("CBA")) {
                        reportType = "cba";
                        JSONObject jsonObj2 = new JSONObject();
                        jsonObj2.put("cba", lastSyncDate);
                        saveData = jsonObj2.toString();

                    } else {
                        // IDs of the locally synced records of this type
                        query = "SELECT " + objSyncType.getString("PID") + " FROM " + objSyncType.getString("TableName") + " WHERE CustomerID = ? AND DataStatus = 2";
                        String[] queryArgs = new String[]{String.valueOf(CustomerID)};
                        // A null or empty LocationID drops the location filter, so every matching
                        // record for the customer is returned.
                        if (LocationID != null && !LocationID.equals("")) {
                            // When billingLocationID is non-null, records at either the service
                            // location or the billing location are included.
                            if (billingLocationID == null) {
                                query += " AND " + objSyncType.getString("LocationID") + " = ?";
                                queryArgs = new String[]{String.valueOf(CustomerID), LocationID};
                            } else {
                                query += " AND (" + objSyncType.getString("LocationID") + " = ? OR " + objSyncType.getString("LocationID") + " = ?)";
                                queryArgs = new String[]{String.valueOf(CustomerID), LocationID, billingLocationID};
                            }
                        }
                        Cursor rsDataIDs = db.rawQuery(query, queryArgs);
                        while (rsDataIDs.moveToNext()) {
                            // getPosition runs 0, 1, 2 as the cursor moves, so the IDs fill jArray
                            // densely in row order.
                            jArray.put(rsDataIDs.getPosition(), rsDataIDs.getInt(rsDataIDs.getColumnIndex(objSyncType.getString("PID"))));
                        }
                        rsDataIDs.close();

                        if (type.equalsIgnoreCase("Invoice")) {
                            reportType = "invoice";
                            JSONObject jsonObj2 = new JSONObject();
                            JSONArray jArray1 = new JSONArray();
                            // The invoice table is joined on ServiceLocationID, not LocationID.
                            // The MIN-or-location fallback matches the Notes query.
                            query = "SELECT CASE WHEN MIN(invoice.LastSyncDate) IS NULL THEN loc.InvoiceLastSyncDate ELSE MIN(invoice.LastSyncDate) END AS LastSyncDate FROM hvac_inv_invoice_master AS invoice LEFT JOIN hvac_customer_location AS loc ON invoice.ServiceLocationID = loc.LocationID WHERE invoice.DataStatus != 0 AND invoice.ServiceLocationID = ?";
                            Cursor rsLatestReportSyncDate = db.rawQuery(query, locationArgs);
                            while (rsLatestReportSyncDate.moveToNext()) {
                                jArray1.put(0, rsLatestReportSyncDate.getString(rsLatestReportSyncDate.getColumnIndex("LastSyncDate")));
                                jArray1.put(1, lastSyncDate);
                                jsonObj2.put("invoice", jArray1);

                            }

                            jArray1 = new JSONArray();
                            query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                            rsLastSyncDate = db.rawQuery(query, locationArgs);
                            while (rsLastSyncDate.moveToNext()) {
                                jArray1.put(0, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("SystemLastSyncDate")));
                                jArray1.put(1, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("EquipmentLastSyncDate")));
                                jsonObj2.put("system_equipment", jArray1);
                                jsonObj2.put("service_agreement", rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("SALastSyncDate")));
                            }
                            saveData = jsonObj2.toString();
                        } else if (type.equalsIgnoreCase("Diagnostic")) {
                            reportType = "diagnostic";
                            JSONObject jsonObj2 = new JSONObject();
                            JSONArray jArray1 = new JSONArray();

                            query = "SELECT CASE WHEN MIN(diag.LastSyncDate) IS NULL THEN loc.DiagnosticLastSyncDate ELSE MIN(diag.LastSyncDate) END AS LastSyncDate FROM hvac_diag_report AS diag LEFT JOIN hvac_customer_location AS loc ON diag.LocationID = loc.LocationID WHERE diag.DataStatus != 0 AND diag.LocationID = ?";
                            Cursor rsLatestReportSyncDate = db.rawQuery(query, locationArgs);
                            while (rsLatestReportSyncDate.moveToNext()) {
                                // This column name comes from syncTypeObj's "LastSyncDate" entry,
                                // not from the literal alias. It only resolves if that entry
                                // equals the alias "LastSyncDate".
                                jArray1.put(0, rsLatestReportSyncDate.getString(rsLatestReportSyncDate.getColumnIndex(objSyncType.getString("LastSyncDate"))));
                                jArray1.put(1, lastSyncDate);
                                jsonObj2.put("diagnostic", jArray1);

                            }

                            jArray1 = new JSONArray();
                            query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                            rsLastSyncDate = db.rawQuery(query, locationArgs);
                            while (rsLastSyncDate.moveToNext()) {
                                jArray1.put(0, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("SystemLastSyncDate")));
                                jArray1.put(1, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("EquipmentLastSyncDate")));
                                jsonObj2.put("system_equipment", jArray1);

                            }
                            saveData = jsonObj2.toString();

                        } else if (type.equalsIgnoreCase("OpenCalls")) {
                            reportType = "open_appointment";
                            // This discards the IDs gathered by the generic query above. Open
                            // calls report ScheduleIDs as strings instead.
                            jArray = new JSONArray();

                            Cursor rsScheduleSyncDate;
                            query = "SELECT tb1.ScheduleID,tb1.LastSyncDate FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON tb1.ServiceCallTypeID = tb2.ID where (tb1.IsComplete=0 AND tb1.IsCancelled=0 AND tb1.IsRescheduled=0) AND tb1.CustomerID=?";
                            if (billingLocationID != null) {
                                query += " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
                                // These arguments are reused for the second query below. Both
                                // queries must add the same number of placeholders for the same
                                // billingLocationID case, or rawQuery fails on an argument count
                                // mismatch.
                                queryArgs = new String[]{String.valueOf(CustomerID), String.valueOf(LocationID), billingLocationID};
                            } else {
                                query += " AND tb1.LocationID = ?";
                                queryArgs = new String[]{String.valueOf(CustomerID), String.valueOf(LocationID)};
                            }

                            rsScheduleSyncDate = db.rawQuery(query, queryArgs);
                            if (rsScheduleSyncDate != null) {
                                while (rsScheduleSyncDate.moveToNext()) {
                                    scheduleDateObj.put(rsScheduleSyncDate.getString(rsScheduleSyncDate.getColumnIndex("ScheduleID")), rsScheduleSyncDate.getString(rsScheduleSyncDate.getColumnIndex("LastSyncDate")));
                                }
                                rsScheduleSyncDate.close();
                            }

                            // DataStatus != 1 leaves out one status from the ID list, but the date
                            // map above includes it. So scheduleDateObj may hold more schedules
                            // than jArray.
                            query = "SELECT tb1.ScheduleID FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON tb1.ServiceCallTypeID = tb2.ID where (tb1.IsComplete=0 AND tb1.IsCancelled=0 AND tb1.IsRescheduled=0) AND tb1.DataStatus != 1 AND tb1.CustomerID=?";

                            if (billingLocationID == null) {
                                query += " AND tb1.LocationID = ?";
                            } else {
                                query += " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
                            }

                            Cursor openCallsCursor = db.rawQuery(query, queryArgs);
                            if (openCallsCursor != null) {
                                while (openCallsCursor.moveToNext()) {
                                    jArray.put(openCallsCursor.getPosition(), openCallsCursor.getString(openCallsCursor.getColumnIndex("ScheduleID")));
                                }
                                openCallsCursor.close();
                            }
                        } else if (type.equalsIgnoreCase("PastCalls")) {
                            reportType = "past_appointment";
                            jArray = new JSONArray();
                            // The parenthesis opened before CustomerID is closed by the ")" added
                            // at rawQuery. Any filter appended to query must stay inside that
                            // group.
                            query = "SELECT tb1.ScheduleID,tb1.LastSyncDate FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID) where (tb1.IsComplete=1 OR tb1.IsCancelled=1 OR tb1.IsRescheduled=1) AND (tb1.CustomerID=?";

                            if (billingLocationID != null) {
                                query += " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
                                queryArgs = new String[]{String.valueOf(CustomerID), String.valueOf(LocationID), billingLocationID};
                            } else {
                                query += " AND tb1.LocationID = ?";
                                queryArgs = new String[]{String.valueOf(CustomerID), String.valueOf(LocationID)};
                            }


                            Cursor rsScheduleSyncDate = db.rawQuery(query + ")", queryArgs);
                            if (rsScheduleSyncDate != null) {
                                while (rsScheduleSyncDate.moveToNext()) {
                                    scheduleDateObj.put(rsScheduleSyncDate.getString(rsScheduleSyncDate.getColumnIndex("ScheduleID")), rsScheduleSyncDate.getString(rsScheduleSyncDate.getColumnIndex("LastSyncDate")));
                                }
                                rsScheduleSyncDate.close();
                            }


                            // This follows the same unclosed-parenthesis pattern as the date query
                            // above and relies on the queryArgs built there.
                            query = "SELECT tb1.ScheduleID FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID) where (tb1.IsComplete=1 OR tb1.IsCancelled=1 OR tb1.IsRescheduled=1) AND (tb1.DataStatus != 1 AND tb1.CustomerID=?";

                            if (billingLocationID == null) {
                                query += " AND tb1.LocationID = ?";
                            } else {
                                query += " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
                            }
                            Cursor dbCursor = db.rawQuery(query + ")", queryArgs);

                            if (dbCursor != null) {
                                while (dbCursor.moveToNext()) {
                                    jArray.put(dbCursor.getPosition(), dbCursor.getString(dbCursor.getColumnIndex("ScheduleID")));
                                }
                                dbCursor.close();
                            }


                        } else if (type.equalsIgnoreCase("Proposal")) {
                            reportType = "equipment_proposal";
                            JSONObject jsonObj2 = new JSONObject();
                            jsonObj2.put("equipment_proposal", lastSyncDate);
                            saveData = jsonObj2.toString();

                        } else if (type.equalsIgnoreCase("CustomerImage")) {
                            reportType = "customer_files";
                            JSONObject jsonObj2 = new JSONObject();
                            jsonObj2.put("customer_files", lastSyncDate);
                            saveData = jsonObj2.toString();

                        } else if (type.equalsIgnoreCase("ScoreCard")) {
                            reportType = "score_card";
                            JSONObject jsonObj2 = new JSONObject();
                            jsonObj2.put("score_card", lastSyncDate);
                            saveData = jsonObj2.toString();

                        }
                    }
                }

                // For branches that leave jArray empty, this records an empty array under
                // reportType. For SystemEquipment and the location-only types, jArray stays empty
                // here.
                jsonObj1.put(reportType, jArray);
                // Only the last cursor assigned to rsLastSyncDate is closed here. The earlier ones
                // in the same branch are left open.
                rsLastSyncDate.close();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This is reached on every path, including after a caught JSONException, so it may upload
        // partial data. reportType is "" if type matched no branch.
        createRetrofitDataUploadTableSync(reportType, saveData, jsonObj1.toString(), scheduleDateObj.toString(), LocationID, CustomerID, CustomerPID, LocationPID, IsPrimary);
    }

}
