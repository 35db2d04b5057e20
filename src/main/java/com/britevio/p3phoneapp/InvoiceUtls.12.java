package com.britevio.p3phoneapp;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import com.britevio.ppp.model.singleton.Dealer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class InvoiceUtls {
    /**
     * Prices an "On the Fly" repair task from its JSON fields. ServiceAgreementPrice is read as
     * labour hours and RegularPrice as part cost, and both are overwritten on return with the
     * computed preferred and regular totals. When isSave is 1 the part row, if the cost is
     * nonzero, and the task row are also written. Any failure is only printed, and the same
     * jObjTask object is returned whether or not it was changed.
     */
    public static JSONObject calculateOntheFlyRepairTask(Context context,JSONObject jObjTask, int isSave, boolean isEdit){
        SQLiteDatabase dB =  Utls.getDbObject(context);
        String currentdateTime = getCurrentDateTime();

        String TaskID ="";
        String Description ="";

        // If TaskID or Description is missing, this logs it and carries on with empty strings, so
        // the task can still be priced and saved without a name.
        try {
            TaskID = jObjTask.getString("TaskID");
            Description = jObjTask.getString("Description");
        } catch(Exception E){
            E.printStackTrace();
        }

        try {
            // Both values must be numeric strings. Otherwise the outer catch skips all pricing and
            // saving.
            double LaborHrs = Double.valueOf(jObjTask.getString("ServiceAgreementPrice"));
            double PartCost = Double.valueOf(jObjTask.getString("RegularPrice"));


            double Regular_LaborPrice ;
            double Premium_LaborPrice ;
            double Preferred_LaborPrice ;

            double Regular_PartMarkupPrice ;
            double Premium_PartMarkupPrice ;
            double Preferred_PartMarkupPrice ;

            double Regular_TotalPrice ;
            double Premium_TotalPrice;
            double Preferred_TotalPrice ;

            double Regular_PartPrice ;
            double Premium_PartPrice ;
            double Preferred_PartPrice ;

            double ccProcessingFee = Dealer.getInstance(context).getCreditCardRate();

            double discountRate  = Double.valueOf(Dealer.getInstance(context).getDiscountRate());

            double regularLabourRate = Double.valueOf(Dealer.getInstance(context).getRegularRate());

            double premiumLabourRate = Double.valueOf(Dealer.getInstance(context).getOvertimeRate());

            double customPartMarkup = Dealer.getInstance(context).getCustomPartMarkup();

            double dealerTaxRate = Dealer.getInstance(context).getTaxRate();

            double adjustAmount = Dealer.getInstance(context).getAdjustment();

            String adjustmentType = Dealer.getInstance(context).getAdjustmentType();

            double additionalCost = Dealer.getInstance(context).getAdditCostTime();

            String additionalCostType = Dealer.getInstance(context).getAdditCostTimeType();

            Cursor costCursor ;
            double PartCostPrice = 0;
            double PartCostWithTax = 0;
            if(PartCost != 0){
                PartCostPrice = PartCost;
            }

            double TaxAmount = 0;
            // Tax applies only to positive costs; a negative cost gets none, yet it is still
            // looked up and its price is still computed.
            if (PartCost > 0){
                TaxAmount = (PartCostPrice * dealerTaxRate);
            }

            double PartMarkupPrice = 0;
            double PartMarkUp = 0;
            if (PartCost != 0) {
                // Takes the multiplier of the active band whose Low_Price is at or below the cost,
                // choosing the band with the highest High_Price. High_Price is not compared with
                // the cost. The cost is bound as a string. No row leaves PartMarkUp at 0, and then
                // no markup or part price is added to the totals.
                costCursor = dB.rawQuery("SELECT Low_Price,High_Price,Multiplier FROM part_markup " +
                                "WHERE Active=? AND Low_Price<=? ORDER BY High_Price DESC",
                        new String[]{"1", "" + PartCostPrice});
                if (costCursor.getCount() > 0 && costCursor.moveToFirst()) {
                    PartMarkUp = costCursor.getDouble(costCursor.getColumnIndex("Multiplier"));
                }
                costCursor.close();
            }

            if (PartCost > 0 && PartMarkUp > 0) {

                // PartCostWithTax is still 0 here, so this is cost times multiplier plus tax.
                // Example: cost 100, multiplier 1.5, tax rate 0.08 gives 150 + 8 = 158. Moving
                // line 101 above this would add the marked-up cost twice.
                PartMarkupPrice = PartCostWithTax +(PartCost*PartMarkUp+TaxAmount);

                // Set after PartMarkupPrice on purpose. It holds the marked-up cost without tax,
                // which line 178 uses for the markup amount.
                PartCostWithTax = PartCost*PartMarkUp;


            }




            Double DetailsLaborRate = regularLabourRate;

            Double DetailsPremiumRate = premiumLabourRate;



            Regular_LaborPrice = DetailsLaborRate * LaborHrs;
            Regular_TotalPrice = Regular_LaborPrice + PartMarkupPrice;
            Premium_LaborPrice  =  DetailsPremiumRate * LaborHrs;
            Premium_TotalPrice = Premium_LaborPrice + PartMarkupPrice;


            // Provisional value. It feeds the additional-cost step and is then replaced at 198.
            Preferred_TotalPrice = Regular_TotalPrice - (Regular_TotalPrice * discountRate / 100);
            Preferred_LaborPrice = Regular_LaborPrice - (Regular_LaborPrice * discountRate / 100);

            // Additional cost applies only for "FixedAmt", or for "LaborHrs" with a nonzero
            // amount. Any other type, including an empty string, skips it. A null type throws, and
            // the outer catch then returns jObjTask unchanged.
            if (!additionalCostType.equals("FixedAmt")&&!additionalCostType.equals("LaborHrs") ||(additionalCostType.equals("LaborHrs") && additionalCost==0)){



            } else {

                double additionalCost_regular = 0;
                double additionalCost_premium = 0;
                double additionalCost_preferred = 0;

                if (additionalCostType.equals("FixedAmt")) {
                    additionalCost_regular =  additionalCost ;
                    additionalCost_premium =  additionalCost ;
                    additionalCost_preferred =  additionalCost ;

                }

                // Hours are priced at the labour rate of each tier. Preferred uses the regular
                // rate and gets no discount, because the discount was already applied at 121 and
                // 122. Example: 0.5 h at 80 regular and 120 premium adds 40, 60 and 40.
                if (additionalCostType.equals("LaborHrs")) {
                    additionalCost_regular =  additionalCost * regularLabourRate ;
                    additionalCost_premium =  additionalCost *  premiumLabourRate ;
                    additionalCost_preferred =  additionalCost *  regularLabourRate ;

                }





                Regular_LaborPrice = Regular_LaborPrice + additionalCost_regular;
                Premium_LaborPrice = Premium_LaborPrice + additionalCost_premium;
                Preferred_LaborPrice = Preferred_LaborPrice + additionalCost_preferred;

                Regular_TotalPrice = Regular_TotalPrice + additionalCost_regular;
                Premium_TotalPrice = Premium_TotalPrice + additionalCost_premium;
                Preferred_TotalPrice = Preferred_TotalPrice + additionalCost_preferred;


            }

            // A positive fee divides the totals, so a fee of 0.97 raises 100 to round(103.09) =
            // 103. Labour prices are rounded only in this branch; with no fee they keep their
            // fractions.
            if (ccProcessingFee > 0) {
                Preferred_TotalPrice = Math.round(Preferred_TotalPrice / ccProcessingFee);
                Regular_TotalPrice = Math.round(Regular_TotalPrice / ccProcessingFee);
                Premium_TotalPrice = Math.round(Premium_TotalPrice / ccProcessingFee);

                Regular_LaborPrice = Math.round(Regular_LaborPrice);
                Premium_LaborPrice = Math.round(Premium_LaborPrice);
                Preferred_LaborPrice = Math.round(Preferred_LaborPrice);
            } else {
                Preferred_TotalPrice = Math.round(Preferred_TotalPrice);
                Regular_TotalPrice = Math.round(Regular_TotalPrice);
                Premium_TotalPrice = Math.round(Premium_TotalPrice);

            }

            // Markup amount is marked-up cost minus raw cost, tax excluded. Example: 150 - 100 =
            // 50. With no matching markup row PartCostWithTax stays 0, so this comes out as minus
            // the cost; line 187 resets it only when the cost is not positive.
            Premium_PartMarkupPrice = PartCostWithTax - PartCostPrice;
            if (PartCostPrice <=0) {
                PartMarkUp = 0;
                PartCostPrice = 0;
                PartCostWithTax = 0;
                Regular_PartPrice = 0;
                Premium_PartPrice = 0;
                Preferred_PartPrice = 0;
                Regular_PartMarkupPrice = 0;
                Premium_PartMarkupPrice = 0;
                Preferred_PartMarkupPrice = 0;
            } else {
                Premium_PartPrice = PartCostPrice;
                Preferred_PartPrice = PartCostPrice;
                Regular_PartPrice = PartCostPrice;
                Preferred_PartMarkupPrice = Premium_PartMarkupPrice;
                Regular_PartMarkupPrice = Premium_PartMarkupPrice;
            }

            // service agreement price is the rounded regular total minus the discount
            Preferred_TotalPrice = Math.round(Regular_TotalPrice - (discountRate * Regular_TotalPrice / 100));

            String RepairTaskUUID = "";
            String RepairPartUUID = "";


            String repairID = "";
            String repairCatID = "";
            String repairName = "";

            // When no "On the Fly" repair row exists, repairID and the category stay empty. Saving
            // still goes ahead, with an empty Repair_ID.
            Cursor cursor = dB.rawQuery("SELECT ID,Name,Repair_Category_ID,Description FROM repair WHERE Name=?",
                    new String[]{"On the Fly"});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                repairID = cursor.getString(cursor.getColumnIndex("ID"));
                repairName = cursor.getString(cursor.getColumnIndex("Name"));
                repairCatID = cursor.getString(cursor.getColumnIndex("Repair_Category_ID"));
                String repairDes = cursor.getString(cursor.getColumnIndex("Description"));
            }
            cursor.close();
            //get repair category
            String catName = "";
            cursor = dB.rawQuery("SELECT Name FROM repair_category WHERE ID=?", new String[]{repairCatID});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                catName = cursor.getString(cursor.getColumnIndex("Name"));
            }
            cursor.close();



            if (isSave == 1) {
                if (isEdit) {
                    // With isEdit set, InvoiceID and CartID must both be present, or the exception
                    // skips the whole save. If no relation row is found the UUIDs stay empty and
                    // new rows are inserted instead of updated.
                    String InvoiceUUID = jObjTask.getString("InvoiceID");
                    Bundle bTaskPartRelation = getRepairTaskPartInvRelation(context, jObjTask.getString("CartID"), InvoiceUUID);
                    if (bTaskPartRelation != null) {
                        RepairPartUUID = bTaskPartRelation.getString("RepairPartUUID", "");
                        RepairTaskUUID = bTaskPartRelation.getString("RepairTaskUUID", "");
                    }
                }

                /******* save repair task parts ******/
                ContentValues contentValuesPart = new ContentValues();

                if (PartCost != 0) {



                    // The saved part row is priced apart from the task totals above. Here
                    // PartCostWithTax includes tax (cost 100, multiplier 1.5, tax 0.08 gives 150 +
                    // 8 = 158), while the task row's part markup figures above leave tax out.
                    TaxAmount = 0;
                    if (PartCost > 0){
                        TaxAmount = (PartCost * dealerTaxRate);
                    }

                    PartCostPrice = PartCost+TaxAmount;
                    PartCostWithTax = PartCostPrice;
                    PartMarkupPrice = PartCostPrice;


                    PartMarkUp = 0;
                    // Repeats the band lookup above with the same cost, so the saved part uses the
                    // same multiplier as the totals.
                    costCursor = dB.rawQuery("SELECT Low_Price,High_Price,Multiplier FROM part_markup " +
                                    "WHERE Active=? AND Low_Price<=? ORDER BY High_Price DESC",
                            new String[]{"1", "" + PartCost});
                    if (costCursor.getCount() > 0 && costCursor.moveToFirst()) {
                        PartMarkUp = costCursor.getDouble(costCursor.getColumnIndex("Multiplier"));
                    }
                    costCursor.close();

                    if (PartCost > 0 && PartMarkUp > 0) {


                        PartMarkupPrice = PartCost*PartMarkUp;

                        PartCostWithTax = PartMarkupPrice+TaxAmount;
                    }




                    double PartCostMarkup = PartCostWithTax - PartCost;

                    contentValuesPart.clear();
                    contentValuesPart.put("PartName", Description);
                    contentValuesPart.put("PartDescription", Description);
                    contentValuesPart.put("Labor_Hours", 0);
                    contentValuesPart.put("Active", 1);
                    contentValuesPart.put("Actual_Labor_Hours", 0);


                    contentValuesPart.put("DealerSpecific_Preferred_Price", PartCostWithTax);
                    contentValuesPart.put("DealerSpecific_Regular_Price", PartCostWithTax);
                    contentValuesPart.put("DealerSpecific_Premium_Price", PartCostWithTax);
                    contentValuesPart.put("DealerSpecific_UseCalculatedPrice", 1);
                    contentValuesPart.put("WebEditedDate", currentdateTime);

                    contentValuesPart.put("Regular_PartPrice", PartCost);
                    contentValuesPart.put("Premium_PartPrice", PartCost);
                    contentValuesPart.put("Preferred_PartPrice", PartCost);

                    contentValuesPart.put("Regular_LaborPrice", 0d);
                    contentValuesPart.put("Premium_LaborPrice", 0d);
                    contentValuesPart.put("Preferred_LaborPrice", 0d);

                    contentValuesPart.put("Regular_PartMarkupPrice", PartCostMarkup);
                    contentValuesPart.put("Premium_PartMarkupPrice", PartCostMarkup);
                    contentValuesPart.put("Preferred_PartMarkupPrice", PartCostMarkup);
                    contentValuesPart.put("Regular_LaborMarkupPrice", 0d);
                    contentValuesPart.put("Premium_LaborMarkupPrice", 0d);
                    contentValuesPart.put("Preferred_LaborMarkupPrice", 0d);

                    contentValuesPart.put("SyncStatus", 0);


                    contentValuesPart.put("AdjustedCost", PartCost);
                    contentValuesPart.put("TaxAmount", TaxAmount);
                    contentValuesPart.put("AdjustedCostWithMarkup", PartMarkupPrice);


                    // Updates the related part row in place. Otherwise a new UUID is made, and ID
                    // 0 is stored with it.
                    if (isEdit && !RepairPartUUID.equals("")) {
                        dB.update("repair_part", contentValuesPart, "RepairPartUUID = ?", new String[]{RepairPartUUID});
                    } else {
                        RepairPartUUID = UUID.randomUUID().toString();
                        contentValuesPart.put("ID", 0);
                        contentValuesPart.put("RepairPartUUID", RepairPartUUID);
                        dB.insert("repair_part", "", contentValuesPart);
                    }
                }
                /******* save repair task parts ******/

                /******* save repair task ******/
                ContentValues contentValuesTask = new ContentValues();
                contentValuesTask.put("Repair_ID", repairID);
                contentValuesTask.put("Task_ID", TaskID);
                // Name is set to TaskID, not to Description.
                contentValuesTask.put("Name", TaskID);
                contentValuesTask.put("Labor_Hours", LaborHrs);
                contentValuesTask.put("Active", 1);
                contentValuesTask.put("Actual_Labor_Hours", "0");
                contentValuesTask.put("Customer_Description", Description);
                contentValuesTask.put("Technical_Description", "");

                contentValuesTask.put("DealerSpecific_Preferred_Price", Preferred_TotalPrice);
                contentValuesTask.put("DealerSpecific_Regular_Price", Regular_TotalPrice);
                contentValuesTask.put("DealerSpecific_Premium_Price", Premium_TotalPrice);
                contentValuesTask.put("DealerSpecific_IsDisplay", 1);
                contentValuesTask.put("DealerSpecific_UseCalculatedPrice", 1);
                contentValuesTask.put("WebEditedDate", currentdateTime);


                contentValuesTask.put("Regular_PartPrice", Regular_PartPrice);
                contentValuesTask.put("Premium_PartPrice", Premium_PartPrice);
                contentValuesTask.put("Preferred_PartPrice",Preferred_PartPrice);

                contentValuesTask.put("Regular_LaborPrice", Regular_LaborPrice);
                contentValuesTask.put("Premium_LaborPrice", Premium_LaborPrice);
                contentValuesTask.put("Preferred_LaborPrice", Preferred_LaborPrice);

                contentValuesTask.put("Regular_PartMarkupPrice", Regular_PartMarkupPrice);
                contentValuesTask.put("Premium_PartMarkupPrice", Premium_PartMarkupPrice);
                contentValuesTask.put("Preferred_PartMarkupPrice", Preferred_PartMarkupPrice);


                contentValuesTask.put("Regular_LaborMarkupPrice", 0d);
                contentValuesTask.put("Premium_LaborMarkupPrice", 0d);
                contentValuesTask.put("Preferred_LaborMarkupPrice", 0d);

                contentValuesTask.put("IsFilterProgram", 0);
                contentValuesTask.put("IsTaxable", 1d);
                contentValuesTask.put("SyncStatus", 0);

                // Updates when the edit relation gave a task UUID. Otherwise inserts a new row
                // under a fresh UUID.
                if (isEdit && !RepairTaskUUID.equals("")) {

                    dB.update("repair_task", contentValuesTask, "RepairTaskUUID=?", new String[]{RepairTaskUUID});

                } else {
                    RepairTaskUUID = UUID.randomUUID().toString();
                    contentValuesTask.put("ID", 0);
                    contentValuesTask.put("RepairTaskUUID", RepairTaskUUID);
                    dB.insert("repair_task", "", contentValuesTask);

                }

                // Gives the caller the UUIDs used for the saved rows. RepairPartUUID stays empty
                // when the cost is 0 on a new task.
                jObjTask.put("RepairTaskUUID", RepairTaskUUID);
                jObjTask.put("RepairPartUUID", RepairPartUUID);
            }
            /****** save repair task ******/

            try {
                jObjTask.put("ServiceAgreementPrice", Preferred_TotalPrice);
                jObjTask.put("RegularPrice", Regular_TotalPrice);
                jObjTask.put("PremiumPrice", Premium_TotalPrice);
                jObjTask.put("UseCalculatedPrice", 1);
                jObjTask.put("LaborHrs", LaborHrs);
                jObjTask.put("PartCost", PartCost);
                jObjTask.put("TaskIDFK", "");

                jObjTask.put("RepairID", repairID);
                jObjTask.put("RepairName", "On the Fly");

                jObjTask.put("Regular_PartPrice", Regular_PartPrice);
                jObjTask.put("Premium_PartPrice", Premium_PartPrice);
                jObjTask.put("Preferred_PartPrice",Preferred_PartPrice);

                jObjTask.put("Regular_LaborPrice", Regular_LaborPrice);
                // The key contains a space, so it does not match "Premium_LaborPrice" as used in
                // the database row.
                jObjTask.put("Premium _LaborPrice", Premium_LaborPrice);
                jObjTask.put("Preferred_LaborPrice", Preferred_LaborPrice);

                jObjTask.put("Regular_PartMarkupPrice", Regular_PartMarkupPrice);
                jObjTask.put("Premium_PartMarkupPrice", Premium_PartMarkupPrice);
                jObjTask.put("Preferred_PartMarkupPrice", Preferred_PartMarkupPrice);


                jObjTask.put("Regular_LaborMarkupPrice", 0.0);
                jObjTask.put("Premium_LaborMarkupPrice", 0.0);
                jObjTask.put("Preferred_LaborMarkupPrice", 0.0);
            } catch(Exception E){
                E.printStackTrace();
            }
        } catch(Exception E){
            E.printStackTrace();
        }



        return jObjTask;
    }

    /*** read repair task uuid and repair part uuid related to this cart uuid and invoice ***/
    private static Bundle getRepairTaskPartInvRelation(Context context, String CartID, String InvoiceID) {
        Bundle bResult = new Bundle();

        Cursor cursor = Utls.getDbObject(context).rawQuery("SELECT RepairTaskUUID, RepairPartUUID " +
                        "FROM hvac_repair_task_part_invoice_relation WHERE CartUUID = ? AND InvoiceUUID =?",
                new String[]{ CartID,InvoiceID });
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            bResult.putString("RepairTaskUUID", cursor.getString(cursor.getColumnIndex("RepairTaskUUID")));
            bResult.putString("RepairPartUUID", cursor.getString(cursor.getColumnIndex("RepairPartUUID")));
            cursor.close();

            return bResult;
        } else {
            cursor.close();
            return null;
        }
    }



    /**
     * Returns just the hour of the dealer's HH:mm:ss start time, for example "08:30:00" gives 8.0.
     * An unparseable value is returned unchanged by getFormatedDate, which makes parseDouble
     * throw.
     */
    public static double getStartTime(Context ctx){
        double time = 0;

        Dealer dealer = Dealer.getInstance(ctx);
        String workStartTime;

        workStartTime = dealer.getWorkStartTime();

        time = Double.parseDouble(getFormatedDate(workStartTime,"HH:mm:ss","HH"));

        return  time;

    }

    public static boolean getisServiceAgreement(Context ctx, String invID){
        SQLiteDatabase db = Utls.getDbObject(ctx);
        String query = "SELECT IsServiceAgreement FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        double isServiceAgreement = 0;
        Cursor cursor = db.rawQuery(query, new String[]{invID});

        // A missing invoice reads as 0, so this returns false.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
             isServiceAgreement = cursor.getInt(cursor.getColumnIndex("IsServiceAgreement"));
        }

        cursor.close();

        if(isServiceAgreement == 1){
            return true;
        }

        return false;
    }

    /**
     * Open invoices for this customer and location. When IsDowlinvAppmtSync is 0, rows with
     * DataStatus 1 are left out. Unless the dealer allows past invoices, only those created today
     * or later count.
     */
    public static boolean IsInvoiceExistInLocation(Context ctx, String customerID, String locationID, int IsDowlinvAppmtSync) {
        boolean flag = false;
        SQLiteDatabase db = Utls.getDbObject(ctx);

        String query = "SELECT InvoiceID FROM hvac_inv_invoice_master Where CustomerID = ? AND ServiceLocationID = ? AND IsComplete = 0 ";

        if (IsDowlinvAppmtSync == 0) {
            query = "SELECT InvoiceID FROM hvac_inv_invoice_master Where CustomerID = ? AND ServiceLocationID = ? AND IsComplete = 0 "
                    + " AND DataStatus != 1 " ;
        }

        if (Dealer.getInstance(ctx).getAllowTechToPastInvoice() == 0) {
            // The date is put into the SQL text, not bound, and is compared by DATE().
            query += " AND Date(CreatedDate) >= '" + getCurrentDate() + "'";
        }


        Cursor cursor = db.rawQuery(query, new String[]{customerID, locationID});

        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();

        return flag;
    }

    /**
     * With IsDownloadedInvoice set, a row with DataStatus 1 counts as absent.
     */
    public static boolean IsInvoiceExist(Context ctx,String invoiceID, boolean IsDownloadedInvoice ){
        boolean flag = false;
        SQLiteDatabase db = Utls.getDbObject(ctx);
        String sql = "SELECT InvoiceID FROM hvac_inv_invoice_master Where InvoiceID = ? ";

        if(IsDownloadedInvoice){
            sql += " AND DataStatus != 1 " ;
        }
        Cursor cursor = db.rawQuery(sql, new String[]{invoiceID});

        if (cursor.getCount() > 0 ){
            flag = true;
        }
        cursor.close();

        return flag;
    }

    public static boolean IsCustomerExists(Context ctx, String customerID){
        boolean flag = false;
        SQLiteDatabase db = Utls.getDbObject(ctx);
        String sql = "SELECT CustomerID FROM Hvac_customer WHERE CustomerID = ? AND IsDelete = 0";

        Cursor cursor = db.rawQuery(sql, new String[]{customerID});

        if (cursor.getCount() > 0 ){
            flag = true;
        }
        cursor.close();

        return flag;
    }

    /**
     * Returns the DoNotEmail value, or 0 when the customer is not found.
     */
    public static int getCustomerCommunicationPref(Context ctx, String customerID){
        int pref = 0;
        SQLiteDatabase db = Utls.getDbObject(ctx);
        String sql = "SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{customerID});

        if (cursor.getCount() > 0 && cursor.moveToNext()){
            pref = cursor.getInt(0);
        }
        cursor.close();

        return pref;
    }


    public static boolean IsDiagnosticExist(Context ctx,String diagRefID, boolean IsDownloadedDiagnoist ){
        boolean flag = false;
        SQLiteDatabase db = Utls.getDbObject(ctx);
        String sql = "SELECT ReportID FROM hvac_diag_report Where ReportID = ? ";

        if(IsDownloadedDiagnoist){
            sql += " AND DataStatus != 1 " ;
        }
        Cursor cursor = db.rawQuery(sql, new String[]{diagRefID});

        if (cursor.getCount() > 0 ){
            flag = true;
        }
        cursor.close();

        return flag;
    }

    public static boolean IsScheduleExist(Context ctx, String scheduleID, boolean IsDowlinvAppmtSync ){
        boolean flag = false;
        SQLiteDatabase db = Utls.getDbObject(ctx);
        String query = "SELECT * FROM hvac_inv_schedule Where ScheduleID = ? ";

        if(IsDowlinvAppmtSync){
            query += " AND DataStatus != 1 " ;
        }
        Cursor cursor = db.rawQuery(query, new String[]{scheduleID});

        if (cursor.getCount() > 0 ){
            flag = true;
        }

        cursor.close();

        return flag;
    }


    /**
     * Converts "yyyy-MM-dd HH:mm:ss" to "MMM d, yyyy", for example "2020-01-05 10:00:00" gives
     * "Jan 5, 2020". Input that cannot be parsed is returned as it is.
     */
    public static String getFormatedDate(String date){

        String formattedDate = null;
        SimpleDateFormat dfCreat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        Date dCreatedDate = null;
        try {
            dCreatedDate = dfCreat.parse(date);
            SimpleDateFormat dfmmHH = new SimpleDateFormat("MMM d, yyyy", Locale.US);
            formattedDate = dfmmHH.format(dCreatedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            formattedDate = date;
        }
        return formattedDate;
    }


    /**
     * An empty input format falls back to "yyyy-MM-dd HH:mm:ss". On a parse failure the input is
     * returned unchanged, not in oFormat.
     */
    public static String getFormatedDate(String date,String iFormat, String oFormat){
        if(iFormat.isEmpty()){
            iFormat="yyyy-MM-dd HH:mm:ss";
        }
        String formattedDate = null;
        SimpleDateFormat dfCreat = new SimpleDateFormat(iFormat, Locale.US);

        Date dCreatedDate = null;
        try {
            dCreatedDate = dfCreat.parse(date);
            SimpleDateFormat dfmmHH = new SimpleDateFormat(oFormat, Locale.US);
            formattedDate = dfmmHH.format(dCreatedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            formattedDate = date;
        }
        return formattedDate;
    }



    /**
     * Counts only diagnostics created today or later that do not have DataStatus 1.
     */
    public static boolean IsDiagnosticExistInLocation(Context ctx, String customerID, String locationID) {
        boolean flag = false;
        SQLiteDatabase db = Utls.getDbObject(ctx);

        String query = "SELECT ReportID FROM hvac_diag_report Where CustomerID = ? AND LocationID = ? AND DataStatus != 1 AND DATE(CreatedDate) >= Date(?) ORDER BY CreatedDate DESC" ;

        Cursor cursor = db.rawQuery(query, new String[]{customerID, locationID,getCurrentDate()});
        if (cursor.getCount() > 0) {
            flag = true;
        }

        cursor.close();

        return flag;
    }

    /**
     *  get existing diagnostic ref no
     */
    public static String getDiagnosticRefNoInvoice(Context ctx, SQLiteDatabase dbOpen, String InvoiceID ){
        SQLiteDatabase db;
        if(dbOpen!=null){
            db = dbOpen;
        }else{
            db = Utls.getDbObject(ctx);
        }
        String sql = "SELECT DiagnosticRefNo FROM hvac_inv_invoice_master WHERE InvoiceID=? ";

        Cursor cursor = db.rawQuery(sql, new String[]{InvoiceID});
        String DiagnosticRefNo = "" ;
        if (cursor.getCount() > 0 && cursor.moveToFirst() ){
            DiagnosticRefNo = cursor.getString(cursor.getColumnIndex("DiagnosticRefNo"));
        }

        cursor.close();

        return DiagnosticRefNo;
    }

    public static boolean checkDiagRefInvExists(Context activity, SQLiteDatabase dbOpen, String invoiceID, String diagnosticReportID){

        SQLiteDatabase db;
        if(dbOpen!=null){
            db = dbOpen;
        }else{
            db = Utls.getDbObject(activity);
        }

        String invRefQuery = "SELECT DiagInvRelationID FROM hvac_diag_invoice_relation WHERE InvoiceID = ? AND DiagnosticID = ?";
        Cursor cursor = db.rawQuery(invRefQuery, new String[]{invoiceID, diagnosticReportID});

        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

}
