/*
 * Applies a server sync response to the local SQLite database by writing server-assigned ids,
 * parent ids and sync flags onto rows the device already holds, matched by their local
 * identifiers. The constructor keeps the response and a database handle, and updatePPP and
 * updateESM each run a fixed sequence of private updaters against that shared state. Each updater
 * checks for one top-level key and, if it is present, walks that key's JSON array. It binds each
 * object's fields into one compiled UPDATE and runs the whole array in one transaction. When an
 * updater throws, only its own key is rolled back, the rest of that sequence is skipped, and keys
 * already processed stay committed.
 */
package com.britevio.ppp.DataBaseService;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.britevio.p3phoneapp.Utls;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance holds one response, and both entry points read that same response. Calling
 * updatePPP and then updateESM therefore applies both halves of a single reply.
 */
public class CustomerDataResponseUpdate {

    /**
     * Parsed sync reply. Each updater reads only its own top-level key, so a key absent from the
     * reply leaves its table untouched, and unknown keys are ignored.
     */
    JSONObject response;
    /**
     * Database handle shared by every updater. All transactions below begin and end on it, and
     * updateTaskIDFK writes through it while updateRepairTask's transaction is still open.
     */
    SQLiteDatabase dB;
    /**
     * Context supplied at construction; the constructor passes it to Utls.getDbObject to obtain
     * dB.
     */
    Context context;

    public CustomerDataResponseUpdate(JSONObject response, Context context) {
        this.response = response;
        this.context = context;
        // The handle is fetched once here, so all updaters on this instance work on the same
        // database object. No method in this class opens or closes it.
        dB = Utls.getDbObject(context);
    }

    /**
     * Runs the customer-side updaters in the order listed. If one throws, for example because an
     * item lacks a required field, its key is rolled back, the stack trace is printed, and every
     * later updater in this list is skipped. Earlier keys remain committed, and the caller gets no
     * return value or exception telling it so.
     */
    public void updatePPP() {
        try {
            updateCustomer();
            updateLocation();
            updateCustomerImage();
            updateSystem();
            updateEquipment();
            updateFilter();
            updateEquipmentImage();

            updateCSA();

            updateDignosticReport();
            updateDignosticEquipment();
            updateDignosticImage();
            updateDiagnosticImageNotes();

            // Report updaters run after the diagnostic block, but none of them reads what another
            // wrote. The order matters only for which keys get skipped after a failure.
            updateCBA();
            updateScoreCard();
            updateScoreCardQanda();

            updateInvoice();
            updateCart();
            updatePayment();
            updateBundle();
            updateDiagInvRelation();
            updateTuneUp();

            updateNotes();
            updateContactInfo();
            updateAppointment();

            updateCustomerFilterSize();
            updateFilterSizeMaster();
            updateFilterTypeMaster();

            updateCayanCustomerCard();

            // Runs after updateCart, so by the time updateTaskIDFK touches invoice-cart rows, any
            // cart items in this reply have already received their server ID.
            updateRepairPart();
            updateRepairTask();

            updateTagRelation();
            updateTagRelationLog();

        } catch (Exception e) {
            // Only the stack trace is printed; the method still returns normally, so a partial
            // apply looks the same to the caller as a full one.
            e.printStackTrace();
        }
    }

