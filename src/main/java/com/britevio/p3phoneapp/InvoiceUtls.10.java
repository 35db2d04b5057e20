package com.britevio.p3phoneapp;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.britevio.ppp.model.singleton.Technician;
import java.util.UUID;

public class InvoiceUtls {



    public static String createNewSystem(Context ctx, String SystemName, String LocationID, String CustomerID) {

        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        int tech_id=Technician.getInstance(ctx).getID();
        String tech_name=Technician.getInstance(ctx).getName();

        String DateTime = getCurrentDateTime();

        ContentValues values = new ContentValues();
        String SystemID = UUID.randomUUID().toString();

        values.put("LocationID",LocationID);
        values.put("CustomerID",CustomerID);
        values.put("SystemName",SystemName);
        values.put("Description","");
        values.put("Status",1);
        values.put("SyncStatus",0);
        values.put("WebSynchFlag",0);
        values.put("EditedDate",DateTime);
        values.put("CreatedDate",DateTime);
        values.put("SystemID",SystemID);
        values.put("AddByID", tech_id);
        values.put("AddByUName",tech_name);
        values.put("EditByID", tech_id);
        values.put("EditByUName",tech_name);

        db.insert("hvac_diag_system",null,values);

        // All three log entries share one group ID
        String LogGroupID = UUID.randomUUID().toString();

        LogUtils.saveTechnicianLog(ctx,"CustomerDetails","Click-System-Add","LocationID",LocationID,"hvac_customer_location",LogGroupID);
        LogUtils.saveTechnicianLog(ctx,"CustomerDetails","Click-System-Add","CustomerID",CustomerID,"Hvac_customer",LogGroupID);
        LogUtils.saveTechnicianLog(ctx,"CustomerDetails","Click-System-Add","SystemID",SystemID,"hvac_diag_system",LogGroupID);
        return SystemID;
    }

    public static boolean IsInvoiceCreatedFromESMProposal(Context ctx,String InvoiceID){

        SQLiteDatabase db = Utls.getDbObject(ctx);

        boolean isCreatedFromESMProposal = false;

        String sql = "SELECT ESMProposalID FROM hvac_inv_invoice_master WHERE  InvoiceID = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(InvoiceID)});

        // "moveToFirst" = "moveToNext" + "check for atleast one row exist and move control to first row"
        if (cursor == null || !cursor.moveToFirst()) {

            isCreatedFromESMProposal = false;

        }else {

            String Value = cursor.getString(cursor.getColumnIndex("ESMProposalID"));

            if (!Value.isEmpty()){
                isCreatedFromESMProposal = true;
            }
        }

        cursor.close();

        return isCreatedFromESMProposal;
    }

    public static String getSystemName(Context context,String SystemID) {
        String SystemName = "";
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery("SELECT SystemName FROM hvac_diag_system WHERE SystemID=?;",new String[]{String.valueOf(SystemID)});

        while(cursor.moveToNext()){
            if(cursor.getCount()>0){
                SystemName = cursor.getString(cursor.getColumnIndex("SystemName"));
            }
        }
        cursor.close();
        return SystemName;
    }

    public static void saveBoardedCreditCardDetails(Context ctx, String customerID, String customerPID, String cardNo, String cayanRefId, String cvv, String InvoiceID, String ECryptCustomerID, String ECryptWalletID, int PaymentType) {
        SQLiteDatabase db = Utls.getDbObject(ctx);
        ContentValues values = new ContentValues();

        values.put("UUID", UUID.randomUUID().toString());
        values.put("DealerID", Utls.getDealerID(ctx));
        values.put("CustomerID", customerID);
        values.put("CusPID", getCustomerPID(ctx,customerID));
        values.put("InvoiceID",InvoiceID);
        values.put("CardNo", cardNo);
        if(cvv!=null)values.put("Cvv", cvv);
        values.put("CayanRefID",cayanRefId);
        values.put("LastTranDate", getCurrentDateTime());
        values.put("AddByID", Technician.getInstance(ctx).getID());
        values.put("AddByUName", Technician.getInstance(ctx).getName());
        values.put("EditByID", Technician.getInstance(ctx).getID());
        values.put("EditByUName", Technician.getInstance(ctx).getName());
        values.put("CreatedDate", getCurrentDateTime());
        values.put("EditedDate", getCurrentDateTime());
        values.put("ECryptCustomerID",ECryptCustomerID);
        values.put("ECryptWalletID",ECryptWalletID);
        values.put("PaymentType",PaymentType);
        values.put("WebSyncFlag",0);
        db.insert("hvac_cayan_cust_card",null,values);


    }



