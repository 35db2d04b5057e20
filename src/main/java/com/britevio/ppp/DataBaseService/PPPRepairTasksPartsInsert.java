/*
 * Copies each list carried by one RepairTasksPartsResponse into its own SQLite table, one public
 * method per list, using an update-then-insert pattern: rows already stored under an ID or key are
 * overwritten, and new ones are added. Each method compiles an INSERT and an UPDATE statement on
 * the shared database handle, opens a transaction, tries the UPDATE for every item, runs the
 * INSERT only when no row matched, and then commits. Several methods also delete rows whose active
 * flag is 0 before committing. This drops incoming inactive items and older inactive rows alike.
 * The methods share only the response, context and database fields set by the constructor, do not
 * call one another, and each commits on its own, so the caller chooses which lists are written and
 * in what order. Every method returns its float argument unchanged.
 */
package com.britevio.ppp.DataBaseService;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.File;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.Folder;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.MarketingMaterial;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.Part;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.PartMarkup;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.Repair;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RepairCategory;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RepairDetails;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RepairDetailsType;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RepairRelation;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RepairTask;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RepairTaskHeading;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RepairTaskPartRelation;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RepairTasksPartsResponse;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RvsrAnswer;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RvsrQuestion;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RvsrSystem;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RvsrSystemQuestionRelation;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.WelcomeVideo;

import java.util.List;

/**
 * An instance is tied to the single response passed to its constructor; no method here reassigns
 * that field, so writing a later response means building a new instance.
 */
public class PPPRepairTasksPartsInsert {

    /**
     * Source of every list. Each method calls one getter on it and iterates the result, so that
     * getter must return a non-null list; an empty list just skips the loop.
     */
    RepairTasksPartsResponse response;
    /**
     * Used only to hand to Utls.getDbObject in the constructor; no method here reads it again.
     */
    Context context;
    /**
     * Database handle shared by all methods. Each method compiles its own two statements against
     * it and opens and commits its own transaction on it.
     */
    SQLiteDatabase dB;


    /**
     * Resolves the database once, so every insert method reuses the same handle instead of
     * fetching one per call.
     */
    public PPPRepairTasksPartsInsert(RepairTasksPartsResponse response, Context context) {

        this.response = response;
        this.context = context;
        dB = Utls.getDbObject(context);
    }


    /**
     * Upserts repair task heading rows keyed by ID. Unlike most methods, it writes no SyncStatus
     * column and deletes nothing, so a heading missing from the response stays in the table. The
     * argument is returned as given: a call with 5.0f returns 5.0f.
     */
    public float insertRepairTaskHeading(float totalSynchedItems) {

        List<RepairTaskHeading> list = response.getRepairTaskHeading();

        String sql_task_heading_insert = "INSERT INTO  repair_task_heading (ID,Potential_Savings,Preferred_Customer,Regular_Price,Premium_Price,Difficult_Access_Text,Disclaimer_Text,IsDisplayHrs,IsDisplayOT,SalesTaxDisclaimerText) VALUES (?,?,?,?,?,?,?,?,?,?);";

        // Both statements are compiled once, before the loop, and reused for every item; the
        // clearBindings call before each use wipes the previous item's values so nothing leaks
        // from one row to the next.
        SQLiteStatement insertStatement = dB.compileStatement(sql_task_heading_insert);

        // The SET list re-assigns ID to the same value used in the WHERE, so binds 1 and 11 both
        // take getID() and the row's key never actually changes.
        String sql_insert = "UPDATE repair_task_heading SET ID=?,Potential_Savings=?,Preferred_Customer=?,Regular_Price=?,Premium_Price=?,Difficult_Access_Text=?,Disclaimer_Text=?,IsDisplayHrs=?,IsDisplayOT=?,SalesTaxDisclaimerText=? WHERE ID = ?";

        SQLiteStatement updateStatement = dB.compileStatement(sql_insert);

        // Opening the transaction before the loop makes every row of this list commit as one unit;
        // the statement compilation above runs outside it.
        dB.beginTransaction();

        for (RepairTaskHeading repair_task_heading : list) {
            // inserting records

            updateStatement.clearBindings();
            // Binds follow the UPDATE text: ten SET values in column order, then the ID again at
            // index 11 for the WHERE.
            updateStatement.bindLong(1, repair_task_heading.getID());
            updateStatement.bindString(2, repair_task_heading.getPotentialSavings());
            updateStatement.bindString(3, repair_task_heading.getPreferredCustomer());
            updateStatement.bindString(4, repair_task_heading.getRegularPrice());
            updateStatement.bindString(5, repair_task_heading.getPremiumPrice());
            updateStatement.bindString(6, repair_task_heading.getDifficultAccessText());
            updateStatement.bindString(7, repair_task_heading.getDisclaimerText());
            // The IsDisplayHrs column takes getDispalyLaborHrs(); the names differ, but the
            // position matches the eighth column of both statements.
            updateStatement.bindLong(8, repair_task_heading.getDispalyLaborHrs());
            updateStatement.bindLong(9, repair_task_heading.getIsDisplayOT());
            // None of the string getters may return null here, because Android's bindString
            // rejects a null argument with IllegalArgumentException; every text field must be
            // filled in the response.
            updateStatement.bindString(10, repair_task_heading.getSalesTaxDisclaimerText());
            updateStatement.bindLong(11, repair_task_heading.getID());

            // executeUpdateDelete returns how many rows the WHERE matched; 0 means no row with
            // this ID exists yet. SQLite counts a matched row even when the new values equal the
            // old ones, so an unchanged item still returns 1 and is not inserted a second time.
            int is_update = updateStatement.executeUpdateDelete();

            // Logs each item's ID with the update count; is_update=0 in the log marks an item that
            // is about to be inserted.
            Log.d("repair_task_heading", "id=" + repair_task_heading.getID() + "    is_update=" + is_update);

            // Worked case: ID 3 is not stored, so the update returns 0 and the insert runs. A
            // later item with ID 3 in the same list then updates that new row and returns 1, so
            // the last copy in the list wins.
            if (is_update < 1) {
                insertStatement.clearBindings();
                // The INSERT has no WHERE clause, so it takes exactly ten binds and needs no
                // repeated ID at the end.
                insertStatement.bindLong(1, repair_task_heading.getID());
                insertStatement.bindString(2, repair_task_heading.getPotentialSavings());
                insertStatement.bindString(3, repair_task_heading.getPreferredCustomer());
                insertStatement.bindString(4, repair_task_heading.getRegularPrice());
                insertStatement.bindString(5, repair_task_heading.getPremiumPrice());
                insertStatement.bindString(6, repair_task_heading.getDifficultAccessText());
                insertStatement.bindString(7, repair_task_heading.getDisclaimerText());
                insertStatement.bindLong(8, repair_task_heading.getDispalyLaborHrs());
                insertStatement.bindLong(9, repair_task_heading.getIsDisplayOT());
                insertStatement.bindString(10, repair_task_heading.getSalesTaxDisclaimerText());

                insertStatement.execute();
            }

        }

        // setTransactionSuccessful marks the work for commit and endTransaction then commits it;
        // both run only after the whole loop has finished.
        dB.setTransactionSuccessful();
        dB.endTransaction();

        return totalSynchedItems;
    }