    /**
     * Runs the proposal-side updaters. It uses the same failure rule as updatePPP: the first
     * updater that throws ends the run, while keys processed before it stay committed.
     */
    public void updateESM() {
        try {
            // The proposal master runs first, ahead of options, materials and the other proposal
            // child tables in this list.
            updateProposalMaster();
            updateOptions();

            updateMaterial();

            updateESMActivityLog();

            updateProposalEquipAttrRelation();

            updateAddons();

            updateProposalPayment();
            updatePostChecklist();
            updatePostChecklistFiles();
            updateProposalNotes();
            updateDiscounts();
            updateRebate();
            updateProposalEquipment();
            updateProposalMaterialVisits();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the server LogID and ProposalPID onto the activity-log row with the matching LogUUID.
     * The flag is read from the reply key SyncStatus but stored in the SynchStatus column.
     */
    private void updateESMActivityLog() throws Exception {
        if (response.has("esm_user_activity_log")) {
            // getJSONArray throws if the key holds something other than an array. That happens
            // before beginTransaction, so nothing is written for this key and the exception ends
            // the calling sequence.
            JSONArray jsonArray = response.getJSONArray("esm_user_activity_log");
            int size = jsonArray.length();
            // Compiled once and reused for every item in the array. clearBindings before each item
            // stops a value left from the previous item from filling a slot.
            SQLiteStatement st = dB.compileStatement("UPDATE esm_user_activity_log SET LogID=?,ProposalPID=?,SynchStatus=? WHERE LogUUID=?");
            // One transaction covers the whole array. If any getInt or getString throws partway,
            // endTransaction runs without setTransactionSuccessful, and every row already updated
            // for this key is rolled back.
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);
                st.clearBindings();
                // getInt accepts a JSON number or a numeric string and throws JSONException when
                // the key is missing. That aborts this key's transaction.
                st.bindLong(1, object.getInt("LogID"));//LogID
                st.bindLong(2, object.getInt("ProposalPID"));//ProposalPID
                st.bindLong(3, object.getInt("SyncStatus"));
                st.bindString(4, object.getString("LogUUID"));
                // An item whose LogUUID is not on the device matches no row and changes nothing.
                // The affected-row count is ignored, so such items pass silently.
                st.executeUpdateDelete();
            }
                // Reached only after every item bound and executed; marking success here is what
                // makes endTransaction commit.
                dB.setTransactionSuccessful();
            } finally {
                // The finally block always closes the transaction, even when an item throws, so
                // the next updater can begin its own on the same handle.
                dB.endTransaction();
            }

        }
    }


    /**
     * Copies the server ID, WebSynchFlag and CustomerNum onto the customer row whose local
     * CustomerID matches. Example:
     * {"ID":57,"WebSynchFlag":1,"CustomerNum":1003,"CustomerID":"c-1"} runs SET
     * ID=57,WebSynchFlag=1,CustomerNum=1003 WHERE CustomerID='c-1'.
     */
    private void updateCustomer() throws Exception {
        if (response.has("customer")) {
            JSONArray jsonArray = response.getJSONArray("customer");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_customer SET ID=?,WebSynchFlag=?,CustomerNum=? WHERE CustomerID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);


                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindLong(3, object.getInt("CustomerNum"));

                // getString also returns a numeric JSON value in its string form, so a server that
                // sends CustomerID as a number still binds text here.
                st.bindString(4, object.getString("CustomerID"));

                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }


    /**
     * Same pattern for locations, keyed by LocationID, with DataStatus also set.
     */
    private void updateLocation() throws Exception {
        if (response.has("customer_location")) {

            JSONArray jsonArray = response.getJSONArray("customer_location");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_customer_location SET ID=?,WebSynchFlag=?,DataStatus = ? WHERE LocationID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                // DataStatus gets the fixed value 2, not a value from the reply, on every location
                // matched in this array.
                st.bindLong(3, 2);
                st.bindString(4, object.getString("LocationID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }


    /**
     * Writes ID, WebSynchFlag and a fixed DataStatus of 2 onto contact-info rows. ContactInfoID is
     * set in slot 3 and matched in slot 5 with the same reply value, so a matched row keeps its
     * key unchanged.
     */
    private void updateContactInfo() throws Exception {
        if (response.has("contact_info")) {
            JSONArray jsonArray = response.getJSONArray("contact_info");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_location_contactinfo SET ID=?,WebSynchFlag=?,ContactInfoID=?,DataStatus=? WHERE ContactInfoID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));

                st.bindString(3, object.getString("ContactInfoID"));
                st.bindLong(4, 2);

                st.bindString(5, object.getString("ContactInfoID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Only ID and a fixed DataStatus of 2 are written; no sync flag is read. An item therefore
     * needs just ID and ImageID.
     */
    private void updateCustomerImage() throws Exception {
        if (response.has("customer_image")) {
            JSONArray jsonArray = response.getJSONArray("customer_image");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_customer_image SET ID=?,DataStatus=? WHERE ImageID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, 2);
                st.bindString(3, object.getString("ImageID"));

                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * System rows are matched by SystemID and receive the server ID, WebSynchFlag and DataStatus
     * 2.
     */
    private void updateSystem() throws Exception {
        if (response.has("system")) {
            JSONArray jsonArray = response.getJSONArray("system");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_diag_system SET ID=?,WebSynchFlag=?,DataStatus=? WHERE SystemID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                // Fixed value 2, as in the other updaters that set DataStatus.
                st.bindLong(3, 2);
                st.bindString(4, object.getString("SystemID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Equipment rows are matched by EquipmentID and receive the server ID, WebSynchFlag and
     * DataStatus 2.
     */
    private void updateEquipment() throws Exception {
        if (response.has("equipment")) {
            JSONArray jsonArray = response.getJSONArray("equipment");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_diag_equipment SET ID=?,WebSynchFlag=?,DataStatus=? WHERE EquipmentID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindLong(3, 2);
                st.bindString(4, object.getString("EquipmentID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Filter rows get only ID and WebSynchFlag; DataStatus is not touched for this table.
     */
    private void updateFilter() throws Exception {
        if (response.has("equipment_filter")) {
            JSONArray jsonArray = response.getJSONArray("equipment_filter");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_diag_equipment_filter SET ID=?,WebSynchFlag=? WHERE FilterID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindString(3, object.getString("FilterID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Unlike most updaters, this one writes ImagePID from the reply and sets ImageDownloadStatus
     * to the fixed value 1. ID and any sync flag are left as they were.
     */
    private void updateEquipmentImage() throws Exception {
        if (response.has("equipment_image")) {
            JSONArray jsonArray = response.getJSONArray("equipment_image");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_diag_equipment_image SET ImagePID=?,ImageDownloadStatus=? WHERE ImageID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ImagePID"));
                // Fixed value 1 for every matched image, regardless of the item's contents.
                st.bindLong(2, 1);
                st.bindString(3, object.getString("ImageID"));

                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Service-agreement rows are matched by ServiceAgreementID and receive ID, WebSynchFlag and
     * DataStatus 2.
     */
    private void updateCSA() throws Exception {
        if (response.has("service_agreement")) {
            JSONArray jsonArray = response.getJSONArray("service_agreement");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_inv_customer_service_agreement SET ID=?,WebSynchFlag=?,DataStatus=? WHERE ServiceAgreementID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindLong(3, 2);
                st.bindString(4, object.getString("ServiceAgreementID"));

                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Diagnostic report rows are matched by ReportID and receive ID, WebSynchFlag and DataStatus
     * 2.
     */
    private void updateDignosticReport() throws Exception {
        if (response.has("diagnostic")) {
            JSONArray jsonArray = response.getJSONArray("diagnostic");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_diag_report SET ID=?,WebSynchFlag=?,DataStatus=? WHERE ReportID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindLong(3, 2);
                st.bindString(4, object.getString("ReportID"));

                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * PID and ID are both bound as text, and the row is found by its ID column. The server value
     * lands in PID, while ID stays the lookup key.
     */
    private void updateDignosticEquipment() throws Exception {
        if (response.has("diagnostic_equipment")) {
            JSONArray jsonArray = response.getJSONArray("diagnostic_equipment");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_diag_report_equipment SET PID=?,WebSynchFlag=? WHERE ID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();

                // getString is used for PID, so a numeric PID such as 44 is bound as the text
                // "44".
                st.bindString(1, object.getString("PID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindString(3, object.getString("ID"));

                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Only the server ID is written; each item needs ID and ImageID and nothing else is read.
     */
    private void updateDignosticImage() throws Exception {
        if (response.has("diagnostic_image")) {
            JSONArray jsonArray = response.getJSONArray("diagnostic_image");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_diag_image SET ID=? WHERE ImageID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindString(2, object.getString("ImageID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Writes the note's server id, its report and image parent ids, and a flag. The flag comes
     * from the reply key WebSynchFlag but is stored in the WebSyncFlag column, so an item without
     * WebSynchFlag throws and rolls back this key.
     */
    private void updateDiagnosticImageNotes() throws Exception {
        if (response.has("diagnostic_image_notes")) {
            JSONArray jsonArray = response.getJSONArray("diagnostic_image_notes");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_diag_image_notes SET ImgNotePID=?,DiagRepPID=?,ImageRepPID=?,WebSyncFlag=? WHERE ImgNoteUUID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ImgNotePID"));
                st.bindLong(2, object.getInt("DiagRepPID"));
                st.bindLong(3, object.getInt("ImageRepPID"));
                st.bindLong(4, object.getInt("WebSynchFlag"));
                st.bindString(5, object.getString("ImgNoteUUID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * CBA report rows are matched by ReportID and receive ID, WebSynchFlag and DataStatus 2.
     */
    private void updateCBA() throws Exception {
        if (response.has("cba_report")) {
            JSONArray jsonArray = response.getJSONArray("cba_report");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_rvsr_cba_report SET ID=?,WebSynchFlag=?,DataStatus=? WHERE ReportID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindLong(3, 2);
                st.bindString(4, object.getString("ReportID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Scorecard rows are matched by ReportID, the same column name the CBA updater uses, but on a
     * different table.
     */
    private void updateScoreCard() throws Exception {
        if (response.has("score_card_report")) {
            JSONArray jsonArray = response.getJSONArray("score_card_report");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_rvsr_scorecard_report SET ID=?,WebSynchFlag=?,DataStatus=? WHERE ReportID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindLong(3, 2);
                st.bindString(4, object.getString("ReportID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Matches on two columns, so only the row with both this ReportID and this QuestionID is
     * updated. Example: ReportID "r1", QuestionID "q7" leaves r1's other answers untouched.
     */
    private void updateScoreCardQanda() throws Exception {
        if (response.has("scorecard_qanda")) {
            JSONArray jsonArray = response.getJSONArray("scorecard_qanda");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_rvsr_scorecard_report_qanda SET ID=?,WebSynchFlag=? WHERE ReportID=? AND QuestionID =?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindString(3, object.getString("ReportID"));
                st.bindString(4, object.getString("QuestionID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Invoice rows are matched by InvoiceID and receive ID, WebSynchFlag and DataStatus 2.
     */
    private void updateInvoice() throws Exception {
        if (response.has("invoice_master")) {
            JSONArray jsonArray = response.getJSONArray("invoice_master");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_inv_invoice_master SET ID=?,WebSynchFlag=?,DataStatus=? WHERE InvoiceID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindLong(3, 2);
                st.bindString(4, object.getString("InvoiceID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Cart rows get ID and WebSynchFlag only, matched by CartID; updateTaskIDFK later matches the
     * same CartID column.
     */
    private void updateCart() throws Exception {
        if (response.has("invoice_cart")) {
            JSONArray jsonArray = response.getJSONArray("invoice_cart");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_inv_invoice_cart SET ID=?,WebSynchFlag=? WHERE CartID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindString(3, object.getString("CartID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }


    /**
     * Uses SyncStatus both as the reply key and as the column, where most updaters in updatePPP
     * use WebSynchFlag.
     */
    private void updateRepairPart() throws Exception {
        if (response.has("repair_part_on_the_fly")) {
            JSONArray jsonArray = response.getJSONArray("repair_part_on_the_fly");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE repair_part SET ID=?,SyncStatus=? WHERE RepairPartUUID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("SyncStatus"));
                st.bindString(3, object.getString("RepairPartUUID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Besides writing ID and SyncStatus, it calls updateTaskIDFK for each item to copy the server
     * task id into linked invoice-cart rows. Those cart writes run inside this method's
     * transaction, so they commit or roll back together with the task rows.
     */
    private void updateRepairTask() throws Exception {
        if (response.has("repair_task_on_the_fly")) {
            JSONArray jsonArray = response.getJSONArray("repair_task_on_the_fly");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE repair_task SET ID=?,SyncStatus=? WHERE RepairTaskUUID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("SyncStatus"));
                st.bindString(3, object.getString("RepairTaskUUID"));
                st.executeUpdateDelete();

                // ID is read again with getString, which turns a numeric value such as 812 into
                // "812", and is passed to updateTaskIDFK as text.
                updateTaskIDFK(object.getString("ID"),object.getString("RepairTaskUUID"));

            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Sets TaskIDFK on the invoice-cart row whose CartID equals the CartUUID linked to
     * RepairTaskUUID in the task-part-invoice relation table. In SQLite the scalar subquery yields
     * the first matching CartUUID, or NULL when none exists, and then no cart row matches.
     * Exceptions are caught here, so a failure neither stops the caller's loop nor prevents its
     * commit.
     */
    private void updateTaskIDFK(String TaskIDFK, String RepairTaskUUID){
        try {
            ContentValues values = new ContentValues();
            values.put("TaskIDFK",TaskIDFK);
            // Example: RepairTaskUUID "rt-9" linked to CartUUID "cart-3" sets TaskIDFK to "812" on
            // the cart row whose CartID is "cart-3". The update count is ignored.
            dB.update("hvac_inv_invoice_cart",values," CartID = (Select CartUUID from hvac_repair_task_part_invoice_relation WHERE RepairTaskUUID=?)", new String[]{RepairTaskUUID});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Payment rows are matched by PaymentID and receive ID and WebSynchFlag.
     */
    private void updatePayment() throws Exception {
        if (response.has("invoice_payment")) {
            JSONArray jsonArray = response.getJSONArray("invoice_payment");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_inv_payment SET ID=?,WebSynchFlag=? WHERE PaymentID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindString(3, object.getString("PaymentID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Bundle rows are matched by BundleID and receive ID and WebSynchFlag.
     */
    private void updateBundle() throws Exception {
        if (response.has("invoice_bundle")) {
            JSONArray jsonArray = response.getJSONArray("invoice_bundle");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_inv_bundle SET ID=?,WebSynchFlag=? WHERE BundleID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindString(3, object.getString("BundleID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Rows linking diagnostics to invoices are matched by DiagInvRelationID and receive ID and
     * WebSynchFlag.
     */
    private void updateDiagInvRelation() throws Exception {
        if (response.has("diag_inv_relation")) {
            JSONArray jsonArray = response.getJSONArray("diag_inv_relation");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_diag_invoice_relation SET ID=?,WebSynchFlag=? WHERE DiagInvRelationID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindString(3, object.getString("DiagInvRelationID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * The server id goes into TuneUpPID rather than an ID column, and rows are matched by the
     * local TuneUpID.
     */
    private void updateTuneUp() throws Exception {
        if (response.has("service_agreement_tuneup")) {
            JSONArray jsonArray = response.getJSONArray("service_agreement_tuneup");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_inv_customer_service_agreement_tuneup SET TuneUpPID=?,WebSynchFlag=? WHERE TuneUpID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("TuneUpPID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindString(3, object.getString("TuneUpID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Besides ID and WebSynchFlag, it copies CusPID and LocPID from the reply and sets DataStatus
     * to 2. A note item missing either parent id throws and rolls back all notes in this array.
     */
    private void updateNotes() throws Exception {
        if (response.has("customer_notes")) {
            JSONArray jsonArray = response.getJSONArray("customer_notes");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_customer_notes SET ID=?,WebSynchFlag=?,CusPID=?,LocPID=?,DataStatus=? WHERE NotesID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindLong(3, object.getInt("CusPID"));
                st.bindLong(4, object.getInt("LocPID"));
                st.bindLong(5, 2);
                st.bindString(6, object.getString("NotesID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * ScheduleID is set to the same value it is matched on, so only DataStatus, fixed at 2, and
     * WebSynchFlag actually change on a matched row.
     */
    private void updateAppointment() throws Exception {
        if (response.has("appointment")) {
            JSONArray jsonArray = response.getJSONArray("appointment");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_inv_schedule SET ScheduleID =?,DataStatus =?,WebSynchFlag =? WHERE ScheduleID = ?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindString(1, object.getString("ScheduleID"));
                st.bindLong(2, 2);
                st.bindLong(3, object.getInt("WebSynchFlag"));
                st.bindString(4, object.getString("ScheduleID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Writes CusFSPID and SysPID to filter-size rows matched by CusFSID. It logs the SQL text
     * once, then the statement before each execution, at verbose level.
     */
    private void updateCustomerFilterSize() throws Exception {
        if (response.has("customer_filter_size_report")) {
            JSONArray jsonArray = response.getJSONArray("customer_filter_size_report");
            int size = jsonArray.length();
            Log.v("CustomerTableUpdate", "SQL::" + "UPDATE hvac_customer_filter_size SET CusFSPID =?,SysPID =?,WebSynchFlag =? WHERE CusFSID = ?");
            SQLiteStatement st = dB.compileStatement("UPDATE hvac_customer_filter_size SET CusFSPID =?,SysPID =?,WebSynchFlag =? WHERE CusFSID = ?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("CusFSPID"));
                st.bindLong(2, object.getInt("SysPID"));
                st.bindLong(3, object.getInt("WebSynchFlag"));
                st.bindString(4, object.getString("CusFSID"));
                // Logged through the statement's toString on every item, so a large array produces
                // one log line per row.
                Log.v("CustomerTableUpdate", "SQL::" + st);
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Master rows are matched by FilterSizeUUID and receive the server FilterSizeID and
     * WebSynchFlag.
     */
    private void updateFilterSizeMaster() throws Exception {
        if (response.has("filter_size_master")) {
            JSONArray jsonArray = response.getJSONArray("filter_size_master");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_filter_size_master SET FilterSizeID =?,WebSynchFlag =? WHERE FilterSizeUUID = ?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("FilterSizeID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindString(3, object.getString("FilterSizeUUID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Master rows are matched by FilterTypeUUID and receive the server FilterTypeID and
     * WebSynchFlag.
     */
    private void updateFilterTypeMaster() throws Exception {
        if (response.has("filter_type_master")) {
            JSONArray jsonArray = response.getJSONArray("filter_type_master");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_filter_type_master SET FilterTypeID =?,WebSynchFlag =? WHERE FilterTypeUUID = ?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("FilterTypeID"));
                st.bindLong(2, object.getInt("WebSynchFlag"));
                st.bindString(3, object.getString("FilterTypeUUID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Writes the proposal's server id, the server ids of its customer, billing location and
     * service location, and a flag, and sets DataStatus to 2. Example: PropPID 300, CusPID 57 on
     * ProposalID "p-1".
     */
    private void updateProposalMaster() throws Exception {
        if (response.has("proposal_master")) {
            JSONArray jsonArray = response.getJSONArray("proposal_master");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE esm_proposal_master SET PropPID=?,SynchStatus=?,CusPID=?,BillingLocPID=?,ServLocPID=?,DataStatus=? WHERE ProposalID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("PropPID"));
                st.bindLong(2, object.getInt("SynchStatus"));
                st.bindLong(3, object.getInt("CusPID"));
                st.bindLong(4, object.getInt("BillingLocPID"));
                st.bindLong(5, object.getInt("ServLocPID"));
                // Fixed DataStatus of 2, matching the convention in the customer-side updaters.
                st.bindLong(6, 2);
                st.bindString(7, object.getString("ProposalID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Options are matched by OptionID and receive their own OptionPID plus the parent proposal's
     * PropPID.
     */
    private void updateOptions() throws Exception {
        if (response.has("proposal_options")) {
            JSONArray jsonArray = response.getJSONArray("proposal_options");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE esm_proposal_options SET OptionPID=?,SynchStatus=?,PropPID=? WHERE OptionID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("OptionPID"));
                st.bindLong(2, object.getInt("SynchStatus"));
                st.bindLong(3, object.getInt("PropPID"));
                st.bindString(4, object.getString("OptionID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Materials receive the parent proposal and option server ids along with their own PropMatPID,
     * matched by PropMatID.
     */
    private void updateMaterial() throws Exception {
        if (response.has("proposal_materials")) {
            JSONArray jsonArray = response.getJSONArray("proposal_materials");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE esm_proposal_materials SET PropPID=?,PropOptionPID=?,PropMatPID=?,SynchStatus=? WHERE PropMatID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("PropPID"));
                st.bindLong(2, object.getInt("PropOptionPID"));
                st.bindLong(3, object.getInt("PropMatPID"));
                st.bindLong(4, object.getInt("SynchStatus"));
                st.bindString(5, object.getString("PropMatID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Add-ons are matched by PropAddOnID and receive PropPID, PropAddOnPID and SynchStatus.
     */
    private void updateAddons() throws Exception {
        if (response.has("proposal_addons")) {
            JSONArray jsonArray = response.getJSONArray("proposal_addons");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE esm_proposal_add_ons SET PropPID=?,PropAddOnPID=?,SynchStatus=? WHERE PropAddOnID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("PropPID"));
                st.bindLong(2, object.getInt("PropAddOnPID"));
                st.bindLong(3, object.getInt("SynchStatus"));
                st.bindString(4, object.getString("PropAddOnID"));
                st.executeUpdateDelete();

            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * The reply key ProposalPID is stored in the column PropPID, and the payment's own server id
     * goes into ID.
     */
    private void updateProposalPayment() throws Exception {
        if (response.has("proposal_payment")) {
            JSONArray jsonArray = response.getJSONArray("proposal_payment");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE esm_proposal_payment SET ID=?,PropPID=?,SynchStatus=? WHERE PaymentID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("ProposalPID"));
                st.bindLong(3, object.getInt("SynchStatus"));
                st.bindString(4, object.getString("PaymentID"));
                st.executeUpdateDelete();

            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Checklist rows are matched by PropCheckListID and receive PropPID, PropCheckListPID and
     * SynchStatus.
     */
    private void updatePostChecklist() throws Exception {
        if (response.has("proposal_post_checklist")) {
            JSONArray jsonArray = response.getJSONArray("proposal_post_checklist");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE esm_proposal_post_checklist SET PropPID=?,PropCheckListPID=?,SynchStatus=? WHERE PropCheckListID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("PropPID"));
                st.bindLong(2, object.getInt("PropCheckListPID"));
                st.bindLong(3, object.getInt("SynchStatus"));
                st.bindString(4, object.getString("PropCheckListID"));
                st.executeUpdateDelete();

            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Here SynchStatus is read with getString and bound as text, whereas the other proposal
     * updaters bind it as a long.
     */
    private void updatePostChecklistFiles() throws Exception {
        if (response.has("proposal_post_checklist_files")) {
            JSONArray jsonArray = response.getJSONArray("proposal_post_checklist_files");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE esm_proposal_post_checklist_files SET PropPID=?,PropCheckListFilePID=?,SynchStatus=? WHERE PropCheckListFileID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("PropPID"));
                st.bindLong(2, object.getInt("PropCheckListFilePID"));
                st.bindString(3, object.getString("SynchStatus"));
                st.bindString(4, object.getString("PropCheckListFileID"));
                st.executeUpdateDelete();

            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Proposal notes are matched by NotesID and receive NotesPID, PropPID and SynchStatus, on a
     * different table from the customer notes updated in updatePPP.
     */
    private void updateProposalNotes() throws Exception {
        if (response.has("proposal_notes")) {
            JSONArray jsonArray = response.getJSONArray("proposal_notes");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE esm_proposal_notes SET NotesPID=?,PropPID=?,SynchStatus=? WHERE NotesID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("NotesPID"));
                st.bindLong(2, object.getInt("PropPID"));
                st.bindLong(3, object.getInt("SynchStatus"));
                st.bindString(4, object.getString("NotesID"));
                st.executeUpdateDelete();

            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Discounts are matched by PropDiscID and receive the parent OptionPID, their own PropDiscPID
     * and SynchStatus.
     */
    private void updateDiscounts() throws Exception {
        if (response.has("proposal_option_discount")) {
            JSONArray jsonArray = response.getJSONArray("proposal_option_discount");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE esm_proposal_option_discount SET OptionPID=?,PropDiscPID=?,SynchStatus=? WHERE PropDiscID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("OptionPID"));
                st.bindLong(2, object.getInt("PropDiscPID"));
                st.bindLong(3, object.getInt("SynchStatus"));
                st.bindString(4, object.getString("PropDiscID"));
                st.executeUpdateDelete();

            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    private void updateRebate() throws Exception {

    }

    /**
     * Equipment rows receive the proposal, option and their own server ids, matched by PropEqID.
     */
    private void updateProposalEquipment() throws Exception {
        if (response.has("proposal_equipment")) {
            JSONArray jsonArray = response.getJSONArray("proposal_equipment");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE esm_proposal_equipment SET PropPID=?,PropEqPID=?,PropOptionPID=?,SynchStatus=? WHERE PropEqID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("PropPID"));
                st.bindLong(2, object.getInt("PropEqPID"));
                st.bindLong(3, object.getInt("PropOptionPID"));
                st.bindLong(4, object.getInt("SynchStatus"));
                st.bindString(5, object.getString("PropEqID"));
                st.executeUpdateDelete();

            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Visit rows are matched by VisitID and receive ID plus the proposal, option and equipment
     * server ids.
     */
    private void updateProposalMaterialVisits() throws Exception {
        if (response.has("proposal_material_visit")) {
            JSONArray jsonArray = response.getJSONArray("proposal_material_visit");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE esm_proposal_materials_visits SET ID=?,PropPID=?,OptionPID=?,PropEqPID=?,SynchStatus=? WHERE VisitID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("PropPID"));
                st.bindLong(3, object.getInt("OptionPID"));
                st.bindLong(4, object.getInt("PropEqPID"));
                st.bindLong(5, object.getInt("SynchStatus"));
                st.bindString(6, object.getString("VisitID"));
                st.executeUpdateDelete();

            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Reads the key proposal_attributes and matches rows of the equipment-attribute relation table
     * by RelUUID.
     */
    private void updateProposalEquipAttrRelation() throws Exception {
        if (response.has("proposal_attributes")) {
            JSONArray jsonArray = response.getJSONArray("proposal_attributes");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE esm_proposal_equip_attribute_relation SET ID=?,PropPID=?,PropEqPID=?,SynchStatus=? WHERE RelUUID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("PropPID"));
                st.bindLong(3, object.getInt("PropEqPID"));
                st.bindLong(4, object.getInt("SynchStatus"));
                st.bindString(5, object.getString("RelUUID"));
                st.executeUpdateDelete();

            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Card rows are matched by UUID. The reply key and the column are both spelled WebSyncFlag.
     */
    private void updateCayanCustomerCard() throws Exception {
        if (response.has("hvac_cayan_cust_card")) {
            JSONArray jsonArray = response.getJSONArray("hvac_cayan_cust_card");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_cayan_cust_card SET ID=?,WebSyncFlag=? WHERE UUID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);

                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSyncFlag"));
                st.bindString(3, object.getString("UUID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * The WHERE compares the TagRelationID column with each item's TagRelUUID value. Items need
     * ID, WebSyncFlag and TagRelUUID.
     */
    private void updateTagRelation() throws Exception {
        if (response.has("hvac_tag_relation")) {
            JSONArray jsonArray = response.getJSONArray("hvac_tag_relation");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_tag_relation SET ID=?,WebSyncFlag=? WHERE TagRelationID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);
                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSyncFlag"));
                st.bindString(3, object.getString("TagRelUUID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }

    /**
     * Log rows are matched by LogUUID and receive ID and WebSyncFlag; it runs last in updatePPP,
     * so it is skipped when any earlier updater throws.
     */
    private void updateTagRelationLog() throws Exception {
        if (response.has("hvac_tag_relation_log")) {
            JSONArray jsonArray = response.getJSONArray("hvac_tag_relation_log");
            int size = jsonArray.length();

            SQLiteStatement st = dB.compileStatement("UPDATE hvac_tag_relation_log SET ID=?,WebSyncFlag=? WHERE LogUUID=?");
            dB.beginTransaction();
            try {
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                JSONObject object = jsonArray.getJSONObject(rowIndex);
                st.clearBindings();
                st.bindLong(1, object.getInt("ID"));
                st.bindLong(2, object.getInt("WebSyncFlag"));
                st.bindString(3, object.getString("LogUUID"));
                st.executeUpdateDelete();
            }

                dB.setTransactionSuccessful();
            } finally {
                dB.endTransaction();
            }
        }
    }
}
