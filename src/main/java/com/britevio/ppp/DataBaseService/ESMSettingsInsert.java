/*
 * Copies settings records from a parsed ESMSettingsResponse into local SQLite tables, one table
 * per record list. Each upsert method reads one list from the response and compiles an UPDATE and
 * an INSERT for its table. Inside one transaction it runs the UPDATE keyed on the record's ID, or
 * on a composite key for materials, and runs the INSERT only when no row changed, so repeated
 * syncs refresh rows in place instead of adding copies. The response and the database handle are
 * fixed at construction and shared by every method, and no method uses another's result.
 * insertFinancing and inserAccreditationData run fixed groups of the upserts in order, and every
 * public method returns its float argument unchanged.
 */
package com.britevio.ppp.DataBaseService;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.mainSync.settingsESM.Accreditation;
import com.britevio.ppp.model.mainSync.settingsESM.AccreditationRelation;
import com.britevio.ppp.model.mainSync.settingsESM.AirflowConfig;
import com.britevio.ppp.model.mainSync.settingsESM.Attachment;
import com.britevio.ppp.model.mainSync.settingsESM.Brand;
import com.britevio.ppp.model.mainSync.settingsESM.Cm;
import com.britevio.ppp.model.mainSync.settingsESM.CompeleteSystemType;
import com.britevio.ppp.model.mainSync.settingsESM.CustomerSurvey;
import com.britevio.ppp.model.mainSync.settingsESM.ESMSettingsResponse;
import com.britevio.ppp.model.mainSync.settingsESM.EqAttribute;
import com.britevio.ppp.model.mainSync.settingsESM.EqAttributeValue;
import com.britevio.ppp.model.mainSync.settingsESM.EqTypeAttributeRel;
import com.britevio.ppp.model.mainSync.settingsESM.EquipmentType;
import com.britevio.ppp.model.mainSync.settingsESM.FinancingCompany;
import com.britevio.ppp.model.mainSync.settingsESM.FinancingOption;
import com.britevio.ppp.model.mainSync.settingsESM.FinancingProgram;
import com.britevio.ppp.model.mainSync.settingsESM.Material;
import com.britevio.ppp.model.mainSync.settingsESM.MaterialCategory;
import com.britevio.ppp.model.mainSync.settingsESM.PostChecklist;
import com.britevio.ppp.model.mainSync.settingsESM.ProposalLabel;
import com.britevio.ppp.model.mainSync.settingsESM.Rebate;
import com.britevio.ppp.model.mainSync.settingsESM.Series;
import com.britevio.ppp.model.mainSync.settingsPPP.SalesTax;

import java.util.List;

/**
 * Holds one sync response and writes its lists into the database. Build it first, then call the
 * insert methods in whatever order the caller needs; each one opens and finishes its own
 * transaction, so no call depends on another still being open.
 */
public class ESMSettingsInsert {
    /**
     * Source of every list the insert methods write; it is set once in the constructor and only
     * read afterwards.
     */
    ESMSettingsResponse response;
    /**
     * Kept from the constructor; after the database handle is resolved, none of the methods below
     * reads it.
     */
    Context context;
    /**
     * Database handle resolved once in the constructor; every method compiles its statements on it
     * and opens its transaction on it.
     */
    SQLiteDatabase dB;