    /**
     * Upserts repair categories by ID, stamps SyncStatus 1 on newly inserted rows only, and then
     * removes every category whose Active is 0.
     */
    public float insertRepairCategory(float totalSynchedItems) {


        List<RepairCategory> list = response.getRepairCategory();


        // The INSERT lists eleven columns, ending with SyncStatus, while the UPDATE sets only the
        // first ten, so an existing row keeps whatever SyncStatus it already holds.
        String sql_insert = "INSERT INTO repair_category (ID,Name,Background_Color,ListOrder,Active,Icon_File_Name,Icon_File_Size,Icon_File_Type,Icon_FileLastUpdatedDateTime,WebEditedDate,SyncStatus) VALUES (?,?,?,?,?,?,?,?,?,?,?);";

        SQLiteStatement insertStatement = dB.compileStatement(sql_insert);

        sql_insert = "UPDATE repair_category SET ID=?,Name=?,Background_Color=?,ListOrder=?,Active=?,Icon_File_Name=?,Icon_File_Size=?,Icon_File_Type=?,Icon_FileLastUpdatedDateTime=?,WebEditedDate=? WHERE ID=?";


        SQLiteStatement updateStatement = dB.compileStatement(sql_insert);


        dB.beginTransaction();

        for (RepairCategory repair_category : list) {
            // inserting records


            updateStatement.clearBindings();
            updateStatement.bindLong(1, repair_category.getID());
            updateStatement.bindString(2, repair_category.getName());
            updateStatement.bindString(3, repair_category.getBackgroundColor());
            updateStatement.bindLong(4, repair_category.getListOrder());
            updateStatement.bindLong(5, repair_category.getActive());


            updateStatement.bindString(6, repair_category.getIconFileName());
            // Icon size is bound as text from a string getter, not as a number.
            updateStatement.bindString(7, repair_category.getIconFileSize());
            updateStatement.bindString(8, repair_category.getIconFileType());

            updateStatement.bindString(9, repair_category.getIconFileLastUpdatedDateTime());
            updateStatement.bindString(10, repair_category.getWebEditedDate());

            // Index 11 is the WHERE ID here but SyncStatus on the INSERT side; the two statements
            // share positions 1 to 10 only.
            updateStatement.bindLong(11, repair_category.getID());
            int is_update = updateStatement.executeUpdateDelete();

            Log.d("repair_category", "id=" + repair_category.getID() + "    is_update=" + is_update);


            if (is_update < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, repair_category.getID());
                insertStatement.bindString(2, repair_category.getName());
                insertStatement.bindString(3, repair_category.getBackgroundColor());
                insertStatement.bindLong(4, repair_category.getListOrder());
                insertStatement.bindLong(5, repair_category.getActive());


                insertStatement.bindString(6, repair_category.getIconFileName());
                insertStatement.bindString(7, repair_category.getIconFileSize());
                insertStatement.bindString(8, repair_category.getIconFileType());

                insertStatement.bindString(9, repair_category.getIconFileLastUpdatedDateTime());
                insertStatement.bindString(10, repair_category.getWebEditedDate());
                // New rows get SyncStatus 1; this constant is the only value the INSERT binds that
                // the UPDATE does not.
                insertStatement.bindLong(11, 1L);

                insertStatement.execute();
            }

        }

        //delete inactive record
        String inactiveQuery = "Active = ?";
        // Runs after the loop, inside the same transaction. Example: an incoming category with
        // Active 0 is first written with Active 0 by the update or insert and then removed here,
        // and any older stored row with Active 0 goes too. With an empty list the loop is skipped,
        // but this delete still runs.
        dB.delete("repair_category", inactiveQuery, new String[]{"0"});


        // The deletion and the upserts above are committed together as one unit.
        dB.setTransactionSuccessful();
        dB.endTransaction();