    public static  void suppAppNotFoundAlertDialogue(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("No supporting application available in your device.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            dialog.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

        builder.show();
    }

    public static int equipmentImageDataStatus(Context context, String EquipmentID) {

        // 0 when the image file decodes or no image row exists, otherwise 1
        int Status = 1;

        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor imageCursor = db.rawQuery("SELECT * FROM hvac_diag_equipment_image WHERE EquipmentID = ?" , new String[]{String.valueOf(EquipmentID)});
        if (imageCursor.getCount() > 0 && imageCursor.moveToFirst()){

            int imageDownloadStatus = imageCursor.getInt(imageCursor.getColumnIndex("ImageDownloadStatus"));
            String filePath = Utls.getEqpmntImgFilePath(context) + imageCursor.getString(imageCursor.getColumnIndex("ImageName"));

            if (imageDownloadStatus != 2) {

                BitmapFactory.Options optionsForFile = new BitmapFactory.Options();
                optionsForFile.inSampleSize = 8;
                Bitmap image = BitmapFactory.decodeFile(filePath,optionsForFile);

                if (image != null){
                    Status = 0;
                }


            }
        } else {
            Status = 0;
        }

        imageCursor.close();

        return Status;
    }

    public static int getInvoiceRefCount(Context context){
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor c=db.rawQuery("SELECT InvoiceRefCount FROM technician",null);
        int InvoiceRefCount=0;
        if(c.getCount()!=0)
        {
            c.moveToFirst();
            InvoiceRefCount=c.getInt(c.getColumnIndex("InvoiceRefCount"));
        }
        c.close();
        return InvoiceRefCount;
    }

    public static float getDiscountPerc(String ServiceAgreementID,Context ctx){
        float discount_perc=0;
        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor c=db.rawQuery("SELECT sa.DiscPerc as DiscPerc FROM hvac_inv_customer_service_agreement as csa " +
                "join hvac_inv_service_agreement as sa ON csa.ServAgrMasterPID = sa.ServiceAgreementID  WHERE csa.ServiceAgreementID=?",new String[]{String.valueOf(ServiceAgreementID)});
        if(c.moveToNext() && c.getCount() > 0){
            discount_perc=c.getFloat(c.getColumnIndex("DiscPerc"));
        }else{
            Cursor c1=db.rawQuery("SELECT tbl2.DiscPerc FROM hvac_inv_invoice_cart AS tbl1 LEFT JOIN hvac_inv_service_agreement AS tbl2 "
                    + "ON tbl1.ServAgrMasterPID=tbl2.ServiceAgreementID WHERE tbl1.ServiceAgreementID=? AND tbl1.ItemType = 'Service Agreement'",new String[]{String.valueOf(ServiceAgreementID)});
            if(c1.moveToNext() && c1.getCount() > 0){
                discount_perc=c1.getFloat(c1.getColumnIndex("DiscPerc"));
            }
            c1.close();
        }
        c.close();
        return discount_perc;
    }

    public static int getCustomerPID(Context ctx, String CustomerID) {
        int ID = 0;
        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT ID FROM hvac_customer WHERE CustomerID=?", new String[]{String.valueOf(CustomerID)});
        if(cursor.getCount() > 0){
            if(cursor.moveToFirst()) {
                ID = cursor.getInt(cursor.getColumnIndex("ID"));
            }
        }
        cursor.close();
        db.close();
        return ID;
    }

    public static String getLeadSourceID(Context ctx, String CustomerID) {
        String leadSourceID = "";

        String query = "SELECT LeadSourceID FROM hvac_customer WHERE CustomerID = ?";
        String[] selectionArgs = {CustomerID};

        SQLiteDatabase database = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery(query, selectionArgs);
        if (cursor.moveToNext()) {
            leadSourceID = cursor.getString(cursor.getColumnIndexOrThrow("LeadSourceID"));
        }

        cursor.close();
        database.close();
        return leadSourceID;
    }

    public static int getLocationPID(Context ctx, String LocationID) {
        int locationPID = 0;

        String query = "SELECT ID FROM hvac_customer_location WHERE LocationID = ?";
        String[] selectionArgs = {LocationID};

        SQLiteDatabase database = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery(query, selectionArgs);

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            locationPID = cursor.getInt(cursor.getColumnIndex("ID"));
        }

        cursor.close();
        database.close();
        return locationPID;
    }