    /**
     * Stores the response and resolves the database handle immediately, so the object can write as
     * soon as it is built and no method has to look the database up again.
     */
    public ESMSettingsInsert(ESMSettingsResponse response, Context context) {
        this.response = response;
        this.context = context;
        // Passes the application context, which lives as long as the process, to the database
        // lookup instead of the caller's own context.
        dB = Utls.getDbObject(context.getApplicationContext());
    }
    /**
     * Upserts financing companies into esm_financing_company keyed on ID and returns count
     * unchanged. All rows of the list are written in one transaction whose end sits in a finally
     * block, so an exception from any bind or execute rolls back every company written so far in
     * this call.
     */
    public float insertFinancingCompany(float count) {
        String TAG = "esm_financing_company";
        List<FinancingCompany> response_dd_table = response.getFinancingCompany();
        // Fourteen columns and fourteen placeholders; the insert bindings below are positional and
        // must follow this column order exactly, or values land in the wrong columns.
        String INSERT_DD = "INSERT INTO  esm_financing_company (ID,CompanyName,IsActive,CompURL,CreatedDate,EditedDate,IsDefault,IsRepairFinancing,IsAPIAvailable,APISecret,APIKey,IsEquipFinanceDefault,IsRepairFinanceDefault,FinanceType) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // Parameters 1 to 14 set the columns and parameter 15 is the WHERE key, so the same ID is
        // bound twice and a stored row's ID never changes.
        String UPDATE = "UPDATE esm_financing_company SET ID=?,CompanyName=?,IsActive=?,CompURL=?,CreatedDate=?,EditedDate=?,IsDefault=?,IsRepairFinancing=?,IsAPIAvailable=?,APISecret=?,APIKey=?,IsEquipFinanceDefault=?,IsRepairFinanceDefault=?,FinanceType=? WHERE ID = ?";
        // Both statements are compiled once and rebound for each record, so the SQL is parsed once
        // per call rather than once per company.
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        // Grouping the rows in one transaction makes the whole list commit together and avoids a
        // separate disk commit for each row.
        dB.beginTransaction();
        try {
        // An empty list skips the loop and commits an empty transaction, leaving the table as it
        // was; a null list throws here, inside the try, so the finally still ends the transaction.
        for (FinancingCompany ef : response_dd_table) {
            // Resets all fifteen parameters to NULL so no value from the previous company stays
            // bound if an index is left out.
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            // bindString rejects null, so CompanyName and every other String field bound here must
            // be non-null, or the exception rolls back the whole call.
            updateStmt.bindString(2, ef.getCompanyName());
            updateStmt.bindLong(3, ef.getIsActive());
            updateStmt.bindString(4, ef.getCompURL());
            updateStmt.bindString(5, ef.getCreatedDate());
            updateStmt.bindString(6, ef.getEditedDate());
            updateStmt.bindLong(7, ef.getIsDefault());
            updateStmt.bindLong(8, ef.getIsRepairFinancing());
            updateStmt.bindLong(9, ef.getIsAPIAvailable());
            updateStmt.bindString(10,ef.getAPISecret());
            updateStmt.bindString(11,ef.getAPIKey());
            updateStmt.bindLong(12, ef.getIsEquipFinanceDefault());
            updateStmt.bindLong(13, ef.getIsRepairFinanceDefault());
            updateStmt.bindLong(14, ef.getFinanceType());
            // Example: a company with ID 42 binds 42 at position 1 and again at position 15, so
            // the statement reads UPDATE ... SET ID=42, ... WHERE ID = 42.
            updateStmt.bindLong(15, ef.getID());
            // Returns how many rows the WHERE matched; 0 means the ID is not stored yet, and a
            // value above 1 means several stored rows shared this ID and all of them were
            // overwritten.
            int is_update = updateStmt.executeUpdateDelete();
            // Logs the rows-affected count for each company, so a 0 in the log marks a company
            // that the following lines insert.
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // Running the update first is what makes the sync repeatable: a company seen before is
            // overwritten in place and only new IDs reach the INSERT. If the same ID appears twice
            // in one list, the first copy is inserted and the second, which sees that row inside
            // the same transaction, updates it, so the later copy wins.
            if (is_update < 1) {
                // The insert statement keeps its own bindings, separate from the update's, so it
                // is cleared and rebound with the same values in insert-column order.
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindString(2, ef.getCompanyName());
                insertStmt.bindLong(3, ef.getIsActive());
                insertStmt.bindString(4, ef.getCompURL());
                insertStmt.bindString(5, ef.getCreatedDate());
                insertStmt.bindString(6, ef.getEditedDate());
                insertStmt.bindLong(7, ef.getIsDefault());
                insertStmt.bindLong(8, ef.getIsRepairFinancing());
                insertStmt.bindLong(9, ef.getIsAPIAvailable());
                insertStmt.bindString(10,ef.getAPISecret());
                insertStmt.bindString(11,ef.getAPIKey());
                insertStmt.bindLong(12, ef.getIsEquipFinanceDefault());
                insertStmt.bindLong(13, ef.getIsRepairFinanceDefault());
                insertStmt.bindLong(14, ef.getFinanceType());
                // Uses execute rather than executeInsert, so the new row's rowid is not read back.
                insertStmt.execute();
            }
        }
        // Marks the work for commit; without this call endTransaction would roll back every
        // company written in the loop.
        dB.setTransactionSuccessful();
        } finally {
            // Runs on both paths: it commits after the success mark above and rolls back when an
            // exception skipped that mark.
            dB.endTransaction();
        }
        // The argument passes straight through; no row counts or progress are added to it.
        return count;
    }
    /**
     * Upserts financing programs into esm_financing_program keyed on ID. It uses the same
     * update-then-insert pattern as for companies, with six columns per row, in one transaction
     * that commits after the loop.
     */
    public float insertFinancingProgram(float count) {
        String TAG = "esm_financing_program";
        List<FinancingProgram> response_dd_table = response.getFinancingProgram();
        String INSERT_DD = "INSERT INTO  esm_financing_program (ID,ProgramName,IsActive,CompID,CreatedDate,EditedDate) VALUES (?,?,?,?,?,?);";
        // Six SET parameters followed by the WHERE parameter at position 7, which receives the
        // same ID as position 1.
        String UPDATE = "UPDATE esm_financing_program SET ID=?,ProgramName=?,IsActive=?,CompID=?,CreatedDate=?,EditedDate=? WHERE ID = ?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        // An empty program list leaves the loop at once and the transaction commits with no
        // changes.
        for (FinancingProgram ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindString(2, ef.getProgramName());
            updateStmt.bindLong(3, ef.getIsActive());
            // CompID is bound as a plain integer; nothing here looks up whether a company with
            // that ID exists.
            updateStmt.bindLong(4, ef.getCompID());
            updateStmt.bindString(5, ef.getCreatedDate());
            updateStmt.bindString(6, ef.getEditedDate());
            updateStmt.bindLong(7, ef.getID());
            // A result of 0 means the program ID is new, and the record falls through to the
            // insert below.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // A row is added only when no stored row carries this ID, so rerunning the sync with
            // an unchanged list adds no rows.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindString(2, ef.getProgramName());
                insertStmt.bindLong(3, ef.getIsActive());
                insertStmt.bindLong(4, ef.getCompID());
                insertStmt.bindString(5, ef.getCreatedDate());
                insertStmt.bindString(6, ef.getEditedDate());
                insertStmt.execute();
            }
        }
        // Marks the transaction successful once every program in the list has been written.
        dB.setTransactionSuccessful();
        // Because the success mark comes first, ending the transaction here commits all program
        // rows together.
        dB.endTransaction();
        return count;
    }
    /**
     * Upserts financing options into esm_financing_option keyed on ID. Each option carries CompID
     * and ProgramID, which are stored as given, and three amounts bound as doubles.
     */
    public float insertFinancingOption(float count) {
        String TAG = "esm_financing_option";
        List<FinancingOption> response_dd_table = response.getFinancingOption();
        String INSERT_DD = "INSERT INTO  esm_financing_option (ID,CompID,ProgramID,OptionName,Term,ProductCode,InterestRate,MthlyPaymtCalc,DealerCost,IsActive,CreatedDate,EditedDate,IsDefault,IsRepairFinanceDefault) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // Fourteen SET parameters and the key at position 15; example: option ID 9 binds 9 at
        // positions 1 and 15.
        String UPDATE = "UPDATE esm_financing_option SET ID=?,CompID=?,ProgramID=?,OptionName=?,Term=?,ProductCode=?,InterestRate=?,MthlyPaymtCalc=?,DealerCost=?,IsActive=?,CreatedDate=?,EditedDate=?,IsDefault=?,IsRepairFinanceDefault=? WHERE ID = ?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (FinancingOption ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindLong(2, ef.getCompID());
            updateStmt.bindLong(3, ef.getProgramID());
            updateStmt.bindString(4, ef.getOptionName());
            updateStmt.bindString(5, ef.getTerm());
            updateStmt.bindString(6, ef.getProductCode());
            // InterestRate, MthlyPaymtCalc and DealerCost go in through bindDouble, so a value
            // such as 7.99 is stored with its fraction instead of as an integer.
            updateStmt.bindDouble(7, ef.getInterestRate());
            updateStmt.bindDouble(8, ef.getMthlyPaymtCalc());
            updateStmt.bindDouble(9, ef.getDealerCost());
            updateStmt.bindLong(10, ef.getIsActive());
            updateStmt.bindString(11, ef.getCreatedDate());
            updateStmt.bindString(12, ef.getEditedDate());
            updateStmt.bindLong(13, ef.getIsDefault());
            updateStmt.bindLong(14, ef.getIsRepairFinanceDefault());
            updateStmt.bindLong(15, ef.getID());
            // Counts the option rows the WHERE matched; only a count of 0 leads to the insert
            // below.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // New option IDs are inserted; known IDs were already refreshed by the update above.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindLong(2, ef.getCompID());
                insertStmt.bindLong(3, ef.getProgramID());
                insertStmt.bindString(4, ef.getOptionName());
                insertStmt.bindString(5, ef.getTerm());
                insertStmt.bindString(6, ef.getProductCode());
                insertStmt.bindDouble(7, ef.getInterestRate());
                insertStmt.bindDouble(8, ef.getMthlyPaymtCalc());
                insertStmt.bindDouble(9, ef.getDealerCost());
                insertStmt.bindLong(10, ef.getIsActive());
                insertStmt.bindString(11, ef.getCreatedDate());
                insertStmt.bindString(12, ef.getEditedDate());
                insertStmt.bindLong(13, ef.getIsDefault());
                insertStmt.bindLong(14, ef.getIsRepairFinanceDefault());
                // Writes the new option row with the same fourteen values the update would have
                // set.
                insertStmt.execute();
            }
        }
        // Marks every option in the list for commit; endTransaction on the next line then commits
        // them together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Runs the three financing upserts in a fixed order: companies, then programs, then options.
     * Each call opens and commits its own transaction, so if a later call throws, the tables
     * written by earlier calls keep what they already committed. The numbers handed to those calls
     * come back as their return values and are dropped here, and this method returns its own
     * argument.
     */
    public float insertFinancing(float count) {
        insertFinancingCompany(10);
        insertFinancingProgram(15);
        insertFinancingOption(20);
        return count;
    }
    /**
     * Upserts CustomerSurvey records into the esm_add_ons table, keyed on ID, with eight columns
     * per row including QuestionName, QuestionAnswer and the material and category IDs.
     */
    public float insertCustomerSurvey(float count) {
        String TAG = "esm_add_ons";
        List<CustomerSurvey> response_dd_table = response.getCustomerSurvey();
        String INSERT_DD = "INSERT INTO  esm_add_ons (ID,QuestionName,QuestionAnswer,CreatedDate,EditedDate,IsActive,MaterialID,MatCatID) VALUES (?,?,?,?,?,?,?,?);";
        // Eight SET parameters and the key at position 9.
        String UPDATE = "UPDATE esm_add_ons SET ID=?,QuestionName=?,QuestionAnswer=?,CreatedDate=?,EditedDate=?,IsActive=?,MaterialID=?,MatCatID=? WHERE ID = ?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (CustomerSurvey ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindString(2, ef.getQuestionName());
            // QuestionAnswer is bound as an integer, not as text.
            updateStmt.bindLong(3, ef.getQuestionAnswer());
            updateStmt.bindString(4, ef.getCreatedDate());
            updateStmt.bindString(5, ef.getEditedDate());
            updateStmt.bindLong(6, ef.getIsActive());
            updateStmt.bindDouble(7, ef.getMaterialID());
            updateStmt.bindDouble(8, ef.getMatCatID());
            updateStmt.bindDouble(9, ef.getID());
            // A result of 0 means no stored row has this ID yet.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // Only unmatched records are inserted, so a rerun with the same list leaves the row
            // count unchanged.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindString(2, ef.getQuestionName());
                insertStmt.bindLong(3, ef.getQuestionAnswer());
                insertStmt.bindString(4, ef.getCreatedDate());
                insertStmt.bindString(5, ef.getEditedDate());
                insertStmt.bindLong(6, ef.getIsActive());
                insertStmt.bindDouble(7, ef.getMaterialID());
                insertStmt.bindDouble(8, ef.getMatCatID());
                insertStmt.execute();
            }
        }
        // Marks all survey rows for commit; the next line ends the transaction and commits them.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Upserts rebates into esm_rebate keyed on ID, fifteen columns per row. StartDate and EndDate
     * are copied as strings, so they are stored in whatever format the response uses.
     */
    public float insertRebate(float count) {
        String TAG = "esm_rebate";
        List<Rebate> response_dd_table = response.getRebate();
        String INSERT_DD = "INSERT INTO  esm_rebate (ID,RebateName,Description,BrandID,ModelID,Perflevel,PerflevelValue,StartDate,EndDate,DiscAmount,IsActive,CreatedDate,EditedDate,PerflevelValueNew,IsSysOrEquipment) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // Fifteen SET parameters and the key at position 16; a rebate with ID 5 binds 5 at both
        // ends.
        String UPDATE = "UPDATE esm_rebate SET ID=?,RebateName=?,Description=?,BrandID=?,ModelID=?,Perflevel=?,PerflevelValue=?,StartDate=?,EndDate=?,DiscAmount=?,IsActive=?,CreatedDate=?,EditedDate=?,PerflevelValueNew=?,IsSysOrEquipment=? WHERE ID = ?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (Rebate ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindString(2, ef.getRebateName());
            updateStmt.bindString(3, ef.getDescription());
            // BrandID and ModelID are stored as integers; nothing here checks them against the
            // brand or model tables.
            updateStmt.bindLong(4, ef.getBrandID());
            updateStmt.bindLong(5, ef.getModelID());
            updateStmt.bindString(6, ef.getPerflevel());
            // PerflevelValue is bound as a double, while PerflevelValueNew further down is bound
            // as text, so the two columns receive different storage types.
            updateStmt.bindDouble(7, ef.getPerflevelValue());
            updateStmt.bindString(8, ef.getStartDate());
            updateStmt.bindString(9, ef.getEndDate());
            // DiscAmount is bound as a double, so a discount such as 150.5 keeps its fraction.
            updateStmt.bindDouble(10, ef.getDiscAmount());
            updateStmt.bindLong(11, ef.getIsActive());
            updateStmt.bindString(12, ef.getCreatedDate());
            updateStmt.bindString(13, ef.getEditedDate());
            updateStmt.bindString(14, ef.getPerflevelValueNew());
            updateStmt.bindString(15, ef.getIsSysOrEquipment());
            updateStmt.bindLong(16, ef.getID());
            // Counts the rebate rows matched by ID; a count of 0 sends the record to the insert.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // Inserts only rebates not already stored, so the table ends up with one row per
            // rebate ID in the list.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindString(2, ef.getRebateName());
                insertStmt.bindString(3, ef.getDescription());
                insertStmt.bindLong(4, ef.getBrandID());
                insertStmt.bindLong(5, ef.getModelID());
                insertStmt.bindString(6, ef.getPerflevel());
                insertStmt.bindDouble(7, ef.getPerflevelValue());
                insertStmt.bindString(8, ef.getStartDate());
                insertStmt.bindString(9, ef.getEndDate());
                insertStmt.bindDouble(10, ef.getDiscAmount());
                insertStmt.bindLong(11, ef.getIsActive());
                insertStmt.bindString(12, ef.getCreatedDate());
                insertStmt.bindString(13, ef.getEditedDate());
                insertStmt.bindString(14, ef.getPerflevelValueNew());
                insertStmt.bindString(15, ef.getIsSysOrEquipment());
                insertStmt.execute();
            }
        }
        // Marks all rebate rows for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Upserts material categories into esm_material_category keyed on ID, seven columns per row,
     * with OrderNo and OptionToAdd stored as integers.
     */
    public float insertMaterialCategory(float count) {
        String TAG = "esm_material_category";
        List<MaterialCategory> response_dd_table = response.getMaterialCategory();
        String INSERT_DD = "INSERT INTO  esm_material_category (ID,CategoryName,IsActive,OrderNo,OptionToAdd,CreatedDate,EditedDate) VALUES (?,?,?,?,?,?,?);";
        // Seven SET parameters and the key at position 8.
        String UPDATE = "UPDATE esm_material_category SET ID=?,CategoryName=?,IsActive=?,OrderNo=?,OptionToAdd=?,CreatedDate=?,EditedDate=? WHERE ID = ?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (MaterialCategory ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindString(2, ef.getCategoryName());
            updateStmt.bindLong(3, ef.getIsActive());
            updateStmt.bindLong(4, ef.getOrderNo());
            updateStmt.bindLong(5, ef.getOptionToAdd());
            updateStmt.bindString(6, ef.getCreatedDate());
            updateStmt.bindString(7, ef.getEditedDate());
            updateStmt.bindDouble(8, ef.getID());
            // A result of 0 means the category ID is new.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // New categories are inserted; existing ones were refreshed in place by the update.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindString(2, ef.getCategoryName());
                insertStmt.bindLong(3, ef.getIsActive());
                insertStmt.bindLong(4, ef.getOrderNo());
                insertStmt.bindLong(5, ef.getOptionToAdd());
                insertStmt.bindString(6, ef.getCreatedDate());
                insertStmt.bindString(7, ef.getEditedDate());
                insertStmt.execute();
            }
        }
        // Marks all category rows for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Upserts brands into esm_brand keyed on ID. The image, thumbnail and price-book fields are
     * stored as the strings the response provides; this method does no file handling.
     */
    public float insertBrand(float count) {
        String TAG = "esm_brand";
        List<Brand> response_dd_table = response.getBrand();
        String INSERT_DD = "INSERT INTO  esm_brand (ID,BrandName,IsActive,CreatedDate,EditedDate,ImageName,ThumbImage,PriceBookPDF) VALUES (?,?,?,?,?,?,?,?);";
        // Eight SET parameters and the key at position 9.
        String UPDATE = "UPDATE esm_brand SET ID=?,BrandName=?,IsActive=?,CreatedDate=?,EditedDate=?,ImageName=?,ThumbImage=?,PriceBookPDF=? WHERE ID =?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (Brand ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            // Every String field bound in this loop, including the image and PDF names, must be
            // non-null because bindString refuses null values.
            updateStmt.bindString(2, ef.getBrandName());
            updateStmt.bindLong(3, ef.getIsActive());
            updateStmt.bindString(4, ef.getCreatedDate());
            updateStmt.bindString(5, ef.getEditedDate());
            updateStmt.bindString(6, ef.getImageName());
            updateStmt.bindString(7, ef.getThumbImage());
            updateStmt.bindString(8, ef.getPriceBookPDF());
            updateStmt.bindDouble(9, ef.getID());
            // Counts the brand rows matched by ID; 0 leads to the insert below.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // Inserts only brand IDs that the update did not find.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindString(2, ef.getBrandName());
                insertStmt.bindLong(3, ef.getIsActive());
                insertStmt.bindString(4, ef.getCreatedDate());
                insertStmt.bindString(5, ef.getEditedDate());
                insertStmt.bindString(6, ef.getImageName());
                insertStmt.bindString(7, ef.getThumbImage());
                insertStmt.bindString(8, ef.getPriceBookPDF());
                insertStmt.execute();
            }
        }
        // Marks all brand rows for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Upserts airflow configurations into esm_airflow_config keyed on ID. With five columns per
     * row, this is the narrowest table written here.
     */
    public float insertAirflowConfig(float count) {
        String TAG = "esm_airflow_config";
        List<AirflowConfig> response_dd_table = response.getAirflowConfig();
        String INSERT_DD = "INSERT INTO  esm_airflow_config (ID,AirflowName,IsActive,CreatedDate,EditedDate) VALUES (?,?,?,?,?);";
        // Five SET parameters and the key at position 6.
        String UPDATE = "UPDATE esm_airflow_config SET ID=?,AirflowName=?,IsActive=?,CreatedDate=?,EditedDate=? WHERE ID =?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (AirflowConfig ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindString(2, ef.getAirflowName());
            updateStmt.bindLong(3, ef.getIsActive());
            updateStmt.bindString(4, ef.getCreatedDate());
            updateStmt.bindString(5, ef.getEditedDate());
            updateStmt.bindDouble(6, ef.getID());
            // Counts the rows matched by ID; 0 means the configuration is new.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // Only new configuration IDs are inserted.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindString(2, ef.getAirflowName());
                insertStmt.bindLong(3, ef.getIsActive());
                insertStmt.bindString(4, ef.getCreatedDate());
                insertStmt.bindString(5, ef.getEditedDate());
                insertStmt.execute();
            }
        }
        // Marks all airflow rows for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Upserts Series records into the esm_model table keyed on ID, sixteen columns per row.
     * BrandID and EqTypeID link each row to IDs that other methods write, but nothing here
     * requires those rows to exist first.
     */
    public float insertSeries(float count) {
        String TAG = "esm_model";
        List<Series> response_dd_table = response.getSeries();
        String INSERT_DD = "INSERT INTO  esm_model (ID,BrandID,ModelName,IsActive,EditedDate,CustomerDesc,TechnicalDesc,Features,Warranty,Refrigerant,Brochures,ImageName,ThumbImage,Benefits,EqTypeID,IsDeleted) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // Sixteen SET parameters and the key at position 17.
        String UPDATE = "UPDATE esm_model SET ID=?,BrandID=?,ModelName=?,IsActive=?,EditedDate=?,CustomerDesc=?,TechnicalDesc=?,Features=?,Warranty=?,Refrigerant=?,Brochures=?,ImageName=?,ThumbImage=?,Benefits=?,EqTypeID=?,IsDeleted=? WHERE ID = ?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (Series ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindLong(2, ef.getBrandID());
            updateStmt.bindString(3, ef.getModelName());
            updateStmt.bindLong(4, ef.getIsActive());
            updateStmt.bindString(5, ef.getEditedDate());
            updateStmt.bindString(6, ef.getCustomerDesc());
            updateStmt.bindString(7, ef.getTechnicalDesc());
            updateStmt.bindString(8, ef.getFeatures());
            updateStmt.bindString(9, ef.getWarranty());
            updateStmt.bindString(10, ef.getRefrigerant());
            updateStmt.bindString(11, ef.getBrochures());
            updateStmt.bindString(12, ef.getImageName());
            updateStmt.bindString(13, ef.getThumbImage());
            updateStmt.bindString(14, ef.getBenefits());
            updateStmt.bindLong(15, ef.getEqTypeID());
            // IsDeleted is bound as text, and rows are not filtered on it, so a record flagged as
            // deleted is still written or refreshed like any other.
            updateStmt.bindString(16, ef.getIsDeleted());
            updateStmt.bindLong(17, ef.getID());
            // Counts the model rows matched by ID; 0 sends the record to the insert.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // Inserts only models whose ID is not stored yet.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindLong(2, ef.getBrandID());
                insertStmt.bindString(3, ef.getModelName());
                insertStmt.bindLong(4, ef.getIsActive());
                insertStmt.bindString(5, ef.getEditedDate());
                insertStmt.bindString(6, ef.getCustomerDesc());
                insertStmt.bindString(7, ef.getTechnicalDesc());
                insertStmt.bindString(8, ef.getFeatures());
                insertStmt.bindString(9, ef.getWarranty());
                insertStmt.bindString(10, ef.getRefrigerant());
                insertStmt.bindString(11, ef.getBrochures());
                insertStmt.bindString(12, ef.getImageName());
                insertStmt.bindString(13, ef.getThumbImage());
                insertStmt.bindString(14, ef.getBenefits());
                insertStmt.bindLong(15, ef.getEqTypeID());
                insertStmt.bindString(16, ef.getIsDeleted());
                insertStmt.execute();
            }
        }
        // Marks all model rows for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Upserts materials into esm_material. A row is identified by four values together (MatID,
     * EqTypeID, MatCatID and IsSysOrEquipment), so the same material can be stored once for each
     * equipment type, category and flag it belongs to.
     */
    public float insertMaterial(float count) {
        String TAG = "esm_material";
        List<Material> response_dd_table = response.getMaterial();
        // There is no ID column; the insert writes fifteen columns, and the four key values are
        // among them.
        String INSERT_DD = "INSERT INTO  esm_material (EqTypeID,MatCatID,MatID,MaterialName,Description,Qty,UnitCost,IsActive,isPreSelected,MfgPartNo,WholesalePartNo,CreatedDate,EditedDate,IsSysOrEquipment,IsCostOrPrice) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // Parameters 1 to 15 set the columns and 16 to 19 form the composite key. Example: a
        // material with MatID 7, EqTypeID 2, MatCatID 4 and IsSysOrEquipment 1 updates only a row
        // matching all four; a second record with MatID 7 but EqTypeID 3 misses that row and is
        // inserted as its own.
        String UPDATE = "UPDATE esm_material SET EqTypeID=?,MatCatID=?,MatID=?,MaterialName=?,Description=?,Qty=?,UnitCost=?,IsActive=?,isPreSelected=?,MfgPartNo=?,WholesalePartNo=?,CreatedDate=?,EditedDate=?,IsSysOrEquipment=?,IsCostOrPrice=? WHERE MatID = ? and EqTypeID=? and MatCatID=? and IsSysOrEquipment=?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (Material ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getEqTypeID());
            updateStmt.bindLong(2, ef.getMatCatID());
            updateStmt.bindLong(3, ef.getMatID());
            updateStmt.bindString(4, ef.getMaterialName());
            updateStmt.bindString(5, ef.getDescription());
            // Qty and UnitCost are bound as doubles, so fractional quantities and prices such as
            // 2.5 are kept.
            updateStmt.bindDouble(6, ef.getQty());
            updateStmt.bindDouble(7, ef.getUnitCost());
            updateStmt.bindLong(8, ef.getIsActive());
            updateStmt.bindLong(9, ef.getIsPreSelected());
            updateStmt.bindString(10, ef.getMfgPartNo());
            updateStmt.bindString(11, ef.getWholesalePartNo());
            updateStmt.bindString(12, ef.getCreatedDate());
            updateStmt.bindString(13, ef.getEditedDate());
            updateStmt.bindLong(14, ef.getIsSysOrEquipment());
            updateStmt.bindLong(15, ef.getIsCostOrPrice());
            // The key values are bound in the WHERE order MatID, EqTypeID, MatCatID,
            // IsSysOrEquipment, which differs from the column order above; changing the WHERE
            // clause means reordering these four lines with it.
            updateStmt.bindLong(16, ef.getMatID());
            updateStmt.bindLong(17, ef.getEqTypeID());
            updateStmt.bindLong(18, ef.getMatCatID());
            updateStmt.bindLong(19, ef.getIsSysOrEquipment());
            // Counts the rows matching the full four-part key; rows that share only the MatID are
            // left untouched.
            int is_update = updateStmt.executeUpdateDelete();
            // The logged id is the equipment type ID, not the material ID, so several log lines
            // can show the same id for different materials.
            Log.d(TAG, "id=" + ef.getEqTypeID() + "    is_update=" + is_update);
            // A record is inserted only when no stored row matches all four key values.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getEqTypeID());
                insertStmt.bindLong(2, ef.getMatCatID());
                insertStmt.bindLong(3, ef.getMatID());
                insertStmt.bindString(4, ef.getMaterialName());
                insertStmt.bindString(5, ef.getDescription());
                insertStmt.bindDouble(6, ef.getQty());
                insertStmt.bindDouble(7, ef.getUnitCost());
                insertStmt.bindLong(8, ef.getIsActive());
                insertStmt.bindLong(9, ef.getIsPreSelected());
                insertStmt.bindString(10, ef.getMfgPartNo());
                insertStmt.bindString(11, ef.getWholesalePartNo());
                insertStmt.bindString(12, ef.getCreatedDate());
                insertStmt.bindString(13, ef.getEditedDate());
                insertStmt.bindLong(14, ef.getIsSysOrEquipment());
                insertStmt.bindLong(15, ef.getIsCostOrPrice());
                insertStmt.execute();
            }
        }
        // Marks all material rows for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Upserts attachment records into esm_attachment keyed on ID. Only the file metadata (group,
     * owning PrimaryID, names, type and display flag) is written; no file contents are handled
     * here.
     */
    public float insertAttachment(float count) {
        String TAG = "esm_attachment";
        List<Attachment> response_dd_table = response.getAttachment();
        String INSERT_DD = "INSERT INTO  esm_attachment (ID,FileGroupName,PrimaryID,FileName,FileType,IsDisplay,CustomFileName,ThumbName) VALUES (?,?,?,?,?,?,?,?);";
        // Eight SET parameters and the key at position 9.
        String UPDATE = "UPDATE esm_attachment SET ID=?,FileGroupName=?,PrimaryID=?,FileName=?,FileType=?,IsDisplay=?,CustomFileName=?,ThumbName=?  WHERE ID = ?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (Attachment ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindString(2, ef.getFileGroupName());
            updateStmt.bindLong(3, ef.getPrimaryID());
            updateStmt.bindString(4, ef.getFileName());
            updateStmt.bindString(5, ef.getFileType());
            updateStmt.bindLong(6, ef.getIsDisplay());
            updateStmt.bindString(7, ef.getCustomFileName());
            updateStmt.bindString(8, ef.getThumbName());
            updateStmt.bindLong(9, ef.getID());
            // Counts the attachment rows matched by ID; 0 leads to the insert.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // Inserts only attachments whose ID the update did not find.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindString(2, ef.getFileGroupName());
                insertStmt.bindLong(3, ef.getPrimaryID());
                insertStmt.bindString(4, ef.getFileName());
                insertStmt.bindString(5, ef.getFileType());
                insertStmt.bindLong(6, ef.getIsDisplay());
                insertStmt.bindString(7, ef.getCustomFileName());
                insertStmt.bindString(8, ef.getThumbName());
                insertStmt.execute();
            }
        }
        // Marks all attachment rows for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Upserts PostChecklist records into esm_post_checklist keyed on ID, five columns each.
     */
    public float insertPostChecklist(float count) {
        String TAG = "esm_post_checklist";
        List<PostChecklist> response_dd_table = response.getPostChecklist();
        String INSERT_DD = "INSERT INTO  esm_post_checklist (ID,NAME,Notes,CreatedDate,EditedDate) VALUES (?,?,?,?,?  );";
        // Five SET parameters and the key at position 6; the getName value goes to the NAME
        // column.
        String UPDATE = "UPDATE esm_post_checklist SET ID=?,NAME=?,Notes=?,CreatedDate=?,EditedDate=? WHERE ID = ?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (PostChecklist ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindString(2, ef.getName());
            updateStmt.bindString(3, ef.getNotes());
            updateStmt.bindString(4, ef.getCreatedDate());
            updateStmt.bindString(5, ef.getEditedDate());
            updateStmt.bindLong(6, ef.getID());
            // A result of 0 means the checklist ID is not stored yet.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // Inserts only new checklist IDs.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindString(2, ef.getName());
                insertStmt.bindString(3, ef.getNotes());
                insertStmt.bindString(4, ef.getCreatedDate());
                insertStmt.bindString(5, ef.getEditedDate());
                insertStmt.execute();
            }
        }
        // Marks all checklist rows for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Upserts equipment types into esm_equipment_type keyed on ID. With seventeen columns per row,
     * this is the widest row written here. The default margin, crew hours and crew size are bound
     * as doubles, while SubLaborCost and TableFields are stored as text.
     */
    public float insertEquipmentType(float count) {
        List<EquipmentType> response_dd_table = response.getEquipmentType();
        String INSERT_DD = "INSERT INTO  esm_equipment_type (ID,EqTypenName,IsActive,DfltGrossMarginPer,DfltNoHrsInstnCrew,DfltNoOfCrew,ImageName,ThumbImage,IsGasAvailable,CapacityType,IsAirflowAvailable,TableFields,CreatedDate,EditedDate,EqInstallerType,SubLaborCost,P3EquipTypePID) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // Seventeen SET parameters and the key at position 18; example: type ID 3 binds 3 at
        // positions 1 and 18.
        String UPDATE = "UPDATE esm_equipment_type SET ID=?,EqTypenName=?,IsActive=?,DfltGrossMarginPer=?,DfltNoHrsInstnCrew=?,DfltNoOfCrew=?,ImageName=?,ThumbImage=?,IsGasAvailable=?,CapacityType=?,IsAirflowAvailable=?,TableFields=?,CreatedDate=?,EditedDate=?,EqInstallerType=?,SubLaborCost=?,P3EquipTypePID=? WHERE ID = ?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (EquipmentType ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindString(2, ef.getEqTypenName());
            updateStmt.bindLong(3, ef.getIsActive());
            // The three default values go in as doubles, so a margin such as 32.5 keeps its
            // fraction.
            updateStmt.bindDouble(4, ef.getDfltGrossMarginPer());
            updateStmt.bindDouble(5, ef.getDfltNoHrsInstnCrew());
            updateStmt.bindDouble(6, ef.getDfltNoOfCrew());
            updateStmt.bindString(7, ef.getImageName());
            updateStmt.bindString(8, ef.getThumbImage());
            updateStmt.bindLong(9, ef.getIsGasAvailable());
            updateStmt.bindString(10, ef.getCapacityType());
            updateStmt.bindLong(11, ef.getIsAirflowAvailable());
            updateStmt.bindString(12, ef.getTableFields());
            updateStmt.bindString(13, ef.getCreatedDate());
            updateStmt.bindString(14, ef.getEditedDate());
            updateStmt.bindLong(15, ef.getEqInstallerType());
            // SubLaborCost is bound as text, not as a number, so the column stores the response's
            // string as is.
            updateStmt.bindString(16, ef.getSubLaborCost());
            updateStmt.bindLong(17, ef.getP3EquipTypePID());
            updateStmt.bindLong(18, ef.getID());
            // Counts the equipment-type rows matched by ID; 0 sends the record to the insert.
            int is_update = updateStmt.executeUpdateDelete();
            // Logged under the tag esm_eq_type, which is written inline here instead of taken from
            // a TAG variable.
            Log.d("esm_eq_type", "id=" + ef.getID() + "    is_update=" + is_update);
            // Inserts only equipment types whose ID is not stored yet.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindString(2, ef.getEqTypenName());
                insertStmt.bindLong(3, ef.getIsActive());
                insertStmt.bindDouble(4, ef.getDfltGrossMarginPer());
                insertStmt.bindDouble(5, ef.getDfltNoHrsInstnCrew());
                insertStmt.bindDouble(6, ef.getDfltNoOfCrew());
                insertStmt.bindString(7, ef.getImageName());
                insertStmt.bindString(8, ef.getThumbImage());
                insertStmt.bindLong(9, ef.getIsGasAvailable());
                insertStmt.bindString(10, ef.getCapacityType());
                insertStmt.bindLong(11, ef.getIsAirflowAvailable());
                insertStmt.bindString(12, ef.getTableFields());
                insertStmt.bindString(13, ef.getCreatedDate());
                insertStmt.bindString(14, ef.getEditedDate());
                insertStmt.bindLong(15, ef.getEqInstallerType());
                insertStmt.bindString(16, ef.getSubLaborCost());
                insertStmt.bindLong(17, ef.getP3EquipTypePID());
                insertStmt.execute();
            }
        }
        // Marks all equipment-type rows for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Upserts ProposalLabel records into esm_proposal_package_name keyed on ID. Each row carries
     * an OptionNo and seven package name strings, all of which must be non-null for bindString.
     */
    public float insertProposalLabel(float count) {
        String TAG = "esm_rebate";
        List<ProposalLabel> response_dd_table = response.getProposalLabel();
        String INSERT_DD = "INSERT INTO  esm_proposal_package_name (ID,OptionNo,PackageName1,PackageName2,PackageName3,PackageName4,PackageName5,PackageName6,PackageName7,CreatedDate,EditedDate) VALUES (?,?,?,?,?,?,?,?,?,?,?);";
        // Eleven SET parameters and the key at position 12.
        String UPDATE = "UPDATE esm_proposal_package_name SET ID=?,OptionNo=?,PackageName1=?,PackageName2=?,PackageName3=?,PackageName4=?,PackageName5=?,PackageName6=?,PackageName7=?,CreatedDate=?,EditedDate=? WHERE ID = ?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (ProposalLabel ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindLong(2, ef.getOptionNo());
            updateStmt.bindString(3, ef.getPackageName1());
            updateStmt.bindString(4, ef.getPackageName2());
            updateStmt.bindString(5, ef.getPackageName3());
            updateStmt.bindString(6, ef.getPackageName4());
            updateStmt.bindString(7, ef.getPackageName5());
            updateStmt.bindString(8, ef.getPackageName6());
            updateStmt.bindString(9, ef.getPackageName7());
            updateStmt.bindString(10, ef.getCreatedDate());
            updateStmt.bindString(11, ef.getEditedDate());
            updateStmt.bindLong(12, ef.getID());
            // Counts the label rows matched by ID; 0 leads to the insert.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // Inserts only label IDs not already stored.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindLong(2, ef.getOptionNo());
                insertStmt.bindString(3, ef.getPackageName1());
                insertStmt.bindString(4, ef.getPackageName2());
                insertStmt.bindString(5, ef.getPackageName3());
                insertStmt.bindString(6, ef.getPackageName4());
                insertStmt.bindString(7, ef.getPackageName5());
                insertStmt.bindString(8, ef.getPackageName6());
                insertStmt.bindString(9, ef.getPackageName7());
                insertStmt.bindString(10, ef.getCreatedDate());
                insertStmt.bindString(11, ef.getEditedDate());
                insertStmt.execute();
            }
        }
        // Marks all label rows for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Upserts complete system types into esm_complete_system_type keyed on ID. Each row stores
     * indoor, outdoor and furnace model type IDs as plain integers, alongside the same default
     * margin, crew and labor fields that equipment types carry.
     */
    public float insertCompleteSystemType(float count) {
        String TAG = "esm_complete_type";
        List<CompeleteSystemType> response_dd_table = response.getCompeleteSystemType();
        String INSERT_DD = "INSERT INTO  esm_complete_system_type (ID,CSTypeName,IndoorModelTypeID,OutdoorModelTypeID,FurnaceModelTypeID,IsGasAvailable,CapacityType,IsAirflowAvailable,IsActive,CreatedDate,EditedDate,DfltGrossMarginPer,DfltNoHrsInstnCrew,DfltNoOfCrew,EqInstallerType,SubLaborCost) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // Sixteen SET parameters and the key at position 17.
        String UPDATE = "UPDATE esm_complete_system_type SET ID=?,CSTypeName=?,IndoorModelTypeID=?,OutdoorModelTypeID=?,FurnaceModelTypeID=?,IsGasAvailable=?,CapacityType=?,IsAirflowAvailable=?,IsActive=?,CreatedDate=?,EditedDate=?,DfltGrossMarginPer=?,DfltNoHrsInstnCrew=?,DfltNoOfCrew=?,EqInstallerType=?,SubLaborCost=? WHERE ID = ?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (CompeleteSystemType ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindString(2, ef.getCSTypeName());
            // The three model type IDs are stored as given; none is checked against the model or
            // equipment-type tables.
            updateStmt.bindLong(3, ef.getIndoorModelTypeID());
            updateStmt.bindLong(4, ef.getOutdoorModelTypeID());
            updateStmt.bindLong(5, ef.getFurnaceModelTypeID());
            updateStmt.bindLong(6, ef.getIsGasAvailable());
            updateStmt.bindString(7, ef.getCapacityType());
            updateStmt.bindLong(8, ef.getIsAirflowAvailable());
            updateStmt.bindLong(9, ef.getIsActive());
            updateStmt.bindString(10, ef.getCreatedDate());
            updateStmt.bindString(11, ef.getEditedDate());
            // Default margin and crew values are bound as doubles, the same way as for equipment
            // types.
            updateStmt.bindDouble(12, ef.getDfltGrossMarginPer());
            updateStmt.bindDouble(13, ef.getDfltNoHrsInstnCrew());
            updateStmt.bindDouble(14, ef.getDfltNoOfCrew());
            updateStmt.bindLong(15, ef.getEqInstallerType());
            updateStmt.bindString(16, ef.getSubLaborCost());
            updateStmt.bindLong(17, ef.getID());
            // Counts the system-type rows matched by ID; 0 means the type is new.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // Inserts only system types whose ID is not stored yet.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindString(2, ef.getCSTypeName());
                insertStmt.bindLong(3, ef.getIndoorModelTypeID());
                insertStmt.bindLong(4, ef.getOutdoorModelTypeID());
                insertStmt.bindLong(5, ef.getFurnaceModelTypeID());
                insertStmt.bindLong(6, ef.getIsGasAvailable());
                insertStmt.bindString(7, ef.getCapacityType());
                insertStmt.bindLong(8, ef.getIsAirflowAvailable());
                insertStmt.bindLong(9, ef.getIsActive());
                insertStmt.bindString(10, ef.getCreatedDate());
                insertStmt.bindString(11, ef.getEditedDate());
                insertStmt.bindDouble(12, ef.getDfltGrossMarginPer());
                insertStmt.bindDouble(13, ef.getDfltNoHrsInstnCrew());
                insertStmt.bindDouble(14, ef.getDfltNoOfCrew());
                insertStmt.bindLong(15, ef.getEqInstallerType());
                insertStmt.bindString(16, ef.getSubLaborCost());
                insertStmt.execute();
            }
        }
        // Marks all system-type rows for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Runs the accreditation upsert and then the accreditation relation upsert, each in its own
     * transaction, so accreditations are committed before any relation rows are written. The
     * numbers passed to them are dropped, and this method returns its own argument.
     */
    public float inserAccreditationData(float Count) {
        insertAccrediatation(85);
        insertAccrediatationRelation(90);
        return Count;
    }
    /**
     * Upserts accreditations into esm_accreditations keyed on ID, six columns each.
     */
    public float insertAccrediatation(float Count) {
        String TAG = "esm_accreditations";
        List<Accreditation> response_dd_table = response.getAccreditation();
        String INSERT_DD = "INSERT INTO  esm_accreditations (ID,Description,ImageName,IsActive,CreatedDate,EditedDate) VALUES (?,?,?,?,?,?);";
        // Six SET parameters and the key at position 7.
        String UPDATE = "UPDATE esm_accreditations SET ID=?,Description=?,ImageName=?,IsActive=?,CreatedDate=?,EditedDate=? WHERE ID = ?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (Accreditation ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindString(2, ef.getDescription());
            updateStmt.bindString(3, ef.getImageName());
            updateStmt.bindLong(4, ef.getIsActive());
            updateStmt.bindString(5, ef.getCreatedDate());
            updateStmt.bindString(6, ef.getEditedDate());
            updateStmt.bindLong(7, ef.getID());
            // Counts the accreditation rows matched by ID; 0 leads to the insert.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // Inserts only accreditation IDs that the update did not find.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindString(2, ef.getDescription());
                insertStmt.bindString(3, ef.getImageName());
                insertStmt.bindLong(4, ef.getIsActive());
                insertStmt.bindString(5, ef.getCreatedDate());
                insertStmt.bindString(6, ef.getEditedDate());
                insertStmt.execute();
            }
        }
        // Marks all accreditation rows for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return Count;
    }
    /**
     * Upserts accreditation relations into esm_accreditations_relation keyed on the relation's own
     * ID, not on the pair of PrimaryID and AccreditationID, so two records with different IDs but
     * the same pair produce two rows.
     */
    public float insertAccrediatationRelation(float Count) {
        String TAG = "esm_accred_reation";
        List<AccreditationRelation> response_dd_table = response.getAccreditationRelation();
        String INSERT_DD = "INSERT INTO  esm_accreditations_relation (ID,PrimaryID,GroupName,AccreditationID,CreatedDate,EditedDate) VALUES (?,?,?,?,?,?);";
        // Six SET parameters and the key at position 7.
        String UPDATE = "UPDATE esm_accreditations_relation SET ID=?,PrimaryID=?,GroupName=?,AccreditationID=?,CreatedDate=?,EditedDate=? WHERE ID = ?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (AccreditationRelation ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindLong(2, ef.getPrimaryID());
            updateStmt.bindString(3, ef.getGroupName());
            // AccreditationID is stored as given; nothing here ties it to a row in
            // esm_accreditations.
            updateStmt.bindLong(4, ef.getAccreditationID());
            updateStmt.bindString(5, ef.getCreatedDate());
            updateStmt.bindString(6, ef.getEditedDate());
            updateStmt.bindLong(7, ef.getID());
            // Counts the relation rows matched by ID; 0 sends the record to the insert.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // Inserts only relation IDs not already stored.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindLong(2, ef.getPrimaryID());
                insertStmt.bindString(3, ef.getGroupName());
                insertStmt.bindLong(4, ef.getAccreditationID());
                insertStmt.bindString(5, ef.getCreatedDate());
                insertStmt.bindString(6, ef.getEditedDate());
                insertStmt.execute();
            }
        }
        // Marks all relation rows for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return Count;
    }
    /**
     * Upserts Cm records into hvac_inv_cms keyed on CMSID rather than on an ID column, four
     * columns each.
     */
    public float insertCMS(float count) {
        String TAG = "hvac_inv_cms";
        List<Cm> response_dd_table = response.getCms();
        String INSERT_DD = "INSERT INTO  hvac_inv_cms (CMSID,DealerID,ESMPropTerms,ESMPropTermsEditedDate) VALUES (?,?,?,?);";
        // Four SET parameters and CMSID at position 5 as the key; a record with CMSID 3 binds 3 at
        // positions 1 and 5.
        String UPDATE = "UPDATE hvac_inv_cms SET CMSID=?,DealerID=?,ESMPropTerms=?,ESMPropTermsEditedDate=? WHERE CMSID = ?";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (Cm ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getCMSID());
            updateStmt.bindLong(2, ef.getDealerID());
            // ESMPropTerms and its edited date are stored as strings, so both must be non-null for
            // bindString.
            updateStmt.bindString(3, ef.getESMPropTerms());
            updateStmt.bindString(4, ef.getESMPropTermsEditedDate());
            updateStmt.bindLong(5, ef.getCMSID());
            // Counts the rows matched by CMSID; 0 means the record is new.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getCMSID() + "    is_update=" + is_update);
            // Inserts only CMSID values the update did not find.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getCMSID());
                insertStmt.bindLong(2, ef.getDealerID());
                insertStmt.bindString(3, ef.getESMPropTerms());
                insertStmt.bindString(4, ef.getESMPropTermsEditedDate());
                insertStmt.execute();
            }
        }
        // Marks all rows of this list for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Upserts sales taxes into hvac_sales_tax_master keyed on ID, ten columns each. The SalesTax
     * model comes from the settingsPPP package, but it is read from the same response and written
     * in the same way as the other lists.
     */
    public float insertSalesTax(float count) {
        String TAG = "sales tax";
        List<SalesTax> response_dd_table = response.getSalesTax();
        String INSERT_DD = "INSERT INTO hvac_sales_tax_master (ID,TaxCode,TaxDescription,TaxRate,TaxStatus,Date_Created,Date_Modified,ApplicableOnly,SalesTaxApplicableFor,IsDefault) VALUES (?,?,?,?,?,?,?,?,?,?);";
        // Ten SET parameters and the key at position 11; compileStatement accepts the trailing
        // semicolon because the string is still a single statement.
        String UPDATE = "UPDATE hvac_sales_tax_master SET ID=?,TaxCode=?,TaxDescription=?,TaxRate=?,TaxStatus=?,Date_Created=?,Date_Modified=?,ApplicableOnly=?,SalesTaxApplicableFor=?,IsDefault=? WHERE ID=?;";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (SalesTax ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindString(2, ef.getTaxCode());
            updateStmt.bindString(3, ef.getTaxDescription());
            // TaxRate is bound as a double, so a rate such as 8.25 keeps its fraction.
            updateStmt.bindDouble(4, ef.getTaxRate());
            updateStmt.bindLong(5, ef.getTaxStatus());
            updateStmt.bindString(6, ef.getDateCreated());
            updateStmt.bindString(7, ef.getDateModified());
            updateStmt.bindString(8, ef.getApplicableOnly());
            updateStmt.bindString(9, ef.getSalesTaxApplicableFor());
            // IsDefault is bound as text here, so the column receives the response's string rather
            // than an integer flag.
            updateStmt.bindString(10, ef.getIsDefault());
            updateStmt.bindLong(11, ef.getID());
            // Counts the tax rows matched by ID; 0 leads to the insert.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // Inserts only tax IDs not already stored.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindString(2, ef.getTaxCode());
                insertStmt.bindString(3, ef.getTaxDescription());
                insertStmt.bindDouble(4, ef.getTaxRate());
                insertStmt.bindLong(5, ef.getTaxStatus());
                insertStmt.bindString(6, ef.getDateCreated());
                insertStmt.bindString(7, ef.getDateModified());
                insertStmt.bindString(8, ef.getApplicableOnly());
                insertStmt.bindString(9, ef.getSalesTaxApplicableFor());
                insertStmt.bindString(10, ef.getIsDefault());
                insertStmt.execute();
            }
        }
        // Marks all sales tax rows for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Upserts equipment attributes into hvac_equipment_attributes keyed on ID, twelve columns per
     * row, including the IDs and user names of whoever added and last edited each attribute.
     */
    public float insertEqAttribute(float count) {
        String TAG = "eq_attr";
        List<EqAttribute> response_dd_table = response.getEqAttributes();
        String INSERT_DD = "INSERT INTO hvac_equipment_attributes (ID,AttributeName,Status,DealerID,IsDeleted,AddByID,AddByUName,EditByID,EditByUName,CreatedDate,EditedDate,IsSingleSelection) VALUES (?,?,?,?,?,?,?,?,?,?,?,?);";
        // Twelve SET parameters and the key at position 13.
        String UPDATE = "UPDATE hvac_equipment_attributes SET ID=?,AttributeName=?,Status=?,DealerID=?,IsDeleted=?,AddByID=?,AddByUName=?,EditByID=?,EditByUName=?,CreatedDate=?,EditedDate=?,IsSingleSelection=? WHERE ID=?;";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (EqAttribute ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindString(2, ef.getAttributeName());
            // Status and IsDeleted go in as integers, and rows are not filtered on them, so a
            // deleted attribute is still written like any other.
            updateStmt.bindLong(3, ef.getStatus());
            updateStmt.bindLong(4, ef.getDealerID());
            updateStmt.bindLong(5, ef.getIsDeleted());
            updateStmt.bindLong(6, ef.getAddByID());
            updateStmt.bindString(7, ef.getAddByUName());
            updateStmt.bindString(7, ef.getAddByUName());
            updateStmt.bindLong(8, ef.getEditByID());
            updateStmt.bindString(9, ef.getEditByUName());
            updateStmt.bindString(10, ef.getCreatedDate());
            updateStmt.bindString(11, ef.getEditedDate());
            updateStmt.bindString(12, ef.getIsSingleSelection());
            updateStmt.bindLong(13, ef.getID());
            // Counts the attribute rows matched by ID; 0 sends the record to the insert.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // Inserts only attribute IDs the update did not find.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindString(2, ef.getAttributeName());
                insertStmt.bindLong(3, ef.getStatus());
                insertStmt.bindLong(4, ef.getDealerID());
                insertStmt.bindLong(5, ef.getIsDeleted());
                insertStmt.bindLong(6, ef.getAddByID());
                insertStmt.bindString(7, ef.getAddByUName());
                insertStmt.bindString(7, ef.getAddByUName());
                insertStmt.bindLong(8, ef.getEditByID());
                insertStmt.bindString(9, ef.getEditByUName());
                insertStmt.bindString(10, ef.getCreatedDate());
                insertStmt.bindString(11, ef.getEditedDate());
                insertStmt.bindString(12, ef.getIsSingleSelection());
                insertStmt.execute();
            }
        }
        // Marks all attribute rows for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Upserts attribute values into hvac_equipment_attribute_values keyed on ID, eleven columns
     * each. AttributeID ties a value to an attribute, but nothing here checks that the attribute
     * exists.
     */
    public float insertEqAttributeValue(float count) {
        String TAG = "eq_attr_value";
        List<EqAttributeValue> response_dd_table = response.getEqAttributeValues();
        String INSERT_DD = "INSERT INTO hvac_equipment_attribute_values (ID,Value,AttributeID,DealerID,IsDeleted,AddByID,AddByUName,EditByID,EditByUName,CreatedDate,EditedDate) VALUES (?,?,?,?,?,?,?,?,?,?,?);";
        // Eleven SET parameters and the key at position 12.
        String UPDATE = "UPDATE hvac_equipment_attribute_values SET ID=?,Value=?,AttributeID=?,DealerID=?,IsDeleted=?,AddByID=?,AddByUName=?,EditByID=?,EditByUName=?,CreatedDate=?,EditedDate=? WHERE ID=?;";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (EqAttributeValue ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindString(2, ef.getValue());
            updateStmt.bindLong(3, ef.getAttributeID());
            updateStmt.bindLong(4, ef.getDealerID());
            updateStmt.bindLong(5, ef.getIsDeleted());
            updateStmt.bindLong(6, ef.getAddByID());
            updateStmt.bindString(7, ef.getAddByUName());
            updateStmt.bindLong(8, ef.getEditByID());
            updateStmt.bindString(9, ef.getEditByUName());
            updateStmt.bindString(10, ef.getCreatedDate());
            updateStmt.bindString(11, ef.getEditedDate());
            updateStmt.bindLong(12, ef.getID());
            // Counts the value rows matched by ID; 0 means the value is new.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // Inserts only value IDs not already stored.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindString(2, ef.getValue());
                insertStmt.bindLong(3, ef.getAttributeID());
                insertStmt.bindLong(4, ef.getDealerID());
                insertStmt.bindLong(5, ef.getIsDeleted());
                insertStmt.bindLong(6, ef.getAddByID());
                insertStmt.bindString(7, ef.getAddByUName());
                insertStmt.bindLong(8, ef.getEditByID());
                insertStmt.bindString(9, ef.getEditByUName());
                insertStmt.bindString(10, ef.getCreatedDate());
                insertStmt.bindString(11, ef.getEditedDate());
                insertStmt.execute();
            }
        }
        // Marks all attribute value rows for commit together.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }
    /**
     * Upserts links between equipment types and attributes into
     * esm_equipment_type_attribute_relation. Rows are keyed on the link's own ID, not on the
     * EquipTypeID and AttribID pair, with ten columns each.
     */
    public float insertEqAttributeRelation(float count) {
        String TAG = "eq_attr_relation";
        List<EqTypeAttributeRel> response_dd_table = response.getEqTypeAttributeRel();
        String INSERT_DD = "INSERT INTO esm_equipment_type_attribute_relation (ID,EquipTypeID,AttribID,DealerID,AddByID,AddByUName,EditByID,EditByUName,CreatedDate,EditedDate) VALUES (?,?,?,?,?,?,?,?,?,?);";
        // Ten SET parameters and the key at position 11.
        String UPDATE = "UPDATE esm_equipment_type_attribute_relation SET ID=?,EquipTypeID=?,AttribID=?,DealerID=?,AddByID=?,AddByUName=?,EditByID=?,EditByUName=?,CreatedDate=?,EditedDate=? WHERE ID=?;";
        SQLiteStatement updateStmt = dB.compileStatement(UPDATE);
        SQLiteStatement insertStmt = dB.compileStatement(INSERT_DD);
        dB.beginTransaction();
        for (EqTypeAttributeRel ef : response_dd_table) {
            updateStmt.clearBindings();
            updateStmt.bindLong(1, ef.getID());
            updateStmt.bindLong(2, ef.getEquipTypeID());
            updateStmt.bindLong(3, ef.getAttribID());
            updateStmt.bindLong(4, ef.getDealerID());
            updateStmt.bindLong(5, ef.getAddByID());
            updateStmt.bindString(6, ef.getAddByUName());
            updateStmt.bindLong(7, ef.getEditByID());
            updateStmt.bindString(8, ef.getEditByUName());
            updateStmt.bindString(9, ef.getCreatedDate());
            updateStmt.bindString(10, ef.getEditedDate());
            updateStmt.bindLong(11, ef.getID());
            // Counts the link rows matched by ID; 0 leads to the insert.
            int is_update = updateStmt.executeUpdateDelete();
            Log.d(TAG, "id=" + ef.getID() + "    is_update=" + is_update);
            // Inserts only link IDs the update did not find.
            if (is_update < 1) {
                insertStmt.clearBindings();
                insertStmt.bindLong(1, ef.getID());
                insertStmt.bindLong(2, ef.getEquipTypeID());
                insertStmt.bindLong(3, ef.getAttribID());
                insertStmt.bindLong(4, ef.getDealerID());
                insertStmt.bindLong(5, ef.getAddByID());
                insertStmt.bindString(6, ef.getAddByUName());
                insertStmt.bindLong(7, ef.getEditByID());
                insertStmt.bindString(8, ef.getEditByUName());
                insertStmt.bindString(9, ef.getCreatedDate());
                insertStmt.bindString(10, ef.getEditedDate());
                insertStmt.execute();
            }
        }
        // Marks all link rows for commit together; the next line ends the transaction and commits
        // them.
        dB.setTransactionSuccessful();
        dB.endTransaction();
        return count;
    }

}
