/*
 * Stores a downloaded equipment-pricing and template payload in local SQLite tables, one table for
 * each public method. Every insert method takes one list from the held EquipmentPricingResponse.
 * It compiles an UPDATE keyed on the row's identifier and an INSERT with the same values, tries
 * the update for each item, and inserts only when no row matched, all inside one transaction per
 * call. updatedateTemplateResponse only updates existing rows, copying numeric IDs and a sync
 * status onto rows found by their string IDs. The constructor must run first because it obtains
 * the shared database handle, and each public method returns the progress value it was given.
 */
package com.britevio.ppp.DataBaseService;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.CustomerDetailsDownloadData.OptionsMaterial;
import com.britevio.ppp.model.CustomerDetailsDownloadData.ProposalEquipment;
import com.britevio.ppp.model.CustomerDetailsDownloadData.ProposalMaster;
import com.britevio.ppp.model.CustomerDetailsDownloadData.ProposalOption;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.BrandEquipmentRelation;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.CompleteSystem;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.CompleteSystemOption;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.Equipment;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.EquipmentPricingResponse;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.ProposalEquipmentTemplate;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.ProposalMasterTemplate;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.ProposalMaterialTemplate;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.ProposalOptionTemplate;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.TemplateMaster;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.TemplateMaster_;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.TemplateMaterial;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.TemplateMaterial_;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.TemplateOption;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.TemplateOption_;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.TemplateResponse;
import com.britevio.ppp.model.mainSync.settingsESM.AttributeEquipRel;
import com.britevio.ppp.model.mainSync.settingsESM.Series;

import java.util.List;

/**
 * Holds one parsed response and one database handle, and offers a group of independent upsert
 * steps plus one ID back-fill step. A caller runs them one after another, and each call opens and
 * closes its own transaction. No method reads another's results, so the class itself imposes no
 * order among the insert methods. They do all share the same db field and the same response
 * object.
 */
public class ESMEquipmentPricingInsert {

    /**
     * Source of every list this class writes. Each method calls one getter on it, and that getter
     * must return a non-null list, because a for-each over null throws NullPointerException before
     * any row is written.
     */
    EquipmentPricingResponse pricingResponse;
    /**
     * Database handle shared by every method. All statements are compiled against it, and every
     * beginTransaction and endTransaction pair runs on it, so calls from this instance must not
     * overlap on the same handle.
     */
    SQLiteDatabase db;
    /**
     * Context passed in at construction and kept alongside the database handle.
     */
    Context context;

    /**
     * Stores the response and fetches the database handle once through Utls.getDbObject, so every
     * later method works on that same handle. The response is kept by reference, so a caller that
     * changes its lists after construction changes what later calls write.
     */
    public ESMEquipmentPricingInsert(EquipmentPricingResponse pricingResponse, Context context) {
        this.pricingResponse = pricingResponse;
        this.context = context;
        db = Utls.getDbObject(context);
    }