    public static int getScheduleStatusID(Context context,String ScheduleStatus){
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor1 = db.rawQuery("SELECT CustomStatusName,StatusID FROM hvac_inv_schedule_status WHERE ScheduleStatus=?",new String[]{String.valueOf(ScheduleStatus)});
        int StatusID = 0;
        if(cursor1.getCount() > 0){
            if(cursor1.moveToFirst()) {
                StatusID = cursor1.getInt(cursor1.getColumnIndex("StatusID"));
            }
        }
        cursor1.close();
        return StatusID;
    }


    public static int getLocPID(Context ctx, String locationIDFK) {
        int locationPID = 0;

        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor1 = db.rawQuery("SELECT ID FROM hvac_customer_location WHERE LocationID=?",new String[]{String.valueOf(locationIDFK)});
        if (cursor1.getCount() > 0){
            if (cursor1.moveToFirst()){
                locationPID = cursor1.getInt(cursor1.getColumnIndex("ID"));
            }
        }
        cursor1.close();
        return locationPID;
    }


    public static String trimInvoiceNoForCayan(String invoiceNo){

        int invoiceLength = invoiceNo.length();

        String lastEightDigitsOfInvoice = invoiceNo.substring(invoiceLength - 8,invoiceLength);

        return lastEightDigitsOfInvoice;

    }

    public static int getMaxCartListOrder(Context context,String invoiceID) {

        int maxCartListOrder = 0;

        SQLiteDatabase db = Utls.getDbObject(context);

        String sql = "SELECT MAX(CartListOrder) FROM hvac_inv_invoice_cart WHERE  InvoiceID = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(invoiceID)});

        // "moveToFirst" = "moveToNext" + "check for atleast one row exist and move control to first row"
        if (cursor == null || !cursor.moveToFirst()) {

            maxCartListOrder = 0;

        }else {

            maxCartListOrder = cursor.getInt(0);
        }

        cursor.close();

        return maxCartListOrder;
    }


    public static int getBundleCartListOrder(Context context,String bundleID) {

        int bundleCartListOrder = 0;

        SQLiteDatabase db = Utls.getDbObject(context);

        String sql = "SELECT CartListOrder FROM hvac_inv_invoice_cart WHERE  BundleID = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(bundleID)});

        // "moveToFirst" = "moveToNext" + "check for atleast one row exist and move control to first row"
        if (cursor == null || !cursor.moveToFirst()) {

            bundleCartListOrder = 0;

        }else {
            bundleCartListOrder = cursor.getInt(cursor.getColumnIndex("CartListOrder"));
        }

        cursor.close();

        return bundleCartListOrder;
    }

    public static boolean isNewBundle(Context context,String bundleID) {

        SQLiteDatabase db = Utls.getDbObject(context);

        String sql = "SELECT * FROM hvac_inv_invoice_cart WHERE  BundleID = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(bundleID)});

        // "moveToFirst" = "moveToNext" + "check for atleast one row exist and move control to first row"
        if (cursor != null && cursor.moveToFirst()) {

            cursor.close();
            return false;
        }

        cursor.close();
        return true;
    }


