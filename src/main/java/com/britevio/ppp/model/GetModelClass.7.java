package com.britevio.ppp.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.singleton.Dealer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads unsynced rows from the local database and returns them as JSONArrays of column-name to
 * string maps, and zips and uploads files listed in mUploadFiles. The query scope comes from the
 * CustomerID, ReportId and LocationID fields, which must be set before a method is called.
 */
public class GetModelClass {

    Context mContext;
    ArrayList<Bundle> mUploadFiles;
    JSONObject jsonObject;
    String CustomerID, ReportId, LocationID;

    /**
     * Returns customer rows still waiting for web sync (WebSynchFlag = 0). When CustomerID is null
     * it returns every such customer except the one stored with CustomerID '0'. Otherwise it
     * returns only the matching customer.
     */
    public JSONArray getCustomer() {
        Cursor mCursor;
        String query = "SELECT * FROM Hvac_customer WHERE CustomerID ";
        if (CustomerID == null) {
            query += "!= ? AND WebSynchFlag = 0";
            mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{"0"});
        } else {
            query += "= ? AND WebSynchFlag = 0";
            mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{CustomerID});
        }
        JSONArray mResultSet = new JSONArray();
        int total_cols = mCursor.getColumnCount();
        while (mCursor.moveToNext()) {
            JSONObject rowObject = new JSONObject();

            for (int i = 0; i < total_cols; i++) {
                String stringValue = mCursor.getString(i);
                // SQL NULLs become empty strings, so every row object has every column key, and a
                // missing value never drops a key from the JSON.
                if (stringValue == null) {
                    stringValue = "";
                }
                try {
                    rowObject.put(mCursor.getColumnName(i), stringValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mResultSet.put(rowObject);
        }
        Log.d("jsonResponse", mResultSet.toString());
        mCursor.close();
        return mResultSet;
    }

    /**
     * Returns unsynced customers with ID 0 that have at least one ESM proposal still at
     * SynchStatus 0. The bare "CustomerID" term in the WHERE clause is read by SQLite as a truth
     * test, so rows whose CustomerID is 0 or NULL are left out.
     */
    public JSONArray getESMSyncAllCustomer() {
        Cursor mCursor;
        String query = "SELECT * FROM Hvac_customer WHERE CustomerID AND WebSynchFlag = 0 AND ID = 0 AND CustomerID IN (SELECT CustomerID FROM esm_proposal_master WHERE SynchStatus = 0 )";
        mCursor = Utls.getDbObject(mContext).rawQuery(query, null);

        JSONArray mResultSet = new JSONArray();
        int total_cols = mCursor.getColumnCount();
        while (mCursor.moveToNext()) {
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < total_cols; i++) {
                String stringValue = mCursor.getString(i);
                if (stringValue == null) {
                    stringValue = "";
                }
                try {
                    rowObject.put(mCursor.getColumnName(i), stringValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mResultSet.put(rowObject);
        }

        mCursor.close();
        Log.d("jsonResponse", mResultSet.toString());

        return mResultSet;
    }


    /**
     * Returns unsynced template rows. A null or empty ReportId means all of them. Otherwise only
     * the template whose TemplateID equals ReportId is returned.
     */
    public JSONArray getTemplateMaster() {
        Cursor mCursor;
        String query;
        // A null selectionArgs array is allowed because the unfiltered query has no placeholders.
        String[] args = null;
        if (ReportId == null || ReportId.isEmpty()) {
            query = "SELECT * FROM esm_template_master where SynchStatus=0";
        } else {
            query = "SELECT * FROM esm_template_master where SynchStatus=0" + " AND TemplateID = ?";
            args = new String[]{ReportId};
        }
        mCursor = Utls.getDbObject(mContext).rawQuery(query, args);
        JSONArray mResultSet = new JSONArray();
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject rowObject = new JSONObject();
                int total_cols = mCursor.getColumnCount();
                for (int i = 0; i < total_cols; i++) {
                    String stringValue = mCursor.getString(i);
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    try {
                        rowObject.put(mCursor.getColumnName(i), stringValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mResultSet.put(rowObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return mResultSet;
    }

    /**
     * Same scoping rule as getTemplateMaster, applied to the template options table.
     */
    public JSONArray getTemplateOptions() {
        Cursor mCursor;
        String query;
        String[] args = null;
        if (ReportId == null || ReportId.isEmpty()) {
            query = "SELECT * FROM esm_template_options WHERE SynchStatus=0";
        } else {
            query = "SELECT * FROM esm_template_options WHERE SynchStatus=0" + " AND TemplateID = ?";
            args = new String[]{ReportId};
        }
        mCursor = Utls.getDbObject(mContext).rawQuery(query, args);
        JSONArray mResultSet = new JSONArray();
        if (mCursor.getCount() != 0 && mCursor.moveToFirst()) {
            do {
                JSONObject rowObject = new JSONObject();
                for (int i = 0; i < mCursor.getColumnCount(); i++) {
                    String stringValue = mCursor.getString(i);
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    try {
                        rowObject.put(mCursor.getColumnName(i), stringValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mResultSet.put(rowObject);
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return mResultSet;
    }

    /**
     * Same scoping rule as getTemplateMaster, applied to the template materials table.
     */
    public JSONArray getTemplateMaterials() {
        Cursor mCursor;
        String query;
        String[] args = null;
        if (ReportId == null || ReportId.isEmpty()) {
            query = "SELECT * FROM esm_template_materials  WHERE SynchStatus=0";
        } else {
            query = "SELECT * FROM esm_template_materials  WHERE SynchStatus=0" + " AND TemplateID = ?";
            args = new String[]{ReportId};
        }

        mCursor = Utls.getDbObject(mContext).rawQuery(query, args);
        JSONArray mResultSet = new JSONArray();
        if (mCursor.getCount() != 0 && mCursor.moveToFirst()) {
            do {
                JSONObject rowObject = new JSONObject();
                for (int i = 0; i < mCursor.getColumnCount(); i++) {
                    String stringValue = mCursor.getString(i);
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    try {
                        rowObject.put(mCursor.getColumnName(i), stringValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mResultSet.put(rowObject);
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return mResultSet;
    }

    /**
     * Needs LocationID. Without it no query runs and an empty array is returned. The result holds
     * the requested location and also any primary or billing location of the customer, so one call
     * can return several rows.
     */
    public JSONArray getSpecificLocation() {
        Cursor mCursor;
        String query;

        JSONArray mResultSet = new JSONArray();
        if (LocationID != null) {
            query = "SELECT ID,LocationID,LocationName," +
                    "CustomerID,Street1,Street2,City,State,Zip," +
                    "CreatedDate,EditedDate,IsPrimary,isDelete," +
                    "IsBilling,SalesTaxCode,AddByID," +
                    "AddByUName,EditByID,EditByUName FROM hvac_customer_location WHERE CustomerID ";
            if (CustomerID == null) {
                query += "!= ? AND WebSynchFlag = 0 AND (LocationID = ? OR IsPrimary = 1 OR IsBilling = 1)";
                // The argument order must follow the placeholders: first the CustomerID
                // comparison, then LocationID.
                mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{"0", LocationID});
            } else {
                query += "= ? AND WebSynchFlag = 0 AND (LocationID = ? OR IsPrimary = 1 OR IsBilling = 1)";
                mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{CustomerID, LocationID});
            }
            if (mCursor.getCount() != 0 && mCursor.moveToFirst()) {
                do {
                    JSONObject rowObject = new JSONObject();
                    for (int i = 0; i < mCursor.getColumnCount(); i++) {
                        String stringValue = mCursor.getString(i);
                        if (stringValue == null) {
                            stringValue = "";
                        }
                        try {
                            rowObject.put(mCursor.getColumnName(i), stringValue);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mResultSet.put(rowObject);
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        }

        return mResultSet;
    }


    /**
     * Posts jsonObject as a UTF-8 JSON body without waiting for the reply. jsonObject must be set
     * before this call, because toString() runs right away. The response is only logged, and a
     * failure is ignored.
     */
    public void createRetrofitMarketingFilesPPPUpload() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the whole request and response payloads.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build();

        RetroAPIService myAPI = retrofit.create(RetroAPIService.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        myAPI.uploadData(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("jsonResponse", response.toString());

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Removes unusable entries from the list, zips what is left and posts the archive with the
     * dealer ID as multipart data. The list is cleared only after an HTTP 200, so files from a
     * failed upload stay listed for the next call.
     */
    public void zipNUploadFiles() {
        try {
            String extDir = Environment.getExternalStorageDirectory() + "/";
            String outputFile = Environment.getExternalStorageDirectory() + "/";
            // This must run before the size check, so that the check and zip() see only existing
            // regular files.
            cleanUploadFilesList();
            if (mUploadFiles.size() == 0) {
                return;
            }
            int result = zip();
            // zip() returns 0 both when nothing was added and when it failed. Either way the
            // partial or empty archive is removed and nothing is sent.
            if (result == 0) {
                Log.d("zip_upload", "File Upload : O files ");
                File backupFile = new File(outputFile + "zippedFilesToUpload.zip");
                if (backupFile.exists()) {
                    backupFile.delete();
                }
                return;
            }
            String pathSend = "";
            HttpPost Httppost = new HttpPost(pathSend);
            HttpParams myParams = new BasicHttpParams();
            myParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
            HttpClient MyClient = new DefaultHttpClient(myParams);
            MultipartEntity reqEntity = new MultipartEntity();
            // The empty-string prefix turns the dealer ID into the text value for the form field.
            reqEntity.addPart("DealerID", new StringBody("" + Dealer.getInstance(mContext).getID()));
            File file = new File(outputFile + "zippedFilesToUpload.zip");
            FileBody bab = new FileBody(file);
            reqEntity.addPart("file", bab);
            Httppost.setEntity(reqEntity);

            HttpResponse response = MyClient.execute(Httppost);
            Log.d("zip_upload", "Status Code = " + response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == 200) {
                Log.d("zip_upload", "file succesfully uploaded");
                mUploadFiles.clear();
            } else {
                Log.e("zip_upload", "file not uploaded");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.e("zip_upload", "file not uploaded");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("zip_upload", "file not uploaded");
        }
    }

    /**
     * Replaces mUploadFiles with a new list that keeps only entries whose FileName is at least 4
     * characters long, is not the literal text "null", and points (FileDirectory + FileName) to an
     * existing regular file. The order of the kept entries is unchanged.
     */
    public void cleanUploadFilesList() {
        ArrayList<Bundle> filesForUploads = new ArrayList<Bundle>();
        Bundle mTempFileInfo;
        String uploadFileNane, uploadFileNaneDir;
        int count = mUploadFiles.size();
        Log.v("Compress", "File count : " + count);
        for (int i = 0; i < count; i++) {
            mTempFileInfo = mUploadFiles.get(i);
            uploadFileNane = mTempFileInfo.getString("FileName");
            uploadFileNaneDir = mTempFileInfo.getString("FileDirectory");
            Log.v("Compress", "File path : " + uploadFileNaneDir + uploadFileNane);
            // FileDirectory is joined directly to FileName, so it must end with a separator.
            if (uploadFileNane != null && uploadFileNane.length() >= 4 && !uploadFileNane.equals("null")) {
                File f = new File(uploadFileNaneDir + uploadFileNane);
                if (f.exists()) {
                    if (f.isFile()) {
                        filesForUploads.add(mUploadFiles.get(i));
                    }
                }
            }
        }
        // This assigns a new list instead of changing the old one in place. Any other holder of
        // the old list reference does not see the result.
        mUploadFiles = filesForUploads;
    }

    /**
     * Writes every listed file into zippedFilesToUpload.zip in external storage and returns how
     * many entries were added. Any exception returns 0, which callers treat the same as having no
     * files.
     */
    public int zip() {
        int addedFilesCount = 0;
        BufferedInputStream origin = null;
        try {
            String filesdir = mContext.getFilesDir() + "/";
            String outputFile = Environment.getExternalStorageDirectory() + "/";
            FileOutputStream dest = new FileOutputStream(outputFile + "zippedFilesToUpload.zip");
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[1024];
            Bundle mTempFileInfo;
            String uploadFileNane, type, uploadFileNaneDir;
            ArrayList<String> addedFiles = new ArrayList<String>();
            int count = mUploadFiles.size();

            for (int i = 0; i < count; i++) {
                int byteCount = 0;
                mTempFileInfo = mUploadFiles.get(i);
                uploadFileNane = mTempFileInfo.getString("FileName");
                uploadFileNaneDir = mTempFileInfo.getString("FileDirectory");
                type = mTempFileInfo.getString("Type");
                Log.v("Compress", "File path : " + uploadFileNaneDir + uploadFileNane);
                if (uploadFileNane != null && uploadFileNane.length() >= 4) {
                    if (new File(uploadFileNaneDir + uploadFileNane).isFile()) {
                        // Duplicates are found by file name alone. A second file with the same
                        // name in another directory is skipped, so entry names stay unique in the
                        // archive.
                        if (!addedFiles.contains(uploadFileNane)) {
                            // The count goes up before the entry is written. If writing fails, the
                            // catch returns 0 anyway, so the count never reports a partial
                            // archive.
                            addedFilesCount++;
                            Log.v("Compress", "Adding: " + type + "|" + uploadFileNane);
                            FileInputStream fi = new FileInputStream(uploadFileNaneDir + uploadFileNane);
                            origin = new BufferedInputStream(fi, 1024);
                            // Entry name carries the file type in front of the file name
                            ZipEntry entry = new ZipEntry(type + "|" + uploadFileNane);
                            out.putNextEntry(entry);
                            addedFiles.add(uploadFileNane);
                            // The file is copied in 1024-byte chunks. For example, a 2500-byte
                            // file is written as 1024 + 1024 + 452 bytes, and then read() returns
                            // -1.
                            while ((byteCount = origin.read(data, 0, 1024)) != -1) {
                                out.write(data, 0, byteCount);
                            }
                            origin.close();
                            fi.close();
                        } else {
                            Log.d("Compress", "Already added : this " + uploadFileNane + " file already addes in zip archieve");
                        }
                    }
                }

            }
            Log.v("Compress", "All files added");
            // Closing the stream writes the zip central directory. Without it the archive cannot
            // be read.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return addedFilesCount;
    }

    /**
     * Returns the InvoiceID of the first unsynced invoice for CustomerID whose ESMProposalID is
     * ReportId, or "" when there is none. String.valueOf turns a null field into the text "null",
     * which matches no row instead of failing the bind.
     */
    public String getInvoiceIdUsingProposalID() {
        String InvoiceID = "";
        String query = "SELECT * FROM hvac_inv_invoice_master WHERE WebSynchFlag = 0 AND CustomerID = ? AND ESMProposalID = ?";
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query,
                new String[]{String.valueOf(CustomerID), String.valueOf(ReportId)});
        if ((mCursor != null) && mCursor.moveToFirst()) {
            InvoiceID = mCursor.getString(mCursor.getColumnIndex("InvoiceID"));
            mCursor.close();
        }

        return InvoiceID;
    }

    /**
     * ReportId is used here as the InvoiceID. This returns the SystemID of the first cart row, or
     * "" when the cart is empty.
     */
    public String getSystemIdInPropsoal() {
        String SystemID = "";
        String query = "SELECT SystemID FROM hvac_inv_invoice_cart WHERE InvoiceID = ?";
        Cursor SystemIDcursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{ReportId});
        if ((SystemIDcursor != null) && SystemIDcursor.moveToFirst()) {
            SystemID = SystemIDcursor.getString(SystemIDcursor.getColumnIndex("SystemID"));
            SystemIDcursor.close();
        }

        return SystemID;
    }

    /**
     * Returns stored card rows still waiting for web sync (WebSyncFlag = 0), with the same
     * CustomerID rule as getCustomer. Only the row count is logged, not the card data.
     */
    public JSONArray getCustomerCreditCardDetails() {
        Cursor mCursor;
        String query = "SELECT * FROM hvac_cayan_cust_card WHERE CustomerID ";
        if (CustomerID == null) {
            query += "!= ? AND WebSyncFlag = 0";
            mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{"0"});
        } else {
            query += "= ? AND WebSyncFlag = 0";
            mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{CustomerID});
        }
        JSONArray mResultSet = new JSONArray();
        int total_cols = mCursor.getColumnCount();
        while (mCursor.moveToNext()) {
            JSONObject rowObject = new JSONObject();

            for (int i = 0; i < total_cols; i++) {
                String stringValue = mCursor.getString(i);
                if (stringValue == null) {
                    stringValue = "";
                }
                try {
                    rowObject.put(mCursor.getColumnName(i), stringValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mResultSet.put(rowObject);
        }
        mCursor.close();
        Log.d("jsonResponse", "Card rows : " + mResultSet.length());
        return mResultSet;
    }

    /**
     * Same as getCustomerCreditCardDetails but without the sync flag filter, so already-synced
     * cards are returned too.
     */
    public JSONArray getCustomerCreditCardDetailsFS() {
        Cursor mCursor;
        String query = "SELECT * FROM hvac_cayan_cust_card WHERE CustomerID ";
        if (CustomerID == null) {
            query += "!= ?";
            mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{"0"});
        } else {
            query += "= ?";
            mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{CustomerID});
        }
        JSONArray mResultSet = new JSONArray();
        int total_cols = mCursor.getColumnCount();
        while (mCursor.moveToNext()) {
            JSONObject rowObject = new JSONObject();

            for (int i = 0; i < total_cols; i++) {
                String stringValue = mCursor.getString(i);
                if (stringValue == null) {
                    stringValue = "";
                }
                try {
                    rowObject.put(mCursor.getColumnName(i), stringValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mResultSet.put(rowObject);
        }
        mCursor.close();
        Log.d("jsonResponse", "Card rows : " + mResultSet.length());
        return mResultSet;
    }

    /**
     * Returns all to-do rows with WebSyncFlag = 0. There is no customer or report scoping.
     */
    public JSONArray getTodoMaster() {
        JSONArray rows = new JSONArray();
        Cursor mCursor;
        String query;
        query = "SELECT * FROM hvac_todo_master WHERE WebSyncFlag = 0";
        mCursor = Utls.getDbObject(mContext).rawQuery(query, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject rowObject = new JSONObject();
                int total_cols = mCursor.getColumnCount();
                for (int i = 0; i < total_cols; i++) {
                    String stringValue = mCursor.getString(i);
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    try {
                        rowObject.put(mCursor.getColumnName(i), stringValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                rows.put(rowObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return rows;
    }

    /**
     * Returns all to-do assignee rows with WebSyncFlag = 0. There is no customer or report
     * scoping.
     */
    public JSONArray getTodoAssignee() {
        JSONArray rows = new JSONArray();
        Cursor mCursor;
        String query;
        query = "SELECT * FROM hvac_todo_assignee WHERE WebSyncFlag = 0";
        mCursor = Utls.getDbObject(mContext).rawQuery(query, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject rowObject = new JSONObject();
                int total_cols = mCursor.getColumnCount();
                for (int i = 0; i < total_cols; i++) {
                    String stringValue = mCursor.getString(i);
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    try {
                        rowObject.put(mCursor.getColumnName(i), stringValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                rows.put(rowObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return rows;
    }

    /**
     * Returns unsynced tag relations. A module name other than invoice, schedule, equipment or
     * customer adds no module filter, so all modules are returned. Matching ignores case, but the
     * stored value is compared in lower case.
     */
    public JSONArray getTagRelation(String module) {
        JSONArray rows = new JSONArray();
        Cursor mCursor;
        String query;
        ArrayList<String> args = new ArrayList<String>();
        if (module.equalsIgnoreCase("invoice")) {
            query = "SELECT * FROM hvac_tag_relation WHERE WebSyncFlag = 0 ";
            query += " AND module = 'invoice'";
        } else {
            query = "SELECT * FROM hvac_tag_relation WHERE WebSyncFlag = 0 ";
        }

        if (module.equalsIgnoreCase("schedule")) {
            query += " AND module = 'schedule'";
        }

        if (module.equalsIgnoreCase("equipment")) {
            query += " AND module = 'equipment'";
        }

        if (module.equalsIgnoreCase("customer")) {
            query += " AND module = 'customer'";
        }

        // Equipment relations are never narrowed by ReportId. They fall through to the CustomerID
        // scope, or to no scope at all.
        if (ReportId != null && !ReportId.isEmpty() && !module.equalsIgnoreCase("equipment")) {
            query += " AND ModulePrimaryUUID = ?";
            args.add(ReportId);
        } else if (CustomerID != null && !CustomerID.isEmpty()) {
            // In customer scope the tags of the customer's invoices, the customer's equipment and
            // the customer record itself are all included. That is why CustomerID is bound once
            // for each of the three placeholders.
            query += " AND ( ";
            query += " ModulePrimaryUUID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?) ";
            query += " OR ModulePrimaryUUID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE CustomerID = ?) ";
            query += " OR ModulePrimaryUUID = ?)";
            args.add(CustomerID);
            args.add(CustomerID);
            args.add(CustomerID);
        }
        // An empty list gives an empty array, which is valid for a query with no placeholders.
        mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject rowObject = new JSONObject();
                int total_cols = mCursor.getColumnCount();
                for (int i = 0; i < total_cols; i++) {
                    String stringValue = mCursor.getString(i);
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    try {
                        rowObject.put(mCursor.getColumnName(i), stringValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                rows.put(rowObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return rows;
    }

    /**
     * Log version of getTagRelation. ReportId takes priority for every module, equipment included.
     * Customer scope matches ModulePrimaryUUID against CustomerID only, not the customer's
     * invoices or equipment.
     */
    public JSONArray getTagRelationLog(String module) {
        JSONArray rows = new JSONArray();
        Cursor mCursor;
        String query;
        String[] args = null;

        if (module.equalsIgnoreCase("invoice")) {
            query = "SELECT * FROM hvac_tag_relation_log WHERE WebSyncFlag = 0 ";
            query += " AND Module = 'invoice'";
        } else {
            query = "SELECT * FROM hvac_tag_relation_log WHERE WebSyncFlag = 0 ";
        }

        if (module.equalsIgnoreCase("schedule")) {
            query += " AND Module = 'schedule'";
        }

        if (module.equalsIgnoreCase("equipment")) {
            query += " AND Module = 'equipment'";
        }

        if (module.equalsIgnoreCase("customer")) {
            query += " AND Module = 'customer'";
        }

        if (ReportId != null && !ReportId.isEmpty()) {
            query += " AND ModulePrimaryUUID = ?";
            args = new String[]{ReportId};
        } else if (CustomerID != null && !CustomerID.isEmpty()) {
            query += " AND ModulePrimaryUUID = ?";
            args = new String[]{CustomerID};
        }
        mCursor = Utls.getDbObject(mContext).rawQuery(query, args);
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject rowObject = new JSONObject();
                int total_cols = mCursor.getColumnCount();
                for (int i = 0; i < total_cols; i++) {
                    String stringValue = mCursor.getString(i);
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    try {
                        rowObject.put(mCursor.getColumnName(i), stringValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                rows.put(rowObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return rows;
    }
}
