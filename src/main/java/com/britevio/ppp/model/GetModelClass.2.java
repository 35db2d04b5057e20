package com.britevio.ppp.model;

import android.content.Context;
import android.database.Cursor;
import com.britevio.p3phoneapp.Utls;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the JSON sections sent during sync. Every section is written into the shared jsonObject,
 * so one instance collects the output of several getters, and a key put again replaces the earlier
 * value.
 */
public class GetModelClass {

    Context mContext;
    JSONObject jsonObject;
    String CustomerID, LocationID, billingLocationID, ReportId;
    boolean isRowSync;

    /**
     * Puts an empty array under each template and proposal key. The payload then always carries
     * these sections, but with no rows.
     */
    public JSONObject getMainSyncTemplatesObject() {
        try {
            // One array instance is shared by all seven keys. Anything later added to it through
            // one key shows up under every key.
            JSONArray jsonArray = new JSONArray();
            jsonObject.put("template_master", jsonArray);
            jsonObject.put("template_options", jsonArray);
            jsonObject.put("template_materials", jsonArray);
            //Proposal
            jsonObject.put("proposal_master", jsonArray);
            jsonObject.put("proposal_options", jsonArray);
            jsonObject.put("proposal_materials", jsonArray);
            jsonObject.put("proposal_equipment", jsonArray);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject getTodoData() {

        try {
            jsonObject.put("todo_master", getTodoMaster());
            jsonObject.put("todo_assignee", getTodoAssignee());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Runs the PPP step and then the ESM step against the same jsonObject. If the first throws a
     * JSONException, the second never runs and the object is returned as it stands.
     */
    public JSONObject getPPP_ESMObject() {
        try {
            getPPPObject();
            getESMObject();
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns the shared object as it is, without adding any section.
     */
    public JSONObject getDealerTechnicianObject() {
        return jsonObject;
    }

    //for sync customer and custom location images, images notes data
    public JSONObject getDiagReportCustomSync(boolean isRowSync) throws JSONException {
        this.isRowSync = isRowSync;
        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("diagnostic_image", getDiagnosticImages());
        jsonObject.put("diagnostic_image_notes", getDiagnosticImageNotes());
        return jsonObject;
    }

    /* Proposals Related Sync */

    public JSONArray getProposalNotes() {
        // Row selection follows one precedence for every proposal child table. A non-empty
        // ReportId selects that single proposal. Otherwise a non-empty CustomerID selects that
        // customer's proposals. Otherwise every proposal is included except those whose CustomerID
        // appears on an hvac_customer row with ID = 0. In every case only rows with SynchStatus =
        // 0 are read.
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        // A ReportId counts even when a CustomerID is also set. The customer and location filters
        // are then ignored.
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_notes WHERE SynchStatus = 0  AND ProposalID = ?";
            args.add(ReportId);
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                // The subquery's closing parenthesis is left off here on purpose. The optional
                // location clause is added inside it first, and the parenthesis is closed further
                // down.
                selectQuery = "SELECT * FROM esm_proposal_notes WHERE SynchStatus = 0  AND ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                // Values go into args in the same order as their ? marks appear: customer, then
                // location, then billing location.
                args.add(CustomerID);
                // The location filter applies only when LocationID is non-empty. Without it, every
                // service location of the customer is included.
                if (LocationID != null && !LocationID.isEmpty()) {
                    // Only null is checked here. An empty billingLocationID string still takes the
                    // OR branch and is bound as a value.
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        // A proposal matches if its service location is either the given location
                        // or the billing location.
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                // Closes the subquery opened in the customer branch, after any location clause.
                selectQuery += ")";
            } else {
                // Proposals with a null CustomerID are excluded. The NOT IN also removes proposals
                // tied to customers recorded with ID = 0.
                selectQuery = "SELECT * FROM esm_proposal_notes WHERE SynchStatus = 0 " +
                        "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
            }
        }
        // The query and its args must stay in step. Each ? needs exactly one entry in args, and
        // the last branch needs none.
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        // If the query returns no rows, nothing is read and the result is an empty array.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                // Each row becomes one object keyed by column name. Every column is read with
                // getString, so numbers are sent as text, for example 5 becomes "5".
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    // A null column value is sent as "". With org.json, putting a null value
                    // removes the key, so without this the column would be missing from the object
                    // altogether.
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }

    /**
     * Uses the same report, customer and location selection as the proposal notes. The difference
     * is that the no-customer fallback keeps only proposals with IsPropOrTemp = 0.
     */
    public JSONArray getProposalEquipments() {
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_equipment WHERE SynchStatus = 0  AND ProposalID = ?";
            args.add(ReportId);
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                selectQuery = "SELECT * FROM esm_proposal_equipment WHERE SynchStatus = 0  AND ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                selectQuery += ")";
            } else {
                // IsPropOrTemp = 0 leaves out template proposals here. Their equipment is
                // collected by getProposalEquipmentsTemplate instead.
                selectQuery = "SELECT * FROM esm_proposal_equipment WHERE SynchStatus = 0 " +
                        "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE IsPropOrTemp = 0 AND CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }

    /**
     * Collects equipment rows for proposals with IsPropOrTemp != 0. There is no customer or
     * location filter, so without a ReportId every such unsynced row is read.
     */
    public JSONArray getProposalEquipmentsTemplate() {
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        // A ReportId selects that proposal's unsynced equipment whatever its IsPropOrTemp value
        // is.
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_equipment WHERE SynchStatus = 0  AND ProposalID = ?";
            args.add(ReportId);
        } else {
            // This complements the IsPropOrTemp = 0 fallback in getProposalEquipments. Between
            // them, each proposal's equipment falls under exactly one of the two fallbacks.
            selectQuery = "SELECT * FROM esm_proposal_equipment WHERE SynchStatus = 0 " +
                    "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE IsPropOrTemp != 0)";

        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }


    /**
     * Uses the same report, customer and location selection as the proposal notes, applied to
     * esm_proposal_materials_visits.
     */
    public JSONArray getProposalMaterialVisit() {
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_materials_visits WHERE SynchStatus = 0  AND ProposalID = ?";
            args.add(ReportId);
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                selectQuery = "SELECT * FROM esm_proposal_materials_visits WHERE SynchStatus = 0  AND ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                selectQuery += ")";
            } else {
                selectQuery = "SELECT * FROM esm_proposal_materials_visits WHERE SynchStatus = 0 " +
                        "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }

    /**
     * Uses the same report, customer and location selection as the proposal notes, applied to
     * esm_proposal_post_checklist_files.
     */
    public JSONArray getProposalPostChecklistFiles() {
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_post_checklist_files WHERE SynchStatus = 0  AND ProposalID = ?";
            args.add(ReportId);
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                selectQuery = "SELECT * FROM esm_proposal_post_checklist_files WHERE SynchStatus = 0  AND ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                selectQuery += ")";
            } else {
                selectQuery = "SELECT * FROM esm_proposal_post_checklist_files WHERE SynchStatus = 0 " +
                        "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }

    /**
     * Uses the same report, customer and location selection as the proposal notes, applied to
     * esm_proposal_post_checklist.
     */
    public JSONArray getProposalPostChecklist() {
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_post_checklist WHERE SynchStatus = 0  AND ProposalID = ?";
            args.add(ReportId);
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                selectQuery = "SELECT * FROM esm_proposal_post_checklist WHERE SynchStatus = 0  AND ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                selectQuery += ")";
            } else {
                selectQuery = "SELECT * FROM esm_proposal_post_checklist WHERE SynchStatus = 0 " +
                        "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }


    /**
     * Uses the same report, customer and location selection as the proposal notes, applied to
     * esm_proposal_add_ons.
     */
    public JSONArray getProposalAddOns() {
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_add_ons WHERE SynchStatus = 0  AND ProposalID = ?";
            args.add(ReportId);
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                selectQuery = "SELECT * FROM esm_proposal_add_ons WHERE SynchStatus = 0  AND ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                selectQuery += ")";
            } else {
                selectQuery = "SELECT * FROM esm_proposal_add_ons WHERE SynchStatus = 0 " +
                        "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }

    /**
     * Uses the same report, customer and location selection as the proposal notes, applied to
     * esm_proposal_payment.
     */
    public JSONArray getProposalPayment() {
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_payment WHERE SynchStatus = 0  " +
                    " AND ProposalID = ?";
            args.add(ReportId);
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                selectQuery = "SELECT * FROM esm_proposal_payment WHERE SynchStatus = 0  " +
                        " AND ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                selectQuery += ")";
            } else {
                selectQuery = "SELECT * FROM esm_proposal_payment WHERE SynchStatus = 0  " +
                        "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }

    /**
     * Uses the same report, customer and location selection as the proposal notes, applied to
     * esm_proposal_option_rebate.
     */
    public JSONArray getProposalRebate() {
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_option_rebate WHERE SynchStatus = 0  AND ProposalID = ?";
            args.add(ReportId);
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                selectQuery = "SELECT * FROM esm_proposal_option_rebate WHERE SynchStatus = 0  AND ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                selectQuery += ")";
            } else {
                selectQuery = "SELECT * FROM esm_proposal_option_rebate WHERE SynchStatus = 0 " +
                        "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }

    /**
     * Discount rows hold no ProposalID, so they are matched through their OptionID in
     * esm_proposal_options. Unlike the other tables, there is no fallback that excludes customers,
     * and there is no IsPropOrTemp filter.
     */
    public JSONArray getProposalDiscount() {
        // without a report or customer, all unsynced discounts are sent
        String selectQuery = "SELECT * FROM esm_proposal_option_discount WHERE SynchStatus = 0 ";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            // One subquery level is used here, so only one closing parenthesis is added, right
            // after the ReportId is bound.
            selectQuery = "SELECT * FROM esm_proposal_option_discount WHERE SynchStatus = 0 " +
                    " AND OptionID IN ( SELECT OptionID FROM esm_proposal_options WHERE ProposalID = ?";
            args.add(ReportId);
            selectQuery += ")";
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                // Two subquery levels are opened here, through options and then through proposal
                // master. Both are closed together after the optional location clause.
                selectQuery = "SELECT * FROM esm_proposal_option_discount WHERE SynchStatus = 0 " +
                        " AND OptionID IN ( SELECT OptionID FROM esm_proposal_options WHERE ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                // The location values narrow the proposal master level, not the options level.
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                // Closes both subqueries at once. Adding or removing a nesting level means
                // changing this count to match.
                selectQuery += "))";
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }
}
