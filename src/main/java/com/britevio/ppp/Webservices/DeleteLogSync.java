/*
 * Pushes the device's pending delete-log rows to the sync server and applies the server's reply to
 * the local SQLite database. A create…StartSync method reads unsynced rows from the log tables
 * into a JSON request, and createRetrofitDeleteLog posts it. The reply goes to processResponse,
 * which clears the log rows the server acknowledged, deletes or re-flags local records the server
 * lists, and for some request codes reports sync timestamps through NotifyDownloadStatus. The
 * outcome reaches the caller through simpleCallback, keyed by requestCode, and then through the
 * empty callback() hook. The instance fields are set once by a constructor and only read after
 * that.
 */
package com.britevio.ppp.Webservices;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.dialog.DataSyncDialog;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteLogSync {
    Context mContext;
    /**
     * Told status 1 after any server reply and status 0 on a transport error, and may be null, in
     * which case no one is told.
     */
    SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * Stays null when the three-argument constructor is used; it is only passed back through
     * simpleCallback.
     */
    DataSyncDialog dialog;
    /**
     * Selects which sync-timestamp notifications processResponse sends, so it must not be null
     * when a reply arrives.
     */
    String requestCode;
    /**
     * Read from the "appSettingsPreferences" store when the object is built, so a token changed
     * later is not picked up by this instance.
     */
    String apiToken = "";

    public DeleteLogSync(Context context, SimpleCallback<Integer, String, Object> callback, String requestCode) {
        this.mContext = context;
        this.simpleCallback = callback;
        this.requestCode = requestCode;
        apiToken = new SessionHandler(context, "appSettingsPreferences").readString("apiToken");
    }

    public DeleteLogSync(Context context, SimpleCallback<Integer, String, Object> callback, String requestCode, DataSyncDialog dialog) {
        this.mContext = context;
        this.simpleCallback = callback;
        this.dialog = dialog;
        this.requestCode = requestCode;
        apiToken = new SessionHandler(context, "appSettingsPreferences").readString("apiToken");
    }

    /**
     * Builds a request covering whichever logs the licence allows and posts it; any exception
     * while building is printed and nothing is sent.
     */
    public void createJSONObjectAndStartSync() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Empty-string placeholders keep both log keys in the body even when the licence
            // switch below fills only one of them.
            jsonObject.put("p3_delete_log", "");
            jsonObject.put("esm_delete_log", "");
            jsonObject.put("dealerID", Dealer.getInstance(mContext).getID());
            jsonObject.put("technicianID", Technician.getInstance(mContext).getID());
            jsonObject.put("deviceType", "android");
            jsonObject.put("timeZone", Util.getTimeZone());
            jsonObject.put("apiToken", apiToken);
            jsonObject.put("deleteLogType", "both");

            // For a licence value other than the three cases, both logs stay as empty strings and
            // hvac_delete_details is left out of the body.
            switch (Util.getLicenceType(mContext)) {
                case BOTH:
                    jsonObject.put("p3_delete_log", getDeleteLog_PPP());
                    jsonObject.put("esm_delete_log", getDeleteLog_ESM());
                    jsonObject.put("hvac_delete_details", getDeleteDetails());
                    break;
                case PPP:
                    jsonObject.put("p3_delete_log", getDeleteLog_PPP());
                    jsonObject.put("hvac_delete_details", getDeleteDetails());
                    break;
                case ESM:
                    jsonObject.put("esm_delete_log", getDeleteLog_ESM());
                    jsonObject.put("hvac_delete_details", getDeleteDetails());
                    break;
            }

            createRetrofitDeleteLog(jsonObject);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the PPP log, with the other two keys as empty strings and syncFrom set to
     * "mainsync".
     */
    public void createJSONObjectAndStartSync_PPP() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("p3_delete_log", "");
            jsonObject.put("esm_delete_log", "");
            jsonObject.put("hvac_delete_details", "");
            jsonObject.put("dealerID", Dealer.getInstance(mContext).getID());
            jsonObject.put("technicianID", Technician.getInstance(mContext).getID());
            jsonObject.put("deviceType", "android");
            jsonObject.put("timeZone", Util.getTimeZone());
            jsonObject.put("apiToken", apiToken);
            jsonObject.put("deleteLogType", "ppp");
            // Overwrites the empty placeholder put above, so the key order in the body stays the
            // same as in the other builders.
            jsonObject.put("p3_delete_log", getDeleteLog_PPP());
            jsonObject.put("syncFrom", "mainsync");

            createRetrofitDeleteLog(jsonObject);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the ESM log, with the same envelope and the same syncFrom value as
     * createJSONObjectAndStartSync_PPP.
     */
    public void createJSONObjectAndStartSync_ESM() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("p3_delete_log", "");
            jsonObject.put("esm_delete_log", "");
            jsonObject.put("hvac_delete_details", "");
            jsonObject.put("dealerID", Dealer.getInstance(mContext).getID());
            jsonObject.put("technicianID", Technician.getInstance(mContext).getID());
            jsonObject.put("deviceType", "android");
            jsonObject.put("timeZone", Util.getTimeZone());
            jsonObject.put("apiToken", apiToken);
            jsonObject.put("deleteLogType", "ppp");
            jsonObject.put("esm_delete_log", getDeleteLog_ESM());
            jsonObject.put("syncFrom", "mainsync");

            createRetrofitDeleteLog(jsonObject);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh Retrofit client on each call and posts the JSON text as an application/json
     * body, handling the single String reply on the main thread.
     */
    public void createRetrofitDeleteLog(JSONObject jsonObject) {
        Retrofit retro = new Retrofit.Builder()
                .baseUrl("https://sync-host.example/p3-app-api/api/v16.1Ph/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject()).build();
        RetroAPIService apiService = retro.create(RetroAPIService.class);
        // The request runs on the io scheduler, but onNext runs on the Android main thread, so
        // every database write in processResponse happens on the UI thread.
        apiService.deleteLogSync(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure reports status 0, with the dialog as onNext hands it back.
                        if (simpleCallback != null) {
                            simpleCallback.simpleCallBack(0, requestCode, dialog);
                        }
                        callback();
                    }

                    @Override
                    public void onNext(String response) {
                        // A malformed or incomplete reply is only printed here, so the caller
                        // still gets status 1 below even when nothing local changed.
                        try {
                            processResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (simpleCallback != null) {
                            if (dialog != null)
                                simpleCallback.simpleCallBack(1, requestCode, dialog);
                            else
                                simpleCallback.simpleCallBack(1, requestCode, null);
                        }
                        // Subclasses can override callback() to run after simpleCallback, on both
                        // success and error.
                        callback();
                    }
                });
    }

    /**
     * Parses the reply and applies it in a fixed order: acknowledgements first, then remote
     * deletions, then sync-flag resets, then timestamp notifications.
     */
    private void processResponse(String response) throws Exception {
        JSONObject jsonResponseObj = new JSONObject(response);


        // One shared try: if p3_delete_response is missing or a bad entry throws, the ESM and
        // hvac_delete_details acknowledgements are skipped too, and the work below still runs.
        try {
            updateResponse_PPP(jsonResponseObj.getJSONArray("p3_delete_response"));
            updateResponse_ESM(jsonResponseObj.getJSONArray("esm_delete_response"));
            updateDeleteDetails(jsonResponseObj.getJSONArray("hvac_delete_details"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These three arrays have no local catch, so a missing key throws to onNext and skips
        // every later step, including the notifications.
        deleteRecords_PPP(jsonResponseObj.getJSONArray("p3_delete_log"));
        deleteRecords_ESM(jsonResponseObj.getJSONArray("esm_delete_log"));
        updateRecords_PPP(jsonResponseObj.getJSONArray("reset_sync_flag"));
        // The match ignores case, so "deletelog" sends both notifications, while "deleteLog_PPP"
        // and "deleteLog_ESM" each send only their own; any other code sends none.
        if (requestCode.equalsIgnoreCase("deletelog") || requestCode.equalsIgnoreCase("deleteLog_PPP")) {
            NotifyDownloadStatus nds = new NotifyDownloadStatus();
            // The field name and datetime must both be in the reply; getString throws otherwise,
            // and that propagates to onNext.
            nds.createRetrofitNotifyApiStatus(Dealer.getInstance(mContext).getID(), String.valueOf(Technician.getInstance(mContext).getID()), jsonResponseObj.getString("p3_sync_date_fieldname"), jsonResponseObj.getString("p3_sync_datetime"), apiToken);

        }
        if (requestCode.equalsIgnoreCase("deletelog") || requestCode.equalsIgnoreCase("deleteLog_ESM")) {
            NotifyDownloadStatus nds = new NotifyDownloadStatus();
            nds.createRetrofitNotifyApiStatus(Dealer.getInstance(mContext).getID(), String.valueOf(Technician.getInstance(mContext).getID()), jsonResponseObj.getString("esm_sync_date_fieldname"), jsonResponseObj.getString("esm_sync_datetime"), apiToken);
        }
    }


    /**
     * Removes local hvac_delete_details rows whose LogID the server returned with WebSyncFlag 1;
     * any failure is printed and stops the remaining entries.
     */
    private void updateDeleteDetails(JSONArray responseArray) throws Exception {
        try {
            for (int index = 0; index < responseArray.length(); index++) {
                JSONObject JsonObject = responseArray.getJSONObject(index);
                String logId = JsonObject.getString("LogID");
                int responseflag = JsonObject.getInt("WebSyncFlag");
                if (responseflag == 1) {
                    String qry = "DELETE FROM hvac_delete_details WHERE LogID = ?";
                    Utls.getDbObject(mContext).execSQL(qry, new Object[]{logId});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing DeviceResponseID or WebSynchFlag throws out of the loop to processResponse; only
     * the SQL delete itself is guarded per entry.
     */
    private void updateResponse_PPP(JSONArray responseArray) throws Exception {
        for (int index = 0; index < responseArray.length(); index++) {
            JSONObject JsonObject = responseArray.getJSONObject(index);
            String responseMainID = JsonObject.getString("DeviceResponseID");
            int responseflag = JsonObject.getInt("WebSynchFlag");
            // Only flag 1 counts as acknowledged; an entry with any other flag keeps its log row,
            // so it is sent again on the next sync.
            if (responseflag == 1) {
                try {
                    String qry = "DELETE FROM hvac_delete_tbl_log WHERE DeviceResponseID = ?";
                    Utls.getDbObject(mContext).execSQL(qry, new Object[]{responseMainID});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateResponse_ESM(JSONArray jsonResponseObj) throws Exception {
        // For a non-null argument this check is always true; a null array fails it, and the method
        // then does nothing.
        if (jsonResponseObj instanceof JSONArray) {
            JSONArray responseArray = jsonResponseObj;
            int arrayLen = responseArray.length();

            // One database handle is fetched for the loop, obtained from the application context.
            SQLiteDatabase db = Utls.getDbObject(mContext.getApplicationContext());
            for (int index = 0; index < arrayLen; index++) {
                JSONObject JsonObject = responseArray.getJSONObject(index);
                String responseMainID = JsonObject.getString("DeviceResponseID");
                int responseflag = JsonObject.getInt("WebSynchFlag");
                if (responseflag == 1) {
                    String qry = "DELETE FROM esm_delete_tbl_log WHERE DeviceResponseID = ?";
                    db.execSQL(qry, new Object[]{responseMainID});
                }
            }
        }
    }

    /**
     * Writes the last delete-sync dates to the technician table, where null selection arguments
     * update every row of that table.
     */
    private void updateTechnicianTable(String p3_last_sync_date, String esm_last_sync_date) {
        try {
            SQLiteDatabase db = Utls.getDbObject(mContext);
            ContentValues contentValues = new ContentValues();
            // Only the PPP date is trimmed, so a blank-but-spaced ESM date is still written; if
            // both are empty, ContentValues is empty, update throws IllegalArgumentException, and
            // the catch prints it.
            if (!p3_last_sync_date.trim().isEmpty())
                contentValues.put("LastDeleteSynchDate", p3_last_sync_date);
            if (!esm_last_sync_date.isEmpty())
                contentValues.put("LastESMDeleteSyncDate", esm_last_sync_date);
            db.update("technician", contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Write method on response
     */
    public void callback() {

    }

    /**
     * Wraps a server-supplied table or column name in double quotes and doubles any embedded
     * quote, e.g. my"col becomes "my""col", so it can only be read as one identifier while the
     * values are bound separately through ?.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Turns each hvac_delete_details row with WebSyncFlag 0 into a JSON object keyed by column
     * name; an empty table gives an empty array.
     */
    public JSONArray getDeleteDetails() {
        SQLiteDatabase db_obj = Utls.getDbObject(mContext);
        JSONArray logObject = new JSONArray();
        Cursor cursor = db_obj.rawQuery("SELECT * FROM hvac_delete_details WHERE WebSyncFlag = 0", null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject jsonItem = new JSONObject();
                int num_coloumn = cursor.getColumnCount();
                for (int icoloumn = 0; icoloumn < num_coloumn; icoloumn++) {
                    // Every column is read as a string and SQL NULL becomes "", so the server
                    // receives only string values, e.g. a numeric id 7 is sent as "7".
                    String temp = cursor.getString(icoloumn);
                    if (temp == null) temp = "";
                    try {
                        jsonItem.put(cursor.getColumnName(icoloumn), temp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                logObject.put(jsonItem);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return logObject;
    }

    /**
     * Collects the PPP delete log rows not yet synced
     */
    public JSONArray getDeleteLog_PPP() {
        // Uses the same row-to-JSON conversion as getDeleteDetails, with the cursor closed before
        // returning.
        SQLiteDatabase db_obj = Utls.getDbObject(mContext);
        JSONArray logObject = new JSONArray();
        // Only rows with WebSynchFlag 0 are sent; updateResponse_PPP later deletes the rows the
        // server acknowledged.
        Cursor cursor = db_obj.rawQuery("SELECT * FROM hvac_delete_tbl_log WHERE WebSynchFlag = '0'", null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject jsonItem = new JSONObject();
                int num_coloumn = cursor.getColumnCount();
                for (int icoloumn = 0; icoloumn < num_coloumn; icoloumn++) {
                    String temp = cursor.getString(icoloumn);
                    if (temp == null) temp = "";
                    try {
                        jsonItem.put(cursor.getColumnName(icoloumn), temp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                logObject.put(jsonItem);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        return logObject;
    }


    /**
     * Result of delete PPP log.
     */
    public void deleteRecords_PPP(JSONArray jDeleteLogObj) throws JSONException {
        JSONArray deleteLogArray = jDeleteLogObj;
        // A missing key in any entry throws before the per-row try, ending the loop with later
        // entries unapplied and propagating to processResponse.
        int arrayLen = deleteLogArray.length();
        SQLiteDatabase db = Utls.getDbObject(mContext.getApplicationContext());
        for (int index = 0; index < arrayLen; index++) {
            JSONObject JsonObject = deleteLogArray.getJSONObject(index);
            String tableName = JsonObject.getString("TableName").trim();
            String fieldName = JsonObject.getString("FieldName");
            String fieldName1 = JsonObject.getString("FieldName1");
            String primaryID = JsonObject.getString("PrimaryID");
            int technicianID = JsonObject.getInt("TechnicianID");
            // A row is applied when it belongs to the current technician or to technician 0; rows
            // for the two image tables are applied whatever technician they name.
            if (technicianID == Technician.getInstance(mContext).getID() || technicianID == 0 || tableName.equals("hvac_diag_equipment_image") || tableName.equals("hvac_customer_image")) {
                try {
                    Log.e("SyncUtil", "delete qry: TableName: " + tableName + " FieldName: " + fieldName + " PrimaryID: " + primaryID);
                    // A non-blank FieldName1 gives a two-column match, e.g. FieldName "JobID",
                    // FieldName1 "LineNo", PrimaryID "12", PrimaryID1 "3" deletes where
                    // "JobID"='12' AND "LineNo"='3'; otherwise only FieldName = PrimaryID is used.
                    if (fieldName1 != null) {
                        if (!fieldName1.trim().isEmpty()) {
                            // PrimaryID1 is read only on this branch, so its absence throws here,
                            // is caught below, and skips just this entry.
                            db.delete(quoteIdentifier(tableName), quoteIdentifier(fieldName) + "=?" + " AND " + quoteIdentifier(JsonObject.getString("FieldName1")) + "=?", new String[]{primaryID, JsonObject.getString("PrimaryID1")});
                        } else {
                            db.delete(quoteIdentifier(tableName), quoteIdentifier(fieldName) + " = ?", new String[]{primaryID});
                        }
                    } else {
                        db.delete(quoteIdentifier(tableName), quoteIdentifier(fieldName) + " = ?", new String[]{primaryID});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Collects the ESM delete log rows not yet synced
     */
    public JSONArray getDeleteLog_ESM() {
        // Same conversion as getDeleteLog_PPP, reading esm_delete_tbl_log instead.
        SQLiteDatabase db_obj = Utls.getDbObject(mContext);
        JSONArray logObject = new JSONArray();
        Cursor cursor = db_obj.rawQuery("SELECT * FROM esm_delete_tbl_log WHERE WebSynchFlag = '0'", null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject jsonItem = new JSONObject();
                int num_coloumn = cursor.getColumnCount();
                for (int icoloumn = 0; icoloumn < num_coloumn; icoloumn++) {
                    String temp = cursor.getString(icoloumn);
                    if (temp == null) temp = "";
                    try {
                        jsonItem.put(cursor.getColumnName(icoloumn), temp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                logObject.put(jsonItem);

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        return logObject;
    }

    /**
     * Deletes local rows named by the server's ESM log, matching on up to four column/value pairs
     * per entry.
     */
    public void deleteRecords_ESM(JSONArray jDeleteLogObj) throws JSONException {
        JSONArray deleteLogArray = jDeleteLogObj;
        int arrayLen = deleteLogArray.length();
        SQLiteDatabase db = Utls.getDbObject(mContext);
        for (int index = 0; index < arrayLen; index++) {
            JSONObject JsonObject = deleteLogArray.getJSONObject(index);
            // All eight FieldName/PrimaryID keys must be present, because getString throws before
            // the per-row try and that ends the whole loop.
            String tableName = JsonObject.getString("TableName").trim();
            String fieldName_1 = JsonObject.getString("FieldName1");
            String fieldName_2 = JsonObject.getString("FieldName2");
            String fieldName_3 = JsonObject.getString("FieldName3");
            String fieldName_4 = JsonObject.getString("FieldName4");

            String primaryID_1 = JsonObject.getString("PrimaryID1");
            String primaryID_2 = JsonObject.getString("PrimaryID2");
            String primaryID_3 = JsonObject.getString("PrimaryID3");
            String primaryID_4 = JsonObject.getString("PrimaryID4");

            int technicianID = JsonObject.getInt("TechnicianID");
            // Uses the same ownership filter as deleteRecords_PPP, including the two image-table
            // exceptions.
            if (technicianID == Technician.getInstance(mContext).getID() || technicianID == 0 || tableName.equals("hvac_diag_equipment_image") || tableName.equals("hvac_customer_image")) {
                try {
                    StringBuilder str = new StringBuilder();
                    List<String> args = new ArrayList<>();
                    // Only non-empty field names add a condition, joined with AND in order 1 to 4;
                    // e.g. names "A", "", "B", "" give "A"=? AND "B"=? with arguments PrimaryID1
                    // and PrimaryID3.
                    if (fieldName_1 != null && !fieldName_1.isEmpty()) {
                        str.append(quoteIdentifier(fieldName_1) + "=?");
                        args.add(primaryID_1);
                    }
                    if (fieldName_2 != null && !fieldName_2.isEmpty()) {
                        if (str.length() > 0)
                            str.append(" AND ");
                        str.append(quoteIdentifier(fieldName_2) + "=?");
                        args.add(primaryID_2);
                    }
                    if (fieldName_3 != null && !fieldName_3.isEmpty()) {
                        if (str.length() > 0)
                            str.append(" AND ");
                        str.append(quoteIdentifier(fieldName_3) + "=?");
                        args.add(primaryID_3);
                    }
                    try {
                        if (fieldName_4 != null && !fieldName_4.isEmpty()) {
                            if (str.length() > 0)
                                str.append(" AND ");
                            str.append(quoteIdentifier(fieldName_4) + "=?");
                            args.add(primaryID_4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println(str.toString());
                    Log.e("esm_delete_log", "excuting query: "+str.toString());
                    // If all four field names are empty, the where clause is empty and
                    // SQLiteDatabase.delete applies no WHERE, which removes every row of the named
                    // table.
                    db.delete(quoteIdentifier(tableName), str.toString(), args.toArray(new String[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //Update record after delete from PPP
    public void updateRecords_PPP(JSONArray jDeleteLogObj) throws JSONException {
        JSONArray deleteLogArray = jDeleteLogObj;
        int arrayLen = deleteLogArray.length();
        SQLiteDatabase db = Utls.getDbObject(mContext.getApplicationContext());
        for (int index = 0; index < arrayLen; index++) {
            JSONObject JsonObject = deleteLogArray.getJSONObject(index);
            String tableName = JsonObject.getString("TableName").trim();
            String fieldName1 = JsonObject.getString("FieldName1");
            // The values read from the FieldName2/3 and PrimaryID2/3 keys are discarded, but
            // getString still throws if any of those keys is missing, which ends the loop.
            JsonObject.getString("FieldName2");
            JsonObject.getString("FieldName3");
            String primaryID1 = JsonObject.getString("PrimaryID1");
            JsonObject.getString("PrimaryID2");
            JsonObject.getString("PrimaryID3");


            int technicianID = JsonObject.getInt("TechnicianID");
            // The exception here differs from the delete methods: any technician's rows in
            // hvac_diag_image are reset.
            if (technicianID == Technician.getInstance(mContext).getID() || technicianID == 0 || tableName.equals("hvac_diag_image")) {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("WebSynchFlag", 0);
                    if (fieldName1 != null) {
                        // Only FieldName1 = PrimaryID1 selects rows, so an entry can reset several
                        // rows at once; the returned count is logged and not otherwise used.
                        int count = db.update(quoteIdentifier(tableName), contentValues, quoteIdentifier(fieldName1) + " = ?", new String[]{primaryID1});
                        Log.v("update", "" + count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