    /**
     * Upserts every Equipment item into esm_equipment_data, keyed on the numeric ID. For each item
     * it first runs an UPDATE with all 59 columns plus the ID in the WHERE clause. Only when that
     * touches no row does it run the INSERT with the same 59 values. The whole loop runs in one
     * transaction that is closed in a finally block, and the method returns the progress argument
     * as given.
     */
    public float insertEquipment(float progress) {


        // The list must be non-null. An empty list still opens and commits an empty transaction,
        // and the method returns at once with progress unchanged.
        List<Equipment> list = pricingResponse.getEquipment();

        // The INSERT is compiled once and reused for every item, which avoids parsing this long
        // SQL per row. Its 59 placeholders follow the column list in order, and the bind indices
        // in the insert branch below must stay aligned with that order when columns are added or
        // removed.
        SQLiteStatement statement = db.compileStatement("INSERT INTO  esm_equipment_data (ID,EquipmentTypeID,MfgName,ModelNo,AHRICertRefNo,CapacityHigh,CapacityLow,ManufacturedHousing,FuelType,Tonnage,FurnaceType,EERHigh,EERLow,SEERHigh,SEERLow,AirflowID1,AirflowID2,AirflowID3,IEER,InputRating,OPHeatingCP,Phase,AFUE,LiquidLineSize,EF,SuctionSize,EAE,Volts,PE,Hz,Motor,BasicModel,MinFuse,MaxFuse,ElecCommMotor,DbRating,CFM,PadSize,SupplySize,HeatingRatingHigh,HeatingRatingLow,ReturnSize,EligibleTaxCredit,WholesalePartNo,Dimension,Refrigerant,Cost,ProposalTitle,IsActive,CreatedDate,EditedDate,ProposalCapacityHigh,FuelSource,TankType,TankSize,GrossMarginPer,IsSEER2,SEER2High,SEER2Low) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
        // The UPDATE has the same 59 columns in the same order as the INSERT, followed by a
        // sixtieth placeholder for WHERE ID. Because the SET list also assigns ID, the matched row
        // is rewritten with the identical key. Index 60 must carry the same value as index 1, or a
        // different row is matched.
        SQLiteStatement statementupdate = db.compileStatement("UPDATE esm_equipment_data SET ID=?,EquipmentTypeID=?,MfgName=?,ModelNo=?,AHRICertRefNo=?,CapacityHigh=?,CapacityLow=?,ManufacturedHousing=?,FuelType=?,Tonnage=?,FurnaceType=?,EERHigh=?,EERLow=?,SEERHigh=?,SEERLow=?,AirflowID1=?,AirflowID2=?,AirflowID3=?,IEER=?,InputRating=?,OPHeatingCP=?,Phase=?,AFUE=?,LiquidLineSize=?,EF=?,SuctionSize=?,EAE=?,Volts=?,PE=?,Hz=?,Motor=?,BasicModel=?,MinFuse=?,MaxFuse=?,ElecCommMotor=?,DbRating=?,CFM=?,PadSize=?,SupplySize=?,HeatingRatingHigh=?,HeatingRatingLow=?,ReturnSize=?,EligibleTaxCredit=?,WholesalePartNo=?,Dimension=?,Refrigerant=?,Cost=?,ProposalTitle=?,IsActive=?,CreatedDate=?,EditedDate=?,ProposalCapacityHigh=?,FuelSource=?,TankType=?,TankSize=?,GrossMarginPer=?,IsSEER2=?,SEER2High=?,SEER2Low=? WHERE ID = ?");


        // Wrapping the loop in one transaction makes the batch commit together and spares SQLite a
        // separate commit for each row. The try/finally guarantees endTransaction runs even if a
        // bind or execute throws. In that case setTransactionSuccessful was never reached and
        // every row written in this call is rolled back.
        db.beginTransaction();
        try {
        for (Equipment item : list) {
            // Reset the reused statement so that no value bound for the previous item can remain.
            // Every index from 1 to 60 is rebound below anyway, so this step matters mainly if a
            // bind is ever removed.
            statementupdate.clearBindings();
            statementupdate.bindLong(1, item.getID());
            statementupdate.bindLong(2, item.getEquipmentTypeID());
            // bindString in the Android SQLite API throws IllegalArgumentException when given
            // null, so each string getter bound here and below must return a non-null value for
            // the row to be written.
            statementupdate.bindString(3, item.getMfgName());
            statementupdate.bindString(4, item.getModelNo());
            statementupdate.bindString(5, item.getAHRICertRefNo());
            // Numeric fields use bindDouble or bindLong according to the getter. SQLite stores the
            // value as REAL or INTEGER, subject to the column's declared affinity.
            statementupdate.bindDouble(6, item.getCapacityHigh());
            statementupdate.bindDouble(7, item.getCapacityLow());
            statementupdate.bindString(8, item.getManufacturedHousing());
            statementupdate.bindString(9, item.getFuelType());
            statementupdate.bindDouble(10, item.getTonnage());
            statementupdate.bindString(11, item.getFurnaceType());
            statementupdate.bindDouble(12, item.getEERHigh());
            statementupdate.bindDouble(13, item.getEERLow());
            statementupdate.bindDouble(14, item.getSEERHigh());
            statementupdate.bindDouble(15, item.getSEERLow());
            statementupdate.bindLong(16, item.getAirflowID1());
            statementupdate.bindLong(17, item.getAirflowID2());
            statementupdate.bindLong(18, item.getAirflowID3());
            statementupdate.bindDouble(19, item.getIEER());
            statementupdate.bindLong(20, item.getInputRating());
            statementupdate.bindLong(21, item.getOPHeatingCP());
            statementupdate.bindString(22, item.getPhase());
            statementupdate.bindLong(23, item.getAFUE());
            statementupdate.bindString(24, item.getLiquidLineSize());
            statementupdate.bindLong(25, item.getEF());
            statementupdate.bindString(26, item.getSuctionSize());
            statementupdate.bindLong(27, item.getEAE());
            statementupdate.bindDouble(28, item.getVolts());
            statementupdate.bindLong(29, item.getPE());
            statementupdate.bindDouble(30, item.getHz());
            statementupdate.bindString(31, item.getMotor());
            statementupdate.bindString(32, item.getBasicModel());
            statementupdate.bindDouble(33, item.getMinFuse());
            statementupdate.bindDouble(34, item.getMaxFuse());
            statementupdate.bindString(35, item.getElecCommMotor());
            statementupdate.bindDouble(36, item.getDbRating());
            statementupdate.bindDouble(37, item.getCFM());
            statementupdate.bindDouble(38, item.getPadSize());
            statementupdate.bindString(39, item.getSupplySize());
            statementupdate.bindDouble(40, item.getHeatingRatingHigh());
            statementupdate.bindDouble(41, item.getHeatingRatingLow());
            statementupdate.bindString(42, item.getReturnSize());
            statementupdate.bindLong(43, item.getEligibleTaxCredit());
            statementupdate.bindString(44, item.getWholesalePartNo());
            statementupdate.bindString(45, item.getDimension());
            statementupdate.bindString(46, item.getRefrigerant());
            statementupdate.bindDouble(47, item.getCost());
            statementupdate.bindString(48, item.getProposalTitle());
            statementupdate.bindLong(49, item.getIsActive());
            statementupdate.bindString(50, item.getCreatedDate());
            statementupdate.bindString(51, item.getEditedDate());
            statementupdate.bindDouble(52, item.getProposalCapacityHigh());
            statementupdate.bindString(53, item.getFuelSource());
            statementupdate.bindString(54, item.getTankType());
            statementupdate.bindDouble(55, item.getTankSize());
            statementupdate.bindDouble(56, item.getGrossMarginPer());
            statementupdate.bindLong(57, item.getIsSEER2());
            statementupdate.bindDouble(58, item.getSEER2High());
            statementupdate.bindDouble(59, item.getSEER2Low());
            // The WHERE clause key. It repeats the value bound at index 1, so the statement
            // updates the row that already carries this ID.
            statementupdate.bindLong(60, item.getID());
            // executeUpdateDelete returns the number of rows the UPDATE matched. SQLite counts a
            // matched row even when all new values equal the old ones, so re-syncing identical
            // data still returns 1 and does not fall through to an insert.
            int is_update = statementupdate.executeUpdateDelete();
            // Debug trace per item: the ID and the matched row count. 1 means the row was updated,
            // and 0 means the insert branch follows.
            Log.d("equipment", "id=" + item.getID() +
                    "    is_update=" + is_update);
            // Zero matched rows means the table has no row with this ID yet, so the item is
            // inserted. Example: with ID 10 already stored and ID 11 new, item 10 yields is_update
            // = 1 and skips this block, while item 11 yields 0 and is inserted.
            if (is_update < 1) {

                // The insert statement has its own bindings, separate from the update statement,
                // so it is cleared and filled from index 1 to 59 with the same getters in the same
                // order as the update's first 59 indices.
                statement.clearBindings();
                statement.bindLong(1, item.getID());
                statement.bindLong(2, item.getEquipmentTypeID());
                statement.bindString(3, item.getMfgName());
                statement.bindString(4, item.getModelNo());
                statement.bindString(5, item.getAHRICertRefNo());
                statement.bindDouble(6, item.getCapacityHigh());
                statement.bindDouble(7, item.getCapacityLow());
                statement.bindString(8, item.getManufacturedHousing());
                statement.bindString(9, item.getFuelType());
                statement.bindDouble(10, item.getTonnage());
                statement.bindString(11, item.getFurnaceType());
                statement.bindDouble(12, item.getEERHigh());
                statement.bindDouble(13, item.getEERLow());
                statement.bindDouble(14, item.getSEERHigh());
                statement.bindDouble(15, item.getSEERLow());
                statement.bindLong(16, item.getAirflowID1());
                statement.bindLong(17, item.getAirflowID2());
                statement.bindLong(18, item.getAirflowID3());
                statement.bindDouble(19, item.getIEER());
                statement.bindLong(20, item.getInputRating());
                statement.bindLong(21, item.getOPHeatingCP());
                statement.bindString(22, item.getPhase());
                statement.bindLong(23, item.getAFUE());
                statement.bindString(24, item.getLiquidLineSize());
                statement.bindLong(25, item.getEF());
                statement.bindString(26, item.getSuctionSize());
                statement.bindLong(27, item.getEAE());
                statement.bindDouble(28, item.getVolts());
                statement.bindLong(29, item.getPE());
                statement.bindDouble(30, item.getHz());
                statement.bindString(31, item.getMotor());
                statement.bindString(32, item.getBasicModel());
                statement.bindDouble(33, item.getMinFuse());
                statement.bindDouble(34, item.getMaxFuse());
                statement.bindString(35, item.getElecCommMotor());
                statement.bindDouble(36, item.getDbRating());
                statement.bindDouble(37, item.getCFM());
                statement.bindDouble(38, item.getPadSize());
                statement.bindString(39, item.getSupplySize());
                statement.bindDouble(40, item.getHeatingRatingHigh());
                statement.bindDouble(41, item.getHeatingRatingLow());
                statement.bindString(42, item.getReturnSize());
                statement.bindLong(43, item.getEligibleTaxCredit());
                statement.bindString(44, item.getWholesalePartNo());
                statement.bindString(45, item.getDimension());
                statement.bindString(46, item.getRefrigerant());
                statement.bindDouble(47, item.getCost());
                statement.bindString(48, item.getProposalTitle());
                statement.bindLong(49, item.getIsActive());
                statement.bindString(50, item.getCreatedDate());
                statement.bindString(51, item.getEditedDate());
                statement.bindDouble(52, item.getProposalCapacityHigh());
                statement.bindString(53, item.getFuelSource());
                statement.bindString(54, item.getTankType());
                statement.bindDouble(55, item.getTankSize());
                statement.bindDouble(56, item.getGrossMarginPer());
                statement.bindLong(57, item.getIsSEER2());
                statement.bindDouble(58, item.getSEER2High());
                statement.bindDouble(59, item.getSEER2Low());
                // execute runs the INSERT and discards any row id. Any SQLiteException it raises
                // propagates out of the loop, and the finally block then rolls the transaction
                // back.
                statement.execute();
            }

        }

        // Marking the transaction successful is the last step inside try, so a commit happens only
        // when every item in the list has been written without an exception.
        db.setTransactionSuccessful();
        } finally {
            // endTransaction commits if setTransactionSuccessful was called, and rolls back
            // otherwise.
            db.endTransaction();
        }

        // The result is the progress argument itself, not a count of rows.
        return progress;
    }

    /**
     * Upserts BrandEquipmentRelation items into esm_brand_equipment_relation by numeric ID, using
     * the same update-then-insert step as insertEquipment over six columns. It returns the
     * progress argument as given.
     */
    public float insertBrandEquipmentRelation(float progress) {

        List<BrandEquipmentRelation> list = pricingResponse.getBrandEquipmentRelation();

        // The INSERT takes six values in the order ID, BrandID, EquipmentID, ModelID, CreatedDate,
        // EditedDate. The insert branch binds indices 1 to 6 in that order.
        SQLiteStatement statement = db.compileStatement("INSERT INTO  esm_brand_equipment_relation (ID,BrandID,EquipmentID,ModelID,CreatedDate,EditedDate) VALUES (?,?,?,?,?,?);");
        // The UPDATE sets the same six columns and adds a seventh placeholder for WHERE ID, which
        // receives the item's ID again.
        SQLiteStatement statementupdate = db.compileStatement("UPDATE esm_brand_equipment_relation SET ID=?,BrandID=?,EquipmentID=?,ModelID=?,CreatedDate=?,EditedDate=? WHERE ID = ?");

        // One transaction covers the whole list. setTransactionSuccessful follows the loop, so the
        // batch commits as a unit when the loop completes.
        db.beginTransaction();
        for (BrandEquipmentRelation item : list) {
            statementupdate.clearBindings();
            statementupdate.bindLong(1, item.getID());
            statementupdate.bindLong(2, item.getBrandID());
            statementupdate.bindLong(3, item.getEquipmentID());
            statementupdate.bindLong(4, item.getModelID());
            statementupdate.bindString(5, item.getCreatedDate());
            statementupdate.bindString(6, item.getEditedDate());
            // The WHERE key matches the ID set at index 1, so the row keeps its identity after the
            // update.
            statementupdate.bindLong(7, item.getID());
            // The returned value is the number of matched rows. It is 0 when no relation with this
            // ID is stored yet.
            int is_update = statementupdate.executeUpdateDelete();
            Log.d("esm_bnd_equ_tion", "id=" + item.getID() +
                    "    is_update=" + is_update);
            // Only items absent from the table reach the INSERT, so an ID that appears twice in
            // one list is inserted once and updated the second time.
            if (is_update < 1) {
                statement.clearBindings();
                statement.bindLong(1, item.getID());
                statement.bindLong(2, item.getBrandID());
                statement.bindLong(3, item.getEquipmentID());
                statement.bindLong(4, item.getModelID());
                statement.bindString(5, item.getCreatedDate());
                statement.bindString(6, item.getEditedDate());
                // execute runs the insert for this one item. The statement's bindings are cleared
                // again at the start of the next insert branch.
                statement.execute();
            }
        }

        // Commit the batch. endTransaction right after closes the transaction that opened before
        // the loop.
        db.setTransactionSuccessful();
        db.endTransaction();

        return progress;
    }

    /**
     * Upserts CompleteSystem items into esm_complete_system_pre_defined by numeric ID. It runs an
     * UPDATE of 24 columns plus a WHERE ID placeholder, and the INSERT of the same 24 columns only
     * when the update matched nothing. It returns the progress argument as given.
     */
    public float insertCompleteSystem(float progress) {

        List<CompleteSystem> list = pricingResponse.getCompleteSystem();

        // Twenty-four columns and twenty-four placeholders. The insert branch binds them in this
        // exact order, from ID at 1 to IsDeleted at 24.
        SQLiteStatement statement = db.compileStatement("INSERT INTO  esm_complete_system_pre_defined (ID,CompleteSysName,CSTypeID,BrandID,CustomerDesc,TechnicalDesc,Features,Benefits,Warranty,Brochures,ImageName,ThumbImage,OutdoorEqTypeID,IndoorEqTypeID,FurnaceEqTypeID,OutdoorModelID,IndoorModelID,FurnaceModelID,IsActive,CreatedDate,EditedDate,IsSpecific,ModelName,IsDeleted) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
        // The UPDATE lists the same 24 columns in the same order, with the WHERE key as
        // placeholder 25.
        SQLiteStatement statementupdate = db.compileStatement("UPDATE esm_complete_system_pre_defined SET ID=?,CompleteSysName=?,CSTypeID=?,BrandID=?,CustomerDesc=?,TechnicalDesc=?,Features=?,Benefits=?,Warranty=?,Brochures=?,ImageName=?,ThumbImage=?,OutdoorEqTypeID=?,IndoorEqTypeID=?,FurnaceEqTypeID=?,OutdoorModelID=?,IndoorModelID=?,FurnaceModelID=?,IsActive=?,CreatedDate=?,EditedDate=?,IsSpecific=?,ModelName=?,IsDeleted=? WHERE ID =?");

        // All items in this call are written inside one transaction.
        db.beginTransaction();
        for (CompleteSystem item : list) {
            statementupdate.clearBindings();
            statementupdate.bindLong(1, item.getID());
            statementupdate.bindString(2, item.getCompleteSysName());
            statementupdate.bindLong(3, item.getCSTypeID());
            statementupdate.bindLong(4, item.getBrandID());
            statementupdate.bindString(5, item.getCustomerDesc());
            statementupdate.bindString(6, item.getTechnicalDesc());
            statementupdate.bindString(7, item.getFeatures());
            statementupdate.bindString(8, item.getBenefits());
            statementupdate.bindString(9, item.getWarranty());
            statementupdate.bindString(10, item.getBrochures());
            statementupdate.bindString(11, item.getImageName());
            statementupdate.bindString(12, item.getThumbImage());
            statementupdate.bindLong(13, item.getOutdoorEqTypeID());
            statementupdate.bindLong(14, item.getIndoorEqTypeID());
            statementupdate.bindLong(15, item.getFurnaceEqTypeID());
            statementupdate.bindLong(16, item.getOutdoorModelID());
            statementupdate.bindLong(17, item.getIndoorModelID());
            statementupdate.bindLong(18, item.getFurnaceModelID());
            statementupdate.bindLong(19, item.getIsActive());
            statementupdate.bindString(20, item.getCreatedDate());
            statementupdate.bindString(21, item.getEditedDate());
            statementupdate.bindLong(22, item.getIsSpecific());
            statementupdate.bindString(23, item.getModelName());
            // IsDeleted is bound with bindString here and in the insert branch, so its getter must
            // return non-null text.
            statementupdate.bindString(24, item.getIsDeleted());
            // Index 25 is the key. It repeats the ID bound at index 1.
            statementupdate.bindLong(25, item.getID());
            // A count of 0 sends this item to the INSERT below, and 1 or more means the stored row
            // was overwritten.
            int is_update = statementupdate.executeUpdateDelete();
            Log.d("esm_comple_defined", "id=" + item.getID() +
                    "    is_update=" + is_update);
            // Zero matched rows: the item is new to the local table and is inserted with the same
            // 24 values.
            if (is_update < 1) {
                statement.clearBindings();
                statement.bindLong(1, item.getID());
                statement.bindString(2, item.getCompleteSysName());
                statement.bindLong(3, item.getCSTypeID());
                statement.bindLong(4, item.getBrandID());
                statement.bindString(5, item.getCustomerDesc());
                statement.bindString(6, item.getTechnicalDesc());
                statement.bindString(7, item.getFeatures());
                statement.bindString(8, item.getBenefits());
                statement.bindString(9, item.getWarranty());
                statement.bindString(10, item.getBrochures());
                statement.bindString(11, item.getImageName());
                statement.bindString(12, item.getThumbImage());
                statement.bindLong(13, item.getOutdoorEqTypeID());
                statement.bindLong(14, item.getIndoorEqTypeID());
                statement.bindLong(15, item.getFurnaceEqTypeID());
                statement.bindLong(16, item.getOutdoorModelID());
                statement.bindLong(17, item.getIndoorModelID());
                statement.bindLong(18, item.getFurnaceModelID());
                statement.bindLong(19, item.getIsActive());
                statement.bindString(20, item.getCreatedDate());
                statement.bindString(21, item.getEditedDate());
                statement.bindLong(22, item.getIsSpecific());
                statement.bindString(23, item.getModelName());
                statement.bindString(24, item.getIsDeleted());
                // execute runs the insert. The statement is reused for the next new item after
                // clearBindings.
                statement.execute();
            }
        }
        // Commit, then close the transaction that began before the loop.
        db.setTransactionSuccessful();
        db.endTransaction();

        return progress;
    }

    /**
     * Upserts CompleteSystemOption items into esm_complete_system_variant by numeric ID. It runs
     * the 42-column UPDATE first and the INSERT with the same 42 values when no row matched. It
     * returns the progress argument as given.
     */
    public float insertCompleteSystemOption(float progress) {

        List<CompleteSystemOption> list = pricingResponse.getCompleteSystemOption();

        // The column order here defines bind indices 1 to 42 in the insert branch, from ID at 1 to
        // HSPF2 at 42.
        SQLiteStatement statement = db.compileStatement("INSERT INTO esm_complete_system_variant (ID,CompleteSysID,AHRINo,Tonnage,AirflowID1,AirflowID2,AirflowID3,OutdoorEquipmentID,IndoorEquipmentID,FurnaceEquipmentID,ModelStatus,MfgType,OutdoorUnitMfg,SeriesName,IndoorAirQuantity1,IndoorAirQuantity2,IndoorAirQuantity3,CoolingCapacity,EER,SEER,HHC,HSPF,LHC,Phase,ARIType,HSVTC,ExclsvlyForExport,CoolingCost,HeatingCost,EFTaxCredit,Refrigerant,EditedDate,ProposalTitle,Cost,CreatedDate,Dimensions,GrossMarginPer,SysOrEquipmentName,IsSEER2,SEER2,EER2,HSPF2) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
        // The same 42 columns are set in the same order, and placeholder 43 is the WHERE ID key.
        SQLiteStatement statementupdate = db.compileStatement("UPDATE esm_complete_system_variant SET ID=?,CompleteSysID=?,AHRINo=?,Tonnage=?,AirflowID1=?,AirflowID2=?,AirflowID3=?,OutdoorEquipmentID=?,IndoorEquipmentID=?,FurnaceEquipmentID=?,ModelStatus=?,MfgType=?,OutdoorUnitMfg=?,SeriesName=?,IndoorAirQuantity1=?,IndoorAirQuantity2=?,IndoorAirQuantity3=?,CoolingCapacity=?,EER=?,SEER=?,HHC=?,HSPF=?,LHC=?,Phase=?,ARIType=?,HSVTC=?,ExclsvlyForExport=?,CoolingCost=?,HeatingCost=?,EFTaxCredit=?,Refrigerant=?,EditedDate=?,ProposalTitle=?,Cost=?,CreatedDate=?,Dimensions=?,GrossMarginPer=?,SysOrEquipmentName=?,IsSEER2=?,SEER2=?,EER2=?,HSPF2=? WHERE ID = ?");

        // One transaction spans every item in the list.
        db.beginTransaction();
        for (CompleteSystemOption item : list) {
            statementupdate.clearBindings();
            statementupdate.bindLong(1, item.getID());
            statementupdate.bindLong(2, item.getCompleteSysID());
            statementupdate.bindString(3, item.getAHRINo());
            // Tonnage is bound as a double, while the airflow and equipment references that follow
            // use bindLong.
            statementupdate.bindDouble(4, item.getTonnage());
            statementupdate.bindLong(5, item.getAirflowID1());
            statementupdate.bindLong(6, item.getAirflowID2());
            statementupdate.bindLong(7, item.getAirflowID3());
            statementupdate.bindLong(8, item.getOutdoorEquipmentID());
            statementupdate.bindLong(9, item.getIndoorEquipmentID());
            statementupdate.bindLong(10, item.getFurnaceEquipmentID());
            statementupdate.bindLong(11, item.getModelStatus());
            statementupdate.bindString(12, item.getMfgType());
            statementupdate.bindString(13, item.getOutdoorUnitMfg());
            statementupdate.bindString(14, item.getSeriesName());
            statementupdate.bindLong(15, item.getIndoorAirQuantity1());
            statementupdate.bindLong(16, item.getIndoorAirQuantity2());
            statementupdate.bindLong(17, item.getIndoorAirQuantity3());
            statementupdate.bindLong(18, item.getCoolingCapacity());
            statementupdate.bindDouble(19, item.getEER());
            statementupdate.bindDouble(20, item.getSEER());
            statementupdate.bindLong(21, item.getHHC());
            statementupdate.bindDouble(22, item.getHSPF());
            statementupdate.bindLong(23, item.getLHC());
            statementupdate.bindLong(24, item.getPhase());
            statementupdate.bindString(25, item.getARIType());
            statementupdate.bindString(26, item.getHSVTC());
            statementupdate.bindString(27, item.getExclsvlyForExport());
            statementupdate.bindDouble(28, item.getCoolingCost());
            statementupdate.bindDouble(29, item.getHeatingCost());
            statementupdate.bindLong(30, item.getEFTaxCredit());
            statementupdate.bindString(31, item.getRefrigerant());
            statementupdate.bindString(32, item.getEditedDate());
            statementupdate.bindString(33, item.getProposalTitle());
            statementupdate.bindDouble(34, item.getCost());
            statementupdate.bindString(35, item.getCreatedDate());
            statementupdate.bindString(36, item.getDimensions());
            statementupdate.bindDouble(37, item.getGrossMarginPer());
            statementupdate.bindString(38, item.getSysOrEquipmentName());
            statementupdate.bindLong(39, item.getIsSEER2());
            statementupdate.bindDouble(40, item.getSEER2());
            statementupdate.bindDouble(41, item.getEER2());
            statementupdate.bindDouble(42, item.getHSPF2());
            // The key for the WHERE clause. It equals the ID bound at index 1.
            statementupdate.bindLong(43, item.getID());
            // The matched-row count decides between update and insert. Rows with equal stored
            // values still count as matched.
            int is_update = statementupdate.executeUpdateDelete();
            Log.d("esm_complet_variant", "id=" + item.getID() +
                    "    is_update=" + is_update);
            // No stored variant has this ID, so the item is inserted.
            if (is_update < 1) {
                statement.clearBindings();
                statement.bindLong(1, item.getID());
                statement.bindLong(2, item.getCompleteSysID());
                statement.bindString(3, item.getAHRINo());
                statement.bindDouble(4, item.getTonnage());
                statement.bindLong(5, item.getAirflowID1());
                statement.bindLong(6, item.getAirflowID2());
                statement.bindLong(7, item.getAirflowID3());
                statement.bindLong(8, item.getOutdoorEquipmentID());
                statement.bindLong(9, item.getIndoorEquipmentID());
                statement.bindLong(10, item.getFurnaceEquipmentID());
                statement.bindLong(11, item.getModelStatus());
                statement.bindString(12, item.getMfgType());
                statement.bindString(13, item.getOutdoorUnitMfg());
                statement.bindString(14, item.getSeriesName());
                statement.bindLong(15, item.getIndoorAirQuantity1());
                statement.bindLong(16, item.getIndoorAirQuantity2());
                statement.bindLong(17, item.getIndoorAirQuantity3());
                statement.bindLong(18, item.getCoolingCapacity());
                statement.bindDouble(19, item.getEER());
                statement.bindDouble(20, item.getSEER());
                statement.bindLong(21, item.getHHC());
                statement.bindDouble(22, item.getHSPF());
                statement.bindLong(23, item.getLHC());
                statement.bindLong(24, item.getPhase());
                statement.bindString(25, item.getARIType());
                statement.bindString(26, item.getHSVTC());
                statement.bindString(27, item.getExclsvlyForExport());
                statement.bindDouble(28, item.getCoolingCost());
                statement.bindDouble(29, item.getHeatingCost());
                statement.bindLong(30, item.getEFTaxCredit());
                statement.bindString(31, item.getRefrigerant());
                statement.bindString(32, item.getEditedDate());
                statement.bindString(33, item.getProposalTitle());
                statement.bindDouble(34, item.getCost());
                statement.bindString(35, item.getCreatedDate());
                statement.bindString(36, item.getDimensions());
                statement.bindDouble(37, item.getGrossMarginPer());
                statement.bindString(38, item.getSysOrEquipmentName());
                statement.bindLong(39, item.getIsSEER2());
                statement.bindDouble(40, item.getSEER2());
                statement.bindDouble(41, item.getEER2());
                statement.bindDouble(42, item.getHSPF2());
                // execute runs the INSERT for this variant.
                statement.execute();
            }
        }
        // Commit the batch, then end the transaction.
        db.setTransactionSuccessful();
        db.endTransaction();

        return progress;
    }

    /**
     * Upserts TemplateMaster_ items into esm_template_master, matching rows by the string
     * TemplateID rather than the numeric TempPID. The INSERT carries one more column than the
     * UPDATE, SynchStatus, which is set to 1 for newly inserted rows. An UPDATE leaves the stored
     * SynchStatus as it was. It returns the progress argument as given.
     */
    public float insertTemplateMaster(float progress) {
        // The list holds TemplateMaster_ objects. The TemplateMaster type without the underscore
        // is the one updateTemplateMaster receives from the nested TemplateResponse.
        List<TemplateMaster_> list = pricingResponse.getTemplateMaster();

        // Thirty-eight columns, including SynchStatus at position 29. Because of that column, the
        // insert's bind indices from IsMatchUp onward are one higher than the update's.
        SQLiteStatement statement = db.compileStatement("INSERT INTO esm_template_master (TempPID,TemplateID,DealerID,TechnicianID,TechnicianName,ProposalNumber,IsSysOrEquipment,BrandID,CapacityType,CapacityHigh,CapacityLow,IsGasAvailable,AirflowID1,AirflowID2,AirflowID3,NoOfOptions,IsDimensionsAcceptable,NoOfPeopleNeeded,NoOfHrsNeeded,SaveAsTemplate,TemplateName,DesiredInstDate,TemplateDate,CreatedDate,EditedDate,CreatedByID,EditedByID,SysOrEquipmentTypeID,SynchStatus,IsMatchUp,CreatedVersionNumber,ParentID,AddByID ,AddByUName ,EditByID ,EditByUName,ApplyDiscRebateTo,ProposalID) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
        // SynchStatus is absent from this SET list, so an update never changes it. Placeholder 38
        // is the WHERE TemplateID key. Both TempPID and TemplateID are overwritten with the item's
        // own values.
        SQLiteStatement statementupdate = db.compileStatement("UPDATE esm_template_master SET TempPID=?,TemplateID=?,DealerID=?,TechnicianID=?,TechnicianName=?,ProposalNumber=?,IsSysOrEquipment=?,BrandID=?,CapacityType=?,CapacityHigh=?,CapacityLow=?,IsGasAvailable=?,AirflowID1=?,AirflowID2=?,AirflowID3=?,NoOfOptions=?,IsDimensionsAcceptable=?,NoOfPeopleNeeded=?,NoOfHrsNeeded=?,SaveAsTemplate=?,TemplateName=?,DesiredInstDate=?,TemplateDate=?,CreatedDate=?,EditedDate=?,CreatedByID=?,EditedByID=?,SysOrEquipmentTypeID=?,IsMatchUp=?,CreatedVersionNumber=?,ParentID=?,AddByID =?,AddByUName =?,EditByID =?,EditByUName=?,ApplyDiscRebateTo=?,ProposalID=? WHERE TemplateID = ?");

        // One transaction spans every template in the list.
        db.beginTransaction();
        for (TemplateMaster_ item : list) {
            statementupdate.clearBindings();
            // TempPID is written as data here, but matching is done on TemplateID at index 38. A
            // stored row whose TempPID differs is therefore still found and gets the new TempPID.
            statementupdate.bindLong(1, item.getTempPID());
            statementupdate.bindString(2, item.getTemplateID());
            statementupdate.bindLong(3, item.getDealerID());
            // TechnicianID is bound with bindDouble in both branches of this method.
            statementupdate.bindDouble(4, item.getTechnicianID());
            statementupdate.bindString(5, item.getTechnicianName());
            statementupdate.bindString(6, item.getProposalNumber());
            statementupdate.bindLong(7, item.getIsSysOrEquipment());
            statementupdate.bindLong(8, item.getBrandID());
            statementupdate.bindString(9, item.getCapacityType());
            statementupdate.bindDouble(10, item.getCapacityHigh());
            statementupdate.bindDouble(11, item.getCapacityLow());
            statementupdate.bindLong(12, item.getIsGasAvailable());
            statementupdate.bindLong(13, item.getAirflowID1());
            statementupdate.bindLong(14, item.getAirflowID2());
            statementupdate.bindLong(15, item.getAirflowID3());
            statementupdate.bindLong(16, item.getNoOfOptions());
            statementupdate.bindLong(17, item.getIsDimensionsAcceptable());
            statementupdate.bindDouble(18, item.getNoOfPeopleNeeded());
            statementupdate.bindDouble(19, item.getNoOfHrsNeeded());
            statementupdate.bindLong(20, item.getSaveAsTemplate());
            statementupdate.bindString(21, item.getTemplateName());
            statementupdate.bindString(22, item.getDesiredInstDate());
            statementupdate.bindString(23, item.getTemplateDate());
            statementupdate.bindString(24, item.getCreatedDate());
            statementupdate.bindString(25, item.getEditedDate());
            statementupdate.bindLong(26, item.getCreatedByID());
            statementupdate.bindLong(27, item.getEditedByID());
            statementupdate.bindLong(28, item.getSysOrEquipmentTypeID());
            // In the update, index 29 is IsMatchUp. In the insert, index 29 is SynchStatus and
            // IsMatchUp moves to 30, so edits to one branch must be mirrored with the shifted
            // index.
            statementupdate.bindLong(29, item.getIsMatchUp());
            statementupdate.bindString(30, item.getCreatedVersionNumber());
            statementupdate.bindString(31, item.getParentID());
            statementupdate.bindString(32, item.getAddByID());
            statementupdate.bindString(33, item.getAddByUName());
            statementupdate.bindString(34, item.getEditByID());
            statementupdate.bindString(35, item.getEditByUName());
            statementupdate.bindLong(36, item.getApplyDiscRebateTo());
            statementupdate.bindString(37, item.getProposalID());
            // The WHERE key is the string TemplateID, and it must be non-null because bindString
            // rejects null.
            statementupdate.bindString(38, item.getTemplateID());

            // A count of 0 means no stored template has this TemplateID.
            int is_update = statementupdate.executeUpdateDelete();
            Log.d("temp_master", "id=" + item.getTempPID() +
                    "    is_update=" + is_update);
            // Insert path for templates not yet stored locally.
            if (is_update < 1) {
                statement.clearBindings();
                statement.bindLong(1, item.getTempPID());
                statement.bindString(2, item.getTemplateID());
                statement.bindLong(3, item.getDealerID());
                statement.bindDouble(4, item.getTechnicianID());
                statement.bindString(5, item.getTechnicianName());
                statement.bindString(6, item.getProposalNumber());
                statement.bindLong(7, item.getIsSysOrEquipment());
                statement.bindLong(8, item.getBrandID());
                statement.bindString(9, item.getCapacityType());
                statement.bindDouble(10, item.getCapacityHigh());
                statement.bindDouble(11, item.getCapacityLow());
                statement.bindLong(12, item.getIsGasAvailable());
                statement.bindLong(13, item.getAirflowID1());
                statement.bindLong(14, item.getAirflowID2());
                statement.bindLong(15, item.getAirflowID3());
                statement.bindLong(16, item.getNoOfOptions());
                statement.bindLong(17, item.getIsDimensionsAcceptable());
                statement.bindDouble(18, item.getNoOfPeopleNeeded());
                statement.bindDouble(19, item.getNoOfHrsNeeded());
                statement.bindLong(20, item.getSaveAsTemplate());
                statement.bindString(21, item.getTemplateName());
                statement.bindString(22, item.getDesiredInstDate());
                statement.bindString(23, item.getTemplateDate());
                statement.bindString(24, item.getCreatedDate());
                statement.bindString(25, item.getEditedDate());
                statement.bindLong(26, item.getCreatedByID());
                statement.bindLong(27, item.getEditedByID());
                statement.bindLong(28, item.getSysOrEquipmentTypeID());
                // SynchStatus is fixed at 1 for every template inserted here, instead of being
                // read from the item.
                statement.bindLong(29, 1L);
                // From here on each value sits one index higher than in the update. Example:
                // ProposalID is 37 in the update and 38 here, and ApplyDiscRebateTo is 36 in the
                // update and 37 here.
                statement.bindLong(30, item.getIsMatchUp());
                statement.bindString(31, item.getCreatedVersionNumber());
                statement.bindString(32, item.getParentID());
                statement.bindString(33, item.getAddByID());
                statement.bindString(34, item.getAddByUName());
                statement.bindString(35, item.getEditByID());
                statement.bindString(36, item.getEditByUName());
                statement.bindLong(37, item.getApplyDiscRebateTo());
                statement.bindString(38, item.getProposalID());
                // execute runs the 38-value insert.
                statement.execute();
            }
        }

        // Commit all template master writes of this call, then end the transaction.
        db.setTransactionSuccessful();
        db.endTransaction();

        return progress;
    }

    /**
     * Upserts TemplateOption_ items into esm_template_options, matched by the string OptionID. The
     * INSERT includes SynchStatus fixed at 1, while the UPDATE omits SynchStatus and so keeps
     * whatever value is stored. It returns the progress argument as given.
     */
    public float insertTemplateOptions(float progress) {
        List<TemplateOption_> list = pricingResponse.getTemplateOptions();

        // Sixty columns, with SynchStatus at position 54, between EditedDate and EqInstallerType.
        SQLiteStatement statement = db.compileStatement("INSERT INTO esm_template_options (OptionPID,OptionID,DealerID,TechnicianID,TempPID,TemplateID,Package,BrandID,BrandName,IsSysOrEquipment,SysOrEquipmentTypeID,SysOrEquipmentTypeName,IsSpecific,IsGasAvailFurnace,GrossMarginPer,NoHrsInstnCrew,NoOfCrew,IsAirflowAvailable,AirflowID1,AirflowID2,AirflowID3,AirflowName1,AirflowName2,AirflowName3,CapacityType,CapacityHigh,CapacityLow,ProposalCapacityHigh,CoolingCapacity,EER,SEER,ModelID,ModelNameNew,CompSysVariantID,SysOrEquipmentID,SysOrEquipmentName,ModelNumber,AHRINo,Features,Benefits,Warranty,Accreditations,Brochures,EquipOrCompSysCost,SEEROrAFU,Dimensions,StarRate,ProposalPicture,ProposalDesc,ProposalTitle,CompEquipmentTypes,CreatedDate,EditedDate,SynchStatus,EqInstallerType,SubLaborCost,TechnicalDesc,IsSEER2,SEER2,EER2) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
        // Fifty-nine SET columns without SynchStatus, plus placeholder 60 for WHERE OptionID. Up
        // to EditedDate at 53 the indices match the insert, and after that they are one lower.
        SQLiteStatement statementupdate = db.compileStatement("UPDATE esm_template_options SET OptionPID=?,OptionID=?,DealerID=?,TechnicianID=?,TempPID=?,TemplateID=?,Package=?,BrandID=?,BrandName=?,IsSysOrEquipment=?,SysOrEquipmentTypeID=?,SysOrEquipmentTypeName=?,IsSpecific=?,IsGasAvailFurnace=?,GrossMarginPer=?,NoHrsInstnCrew=?,NoOfCrew=?,IsAirflowAvailable=?,AirflowID1=?,AirflowID2=?,AirflowID3=?,AirflowName1=?,AirflowName2=?,AirflowName3=?,CapacityType=?,CapacityHigh=?,CapacityLow=?,ProposalCapacityHigh=?,CoolingCapacity=?,EER=?,SEER=?,ModelID=?,ModelNameNew=?,CompSysVariantID=?,SysOrEquipmentID=?,SysOrEquipmentName=?,ModelNumber=?,AHRINo=?,Features=?,Benefits=?,Warranty=?,Accreditations=?,Brochures=?,EquipOrCompSysCost=?,SEEROrAFU=?,Dimensions=?,StarRate=?,ProposalPicture=?,ProposalDesc=?,ProposalTitle=?,CompEquipmentTypes=?,CreatedDate=?,EditedDate=?,EqInstallerType=?,SubLaborCost=?,TechnicalDesc=?,IsSEER2=?,SEER2=?,EER2=? WHERE OptionID = ?");

        // One transaction covers the whole option list.
        db.beginTransaction();
        for (TemplateOption_ item : list) {
            statementupdate.clearBindings();
            statementupdate.bindLong(1, item.getOptionPID());
            statementupdate.bindString(2, item.getOptionID());
            statementupdate.bindLong(3, item.getDealerID());
            statementupdate.bindLong(4, item.getTechnicianID());
            statementupdate.bindLong(5, item.getTempPID());
            statementupdate.bindString(6, item.getTemplateID());
            statementupdate.bindString(7, item.getPackage());
            statementupdate.bindLong(8, item.getBrandID());
            statementupdate.bindString(9, item.getBrandName());
            statementupdate.bindLong(10, item.getIsSysOrEquipment());
            statementupdate.bindLong(11, item.getSysOrEquipmentTypeID());
            statementupdate.bindString(12, item.getSysOrEquipmentTypeName());
            statementupdate.bindLong(13, item.getIsSpecific());
            statementupdate.bindLong(14, item.getIsGasAvailFurnace());
            statementupdate.bindDouble(15, item.getGrossMarginPer());
            statementupdate.bindDouble(16, item.getNoHrsInstnCrew());
            statementupdate.bindDouble(17, item.getNoOfCrew());
            statementupdate.bindDouble(18, item.getIsAirflowAvailable());
            statementupdate.bindLong(19, item.getAirflowID1());
            statementupdate.bindLong(20, item.getAirflowID2());
            statementupdate.bindLong(21, item.getAirflowID3());
            statementupdate.bindString(22, item.getAirflowName1());
            statementupdate.bindString(23, item.getAirflowName2());
            statementupdate.bindString(24, item.getAirflowName3());
            statementupdate.bindString(25, item.getCapacityType());
            statementupdate.bindDouble(26, item.getCapacityHigh());
            statementupdate.bindDouble(27, item.getCapacityLow());
            statementupdate.bindDouble(28, item.getProposalCapacityHigh());
            statementupdate.bindDouble(29, item.getCoolingCapacity());
            statementupdate.bindDouble(30, item.getEER());
            statementupdate.bindDouble(31, item.getSEER());
            statementupdate.bindLong(32, item.getModelID());
            statementupdate.bindString(33, item.getModelNameNew());
            statementupdate.bindDouble(34, item.getCompSysVariantID());
            statementupdate.bindDouble(35, item.getSysOrEquipmentID());
            statementupdate.bindString(36, item.getSysOrEquipmentName());
            statementupdate.bindString(37, item.getModelNumber());
            statementupdate.bindString(38, item.getAHRINo());
            statementupdate.bindString(39, item.getFeatures());
            statementupdate.bindString(40, item.getBenefits());
            statementupdate.bindString(41, item.getWarranty());
            statementupdate.bindString(42, item.getAccreditations());
            statementupdate.bindString(43, item.getBrochures());
            statementupdate.bindDouble(44, item.getEquipOrCompSysCost());
            statementupdate.bindDouble(45, item.getSEEROrAFU());
            statementupdate.bindString(46, item.getDimensions());
            statementupdate.bindDouble(47, item.getStarRate());
            statementupdate.bindString(48, item.getProposalPicture());
            statementupdate.bindString(49, item.getProposalDesc());
            statementupdate.bindString(50, item.getProposalTitle());
            statementupdate.bindString(51, item.getCompEquipmentTypes());
            statementupdate.bindString(52, item.getCreatedDate());
            statementupdate.bindString(53, item.getEditedDate());
            statementupdate.bindLong(54, item.getEqInstallerType());
            statementupdate.bindString(55, item.getSubLaborCost());
            statementupdate.bindString(56, item.getTechnicalDesc());
            statementupdate.bindLong(57, item.getIsSEER2());
            statementupdate.bindDouble(58, item.getSEER2());
            statementupdate.bindDouble(59, item.getEER2());
            // Index 60 is the key, the same OptionID bound at index 2.
            statementupdate.bindString(60, item.getOptionID());

            // The matched-row count for this OptionID. It is 0 when the option is new locally.
            int is_update = statementupdate.executeUpdateDelete();
            Log.d("temp_option", "id=" + item.getOptionID() +
                    "    is_update=" + is_update);
            // New option: build the 60-value insert.
            if (is_update < 1) {
                statement.clearBindings();
                statement.bindLong(1, item.getOptionPID());
                statement.bindString(2, item.getOptionID());
                statement.bindLong(3, item.getDealerID());
                statement.bindLong(4, item.getTechnicianID());
                statement.bindLong(5, item.getTempPID());
                statement.bindString(6, item.getTemplateID());
                statement.bindString(7, item.getPackage());
                statement.bindLong(8, item.getBrandID());
                statement.bindString(9, item.getBrandName());
                statement.bindLong(10, item.getIsSysOrEquipment());
                statement.bindLong(11, item.getSysOrEquipmentTypeID());
                statement.bindString(12, item.getSysOrEquipmentTypeName());
                statement.bindLong(13, item.getIsSpecific());
                statement.bindLong(14, item.getIsGasAvailFurnace());
                statement.bindDouble(15, item.getGrossMarginPer());
                statement.bindDouble(16, item.getNoHrsInstnCrew());
                statement.bindDouble(17, item.getNoOfCrew());
                statement.bindDouble(18, item.getIsAirflowAvailable());
                statement.bindLong(19, item.getAirflowID1());
                statement.bindLong(20, item.getAirflowID2());
                statement.bindLong(21, item.getAirflowID3());
                statement.bindString(22, item.getAirflowName1());
                statement.bindString(23, item.getAirflowName2());
                statement.bindString(24, item.getAirflowName3());
                statement.bindString(25, item.getCapacityType());
                statement.bindDouble(26, item.getCapacityHigh());
                statement.bindDouble(27, item.getCapacityLow());
                statement.bindDouble(28, item.getProposalCapacityHigh());
                statement.bindDouble(29, item.getCoolingCapacity());
                statement.bindDouble(30, item.getEER());
                statement.bindDouble(31, item.getSEER());
                statement.bindLong(32, item.getModelID());
                statement.bindString(33, item.getModelNameNew());
                statement.bindDouble(34, item.getCompSysVariantID());
                statement.bindDouble(35, item.getSysOrEquipmentID());
                statement.bindString(36, item.getSysOrEquipmentName());
                statement.bindString(37, item.getModelNumber());
                statement.bindString(38, item.getAHRINo());
                statement.bindString(39, item.getFeatures());
                statement.bindString(40, item.getBenefits());
                statement.bindString(41, item.getWarranty());
                statement.bindString(42, item.getAccreditations());
                statement.bindString(43, item.getBrochures());
                statement.bindDouble(44, item.getEquipOrCompSysCost());
                statement.bindDouble(45, item.getSEEROrAFU());
                statement.bindString(46, item.getDimensions());
                statement.bindDouble(47, item.getStarRate());
                statement.bindString(48, item.getProposalPicture());
                statement.bindString(49, item.getProposalDesc());
                statement.bindString(50, item.getProposalTitle());
                statement.bindString(51, item.getCompEquipmentTypes());
                statement.bindString(52, item.getCreatedDate());
                statement.bindString(53, item.getEditedDate());
                // SynchStatus is written as the constant 1 for inserted options.
                statement.bindLong(54, 1L);
                // EqInstallerType is at 55 here and at 54 in the update, because of the extra
                // SynchStatus slot. The same shift applies through EER2, which is 60 here and 59
                // there.
                statement.bindLong(55, item.getEqInstallerType());
                statement.bindString(56, item.getSubLaborCost());
                statement.bindString(57, item.getTechnicalDesc());
                statement.bindLong(58, item.getIsSEER2());
                statement.bindDouble(59, item.getSEER2());
                statement.bindDouble(60, item.getEER2());
                // execute runs the insert for this option.
                statement.execute();
            }
        }

        // Commit and close the transaction for the option batch.
        db.setTransactionSuccessful();
        db.endTransaction();
        return progress;
    }

    /**
     * Upserts TemplateMaterial_ items into esm_template_materials, matched by the string
     * TempMatID. The INSERT adds SynchStatus fixed at 1 as its 24th value, and the UPDATE never
     * touches SynchStatus. It returns the progress argument as given.
     */
    public float insertTemplateMaterial(float progress) {
        List<TemplateMaterial_> list = pricingResponse.getTemplateMaterials();

        // Twenty-four columns, with SynchStatus last. Every other value shares its index with the
        // update's first 23.
        SQLiteStatement statement = db.compileStatement("INSERT INTO esm_template_materials (TempMatPID,TempMatID,DealerID,TechnicianID,TempPID,TemplateID,OptionPID,OptionID,EquipmentTypeID,EqupmentTypeName,MaterialGroupID,MaterialGroupName,MaterialID,MaterialName,Description,IsAddedNew,IsDeclined,IsSysOrEquipment,Cost,Quantity,OrderNo,CreatedDate,EditedDate,SynchStatus) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
        // Twenty-three SET columns, and placeholder 24 is the WHERE TempMatID key.
        SQLiteStatement statementupdate = db.compileStatement("UPDATE esm_template_materials SET TempMatPID=?,TempMatID=?,DealerID=?,TechnicianID=?,TempPID=?,TemplateID=?,OptionPID=?,OptionID=?,EquipmentTypeID=?,EqupmentTypeName=?,MaterialGroupID=?,MaterialGroupName=?,MaterialID=?,MaterialName=?,Description=?,IsAddedNew=?,IsDeclined=?,IsSysOrEquipment=?,Cost=?,Quantity=?,OrderNo=?,CreatedDate=?,EditedDate=? WHERE TempMatID = ?");


        // One transaction for every material in this call.
        db.beginTransaction();
        for (TemplateMaterial_ item : list) {
            statementupdate.clearBindings();
            statementupdate.bindLong(1, item.getTempMatPID());
            statementupdate.bindString(2, item.getTempMatID());
            statementupdate.bindLong(3, item.getDealerID());
            statementupdate.bindLong(4, item.getTechnicianID());
            statementupdate.bindLong(5, item.getTempPID());
            statementupdate.bindString(6, item.getTemplateID());
            statementupdate.bindLong(7, item.getOptionPID());
            statementupdate.bindString(8, item.getOptionID());
            statementupdate.bindLong(9, item.getEquipmentTypeID());
            statementupdate.bindString(10, item.getEqupmentTypeName());
            statementupdate.bindLong(11, item.getMaterialGroupID());
            statementupdate.bindString(12, item.getMaterialGroupName());
            statementupdate.bindLong(13, item.getMaterialID());
            statementupdate.bindString(14, item.getMaterialName());
            statementupdate.bindString(15, item.getDescription());
            statementupdate.bindLong(16, item.getIsAddedNew());
            statementupdate.bindLong(17, item.getIsDeclined());
            statementupdate.bindLong(18, item.getIsSysOrEquipment());
            statementupdate.bindDouble(19, item.getCost());
            statementupdate.bindDouble(20, item.getQuantity());
            statementupdate.bindLong(21, item.getOrderNo());
            statementupdate.bindString(22, item.getCreatedDate());
            statementupdate.bindString(23, item.getEditedDate());
            // Index 24 in the update is the key, the same TempMatID bound at index 2.
            statementupdate.bindString(24, item.getTempMatID());

            // A count of 0 means no stored material has this TempMatID.
            int is_update = statementupdate.executeUpdateDelete();
            Log.d("temp_mat", "id=" + item.getTempMatID() +
                    "    is_update=" + is_update);
            // Insert path for materials absent from the table.
            if (is_update < 1) {
                statement.clearBindings();
                statement.bindLong(1, item.getTempMatPID());
                statement.bindString(2, item.getTempMatID());
                statement.bindLong(3, item.getDealerID());
                statement.bindLong(4, item.getTechnicianID());
                statement.bindLong(5, item.getTempPID());
                statement.bindString(6, item.getTemplateID());
                statement.bindLong(7, item.getOptionPID());
                statement.bindString(8, item.getOptionID());
                statement.bindLong(9, item.getEquipmentTypeID());
                statement.bindString(10, item.getEqupmentTypeName());
                statement.bindLong(11, item.getMaterialGroupID());
                statement.bindString(12, item.getMaterialGroupName());
                statement.bindLong(13, item.getMaterialID());
                statement.bindString(14, item.getMaterialName());
                statement.bindString(15, item.getDescription());
                statement.bindLong(16, item.getIsAddedNew());
                statement.bindLong(17, item.getIsDeclined());
                statement.bindLong(18, item.getIsSysOrEquipment());
                statement.bindDouble(19, item.getCost());
                statement.bindDouble(20, item.getQuantity());
                statement.bindLong(21, item.getOrderNo());
                statement.bindString(22, item.getCreatedDate());
                statement.bindString(23, item.getEditedDate());
                // In the insert, index 24 is SynchStatus, fixed to 1 for new rows.
                statement.bindLong(24, 1L);
                statement.execute();
            }
        }

        // Commit the material batch, then end the transaction.
        db.setTransactionSuccessful();
        db.endTransaction();
        return progress;
    }

    /**
     * Upserts ProposalMaster items into esm_proposal_master, matched by the string ProposalID.
     * Both branches write 89 columns and force DataStatus to 2 and SynchStatus to 1, whatever the
     * item holds. This transaction is closed in a finally block, so a failure rolls back every
     * proposal written in the call. It returns the progress argument as given.
     */
    public float insertProposalMasterTemplateDownloadData(float progress) {

        // Items come from getProposalMaster on the pricing response, and that list must be
        // non-null.
        List<ProposalMaster> list = pricingResponse.getProposalMaster();

        // Eighty-nine columns. DataStatus is at 68 and SynchStatus at 69, and both receive
        // constants in the insert branch.
        SQLiteStatement statement = db.compileStatement("INSERT INTO  esm_proposal_master (PropPID,ProposalID,DealerID,TechnicianID,TechnicianName,ProposalNumber,IsSysOrEquipment,SysOrEquipmentTypeID,IsGasAvailable,BrandID,CapacityType,CapacityHigh,CapacityLow,AirflowID1,AirflowID2,AirflowID3,NoOfOptions,IsDimensionsAcceptable,NoOfPeopleNeeded,NoOfHrsNeeded,SaveAsTemplate,TemplateName,DesiredInstDate,ProposalDate,CusPID,CustomerID,CustomerName,BillingLocPID,BillingLocationID,ServLocPID,ServiceLocationID,CusPhoneNo,CusEmailAddress,BillingLocName,BillingAddress1,BillingAddress2,BillingCity,BillingState,BillingZip,ServiceLocName,ServiceAddress1,ServiceAddress2,ServiceCity,ServiceState,ServiceZip,ProposalAmount,ProposalProbability,ProposalStatus,NextFollowupDate,Notes,ListPriceMarkupPer,WarrantyReserveRate,ESMSalesTaxRate,InstGroupBaseRatePerHour,UpdatePricePercentage,PostCheckListNote,ProposalSignature,ProposalCurrentStep,ProposalLastStep,MaterialListNotes,IsAccept,AcceptedDate,CreatedByID,EditedByID,CreatedDate,EditedDate,LastSyncDate,DataStatus,SynchStatus,IsFinanceApplicable,IsDisplayCashDiscInProposal,CreatedVersionNumber,IsCustomProposal,OptionCounter,AddByID ,AddByUName, EditByID ,EditByUName,FuelSource,TankType,IsNewWayProposal,SalesTaxPID,SalesTaxCode,SalesTaxRate,SalesTaxDesc,ApplyMarginToInstalCost,IsPropOrTemp,IsApplyTaxESM,ApplyDiscRebateTo) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
        // Same 89 columns in the same order, so the update and insert indices coincide from 1 to
        // 89. Placeholder 90 is the WHERE ProposalID key.
        SQLiteStatement statementupdate = db.compileStatement("UPDATE esm_proposal_master SET PropPID = ?,ProposalID = ?,DealerID = ?,TechnicianID = ?,TechnicianName = ?,ProposalNumber = ?,IsSysOrEquipment = ?,SysOrEquipmentTypeID = ?,IsGasAvailable = ?,BrandID = ?,CapacityType = ?,CapacityHigh = ?,CapacityLow = ?,AirflowID1 = ?,AirflowID2 = ?,AirflowID3 = ?,NoOfOptions = ?,IsDimensionsAcceptable = ?,NoOfPeopleNeeded = ?,NoOfHrsNeeded = ?,SaveAsTemplate = ?,TemplateName = ?,DesiredInstDate = ?,ProposalDate = ?,CusPID = ?,CustomerID = ?,CustomerName = ?,BillingLocPID = ?,BillingLocationID = ?,ServLocPID = ?,ServiceLocationID = ?,CusPhoneNo = ?,CusEmailAddress = ?,BillingLocName = ?,BillingAddress1 = ?,BillingAddress2 = ?,BillingCity = ?,BillingState = ?,BillingZip = ?,ServiceLocName = ?,ServiceAddress1 = ?,ServiceAddress2 = ?,ServiceCity = ?,ServiceState = ?,ServiceZip = ?,ProposalAmount = ?,ProposalProbability = ?,ProposalStatus = ?,NextFollowupDate = ?,Notes = ?,ListPriceMarkupPer = ?,WarrantyReserveRate = ?,ESMSalesTaxRate = ?,InstGroupBaseRatePerHour = ?,UpdatePricePercentage = ?,PostCheckListNote = ?,ProposalSignature = ?,ProposalCurrentStep = ?,ProposalLastStep = ?,MaterialListNotes = ?,IsAccept = ?,AcceptedDate = ?,CreatedByID = ?,EditedByID = ?,CreatedDate = ?,EditedDate = ?,LastSyncDate = ?,DataStatus = ?,SynchStatus = ?,IsFinanceApplicable = ?,IsDisplayCashDiscInProposal = ?,CreatedVersionNumber = ? ,IsCustomProposal=?,OptionCounter=?,AddByID =?,AddByUName=?, EditByID =?,EditByUName=?,FuelSource=?,TankType=?,IsNewWayProposal=?,SalesTaxPID=?,SalesTaxCode=?,SalesTaxRate=?,SalesTaxDesc=?,ApplyMarginToInstalCost=?,IsPropOrTemp=?,IsApplyTaxESM=?,ApplyDiscRebateTo=? WHERE ProposalID = ?");


        // One transaction for the whole list, ended in the finally block below.
        db.beginTransaction();
        try {
        for (ProposalMaster item : list) {
            statementupdate.clearBindings();
            statementupdate.bindLong(1, item.getPropPID());
            // ProposalID is both a written column and, at index 90, the match key, so it must be
            // the same non-null string in both places.
            statementupdate.bindString(2, item.getProposalID());
            statementupdate.bindLong(3, item.getDealerID());
            statementupdate.bindLong(4, item.getTechnicianID());
            statementupdate.bindString(5, item.getTechnicianName());
            statementupdate.bindString(6, item.getProposalNumber());
            statementupdate.bindLong(7, item.getIsSysOrEquipment());
            statementupdate.bindLong(8, item.getSysOrEquipmentTypeID());
            statementupdate.bindLong(9, item.getIsGasAvailable());
            statementupdate.bindLong(10, item.getBrandID());
            statementupdate.bindString(11, item.getCapacityType());
            statementupdate.bindDouble(12, item.getCapacityHigh());
            statementupdate.bindDouble(13, item.getCapacityLow());
            statementupdate.bindLong(14, item.getAirflowID1());
            statementupdate.bindLong(15, item.getAirflowID2());
            statementupdate.bindLong(16, item.getAirflowID3());
            statementupdate.bindLong(17, item.getNoOfOptions());
            // IsDimensionsAcceptable is bound with bindDouble in both branches of this method. The
            // template master method binds the same field with bindLong.
            statementupdate.bindDouble(18, item.getIsDimensionsAcceptable());
            statementupdate.bindDouble(19, item.getNoOfPeopleNeeded());
            statementupdate.bindDouble(20, item.getNoOfHrsNeeded());
            statementupdate.bindLong(21, item.getSaveAsTemplate());
            statementupdate.bindString(22, item.getTemplateName());
            statementupdate.bindString(23, item.getDesiredInstDate());
            statementupdate.bindString(24, item.getProposalDate());

            statementupdate.bindLong(25, item.getCusPID());
            statementupdate.bindString(26, item.getCustomerID());
            statementupdate.bindString(27, item.getCustomerName());
            statementupdate.bindLong(28, item.getBillingLocPID());
            statementupdate.bindString(29, item.getBillingLocationID());
            statementupdate.bindLong(30, item.getServLocPID());
            statementupdate.bindString(31, item.getServiceLocationID());
            statementupdate.bindString(32, item.getCusPhoneNo());
            statementupdate.bindString(33, item.getCusEmailAddress());
            statementupdate.bindString(34, item.getBillingLocName());
            statementupdate.bindString(35, item.getBillingAddress1());
            statementupdate.bindString(36, item.getBillingAddress2());
            statementupdate.bindString(37, item.getBillingCity());
            statementupdate.bindString(38, item.getBillingState());
            statementupdate.bindString(39, item.getBillingZip());
            statementupdate.bindString(40, item.getServiceLocName());
            statementupdate.bindString(41, item.getServiceAddress1());
            statementupdate.bindString(42, item.getServiceAddress2());
            statementupdate.bindString(43, item.getServiceCity());
            statementupdate.bindString(44, item.getServiceState());
            statementupdate.bindString(45, item.getServiceZip());
            statementupdate.bindDouble(46, item.getProposalAmount());
            statementupdate.bindDouble(47, item.getProposalProbability());
            statementupdate.bindString(48, item.getProposalStatus());
            statementupdate.bindString(49, item.getNextFollowupDate());
            statementupdate.bindString(50, item.getNotes());
            statementupdate.bindDouble(51, item.getListPriceMarkupPer());
            statementupdate.bindDouble(52, item.getWarrantyReserveRate());
            statementupdate.bindDouble(53, item.getESMSalesTaxRate());
            statementupdate.bindDouble(54, item.getInstGroupBaseRatePerHour());
            statementupdate.bindDouble(55, item.getUpdatePricePercentage());
            statementupdate.bindString(56, item.getPostCheckListNote());
            statementupdate.bindString(57, item.getProposalSignature());
            statementupdate.bindLong(58, item.getProposalCurrentStep());
            statementupdate.bindLong(59, item.getProposalLastStep());
            statementupdate.bindString(60, item.getMaterialListNotes());
            statementupdate.bindLong(61, item.getIsAccept());
            statementupdate.bindString(62, item.getAcceptedDate());
            statementupdate.bindLong(63, item.getCreatedByID());
            statementupdate.bindLong(64, item.getEditedByID());
            statementupdate.bindString(65, item.getCreatedDate());
            statementupdate.bindString(66, item.getEditedDate());
            statementupdate.bindString(67, item.getLastSyncDate());
            // DataStatus is set to the constant 2 on every update, not taken from the item.
            statementupdate.bindLong(68, 2L);
            // SynchStatus is set to the constant 1 on every update. Any different sync status
            // stored locally is overwritten by the download.
            statementupdate.bindLong(69, 1L);
            statementupdate.bindLong(70, item.getIsFinanceApplicable());
            statementupdate.bindLong(71, item.getIsDisplayCashDiscInProposal());
            statementupdate.bindDouble(72, item.getCreatedVersionNumber());
            statementupdate.bindLong(73, item.getIsCustomProposal());
            statementupdate.bindString(74, item.getOptionCounter());
            statementupdate.bindString(75, item.getAddByID());
            statementupdate.bindString(76, item.getAddByUName());
            statementupdate.bindString(77, item.getEditByID());
            statementupdate.bindString(78, item.getEditByUName());
            statementupdate.bindString(79, item.getFuelSource());
            statementupdate.bindString(80, item.getTankType());
            statementupdate.bindLong(81, item.getIsNewWayProposal());
            statementupdate.bindString(82, item.getSalesTaxPID());
            statementupdate.bindString(83, item.getSalesTaxCode());
            statementupdate.bindString(84, item.getSalesTaxRate());
            statementupdate.bindString(85, item.getSalesTaxDesc());
            statementupdate.bindLong(86, item.getApplyMarginToInstalCost());
            statementupdate.bindLong(87, item.getIsPropOrTemp());
            statementupdate.bindLong(88, item.getIsApplyTaxESM());
            statementupdate.bindLong(89, item.getApplyDiscRebateTo());
            // The key. It equals the ProposalID bound at index 2.
            statementupdate.bindString(90, item.getProposalID());


            // Matched-row count. 0 sends the proposal to the insert branch.
            int is_update = statementupdate.executeUpdateDelete();
            Log.d("insertProposalMaster", "id=" + item.getProposalID() +
                    "    is_update=" + is_update);
            // No stored proposal has this ProposalID, so all 89 values are inserted.
            if (is_update < 1) {
                statement.clearBindings();
                statement.bindLong(1, item.getPropPID());
                statement.bindString(2, item.getProposalID());
                statement.bindLong(3, item.getDealerID());
                statement.bindLong(4, item.getTechnicianID());
                statement.bindString(5, item.getTechnicianName());
                statement.bindString(6, item.getProposalNumber());
                statement.bindLong(7, item.getIsSysOrEquipment());
                statement.bindLong(8, item.getSysOrEquipmentTypeID());
                statement.bindLong(9, item.getIsGasAvailable());
                statement.bindLong(10, item.getBrandID());
                statement.bindString(11, item.getCapacityType());
                statement.bindDouble(12, item.getCapacityHigh());
                statement.bindDouble(13, item.getCapacityLow());
                statement.bindLong(14, item.getAirflowID1());
                statement.bindLong(15, item.getAirflowID2());
                statement.bindLong(16, item.getAirflowID3());
                statement.bindLong(17, item.getNoOfOptions());
                statement.bindDouble(18, item.getIsDimensionsAcceptable());
                statement.bindDouble(19, item.getNoOfPeopleNeeded());
                statement.bindDouble(20, item.getNoOfHrsNeeded());
                statement.bindLong(21, item.getSaveAsTemplate());
                statement.bindString(22, item.getTemplateName());
                statement.bindString(23, item.getDesiredInstDate());
                statement.bindString(24, item.getProposalDate());

                statement.bindLong(25, item.getCusPID());
                statement.bindString(26, item.getCustomerID());
                statement.bindString(27, item.getCustomerName());
                statement.bindLong(28, item.getBillingLocPID());
                statement.bindString(29, item.getBillingLocationID());
                statement.bindLong(30, item.getServLocPID());
                statement.bindString(31, item.getServiceLocationID());
                statement.bindString(32, item.getCusPhoneNo());
                statement.bindString(33, item.getCusEmailAddress());
                statement.bindString(34, item.getBillingLocName());
                statement.bindString(35, item.getBillingAddress1());
                statement.bindString(36, item.getBillingAddress2());
                statement.bindString(37, item.getBillingCity());
                statement.bindString(38, item.getBillingState());
                statement.bindString(39, item.getBillingZip());
                statement.bindString(40, item.getServiceLocName());
                statement.bindString(41, item.getServiceAddress1());
                statement.bindString(42, item.getServiceAddress2());
                statement.bindString(43, item.getServiceCity());
                statement.bindString(44, item.getServiceState());
                statement.bindString(45, item.getServiceZip());
                statement.bindDouble(46, item.getProposalAmount());
                statement.bindDouble(47, item.getProposalProbability());
                statement.bindString(48, item.getProposalStatus());
                statement.bindString(49, item.getNextFollowupDate());
                statement.bindString(50, item.getNotes());
                statement.bindDouble(51, item.getListPriceMarkupPer());
                statement.bindDouble(52, item.getWarrantyReserveRate());
                statement.bindDouble(53, item.getESMSalesTaxRate());
                statement.bindDouble(54, item.getInstGroupBaseRatePerHour());
                statement.bindDouble(55, item.getUpdatePricePercentage());
                statement.bindString(56, item.getPostCheckListNote());
                statement.bindString(57, item.getProposalSignature());
                statement.bindLong(58, item.getProposalCurrentStep());
                statement.bindLong(59, item.getProposalLastStep());
                statement.bindString(60, item.getMaterialListNotes());
                statement.bindLong(61, item.getIsAccept());
                statement.bindString(62, item.getAcceptedDate());
                statement.bindLong(63, item.getCreatedByID());
                statement.bindLong(64, item.getEditedByID());
                statement.bindString(65, item.getCreatedDate());
                statement.bindString(66, item.getEditedDate());
                statement.bindString(67, item.getLastSyncDate());
                // The insert uses the same constants as the update: DataStatus 2 at index 68 and
                // SynchStatus 1 at index 69.
                statement.bindLong(68, 2L);
                statement.bindLong(69, 1L);
                statement.bindLong(70, item.getIsFinanceApplicable());
                statement.bindLong(71, item.getIsDisplayCashDiscInProposal());
                statement.bindDouble(72, item.getCreatedVersionNumber());
                statement.bindLong(73, item.getIsCustomProposal());
                statement.bindString(74, item.getOptionCounter());
                statement.bindString(75, item.getAddByID());
                statement.bindString(76, item.getAddByUName());
                statement.bindString(77, item.getEditByID());
                statement.bindString(78, item.getEditByUName());
                statement.bindString(79, item.getFuelSource());
                statement.bindString(80, item.getTankType());
                statement.bindLong(81, item.getIsNewWayProposal());
                statement.bindString(82, item.getSalesTaxPID());
                statement.bindString(83, item.getSalesTaxCode());
                statement.bindString(84, item.getSalesTaxRate());
                statement.bindString(85, item.getSalesTaxDesc());
                statement.bindLong(86, item.getApplyMarginToInstalCost());
                statement.bindLong(87, item.getIsPropOrTemp());
                statement.bindLong(88, item.getIsApplyTaxESM());
                statement.bindLong(89, item.getApplyDiscRebateTo());
                // executeInsert returns the new rowid, which is not used. An exception here
                // reaches the finally block and rolls back the whole batch.
                statement.executeInsert();
            }
        }

        // Reached only after every proposal is written, so the finally block then commits.
        db.setTransactionSuccessful();
        } finally {
            // endTransaction commits after success and rolls back when an exception skipped
            // setTransactionSuccessful.
            db.endTransaction();
        }

        return progress;
    }

    /**
     * Upserts ProposalOption items into esm_proposal_options, matched by the string OptionID. Both
     * branches write 89 columns with SynchStatus fixed at 1. It returns the progress argument as
     * given.
     */
    public float insertProposalOptionsTemplateDownloadData(float progress) {

        List<ProposalOption> list = pricingResponse.getProposalOptions();

        // Column order fixes the insert indices 1 to 89. SynchStatus is at 67, between
        // OptionLastStep and ProposalNotes.
        SQLiteStatement statement = db.compileStatement("INSERT INTO  esm_proposal_options (OptionPID,OptionID,DealerID,TechnicianID,PropPID,ProposalID,Package,BrandID,BrandName,IsSysOrEquipment,SysOrEquipmentTypeID,SysOrEquipmentTypeName,IsSpecific,IsGasAvailFurnace,GrossMarginPer,NoHrsInstnCrew,NoOfCrew,IsAirflowAvailable,AirflowID1,AirflowID2,AirflowID3,AirflowName1,AirflowName2,AirflowName3,CapacityType,CapacityHigh,CapacityLow,ProposalCapacityHigh,CoolingCapacity,EER,SEER,ModelID,ModelNameNew,CompSysVariantID,SysOrEquipmentID,SysOrEquipmentName,ModelNumber,AHRINo,Features,Benefits,Warranty,Accreditations,Brochures,SEEROrAFU,Dimensions,EquipOrCompSysCost,ProposalPicture,ProposalDesc,StarRate,FinanceCompID,FinanceCompName,FinanceProgID,FinanceProgName,FinanceOptionID,FinanceOptionName,FinanceTerm,FinanceProductCode,FinanceInterestRate,FinanceMthlyPaymtCalc,FinanceDealerCost,IsSelected,ProposalTitle,CompEquipmentTypes,CreatedDate,EditedDate,OptionLastStep,SynchStatus,ProposalNotes,ProposalNumber,IsProTitleRenamed,FuelSource,TankType,TankSize,IsPriceOverrided,ListPrice,CashDiscount,CashPrice,EqInstallerType,SubLaborCost,IsPackageRenamed,TechnicalDesc,ListPriceMarkupPer ,WarrantyReserveRate ,ESMSalesTaxRate ,InstGroupBaseRatePerHour,FinanceType,IsSEER2,SEER2,EER2) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
        // Same 89 columns in the same order, and placeholder 90 is WHERE OptionID.
        SQLiteStatement statementupdate = db.compileStatement("UPDATE esm_proposal_options SET OptionPID = ?,OptionID = ?,DealerID = ?,TechnicianID = ?,PropPID = ?,ProposalID = ?,Package = ?,BrandID = ?,BrandName = ?,IsSysOrEquipment = ?,SysOrEquipmentTypeID = ?,SysOrEquipmentTypeName = ?,IsSpecific = ?,IsGasAvailFurnace = ?,GrossMarginPer = ?,NoHrsInstnCrew = ?,NoOfCrew = ?,IsAirflowAvailable = ?,AirflowID1 = ?,AirflowID2 = ?,AirflowID3 = ?,AirflowName1 = ?,AirflowName2 = ?,AirflowName3 = ?,CapacityType = ?,CapacityHigh = ?,CapacityLow = ?,ProposalCapacityHigh = ?,CoolingCapacity = ?,EER = ?,SEER = ?,ModelID = ?,ModelNameNew = ?,CompSysVariantID = ?,SysOrEquipmentID = ?,SysOrEquipmentName = ?,ModelNumber = ?,AHRINo = ?,Features = ?,Benefits = ?,Warranty = ?,Accreditations = ?,Brochures = ?,SEEROrAFU = ?,Dimensions = ?,EquipOrCompSysCost = ?,ProposalPicture = ?,ProposalDesc = ?,StarRate = ?,FinanceCompID = ?,FinanceCompName = ?,FinanceProgID = ?,FinanceProgName = ?,FinanceOptionID = ?,FinanceOptionName = ?,FinanceTerm = ?,FinanceProductCode = ?,FinanceInterestRate = ?,FinanceMthlyPaymtCalc = ?,FinanceDealerCost = ?,IsSelected = ?,ProposalTitle = ?,CompEquipmentTypes = ?,CreatedDate = ?,EditedDate = ?,OptionLastStep = ?,SynchStatus = ? ,ProposalNotes=?,ProposalNumber=?,IsProTitleRenamed=?,FuelSource=?,TankType=?,TankSize=?,IsPriceOverrided=?,ListPrice=?,CashDiscount=?,CashPrice=?,EqInstallerType=?,SubLaborCost=?,IsPackageRenamed=?,TechnicalDesc=?,ListPriceMarkupPer=? ,WarrantyReserveRate =?,ESMSalesTaxRate =?,InstGroupBaseRatePerHour=?,FinanceType=?,IsSEER2=?,SEER2=?,EER2=?  WHERE OptionID = ?");

        // One transaction spans the whole option list.
        db.beginTransaction();
        for (ProposalOption item : list) {
            statementupdate.clearBindings();
            statementupdate.bindLong(1, item.getOptionPID());
            statementupdate.bindString(2, item.getOptionID());
            statementupdate.bindLong(3, item.getDealerID());
            statementupdate.bindLong(4, item.getTechnicianID());
            statementupdate.bindLong(5, item.getPropPID());
            statementupdate.bindString(6, item.getProposalID());
            statementupdate.bindString(7, item.getPackage());
            statementupdate.bindLong(8, item.getBrandID());
            statementupdate.bindString(9, item.getBrandName());
            statementupdate.bindLong(10, item.getIsSysOrEquipment());
            statementupdate.bindLong(11, item.getSysOrEquipmentTypeID());
            statementupdate.bindString(12, item.getSysOrEquipmentTypeName());
            // IsSpecific is bound with bindDouble here and in the insert branch.
            statementupdate.bindDouble(13, item.getIsSpecific());
            statementupdate.bindLong(14, item.getIsGasAvailFurnace());
            statementupdate.bindDouble(15, item.getGrossMarginPer());
            statementupdate.bindDouble(16, item.getNoHrsInstnCrew());
            statementupdate.bindDouble(17, item.getNoOfCrew());
            statementupdate.bindDouble(18, item.getIsAirflowAvailable());
            statementupdate.bindLong(19, item.getAirflowID1());
            statementupdate.bindLong(20, item.getAirflowID2());
            statementupdate.bindLong(21, item.getAirflowID3());
            statementupdate.bindString(22, item.getAirflowName1());
            statementupdate.bindString(23, item.getAirflowName2());
            statementupdate.bindString(24, item.getAirflowName3());
            statementupdate.bindString(25, item.getCapacityType());
            statementupdate.bindDouble(26, item.getCapacityHigh());
            statementupdate.bindDouble(27, item.getCapacityLow());
            statementupdate.bindDouble(28, item.getProposalCapacityHigh());
            statementupdate.bindDouble(29, item.getCoolingCapacity());
            statementupdate.bindDouble(30, item.getEER());
            statementupdate.bindDouble(31, item.getSEER());
            statementupdate.bindLong(32, item.getModelID());
            statementupdate.bindString(33, item.getModelNameNew());
            statementupdate.bindLong(34, item.getCompSysVariantID());
            statementupdate.bindLong(35, item.getSysOrEquipmentID());
            statementupdate.bindString(36, item.getSysOrEquipmentName());
            statementupdate.bindString(37, item.getModelNumber());
            statementupdate.bindString(38, item.getAHRINo());
            statementupdate.bindString(39, item.getFeatures());
            statementupdate.bindString(40, item.getBenefits());
            statementupdate.bindString(41, item.getWarranty());
            statementupdate.bindString(42, item.getAccreditations());
            statementupdate.bindString(43, item.getBrochures());
            statementupdate.bindDouble(44, item.getSEEROrAFU());
            statementupdate.bindString(45, item.getDimensions());
            statementupdate.bindDouble(46, item.getEquipOrCompSysCost());
            statementupdate.bindString(47, item.getProposalPicture());
            statementupdate.bindString(48, item.getProposalDesc());
            statementupdate.bindDouble(49, item.getStarRate());
            statementupdate.bindLong(50, item.getFinanceCompID());
            statementupdate.bindString(51, item.getFinanceCompName());
            statementupdate.bindDouble(52, item.getFinanceProgID());
            statementupdate.bindString(53, item.getFinanceProgName());
            statementupdate.bindLong(54, item.getFinanceOptionID());
            statementupdate.bindString(55, item.getFinanceOptionName());
            statementupdate.bindString(56, item.getFinanceTerm());
            statementupdate.bindString(57, item.getFinanceProductCode());
            statementupdate.bindDouble(58, item.getFinanceInterestRate());
            statementupdate.bindDouble(59, item.getFinanceMthlyPaymtCalc());
            statementupdate.bindDouble(60, item.getFinanceDealerCost());
            statementupdate.bindLong(61, item.getIsSelected());
            statementupdate.bindString(62, item.getProposalTitle());
            statementupdate.bindString(63, item.getCompEquipmentTypes());
            statementupdate.bindString(64, item.getCreatedDate());
            statementupdate.bindString(65, item.getEditedDate());
            statementupdate.bindLong(66, item.getOptionLastStep());
            // SynchStatus is overwritten with 1 whenever an option row is updated from the
            // download.
            statementupdate.bindLong(67, 1L);
            statementupdate.bindString(68, item.getProposalNotes());
            statementupdate.bindString(69, item.getProposalNumber());
            statementupdate.bindLong(70, item.getIsProTitleRenamed());
            statementupdate.bindString(71, item.getFuelSource());
            statementupdate.bindString(72, item.getTankType());
            statementupdate.bindDouble(73, item.getTankSize());
            statementupdate.bindLong(74, item.getIsPriceOverrided());
            statementupdate.bindDouble(75, item.getListPrice());
            statementupdate.bindDouble(76, item.getCashDiscount());
            statementupdate.bindDouble(77, item.getCashPrice());
            statementupdate.bindLong(78, item.getEqInstallerType());
            statementupdate.bindString(79, item.getSubLaborCost());
            statementupdate.bindString(80, item.getIsPackageRenamed());
            statementupdate.bindString(81, item.getTechnicalDesc());
            statementupdate.bindDouble(82, item.getListPriceMarkupPer());
            statementupdate.bindDouble(83, item.getWarrantyReserveRate());
            statementupdate.bindDouble(84, item.getESMSalesTaxRate());
            statementupdate.bindDouble(85, item.getInstGroupBaseRatePerHour());
            statementupdate.bindLong(86, item.getFinanceType());
            statementupdate.bindLong(87, item.getIsSEER2());
            statementupdate.bindDouble(88, item.getSEER2());
            statementupdate.bindDouble(89, item.getEER2());
            // Index 90 is the key, repeating the OptionID at index 2.
            statementupdate.bindString(90, item.getOptionID());

            // Matched-row count. 0 means the option is not stored yet.
            int is_update = statementupdate.executeUpdateDelete();
            Log.d("insertProposalOptions", "id=" + item.getOptionID() +
                    "    is_update=" + is_update);
            // Insert path. The bindings mirror the update's indices 1 to 89 exactly.
            if (is_update < 1) {
                statement.clearBindings();
                statement.bindLong(1, item.getOptionPID());
                statement.bindString(2, item.getOptionID());
                statement.bindLong(3, item.getDealerID());
                statement.bindLong(4, item.getTechnicianID());
                statement.bindLong(5, item.getPropPID());
                statement.bindString(6, item.getProposalID());
                statement.bindString(7, item.getPackage());
                statement.bindLong(8, item.getBrandID());
                statement.bindString(9, item.getBrandName());
                statement.bindLong(10, item.getIsSysOrEquipment());
                statement.bindLong(11, item.getSysOrEquipmentTypeID());
                statement.bindString(12, item.getSysOrEquipmentTypeName());
                statement.bindDouble(13, item.getIsSpecific());
                statement.bindLong(14, item.getIsGasAvailFurnace());
                statement.bindDouble(15, item.getGrossMarginPer());
                statement.bindDouble(16, item.getNoHrsInstnCrew());
                statement.bindDouble(17, item.getNoOfCrew());
                statement.bindDouble(18, item.getIsAirflowAvailable());
                statement.bindLong(19, item.getAirflowID1());
                statement.bindLong(20, item.getAirflowID2());
                statement.bindLong(21, item.getAirflowID3());
                statement.bindString(22, item.getAirflowName1());
                statement.bindString(23, item.getAirflowName2());
                statement.bindString(24, item.getAirflowName3());
                statement.bindString(25, item.getCapacityType());
                statement.bindDouble(26, item.getCapacityHigh());
                statement.bindDouble(27, item.getCapacityLow());
                statement.bindDouble(28, item.getProposalCapacityHigh());
                statement.bindDouble(29, item.getCoolingCapacity());
                statement.bindDouble(30, item.getEER());
                statement.bindDouble(31, item.getSEER());
                statement.bindLong(32, item.getModelID());
                statement.bindString(33, item.getModelNameNew());
                statement.bindLong(34, item.getCompSysVariantID());
                statement.bindLong(35, item.getSysOrEquipmentID());
                statement.bindString(36, item.getSysOrEquipmentName());
                statement.bindString(37, item.getModelNumber());
                statement.bindString(38, item.getAHRINo());
                statement.bindString(39, item.getFeatures());
                statement.bindString(40, item.getBenefits());
                statement.bindString(41, item.getWarranty());
                statement.bindString(42, item.getAccreditations());
                statement.bindString(43, item.getBrochures());
                statement.bindDouble(44, item.getSEEROrAFU());
                statement.bindString(45, item.getDimensions());
                statement.bindDouble(46, item.getEquipOrCompSysCost());
                statement.bindString(47, item.getProposalPicture());
                statement.bindString(48, item.getProposalDesc());
                statement.bindDouble(49, item.getStarRate());
                statement.bindLong(50, item.getFinanceCompID());
                statement.bindString(51, item.getFinanceCompName());
                statement.bindDouble(52, item.getFinanceProgID());
                statement.bindString(53, item.getFinanceProgName());
                statement.bindLong(54, item.getFinanceOptionID());
                statement.bindString(55, item.getFinanceOptionName());
                statement.bindString(56, item.getFinanceTerm());
                statement.bindString(57, item.getFinanceProductCode());
                statement.bindDouble(58, item.getFinanceInterestRate());
                statement.bindDouble(59, item.getFinanceMthlyPaymtCalc());
                statement.bindDouble(60, item.getFinanceDealerCost());
                statement.bindLong(61, item.getIsSelected());
                statement.bindString(62, item.getProposalTitle());
                statement.bindString(63, item.getCompEquipmentTypes());
                statement.bindString(64, item.getCreatedDate());
                statement.bindString(65, item.getEditedDate());
                statement.bindLong(66, item.getOptionLastStep());
                // SynchStatus is set to 1 for inserted options as well.
                statement.bindLong(67, 1L);
                statement.bindString(68, item.getProposalNotes());
                statement.bindString(69, item.getProposalNumber());
                statement.bindLong(70, item.getIsProTitleRenamed());
                statement.bindString(71, item.getFuelSource());
                statement.bindString(72, item.getTankType());
                statement.bindDouble(73, item.getTankSize());
                statement.bindLong(74, item.getIsPriceOverrided());
                statement.bindDouble(75, item.getListPrice());
                statement.bindDouble(76, item.getCashDiscount());
                statement.bindDouble(77, item.getCashPrice());
                statement.bindLong(78, item.getEqInstallerType());
                statement.bindString(79, item.getSubLaborCost());
                statement.bindString(80, item.getIsPackageRenamed());
                statement.bindString(81, item.getTechnicalDesc());
                statement.bindDouble(82, item.getListPriceMarkupPer());
                statement.bindDouble(83, item.getWarrantyReserveRate());
                statement.bindDouble(84, item.getESMSalesTaxRate());
                statement.bindDouble(85, item.getInstGroupBaseRatePerHour());
                statement.bindLong(86, item.getFinanceType());
                statement.bindLong(87, item.getIsSEER2());
                statement.bindDouble(88, item.getSEER2());
                statement.bindDouble(89, item.getEER2());

                // executeInsert adds the row, and its returned rowid is discarded.
                statement.executeInsert();
            }
        }

        // Commit the options batch and end the transaction.
        db.setTransactionSuccessful();
        db.endTransaction();
        return progress;
    }

    /**
     * Upserts ProposalEquipment items into esm_proposal_equipment, matched by the string PropEqID.
     * Both branches write 63 columns with SynchStatus fixed at 1. It returns the progress argument
     * as given.
     */
    public float insertProposalEquipmentTemplateDownloadData(float progress) {

        List<ProposalEquipment> list = pricingResponse.getProposalEquipment();

        // Sixty-three columns split over two concatenated string literals. The leading space on
        // the VALUES part keeps it separated from the column list. SynchStatus is column 47.
        SQLiteStatement statement = db.compileStatement("INSERT INTO  esm_proposal_equipment (PropEqPID,PropEqID,DealerID,TechnicianID,PropPID,ProposalID,PropOptionPID,ProposalOptionID,EquipmentTypeID,EquipmentTypeName,EquipmentID,ModelNumber,AHRINo,Cost,Dimensions,BrandID,BrandName,SeriesID,SeriesName,IsAirflowAvailable,AirflowID1,AirflowID2,AirflowID3,AirflowName1,AirflowName2,AirflowName3,CapacityType,CapacityHigh,CapacityLow,ProposalCapacityHigh,CoolingCapacity,EER,SEER,Features,Benefits,Warranty,Accreditations,Brochures,SEEROrAFU,EquipmentPicture,NoOfPeopleNeeded,NoOfHrsNeeded,GrossMarginPer,EquipmentDesc,CreatedDate,EditedDate,SynchStatus,FuelSource,TankType,TankSize,IsRepairTaskIncluded,IsSysOrEquipment,EqInstallerType,SubLaborCost, CompEquipmentTypes ,SysOrEquipmentName ,ModelName ,IsSpecific,TechnicalDesc,RepairTaskQty,IsSEER2,SEER2,EER2) " +
                " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
        // Same 63 columns in the same order, and placeholder 64 is WHERE PropEqID.
        SQLiteStatement statementupdate = db.compileStatement("UPDATE esm_proposal_equipment SET PropEqPID=?,PropEqID=?,DealerID=?,TechnicianID=?,PropPID=?,ProposalID=?,PropOptionPID=?,ProposalOptionID=?,EquipmentTypeID=?,EquipmentTypeName=?,EquipmentID=?,ModelNumber=?,AHRINo=?,Cost=?,Dimensions=?,BrandID=?,BrandName=?,SeriesID=?,SeriesName=?,IsAirflowAvailable=?,AirflowID1=?,AirflowID2=?,AirflowID3=?,AirflowName1=?,AirflowName2=?,AirflowName3=?,CapacityType=?,CapacityHigh=?,CapacityLow=?,ProposalCapacityHigh=?,CoolingCapacity=?,EER=?,SEER=?,Features=?,Benefits=?,Warranty=?,Accreditations=?,Brochures=?,SEEROrAFU=?,EquipmentPicture=?,NoOfPeopleNeeded=?,NoOfHrsNeeded=?,GrossMarginPer=?,EquipmentDesc=?,CreatedDate=?,EditedDate=?,SynchStatus=?,FuelSource=?,TankType=?,TankSize=?,IsRepairTaskIncluded=?,IsSysOrEquipment=?,EqInstallerType=?,SubLaborCost=?,CompEquipmentTypes=? ,SysOrEquipmentName=? ,ModelName=? ,IsSpecific=?,TechnicalDesc=?,RepairTaskQty=?,IsSEER2=?,SEER2=?,EER2=?  WHERE PropEqID = ?");


        // One transaction spans every equipment row in the list.
        db.beginTransaction();
        for (ProposalEquipment item : list) {
            statementupdate.clearBindings();
            statementupdate.bindLong(1, item.getPropEqPID());
            statementupdate.bindString(2, item.getPropEqID());
            statementupdate.bindLong(3, item.getDealerID());
            statementupdate.bindLong(4, item.getTechnicianID());
            statementupdate.bindLong(5, item.getPropPID());
            statementupdate.bindString(6, item.getProposalID());
            statementupdate.bindLong(7, item.getPropOptionPID());
            statementupdate.bindString(8, item.getProposalOptionID());
            statementupdate.bindLong(9, item.getEquipmentTypeID());
            statementupdate.bindString(10, item.getEquipmentTypeName());
            statementupdate.bindLong(11, item.getEquipmentID());
            statementupdate.bindString(12, item.getModelNumber());
            statementupdate.bindString(13, item.getAHRINo());
            statementupdate.bindDouble(14, item.getCost());
            statementupdate.bindString(15, item.getDimensions());
            statementupdate.bindLong(16, item.getBrandID());
            statementupdate.bindString(17, item.getBrandName());
            statementupdate.bindLong(18, item.getSeriesID());
            statementupdate.bindString(19, item.getSeriesName());
            statementupdate.bindLong(20, item.getIsAirflowAvailable());
            statementupdate.bindLong(21, item.getAirflowID1());
            statementupdate.bindLong(22, item.getAirflowID2());
            statementupdate.bindLong(23, item.getAirflowID3());
            statementupdate.bindString(24, item.getAirflowName1());
            statementupdate.bindString(25, item.getAirflowName2());
            statementupdate.bindString(26, item.getAirflowName3());
            statementupdate.bindString(27, item.getCapacityType());
            statementupdate.bindDouble(28, item.getCapacityHigh());
            statementupdate.bindDouble(29, item.getCapacityLow());
            statementupdate.bindLong(30, item.getProposalCapacityHigh());
            statementupdate.bindLong(31, item.getCoolingCapacity());
            statementupdate.bindDouble(32, item.getEER());
            statementupdate.bindDouble(33, item.getSEER());
            statementupdate.bindString(34, item.getFeatures());
            statementupdate.bindString(35, item.getBenefits());
            statementupdate.bindString(36, item.getWarranty());
            statementupdate.bindString(37, item.getAccreditations());
            statementupdate.bindString(38, item.getBrochures());
            statementupdate.bindDouble(39, item.getSEEROrAFU());
            statementupdate.bindString(40, item.getEquipmentPicture());
            statementupdate.bindLong(41, item.getNoOfPeopleNeeded());
            statementupdate.bindLong(42, item.getNoOfHrsNeeded());
            statementupdate.bindDouble(43, item.getGrossMarginPer());
            statementupdate.bindString(44, item.getEquipmentDesc());
            statementupdate.bindString(45, item.getCreatedDate());
            statementupdate.bindString(46, item.getEditedDate());
            // SynchStatus is the constant 1 at index 47 in both branches.
            statementupdate.bindLong(47, 1L);
            statementupdate.bindString(48, item.getFuelSource());
            statementupdate.bindString(49, item.getTankType());
            statementupdate.bindDouble(50, item.getTankSize());
            statementupdate.bindLong(51, item.getIsRepairTaskIncluded());
            statementupdate.bindLong(52, item.getIsSysOrEquipment());
            statementupdate.bindLong(53, item.getEqInstallerType());
            statementupdate.bindString(54, item.getSubLaborCost());
            statementupdate.bindString(55, item.getCompEquipmentTypes());
            statementupdate.bindString(56, item.getSysOrEquipmentName());
            statementupdate.bindString(57, item.getModelName());
            statementupdate.bindString(58, item.getIsSpecific());
            statementupdate.bindString(59, item.getTechnicalDesc());
            statementupdate.bindString(60, item.getRepairTaskQty());
            statementupdate.bindLong(61, item.getIsSEER2());
            statementupdate.bindDouble(62, item.getSEER2());
            statementupdate.bindDouble(63, item.getEER2());
            // The key, equal to the PropEqID bound at index 2.
            statementupdate.bindString(64, item.getPropEqID());

            // Matched-row count for this PropEqID.
            int is_update = statementupdate.executeUpdateDelete();
            Log.d("insertPropEquip", "id=" + item.getPropEqID() +
                    "    is_update=" + is_update);
            // New equipment row: insert it with the same 63 values.
            if (is_update < 1) {
                statement.clearBindings();

                statement.bindLong(1, item.getPropEqPID());
                statement.bindString(2, item.getPropEqID());
                statement.bindLong(3, item.getDealerID());
                statement.bindLong(4, item.getTechnicianID());
                statement.bindLong(5, item.getPropPID());
                statement.bindString(6, item.getProposalID());
                statement.bindLong(7, item.getPropOptionPID());
                statement.bindString(8, item.getProposalOptionID());
                statement.bindLong(9, item.getEquipmentTypeID());
                statement.bindString(10, item.getEquipmentTypeName());
                statement.bindLong(11, item.getEquipmentID());
                statement.bindString(12, item.getModelNumber());
                statement.bindString(13, item.getAHRINo());
                statement.bindDouble(14, item.getCost());
                statement.bindString(15, item.getDimensions());
                statement.bindLong(16, item.getBrandID());
                statement.bindString(17, item.getBrandName());
                statement.bindLong(18, item.getSeriesID());
                statement.bindString(19, item.getSeriesName());
                statement.bindLong(20, item.getIsAirflowAvailable());
                statement.bindLong(21, item.getAirflowID1());
                statement.bindLong(22, item.getAirflowID2());
                statement.bindLong(23, item.getAirflowID3());
                statement.bindString(24, item.getAirflowName1());
                statement.bindString(25, item.getAirflowName2());
                statement.bindString(26, item.getAirflowName3());
                statement.bindString(27, item.getCapacityType());
                statement.bindDouble(28, item.getCapacityHigh());
                statement.bindDouble(29, item.getCapacityLow());
                statement.bindLong(30, item.getProposalCapacityHigh());
                statement.bindLong(31, item.getCoolingCapacity());
                statement.bindDouble(32, item.getEER());
                statement.bindDouble(33, item.getSEER());
                statement.bindString(34, item.getFeatures());
                statement.bindString(35, item.getBenefits());
                statement.bindString(36, item.getWarranty());
                statement.bindString(37, item.getAccreditations());
                statement.bindString(38, item.getBrochures());
                statement.bindDouble(39, item.getSEEROrAFU());
                statement.bindString(40, item.getEquipmentPicture());
                statement.bindLong(41, item.getNoOfPeopleNeeded());
                statement.bindLong(42, item.getNoOfHrsNeeded());
                statement.bindDouble(43, item.getGrossMarginPer());
                statement.bindString(44, item.getEquipmentDesc());
                statement.bindString(45, item.getCreatedDate());
                statement.bindString(46, item.getEditedDate());
                // Same fixed SynchStatus as the update branch.
                statement.bindLong(47, 1L);
                statement.bindString(48, item.getFuelSource());
                statement.bindString(49, item.getTankType());
                statement.bindDouble(50, item.getTankSize());
                statement.bindLong(51, item.getIsRepairTaskIncluded());
                statement.bindLong(52, item.getIsSysOrEquipment());
                statement.bindLong(53, item.getEqInstallerType());
                statement.bindString(54, item.getSubLaborCost());
                statement.bindString(55, item.getCompEquipmentTypes());
                statement.bindString(56, item.getSysOrEquipmentName());
                statement.bindString(57, item.getModelName());
                statement.bindString(58, item.getIsSpecific());
                statement.bindString(59, item.getTechnicalDesc());
                statement.bindString(60, item.getRepairTaskQty());
                statement.bindLong(61, item.getIsSEER2());
                statement.bindDouble(62, item.getSEER2());
                statement.bindDouble(63, item.getEER2());
                // executeInsert writes the row, and the returned rowid is ignored.
                statement.executeInsert();
            }
        }

        // Commit the equipment batch and end the transaction.
        db.setTransactionSuccessful();
        db.endTransaction();

        return progress;
    }

    /**
     * Upserts OptionsMaterial items into esm_proposal_materials, matched by the string PropMatID.
     * Both branches write 27 columns with SynchStatus fixed at 1. It returns the progress argument
     * as given.
     */
    public float insertProposalMaterialsTemplateDownloadData(float progress) {

        // The list comes from getOptionsMaterials, and its element type is OptionsMaterial.
        List<OptionsMaterial> list = pricingResponse.getOptionsMaterials();

        // Twenty-seven columns. SynchStatus is 24, followed by PropEqPID, PropEqID and
        // IsCostOrPrice.
        SQLiteStatement statement = db.compileStatement("INSERT INTO  esm_proposal_materials (PropMatPID,PropMatID,DealerID,TechnicianID,PropPID,ProposalID,PropOptionPID,ProposalOptionID,EquipmentTypeID,EqupmentTypeName,MaterialGroupID,MaterialGroupName,MaterialID,MaterialName,Description,IsAddedNew,IsDeclined,IsSysOrEquipment,Cost,Quantity,OrderNo,CreatedDate,EditedDate,SynchStatus,PropEqPID,PropEqID,IsCostOrPrice) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
        // Same 27 columns in the same order, and placeholder 28 is WHERE PropMatID.
        SQLiteStatement statementupdate = db.compileStatement("UPDATE esm_proposal_materials SET PropMatPID = ?,PropMatID = ?,DealerID = ?,TechnicianID = ?,PropPID = ?,ProposalID = ?,PropOptionPID = ?,ProposalOptionID = ?,EquipmentTypeID = ?,EqupmentTypeName = ?,MaterialGroupID = ?,MaterialGroupName = ?,MaterialID = ?,MaterialName = ?,Description = ?,IsAddedNew = ?,IsDeclined = ?,IsSysOrEquipment = ?,Cost = ?,Quantity = ?,OrderNo = ?,CreatedDate = ?,EditedDate = ?,SynchStatus = ? ,PropEqPID=?,PropEqID=?,IsCostOrPrice=? WHERE PropMatID = ?");


        // One transaction covers every material in this call.
        db.beginTransaction();
        for (OptionsMaterial item : list) {
            statementupdate.clearBindings();
            statementupdate.bindLong(1, item.getPropMatPID());
            statementupdate.bindString(2, item.getPropMatID());
            statementupdate.bindLong(3, item.getDealerID());
            statementupdate.bindLong(4, item.getTechnicianID());
            statementupdate.bindLong(5, item.getPropPID());
            statementupdate.bindString(6, item.getProposalID());
            statementupdate.bindLong(7, item.getPropOptionPID());
            statementupdate.bindString(8, item.getProposalOptionID());
            statementupdate.bindLong(9, item.getEquipmentTypeID());
            statementupdate.bindString(10, item.getEqupmentTypeName());
            statementupdate.bindLong(11, item.getMaterialGroupID());
            statementupdate.bindString(12, item.getMaterialGroupName());
            statementupdate.bindLong(13, item.getMaterialID());
            statementupdate.bindString(14, item.getMaterialName());
            statementupdate.bindString(15, item.getDescription());
            statementupdate.bindLong(16, item.getIsAddedNew());
            statementupdate.bindLong(17, item.getIsDeclined());
            statementupdate.bindLong(18, item.getIsSysOrEquipment());
            statementupdate.bindDouble(19, item.getCost());
            statementupdate.bindDouble(20, item.getQuantity());
            statementupdate.bindLong(21, item.getOrderNo());
            statementupdate.bindString(22, item.getCreatedDate());
            statementupdate.bindString(23, item.getEditedDate());
            // SynchStatus is forced to 1 on update.
            statementupdate.bindLong(24, 1L);
            statementupdate.bindLong(25, item.getPropEqPID());
            statementupdate.bindString(26, item.getPropEqID());
            statementupdate.bindLong(27, item.getIsCostOrPrice());
            // The key, repeating the PropMatID bound at index 2.
            statementupdate.bindString(28, item.getPropMatID());

            // A count of 0 routes this material to the insert.
            int is_update = statementupdate.executeUpdateDelete();
            Log.d("insertProposalMaterials", "id=" + item.getPropMatID() +
                    "    is_update=" + is_update);
            // Insert path with the same 27 values and indices.
            if (is_update < 1) {
                statement.clearBindings();

                statement.bindLong(1, item.getPropMatPID());
                statement.bindString(2, item.getPropMatID());
                statement.bindLong(3, item.getDealerID());
                statement.bindLong(4, item.getTechnicianID());
                statement.bindLong(5, item.getPropPID());
                statement.bindString(6, item.getProposalID());
                statement.bindLong(7, item.getPropOptionPID());
                statement.bindString(8, item.getProposalOptionID());
                statement.bindLong(9, item.getEquipmentTypeID());
                statement.bindString(10, item.getEqupmentTypeName());
                statement.bindLong(11, item.getMaterialGroupID());
                statement.bindString(12, item.getMaterialGroupName());
                statement.bindLong(13, item.getMaterialID());
                statement.bindString(14, item.getMaterialName());
                statement.bindString(15, item.getDescription());
                statement.bindLong(16, item.getIsAddedNew());
                statement.bindLong(17, item.getIsDeclined());
                statement.bindLong(18, item.getIsSysOrEquipment());
                statement.bindDouble(19, item.getCost());
                statement.bindDouble(20, item.getQuantity());
                statement.bindLong(21, item.getOrderNo());
                statement.bindString(22, item.getCreatedDate());
                statement.bindString(23, item.getEditedDate());
                // SynchStatus is fixed to 1 on insert as well.
                statement.bindLong(24, 1L);
                statement.bindLong(25, item.getPropEqPID());
                statement.bindString(26, item.getPropEqID());
                statement.bindLong(27, item.getIsCostOrPrice());

                // executeInsert adds the row, and its rowid is discarded.
                statement.executeInsert();
            }
        }
        // Commit the materials batch and end the transaction.
        db.setTransactionSuccessful();
        db.endTransaction();

        return progress;
    }

    /**
     * Applies the nested TemplateResponse by running seven update-only helpers in a fixed
     * sequence: template master, options and materials, then proposal master, options, equipment
     * and materials. Each helper commits its own transaction before the next begins, so the seven
     * tables are not updated as one atomic unit. No helper inserts, so items with no matching
     * local row are skipped without notice. It returns the progress argument as given.
     */
    public float updatedateTemplateResponse(float progress) {
        // The nested response must be non-null, and so must each list read from it below, because
        // each helper iterates its list directly.
        TemplateResponse response = pricingResponse.getTemplateResponse();
        // Each helper matches rows by a string ID alone, so the order of these calls does not
        // change which rows they find.
        updateTemplateMaster(response.getTemplateMaster());
        updateTemplateOptions(response.getTemplateOptions());
        updateTemplateMaterials(response.getTemplateMaterials());
        // The proposal helpers take their status from getSynchStatus, while the three template
        // helpers above read getWebSynchFlag.
        updateProposalMaster(response.getProposalMaster());
        updateOptions(response.getProposalOptions());
        updateProposalEquipment(response.getProposalEquipments());
        updateMaterial(response.getProposalMaterials());
        // The returned value is the argument passed in.
        return progress;
    }

    /**
     * For each TemplateMaster, writes the numeric TempPID and a sync status onto the
     * esm_template_master row whose TemplateID matches. A TemplateID with no local row updates
     * nothing, and the zero count is not checked.
     */
    private void updateTemplateMaster(List<TemplateMaster> templateMaster) {
        db.beginTransaction();
        // The statement is compiled after the transaction has begun and is reused for every
        // element.
        SQLiteStatement statement = db.compileStatement("UPDATE esm_template_master SET TempPID=?,SynchStatus=? WHERE TemplateID = ?");
        for (TemplateMaster master : templateMaster) {
            statement.clearBindings();
            statement.bindLong(1, master.getTempPID());
            // SynchStatus takes the item's WebSynchFlag value, so this is where a stored
            // SynchStatus can change after insertTemplateMaster first set it to 1.
            statement.bindLong(2, master.getWebSynchFlag());
            statement.bindString(3, master.getTemplateID());
            // The affected-row count is discarded. Duplicate TemplateIDs among local rows would
            // all receive the same values.
            statement.executeUpdateDelete();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Writes OptionPID, TempPID and a sync status onto esm_template_options rows matched by
     * OptionID. Elements with no matching row change nothing.
     */
    private void updateTemplateOptions(List<TemplateOption> templateOption) {
        db.beginTransaction();
        // Three SET values and the OptionID key, bound at indices 1 to 4 below.
        SQLiteStatement statement = db.compileStatement("UPDATE esm_template_options SET OptionPID=?,TempPID=?,SynchStatus=? WHERE OptionID = ?");
        for (TemplateOption option : templateOption) {
            statement.clearBindings();
            statement.bindLong(1, option.getOptionPID());
            statement.bindLong(2, option.getTempPID());
            statement.bindLong(3, option.getWebSynchFlag());
            statement.bindString(4, option.getOptionID());
            statement.executeUpdateDelete();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Writes TempPID, OptionPID, TempMatPID and a sync status onto esm_template_materials rows
     * matched by TempMatID.
     */
    private void updateTemplateMaterials(List<TemplateMaterial> templateMaterials) {
        db.beginTransaction();
        // The bind order follows this SET list: TempPID, OptionPID, TempMatPID, SynchStatus, then
        // the TempMatID key at 5.
        SQLiteStatement statement = db.compileStatement("UPDATE esm_template_materials SET TempPID=?,OptionPID=?,TempMatPID=?,SynchStatus=? WHERE TempMatID = ?");
        for (TemplateMaterial material : templateMaterials) {
            statement.clearBindings();
            statement.bindLong(1, material.getTempPID());
            statement.bindLong(2, material.getOptionPID());
            statement.bindLong(3, material.getTempMatPID());
            statement.bindLong(4, material.getWebSynchFlag());
            statement.bindString(5, material.getTempMatID());
            statement.executeUpdateDelete();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Writes PropPID and a sync status onto esm_proposal_master rows matched by ProposalID. This
     * replaces the SynchStatus of 1 that insertProposalMasterTemplateDownloadData stores.
     */
    private void updateProposalMaster(List<ProposalMasterTemplate> proposalMasterTemplate) {
        db.beginTransaction();
        // Two SET values plus the ProposalID key at index 3.
        SQLiteStatement statement = db.compileStatement("UPDATE esm_proposal_master SET PropPID=?,SynchStatus=? WHERE ProposalID=?");
        for (ProposalMasterTemplate master : proposalMasterTemplate) {
            statement.clearBindings();
            statement.bindLong(1, master.getPropPID());
            // The status here comes from getSynchStatus, not from a web flag as in the template
            // helpers.
            statement.bindLong(2, master.getSynchStatus());
            statement.bindString(3, master.getProposalID());
            statement.executeUpdateDelete();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Writes OptionPID, a sync status and PropPID onto esm_proposal_options rows matched by
     * OptionID.
     */
    private void updateOptions(List<ProposalOptionTemplate> proposalOptionTemplates) {
        db.beginTransaction();
        // Bind order differs from the column naming elsewhere: SynchStatus is index 2 and PropPID
        // is index 3, ahead of the OptionID key at 4.
        SQLiteStatement statement = db.compileStatement("UPDATE esm_proposal_options SET OptionPID=?,SynchStatus=?,PropPID=? WHERE OptionID=?");
        for (ProposalOptionTemplate optionTemplate : proposalOptionTemplates) {
            statement.clearBindings();
            statement.bindLong(1, optionTemplate.getOptionPID());
            statement.bindLong(2, optionTemplate.getSynchStatus());
            statement.bindLong(3, optionTemplate.getPropPID());
            statement.bindString(4, optionTemplate.getOptionID());
            statement.executeUpdateDelete();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Writes PropPID, PropEqPID, PropOptionPID and a sync status onto esm_proposal_equipment rows
     * matched by PropEqID.
     */
    private void updateProposalEquipment(List<ProposalEquipmentTemplate> proposalEquipmentTemplate) {
        db.beginTransaction();
        // Indices 1 to 4 follow this SET list, and index 5 is the PropEqID key.
        SQLiteStatement statement = db.compileStatement("UPDATE esm_proposal_equipment SET PropPID=?,PropEqPID=?,PropOptionPID=?,SynchStatus=? WHERE PropEqID=?");
        for (ProposalEquipmentTemplate equipmentTemplate : proposalEquipmentTemplate) {
            statement.clearBindings();
            statement.bindLong(1, equipmentTemplate.getPropPID());
            statement.bindLong(2, equipmentTemplate.getPropEqPID());
            statement.bindLong(3, equipmentTemplate.getPropOptionPID());
            statement.bindLong(4, equipmentTemplate.getSynchStatus());
            statement.bindString(5, equipmentTemplate.getPropEqID());
            statement.executeUpdateDelete();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Writes PropPID, PropOptionPID, PropMatPID and a sync status onto esm_proposal_materials rows
     * matched by PropMatID.
     */
    private void updateMaterial(List<ProposalMaterialTemplate> proposalMaterialTemplate) {
        db.beginTransaction();
        // Four SET values in this order, then the PropMatID key at index 5.
        SQLiteStatement statement = db.compileStatement("UPDATE esm_proposal_materials SET PropPID=?,PropOptionPID=?,PropMatPID=?,SynchStatus=? WHERE PropMatID=?");
        for (ProposalMaterialTemplate materialTemplate : proposalMaterialTemplate) {
            statement.clearBindings();
            statement.bindLong(1, materialTemplate.getPropPID());
            statement.bindLong(2, materialTemplate.getPropOptionPID());
            statement.bindLong(3, materialTemplate.getPropMatPID());
            statement.bindLong(4, materialTemplate.getSynchStatus());
            statement.bindString(5, materialTemplate.getPropMatID());
            statement.executeUpdateDelete();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Upserts Series items into esm_model by numeric ID, with 15 columns. It runs the update first
     * and inserts when no row matched. It returns the progress argument as given.
     */
    public float insertSeries(float progress) {

        List<Series> list = pricingResponse.getSeries();

        // Fifteen columns, from ID at 1 to EqTypeID at 15, in the order the insert branch binds
        // them.
        SQLiteStatement statement = db.compileStatement("INSERT INTO  esm_model (ID,BrandID,ModelName,IsActive,EditedDate,CustomerDesc,TechnicalDesc,Features,Warranty,Refrigerant,Brochures,ImageName,ThumbImage,Benefits,EqTypeID) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
        // Same 15 columns, and placeholder 16 is the WHERE ID key.
        SQLiteStatement statementupdate = db.compileStatement("UPDATE esm_model SET ID=?,BrandID=?,ModelName=?,IsActive=?,EditedDate=?,CustomerDesc=?,TechnicalDesc=?,Features=?,Warranty=?,Refrigerant=?,Brochures=?,ImageName=?,ThumbImage=?,Benefits=?,EqTypeID=? WHERE ID = ?");

        // One transaction for every series item.
        db.beginTransaction();
        for (Series item : list) {
            statementupdate.clearBindings();
            statementupdate.bindLong(1, item.getID());
            statementupdate.bindLong(2, item.getBrandID());
            statementupdate.bindString(3, item.getModelName());
            statementupdate.bindLong(4, item.getIsActive());
            statementupdate.bindString(5, item.getEditedDate());
            statementupdate.bindString(6, item.getCustomerDesc());
            statementupdate.bindString(7, item.getTechnicalDesc());
            statementupdate.bindString(8, item.getFeatures());
            statementupdate.bindString(9, item.getWarranty());
            statementupdate.bindString(10, item.getRefrigerant());
            statementupdate.bindString(11, item.getBrochures());
            statementupdate.bindString(12, item.getImageName());
            statementupdate.bindString(13, item.getThumbImage());
            statementupdate.bindString(14, item.getBenefits());
            statementupdate.bindLong(15, item.getEqTypeID());
            // The key, equal to the ID at index 1.
            statementupdate.bindLong(16, item.getID());
            // Matched-row count. 0 means this ID is not yet in esm_model.
            int is_update = statementupdate.executeUpdateDelete();
            Log.d("esm_model", "id=" + item.getID() +
                    "    is_update=" + is_update);
            // Insert the new model row with the same 15 values.
            if (is_update < 1) {
                statement.clearBindings();
                statement.bindLong(1, item.getID());
                statement.bindLong(2, item.getBrandID());
                statement.bindString(3, item.getModelName());
                statement.bindLong(4, item.getIsActive());
                statement.bindString(5, item.getEditedDate());
                statement.bindString(6, item.getCustomerDesc());
                statement.bindString(7, item.getTechnicalDesc());
                statement.bindString(8, item.getFeatures());
                statement.bindString(9, item.getWarranty());
                statement.bindString(10, item.getRefrigerant());
                statement.bindString(11, item.getBrochures());
                statement.bindString(12, item.getImageName());
                statement.bindString(13, item.getThumbImage());
                statement.bindString(14, item.getBenefits());
                statement.bindLong(15, item.getEqTypeID());
                statement.execute();
            }
        }

        // Commit the batch, then end the transaction.
        db.setTransactionSuccessful();
        db.endTransaction();

        return progress;
    }

    /**
     * Upserts AttributeEquipRel items into hvac_attributes_equipment_relation by numeric ID, with
     * 11 columns. It runs the update first and inserts when no row matched. It returns the
     * progress argument as given.
     */
    public float insertAttributeEquipRelation(float progress) {
        List<AttributeEquipRel> list = pricingResponse.getAttributeEquipRels();

        // Eleven columns. AddByID and EditByID are bound with bindLong here, while the user-name
        // columns use bindString.
        SQLiteStatement statement = db.compileStatement("INSERT INTO hvac_attributes_equipment_relation (ID,AttribID,AttribValID,EquipRefID,DealerID,AddByID,AddByUName,EditByID,EditByUName,CreatedDate,EditedDate) VALUES (?,?,?,?,?,?,?,?,?,?,?);");
        // Same 11 columns, and placeholder 12 is the WHERE ID key. The trailing semicolon ends
        // this single statement.
        SQLiteStatement statementupdate = db.compileStatement("UPDATE hvac_attributes_equipment_relation SET ID=?,AttribID=?,AttribValID=?,EquipRefID=?,DealerID=?,AddByID=?,AddByUName=?,EditByID=?,EditByUName=?,CreatedDate=?,EditedDate=? WHERE ID=?;");

        // One transaction spans every relation in the list.
        db.beginTransaction();
        for (AttributeEquipRel item : list) {
            statementupdate.clearBindings();
            statementupdate.bindLong(1, item.getID());
            statementupdate.bindLong(2, item.getAttribID());
            statementupdate.bindLong(3, item.getAttribValID());
            statementupdate.bindLong(4, item.getEquipRefID());
            statementupdate.bindLong(5, item.getDealerID());
            statementupdate.bindLong(6, item.getAddByID());
            statementupdate.bindString(7, item.getAddByUName());
            statementupdate.bindLong(8, item.getEditByID());
            statementupdate.bindString(9, item.getEditByUName());
            statementupdate.bindString(10, item.getCreatedDate());
            statementupdate.bindString(11, item.getEditedDate());
            // The key, repeating the ID bound at index 1.
            statementupdate.bindLong(12,item.getID());
            // Matched-row count. 0 routes the item to the insert.
            int is_update = statementupdate.executeUpdateDelete();
            Log.d("attr_equip_relation", "id=" + item.getID() +
                    "    is_update=" + is_update);
            // No stored relation has this ID, so it is inserted with the same 11 values.
            if (is_update < 1) {
                statement.clearBindings();
                statement.bindLong(1, item.getID());
                statement.bindLong(2, item.getAttribID());
                statement.bindLong(3, item.getAttribValID());
                statement.bindLong(4, item.getEquipRefID());
                statement.bindLong(5, item.getDealerID());
                statement.bindLong(6, item.getAddByID());
                statement.bindString(7, item.getAddByUName());
                statement.bindLong(8, item.getEditByID());
                statement.bindString(9, item.getEditByUName());
                statement.bindString(10, item.getCreatedDate());
                statement.bindString(11, item.getEditedDate());
                statement.execute();
            }
        }

        // Commit and end the transaction for the relation batch.
        db.setTransactionSuccessful();
        db.endTransaction();
        return progress;
    }
}
