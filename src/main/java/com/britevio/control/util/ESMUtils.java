/*
 * Static helpers for the ESM proposal screens, backed by the local SQLite database "hvac" and the
 * "ESM" SharedPreferences file, whose ProposalID entry marks the proposal being worked on.
 * createProposalMaster seeds an esm_proposal_master row from the first technician and dealer rows,
 * advances the technician's ProposalStarting counter and saves the new id to preferences. Option
 * rows in esm_proposal_options are numbered as the proposal number plus the next letter of the
 * master's OptionCounter, and insertOptionDataNewWay follows each insert with star ratings,
 * default finance, crew defaults, package names and an expiry date. Most other methods read one
 * column of a master, option, dealer or catalog row and return a fixed default when no row
 * matches, while many writers reset SynchStatus to 0 or record deletions in esm_delete_tbl_log.
 * Price formatting, activity transitions, customer address copying and three migrations that work
 * on a handle passed in by the caller complete the set.
 */
package com.britevio.control.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.JSONObject.JSONArray;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TestAdapter;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.CreateProposalStep1;
import com.britevio.view.activity.ESMCompareProposalNewWayActivity;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;

import org.json.JSONObject;

/**
 * Has no fields and only static methods. Each database helper obtains its own handle through
 * openOrCreateDatabase("hvac"), getDB or Utls.getDbObject, except the three migrations and
 * setAcceptExpirydate, which work with a handle supplied by the caller.
 */
public class ESMUtils {

    /**
     * Slides the next screen in from the right. overridePendingTransition only affects the
     * transition of a startActivity or finish call made just before it, so this must run right
     * after one of those. setAnimation chooses between this and setAnimationPrevious.
     */
    public static void setAnimationNext(Activity activity){
        activity.overridePendingTransition(R.anim.enter_from_right,R.anim.exit_right);
    }

    /**
     * Reverse of setAnimationNext: the incoming screen enters from the left. setAnimation uses it
     * when the starting intent carries isEdit=true.
     */
    public static void setAnimationPrevious(Activity activity){
        activity.overridePendingTransition(R.anim.enter_from_left,R.anim.right_slide_out);
    }

    /**
     * Turns a numeric string into a US currency label, rounded to cents with HALF_EVEN, so "2.125"
     * becomes "$2.12" and "1234.5" becomes "$1,234.50". Parentheses the formatter may put around a
     * negative amount are stripped, and a leading "-" is added instead. A string that
     * Float.valueOf cannot parse is kept as it was and only gets a "$" in front, so "abc" returns
     * "$abc".
     */
    public static String formatPrice(String price){
        String formatedValue = price;
        try {
            float priceValue = Float.valueOf(price.trim());

            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setRoundingMode(RoundingMode.HALF_EVEN);
            formatedValue = format.format(priceValue);
            formatedValue = formatedValue.replace("(","");
            formatedValue = formatedValue.replace(")","");
            if(priceValue<0)
                formatedValue = "-"+formatedValue;

        }catch (Exception e){
            e.printStackTrace();
        }

        // This check is also reached on the failure path, which is why it runs on whatever string
        // survived the try block.
        if(!formatedValue.contains("$")){
            return "$"+formatedValue;
        }
        return formatedValue;

    }
    /**
     * Rounds a price string to cents and returns it as a float. "1234.567" is formatted to
     * "$1,234.57"; the "$", the "," and any parentheses are removed, and "1234.57" is parsed back.
     * There is no fallback for bad input: a string that fails the first parse is parsed again at
     * the return, and that exception reaches the caller.
     */
    public static float formatPriceRound(String price){
        String formatedValue = price;
        try {
            float priceValue = Float.valueOf(price.trim());

            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setRoundingMode(RoundingMode.HALF_EVEN);
            formatedValue = format.format(priceValue);
            formatedValue = formatedValue.replace("(","");
            formatedValue = formatedValue.replace(")","");
            formatedValue = formatedValue.replace("$","");

            formatedValue = formatedValue.replace(",","");


        }catch (Exception e){
            e.printStackTrace();
        }

        return Float.valueOf(formatedValue);
    }
    /**
     * Gives today's date in the default time zone with a literal midnight time, in the form
     * "yyyy-MM-dd 00:00:00". The digits and colons in the pattern are not pattern letters, so
     * SimpleDateFormat copies them unchanged. updateSynchStatusMaster and updateSynchStatusOption
     * stamp EditedDate with this value, so those edits record the day but not the time.
     */
    public static String getCurrentDate(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        String currentDate = df.format(new Date());

        Log.i("date","current date: "+currentDate);
        return currentDate;
    }

    /**
     * Debugging helper. It appends every column of every row of tableName into one string and logs
     * that string once, after the loop, while the table-name line is logged once per row. The
     * table name goes straight into the SQL text, so it must be an existing table name.
     */
    public static void displayTableContent(Activity activity, String tableName){
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);