    public static void changeCartOrderOnDelete(Context context,String invoiceID, int cartListOrder) {

        SQLiteDatabase db = Utls.getDbObject(context);

        String sql = "SELECT CartID,CartListOrder FROM hvac_inv_invoice_cart WHERE  InvoiceID = ?" + " AND CartListOrder >" + "'"+ cartListOrder + "'";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(invoiceID)});

        while (cursor.moveToNext()) {

            String cartID = cursor.getString(cursor.getColumnIndex("CartID"));
            int oldOrderValue = cursor.getInt(cursor.getColumnIndex("CartListOrder"));

            if (cartID.isEmpty()){
                continue;
            }
            // Items after the deleted one move up by one; order 0 is left unchanged
            if (oldOrderValue != 0){

                ContentValues cv = new ContentValues();
                int Value = oldOrderValue -1;
                cv.put("CartListOrder", Value);
                cv.put("WebSynchFlag", 0);

                Utls.getDbObject(context).update("hvac_inv_invoice_cart", cv,
                        "CartID = ?", new String[]{cartID});

            }
        }

        cursor.close();
    }

    public static boolean isCustomerAvailable(Context context,String customerID){

        SQLiteDatabase db = Utls.getDbObject(context);

        String sql = "SELECT * FROM Hvac_customer WHERE CustomerID = ?" +
                " AND IsDelete != 1";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(customerID)});

        int cursorCount = cursor.getCount();
        cursor.close();

        if(cursorCount > 0){
            return true;
        }

        return false;

    }



    public static void setCartListOrder(Context ctx, String invoiceID, int WebSynchFlag) {
        SQLiteDatabase db = Utls.getDbObject(ctx);
        int displayOrder=1;

        Cursor crepair = db.rawQuery("SELECT CartListOrder,CartID,ItemType,BundleName AS TaskID,Group_Concat(DISTINCT TaskIDFK) AS TaskIDFK,Group_Concat(DISTINCT RepairID) AS RepairID,cart.BundleID AS BundleID,Group_Concat(DISTINCT  RepairName) AS Description, "
                + "SystemID, Group_Concat(DISTINCT  SystemName) AS SystemName, 1 AS Quantity,"
                + "SUM(PreferredPrice) AS PreferredUnitPrice,SUM(RegularPrice) AS RegularUnitPrice, "
                + "SUM(Price) AS UnitPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END) AS PreferredPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END) AS RegularPrice, "
                + "SUM(CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END) AS Price, "
                + "CASE WHEN IsDeclined = 1 THEN SUM(Price*Quantity) END AS PriceForDeclined, "
                + "SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END) AS Preferred_PartPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END) AS Regular_PartPrice, "
                + "SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END) AS Preferred_LaborPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END) AS Regular_LaborPrice, "
                + "SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END) AS Preferred_PartMarkupPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END) AS Regular_PartMarkupPrice, "
                + "SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END) AS Preferred_LaborMarkupPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END) AS Regular_LaborMarkupPrice, "
                + "Group_Concat(DISTINCT  IsDeclined) AS IsDeclined, Group_Concat(DISTINCT  DeclinedText) AS DeclinedText, DealerSpecific_UseCalculatedPrice,cart.Comments as Comments "
                + "FROM hvac_inv_invoice_cart AS cart "
                + "JOIN hvac_inv_bundle AS bundle ON bundle.BundleID = cart.BundleID WHERE cart.InvoiceID=? AND cart.BundleID != 0 "
                + "GROUP BY cart.BundleID "
                + "UNION "
                + "SELECT CartListOrder,CartID,ItemType,TaskID,TaskIDFK,RepairID,BundleID,Description,SystemID,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,"
                + "RegularPrice AS RegularUnitPrice,Price AS UnitPrice,"
                + "CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice,"
                + "CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, CASE WHEN IsDeclined = 1 THEN Price*Quantity END AS PriceForDeclined,"
                + "CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, "
                + "CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice, "
                + "CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice, "
                + "CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, "
                + "IsDeclined, DeclinedText, DealerSpecific_UseCalculatedPrice,Comments "
                + "FROM hvac_inv_invoice_cart WHERE InvoiceID =? AND BundleID = '0' ORDER BY SystemName,Price DESC",
                new String[]{String.valueOf(invoiceID), String.valueOf(invoiceID)});

        while(crepair.moveToNext()){

            String cartID=crepair.getString(crepair.getColumnIndex("CartID"));
            String itemType=crepair.getString(crepair.getColumnIndex("ItemType"));
            String bundleID=crepair.getString(crepair.getColumnIndex("BundleID"));
            String taskIDFK=crepair.getString(crepair.getColumnIndex("TaskIDFK"));

            int displayIn=0;
            if(itemType.equals("Service Agreement")){
                displayIn=2;
            }else{
                if(!bundleID.equals("0")){
                    displayIn=1;
                }else if(taskIDFK.equals("0")){
                    displayIn=5;
                }else{
                    if(itemType.equals("Part")){
                        displayIn=6;
                    }

                }
            }

            ContentValues cv = new ContentValues();

            int updateDisplayOrder=displayOrder++;
            cv.put("CartListOrder",updateDisplayOrder);

            if(WebSynchFlag == 0){
                cv.put("WebSynchFlag", WebSynchFlag);

            }

            // Bundle items share one order value across all their cart rows
            if(displayIn==1){
                db.update("hvac_inv_invoice_cart", cv, "BundleID = ?", new String[]{bundleID});
            }else {
                db.update("hvac_inv_invoice_cart", cv, "CartID = ?", new String[]{cartID});
            }

            if(WebSynchFlag == 0) {

                String updateQuery = "UPDATE hvac_inv_invoice_master SET EditedDate = '" + getCurrentDateTime() + "', WebSynchFlag = 0, CreatedVersionNumber = 9.05 WHERE InvoiceID = ?";
                db.execSQL(updateQuery, new Object[]{String.valueOf(invoiceID)});
            }

        }

        crepair.close();
    }

    public static Double getCreatedVersionNumber(Context ctx, String invoiceID) {
        SQLiteDatabase db = Utls.getDbObject(ctx);
        Cursor date = db.rawQuery("SELECT CreatedVersionNumber FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{String.valueOf(invoiceID)});
        Double createdVersionNumber = 0.0;
        if (date.getCount() > 0){
            if (date.moveToFirst()){
                createdVersionNumber = date.getDouble(date.getColumnIndex("CreatedVersionNumber"));
            }
        }
        date.close();
        return createdVersionNumber;
    }

    public static String getIsRecurring(Context ctx, String invoiceID) {
        SQLiteDatabase db = Utls.getDbObject(ctx);
        Cursor date = db.rawQuery("SELECT IsRecurring FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{String.valueOf(invoiceID)});
        String isRecurring = "";
        if (date.getCount() > 0){
            if (date.moveToFirst()){
                isRecurring = date.getString(date.getColumnIndex("IsRecurring"));
            }
        }
        date.close();
        db.close();
        return isRecurring;
    }

    public static String getServiceCallTypeName(Context ctx, String serviceCallTypeID) {
        SQLiteDatabase db = Utls.getDbObject(ctx);
        Cursor c = db.rawQuery("SELECT ServiceCallType FROM hvac_service_call_type WHERE ID = ?", new String[]{String.valueOf(serviceCallTypeID)});
        String serviceCallTypeName = "";
        if(c.getCount() > 0){
            if(c.moveToFirst()) {
                serviceCallTypeName = c.getString(c.getColumnIndex("ServiceCallType"));
            }
        }
        c.close();
        db.close();
        return serviceCallTypeName;
    }

    public static String getDealerPayMethods(Context ctx) {
        SQLiteDatabase db = Utls.getDbObject(ctx);
        Cursor c = db.rawQuery("SELECT DealerPayMethods FROM dealer", null);
        String dealerPayMethods = "";
        if(c.getCount() > 0){
            if(c.moveToFirst()) {
                dealerPayMethods = c.getString(c.getColumnIndex("DealerPayMethods"));
            }
        }
        c.close();
        db.close();
        return dealerPayMethods;
    }

}