        return totalSynchedItems;
    }

    /**
     * Upserts repair rows by ID, fourteen columns on insert with SyncStatus last. There is no
     * delete step, so repairs with Active 0 stay stored after this call, unlike categories.
     */
    public float insertRepair(float totalSynchedItems) {

        List<Repair> list = response.getRepair();

        String sql_insert_repair = "INSERT INTO repair (ID,Repair_Category_ID,Name,Description,IsPreventable,Repair_Image,Active,ListOrder,DealerSpecific_isDisplay,Repair_Image_FileSize,Repair_Image_FileType,Repair_Image_WebLastUpdatedDateTime,WebEditedDate,SyncStatus) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        SQLiteStatement insertStatement = dB.compileStatement(sql_insert_repair);


        String sql_update_repair = "UPDATE repair SET ID=?,Repair_Category_ID=?,Name=?,Description=?,IsPreventable=?,Repair_Image=?,Active=?,ListOrder=?,DealerSpecific_isDisplay=?,Repair_Image_FileSize=?,Repair_Image_FileType=?,Repair_Image_WebLastUpdatedDateTime=?,WebEditedDate=? WHERE ID=?;";

        SQLiteStatement updateStatement = dB.compileStatement(sql_update_repair);


        dB.beginTransaction();

        for (Repair repair : list) {
            // inserting records


            updateStatement.clearBindings();
            updateStatement.bindLong(1, repair.getID());
            // Repair_Category_ID is written exactly as received; nothing in this method looks up
            // the category table.
            updateStatement.bindLong(2, repair.getRepairCategoryID());
            updateStatement.bindString(3, repair.getName());
            updateStatement.bindString(4, repair.getDescription());
            updateStatement.bindLong(5, repair.getIsPreventable());
            updateStatement.bindString(6, repair.getRepairImage());
            updateStatement.bindLong(7, repair.getActive());
            updateStatement.bindLong(8, repair.getListOrder());
            updateStatement.bindLong(9, repair.getDealerSpecificIsDisplay());


            updateStatement.bindString(10, repair.getRepairImageFileSize());
            updateStatement.bindString(11, repair.getRepairImageFileType());
            // The image timestamp goes to Repair_Image_WebLastUpdatedDateTime from
            // getRepair_Image_LastUpdatedDateTime, at position 12 on both statements.
            updateStatement.bindString(12, repair.getRepair_Image_LastUpdatedDateTime());
            updateStatement.bindString(13, repair.getWebEditedDate());

            // Position 14 is the WHERE ID here, while the INSERT uses position 14 for SyncStatus.
            updateStatement.bindLong(14, repair.getID());
            int is_update = updateStatement.executeUpdateDelete();


            Log.d("repair", "id=" + repair.getID() + "    is_update=" + is_update);


            if (is_update < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, repair.getID());
                insertStatement.bindLong(2, repair.getRepairCategoryID());
                insertStatement.bindString(3, repair.getName());
                insertStatement.bindString(4, repair.getDescription());
                insertStatement.bindLong(5, repair.getIsPreventable());
                insertStatement.bindString(6, repair.getRepairImage());
                insertStatement.bindLong(7, repair.getActive());
                insertStatement.bindLong(8, repair.getListOrder());
                insertStatement.bindLong(9, repair.getDealerSpecificIsDisplay());


                insertStatement.bindString(10, repair.getRepairImageFileSize());
                insertStatement.bindString(11, repair.getRepairImageFileType());
                insertStatement.bindString(12, repair.getRepair_Image_LastUpdatedDateTime());
                insertStatement.bindString(13, repair.getWebEditedDate());

                // SyncStatus 1 only for newly inserted repairs; updates leave the stored value as
                // it is.
                insertStatement.bindLong(14, 1L);


                insertStatement.execute();
            }

        }


        dB.setTransactionSuccessful();
        dB.endTransaction();


        return totalSynchedItems;
    }

    /**
     * Upserts repair tasks by ID across thirty columns: labor hours and every price or markup
     * figure are bound as doubles, flags as longs, and text fields as strings. The two statements
     * order their last columns differently, which matters most when a column is added.
     */
    public float insertRepairTask(float totalSynchedItems) {
        List<RepairTask> list = response.getRepairTask();


        String sql_insert = "INSERT INTO repair_task (ID,Repair_ID,Task_ID,Name,Labor_Hours,Active,Actual_Labor_Hours,Customer_Description,Technical_Description,DealerSpecific_Preferred_Price,DealerSpecific_Regular_Price,DealerSpecific_Premium_Price,DealerSpecific_IsDisplay,DealerSpecific_UseCalculatedPrice,WebEditedDate,Regular_PartPrice,Premium_PartPrice,Preferred_PartPrice,Regular_LaborPrice,Premium_LaborPrice,Preferred_LaborPrice,Regular_PartMarkupPrice,Premium_PartMarkupPrice,Preferred_PartMarkupPrice,Regular_LaborMarkupPrice,Premium_LaborMarkupPrice,Preferred_LaborMarkupPrice,IsFilterProgram,SyncStatus,IsTaxable) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        SQLiteStatement insertStatement = dB.compileStatement(sql_insert);


        String sql_update_repair_task = "UPDATE repair_task SET ID=?,Repair_ID=?,Task_ID=?,Name=?,Labor_Hours=?,Active=?,Actual_Labor_Hours=?,Customer_Description=?,Technical_Description=?,DealerSpecific_Preferred_Price=?,DealerSpecific_Regular_Price=?,DealerSpecific_Premium_Price=?,DealerSpecific_IsDisplay=?,DealerSpecific_UseCalculatedPrice=?,WebEditedDate=?,Regular_PartPrice=?,Premium_PartPrice=?,Preferred_PartPrice=?,Regular_LaborPrice=?,Premium_LaborPrice=?,Preferred_LaborPrice=?,Regular_PartMarkupPrice=?,Premium_PartMarkupPrice=?,Preferred_PartMarkupPrice=?,Regular_LaborMarkupPrice=?,Premium_LaborMarkupPrice=?,Preferred_LaborMarkupPrice=?,IsFilterProgram=?,IsTaxable=? WHERE ID=?;";

        SQLiteStatement updateStatement = dB.compileStatement(sql_update_repair_task);


        dB.beginTransaction();

        for (RepairTask repair_task : list) {
            // inserting records


            updateStatement.clearBindings();
            updateStatement.bindLong(1, repair_task.getID());
            updateStatement.bindLong(2, repair_task.getRepairID());
            // Task_ID is a text column separate from the numeric ID that drives the WHERE clause.
            updateStatement.bindString(3, repair_task.getTaskID());
            updateStatement.bindString(4, repair_task.getName());
            // bindDouble keeps fractional hours, so a value such as 1.5 is stored as 1.5.
            updateStatement.bindDouble(5, repair_task.getLaborHours());
            updateStatement.bindLong(6, repair_task.getActive());

            updateStatement.bindDouble(7, repair_task.getActualLaborHours());
            updateStatement.bindString(8, repair_task.getCustomerDescription());
            updateStatement.bindString(9, repair_task.getTechnicalDescription());
            // The DealerSpecific prices at 10 to 12 run Preferred, Regular, Premium, while the
            // computed prices from 16 onward run Regular, Premium, Preferred; each bind follows
            // its column name, not one shared order.
            updateStatement.bindDouble(10, repair_task.getDealerSpecificPreferredPrice());
            updateStatement.bindDouble(11, repair_task.getDealerSpecificRegularPrice());
            updateStatement.bindDouble(12, repair_task.getDealerSpecificPremiumPrice());
            updateStatement.bindLong(13, repair_task.getDealerSpecificIsDisplay());
            updateStatement.bindLong(14, repair_task.getDealerSpecificUseCalculatedPrice());
            updateStatement.bindString(15, repair_task.getWebEditedDate());
            updateStatement.bindDouble(16, repair_task.getRegularPartPrice());
            updateStatement.bindDouble(17, repair_task.getPremiumPartPrice());
            updateStatement.bindDouble(18, repair_task.getPreferredPartPrice());
            updateStatement.bindDouble(19, repair_task.getRegularLaborPrice());
            updateStatement.bindDouble(20, repair_task.getPremiumLaborPrice());
            updateStatement.bindDouble(21, repair_task.getPreferredLaborPrice());
            updateStatement.bindDouble(22, repair_task.getRegularPartMarkupPrice());
            updateStatement.bindDouble(23, repair_task.getPremiumPartMarkupPrice());
            updateStatement.bindDouble(24, repair_task.getPreferredPartMarkupPrice());
            updateStatement.bindDouble(25, repair_task.getRegularLaborMarkupPrice());
            updateStatement.bindDouble(26, repair_task.getPremiumLaborMarkupPrice());
            updateStatement.bindDouble(27, repair_task.getPreferredLaborMarkupPrice());
            updateStatement.bindLong(28, repair_task.getIsFilterProgram());
            // In the UPDATE, IsTaxable sits at 29 and the WHERE ID at 30.
            updateStatement.bindLong(29, repair_task.getIsTaxable());

            updateStatement.bindLong(30, repair_task.getID());
            int is_update = updateStatement.executeUpdateDelete();

            Log.d("repair_task", "id=" + repair_task.getID() + "    is_update=" + is_update);


            if (is_update < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, repair_task.getID());
                insertStatement.bindLong(2, repair_task.getRepairID());
                insertStatement.bindString(3, repair_task.getTaskID());
                insertStatement.bindString(4, repair_task.getName());
                insertStatement.bindDouble(5, repair_task.getLaborHours());
                insertStatement.bindLong(6, repair_task.getActive());

                insertStatement.bindDouble(7, repair_task.getActualLaborHours());
                insertStatement.bindString(8, repair_task.getCustomerDescription());
                insertStatement.bindString(9, repair_task.getTechnicalDescription());
                insertStatement.bindDouble(10, repair_task.getDealerSpecificPreferredPrice());
                insertStatement.bindDouble(11, repair_task.getDealerSpecificRegularPrice());
                insertStatement.bindDouble(12, repair_task.getDealerSpecificPremiumPrice());
                insertStatement.bindLong(13, repair_task.getDealerSpecificIsDisplay());
                insertStatement.bindLong(14, repair_task.getDealerSpecificUseCalculatedPrice());
                insertStatement.bindString(15, repair_task.getWebEditedDate());
                insertStatement.bindDouble(16, repair_task.getRegularPartPrice());
                insertStatement.bindDouble(17, repair_task.getPremiumPartPrice());
                insertStatement.bindDouble(18, repair_task.getPreferredPartPrice());
                insertStatement.bindDouble(19, repair_task.getRegularLaborPrice());
                insertStatement.bindDouble(20, repair_task.getPremiumLaborPrice());
                insertStatement.bindDouble(21, repair_task.getPreferredLaborPrice());
                insertStatement.bindDouble(22, repair_task.getRegularPartMarkupPrice());
                insertStatement.bindDouble(23, repair_task.getPremiumPartMarkupPrice());
                insertStatement.bindDouble(24, repair_task.getPreferredPartMarkupPrice());
                insertStatement.bindDouble(25, repair_task.getRegularLaborMarkupPrice());
                insertStatement.bindDouble(26, repair_task.getPremiumLaborMarkupPrice());
                insertStatement.bindDouble(27, repair_task.getPreferredLaborMarkupPrice());
                insertStatement.bindLong(28, repair_task.getIsFilterProgram());
                // In the INSERT, SyncStatus comes before IsTaxable, so position 29 is the constant
                // 1 and IsTaxable moves to 30; swapping these two would store the taxable flag as
                // the sync state.
                insertStatement.bindLong(29, 1L);
                insertStatement.bindLong(30, repair_task.getIsTaxable());


                insertStatement.execute();
            }

        }


        // No inactive-row deletion precedes this commit, so tasks with Active 0 remain in
        // repair_task.
        dB.setTransactionSuccessful();
        dB.endTransaction();

        return totalSynchedItems;
    }

    /**
     * Upserts parts into repair_part by ID and then deletes parts with Active 0. Cost, tax and
     * part numbers are text columns fed by string getters, while labor hours and prices are
     * doubles.
     */
    public float insertPart(float totalSynchedItems) {

        List<Part> list = response.getPart();

        // SyncStatus sits in the middle of this column list, at position 24, between the markup
        // prices and AdjustedCost.
        String sql_insert = "INSERT INTO repair_part (ID,PartName,PartDescription,Labor_Hours,Active,Actual_Labor_Hours,DealerSpecific_Preferred_Price,DealerSpecific_Regular_Price,DealerSpecific_Premium_Price,DealerSpecific_UseCalculatedPrice,WebEditedDate,Regular_PartPrice,Premium_PartPrice,Preferred_PartPrice,Regular_LaborPrice,Premium_LaborPrice,Preferred_LaborPrice,Regular_PartMarkupPrice,Premium_PartMarkupPrice,Preferred_PartMarkupPrice,Regular_LaborMarkupPrice,Premium_LaborMarkupPrice,Preferred_LaborMarkupPrice,SyncStatus,AdjustedCost,TaxAmount,AdjustedCostWithMarkup,MfgPartNo,WholesalePartNo) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        SQLiteStatement insertStatement = dB.compileStatement(sql_insert);


        String sql_update_part = "UPDATE repair_part SET ID=?,PartName=?,PartDescription=?,Labor_Hours=?,Active=?,Actual_Labor_Hours=?,DealerSpecific_Preferred_Price=?,DealerSpecific_Regular_Price=?,DealerSpecific_Premium_Price=?,DealerSpecific_UseCalculatedPrice=?,WebEditedDate=?,Regular_PartPrice=?,Premium_PartPrice=?,Preferred_PartPrice=?,Regular_LaborPrice=?,Premium_LaborPrice=?,Preferred_LaborPrice=?,Regular_PartMarkupPrice=?,Premium_PartMarkupPrice=?,Preferred_PartMarkupPrice=?,Regular_LaborMarkupPrice=?,Premium_LaborMarkupPrice=?,Preferred_LaborMarkupPrice=?,AdjustedCost=?,TaxAmount=?,AdjustedCostWithMarkup=?,MfgPartNo=?,WholesalePartNo=? WHERE ID=?;";

        SQLiteStatement updateStatement = dB.compileStatement(sql_update_part);


        dB.beginTransaction();

        for (Part part : list) {
            // inserting records


            updateStatement.clearBindings();
            updateStatement.bindLong(1, part.getID());
            updateStatement.bindString(2, part.getPartName());
            updateStatement.bindString(3, part.getPartDescription());
            updateStatement.bindDouble(4, part.getLaborHours());
            updateStatement.bindLong(5, part.getActive());

            updateStatement.bindDouble(6, part.getActualLaborHours());
            updateStatement.bindDouble(7, part.getDealerSpecificPreferredPrice());
            updateStatement.bindDouble(8, part.getDealerSpecificRegularPrice());
            updateStatement.bindDouble(9, part.getDealerSpecificPremiumPrice());
            updateStatement.bindLong(10, part.getDealerSpecificUseCalculatedPrice());

            updateStatement.bindString(11, part.getWebEditedDate());
            updateStatement.bindDouble(12, part.getRegularPartPrice());
            updateStatement.bindDouble(13, part.getPremiumPartPrice());
            updateStatement.bindDouble(14, part.getPreferredPartPrice());
            updateStatement.bindDouble(15, part.getRegularLaborPrice());
            updateStatement.bindDouble(16, part.getPremiumLaborPrice());
            updateStatement.bindDouble(17, part.getPreferredLaborPrice());
            updateStatement.bindDouble(18, part.getRegularPartMarkupPrice());
            updateStatement.bindDouble(19, part.getPremiumPartMarkupPrice());
            updateStatement.bindDouble(20, part.getPreferredPartMarkupPrice());
            updateStatement.bindDouble(21, part.getRegularLaborMarkupPrice());
            updateStatement.bindDouble(22, part.getPremiumLaborMarkupPrice());
            updateStatement.bindDouble(23, part.getPreferredLaborMarkupPrice());
            // From here on, the UPDATE positions run one lower than the INSERT's: AdjustedCost is
            // 24 here but 25 there, up to WholesalePartNo at 28 versus 29.
            updateStatement.bindString(24, part.getAdjustedCost());
            updateStatement.bindString(25, part.getTaxAmount());
            updateStatement.bindString(26, part.getAdjustedCostWithMarkup());
            updateStatement.bindString(27, part.getMfgPartNo());
            updateStatement.bindString(28, part.getWholesalePartNo());
            // Position 29 is the WHERE ID, the same index the INSERT uses for WholesalePartNo.
            updateStatement.bindLong(29, part.getID());

            int is_update = updateStatement.executeUpdateDelete();

            Log.d("part", "id=" + part.getID() + "    is_update=" + is_update);


            if (is_update < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, part.getID());
                insertStatement.bindString(2, part.getPartName());
                insertStatement.bindString(3, part.getPartDescription());
                insertStatement.bindDouble(4, part.getLaborHours());
                insertStatement.bindLong(5, part.getActive());

                insertStatement.bindDouble(6, part.getActualLaborHours());
                insertStatement.bindDouble(7, part.getDealerSpecificPreferredPrice());
                insertStatement.bindDouble(8, part.getDealerSpecificRegularPrice());
                insertStatement.bindDouble(9, part.getDealerSpecificPremiumPrice());
                insertStatement.bindLong(10, part.getDealerSpecificUseCalculatedPrice());

                insertStatement.bindString(11, part.getWebEditedDate());
                insertStatement.bindDouble(12, part.getRegularPartPrice());
                insertStatement.bindDouble(13, part.getPremiumPartPrice());
                insertStatement.bindDouble(14, part.getPreferredPartPrice());
                insertStatement.bindDouble(15, part.getRegularLaborPrice());
                insertStatement.bindDouble(16, part.getPremiumLaborPrice());
                insertStatement.bindDouble(17, part.getPreferredLaborPrice());
                insertStatement.bindDouble(18, part.getRegularPartMarkupPrice());
                insertStatement.bindDouble(19, part.getPremiumPartMarkupPrice());
                insertStatement.bindDouble(20, part.getPreferredPartMarkupPrice());
                insertStatement.bindDouble(21, part.getRegularLaborMarkupPrice());
                insertStatement.bindDouble(22, part.getPremiumLaborMarkupPrice());
                insertStatement.bindDouble(23, part.getPreferredLaborMarkupPrice());
                // New parts get SyncStatus 1 in the middle slot given by the INSERT column list.
                insertStatement.bindLong(24, 1L);
                insertStatement.bindString(25, part.getAdjustedCost());
                insertStatement.bindString(26, part.getTaxAmount());
                insertStatement.bindString(27, part.getAdjustedCostWithMarkup());
                insertStatement.bindString(28, part.getMfgPartNo());
                insertStatement.bindString(29, part.getWholesalePartNo());
                insertStatement.execute();
            }

        }
        //delete inactive record
        String inactiveQuery = "Active = ?";
        // Deletes inactive parts after the loop, so a part whose update just set Active to 0 is
        // removed in the same transaction. This method leaves the part-to-task relation table as
        // it is.
        dB.delete("repair_part", inactiveQuery, new String[]{"0"});
        dB.setTransactionSuccessful();
        dB.endTransaction();

        return totalSynchedItems;
    }

    /**
     * Upserts markup bands keyed by ID, binding all six values (ID, price bounds, multiplier and
     * Active) as text. Neither statement has a SyncStatus column.
     */
    public float insertPartMarkup(float totalSynchedItems) {


        List<PartMarkup> list = response.getPartMarkup();

        String sql = "INSERT INTO part_markup (ID ,Name ,Low_Price ,High_Price ,Multiplier ,Active) VALUES (?,?,?,?,?,?);";

        SQLiteStatement insertStatement = dB.compileStatement(sql);


        String sql_update = "UPDATE part_markup SET ID = ? ,Name = ?,Low_Price = ? ,High_Price = ? ,Multiplier = ? ,Active = ? WHERE ID = ?;";

        SQLiteStatement updateStatement = dB.compileStatement(sql_update);


        dB.beginTransaction();

        for (PartMarkup partMarkup : list) {
            // inserting records


            updateStatement.clearBindings();
            // The ID is bound as a string both in SET and in the WHERE at position 7.
            updateStatement.bindString(1, partMarkup.getID());
            updateStatement.bindString(2, partMarkup.getName());
            updateStatement.bindString(3, partMarkup.getLow_Price());
            updateStatement.bindString(4, partMarkup.getHigh_Price());
            updateStatement.bindString(5, partMarkup.getMultiplier());
            // Active comes from a string getter; the delete after the loop removes rows whose
            // Active matches the bound value "0".
            updateStatement.bindString(6, partMarkup.getActive());
            updateStatement.bindString(7, partMarkup.getID());

            int is_update = updateStatement.executeUpdateDelete();

            Log.d("partMarkup", "id=" + partMarkup.getID() + "    is_update=" + is_update);


            if (is_update < 1) {

                insertStatement.clearBindings();
                insertStatement.bindString(1, partMarkup.getID());
                insertStatement.bindString(2, partMarkup.getName());
                insertStatement.bindString(3, partMarkup.getLow_Price());
                insertStatement.bindString(4, partMarkup.getHigh_Price());
                insertStatement.bindString(5, partMarkup.getMultiplier());
                insertStatement.bindString(6, partMarkup.getActive());
                insertStatement.execute();
            }

        }
        //delete inactive record
        String inactiveQuery = "Active = ?";
        // Runs after the loop, so markup bands marked inactive in this response are written and
        // then dropped in the same commit.
        dB.delete("part_markup", inactiveQuery, new String[]{"0"});
        dB.setTransactionSuccessful();
        dB.endTransaction();

        return totalSynchedItems;
    }

    /**
     * Upserts part quantities per task, keyed by the pair Repair_Task_ID and Part_ID rather than a
     * single ID. Only PartQtyNew changes for an existing pair; no SyncStatus is written and
     * nothing is deleted, so pairs missing from the response remain.
     */
    public float insertRepairTaskPartRelation(float totalSynchedItems) {


        List<RepairTaskPartRelation> list = response.getRepairTaskPartRelation();

        String sql = "INSERT INTO hvac_part_repairtask_relationship (Repair_Task_ID ,Part_ID ,PartQtyNew) VALUES (?,?,?);";

        SQLiteStatement insertStatement = dB.compileStatement(sql);


        // SET carries only the quantity, so bind 1 is the quantity and binds 2 and 3 are the WHERE
        // pair; the INSERT puts the two ids first and the quantity last.
        String sql_update = "UPDATE hvac_part_repairtask_relationship SET PartQtyNew = ? WHERE Repair_Task_ID = ? AND Part_ID = ?;";

        SQLiteStatement updateStatement = dB.compileStatement(sql_update);


        dB.beginTransaction();

        for (RepairTaskPartRelation repairTaskPartRelation : list) {
            // inserting records


            updateStatement.clearBindings();
            // Example: task 10 with part 4 at quantity 2.0 updates the row for the pair (10, 4),
            // or inserts one if no row matched.
            updateStatement.bindDouble(1, repairTaskPartRelation.getPartQty());
            updateStatement.bindLong(2, repairTaskPartRelation.getRepairTaskID());
            updateStatement.bindLong(3, repairTaskPartRelation.getPartID());


            int is_update = updateStatement.executeUpdateDelete();

            // Only the repair task id is logged, not the part id, so two parts on one task give
            // lines that differ only in is_update.
            Log.d("partMarkup", "id=" + repairTaskPartRelation.getRepairTaskID() + "    is_update=" + is_update);


            if (is_update < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, repairTaskPartRelation.getRepairTaskID());
                insertStatement.bindLong(2, repairTaskPartRelation.getPartID());
                insertStatement.bindDouble(3, repairTaskPartRelation.getPartQty());

                insertStatement.execute();
            }

        }

        dB.setTransactionSuccessful();
        dB.endTransaction();

        return totalSynchedItems;
    }


    /**
     * Upserts repair-to-detail links keyed by their own ID, stamps SyncStatus 1 on inserts, and
     * deletes nothing.
     */
    public float insertRepairRelation(float totalSynchedItems) {


        List<RepairRelation> list = response.getRepairRelation();

        String sql_insert_repair_relation = "INSERT INTO repair_and_repair_details_relation (ID,RepID,RepDetailID,SyncStatus) VALUES (?,?,?,?);";

        SQLiteStatement insertStatement = dB.compileStatement(sql_insert_repair_relation);


        // RepID and RepDetailID are rewritten for an existing ID, so the response can repoint a
        // stored link row to another repair or detail.
        String sql_update = "UPDATE repair_and_repair_details_relation SET ID=?,RepID=?,RepDetailID=? WHERE ID=?;";

        SQLiteStatement updateStatement = dB.compileStatement(sql_update);


        dB.beginTransaction();

        for (RepairRelation repair_relation : list) {
            // inserting records


            updateStatement.clearBindings();
            updateStatement.bindLong(1, repair_relation.getID());
            updateStatement.bindLong(2, repair_relation.getRepID());
            updateStatement.bindLong(3, repair_relation.getRepDetailID());
            updateStatement.bindLong(4, repair_relation.getID());

            int is_update = updateStatement.executeUpdateDelete();

            Log.d("repairRelation", "id=" + repair_relation.getID() + "    is_update=" + is_update);


            if (is_update < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, repair_relation.getID());
                insertStatement.bindLong(2, repair_relation.getRepID());
                insertStatement.bindLong(3, repair_relation.getRepDetailID());
                // SyncStatus 1 fills the fourth slot, the same index the UPDATE uses for its WHERE
                // ID.
                insertStatement.bindLong(4, 1L);

                insertStatement.execute();
            }

        }


        dB.setTransactionSuccessful();
        dB.endTransaction();


        return totalSynchedItems;
    }

    /**
     * Upserts repair detail rows by ID and then deletes those whose Active is 0.
     */
    public float insertRepairDetails(float totalSynchedItems) {

        List<RepairDetails> list = response.getRepairDetails();

        // The INSERT ends with SyncStatus then Active, while the UPDATE puts Active at 7 and the
        // WHERE ID at 8.
        String sql_insert_repair_details = "INSERT INTO repair_details (ID,Repair_Detail_Type_ID,Name,Description,OrderList,WebEditeddate,SyncStatus,Active) VALUES (?,?,?,?,?,?,?,?);";

        SQLiteStatement insertStatement = dB.compileStatement(sql_insert_repair_details);


        String sql_update_repair_details = "UPDATE repair_details SET ID=?,Repair_Detail_Type_ID=?,Name=?,Description=?,OrderList=?,WebEditeddate=?,Active=? WHERE ID=?;";

        SQLiteStatement updateStatement = dB.compileStatement(sql_update_repair_details);


        dB.beginTransaction();

        for (RepairDetails repair_details : list) {
            // inserting records

            updateStatement.clearBindings();
            updateStatement.bindLong(1, repair_details.getID());
            updateStatement.bindLong(2, repair_details.getRepairDetailTypeID());
            updateStatement.bindString(3, repair_details.getName());
            updateStatement.bindString(4, repair_details.getDescription());
            updateStatement.bindLong(5, repair_details.getOrderList());
            updateStatement.bindString(6, repair_details.getWebEditedDate());
            updateStatement.bindLong(7, repair_details.getActive());
            updateStatement.bindLong(8, repair_details.getID());

            int is_update = updateStatement.executeUpdateDelete();

            Log.d("repair_details", "id=" + repair_details.getID() + "    is_update=" + is_update);


            if (is_update < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, repair_details.getID());
                insertStatement.bindLong(2, repair_details.getRepairDetailTypeID());
                insertStatement.bindString(3, repair_details.getName());
                insertStatement.bindString(4, repair_details.getDescription());
                insertStatement.bindLong(5, repair_details.getOrderList());
                insertStatement.bindString(6, repair_details.getWebEditedDate());
                // Position 7 is SyncStatus, set to 1, and Active moves to 8; in the UPDATE,
                // position 7 is Active.
                insertStatement.bindLong(7, 1L);


                insertStatement.bindLong(8, repair_details.getActive());

                insertStatement.execute();
            }
        }
        //delete inactive record
        String inactiveQuery = "Active = ?";
        // Removes inactive details after the loop; links in repair_and_repair_details_relation are
        // not touched by this method.
        dB.delete("repair_details", inactiveQuery, new String[]{"0"});
        dB.setTransactionSuccessful();
        dB.endTransaction();


        return totalSynchedItems;
    }

    /**
     * Upserts repair detail types by ID with a text Category, stamps SyncStatus 1 in the last
     * INSERT slot, and then deletes types whose Active is 0.
     */
    public float insertRepairDetailsType(float totalSynchedItems) {


        List<RepairDetailsType> list = response.getRepairDetailsType();


        String sql_insert_repairdetails_type = "INSERT INTO repair_detail_type (ID,Name,Description,OrderList,Active,Category,WebEditeddate,SyncStatus) VALUES (?,?,?,?,?,?,?,?);";

        SQLiteStatement insertStatement = dB.compileStatement(sql_insert_repairdetails_type);


        String sql_update = "UPDATE repair_detail_type SET ID=?,Name=?,Description=?,OrderList=?,Active=?,Category=?,WebEditeddate=? WHERE ID=?;";

        SQLiteStatement updateStatement = dB.compileStatement(sql_update);


        dB.beginTransaction();

        for (RepairDetailsType repair_details_type : list) {
            // inserting records

            updateStatement.clearBindings();
            updateStatement.bindLong(1, repair_details_type.getID());
            updateStatement.bindString(2, repair_details_type.getName());
            updateStatement.bindString(3, repair_details_type.getDescription());
            updateStatement.bindLong(4, repair_details_type.getOrderList());
            updateStatement.bindLong(5, repair_details_type.getActive());
            // Category is bound as text at position 6 on both statements; only slot 8 differs,
            // holding the WHERE ID here and SyncStatus on insert.
            updateStatement.bindString(6, repair_details_type.getCategory());
            updateStatement.bindString(7, repair_details_type.getWebEditedDate());
            updateStatement.bindLong(8, repair_details_type.getID());

            int is_update = updateStatement.executeUpdateDelete();

            Log.d("repair_details_type", "id=" + repair_details_type.getID() + "    is_update=" + is_update);


            if (is_update < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, repair_details_type.getID());
                insertStatement.bindString(2, repair_details_type.getName());
                insertStatement.bindString(3, repair_details_type.getDescription());
                insertStatement.bindLong(4, repair_details_type.getOrderList());
                insertStatement.bindLong(5, repair_details_type.getActive());
                insertStatement.bindString(6, repair_details_type.getCategory());
                insertStatement.bindString(7, repair_details_type.getWebEditedDate());
                insertStatement.bindLong(8, 1L);

                insertStatement.execute();
            }
        }
        //delete inactive record
        String inactiveQuery = "Active = ?";
        // Runs inside the same transaction as the loop, so an incoming type with Active 0 is
        // stored and then removed before the commit.
        dB.delete("repair_detail_type", inactiveQuery, new String[]{"0"});
        dB.setTransactionSuccessful();
        dB.endTransaction();


        return totalSynchedItems;
    }

    /**
     * Upserts questions keyed by QuestionID and removes those whose IsActive is 0. The flag column
     * here is IsActive, not Active as in the repair tables, and the delete uses that name.
     */
    public float insertRvsrQuestion(float totalSynchedItems) {

        List<RvsrQuestion> list = response.getRvsrQuestion();

        String sql_insert = "INSERT INTO hvac_rvsr_questions (QuestionID,QuestionName,CreatedDate,EditedDate,SyncStatus,IsActive) VALUES (?,?,?,?,?,?);";

        SQLiteStatement insertStatement = dB.compileStatement(sql_insert);


        // CreatedDate is overwritten on update as well, so the stored value always follows the
        // latest response.
        String sql_update = "UPDATE hvac_rvsr_questions SET QuestionID=?,QuestionName=?,CreatedDate=?,EditedDate=?,IsActive=? WHERE QuestionID=?;";

        SQLiteStatement updateStatement = dB.compileStatement(sql_update);


        dB.beginTransaction();

        for (RvsrQuestion rvsr_Question : list) {
            // inserting records

            updateStatement.clearBindings();
            updateStatement.bindLong(1, rvsr_Question.getQuestionID());
            updateStatement.bindString(2, rvsr_Question.getQuestionName());
            updateStatement.bindString(3, rvsr_Question.getCreatedDate());
            updateStatement.bindString(4, rvsr_Question.getEditedDate());

            updateStatement.bindLong(5, rvsr_Question.getIsActive());
            updateStatement.bindLong(6, rvsr_Question.getQuestionID());

            int is_update = updateStatement.executeUpdateDelete();

            Log.d("hvsr_question", "id=" + rvsr_Question.getQuestionID() + "    is_update=" + is_update);


            if (is_update < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, rvsr_Question.getQuestionID());
                insertStatement.bindString(2, rvsr_Question.getQuestionName());
                insertStatement.bindString(3, rvsr_Question.getCreatedDate());
                insertStatement.bindString(4, rvsr_Question.getEditedDate());

                // SyncStatus 1 occupies position 5, pushing IsActive to 6; in the UPDATE, 5 is
                // IsActive and 6 is the WHERE QuestionID.
                insertStatement.bindLong(5, 1L);

                insertStatement.bindLong(6, rvsr_Question.getIsActive());
                insertStatement.execute();
            }
        }
        //delete inactive record
        String inactiveQuery = "IsActive = ?";
        // Only questions are removed here; answers in hvac_rvsr_answer are deleted only by their
        // own IsActive check.
        dB.delete("hvac_rvsr_questions", inactiveQuery, new String[]{"0"});
        dB.setTransactionSuccessful();
        dB.endTransaction();


        return totalSynchedItems;
    }

    /**
     * Upserts answers keyed by AnswerID, each carrying its QuestionID and a double Points value,
     * then deletes answers whose IsActive is 0.
     */
    public float insertRvsrAnswer(float totalSynchedItems) {


        List<RvsrAnswer> list = response.getRvsrAnswer();

        String sql_insert = "INSERT INTO hvac_rvsr_answer (AnswerID,QuestionID,AnswerName,Points,CreatedDate,EditedDate,SyncStatus,IsActive) VALUES (?,?,?,?,?,?,?,?);";

        SQLiteStatement insertStatement = dB.compileStatement(sql_insert);


        String sql_update = "UPDATE hvac_rvsr_answer SET AnswerID=?,QuestionID=?,AnswerName=?,Points=?,CreatedDate=?,EditedDate=?,IsActive=? WHERE AnswerID=?;";


        SQLiteStatement updateStatement = dB.compileStatement(sql_update);


        dB.beginTransaction();

        for (RvsrAnswer rvsr_Answer : list) {
            // inserting records

            updateStatement.clearBindings();
            updateStatement.bindLong(1, rvsr_Answer.getAnswerID());
            updateStatement.bindLong(2, rvsr_Answer.getQuestionID());
            updateStatement.bindString(3, rvsr_Answer.getAnswerName());
            // Points binds as a double, so a fractional score such as 2.5 is stored as 2.5.
            updateStatement.bindDouble(4, rvsr_Answer.getPoints());

            updateStatement.bindString(5, rvsr_Answer.getCreatedDate());
            updateStatement.bindString(6, rvsr_Answer.getEditedDate());


            updateStatement.bindLong(7, rvsr_Answer.getIsActive());

            updateStatement.bindLong(8, rvsr_Answer.getAnswerID());

            int is_update = updateStatement.executeUpdateDelete();

            Log.d("hvac_rvsr_answer", "id=" + rvsr_Answer.getAnswerID() + "    is_update=" + is_update);


            if (is_update < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, rvsr_Answer.getAnswerID());
                insertStatement.bindLong(2, rvsr_Answer.getQuestionID());
                insertStatement.bindString(3, rvsr_Answer.getAnswerName());
                insertStatement.bindDouble(4, rvsr_Answer.getPoints());

                insertStatement.bindString(5, rvsr_Answer.getCreatedDate());
                insertStatement.bindString(6, rvsr_Answer.getEditedDate());

                // On insert, SyncStatus 1 sits at 7 and IsActive at 8; the UPDATE uses 7 for
                // IsActive and 8 for the WHERE AnswerID.
                insertStatement.bindLong(7, 1L);


                insertStatement.bindLong(8, rvsr_Answer.getIsActive());
                insertStatement.execute();
            }
        }
        //delete inactive record
        String inactiveQuery = "IsActive = ?";
        // Runs after the loop, so an answer switched to IsActive 0 in this response is written and
        // removed within one commit.
        dB.delete("hvac_rvsr_answer", inactiveQuery, new String[]{"0"});
        dB.setTransactionSuccessful();
        dB.endTransaction();

        return totalSynchedItems;
    }

    /**
     * Upserts systems keyed by SystemID with three double point thresholds, then deletes systems
     * whose IsActive is 0. Unlike most methods, it writes no log line per item.
     */
    public float insertRvsrSystem(float totalSynchedItems) {

        List<RvsrSystem> list = response.getRvsrSystem();

        // The column QuestionablePonts is spelled that way in both statements and is fed by
        // getQuestionablePoints(); keep the column name as written when editing the SQL.
        String sql_insert = "INSERT INTO hvac_rvsr_system (SystemID,SystemName,RepairPoints,QuestionablePonts,ReplacePoints,CreatedDate,EditedDate,SyncStatus,IsActive) VALUES (?,?,?,?,?,?,?,?,?);";

        SQLiteStatement insertStatement = dB.compileStatement(sql_insert);

        String sql_update = "UPDATE hvac_rvsr_system SET SystemID=?,SystemName=?,RepairPoints=?,QuestionablePonts=?,ReplacePoints=?,CreatedDate=?,EditedDate=?,IsActive=? WHERE SystemID=?;";

        SQLiteStatement updateStatement = dB.compileStatement(sql_update);


        dB.beginTransaction();

        for (RvsrSystem rvsr_System : list) {
            // inserting records
            updateStatement.clearBindings();
            updateStatement.bindLong(1, rvsr_System.getSystemID());
            updateStatement.bindString(2, rvsr_System.getSystemName());

            updateStatement.bindDouble(3, rvsr_System.getRepairPoints());
            updateStatement.bindDouble(4, rvsr_System.getQuestionablePoints());
            updateStatement.bindDouble(5, rvsr_System.getReplacePoints());
            updateStatement.bindString(6, rvsr_System.getCreatedDate());
            updateStatement.bindString(7, rvsr_System.getEditedDate());
            updateStatement.bindLong(8, rvsr_System.getIsActive());

            updateStatement.bindLong(9, rvsr_System.getSystemID());

            int is_update = updateStatement.executeUpdateDelete();


            if (is_update < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, rvsr_System.getSystemID());
                insertStatement.bindString(2, rvsr_System.getSystemName());

                insertStatement.bindDouble(3, rvsr_System.getRepairPoints());
                insertStatement.bindDouble(4, rvsr_System.getQuestionablePoints());
                insertStatement.bindDouble(5, rvsr_System.getReplacePoints());
                insertStatement.bindString(6, rvsr_System.getCreatedDate());
                insertStatement.bindString(7, rvsr_System.getEditedDate());
                // Slot 8 holds SyncStatus 1 on insert, while the UPDATE uses 8 for IsActive and 9
                // for the WHERE.
                insertStatement.bindLong(8, 1L);

                insertStatement.bindLong(9, rvsr_System.getIsActive());
                insertStatement.execute();
            }
        }
        //delete inactive record
        String inactiveQuery = "IsActive = ?";
        // Removes inactive systems together with the upserts; the system-question pairs are kept
        // in their own table by a separate method.
        dB.delete("hvac_rvsr_system", inactiveQuery, new String[]{"0"});
        dB.setTransactionSuccessful();
        dB.endTransaction();

        return totalSynchedItems;
    }

    /**
     * Records which questions belong to which system, keyed by the pair SystemID and QuestionID,
     * with SyncStatus 1 on new pairs and no log line.
     */
    public float insertRvsrSystemQuestionrelation(float totalSynchedItems) {

        List<RvsrSystemQuestionRelation> list = response.getRvsrSystemQuestionRelation();


        String sql_insert = "INSERT INTO hvac_rvsr_question_system_relationship (SystemID,QuestionID,SyncStatus) VALUES (?,?,?);";

        SQLiteStatement insertStatement = dB.compileStatement(sql_insert);


        // The SET writes back the same pair the WHERE matches, so the UPDATE changes no data and
        // its row count only tells whether the pair already exists. Example: a stored pair (2, 9)
        // gives 1 and nothing else happens; a new pair (2, 10) gives 0 and is inserted.
        String sql_update = "UPDATE hvac_rvsr_question_system_relationship SET SystemID=?,QuestionID=? WHERE SystemID=? AND QuestionID=?;";

        SQLiteStatement updateStatement = dB.compileStatement(sql_update);


        dB.beginTransaction();

        for (RvsrSystemQuestionRelation rvsr_SystemQuestionRelation : list) {
            // inserting records

            updateStatement.clearBindings();
            updateStatement.bindLong(1, rvsr_SystemQuestionRelation.getSystemID());
            updateStatement.bindLong(2, rvsr_SystemQuestionRelation.getQuestionID());
            updateStatement.bindLong(3, rvsr_SystemQuestionRelation.getSystemID());
            updateStatement.bindLong(4, rvsr_SystemQuestionRelation.getQuestionID());

            // Existing pairs are never rewritten, so their SyncStatus stays as stored; pairs
            // missing from the response are neither updated nor deleted.
            int is_update = updateStatement.executeUpdateDelete();


            if (is_update < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, rvsr_SystemQuestionRelation.getSystemID());
                insertStatement.bindLong(2, rvsr_SystemQuestionRelation.getQuestionID());

                insertStatement.bindLong(3, 1L);
                insertStatement.execute();
            }
        }

        dB.setTransactionSuccessful();
        dB.endTransaction();


        return totalSynchedItems;
    }

    /**
     * Upserts folder files by ID, linking each to a folder id and a marketing id, then deletes
     * files whose Active is 0; no log line is written.
     */
    public float insertFiles(float totalSynchedItems) {

        List<File> list = response.getFiles();

        String sql_insert_files = "INSERT INTO folder_files (ID,Folder_ID,Marketing_ID,Name,Active,WebEditedDate,SyncStatus) VALUES (?,?,?,?,?,?,?);";

        SQLiteStatement insertStatement = dB.compileStatement(sql_insert_files);

        String sql_update = "UPDATE folder_files SET ID=?,Folder_ID=?,Marketing_ID=?,Name=?,Active=?,WebEditedDate=? WHERE ID=?;";

        SQLiteStatement updateStatement = dB.compileStatement(sql_update);


        dB.beginTransaction();

        for (File files : list) {
            // inserting records

            updateStatement.clearBindings();
            updateStatement.bindLong(1, files.getID());
            updateStatement.bindLong(2, files.getFolderID());
            updateStatement.bindLong(3, files.getMarketingID());
            updateStatement.bindString(4, files.getName());
            // The Active column takes getIsActive(); the delete after the loop matches on that
            // same column.
            updateStatement.bindLong(5, files.getIsActive());
            updateStatement.bindString(6, files.getWebEditedDate());
            updateStatement.bindLong(7, files.getID());

            int is_update = updateStatement.executeUpdateDelete();


            if (is_update < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, files.getID());
                insertStatement.bindLong(2, files.getFolderID());
                insertStatement.bindLong(3, files.getMarketingID());
                insertStatement.bindString(4, files.getName());
                insertStatement.bindLong(5, files.getIsActive());
                insertStatement.bindString(6, files.getWebEditedDate());
                // SyncStatus 1 for new files, in the slot the UPDATE uses for its WHERE ID.
                insertStatement.bindLong(7, 1L);

                insertStatement.execute();
            }

        }


        //delete inactive record

        dB.delete("folder_files", "Active = ?", new String[]{"0"});


        // The delete just above runs inside the transaction, so this commit applies the upserts
        // and the removal of inactive files together.
        dB.setTransactionSuccessful();
        dB.endTransaction();


        return totalSynchedItems;
    }

    /**
     * Upserts folders by ID and then deletes folders whose Active is 0. Rows in folder_files that
     * point at a removed folder are left alone by this method.
     */
    public float insertFolder(float totalSynchedItems) {

        List<Folder> list = response.getFolders();

        String sql_insert_folder = "INSERT INTO folder (ID,Folder_Name,Active,WebEditedDate,SyncStatus) VALUES (?,?,?,?,?);";

        // insertStatemetn is this method's INSERT statement, used only when the update matches no
        // row.
        SQLiteStatement insertStatemetn = dB.compileStatement(sql_insert_folder);


        String sql_updatefolder = "UPDATE folder SET ID=?,Folder_Name=?,Active=?,WebEditedDate=? WHERE ID=?;";

        SQLiteStatement updateStatement = dB.compileStatement(sql_updatefolder);

        dB.beginTransaction();

        for (Folder folder : list) {
            // inserting records

            updateStatement.clearBindings();

            updateStatement.bindLong(1, folder.getID());
            updateStatement.bindString(2, folder.getFolderName());
            updateStatement.bindLong(3, folder.getIsActive());
            updateStatement.bindString(4, folder.getWebEditedDate());
            updateStatement.bindLong(5, folder.getID());

            int is_update = updateStatement.executeUpdateDelete();

            Log.d("folder", "id=" + folder.getID() + "    is_update=" + is_update);


            if (is_update < 1) {

                insertStatemetn.clearBindings();

                insertStatemetn.bindLong(1, folder.getID());
                insertStatemetn.bindString(2, folder.getFolderName());
                insertStatemetn.bindLong(3, folder.getIsActive());
                insertStatemetn.bindString(4, folder.getWebEditedDate());
                insertStatemetn.bindLong(5, 1L);

                insertStatemetn.execute();
            }

        }

        //delete inactive record
        dB.delete("folder", "Active = ?", new String[]{"0"});


        // Commits the upserts together with the deletion of inactive folders made just before.
        dB.setTransactionSuccessful();
        dB.endTransaction();

        return totalSynchedItems;
    }

    /**
     * Upserts marketing entries by ID, with thirteen data columns plus SyncStatus on insert.
     * Nothing is deleted, so entries with Active 0 stay stored.
     */
    public float insertMaketingMaterials(float totalSynchedItems) {

        List<MarketingMaterial> list = response.getMarketingMaterials();

        String sql_insert_marketing = "INSERT INTO marketing (ID,Repair_ID,FileType,Name,Description,Link_Location,File_Name,Active,File_Type_Extension,File_Size,File_WebLastUpdatedDateTime,WebEditedDate,PageCategory,SyncStatus) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        SQLiteStatement insertStatement = dB.compileStatement(sql_insert_marketing);


        String sql_update_marketing = "UPDATE marketing SET ID=?,Repair_ID=?,FileType=?,Name=?,Description=?,Link_Location=?,File_Name=?,Active=?,File_Type_Extension=?,File_Size=?,File_WebLastUpdatedDateTime=?,WebEditedDate=?,PageCategory=? WHERE ID=?;";

        SQLiteStatement updateStatement = dB.compileStatement(sql_update_marketing);


        dB.beginTransaction();

        for (MarketingMaterial marketingMaterial : list) {
            // inserting records


            updateStatement.clearBindings();
            updateStatement.bindLong(1, marketingMaterial.getID());
            updateStatement.bindLong(2, marketingMaterial.getRepairID());
            updateStatement.bindString(3, marketingMaterial.getFileType());
            updateStatement.bindString(4, marketingMaterial.getName());
            updateStatement.bindString(5, marketingMaterial.getDescription());
            updateStatement.bindString(6, marketingMaterial.getLinkLocation());

            updateStatement.bindString(7, marketingMaterial.getFileName());
            updateStatement.bindLong(8, marketingMaterial.getActive());
            updateStatement.bindString(9, marketingMaterial.getFileTypeExtension());
            // File size is bound as text here, from a string getter.
            updateStatement.bindString(10, marketingMaterial.getFileSize());

            updateStatement.bindString(11, marketingMaterial.getFileLastUpdatedDateTime());
            updateStatement.bindString(12, marketingMaterial.getWebEditedDate());
            // PageCategory is filled from getCategory(), at position 13 on both statements.
            updateStatement.bindString(13, marketingMaterial.getCategory());
            // Position 14 is the WHERE ID; on insert, position 14 is SyncStatus.
            updateStatement.bindLong(14, marketingMaterial.getID());

            int is_update = updateStatement.executeUpdateDelete();

            Log.d("marketing", "id=" + marketingMaterial.getID() + "    is_update=" + is_update);


            if (is_update < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, marketingMaterial.getID());
                insertStatement.bindLong(2, marketingMaterial.getRepairID());
                insertStatement.bindString(3, marketingMaterial.getFileType());
                insertStatement.bindString(4, marketingMaterial.getName());
                insertStatement.bindString(5, marketingMaterial.getDescription());
                insertStatement.bindString(6, marketingMaterial.getLinkLocation());


                insertStatement.bindString(7, marketingMaterial.getFileName());
                insertStatement.bindLong(8, marketingMaterial.getActive());
                insertStatement.bindString(9, marketingMaterial.getFileTypeExtension());
                insertStatement.bindString(10, marketingMaterial.getFileSize());

                insertStatement.bindString(11, marketingMaterial.getFileLastUpdatedDateTime());
                insertStatement.bindString(12, marketingMaterial.getWebEditedDate());
                insertStatement.bindString(13, marketingMaterial.getCategory());

                insertStatement.bindLong(14, 1L);


                insertStatement.execute();
            }

        }


        dB.setTransactionSuccessful();
        dB.endTransaction();

        return totalSynchedItems;
    }

    /**
     * Upserts welcome rows by ID with the message, video file and file metadata, and keeps every
     * row, since nothing is deleted.
     */
    public float insertWelcomeVideo(float totalSynchedItems) {


        List<WelcomeVideo> list = response.getWelcomeVideo();

        String sql_insert_welcome_videos = "INSERT INTO welcome (ID,welcome_msg,video_file,File_Type,File_Size,File_WebLastUpdatedDateTime,WebEditedDate,SyncStatus) VALUES (?,?,?,?,?,?,?,?);";

        SQLiteStatement insertStatement = dB.compileStatement(sql_insert_welcome_videos);

        String sql_update_welcome = "UPDATE welcome SET ID=?,welcome_msg=?,video_file=?,File_Type=?,File_Size=?,File_WebLastUpdatedDateTime=?,WebEditedDate=? WHERE ID=?;";

        SQLiteStatement updateStatement = dB.compileStatement(sql_update_welcome);


        dB.beginTransaction();

        for (WelcomeVideo welcomeVideos : list) {
            // inserting records

            updateStatement.clearBindings();
            updateStatement.bindLong(1, welcomeVideos.getID());
            updateStatement.bindString(2, welcomeVideos.getWelcomeMsg());

            updateStatement.bindString(3, welcomeVideos.getVideoFile());
            updateStatement.bindString(4, welcomeVideos.getFileType());
            // File_Size is bound as a double here, unlike the marketing and category tables, where
            // the size goes in as text.
            updateStatement.bindDouble(5, welcomeVideos.getFileSize());
            updateStatement.bindString(6, welcomeVideos.getFileLastUpdatedDateTime());
            updateStatement.bindString(7, welcomeVideos.getWebEditedDate());
            updateStatement.bindLong(8, welcomeVideos.getID());

            int is_update = updateStatement.executeUpdateDelete();

            Log.d("welcome", "id=" + welcomeVideos.getID() + "    is_update=" + is_update);


            if (is_update < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, welcomeVideos.getID());
                insertStatement.bindString(2, welcomeVideos.getWelcomeMsg());

                insertStatement.bindString(3, welcomeVideos.getVideoFile());
                insertStatement.bindString(4, welcomeVideos.getFileType());
                insertStatement.bindDouble(5, welcomeVideos.getFileSize());
                insertStatement.bindString(6, welcomeVideos.getFileLastUpdatedDateTime());
                insertStatement.bindString(7, welcomeVideos.getWebEditedDate());

                // SyncStatus 1 for new welcome rows only; updated rows keep their stored value.
                insertStatement.bindLong(8, 1L);
                insertStatement.execute();
            }

        }


        // Commits the welcome rows; like every other method, it then returns its argument
        // untouched, so 40.0f in gives 40.0f out.
        dB.setTransactionSuccessful();
        dB.endTransaction();

        return totalSynchedItems;
    }


}