        String data = "";
        Cursor cursor1 = sqliteDB.rawQuery("select * from "+tableName, null);
        while (cursor1.moveToNext()) {
            Log.i("tablecontent","Table Name: "+tableName+" ");
            for(int i= 0;i<cursor1.getColumnCount();i++){
                data = data+" "+cursor1.getColumnName(i)+": "+cursor1.getString(cursor1.getColumnIndex(cursor1.getColumnName(i)));
            }
        }
        cursor1.close();
        Log.i("tablecontent","data: "+data+" ");
    }

    /**
     * Row-by-row variant of the logger above: data is reset for each row and logged inside the
     * loop. proposalId appears only in the log label, and the query still reads every row of the
     * table.
     */
    public static void displayTableContent(Activity activity, String tableName,String proposalId){
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);

        String data = "";
        Cursor cursor1 = sqliteDB.rawQuery("select * from "+tableName, null);
        while (cursor1.moveToNext()) {
            Log.i("tablecontent","Table Name: "+tableName+" where ProposalID='"+proposalId+"'");
            data = "";
            for(int i= 0;i<cursor1.getColumnCount();i++){
                data = data+" "+cursor1.getColumnName(i)+": "+cursor1.getString(cursor1.getColumnIndex(cursor1.getColumnName(i)));
            }
            Log.i("tablecontent","data: "+data+" ");
        }
        cursor1.close();

    }
    /**
     * Same as getCurrentDate but with the literal time 23:59:59, which gives the last second of
     * today as an inclusive upper bound for date ranges.
     */
    public static String getCurrentDateLastSecond(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
        String currentDate = df.format(new Date());

        Log.i("date","current date: "+currentDate);
        return currentDate;
    }

    /*----------- update current step in proposal master --------------------*/
    public static void updateCurrentStep(Activity activity,int currentStep,String proposalID){
        // Writes the step and the current Technician's ID and name, as last editor, to the master
        // row in one update. Any exception is printed and swallowed, so the caller cannot tell a
        // failed write from a successful one.
        try {
            SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                    SQLiteDatabase.OPEN_READWRITE, null);
            ContentValues values = new ContentValues();
            values.put("ProposalCurrentStep",currentStep);
            values.put("EditByID", Technician.getInstance(activity).getID());
            values.put("EditByUName", Technician.getInstance(activity).getName());
            sqliteDB.update("esm_proposal_master",values,"ProposalID = ?",new String []{proposalID});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resets ProposalCurrentStep to 0 through raw SQL, then records the current Technician as last
     * editor with a second update. As in updateCurrentStep, exceptions are printed and swallowed.
     */
    public static void updateCurrentStepFinal(Activity activity,String proposalID){
        try {
            SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                    SQLiteDatabase.OPEN_READWRITE, null);
            sqliteDB.execSQL("UPDATE esm_proposal_master SET ProposalCurrentStep = 0 WHERE ProposalID = '"+proposalID+"'");
            ContentValues values = new ContentValues();
            values.put("EditByID", Technician.getInstance(activity).getID());
            values.put("EditByUName", Technician.getInstance(activity).getName());
            sqliteDB.update("esm_proposal_master",values,"ProposalID = ?",new String []{proposalID});
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /*------------------ mark the proposal master as not synched -----------------*/
    public static void updateSynchStatusMaster(Activity activity, String proposalID){
        // Sets SynchStatus to 0 and refreshes EditedDate on the master row only; option rows are
        // left untouched. updateSynchStatusOption does the same for a single option. Exceptions
        // are swallowed.
        try {
            SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                    SQLiteDatabase.OPEN_READWRITE, null);
            ContentValues values = new ContentValues();
            values.put("SynchStatus",0);
            values.put("EditedDate",getCurrentDate());
            sqliteDB.update("esm_proposal_master",values,"ProposalID=?",new String []{proposalID});

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /* ------------------------- update the synch status in option table ----------------------- */
    public static void updateSynchStatusOption(Activity activity,String proposalID,String optionID){
        // Both ProposalID and OptionID must match, so an option id paired with the wrong proposal
        // updates nothing and raises no error.
        try {
            SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                    SQLiteDatabase.OPEN_READWRITE, null);
            ContentValues values = new ContentValues();
            values.put("SynchStatus",0);
            values.put("EditedDate",getCurrentDate());
            sqliteDB.update("esm_proposal_options",values,"ProposalID=? AND OptionID=?",new String[]{proposalID,optionID});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /* -------------------- hide the keyboard ------------------*/
    public static boolean hideKeyBoard(Activity activity, View view){
        // Returns the result of hideSoftInputFromWindow, which is true when the keyboard was
        // actually hidden. A null view or any other exception yields false instead of propagating.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }catch (Exception e){
            return false;
        }

    }


    /**
     * Shows a long toast through the application context rather than the activity. Toaster is the
     * variant that uses the context it is given, as it is.
     */
    public static void showSuccessToast(Activity activity, String msg){
        Toast.makeText(activity.getApplicationContext(), msg,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Fills a DisplayMetrics from the default display and returns its widthPixels, which is the
     * width in physical pixels, not density-independent units.
     */
    public static int getDeviceWidth(Activity activity){

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        return displayMetrics.widthPixels;
    }

    /**
     * Returns the handle from TestAdapter.getDB. getCapacityType, getIsSysOrEquipment,
     * getSysOrEquipmentTypeID, getBrandID, getIsDisplayStar and the name builders read through it
     * instead of opening "hvac" themselves. getTechnicalDesc closes the handle it gets.
     */
    public static SQLiteDatabase getDB(Activity activity){
        return TestAdapter.getDB(activity);
    }

    /**
     * Reads the current proposal id from the "ESM" preferences and returns null when none has been
     * saved. In this class, createProposalMaster, setSharedPreference and
     * createProposalMasterWithCustomer are the methods that write it. Each call also sets the
     * ProposalID and DealerID custom keys in Crashlytics, so crash reports carry the proposal
     * being edited.
     */
    public static String getProposalID(Activity activity) {
        SharedPreferences sh = activity.getSharedPreferences("ESM",
                Context.MODE_PRIVATE);
        String proposalID = sh.getString("ProposalID", null);
        FirebaseCrashlytics.getInstance().setCustomKey("ProposalID",proposalID);
        FirebaseCrashlytics.getInstance().setCustomKey("DealerID", Dealer.getInstance(activity).getID());
        return proposalID;
    }

    /**
     * Creates a new proposal master row and makes it the current proposal. Identity and numbering
     * come from the first technician row, pricing settings from the first dealer row, and labels
     * and flags from the Dealer singleton; the id is a fresh UUID. After the insert, it advances
     * the technician's ProposalStarting by one, calls the two InvoiceUtls counter updates, and
     * commits the id to preferences, in that order. The returned id is the one stored in
     * preferences.
     */
    public static String createProposalMaster(Activity activity, int ScheduleID){
        SharedPreferences sh = activity.getSharedPreferences("ESM",
                Context.MODE_PRIVATE);
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        String proposalPrefix = "";
        String proposalNo = "";
        String technicianID = "", technicianName="";
        /*get prefix from technician*/
        Cursor cursor1 = sqliteDB.rawQuery("select ID, Name, ProposalPrefix, ProposalStarting from technician ", null);
        // Only the first technician row is read. With no row, the technician fields stay empty and
        // numbering starts from "0".
        if (cursor1.moveToNext()){
            technicianID= cursor1.getString(cursor1.getColumnIndex("ID"));
            technicianName= cursor1.getString(cursor1.getColumnIndex("Name"));
            proposalPrefix = cursor1.getString(cursor1.getColumnIndex("ProposalPrefix"));
            proposalNo = cursor1.getString(cursor1.getColumnIndex("ProposalStarting"));

        }
        cursor1.close();
        // A literal "null" string stored in ProposalPrefix is treated like a missing prefix.
        if(proposalPrefix==null|| proposalPrefix.equals("null")){
            proposalPrefix = "";
        }
        if(proposalNo==null||proposalNo.equals("")){
            proposalNo = "0";
        }
        // Example: prefix "PR" and ProposalStarting "105" give ProposalNumber "PR105", and the
        // counter is then set to 106. With no prefix and no starting value, the number is "0".
        String proposalNumber = proposalPrefix+proposalNo;
        String proposalID = UUID.randomUUID().toString();
        ContentValues values = new ContentValues();
        String currentDate = InvoiceUtls.getCurrentDateTime();
        values.put("ProposalID",proposalID);
        /*get dealer setting values*/
        String dealerID = "";
        String listPriceMarkupPercentageSetting="";
        String warrantyReserveRate="";
        String esmSalesTaxRate="";
        String instGroupBaseRateHour="";
        // Defaults used when the dealer table is empty: margin on installation cost is applied
        // (1), and every other flag is off (0).
        int isApplyMarginInstCost = 1;
        int isApplyTaxESM = 0;
        int ApplyDiscRebateTo =0;
        int CreatePropIsNewWay =0;
        int IsRoundESMFinalPrice =0;
        Cursor cursor2 = sqliteDB.rawQuery("select ID, Name, ListPriceMarkupPer,"+
                " WarrantyReserveRate, ESMSalesTaxRate, InstGroupBaseRatePerHour,ApplyMarginToInstalCost,IsApplyTaxESM,ApplyDiscRebateTo,CreatePropIsNewWay,IsRoundESMFinalPrice from dealer ", null);
        // Only the first dealer row is used, in the same way as in getDealerCashDisplaySettings
        // and updateTemplateDealerSettings.
        if (cursor2.moveToNext()){
            dealerID= cursor2.getString(cursor2.getColumnIndex("ID"));
            listPriceMarkupPercentageSetting = cursor2.getString(cursor2.getColumnIndex("ListPriceMarkupPer"));
            warrantyReserveRate = cursor2.getString(cursor2.getColumnIndex("WarrantyReserveRate"));
            esmSalesTaxRate = cursor2.getString(cursor2.getColumnIndex("ESMSalesTaxRate"));
            instGroupBaseRateHour = cursor2.getString(cursor2.getColumnIndex("InstGroupBaseRatePerHour"));
            isApplyMarginInstCost = cursor2.getInt(cursor2.getColumnIndex("ApplyMarginToInstalCost"));
            isApplyTaxESM = cursor2.getInt(cursor2.getColumnIndex("IsApplyTaxESM"));
            ApplyDiscRebateTo = cursor2.getInt(cursor2.getColumnIndex("ApplyDiscRebateTo"));
            CreatePropIsNewWay = cursor2.getInt(cursor2.getColumnIndex("CreatePropIsNewWay"));
            IsRoundESMFinalPrice = cursor2.getInt(cursor2.getColumnIndex("IsRoundESMFinalPrice"));
        }
        cursor2.close();

        values.put("DealerID",dealerID);
        values.put("TechnicianID",technicianID);
        values.put("TechnicianName",technicianName);

        values.put("ProposalNumber",proposalNumber);
        values.put("NextFollowupDate",InvoiceUtls.getCurrentDate()+" 00:00:00");
        values.put("ProposalDate",currentDate);
        values.put("ListPriceMarkupPer",listPriceMarkupPercentageSetting);
        values.put("WarrantyReserveRate",warrantyReserveRate);
        values.put("ESMSalesTaxRate",esmSalesTaxRate);
        values.put("InstGroupBaseRatePerHour",instGroupBaseRateHour);
        values.put("ApplyMarginToInstalCost",isApplyMarginInstCost);
        values.put("ProposalStatus","Open");
        values.put("ProposalProbability",0);
        // ProposalCurrentStep is put again further down with 1. ContentValues keeps the last value
        // put for a key, so the row is stored with step 1.
        values.put("ProposalCurrentStep",-1);
        values.put("CreatedByID",technicianID);
        values.put("EditedByID",technicianID);
        values.put("CreatedDate",currentDate);
        values.put("EditedDate",currentDate);
        values.put("IsFinanceApplicable",Dealer.getInstance(activity).getIsFinanceApplicable());
        // Copied from the dealer table, with 1 as the default when there is no dealer row.
        int cashDiscDisplaySetting = getDealerCashDisplaySettings(activity);
        values.put("IsDisplayCashDiscInProposal",cashDiscDisplaySetting);
        // Stored as text and later read back with Cursor.getFloat by the IsVersionNumber checks.
        // 16.2 is at or above every threshold they test (8.03, 9.0, 9.01, 9.06 and 11.0), so each
        // of those checks returns true for a proposal created here.
        values.put("CreatedVersionNumber","16.2");
        values.put("AddByID",technicianID);
        values.put("AddByUName",technicianName);
        values.put("EditByID",technicianID);
        values.put("EditByUName",technicianName);
        values.put("IsDisplayStar",Dealer.getInstance(activity).getIsDisplayStar());
        values.put("IsNewWayProposal",CreatePropIsNewWay);
        values.put("CashPriceCustomLabel",Dealer.getInstance(activity).getCashPriceCustomLabel());
        values.put("FinancePriceCustomLabel",Dealer.getInstance(activity).getFinancePriceCustomLabel());
        values.put("CashDiscountCustomLabel",Dealer.getInstance(activity).getCashDiscountCustomLabel());
        values.put("ProposalCurrentStep",1);
        values.put("IsApplyTaxESM",isApplyTaxESM);
        values.put("ApplyDiscRebateTo",ApplyDiscRebateTo);
        values.put("IsRoundESMFinalPrice",IsRoundESMFinalPrice);
        values.put("ScheduleID",ScheduleID);
        // The default tax fields are filled only when the dealer applies tax and getEsmSalesTax
        // found an active default row. An empty Bundle returns 0 for "ID", so the salesTaxPID
        // check skips the case with no tax row. A missing code or description becomes "", and the
        // rate is stored in its string form.
        if(isApplyTaxESM==1) {
            Bundle taxData = ESMUtils.getEsmSalesTax(activity);
            int salesTaxPID = taxData.getInt("ID");
            String salesTaxCode = taxData.getString("TaxCode");
            String salesTaxDesc = taxData.getString("TaxDescription");
            float salesTaxRate = taxData.getFloat("TaxRate");
            if (salesTaxCode == null)
                salesTaxCode = "";
            if (salesTaxDesc == null)
                salesTaxDesc = "";
            if (salesTaxPID != 0) {
                values.put("SalesTaxPID", salesTaxPID);
                values.put("SalesTaxCode", salesTaxCode);
                values.put("SalesTaxDesc", salesTaxDesc);
                values.put("SalesTaxRate", String.valueOf(salesTaxRate));
            }
        }
        // insert returns -1 when it fails. That value is only logged; the counter update and the
        // preference write below still run.
        long isertID = sqliteDB.insert("esm_proposal_master",null,values);
        Log.i("Proposal","ProposalStarting"+proposalNo+" ProposalPrefix: "+proposalPrefix+" isertID: "+isertID+" ProposalNumber: "+proposalNumber);
        /*update technician table incrementing the Proposal Starting*/
        ContentValues values2 = new ContentValues();
        // Integer.parseInt needs ProposalStarting to be plain digits; anything else throws here,
        // after the master row has already been inserted. The technician id is matched as a quoted
        // literal in the where clause.
        values2.put("ProposalStarting",(Integer.parseInt(proposalNo)+1));
        sqliteDB.update("technician",values2,"ID='"+technicianID+"'",null);

        // increment the diag count and invoice count
        InvoiceUtls.updateDiagAndInvoiceCount(activity);
        // The InvoiceUtls counters are advanced on every call, whatever the insert result logged
        // above.
        InvoiceUtls.updateInvoiceProposalCounter(activity);

        /* save proposalID in sharedPreference */
        SharedPreferences.Editor editor = sh.edit();
        // commit writes synchronously, so getProposalID returns the new id immediately;
        // insertOptionDataNewWay relies on this when it creates a master and then reads the id.
        // Putting null for EditedOptionID removes that key, so no option is left marked as being
        // edited.
        editor.putString("ProposalID", proposalID);
        editor.putString("EditedOptionID", null);
        editor.commit();

        return proposalID;
    }

    /**
     * Returns the "CustomOptionID" entry of the "ESM" preferences, or null when it is unset.
     */
    public static String getCustomOptionID(Activity activity) {
        SharedPreferences sh = activity.getSharedPreferences("ESM",
                Context.MODE_PRIVATE);
        String customOptionID = sh.getString("CustomOptionID", null);
        return customOptionID;
    }

    /**
     * Like formatPriceRound, but returns a string and keeps the input unchanged when it cannot be
     * parsed. The currency formatter's default rounding mode is HALF_EVEN, so "1234.567" becomes
     * "$1,234.57" and then "1234.57". For a negative value, a "-" is put in front after the symbol
     * and grouping are removed.
     */
    public static String formatPriceWithoutDollar(String price){
        String formatedValue = price;
        try {
            float priceValue = Float.valueOf(price.trim());

            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            formatedValue = format.format(priceValue);
            formatedValue = formatedValue.replace("(","");
            formatedValue = formatedValue.replace(")","");
            formatedValue = formatedValue.replace("$","");

            formatedValue = formatedValue.replace(",","");

            if(priceValue<0)
                formatedValue = "-"+formatedValue;


        }catch (Exception e){
            e.printStackTrace();
        }
        return formatedValue;
    }

    /**
     * Chooses the transition from the intent that started the activity. isEdit=true plays the
     * leftward setAnimationPrevious; a false or missing extra plays setAnimationNext. Exceptions,
     * such as a null intent, are ignored, and then no transition is set.
     */
    public static void setAnimation(Intent intent,Activity activity) {
        try {
            boolean isEdit = intent.getBooleanExtra("isEdit",false);
            if(isEdit) {
                ESMUtils.setAnimationPrevious(activity);
                Log.i("animation","edit mode");
            }
            else {
                Log.i("animation", "not edit mode");
                ESMUtils.setAnimationNext(activity);
            }
        }catch (Exception e){
        }
    }

    /**
     * Records a deleted row in esm_delete_tbl_log with WebSynchFlag 0 and the deletion time. Up to
     * three key pairs are copied, each only when its FieldNameN key is present in the Bundle. For
     * example, saveEquipmentRelation passes FieldName1 "RelUUID" with the relation id as
     * PrimaryID1. Each entry gets a new DeviceResponseID UUID, and the handle opened here is
     * closed before returning.
     */
    public static void insertToEsmDeleteLog(Activity activity,String TableName, Bundle data){
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        String deviceResponseID = UUID.randomUUID().toString();

        ContentValues contentValues = new ContentValues();
        contentValues.put("DeviceResponseID",deviceResponseID);
        contentValues.put("TableName",TableName);
        if(data.containsKey("FieldName1")){
            contentValues.put("FieldName1",data.getString("FieldName1"));
            contentValues.put("PrimaryID1",data.getString("PrimaryID1"));
        }
        if(data.containsKey("FieldName2")){
            contentValues.put("FieldName2",data.getString("FieldName2"));
            contentValues.put("PrimaryID2",data.getString("PrimaryID2"));
        }
        if(data.containsKey("FieldName3")){
            contentValues.put("FieldName3",data.getString("FieldName3"));
            contentValues.put("PrimaryID3",data.getString("PrimaryID3"));
        }
        contentValues.put("DeletedDate", InvoiceUtls.getCurrentDateTime());
        contentValues.put("WebSynchFlag",0);
        long isertID = sqliteDB.insert("esm_delete_tbl_log",null,contentValues);
        Log.w("deletelog insert", isertID+"");
        sqliteDB.close();
    }

    /**
     * Adds or edits an option of the current proposal. With isEdit false, it inserts a row under
     * the given customOptionID, numbered from the proposal number and the next option letter. It
     * then stores that letter in the master's OptionCounter and sets the expiry date counted from
     * now. With isEdit true, it only rewrites the option's Package, ProposalTitle and SynchStatus.
     */
    public static void insertOrUpdateOptionData(Activity activity,boolean isEdit,String marginPeopleNeeded,String title,String customOptionID){
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        if(!isEdit){
            String optionNumber;
            // Takes the letter after the stored OptionCounter: an empty counter gives 'A', "A"
            // gives 'B', and "B" gives 'C'. With proposal number "PR105" and counter "B", the new
            // option is numbered "PR105C".
            char  characterAt = ((getOptionCounter(activity,getProposalID(activity)).isEmpty()? 'A' : (char)(getOptionCounter(activity,getProposalID(activity)).charAt(0)+1)));
            String optionCounter = characterAt +"";
            optionNumber = ESMUtils.getProposalNumber(activity,getProposalID(activity))+optionCounter;
            ContentValues values = new ContentValues();
            values.put("OptionID",customOptionID);
            values.put("ProposalID",getProposalID(activity));
            // Utls.getDealerID must return digits, since Integer.valueOf throws on anything else.
            values.put("DealerID",Integer.valueOf(Utls.getDealerID(activity)));
            values.put("TechnicianID", Technician.getInstance(activity).getID());
            values.put("Package",marginPeopleNeeded);
            values.put("ProposalTitle",title);
            values.put("ProposalNumber",optionNumber);
            values.put("SynchStatus", 0);
            values.put("CreatedDate",InvoiceUtls.getCurrentDateTime());
            values.put("EditedDate",InvoiceUtls.getCurrentDateTime());
            values.put("InstGroupBaseRatePerHour",Dealer.getInstance(activity).getInstGroupBaseRatePerHour());
            values.put("ESMSalesTaxRate",Dealer.getInstance(activity).getESMSalesTaxRate());
            values.put("WarrantyReserveRate",Dealer.getInstance(activity).getWarrantyReserveRate());
            values.put("ListPriceMarkupPer",Dealer.getInstance(activity).getListPriceMarkupPer());
            sqliteDB.insert("esm_proposal_options", null, values);
            ContentValues values1 = new ContentValues();
            values1.put("OptionCounter",optionCounter);
            // Stores the letter just used, so the next added option continues from it.
            sqliteDB.update("esm_proposal_master",values1,"ProposalID=?",new String[]{getProposalID(activity)});
            // An empty StartDate makes the expiry count from the current time. The open handle is
            // passed in so setAcceptExpirydate can reuse it.
            setAcceptExpirydate(activity,sqliteDB,customOptionID,"");
        }else{
            ContentValues values = new ContentValues();
            values.put("Package",marginPeopleNeeded);
            values.put("ProposalTitle",title);
            values.put("SynchStatus", 0);
            sqliteDB.update("esm_proposal_options",values,"OptionID=?",new String[]{customOptionID});
        }
    }

    /**
     * Reads through Utls.getDbObject. If several rows match, the loop leaves the last row's value;
     * no row gives 0.
     */
    public static int isCustomProposal(Context activity, String proposalID) {
        int isCustomProposal = 0;
        SQLiteDatabase db = Utls.getDbObject(activity);
        Cursor cursor = db.rawQuery("SELECT IsCustomProposal FROM esm_proposal_master WHERE ProposalID=?",
                new String[]{proposalID});
        if(cursor.getCount()>0){
            while (cursor.moveToNext()){
                isCustomProposal = cursor.getInt(cursor.getColumnIndex("IsCustomProposal"));
            }
        }
        cursor.close();
        return isCustomProposal;
    }

    /**
     * Returns the OptionID of the first row SQLite yields for the proposal, or "" when it has
     * none. There is no ORDER BY, so with several options, which one comes first is not fixed.
     */
    public static String getOptionID(Context activity, String ProposalID) {
        String optionID = "";
        String query = "Select OptionID from esm_proposal_options where ProposalID='"+ProposalID+"';";
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);

        Cursor cursor = sqliteDB.rawQuery(query, null);
        if(cursor.moveToFirst()){
            optionID = cursor.getString(cursor.getColumnIndex("OptionID"));
        }
        cursor.close();
        return optionID;
    }

    /**
     * Counts the option rows of a proposal from the cursor size, then closes the handle it opened.
     */
    public static int getOptionCount(Context activity, String ProposalID) {
        int optionID = 0;
        String query = "Select OptionID from esm_proposal_options where ProposalID='"+ProposalID+"';";
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);

        Cursor cursor = sqliteDB.rawQuery(query, null);
        optionID = cursor.getCount();
        cursor.close();
        sqliteDB.close();
        return optionID;
    }

    /* save the pre-selected materials in the proposal material table */
    public static void saveDefaultMaterials(Context activity,  String optionID, String eqTypeID,String equipmentID, int isSysOrEquipment) {
        // Copies the pre-selected catalog materials for an equipment type into
        // esm_proposal_materials for one option, with one insertMaterialData call per row, in
        // MaterialName order. The left joins keep a material that has no category (CategoryName is
        // then null). They also mark a material as isInfo when an add-on for this option, or an
        // add-on with no option, references it. The where clause already requires isPreSelected =
        // 1, so isSelected is 1 for every row returned. isSysOrEquipment must equal the material's
        // IsSysOrEquipment value.
        SQLiteDatabase sqLiteDatabase = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);

        String query="select mat.MatID as ID,mat.MatCatID as catID,matCat.CategoryName,mat.MaterialName,mat.EqTypeID as equipmentType,mat.qty,mat.UnitCost as Cost," +
                "case when (mat.isPreSelected = 1 or addons.MaterialID is NOT NULL) then 1 else 0 end as isSelected," +
                "case when addons.MaterialID is not null then 1 else 0 end as isInfo ,mat.MfgPartNo,mat.WholesalePartNo,mat.IsSysOrEquipment,mat.IsCostOrPrice " +
                "from esm_material as mat " +
                "left join esm_material_category as matCat " +
                "on matCat.ID = mat.MatCatID " +
                "left join esm_proposal_add_ons as addons " +
                " on mat.MatID = addons.MaterialID and (addons.OptionID = '"+optionID+"' or addons.OptionID is null) " +
                "where  mat.EqTypeID = '"+eqTypeID+"' " +
                " AND mat.IsSysOrEquipment = '"+isSysOrEquipment+"' AND mat.isPreSelected = 1 " +
                "order by mat.MaterialName";
        Cursor cursor = sqLiteDatabase.rawQuery(query,null);
        while (cursor.moveToNext()){
            String ID = cursor.getString(cursor.getColumnIndex("ID"));
            String matName = cursor.getString(cursor.getColumnIndex("MaterialName"));
            String qty = cursor.getString(cursor.getColumnIndex("Qty"));
            String cost = cursor.getString(cursor.getColumnIndex("Cost"));
            String isSelected = cursor.getString(cursor.getColumnIndex("isSelected"));
            String catID = cursor.getString(cursor.getColumnIndex("catID"));
            String catName = cursor.getString(cursor.getColumnIndex("CategoryName"));
            int isCostOrPrice = cursor.getInt(cursor.getColumnIndex("IsCostOrPrice"));
            insertMaterialData(activity, optionID,catID,catName,ID,matName,qty,cost, eqTypeID,equipmentID,isSysOrEquipment,isCostOrPrice);
        }
        cursor.close();
    }


    /* insert data into proposal materials table */
    public static void insertMaterialData(Context activity, String optionID, String materialGroupID, String materialGroupName, String materialID, String materialName, String qty,String unitCost,String eqTypeID,String eqID,int isSysOrEquipment,int IsCostOrPrice) {
        // Inserts one proposal material with a new PropMatID UUID, SynchStatus 0 and IsAddedNew 0.
        // OrderNo is taken from the material's category through getOrderNo. The context must be an
        // Activity, because ProposalID is read with getProposalID after a cast, and that cast
        // throws ClassCastException for any other context. EqupmentTypeName is left empty, and the
        // handle is closed after the insert.
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        ContentValues values = new ContentValues();
        values.put("MaterialName", materialName);
        values.put("Cost", unitCost);
        values.put("Quantity", qty);
        values.put("SynchStatus", 0);
        values.put("PropMatID", UUID.randomUUID().toString());
        values.put("DealerID", Integer.valueOf(Utls.getDealerID(activity)));
        values.put("TechnicianID", Technician.getInstance(activity).getID());
        values.put("ProposalID", ESMUtils.getProposalID((Activity) activity));
        values.put("ProposalOptionID", optionID);
        values.put("EquipmentTypeID", eqTypeID);
        values.put("EqupmentTypeName", "");
        values.put("MaterialGroupID", materialGroupID);
        values.put("MaterialGroupName", materialGroupName);
        values.put("MaterialID", materialID);
        /* get ordering number */
        values.put("OrderNo", getOrderNo(materialGroupID,activity));
        values.put("IsAddedNew", 0);
        values.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
        values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
        values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        values.put("PropEqID", eqID);
        values.put("IsSysOrEquipment", isSysOrEquipment);
        values.put("IsCostOrPrice", IsCostOrPrice);
        sqliteDB.insert("esm_proposal_materials", null, values);
        sqliteDB.close();
    }

    /**
     * Looks up the category's OrderNo and returns 0 when the category row is missing. catID is
     * placed into the SQL without quotes, so it has to be a numeric id.
     */
    private static int getOrderNo(String catID,Context activity) {
        int orderNo = 0;
        SQLiteDatabase sqLiteDatabase = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT OrderNo from esm_material_category WHERE ID="+catID,null);
        if (cursor.moveToNext()){
            orderNo = cursor.getInt(cursor.getColumnIndex("OrderNo"));
        }
        cursor.close();
        return orderNo;
    }

    /**
     * Walks every option row of the proposal and keeps the last OptionID seen, or "" when there
     * are none. Without ORDER BY, the last row is whichever one SQLite returns last.
     */
    public static String getOptionIDLast(Context activity, String ProposalID) {
        String optionId = "";
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("Select OptionID from esm_proposal_options where ProposalID='"+ProposalID+"'", null);
        while (cursor.moveToNext()){
            optionId= cursor.getString(cursor.getColumnIndex("OptionID"));
        }
        cursor.close();
        return optionId;
    }

    /**
     * Writes the customer and location ids into a separate "sharedPreferenceCustomer" file, not
     * the "ESM" file used for proposal ids. commit makes them visible to the next read at once.
     */
    public static void setSharedPreferanceCustomer(Context activity, String customerID, String locationID) {
        SharedPreferences sp = activity.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("LocationID",locationID);
        editor.putString("CustomerID",customerID);
        editor.commit();
    }

    /**
     * Returns the master's ProposalNumber, or "" when the id matches no row. The option-numbering
     * code appends the option letter to this value.
     */
    public static String getProposalNumber(Context activity, String proposalID) {
        String proposalNumber="";

        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT ProposalNumber from esm_proposal_master where ProposalID ='"+proposalID+"'",null);
        if (cursor.moveToNext()){
            proposalNumber = cursor.getString(cursor.getColumnIndex("ProposalNumber"));
        }
        cursor.close();
        return proposalNumber;
    }

    /**
     * Returns the last option letter stored on the master: "" when the master row is missing, or
     * null when the column itself is null.
     */
    public static String getOptionCounter(Context activity, String proposalID) {
        String optionCounter = "";
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);

        Cursor cursor = sqliteDB.rawQuery("SELECT OptionCounter from esm_proposal_master where ProposalID ='"+proposalID+"'",null);
        if (cursor.moveToNext()){
            optionCounter = cursor.getString(cursor.getColumnIndex("OptionCounter"));
        }
        cursor.close();
        return optionCounter;
    }

    /**
     * Reads the option's own ProposalNumber, which is the proposal number plus the option letter.
     * updateEsmUserActivityLog records this value as ProposalNo.
     */
    public static String getProposalNumberFromOption(Context activity, String optionID) {
        String proposalNumber="";

        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT ProposalNumber from esm_proposal_options where OptionID ='"+optionID+"'",null);
        if (cursor.moveToNext()){
            proposalNumber = cursor.getString(cursor.getColumnIndex("ProposalNumber"));
        }
        cursor.close();
        return proposalNumber;
    }
    /**
     * True when a master row for the id has a non-null, non-empty CustomerID; no row gives false.
     */
    public static boolean isCustomerInProposal(Context activity, String ProposalID) {
        boolean isCustomerInProposal = false;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT CustomerID FROM esm_proposal_master WHERE ProposalID=?",
                new String[]{ProposalID});
        if(cursor.getCount()>0){
            while (cursor.moveToNext()){
                String customerID = cursor.getString(cursor.getColumnIndex("CustomerID"));
                if(customerID !=null && !customerID.isEmpty()){
                    isCustomerInProposal = true;
                }
            }
        }
        cursor.close();
        return isCustomerInProposal;
    }

    /**
     * Returns the proposal's cash-discount display flag, or 1 when the proposal has no master row.
     */
    public static int checkIsDisplayCashDiscInProposal(Context activity, String ProposalID) {
        int isDisplayCashDiscInProposal = 1;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        String query = "SELECT IsDisplayCashDiscInProposal FROM esm_proposal_master where ProposalID =?";
        Cursor cursor = sqliteDB.rawQuery(query,
                new String[]{ProposalID});
        if(cursor.getCount()>0 && cursor.moveToFirst()){
            isDisplayCashDiscInProposal = cursor.getInt(cursor.getColumnIndex("IsDisplayCashDiscInProposal"));
        }
        cursor.close();
        return isDisplayCashDiscInProposal;
    }

    /**
     * Reads the flag from the first dealer row, or returns 1 when the table is empty.
     * createProposalMaster copies this value into each new proposal. This method closes its own
     * handle.
     */
    public static int getDealerCashDisplaySettings(Context activity) {
        int isDisplayCashDiscInProposal = 1;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT IsDisplayCashDiscInProposal FROM dealer",null);
        if(cursor.getCount()>0 && cursor.moveToFirst()){
            isDisplayCashDiscInProposal = cursor.getInt(cursor.getColumnIndex("IsDisplayCashDiscInProposal"));
        }
        cursor.close();
        sqliteDB.close();
        return isDisplayCashDiscInProposal;
    }

    /**
     * Compares the proposal's CreatedVersionNumber as a float, not as text. So "10.0" counts as at
     * least 8.03 even though it would sort lower as text, and a stored "8.03" parses to the same
     * float as 8.03f and passes. A missing proposal gives false.
     */
    public static boolean IsVersionNumberNew(Context activity,String propID) {
        boolean isNew = false;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT CreatedVersionNumber FROM esm_proposal_master where ProposalID =?",
                new String[]{propID});
        if(cursor.getCount()>0 && cursor.moveToFirst()){
            if(cursor.getFloat(cursor.getColumnIndex("CreatedVersionNumber"))>=8.03f){
                isNew=true;
            }
        }
        cursor.close();
        sqliteDB.close();
        return isNew;
    }

    /**
     * Same check as IsVersionNumberNew with 9.0 as the threshold: "8.9" fails, while "9.0" and
     * "16.2" pass.
     */
    public static boolean IsVersionNumberIs_9_Above(Context activity,String propID) {
        boolean isNew = false;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT CreatedVersionNumber FROM esm_proposal_master where ProposalID =?",
                new String[]{propID});
        if(cursor.getCount()>0 && cursor.moveToFirst()){
            if(cursor.getFloat(cursor.getColumnIndex("CreatedVersionNumber"))>=9.0f){
                isNew=true;
            }
        }
        cursor.close();
        sqliteDB.close();
        return isNew;
    }

    /**
     * Same check with threshold 9.01: "9.0" fails and "9.01" passes.
     */
    public static boolean IsVersionNumberIs_901_Above(Context activity,String propID) {
        boolean isNew = false;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT CreatedVersionNumber FROM esm_proposal_master where ProposalID =?",
                new String[]{propID});
        if(cursor.getCount()>0 && cursor.moveToFirst()){
            if(cursor.getFloat(cursor.getColumnIndex("CreatedVersionNumber"))>=9.01f){
                isNew=true;
            }
        }
        cursor.close();
        sqliteDB.close();
        return isNew;
    }
    /**
     * Returns the proposal's creation version as a float. When there is no master row, it falls
     * back to 8.03, the same value IsVersionNumberNew uses as its lower bound.
     */
    public static float getProposalVerNo(Context activity,String propID) {
        float verno = 8.03f;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT CreatedVersionNumber FROM esm_proposal_master where ProposalID =?",
                new String[]{propID});
        if(cursor.getCount()>0 && cursor.moveToFirst()){
            verno = cursor.getFloat(cursor.getColumnIndex("CreatedVersionNumber"));
        }
        cursor.close();
        sqliteDB.close();
        return verno;
    }

    /**
     * True only when the option's IsSelected is exactly 1; a missing option gives false.
     */
    public static boolean isOptionSelected(Context activity,String OptionID) {
        boolean isSelected = false;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT IsSelected FROM esm_proposal_options where OptionID =?",
                new String[]{OptionID});
        if(cursor.getCount()>0 && cursor.moveToFirst()){
            isSelected = cursor.getInt(cursor.getColumnIndex("IsSelected")) ==1;
        }
        cursor.close();
        sqliteDB.close();
        return isSelected;
    }
    /**
     * Returns the first option of the proposal with IsSelected = 1, or "" when none is selected.
     * getColumnIndexOrThrow raises an exception instead of returning -1 if the column is missing.
     */
    public static String getProposalOptionSelected(Context activity,String ProposalID) {
        String optionID = "";
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT OptionID FROM esm_proposal_options where ProposalID =? AND IsSelected = 1",
                new String[]{ProposalID});
        if(cursor.getCount()>0 && cursor.moveToFirst()){
            optionID = cursor.getString(cursor.getColumnIndexOrThrow("OptionID"));
        }
        cursor.close();
        sqliteDB.close();
        return optionID;
    }

    /**
     * Reads ESMPropShowTechInfo from the first dealer row, with 1 as the default when the dealer
     * table is empty.
     */
    public static int getDealerESMPropShowTechInfoSettings(Context activity) {
        int showTechInfo = 1;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT ESMPropShowTechInfo FROM dealer",null);
        if(cursor.getCount()>0 && cursor.moveToFirst()){
            showTechInfo = cursor.getInt(cursor.getColumnIndex("ESMPropShowTechInfo"));
        }
        cursor.close();
        sqliteDB.close();
        return showTechInfo;
    }

    /**
     * Same pattern for IsAllowChngPropAccptStatus, also with 1 as the default when there is no
     * dealer row.
     */
    public static int getIsAllowChngPropAccptStatus(Context activity) {
        int showTechInfo = 1;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT IsAllowChngPropAccptStatus FROM dealer",null);
        if(cursor.getCount()>0 && cursor.moveToFirst()){
            showTechInfo = cursor.getInt(cursor.getColumnIndex("IsAllowChngPropAccptStatus"));
        }
        cursor.close();
        sqliteDB.close();
        return showTechInfo;
    }

    /**
     * Reads the first dealer row's IsDispBrandInPropTitle. Unlike the two dealer flags above, the
     * default here is 0.
     */
    public static int getIsDispBrandInPropTitle(Context activity) {
        int value = 0;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT IsDispBrandInPropTitle FROM dealer",null);
        if(cursor.getCount()>0 && cursor.moveToFirst()){
            value = cursor.getInt(cursor.getColumnIndex("IsDispBrandInPropTitle"));
        }
        cursor.close();
        sqliteDB.close();
        return value;
    }

    /**
     * Reads the first dealer row's IsAllowTechChgPropTitle, or returns 0 when there is no dealer
     * row.
     */
    public static int getIsAllowTechChgPropTitle(Context activity) {
        int value = 0;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT IsAllowTechChgPropTitle FROM dealer",null);
        if(cursor.getCount()>0 && cursor.moveToFirst()){
            value = cursor.getInt(cursor.getColumnIndex("IsAllowTechChgPropTitle"));
        }
        cursor.close();
        sqliteDB.close();
        return value;
    }

    /**
     * Same check with threshold 9.06: "9.05" fails, while "9.06" and anything higher pass.
     */
    public static boolean IsVersionNumberIs_906_Above(Context activity,String propID) {
        boolean isNew = false;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT CreatedVersionNumber FROM esm_proposal_master where ProposalID =?",
                new String[]{propID});
        if(cursor.getCount()>0 && cursor.moveToFirst()){
            if(cursor.getFloat(cursor.getColumnIndex("CreatedVersionNumber"))>=9.06f){
                isNew=true;
            }
        }
        cursor.close();
        sqliteDB.close();
        return isNew;
    }

    /**
     * Resolves the capacity type of the current proposal's chosen type. When IsSysOrEquipment is
     * 1, SysOrEquipmentTypeID is looked up in esm_equipment_type; otherwise it is looked up in
     * esm_complete_system_type. No master row, or any exception, gives "". A type row without a
     * CapacityType gives null.
     */
    public static String getCapacityType(Activity activity){
        Cursor cursor;
        String capacityType = "";
        try {
            cursor = ESMUtils.getDB(activity).rawQuery("Select CASE WHEN IsSysOrEquipment=1 THEN (Select CapacityType from esm_equipment_type  where ID=esm_proposal_master.SysOrEquipmentTypeID) ELSE (Select CapacityType from esm_complete_system_type  where ID=esm_proposal_master.SysOrEquipmentTypeID)  END as CapacityType from esm_proposal_master where ProposalID='" + ESMUtils.getProposalID(activity) + "'", null );
            if (cursor.moveToNext()){
                capacityType = cursor.getString(cursor.getColumnIndex("CapacityType"));
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return capacityType;
    }
    /**
     * Returns the current proposal's IsSysOrEquipment as text, or "" when there is no row or the
     * query fails. A value of "1" makes getCapacityType use the equipment type table.
     */
    public static String getIsSysOrEquipment(Activity activity){
        Cursor cursor;
        String isSysOrEquipment = "";
        try {
            cursor = ESMUtils.getDB(activity).rawQuery("Select IsSysOrEquipment from esm_proposal_master where ProposalID=?", new String[]{ESMUtils.getProposalID(activity)} );
            if (cursor.moveToNext()){
                isSysOrEquipment = cursor.getString(cursor.getColumnIndex("IsSysOrEquipment"));
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return isSysOrEquipment;
    }
    /**
     * Returns the current proposal's SysOrEquipmentTypeID as text, or "" when there is no row or
     * the query fails.
     */
    public static String getSysOrEquipmentTypeID(Activity activity){
        Cursor cursor;
        String SysOrEquipmentTypeID = "";
        try {
            cursor = ESMUtils.getDB(activity).rawQuery("Select SysOrEquipmentTypeID from esm_proposal_master where ProposalID=?", new String[]{ESMUtils.getProposalID(activity)} );
            if (cursor.moveToNext()){
                SysOrEquipmentTypeID = cursor.getString(cursor.getColumnIndex("SysOrEquipmentTypeID"));
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return SysOrEquipmentTypeID;
    }

    /**
     * Returns the TechnicalDesc of a pre-defined complete system, or "" when none matches or the
     * query throws. It closes the handle it got from getDB after reading.
     */
    public static String getTechnicalDesc(String ID, Activity act) {
        String TechnicalDesc ="";
        try {
            SQLiteDatabase db = ESMUtils.getDB(act);
            Cursor cursor = db.rawQuery("Select TechnicalDesc from esm_complete_system_pre_defined where ID='"+ID+"'", null );
            if(cursor.getCount()>0&&cursor.moveToNext()){
                TechnicalDesc = cursor.getString(cursor.getColumnIndex("TechnicalDesc"));
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
        return TechnicalDesc;
    }

    /**
     * Returns the option's title, or "" when the option id matches no row.
     */
    public static String getProposalTitle(Context activity,String optionID) {
        String proposalTitle = "";
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT ProposalTitle from esm_proposal_options where OptionID ='"+optionID+"'",null);
        if (cursor.moveToNext()){
            proposalTitle = cursor.getString(cursor.getColumnIndex("ProposalTitle"));
        }
        cursor.close();
        return proposalTitle;
    }

    /**
     * Returns the master's TemplateName, or "" when no row matches; a null column value is
     * returned as null.
     */
    public static String getTemplateName(Context activity, String propID) {
        String templateName = "";
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT TemplateName from esm_proposal_master where ProposalID =?", new String[]{propID});
        if (cursor.moveToNext()){
            templateName = cursor.getString(cursor.getColumnIndex("TemplateName"));
        }
        cursor.close();
        return templateName;
    }

    /**
     * Returns the BrandID of the current proposal taken from preferences, or "" when there is no
     * row or the query fails.
     */
    public static String getBrandID(Activity activity) {
        Cursor cursor;
        String BrandID = "";
        try {
            cursor = ESMUtils.getDB(activity).rawQuery("Select BrandID from esm_proposal_master where ProposalID=?", new String[]{ESMUtils.getProposalID(activity)} );
            if (cursor.moveToNext()){
                BrandID = cursor.getString(cursor.getColumnIndex("BrandID"));
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return BrandID;
    }
    /**
     * Returns IsDisplayStar of the current proposal, or 0 when there is no row or the query fails.
     * createProposalMaster copied this value from the Dealer singleton.
     */
    public static int getIsDisplayStar(Activity activity){
        Cursor cursor;
        int IsDisplayStar = 0;
        try {
            cursor = ESMUtils.getDB(activity).rawQuery("Select IsDisplayStar from esm_proposal_master where ProposalID=?", new String[]{ESMUtils.getProposalID(activity)} );
            if (cursor.moveToNext()){
                IsDisplayStar = cursor.getInt(cursor.getColumnIndex("IsDisplayStar"));
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return IsDisplayStar;
    }

    /**
     * True only when IsTemporaryProposal is 1; a missing row counts as not temporary.
     */
    public static boolean isIsTemporaryProposal(Context activity,String propID) {
        int isTemporary = 0;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT IsTemporaryProposal FROM esm_proposal_master WHERE ProposalID=?",
                new String[]{propID});
        if(cursor.getCount()>0 && cursor.moveToNext()){
                isTemporary = cursor.getInt(cursor.getColumnIndex("IsTemporaryProposal"));
        }
        cursor.close();
        return isTemporary==1;
    }

    /* get the default package name for the next option of the proposal */
    public static String getPackageName(Context activity, String propId) {
        // Finds the default package name for the option about to be added. COUNT(*) returns one
        // row even when there are zero options. The next position is count + 1 while fewer than
        // eight options exist, and stays equal to the count from eight on. The name is read from
        // column PackageName plus n in the esm_proposal_package_name row whose OptionNo is n. For
        // example, two existing options give n = 3, so row OptionNo 3 and column PackageName3 are
        // used; if there is no such row, the result is "".
        int optionNo;
        SQLiteDatabase sqLiteDatabase = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);

        Cursor cursor1 = sqLiteDatabase.rawQuery("select COUNT(*) As count from esm_proposal_options where " +
                "ProposalID = '"+propId+"'",null);
        if (cursor1.moveToFirst()){
            optionNo = cursor1.getInt(cursor1.getColumnIndex("count"));
            if(optionNo<8){
                optionNo+=1;
            }
        }else{
            optionNo = 1;
        }
        cursor1.close();
        String packageChoice="";
        String packageFieldname= "PackageName"+optionNo;
        Cursor packageCursor = sqLiteDatabase.rawQuery("select * from esm_proposal_package_name where OptionNo="+optionNo, null);
        if (packageCursor.moveToNext()){
            packageChoice = packageCursor.getString(packageCursor.getColumnIndex(packageFieldname));
        }
        packageCursor.close();
        return packageChoice;
    }

    /**
     * Adds a new, untitled option to the current proposal and returns its UUID, or "" when the
     * insert fails. When the stored proposal id is empty, a master is created first with
     * ScheduleID 0. Only after a successful insert does it store the option letter on the master,
     * recompute star ratings and package names, copy the default finance option and the dealer
     * crew defaults into the new row, and set its expiry counted from now.
     */
    public static String insertOptionDataNewWay(Activity activity) {
        if(getProposalID(activity).isEmpty()){
            createProposalMaster(activity,0);
        }
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        // Same letter rule as insertOrUpdateOptionData: an empty counter gives 'A'; otherwise the
        // next character after the stored one is used.
        char  characterAt = ((getOptionCounter(activity,getProposalID(activity)).isEmpty()? 'A' : (char)(getOptionCounter(activity,getProposalID(activity)).charAt(0)+1)));
        String optionNumber = ESMUtils.getProposalNumber(activity,getProposalID(activity))+characterAt;
        String optionID = UUID.randomUUID().toString();
        ContentValues values = new ContentValues();
        values.put("OptionID",optionID);
        values.put("ProposalID",getProposalID(activity));
        values.put("DealerID",Integer.valueOf(Utls.getDealerID(activity)));
        values.put("TechnicianID", Technician.getInstance(activity).getID());
        values.put("ProposalTitle","");
        values.put("ProposalNumber",optionNumber);
        values.put("SynchStatus", 0);
        values.put("CreatedDate",InvoiceUtls.getCurrentDateTime());
        values.put("EditedDate",InvoiceUtls.getCurrentDateTime());
        values.put("InstGroupBaseRatePerHour",Dealer.getInstance(activity).getInstGroupBaseRatePerHour());
        values.put("ESMSalesTaxRate",Dealer.getInstance(activity).getESMSalesTaxRate());
        values.put("WarrantyReserveRate",Dealer.getInstance(activity).getWarrantyReserveRate());
        values.put("ListPriceMarkupPer",Dealer.getInstance(activity).getListPriceMarkupPer());
        // insert returns the new rowid or -1, so a value above 0 means the row exists. The
        // follow-up steps look the option up by id and would find nothing without it.
        if(sqliteDB.insert("esm_proposal_options", null, values)>0){
            ContentValues values1 = new ContentValues();
            values1.put("OptionCounter",characterAt+"");
            sqliteDB.update("esm_proposal_master",values1,"ProposalID=?",new String[]{getProposalID(activity)});
            // Star ratings and package names both depend on how many options exist, so they are
            // recomputed only after the new row is in the table and counted.
            setStarRating(activity,getProposalID(activity));
            insertFinanceOption(activity,getProposalID(activity),optionID);
            insertMarginPeopleNeeded(activity,optionID);
            setPackageName(activity,getProposalID(activity));
            setAcceptExpirydate(activity,sqliteDB,optionID,"");
            return optionID;
        }
        return "";
    }

    /* set the option expiry date from the dealer expiry settings */
    public static void setAcceptExpirydate(Activity activity, SQLiteDatabase dB, String OptionID, String StartDate) {
        // Writes PropExpDate for one option only when the dealer has IsExpDateForProp = 1, a
        // non-zero FreqExpNum and a non-empty FreqExpPattern. The date is the start time (now, or
        // StartDate parsed as "yyyy-MM-dd HH:mm:ss") plus FreqExpNum days, weeks, months or years,
        // with the pattern matched case-insensitively. A pattern outside those four adds nothing,
        // so the expiry then equals the start. Example: pattern "Week" with 2 adds 14 days.
        // Exceptions are printed and swallowed.
        try {
            if(Dealer.getInstance(activity).getIsExpDateForProp()==1){
                int freqExpNum = Dealer.getInstance(activity).getFreqExpNum();
                String freqExpPattern = Dealer.getInstance(activity).getFreqExpPattern();
                if(freqExpNum!=0 && !freqExpPattern.isEmpty()){
                    ContentValues values = new ContentValues();
                    Calendar calendar = Calendar.getInstance();
                    if(!StartDate.isEmpty()){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            // An unparseable StartDate is printed and ignored, which leaves the
                            // calendar at the current time.
                            calendar.setTime(sdf.parse(StartDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if(freqExpPattern.equalsIgnoreCase("Day")){
                        calendar.add(Calendar.DAY_OF_MONTH,freqExpNum);
                    }else if(freqExpPattern.equalsIgnoreCase("Week")){
                        calendar.add(Calendar.WEEK_OF_MONTH,freqExpNum);
                    }else if(freqExpPattern.equalsIgnoreCase("Month")){
                        // Calendar.add clamps the day of the month, so adding 1 month to the 31st
                        // lands on the last day of a shorter month.
                        calendar.add(Calendar.MONTH,freqExpNum);
                    }else if(freqExpPattern.equalsIgnoreCase("Year")){
                        calendar.add(Calendar.YEAR,freqExpNum);
                    }
                    String expDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                    // Reuses the caller's handle while it is open, and opens "hvac" itself
                    // otherwise, so callers may pass null.
                    SQLiteDatabase sqliteDB = (dB==null || !dB.isOpen()) ? activity.openOrCreateDatabase("hvac",
                            SQLiteDatabase.OPEN_READWRITE, null) : dB;
                    values.put("PropExpDate",expDate);
                    sqliteDB.update("esm_proposal_options",values,"OptionID=?",new String[]{OptionID});
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /* returns false once the current date is past the option expiry date */
    public static boolean checkPropExpDate(Context activity, String OptionID) {
        // A null, empty or "0000-00-00" date means no expiry, and so does a date that fails to
        // parse. Only the leading yyyy-MM-dd part is parsed, because SimpleDateFormat.parse stops
        // once the pattern is matched. The two compareTo tests together mean "strictly after", so
        // the option is still valid on the expiry day itself and invalid from the next day on. A
        // missing option row also gives true.
        boolean isValid = true;
        SQLiteDatabase db = Utls.getDbObject(activity);
        Cursor cursor = db.rawQuery("SELECT PropExpDate FROM esm_proposal_options WHERE OptionID=?", new String[]{OptionID});
        if(cursor.moveToNext()){
            String propExpDate = cursor.getString(cursor.getColumnIndex("PropExpDate"));
            if(propExpDate == null || propExpDate.isEmpty() || propExpDate.contains("0000-00-00")){
                return true;
            }
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date expDate = sdf.parse(propExpDate);
                Date currentDate = sdf.parse(InvoiceUtls.getCurrentDate());
                if(currentDate!=null && currentDate.compareTo(expDate)!=0 && currentDate.compareTo(expDate)>=0){
                    isValid = false;
                }
            }catch (Exception e){
                e.printStackTrace();
                return true;
            }
        }
        cursor.close();
        return isValid;
    }

    /**
     * Copies the dealer's default gross margin, crew size and crew hours from the Dealer singleton
     * into the option, overwriting the values the row held.
     */
    public static void insertMarginPeopleNeeded(Activity activity, String optionID) {
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        ContentValues values = new ContentValues();
        values.put("GrossMarginPer", Dealer.getInstance(activity).getDfltGrossMarginPer());
        values.put("NoOfCrew ", Dealer.getInstance(activity).getDfltNoOfCrew());
        values.put("NoHrsInstnCrew", Dealer.getInstance(activity).getDfltNoHrsInstnCrew());
        sqliteDB.update("esm_proposal_options",values,"OptionID=?",new String[]{optionID});
    }

    /**
     * Joins up to three airflow names whose IDs are not "0", separated by ", ". Example: IDs "3",
     * "0", "0" with first name "Low" give "Low, "; the last comma sits two characters from the
     * end, so the result is trimmed to "Low". Three non-zero IDs give three names with no trailing
     * separator. If every ID is "0", the result is "Select Airflow". A missing key throws
     * JSONException, which is printed, and the string built so far is returned.
     */
    public static String getAirflowString(JSONObject jsonObject) {
        String airFlowString = "";
        try {
            String airflowID1 = jsonObject.getString("AirflowID1");
            String airflowID2 = jsonObject.getString("AirflowID2");
            String airflowID3 = jsonObject.getString("AirflowID3");
            String airflowName1 = jsonObject.getString("AirflowName1");
            String airflowName2 = jsonObject.getString("AirflowName2");
            String airflowName3 = jsonObject.getString("AirflowName3");
            if(!airflowID1.equals("0")){
                airFlowString = airflowName1+", ";
            }else{
                airFlowString = "";
            }
            if(!airflowID2.equals("0")){
                airFlowString = airFlowString+airflowName2+", ";
            }
            if(!airflowID3.equals("0")){
                airFlowString = airFlowString+airflowName3;
            }
            Log.i("airflow","airFlowString: "+airFlowString+"  indexof , : "+airFlowString.lastIndexOf(",")+" length: "+airFlowString.length());
            /* remove the trailing separator */
            if(airFlowString.lastIndexOf(",") == airFlowString.length()-2){
                airFlowString = airFlowString.substring(0,airFlowString.length()-2);
            }
            if(airFlowString.trim().length()==0){
                airFlowString = "Select Airflow";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return airFlowString;
    }

    /**
     * Returns the equipment type names of a pre-defined complete system's outdoor, indoor and
     * furnace parts, joined with "|". The where clause on complete.ID drops unmatched rows, so
     * each LEFT JOIN behaves like an inner join, and a part with no type contributes nothing.
     * GROUP_CONCAT over no rows yields NULL, so an unknown id returns null rather than "". SQLite
     * does not guarantee the concatenation order. Exceptions are silently ignored.
     */
    public static String getCompleteSystemTypeNames(String SysOrEquipmenID, Activity activity) {
        String eqTypeNames = "";
        try {
            Cursor cursor = ESMUtils.getDB(activity).rawQuery("SELECT GROUP_CONCAT(EqTypenName, '|') AS EqTypenName FROM (select eqpType.EqTypenName AS EqTypenName from  esm_equipment_type AS eqpType LEFT JOIN esm_complete_system_pre_defined AS complete ON eqpType.ID=complete.OutdoorEqTypeID WHERE  complete.ID='"
                    + SysOrEquipmenID
                    + "' UNION ALL select eqpType.EqTypenName  AS EqTypenName from  esm_equipment_type AS eqpType LEFT JOIN esm_complete_system_pre_defined AS complete ON eqpType.ID=complete.IndoorEqTypeID WHERE  complete.ID='"
                    + SysOrEquipmenID
                    + "' UNION ALL select eqpType.EqTypenName  AS EqTypenName from  esm_equipment_type AS eqpType LEFT JOIN esm_complete_system_pre_defined AS complete ON eqpType.ID=complete.FurnaceEqTypeID WHERE  complete.ID='"
                    + SysOrEquipmenID + "')", null);
            if(cursor.moveToNext()){
                eqTypeNames = cursor.getString(cursor.getColumnIndex("EqTypenName"));
            }
            cursor.close();
        }catch (Exception e){
        }
        return eqTypeNames;
    }

    /**
     * Same three-part union as getCompleteSystemTypeNames, but over esm_model names, using the
     * Outdoor, Indoor and Furnace model ids. ver11ModelNameMigration stores this same string in
     * esm_complete_system_pre_defined.ModelName. The query is logged twice before it runs.
     */
    public static String getSeriesNames(String SysOrEquipmenID, Activity activity) {
        String modelNames = "";
        try {
            SQLiteDatabase db = ESMUtils.getDB(activity);
            String query = "SELECT GROUP_CONCAT(modelName, '|') AS ModelName FROM (select model.ModelName AS modelName from esm_model AS model LEFT JOIN esm_complete_system_pre_defined AS complete ON model.ID=complete.OutdoorModelID WHERE  complete.ID='"
                    + SysOrEquipmenID
                    + "' UNION ALL select model.ModelName  AS modelName from esm_model AS model LEFT JOIN esm_complete_system_pre_defined AS complete ON model.ID=complete.IndoorModelID WHERE  complete.ID='"
                    + SysOrEquipmenID
                    + "' UNION ALL select model.ModelName  AS modelName from esm_model AS model LEFT JOIN esm_complete_system_pre_defined AS complete ON model.ID=complete.FurnaceModelID WHERE  complete.ID='"
                    + SysOrEquipmenID + "') ";
            Log.i("ModelName","query: "+query);
            Log.i("ModelName","query: "+query);
            Cursor cursor = db.rawQuery(query, null);
            if(cursor.moveToNext()){
                modelNames = cursor.getString(cursor.getColumnIndex("ModelName"));
            }
            cursor.close();
        }catch (Exception e){
        }
        return modelNames;
    }

    /**
     * Same pattern for a complete system variant: it joins the ModelNo of the variant's outdoor,
     * indoor and furnace equipment rows with "|". ver11SysOrEquipmentNameMigration stores this
     * string as SysOrEquipmentName.
     */
    public static String getModelNames(String VarientID, Activity activity) {
        String modelNumbers = "";
        try {
            Cursor cursor = ESMUtils.getDB(activity).rawQuery("SELECT GROUP_CONCAT(ModelNo, '|') AS ModelNumber FROM (select eqpData.ModelNo AS ModelNo from  esm_equipment_data AS eqpData LEFT JOIN esm_complete_system_variant AS complete ON eqpData.ID=complete.OutdoorEquipmentID WHERE  complete.ID='"
                    + VarientID
                    + "' UNION ALL select eqpData.ModelNo  AS ModelNo from  esm_equipment_data AS eqpData LEFT JOIN esm_complete_system_variant AS complete ON eqpData.ID=complete.IndoorEquipmentID WHERE  complete.ID='"
                    + VarientID
                    + "' UNION ALL select eqpData.ModelNo  AS ModelNo from  esm_equipment_data AS eqpData LEFT JOIN esm_complete_system_variant AS complete ON eqpData.ID=complete.FurnaceEquipmentID WHERE  complete.ID='"
                    + VarientID + "') ", null);
            if(cursor.moveToNext()){
                modelNumbers = cursor.getString(cursor.getColumnIndex("ModelNumber"));
            }
            cursor.close();
        }catch (Exception e){
        }
        return modelNumbers;
    }

    /* set the star rating of each option depending on the number of options */
    public static void setStarRating(Context activity, String proposalID) {
        // Rates the options of a proposal by their position in cursor order, using the table that
        // matches the option count. Example: four options get 5, 4.5, 3.5 and 3. Three or fewer
        // options take the first entries of the three-option table, so two options get 5 and 4.
        // With eight or more options, no branch assigns a rate, so StarRate is written as the
        // empty string for each of them.
        int position = 0;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        String[] threeOptionRates = {"5", "4", "3"};
        String[] fourOptionRates = {"5", "4.5", "3.5", "3"};
        String[] fiveOptionRates = {"5", "4.5", "4", "3.5", "3"};
        String[] sixOptionRates = {"5", "4.75", "4.25", "3.75", "3.25", "3"};
        String[] sevenOptionRates = {"5", "4.75", "4.25", "4", "3.75", "3.5", "3"};
        Cursor cursor = sqliteDB.rawQuery("select OptionID from esm_proposal_options where ProposalID ='"+proposalID+"'", null);
        int count = cursor.getCount();
        String starRate = "";
        while (cursor.moveToNext()){
            String optionID = cursor.getString(cursor.getColumnIndex("OptionID"));
            if(count<=3){
                starRate = threeOptionRates[position];
            }else if(count==4){
                starRate = fourOptionRates[position];
            }else if(count==5){
                starRate = fiveOptionRates[position];
            }else if(count==6){
                starRate = sixOptionRates[position];
            }else if(count==7){
                starRate = sevenOptionRates[position];
            }
            ContentValues values = new ContentValues();
            values.put("StarRate",starRate);
            sqliteDB.update("esm_proposal_options",values,"OptionID='"+optionID+"'",null);
            position++;
        }
        cursor.close();
    }

    /* apply the default financing option to the proposal option */
    public static void insertFinanceOption(Context activity, String proposalID, String optionID) {
        // Takes the first financing option flagged IsDefault whose company is flagged
        // IsEquipFinanceDefault, joined with its program. It writes that option's twelve finance
        // fields into the given option using bound arguments. When there is no such financing
        // option, the row is left as it was.
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT company.ID AS cID,company.CompanyName,company.FinanceType,program.ID AS pID,program.ProgramName,option.ID,option.CompID,option.ProgramID,option.OptionName,option.Term, option.ProductCode,option.InterestRate,option.MthlyPaymtCalc,option.DealerCost FROM esm_financing_option AS option JOIN esm_financing_company AS company ON option.CompID = company.ID JOIN esm_financing_program AS program ON option.ProgramID= program.ID WHERE option.IsDefault=1 AND company.IsEquipFinanceDefault=1", null);
        if(cursor.moveToNext()){
            sqliteDB.execSQL("UPDATE esm_proposal_options SET FinanceCompID=?, FinanceCompName=?, FinanceProgID=?, FinanceProgName=?, FinanceOptionID=?, FinanceOptionName=?, FinanceTerm=?, FinanceProductCode=?, FinanceInterestRate=?, FinanceMthlyPaymtCalc=?, FinanceDealerCost=?, FinanceType=? WHERE ProposalID=? AND OptionID=?",
                    new Object[]{
                            cursor.getString(cursor.getColumnIndex("cID")),
                            cursor.getString(cursor.getColumnIndex("CompanyName")),
                            cursor.getString(cursor.getColumnIndex("pID")),
                            cursor.getString(cursor.getColumnIndex("ProgramName")),
                            cursor.getString(cursor.getColumnIndex("ID")),
                            cursor.getString(cursor.getColumnIndex("OptionName")),
                            cursor.getString(cursor.getColumnIndex("Term")),
                            cursor.getString(cursor.getColumnIndex("ProductCode")),
                            cursor.getString(cursor.getColumnIndex("InterestRate")),
                            cursor.getString(cursor.getColumnIndex("MthlyPaymtCalc")),
                            cursor.getString(cursor.getColumnIndex("DealerCost")),
                            cursor.getInt(cursor.getColumnIndex("FinanceType")),
                            proposalID,
                            optionID});
        }
        cursor.close();
    }

    /**
     * Copies a customer's address data into the proposal master. The query returns the chosen
     * location plus every billing location of the customer. Billing rows fill the Billing fields;
     * other rows fill the customer, contact and Service fields and reset SynchStatus to 0. If the
     * chosen location is itself the billing one, only the billing fields are written. Returns
     * whether the last update touched a row. Reads go through getDB, while writes use a separately
     * opened handle.
     */
    public static boolean updateCustomerDataInProposalMaster(Activity activity, String proposalID, String customerID, String locationID) {
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = ESMUtils.getDB(activity).rawQuery("select * From Hvac_customer as customer join hvac_customer_location as loc ON customer.CustomerID = loc.CustomerID  where (loc.LocationID = ? OR loc.IsBilling = 1) AND customer.CustomerID = ?",
                new String[]{locationID, customerID});
        long updatedID = 0;
        while (cursor.moveToNext()){
            ContentValues values = new ContentValues();
            if(cursor.getInt(cursor.getColumnIndex("IsBilling"))==1){   // Update Billing address/location
                values.put("BillingLocationID", cursor.getString(cursor.getColumnIndex("LocationID")));
                values.put("BillingLocName", cursor.getString(cursor.getColumnIndex("LocationName")));
                values.put("BillingAddress1", cursor.getString(cursor.getColumnIndex("Street1")));
                values.put("BillingAddress2", cursor.getString(cursor.getColumnIndex("Street2")));
                values.put("BillingCity", cursor.getString(cursor.getColumnIndex("City")));
                values.put("BillingState", cursor.getString(cursor.getColumnIndex("State")));
                values.put("BillingZip", cursor.getString(cursor.getColumnIndex("Zip")));
                updatedID = sqliteDB.update("esm_proposal_master", values, "ProposalID='"+proposalID+"'", null);
                continue;
            }
            // Update Service Jobsite location
            values.put("CustomerID", cursor.getString(cursor.getColumnIndex("CustomerID")));
            values.put("CustomerName", cursor.getString(cursor.getColumnIndex("FullName")));
            values.put("ServiceLocationID", cursor.getString(cursor.getColumnIndex("LocationID")));
            values.put("CusPhoneNo", cursor.getString(cursor.getColumnIndex("PhoneCell")));
            values.put("CusEmailAddress", cursor.getString(cursor.getColumnIndex("EmailPersonal")));
            values.put("ServiceLocName", cursor.getString(cursor.getColumnIndex("LocationName")));
            values.put("ServiceAddress1", cursor.getString(cursor.getColumnIndex("Street1")));
            values.put("ServiceAddress2", cursor.getString(cursor.getColumnIndex("Street2")));
            values.put("ServiceCity", cursor.getString(cursor.getColumnIndex("City")));
            values.put("ServiceState", cursor.getString(cursor.getColumnIndex("State")));
            values.put("ServiceZip", cursor.getString(cursor.getColumnIndex("Zip")));
            values.put("SynchStatus", 0);
            updatedID = sqliteDB.update("esm_proposal_master", values, "ProposalID='"+proposalID+"'", null);
        }
        cursor.close();
        return updatedID>0;
    }

    /**
     * Returns the proposal's IsFinanceApplicable, or 0 when the master row is missing.
     */
    public static int isFinanceApplicableInProposal(Context activity, String proposalID) {
        int isFinanceApplicable = 0;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT IsFinanceApplicable,IsAccept FROM esm_proposal_master where ProposalID = ?", new String[]{proposalID});
        if(cursor.moveToNext()){
            isFinanceApplicable = cursor.getInt(cursor.getColumnIndex("IsFinanceApplicable"));
        }
        cursor.close();
        sqliteDB.close();
        return isFinanceApplicable;
    }

    /**
     * True only when the option's IsPriceOverrided is 1; a missing option gives false.
     * updateEsmUserActivityLog uses it to flag logged price changes.
     */
    public static boolean isPriceOverridedInOption(Context activity, String optionID) {
        boolean isPriceOverrided = false;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT IsPriceOverrided FROM esm_proposal_options where OptionID = ?", new String[]{optionID});
        if(cursor.moveToNext()){
            isPriceOverrided = cursor.getInt(cursor.getColumnIndex("IsPriceOverrided"))==1;
        }
        cursor.close();
        sqliteDB.close();
        return isPriceOverrided;
    }

    /* reset the option prices so that they get recalculated */
    public static boolean recalculateEsmProposalOption(Context activity, String optionID) {
        // Sets the three price columns to 0.0 and IsPriceOverrided to 0, and marks the option as
        // unsynced with a fresh EditedDate. Returns whether an option row was updated.
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        ContentValues values = new ContentValues();
        values.put("ListPrice", 0.0);
        values.put("CashDiscount", 0.0);
        values.put("CashPrice", 0.0);
        values.put("IsPriceOverrided", 0);
        values.put("SynchStatus", 0);
        values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        return sqliteDB.update("esm_proposal_options", values, "OptionID = ?", new String[]{optionID})>0;
    }

    /**
     * True when IsNewWayProposal is above 0; createProposalMaster copied this value from the
     * dealer's CreatePropIsNewWay. A missing row gives false.
     */
    public static boolean isNewWayProposal(Context activity, String proposalID) {
        int isNewWayProposal = 0;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT IsNewWayProposal FROM esm_proposal_master where ProposalID = ?", new String[]{proposalID});
        if(cursor.moveToNext()){
            isNewWayProposal = cursor.getInt(cursor.getColumnIndex("IsNewWayProposal"));
        }
        cursor.close();
        sqliteDB.close();
        return isNewWayProposal>0;
    }

    /**
     * Returns ProposalAmount as a float, or 0 when the master row is missing. getFinanceDetails
     * reads the same column as text for totalAmount.
     */
    public static float getEsmProposalAmount(Context activity, String proposalID) {
        float proposalAmount = 0;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT ProposalAmount FROM esm_proposal_master where ProposalID = ?", new String[]{proposalID});
        if(cursor.moveToNext()){
            proposalAmount = cursor.getFloat(cursor.getColumnIndex("ProposalAmount"));
        }
        cursor.close();
        sqliteDB.close();
        return proposalAmount;
    }

    /**
     * Inserts one "Price Change" row into esm_user_activity_log for an option. It records the
     * current Technician as the user (UserType 2), the dealer, the option's number, the old and
     * new prices, and IsInternalLog 1. IsOverridedPrice is set only when the option's override
     * flag is 1; otherwise the column is left out and takes the table default. The option number
     * and override flag are looked up before the insert, and the handle is closed afterwards.
     */
    public static void updateEsmUserActivityLog(Context mContext, String customerID, int customerPID, String optionID, int optionPID, String proposalID, String newPrice, String oldPrice) {
        SQLiteDatabase sqliteDB = mContext.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        ContentValues values = new ContentValues();
        values.put("LogUUID", UUID.randomUUID().toString());
        values.put("LogType", "Price Change");
        values.put("LogDateTime", InvoiceUtls.getCurrentDateTime());
        values.put("UserType", 2);
        values.put("UserPID", Technician.getInstance(mContext).getID());
        values.put("UserID", Technician.getInstance(mContext).getName());
        values.put("DealerID", Dealer.getInstance(mContext).getID());
        values.put("ProposalNo", getProposalNumberFromOption(mContext, optionID));
        values.put("ProposalUUID", proposalID);
        values.put("EventSource", "android");
        values.put("UserName", Technician.getInstance(mContext).getName());
        values.put("OldPrice", oldPrice);
        values.put("NewPrice", newPrice);
        if(isPriceOverridedInOption(mContext, optionID)){
            values.put("IsOverridedPrice", 1);
        }
        values.put("IsInternalLog", 1);
        values.put("VersionNumber", "16.2");
        values.put("CusPID", customerPID);
        values.put("CustomerID", customerID);
        values.put("OptionPID", optionPID);
        values.put("OptionUUID", optionID);
        sqliteDB.insert("esm_user_activity_log", "", values);
        sqliteDB.close();
    }

    /**
     * Returns IsPropOrTemp as stored, or 0 when the master row is missing.
     */
    public static int isTemplateOrMatchup(Context activity, String proposalID) {
        int isPropOrTemp = 0;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT IsPropOrTemp FROM esm_proposal_master where ProposalID = ?", new String[]{proposalID});
        if(cursor.moveToNext()){
            isPropOrTemp = cursor.getInt(cursor.getColumnIndex("IsPropOrTemp"));
        }
        cursor.close();
        return isPropOrTemp;
    }

    /**
     * Reads DfltGrossMarginPer from esm_equipment_type when isEquipment is true, and from
     * esm_complete_system_type otherwise. Returns "" when the id matches no row.
     */
    public static String getMaginFromEqType(Context activity, String iD, boolean isEquipment) {
        String margin = "";
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        String query = isEquipment ? "Select DfltGrossMarginPer from esm_equipment_type where  ID = ? "
                : "Select DfltGrossMarginPer from esm_complete_system_type where ID = ? ";
        Cursor cursor = sqliteDB.rawQuery(query, new String[]{iD});
        if(cursor.moveToNext()){
            margin = cursor.getString(cursor.getColumnIndex("DfltGrossMarginPer"));
        }
        cursor.close();
        return margin;
    }

    /**
     * Shows a long toast on the given context as it is, unlike showSuccessToast, which switches to
     * the application context.
     */
    public static void Toaster(Context context, String msg){
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the first active default tax from hvac_sales_tax_master under the keys ID, TaxCode,
     * TaxDescription and TaxRate, or an empty Bundle when there is none. Callers compare
     * getInt("ID") with 0, and an empty Bundle returns 0 for that key.
     */
    public static Bundle getEsmSalesTax(Context activity) {
        Bundle taxData = new Bundle();
        Cursor cursor = Utls.getDbObject(activity).rawQuery("SELECT ID, TaxCode, TaxDescription, TaxRate FROM hvac_sales_tax_master WHERE TaxStatus = 1  AND IsDefault=1", null);
        if(cursor!=null && cursor.moveToFirst()){
            taxData.putInt("ID", cursor.getInt(cursor.getColumnIndex("ID")));
            taxData.putString("TaxCode", cursor.getString(cursor.getColumnIndex("TaxCode")));
            taxData.putString("TaxDescription", cursor.getString(cursor.getColumnIndex("TaxDescription")));
            taxData.putFloat("TaxRate", cursor.getFloat(cursor.getColumnIndex("TaxRate")));
            cursor.close();
        }
        return taxData;
    }

    /**
     * Returns the tax fields stored on the master under the keys SalesTaxPID, SalesTaxCode,
     * SalesTaxDesc and SalesTaxRate, or an empty Bundle when the proposal is not found.
     */
    public static Bundle getProposalSalesTax(Context activity, String ProposalID) {
        Bundle taxData = new Bundle();
        Cursor cursor = Utls.getDbObject(activity).rawQuery("SELECT SalesTaxPID ,SalesTaxCode,SalesTaxDesc ,SalesTaxRate FROM esm_proposal_master WHERE ProposalID = ?", new String[]{ProposalID});
        if(cursor!=null && cursor.moveToFirst()){
            taxData.putInt("SalesTaxPID", cursor.getInt(cursor.getColumnIndex("SalesTaxPID")));
            taxData.putString("SalesTaxCode", cursor.getString(cursor.getColumnIndex("SalesTaxCode")));
            taxData.putString("SalesTaxDesc", cursor.getString(cursor.getColumnIndex("SalesTaxDesc")));
            taxData.putFloat("SalesTaxRate", cursor.getFloat(cursor.getColumnIndex("SalesTaxRate")));
            cursor.close();
        }
        return taxData;
    }

    /**
     * Returns the master's three custom price labels, or an empty Bundle when the proposal is not
     * found. createProposalMaster copied these labels from the Dealer singleton.
     */
    public static Bundle getProposalCustomLabels(Context activity, String ProposalID) {
        Bundle labels = new Bundle();
        Cursor cursor = Utls.getDbObject(activity).rawQuery("SELECT CashPriceCustomLabel ,FinancePriceCustomLabel,CashDiscountCustomLabel FROM esm_proposal_master WHERE ProposalID = ?", new String[]{ProposalID});
        if(cursor!=null && cursor.moveToFirst()){
            labels.putString("CashPriceCustomLabel", cursor.getString(cursor.getColumnIndex("CashPriceCustomLabel")));
            labels.putString("FinancePriceCustomLabel", cursor.getString(cursor.getColumnIndex("FinancePriceCustomLabel")));
            labels.putString("CashDiscountCustomLabel", cursor.getString(cursor.getColumnIndex("CashDiscountCustomLabel")));
            cursor.close();
        }
        return labels;
    }

    /* comma separated attribute values */
    public static String getAttributeString(Context activity, ArrayList<String> attributeList) {
        // Runs one query per attribute id and joins the Value texts with ", " in list order; for
        // example, values "High" then "Quiet" give "High, Quiet". Ids without a row add nothing.
        // The isFirst flag keeps a separator from appearing before the first value found, even
        // when the first ids have no row. An empty list returns "".
        StringBuilder attributeString = new StringBuilder();
        boolean isFirst = true;
        for (String attributeID : attributeList){
            Cursor cursor = Utls.getDbObject(activity).rawQuery("SELECT Value FROM hvac_equipment_attribute_values WHERE ID = ?", new String[]{attributeID});
            while (cursor.moveToNext()){
                if(isFirst){
                    attributeString.append(cursor.getString(cursor.getColumnIndex("Value")));
                    isFirst = false;
                    continue;
                }
                attributeString.append(", ").append(cursor.getString(cursor.getColumnIndex("Value")));
            }
            cursor.close();
        }
        return attributeString.toString();
    }

    /**
     * Overwrites the option's ProposalTitle without touching SynchStatus, then closes the handle.
     */
    public static void addProposalTitle(Activity activity, String ProposalTitle, String OptionID) {
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        ContentValues values = new ContentValues();
        values.put("ProposalTitle", ProposalTitle);
        sqliteDB.update("esm_proposal_options", values, "OptionID=?", new String[]{OptionID});
        sqliteDB.close();
    }

    /**
     * Fills ModelName of every pre-defined complete system with its outdoor, indoor and furnace
     * model names joined by "|", the same string getSeriesNames builds. A system with no matching
     * model gets NULL from GROUP_CONCAT and is left unchanged. The caller owns the handle, and
     * this method does not close it. The first exception is logged and ends the migration; rows
     * updated before it stay updated.
     */
    public static void ver11ModelNameMigration(SQLiteDatabase dB) {
        try {
            Cursor cursor = dB.rawQuery("SELECT ID FROM esm_complete_system_pre_defined ", null);
            while (cursor.moveToNext()){
                String ID = cursor.getString(cursor.getColumnIndex("ID"));
                Cursor modelCursor = dB.rawQuery("SELECT GROUP_CONCAT(modelName, '|') AS ModelName FROM (select model.ModelName AS modelName from esm_model AS model LEFT JOIN esm_complete_system_pre_defined AS complete ON model.ID=complete.OutdoorModelID WHERE  complete.ID='"
                        + ID
                        + "' UNION ALL select model.ModelName  AS modelName from esm_model AS model LEFT JOIN esm_complete_system_pre_defined AS complete ON model.ID=complete.IndoorModelID WHERE  complete.ID='"
                        + ID
                        + "' UNION ALL select model.ModelName  AS modelName from esm_model AS model LEFT JOIN esm_complete_system_pre_defined AS complete ON model.ID=complete.FurnaceModelID WHERE  complete.ID='"
                        + ID + "') ", null);
                if(modelCursor.moveToNext()){
                    String modelName = modelCursor.getString(modelCursor.getColumnIndex("ModelName"));
                    if(modelName!=null){
                        ContentValues values = new ContentValues();
                        values.put("ModelName", modelName);
                        dB.update("esm_complete_system_pre_defined", values, "ID=?", new String[]{ID});
                    }
                    modelCursor.close();
                }
            }
            cursor.close();
        }catch (Exception e){
            Log.wtf("EXCEPTION", ""+e);
        }
    }

    /**
     * Copies the four rate settings of each proposal master onto all of that proposal's option
     * rows, overwriting the option values. It logs how many options changed for each proposal.
     * Proposals without options update nothing. The first exception is logged and stops the loop.
     */
    public static void ver12ProposalMastertoOptionsMigration(SQLiteDatabase dB) {
        try {
            Cursor cursor = dB.rawQuery("SELECT ProposalID,InstGroupBaseRatePerHour,ESMSalesTaxRate,WarrantyReserveRate,ListPriceMarkupPer FROM esm_proposal_master", null);
            while (cursor.moveToNext()){
                String proposalID = cursor.getString(cursor.getColumnIndex("ProposalID"));
                String instGroupBaseRateHour = cursor.getString(cursor.getColumnIndex("InstGroupBaseRatePerHour"));
                String esmSalesTaxRate = cursor.getString(cursor.getColumnIndex("ESMSalesTaxRate"));
                String warrantyReserveRate = cursor.getString(cursor.getColumnIndex("WarrantyReserveRate"));
                String listPriceMarkupPer = cursor.getString(cursor.getColumnIndex("ListPriceMarkupPer"));
                ContentValues values = new ContentValues();
                values.put("InstGroupBaseRatePerHour", instGroupBaseRateHour);
                values.put("ESMSalesTaxRate", esmSalesTaxRate);
                values.put("WarrantyReserveRate", warrantyReserveRate);
                values.put("ListPriceMarkupPer", listPriceMarkupPer);
                Log.wtf("Migration", proposalID+" Option Updated: "+dB.update("esm_proposal_options", values, "ProposalID = ?", new String[]{proposalID}));
            }
            cursor.close();
        }catch (Exception e){
            Log.wtf("EXCEPTION", ""+e);
        }
    }

    /**
     * Sets SysOrEquipmentName of every complete system variant to its outdoor, indoor and furnace
     * ModelNo values joined by "|", the same string getModelNames builds. Variants with no
     * matching equipment are left unchanged. The first exception is logged and stops the loop.
     */
    public static void ver11SysOrEquipmentNameMigration(SQLiteDatabase dB) {
        try {
            Cursor cursor = dB.rawQuery("SELECT ID FROM esm_complete_system_variant ", null);
            while (cursor.moveToNext()){
                String ID = cursor.getString(cursor.getColumnIndex("ID"));
                Cursor modelCursor = dB.rawQuery("SELECT GROUP_CONCAT(ModelNo, '|') AS ModelNumber FROM (select eqpData.ModelNo AS ModelNo from  esm_equipment_data AS eqpData LEFT JOIN esm_complete_system_variant AS complete ON eqpData.ID=complete.OutdoorEquipmentID WHERE  complete.ID='"
                        + ID
                        + "' UNION ALL select eqpData.ModelNo  AS ModelNo from  esm_equipment_data AS eqpData LEFT JOIN esm_complete_system_variant AS complete ON eqpData.ID=complete.IndoorEquipmentID WHERE  complete.ID='"
                        + ID
                        + "' UNION ALL select eqpData.ModelNo  AS ModelNo from  esm_equipment_data AS eqpData LEFT JOIN esm_complete_system_variant AS complete ON eqpData.ID=complete.FurnaceEquipmentID WHERE  complete.ID='"
                        + ID + "') ", null);
                if(modelCursor.moveToNext()){
                    String modelNumber = modelCursor.getString(modelCursor.getColumnIndex("ModelNumber"));
                    if(modelNumber!=null){
                        ContentValues values = new ContentValues();
                        values.put("SysOrEquipmentName", modelNumber);
                        dB.update("esm_complete_system_variant", values, "ID=?", new String[]{ID});
                    }
                    modelCursor.close();
                }
            }
            cursor.close();
        }catch (Exception e){
            Log.wtf("EXCEPTION", ""+e);
        }
    }

    /* total of the not declined discounts and rebates */
    public static float calculateRebateDiscount(com.britevio.p3phoneapp.JSONObject.JSONObject jsonObjectData, float listprice) {
        // Sums the discounts and rebates whose IsDeclined is "0". A discount whose DiscType is not
        // "fixed" (compared case-insensitively) is a percentage of listprice; rebate amounts are
        // added as they are. Example: with listprice 2000, a 10 percent discount (200), a fixed
        // 150 discount and a 100 rebate give 450. A declined entry adds nothing.
        float total = 0;
        JSONArray discounts = jsonObjectData.getJSONArray("Discounts");
        for (int i = 0; i < discounts.length(); i++){
            String isDeclined = discounts.getJSONObject(i).getString("IsDeclined");
            float discAmount = (float) discounts.getJSONObject(i).getDouble("DiscAmount");
            if(!discounts.getJSONObject(i).getString("DiscType").equalsIgnoreCase("fixed")){
                discAmount = discAmount/100*listprice;
            }
            if(isDeclined.equals("0")){
                total += discAmount;
            }
        }
        JSONArray rebates = jsonObjectData.getJSONArray("Rebates");
        for (int i = 0; i < rebates.length(); i++){
            String isDeclined = rebates.getJSONObject(i).getString("IsDeclined");
            float rebateAmount = (float) rebates.getJSONObject(i).getDouble("RebateDiscAmount");
            if(isDeclined.equals("0")){
                total += rebateAmount;
            }
        }
        return total;
    }

    /**
     * Returns the proposal's IsApplyTaxESM, or 0 when the master row is missing.
     * createProposalMasterWithCustomer checks this before taking the tax from the service
     * location.
     */
    public static int IsApplyTaxESM(Context activity, String proposalID) {
        int isApplyTaxESM = 0;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT IsApplyTaxESM FROM esm_proposal_master where ProposalID = ?", new String[]{proposalID});
        if(cursor.moveToNext()){
            isApplyTaxESM = cursor.getInt(cursor.getColumnIndex("IsApplyTaxESM"));
        }
        cursor.close();
        return isApplyTaxESM;
    }

    /**
     * Returns the ApplyDiscRebateTo value stored on the master at creation, or 0 when the proposal
     * is not found.
     */
    public static int getApplyDiscRebateTo(Context activity, String proposalID) {
        int applyDiscRebateTo = 0;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT ApplyDiscRebateTo FROM esm_proposal_master where ProposalID = ?", new String[]{proposalID});
        if(cursor.moveToNext()){
            applyDiscRebateTo = cursor.getInt(cursor.getColumnIndex("ApplyDiscRebateTo"));
        }
        cursor.close();
        return applyDiscRebateTo;
    }

    /**
     * Threshold 11.0 on the float value: "9.9" fails, while "11.0" and "16.2" pass.
     */
    public static boolean IsVersion11OrAbove(Context activity,String propID) {
        boolean isNew = false;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT CreatedVersionNumber FROM esm_proposal_master where ProposalID =?",
                new String[]{propID});
        if(cursor.getCount()>0 && cursor.moveToFirst()){
            if(cursor.getFloat(cursor.getColumnIndex("CreatedVersionNumber"))>=11.0f){
                isNew=true;
            }
        }
        cursor.close();
        sqliteDB.close();
        return isNew;
    }

    /**
     * Returns DesiredInstDate, turning both a missing row and a NULL column into "".
     */
    public static String getDesiredInstDate(Context activity, String proposalID) {
        String desiredInstDate = "";
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT DesiredInstDate FROM esm_proposal_master where ProposalID = ?", new String[]{proposalID});
        if(cursor.getCount()>0 && cursor.moveToNext()){
            desiredInstDate = cursor.getString(cursor.getColumnIndex("DesiredInstDate"));
        }
        cursor.close();
        return desiredInstDate!=null ? desiredInstDate : "";
    }

    /**
     * Returns the IsRoundESMFinalPrice value copied from the dealer at creation, or 0 when the
     * proposal is not found.
     */
    public static int getIsRoundESMFinalPrice(Context activity, String proposalID) {
        int isRoundESMFinalPrice = 0;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT IsRoundESMFinalPrice FROM esm_proposal_master where ProposalID = ?", new String[]{proposalID});
        if(cursor.getCount()>0 && cursor.moveToNext()){
            isRoundESMFinalPrice = cursor.getInt(cursor.getColumnIndex("IsRoundESMFinalPrice"));
        }
        cursor.close();
        return isRoundESMFinalPrice;
    }

    /* set the package name */
    public static void setPackageName(Context activity, String propId) {
        // Reassigns default package names by position. The esm_proposal_package_name row is picked
        // by the current option count. Options are then walked in CreatedDate order, taking
        // PackageName1, PackageName2 and so on. The position counter stops at 6, so the seventh
        // and later options reuse PackageName6. Options with IsPackageRenamed = 1 and empty names
        // are skipped but still use up a position. Example: three options select row OptionNo 3
        // and get PackageName1 to PackageName3.
        int optionNo;
        SQLiteDatabase sqLiteDatabase = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);

        Cursor cursor1 = sqLiteDatabase.rawQuery("select COUNT(*) As count from esm_proposal_options where " +
                "ProposalID = '"+propId+"'",null);
        if (cursor1.moveToFirst()){
            optionNo = cursor1.getInt(cursor1.getColumnIndex("count"));
            cursor1.close();
        }else{
            optionNo = 1;
        }
        Cursor packageCursor = sqLiteDatabase.rawQuery("select * from esm_proposal_package_name where OptionNo="+optionNo, null);
        if (packageCursor.moveToNext()){
            /* give each option not renamed by the user the default package name of its position */
            String optionId;
            String packageNmae;
            Cursor optionCursor = sqLiteDatabase.rawQuery("select OptionID,IsPackageRenamed from esm_proposal_options where " +
                    "ProposalID = '"+propId+"' order by CreatedDate", null);
            int count =1;
            while (optionCursor.moveToNext()){
                optionId = optionCursor.getString(optionCursor.getColumnIndex("OptionID"));
                int IsPackageRenamed = optionCursor.getInt(optionCursor.getColumnIndex("IsPackageRenamed"));

                packageNmae = packageCursor.getString(packageCursor.getColumnIndex("PackageName"+count));

                if(packageNmae!=null && !packageNmae.isEmpty() && IsPackageRenamed == 0) {
                    ContentValues values = new ContentValues();
                    values.put("Package", packageNmae);
                    sqLiteDatabase.update("esm_proposal_options", values, "OptionID=?", new String[]{optionId});
                }
                if(count<6){
                    count+=1;
                }
            }
            optionCursor.close();
        }
        packageCursor.close();

    }

    /**
     * True when the equipment row's EligibleTaxCredit is 1; a missing row gives false.
     */
    public static boolean checkEligibleForTaxCredit(Context activity,String ID) {
        boolean eligible =false;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("SELECT EligibleTaxCredit FROM esm_equipment_data where ID =?",new String[]{ID});
        if(cursor.getCount()>0 && cursor.moveToFirst()){
            eligible = cursor.getInt(cursor.getColumnIndex("EligibleTaxCredit"))==1;
        }
        cursor.close();
        return eligible;
    }

    /**
     * Copies the active catalog rebates that fit an option's equipment into
     * esm_proposal_option_rebate, adding one new row with its own PropRebateID per match. The
     * rebate model is modelID when eqpID is empty and IsSysOrEquipment is "0", and seriesID
     * otherwise. A rebate matches on brand and that model, a PerflevelValueNew not above
     * SEEROrAFU, the same IsSysOrEquipment, IsActive '1', and today's date within its start and
     * end dates, both ends included. The method only inserts; rows from earlier calls are kept.
     */
    public static void insertRebateTemplate(Context activity,String proposalID,String optionID,String eqpID,String brandID,String modelID,String seriesID, Double SEEROrAFU, String EquipmentTypeID, String EquipmentTypeName, String IsSysOrEquipment) {
        String rebateModelID = eqpID.isEmpty()&&IsSysOrEquipment.equalsIgnoreCase("0") ? modelID : seriesID;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("select RebateName,Description,BrandID,ModelID,Perflevel,PerflevelValueNew,StartDate,EndDate,DiscAmount as Amount  " +
                "from esm_rebate where BrandID='" + brandID + "' and ModelID='" + rebateModelID + "' and PerflevelValueNew<='" +
                SEEROrAFU + "' and IsSysOrEquipment = " + IsSysOrEquipment + "  and IsActive='1' and '" + InvoiceUtls.getCurrentDate()
                + "' between Date(StartDate) and Date(EndDate)", null);
        while (cursor.moveToNext()) {
            String RebateName = cursor.getString(cursor.getColumnIndex("RebateName"));
            String Description = cursor.getString(cursor.getColumnIndex("Description"));
            String Perflevel = cursor.getString(cursor.getColumnIndex("Perflevel"));
            String ModelID = cursor.getString(cursor.getColumnIndex("ModelID"));
            String PerflevelValueNew = cursor.getString(cursor.getColumnIndex("PerflevelValueNew"));
            String StartDate = cursor.getString(cursor.getColumnIndex("StartDate"));
            String EndDate = cursor.getString(cursor.getColumnIndex("EndDate"));
            String DiscAmount = cursor.getString(cursor.getColumnIndex("Amount"));

            String propRebateID = UUID.randomUUID().toString();

            ContentValues contentValues = new ContentValues();
            contentValues.put("DealerID", Dealer.getInstance(activity).getID());
            contentValues.put("TechnicianID", Technician.getInstance(activity).getID());
            contentValues.put("RebateName", RebateName);
            contentValues.put("RebateDesc", Description);
            contentValues.put("RebateBrandID", brandID);
            contentValues.put("RebateModelID", ModelID);
            contentValues.put("RebatePerflevel", Perflevel);
            contentValues.put("RebatePerflevelValueNew", PerflevelValueNew);
            contentValues.put("RebateStartDate", StartDate);
            contentValues.put("RebateEndDate", EndDate);
            contentValues.put("RebateDiscAmount", DiscAmount);
            contentValues.put("ProposalID", proposalID);
            contentValues.put("ProposalOptionID", optionID);
            contentValues.put("PropEqID", eqpID);
            contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            contentValues.put("SynchStatus", 0);
            contentValues.put("PropRebateID", propRebateID);
            contentValues.put("EquipmentTypeID", EquipmentTypeID);
            contentValues.put("EqupmentTypeName", EquipmentTypeName);
            contentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            contentValues.put("IsSysOrEquipment", IsSysOrEquipment);
            sqliteDB.insert("esm_proposal_option_rebate", null, contentValues);
        }
        cursor.close();
    }

    /**
     * Replaces an equipment's attribute relations. Each id in relationIdArray is deleted and
     * logged in esm_delete_tbl_log. Then one new relation per map entry is inserted, with the map
     * key as the attribute and the first value of its list as the attribute value. Every list must
     * hold at least one value, since get(0) throws on an empty list. The inserted rows get fresh
     * RelUUIDs and the current Technician as creator and editor.
     */
    public static void saveEquipmentRelation(Activity activity, String propID, String eqID, HashMap<String,ArrayList<String>> hashMap, ArrayList<String> relationIdArray) {
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        /*----------- delete previous data -------------*/
        for (String RelUUID:relationIdArray){
            sqliteDB.delete("esm_proposal_equip_attribute_relation", "RelUUID=?",new String[]{RelUUID});
            Bundle bundle = new Bundle();
            bundle.putString("FieldName1","RelUUID");
            bundle.putString("PrimaryID1",RelUUID);
            ESMUtils.insertToEsmDeleteLog(activity, "esm_proposal_equip_attribute_relation", bundle);
        }
        /*--------------- insert new data ---------- */
        ContentValues values;
        for ( Map.Entry<String,  ArrayList<String>> entry : hashMap.entrySet() ) {
            String AttribID=entry.getKey();
            String AttribValID = entry.getValue().get(0);
            values = new ContentValues();
            values.put("RelUUID",UUID.randomUUID().toString());
            values.put("ProposalID",propID);
            values.put("PropEqID", eqID);
            values.put("AttribID", AttribID);
            values.put("AttribValID", AttribValID);
            values.put("DealerID", Dealer.getInstance(activity).getID());
            values.put("SynchStatus", 0);
            values.put("AddByID", Technician.getInstance(activity).getID());
            values.put("AddByUName", Technician.getInstance(activity).getName());
            values.put("EditByID", Technician.getInstance(activity).getID());
            values.put("EditByUName", Technician.getInstance(activity).getName());
            values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());

            sqliteDB.insert("esm_proposal_equip_attribute_relation",null,values);
        }
        sqliteDB.close();
    }

    /**
     * Returns true as soon as one equipment row of the template still resolves to live catalog
     * data. That means a repair task that exists, an equipment whose brand relation points to a
     * non-deleted model, or a system variant whose pre-defined system is not deleted. Returns
     * false when no row resolves or the template has no equipment.
     */
    public static boolean checkIfEquipmentAvailableInTemplate(Context activity, String proposalID) {
        int IsSysOrEquipment;
        int IsRepairTaskIncluded;
        int eqID;

        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);

        Cursor cursor = sqliteDB.rawQuery("select EquipmentID,IsSysOrEquipment,IsRepairTaskIncluded from esm_proposal_equipment where ProposalID = '"+proposalID+"'", null);

        while (cursor.moveToNext()){
            IsSysOrEquipment = cursor.getInt(cursor.getColumnIndex("IsSysOrEquipment"));
            eqID = cursor.getInt(cursor.getColumnIndex("EquipmentID"));
            IsRepairTaskIncluded = cursor.getInt(cursor.getColumnIndex("IsRepairTaskIncluded"));

            if(IsRepairTaskIncluded == 1){
                Cursor repairTaskCursor = sqliteDB.rawQuery("select * from repair_task where ID = '"+eqID+"'",null);
                if(repairTaskCursor.moveToFirst()){
                    repairTaskCursor.close();
                    return true;
                }
            }else {
                if ( IsSysOrEquipment == 1 ) {
                    Cursor equipmentCursor = sqliteDB.rawQuery("SELECT ID FROM esm_model WHERE IsDeleted = 0 AND ID = (SELECT ModelID FROM esm_brand_equipment_relation WHERE EquipmentID = (SELECT ID FROM esm_equipment_data WHERE ID =?))", new String[]{eqID + "" });
                    if ( equipmentCursor.moveToFirst() ) {
                        equipmentCursor.close();
                        return true;
                    }
                } else {
                    Cursor systemCursor = sqliteDB.rawQuery("SELECT ID FROM esm_complete_system_pre_defined WHERE IsDeleted = 0 AND ID = (SELECT CompleteSysID FROM esm_complete_system_variant WHERE ID = ?)", new String[]{eqID + "" });
                    if ( systemCursor.moveToFirst() ) {
                        systemCursor.close();
                        return true;
                    }
                }
            }
        }
        cursor.close();
        return false;
    }

    /**
     * Looks up the catalog price of a proposal equipment entry. Repair tasks give
     * DealerSpecific_Regular_Price, equipment (IsSysOrEquipment 1) gives esm_equipment_data.Cost,
     * and systems give esm_complete_system_variant.Cost. Returns -1 when the id has no row, so a
     * real price of 0 can be told apart from a missing one.
     */
    public static float getEquipmentPriceMasterData(Context activity, String eqID,int IsRepairTaskIncluded, int IsSysOrEquipment) {
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        if(IsRepairTaskIncluded == 1){
            Cursor cursor = sqliteDB.rawQuery("select DealerSpecific_Regular_Price from repair_task where ID = '"+eqID+"'",null);
            if(cursor.moveToFirst()){
                float valu = cursor.getFloat(cursor.getColumnIndex("DealerSpecific_Regular_Price"));
                cursor.close();
                return valu;
            }
        }else{
            if(IsSysOrEquipment ==1){
                Cursor cursor = sqliteDB.rawQuery("select Cost from esm_equipment_data where ID = '"+eqID+"'",null);
                if(cursor.moveToFirst()){
                    float val = cursor.getFloat(cursor.getColumnIndex("Cost"));
                    cursor.close();
                    return val;
                }
            }else{
                Cursor cursor = sqliteDB.rawQuery("select Cost from esm_complete_system_variant where ID = '"+eqID+"'",null);
                if(cursor.moveToFirst()){
                    float finalVal = cursor.getFloat(cursor.getColumnIndex("Cost"));
                    cursor.close();
                    return finalVal;
                }
            }
        }
        return -1;
    }
    /**
     * Returns the DealerSpecific_Preferred_Price of a repair task, or -1 when the task does not
     * exist. getEquipmentPriceMasterData returns the regular price from the same row.
     */
    public static float getRepairSaPrice(Context activity, String eqID) {
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("select DealerSpecific_Preferred_Price from repair_task where ID = '"+eqID+"'",null);
        if(cursor.moveToFirst()){
            float finalVal = cursor.getFloat(cursor.getColumnIndex("DealerSpecific_Preferred_Price"));
            cursor.close();
            return finalVal;
        }
        return -1;
    }


    /**
     * Older-template version of checkIfEquipmentAvailableInTemplate: it reads esm_template_options
     * by TemplateID, using the proposalID argument as that id. Equipment rows are checked by
     * SysOrEquipmentID and systems by CompSysVariantID; there is no repair-task case. Returns true
     * at the first row that resolves, and false otherwise.
     */
    public static boolean checkIfEquipmentAvailableInOldTemplate(Context activity, String proposalID) {
        int IsSysOrEquipment;

        int SysOrEquipmentID;
        int CompSysVariantID;

        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);

        Cursor cursor = sqliteDB.rawQuery("select SysOrEquipmentID,IsSysOrEquipment,CompSysVariantID from esm_template_options where TemplateID = '"+proposalID+"'", null);

        while (cursor.moveToNext()){
            IsSysOrEquipment = cursor.getInt(cursor.getColumnIndex("IsSysOrEquipment"));
            SysOrEquipmentID = cursor.getInt(cursor.getColumnIndex("SysOrEquipmentID"));
            CompSysVariantID = cursor.getInt(cursor.getColumnIndex("CompSysVariantID"));
            if(IsSysOrEquipment == 1){
                Cursor equipmentCursor = sqliteDB.rawQuery("SELECT ID FROM esm_model WHERE IsDeleted = 0 AND ID = (SELECT ModelID FROM esm_brand_equipment_relation WHERE EquipmentID = (SELECT ID FROM esm_equipment_data WHERE ID =?))",new String[]{SysOrEquipmentID+""});
                if(equipmentCursor.moveToFirst()){
                    equipmentCursor.close();
                    return true;
                }
            }else {
                Cursor systemCursor = sqliteDB.rawQuery("SELECT ID FROM esm_complete_system_pre_defined WHERE IsDeleted = 0 AND ID = (SELECT CompleteSysID FROM esm_complete_system_variant WHERE ID = ?)",new String[]{CompSysVariantID+""});
                if(systemCursor.moveToFirst()){
                    systemCursor.close();
                    return true;
                }
            }
        }
        cursor.close();
        return false;
    }

    /**
     * Per-option version of the availability check. It walks every equipment row of the option
     * with the same three rules and returns true if any row resolved. Unlike the two template
     * checks, it never returns early, so it closes each cursor it opens.
     */
    public static boolean checkIfEquipmentAvailableInNewWay(Context activity, String OptionID) {
        boolean flag = false;
        int eqID;
        int IsSysOrEquipment;
        int IsRepairTaskIncluded;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);

        Cursor cursor = sqliteDB.rawQuery("select EquipmentID,IsSysOrEquipment,IsRepairTaskIncluded from esm_proposal_equipment where ProposalOptionID = ?", new String[]{OptionID});

        while (cursor.moveToNext()){
            IsSysOrEquipment = cursor.getInt(cursor.getColumnIndex("IsSysOrEquipment"));
            eqID = cursor.getInt(cursor.getColumnIndex("EquipmentID"));
            IsRepairTaskIncluded = cursor.getInt(cursor.getColumnIndex("IsRepairTaskIncluded"));
            if(IsRepairTaskIncluded == 1){
                Cursor repairTaskCursor = sqliteDB.rawQuery("select * from repair_task where ID = ?",new String[]{eqID+""});
                if(repairTaskCursor.moveToFirst()){
                    flag = true;
                }
                repairTaskCursor.close();
            }else {
                if ( IsSysOrEquipment == 1 ) {
                    Cursor equipmentCursor = sqliteDB.rawQuery("SELECT ID FROM esm_model WHERE IsDeleted = 0 AND ID = (SELECT ModelID FROM esm_brand_equipment_relation WHERE EquipmentID = (SELECT ID FROM esm_equipment_data WHERE ID =?))", new String[]{eqID + "" });
                    if ( equipmentCursor.moveToFirst() ) {
                        flag = true;
                    }
                    equipmentCursor.close();
                } else {
                    Cursor systemCursor = sqliteDB.rawQuery("SELECT ID FROM esm_complete_system_pre_defined WHERE IsDeleted = 0 AND ID = (SELECT CompleteSysID FROM esm_complete_system_variant WHERE ID = ?)", new String[]{eqID + "" });
                    if ( systemCursor.moveToFirst() ) {
                        flag = true;
                    }
                    systemCursor.close();
                }
            }

        }

        cursor.close();

        return flag;
    }

    /**
     * Compares the number of equipment rows with the sum of IsRepairTaskIncluded. Three rows with
     * two repair tasks give 3 against 2, so false; three repair rows give true. An option with no
     * equipment rows gets COUNT 0 and a NULL sum, which getInt reads as 0, so it also returns
     * true.
     */
    public static boolean isRepairOnlyOption(Context activity, String OptionID) {
        int EqCounts = 0;
        int RepairCounts = 0;

        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);

        Cursor cursor = sqliteDB.rawQuery("SELECT COUNT(PropEqID) as EqCount,SUM(IsRepairTaskIncluded" +
                ") as RepairCount FROM esm_proposal_equipment WHERE ProposalOptionID=?",new String[]{OptionID});
        if(cursor.moveToNext()){
            EqCounts = cursor.getInt(cursor.getColumnIndex("EqCount"));
            RepairCounts = cursor.getInt(cursor.getColumnIndex("RepairCount"));
        }
        cursor.close();

        return EqCounts==RepairCounts;
    }
    /**
     * Refreshes a template's master row with the dealer's current settings: the four rate strings,
     * the margin, finance, tax, discount/rebate and rounding flags. When tax applies and a default
     * tax exists, it also writes the tax fields from getEsmSalesTax, following the same rules as
     * createProposalMaster. Unlike createProposalMaster, it takes IsFinanceApplicable from the
     * dealer table. An empty dealer table writes the defaults: empty rates, margin flag 1 and all
     * other flags 0.
     */
    public static void updateTemplateDealerSettings(Context activity, String TemplateID) {

        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);

        String listPriceMarkupPercentageSetting = "";
        String warrantyReserveRate = "";
        String esmSalesTaxRate = "";
        String instGroupBaseRateHour = "";
        int isFinanceApplicable = 0;
        int isApplyMarginInstCost = 1;
        int isApplyTaxESM = 0;
        int applyDiscRebateTo = 0;
        int IsRoundESMFinalPrice = 0;

        Cursor cursor2 = sqliteDB.rawQuery("select ListPriceMarkupPer," +
                " WarrantyReserveRate,IsFinanceApplicable, ESMSalesTaxRate, InstGroupBaseRatePerHour,ApplyMarginToInstalCost,IsApplyTaxESM,ApplyDiscRebateTo,IsRoundESMFinalPrice from dealer ", null );
        if ( cursor2.moveToNext() ) {
            listPriceMarkupPercentageSetting = cursor2.getString( cursor2.getColumnIndex( "ListPriceMarkupPer" ) );
            warrantyReserveRate = cursor2.getString( cursor2.getColumnIndex( "WarrantyReserveRate" ) );
            esmSalesTaxRate = cursor2.getString( cursor2.getColumnIndex( "ESMSalesTaxRate" ) );
            instGroupBaseRateHour = cursor2.getString( cursor2.getColumnIndex( "InstGroupBaseRatePerHour" ) );
            isFinanceApplicable = cursor2.getInt( cursor2.getColumnIndex( "IsFinanceApplicable" ) );
            isApplyMarginInstCost = cursor2.getInt( cursor2.getColumnIndex( "ApplyMarginToInstalCost" ) );
            isApplyTaxESM = cursor2.getInt( cursor2.getColumnIndex( "IsApplyTaxESM" ) );
            applyDiscRebateTo = cursor2.getInt( cursor2.getColumnIndex( "ApplyDiscRebateTo" ) );
            IsRoundESMFinalPrice = cursor2.getInt( cursor2.getColumnIndex( "IsRoundESMFinalPrice" ) );
        }
        cursor2.close();

        ContentValues values = new ContentValues();
        values.put( "ListPriceMarkupPer", listPriceMarkupPercentageSetting );
        values.put( "WarrantyReserveRate", warrantyReserveRate );
        values.put( "ESMSalesTaxRate", esmSalesTaxRate );
        values.put( "InstGroupBaseRatePerHour", instGroupBaseRateHour );
        values.put( "ApplyMarginToInstalCost", isApplyMarginInstCost );
        values.put( "IsFinanceApplicable", isFinanceApplicable );
        values.put( "IsApplyTaxESM", isApplyTaxESM );
        values.put( "ApplyDiscRebateTo", applyDiscRebateTo );
        values.put( "IsRoundESMFinalPrice", IsRoundESMFinalPrice );

        if(isApplyTaxESM==1) {
            Bundle taxData = ESMUtils.getEsmSalesTax(activity);
            int salesTaxPID = taxData.getInt("ID");
            String salesTaxCode = taxData.getString("TaxCode");
            String salesTaxDesc = taxData.getString("TaxDescription");
            float salesTaxRate = taxData.getFloat("TaxRate");
            if (salesTaxCode == null)
                salesTaxCode = "";
            if (salesTaxDesc == null)
                salesTaxDesc = "";
            if (salesTaxPID != 0) {
                values.put("SalesTaxPID", salesTaxPID);
                values.put("SalesTaxCode", salesTaxCode);
                values.put("SalesTaxDesc", salesTaxDesc);
                values.put("SalesTaxRate", String.valueOf(salesTaxRate));
            }
        }

        values.put( "EditedDate", InvoiceUtls.getCurrentDateTime() );
        sqliteDB.update( "esm_proposal_master", values, "ProposalID = ?", new String[]{TemplateID} );
    }

    /**
     * Builds a finance request URL from baseUrl. It adds the proposal number, amount, contact
     * details and billing address from the master, plus the customer's first and last name from
     * InvoiceUtls.getCustomerDetails. baseUrl must be a valid http or https URL, because
     * HttpUrl.parse returns null otherwise and newBuilder then throws. addQueryParameter
     * percent-encodes the values. If the proposal is missing, each parameter is sent with an empty
     * value.
     */
    public static String getFinanceDetails(Context ctx, String baseUrl,String CustomerID,String proposalID) {
        SQLiteDatabase sqliteDB = ctx.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        String proposal_number = "",
        proposalAmount = "",
        email = "",
        streetAddress = "" , otherAddress= "",
        city = "", state = "",
        zipCode = "",firstName = "",lastName="",phoneNumber="";

        Cursor cursor = sqliteDB.rawQuery("SELECT ProposalNumber,ProposalAmount,CusPhoneNo,CusEmailAddress,BillingAddress1" +
                " ,BillingAddress2,BillingCity " +
                ",BillingState " +
                ",BillingZip FROM esm_proposal_master WHERE  ProposalID = ?", new String[]{proposalID});
        if(cursor.moveToNext()){
            proposal_number = cursor.getString(cursor.getColumnIndex("ProposalNumber"));
            proposalAmount = cursor.getString(cursor.getColumnIndex("ProposalAmount"));
            email = cursor.getString(cursor.getColumnIndex("CusEmailAddress"));
            phoneNumber = cursor.getString(cursor.getColumnIndex("CusPhoneNo"));
            streetAddress = cursor.getString(cursor.getColumnIndex("BillingAddress1"));
            otherAddress = cursor.getString(cursor.getColumnIndex("BillingAddress2"));
            city = cursor.getString(cursor.getColumnIndex("BillingCity"));
            state = cursor.getString(cursor.getColumnIndex("BillingState"));
            zipCode = cursor.getString(cursor.getColumnIndex("BillingZip"));
            firstName = InvoiceUtls.getCustomerDetails(ctx,CustomerID).getString("FirstName");
            lastName= InvoiceUtls.getCustomerDetails(ctx,CustomerID).getString("LastName");
        }
        cursor.close();
        sqliteDB.close();
        HttpUrl.Builder httpBuilder = HttpUrl.parse(baseUrl).newBuilder();
        httpBuilder.addQueryParameter("firstname", firstName);
        httpBuilder.addQueryParameter("lastname", lastName);
        httpBuilder.addQueryParameter("streetaddress", streetAddress);
        httpBuilder.addQueryParameter("city", city);
        httpBuilder.addQueryParameter("state", state);
        httpBuilder.addQueryParameter("zip", zipCode);
        httpBuilder.addQueryParameter("phone", phoneNumber);
        httpBuilder.addQueryParameter("email", email);
        httpBuilder.addQueryParameter("otheraddress", otherAddress);
        httpBuilder.addQueryParameter("orderId", proposal_number);
        httpBuilder.addQueryParameter("totalAmount", proposalAmount);
        Log.e("httpBuilder", httpBuilder.toString());
        return httpBuilder.toString();

    }

    /**
     * True when the template has at least one equipment row with IsRepairTaskIncluded = 1, and
     * false otherwise.
     */
    public static boolean checkIfRepairInTemplate(Context activity, String TemplateID) {
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("select IsRepairTaskIncluded from esm_proposal_equipment where IsRepairTaskIncluded = 1 AND ProposalID = '"+TemplateID+"'", null);
        if(cursor.moveToNext()){
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Reads the repair task's DealerSpecific_UseCalculatedPrice, or returns 0 when the task is not
     * found.
     */
    public static int getDealerSpecific_UseCalculatedPrice(Context activity,String ID) {
        int DealerSpecific_UseCalculatedPrice = 0;
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = sqliteDB.rawQuery("select DealerSpecific_UseCalculatedPrice from repair_task where ID = '"+ID+"'",null);
        if(cursor.moveToFirst()){
            DealerSpecific_UseCalculatedPrice = cursor.getInt(cursor.getColumnIndex("DealerSpecific_UseCalculatedPrice"));
            cursor.close();
        }
        return DealerSpecific_UseCalculatedPrice;
    }

    /**
     * Sets both the current proposal and the current option in the "ESM" file with a synchronous
     * commit, so the next getProposalID call sees the new value.
     */
    public static void setSharedPreference(Context activity, String proposalID, String optionId) {
        SharedPreferences sp = activity.getSharedPreferences("ESM",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("OptionID",optionId);
        editor.putString("ProposalID",proposalID);
        editor.commit();
    }

    /**
     * Starts a proposal for a customer. It creates the master, makes it current with an empty
     * OptionID, copies the customer's data in the same way as updateCustomerDataInProposalMaster,
     * and opens the first proposal screen. When tax applies and the dealer's ESMSalesTaxPriority
     * is 1, the service location's own tax replaces the default tax set at creation. The screen
     * opens only when an update changed the master. So an empty CustomerID or locationID, or a
     * customer without matching locations, creates the proposal but opens no screen.
     */
    public static void createProposalMasterWithCustomer(Activity activity, String CustomerID, String locationID, int ScheduleID) {

        SharedPreferences sh = activity.getSharedPreferences("ESM",
                Context.MODE_PRIVATE);
        // createProposalMaster has already committed the new ProposalID. Writing it again here
        // also sets OptionID to "" in the same commit.
        String proposalId = ESMUtils.createProposalMaster(activity,ScheduleID);
        /* save proposalID in sharedPreference */
        SharedPreferences.Editor editor = sh.edit();
        editor.putString("ProposalID", proposalId);
        editor.putString("OptionID","");
        editor.commit();

        long updatedID = 0;
        if(!CustomerID.isEmpty() && !locationID.isEmpty()) {
            Cursor cursor = ESMUtils.getDB(activity).rawQuery("select * From Hvac_customer as customer join hvac_customer_location as loc ON customer.CustomerID = loc.CustomerID  where (loc.LocationID = ? OR loc.IsBilling = 1) AND customer.CustomerID = ?",
                    new String[]{locationID, CustomerID} );
            while ( cursor.moveToNext() ) {
                ContentValues values = new ContentValues();
                if ( cursor.getInt( cursor.getColumnIndexOrThrow( "IsBilling" ) ) == 1 ) {   // Update Billing address/location
                    values.put( "BillingLocationID", cursor.getString( cursor.getColumnIndexOrThrow( "LocationID" ) ) );
                    values.put( "BillingLocName", cursor.getString( cursor.getColumnIndexOrThrow( "LocationName" ) ) );
                    values.put( "BillingAddress1", cursor.getString( cursor.getColumnIndexOrThrow( "Street1" ) ) );
                    values.put( "BillingAddress2", cursor.getString( cursor.getColumnIndexOrThrow( "Street2" ) ) );
                    values.put( "BillingCity", cursor.getString( cursor.getColumnIndexOrThrow( "City" ) ) );
                    values.put( "BillingState", cursor.getString( cursor.getColumnIndexOrThrow( "State" ) ) );
                    values.put( "BillingZip", cursor.getString( cursor.getColumnIndexOrThrow( "Zip" ) ) );
                    updatedID = ESMUtils.getDB(activity).update( "esm_proposal_master", values, "ProposalID=?", new String[]{proposalId} );
                }
                else {  // Update Service Jobsite location

                    values.put( "CustomerID", cursor.getString( cursor.getColumnIndexOrThrow( "CustomerID" ) ) );
                    values.put( "CustomerName", cursor.getString( cursor.getColumnIndexOrThrow( "FullName" ) ) );
                    String locID = cursor.getString( cursor.getColumnIndexOrThrow( "LocationID" ) );
                    values.put( "ServiceLocationID", locID );
                    values.put( "CusPhoneNo", cursor.getString( cursor.getColumnIndexOrThrow( "PhoneCell" ) ) );
                    values.put( "CusEmailAddress", cursor.getString( cursor.getColumnIndexOrThrow( "EmailPersonal" ) ) );
                    values.put( "ServiceLocName", cursor.getString( cursor.getColumnIndexOrThrow( "LocationName" ) ) );
                    values.put( "ServiceAddress1", cursor.getString( cursor.getColumnIndexOrThrow( "Street1" ) ) );
                    values.put( "ServiceAddress2", cursor.getString( cursor.getColumnIndexOrThrow( "Street2" ) ) );
                    values.put( "ServiceCity", cursor.getString( cursor.getColumnIndexOrThrow( "City" ) ) );
                    values.put( "ServiceState", cursor.getString( cursor.getColumnIndexOrThrow( "State" ) ) );
                    values.put( "ServiceZip", cursor.getString( cursor.getColumnIndexOrThrow( "Zip" ) ) );
                    values.put( "SynchStatus", 0 );
                    /* set the sales tax of the service location */
                    try {
                        // Tax lookup failures are printed and ignored, which keeps the default tax
                        // set by createProposalMaster. A null Bundle or one with ID 0 also keeps
                        // that default.
                        if(IsApplyTaxESM(activity, proposalId)==1) {
                            if(Dealer.getInstance(activity).getESMSalesTaxPriority()==1) {
                                Bundle taxData = InvoiceUtls.getSalesTaxFromLocation(activity, locID);
                                if (taxData != null) {
                                    int salesTaxPID = taxData.getInt("ID");
                                    if (salesTaxPID != 0) {
                                        String salesTaxCode = taxData.getString("TaxCode");
                                        String salesTaxDesc = taxData.getString("TaxDescription");
                                        float salesTaxRate = taxData.getFloat("TaxRate");
                                        values.put("SalesTaxPID", salesTaxPID);
                                        values.put("SalesTaxCode", salesTaxCode);
                                        values.put("SalesTaxDesc", salesTaxDesc);
                                        values.put("SalesTaxRate", String.valueOf(salesTaxRate));
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    updatedID = ESMUtils.getDB(activity).update( "esm_proposal_master", values, "ProposalID=?", new String[]{proposalId} );
                }
            }
            cursor.close();
        }

        // The screen depends on the Dealer singleton's CreatePropIsNewWay: 0 opens
        // CreateProposalStep1, and any other value opens the new-way compare screen.
        if(updatedID>0) {
            if(Dealer.getInstance(activity).getCreatePropIsNewWay()==0)
                activity.startActivity(new Intent(activity, CreateProposalStep1.class));
            else
                activity.startActivity(new Intent(activity, ESMCompareProposalNewWayActivity.class));
        }
    }
}
