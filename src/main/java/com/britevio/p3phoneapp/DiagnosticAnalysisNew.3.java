package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.britevio.model.Interface.DiagMultiSelectImageCallBack;
import com.britevio.p3phoneapp.model.Customer;
import com.britevio.p3phoneapp.model.Dealer;
import com.britevio.p3phoneapp.model.DiagReport;
import com.britevio.p3phoneapp.model.Equipment;
import com.britevio.p3phoneapp.model.Location;
import com.britevio.p3phoneapp.model.Technician;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.CircularImageViewBorder;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

/**
 * Screen for picking a system and one of its equipment, then showing or creating that equipment's
 * diagnostic report with its components, images and signature.
 */
public class DiagnosticAnalysisNew extends Activity implements SimpleCallback<Integer, String, Object>, DiagMultiSelectImageCallBack {
    Customer mCustomerObj = null;
    Location mLocationObj = null;
    com.britevio.p3phoneapp.model.System mSystemObj = null;
    Equipment mEquipmentObj = null;
    Technician mTechnicianObj = null;
    Dealer mDealerObj = null;
    DiagReport mReportEquipmentObj = null;
    private ArrayList<com.britevio.p3phoneapp.model.System> mSystemArray = new ArrayList<>();
    private ArrayList<Equipment> mEquipmentArray;
    private boolean mIsFromEdit = false;
    private boolean mIsActiveDiagnostic = false;
    private ArrayList<String> mSelectedComponentArray=new ArrayList<>();
    private ArrayList<String> mDiagnosticStatusArray;

    //Per system: which equipment has already had its checklist shown
    ArrayList<com.britevio.p3phoneapp.model.System> hasChecklistShownList = new ArrayList<>();

    private RelativeLayout diagnoticDataRL;
    //Equipment List Layout
    private LinearLayout eqpListContainer;
    private int mCurrentSelectedEqpIndex = -1;

    //Diagnostic Data
    LinearLayout diagImagesLL;
    LinearLayout signatureContainer;
    EditTextCustom eqpNotesET;

    int selectedChecklist;//ID

    String selectedChecklistName="";

    String SignaturImgName;

    //Active schedule ID
    private int mScheduleId;

    private void selectSystem(int sysIndex) {

        mSystemObj = mSystemArray.get(sysIndex);
        getEquipmentData(mSystemObj.getSystemID(),false);
        // With no equipment, both the equipment table and the diagnostic panel are hidden.
        if (mEquipmentArray.isEmpty()) {
            showOrHideEqpTable(0);
            showOrHideDiagnosticData(0);
        } else {
            presentEquipments();
        }
    }


    private void presentEquipments() {
        showOrHideDiagnosticData(0);
        showOrHideEqpTable(1);

        eqpListContainer = findViewById(R.id.child_eqp_hsv);
        // Cleared first so that selecting a system again does not append duplicate equipment rows.
        if (eqpListContainer.getChildCount() > 0) {
            eqpListContainer.removeAllViews();
        }
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (mEquipmentArray.size() != 0) {
            for (int i = 0; i < mEquipmentArray.size(); i++) {
                final Equipment currentEqp = mEquipmentArray.get(i);
                final View eqpView = inflater.inflate(R.layout.item_eqp_list, null);
                TextViewDrawer v = eqpView.findViewById(R.id.eqp_name_tv);
                v.setText(currentEqp.getEQTypeName());
                CircularImageViewBorder iv = eqpView.findViewById(R.id.eqp_iv);
                iv.setBorderWidth(1);
                iv.setBorderColor(getResources().getColor(android.R.color.darker_gray));
                iv.invalidate();
                eqpListContainer.addView(eqpView);
                RelativeLayout rl = eqpView.findViewById(R.id.eqp_item_root_rl);
                rl.setTag(currentEqp);
                final int equipmentIndex = i;
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored in edit mode, because edit mode automatically selects
                        // the first equipment instead.
                        if (!mIsFromEdit) {

                            mEquipmentObj = mEquipmentArray.get(equipmentIndex);
                            selectEquipmentAt(equipmentIndex);

                        }

                    }
                });
            }


        }

        //Select Equipment Automatically If Edit
        if (mIsFromEdit) {
            //Select First Eqp
            mEquipmentObj = mEquipmentArray.get(0);
            selectEqpFromEdit();
        }
    }

    private void equipmentClick(int equipmentIndex) {
        diagImagesLL.removeAllViews();
        diagnoticDataRL.setVisibility(View.GONE);

        mEquipmentObj = mEquipmentArray.get(equipmentIndex);
        changeEquipmentUI(equipmentIndex);
    }

    private void changeEquipmentUI(int eqpIndex) {
        // The child index lines up with mEquipmentArray because the rows are added in list order.
        final RelativeLayout currentERL = (RelativeLayout) eqpListContainer.getChildAt(eqpIndex);
        currentERL.setBackgroundColor(getResources().getColor(android.R.color.white));
        ImageView currentIEV = currentERL.findViewById(R.id.eqp_selected_iv);
        currentIEV.setVisibility(View.VISIBLE);
        TextViewDrawer currentTV = currentERL.findViewById(R.id.eqp_name_tv);
        currentTV.setTextColor(getResources().getColor(R.color.diagnostic_primary_color));
        // Restores the previous row's unselected look, unless the same row is tapped again.
        if (mCurrentSelectedEqpIndex != -1 && mCurrentSelectedEqpIndex != eqpIndex) {
            RelativeLayout prevERL = (RelativeLayout) eqpListContainer.getChildAt(mCurrentSelectedEqpIndex);
            prevERL.setBackgroundColor(getResources().getColor(R.color.diagnostic_primary_color));
            TextViewDrawer prevTV = prevERL.findViewById(R.id.eqp_name_tv);
            prevTV.setTextColor(getResources().getColor(android.R.color.white));
            ImageView prevIEV = prevERL.findViewById(R.id.eqp_selected_iv);
            prevIEV.setVisibility(View.GONE);
        }
        mCurrentSelectedEqpIndex = eqpIndex;
    }

    private void getEquipmentData(String sysID, boolean aFromSetFalse) {
      
        // In edit mode the list is not rebuilt, and mEquipmentArray keeps whatever it held before.
        if (!mIsFromEdit) {
            String query = "SELECT tbl1.EquipmentID, tbl1.EquipmentName, tbl1.DeviceID, tbl1.CustomerID, tbl1.SystemID, tbl1.EQTypeID, tbl1.Make, tbl1.Model, tbl1.SerialNumber, tbl1.Description, tbl2.EQTypeName FROM hvac_diag_equipment AS tbl1 INNER JOIN hvac_diag_equipment_type AS tbl2 ON tbl1.EQTypeID = tbl2.EQTypeID WHERE tbl1.SystemID = ? AND tbl1.CustomerID = ? ORDER BY tbl1.CreatedDate ASC";

            mEquipmentArray = new ArrayList<>();
            // Find the index of the current system
            int index = -1;
            for (int i = 0; i < mSystemArray.size(); i++) {
                if (mSystemArray.get(i).getSystemID().equals(mSystemObj.getSystemID())) {
                    index = i;
                }
            }

            Cursor cur = Utls.getDbObject(this).rawQuery(query, new String[]{String.valueOf(sysID), String.valueOf(mCustomerObj.getCustomerID())});

            if (cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    Equipment equpment = new Equipment();
                    equpment.setEquipmentID(cur.getString(cur.getColumnIndex("EquipmentID")));
                    equpment.setDeviceID(cur.getString(cur.getColumnIndex("DeviceID")));
                    equpment.setCustomerID(cur.getString(cur.getColumnIndex("CustomerID")));
                    equpment.setSystemID(cur.getString(cur.getColumnIndex("SystemID")));
                    equpment.setEQTypeID(cur.getInt(cur.getColumnIndex("EQTypeID")));
                    equpment.setMake(cur.getString(cur.getColumnIndex("Make")));
                    equpment.setModel(cur.getString(cur.getColumnIndex("Model")));
                    equpment.setSerialNumber(cur.getString(cur.getColumnIndex("SerialNumber")));
                    equpment.setEQTypeName(cur.getString(cur.getColumnIndex("EQTypeName")));
                    // The display name is taken from EQTypeName, not from the EquipmentName
                    // column.
                    equpment.setEquipmentName(cur.getString(cur.getColumnIndex("EQTypeName")));
                    equpment.setCreateNew(false);
                    if (!hasChecklistShownList.isEmpty()) {
                        if (index != -1) {
                            if (!hasChecklistShownList.get(index).getHasEquipmentShown().containsKey(equpment.getEquipmentID())) {
                                // An equipment seen for the first time in this system is marked as
                                // already shown only during an active diagnostic outside the
                                // aFromSetFalse path. Otherwise it is marked false, so its first
                                // tap opens the checklist popup. Entries already in the map are
                                // never overwritten here.
                                if (mIsActiveDiagnostic & !aFromSetFalse)
                                    hasChecklistShownList.get(index).getHasEquipmentShown().put(equpment.getEquipmentID(), true);
                                else
                                    hasChecklistShownList.get(index).getHasEquipmentShown().put(equpment.getEquipmentID(), false);
                            }
                        }
                    }

                    mEquipmentArray.add(equpment);
                    cur.moveToNext();
                }
            }
            cur.close();
        }
    }

    void selectEqpFromEdit() {
        equipmentClick(0);
        showOrHideDiagnosticData(1);
        showEquipmentDetails();
        // Cleared so the fetch reloads the report for this equipment.
        mReportEquipmentObj = null;
        fetchDiagReportEquipmentAndComponents(mEquipmentObj.getEquipmentID(),mEquipmentObj.getEQTypeID(),mEquipmentObj.getEQTypeName());
        presentReportComponent();

        setImages();

        setSignature(true);
    }

    void selectEquipmentAt(int index) {
        mEquipmentObj = mEquipmentArray.get(index);
        int currentSystemIndex = -1;
        //Set Current System Index
        for (int i = 0; i < hasChecklistShownList.size(); i++) {
            if (hasChecklistShownList.get(i).getSystemID().equals(mSystemObj.getSystemID())) {
                currentSystemIndex = i;
            }
        }

        // If the current system has no entry in hasChecklistShownList, or its map is null, a tap
        // does nothing at all, and the notes hint is not updated.
        if (currentSystemIndex != -1 && hasChecklistShownList.get(currentSystemIndex).getHasEquipmentShown()!=null) {
            if (hasChecklistShownList.get(currentSystemIndex).getHasEquipmentShown().containsKey(mEquipmentObj.getEquipmentID())) {
                // A false flag means the checklist has not been shown yet, so the popup opens
                // first. A true flag during an active diagnostic still opens the popup when no
                // in-progress report exists. In every other case the existing report is loaded.
                if (!hasChecklistShownList.get(currentSystemIndex).getHasEquipmentShown().get(mEquipmentObj.getEquipmentID())) {
                    showCheckListPopup(mEquipmentObj.getEQTypeID(), index);
                } else if (mIsActiveDiagnostic) {
                    if (!doesReportExist(mEquipmentObj.getEquipmentID())) {
                        showCheckListPopup(mEquipmentObj.getEQTypeID(), index);
                    } else {
                        equipmentClick(index);
                        showOrHideDiagnosticData(1);
                        showEquipmentDetails();
                        mReportEquipmentObj = null;
                        fetchDiagReportEquipmentAndComponents(mEquipmentObj.getEquipmentID(), mEquipmentObj.getEQTypeID(),mEquipmentObj.getEQTypeName());
                        presentReportComponent();
                        setImages();
                        setSignature(true);
                    }
                } else {
                    equipmentClick(index);
                    showOrHideDiagnosticData(1);
                    showEquipmentDetails();
                    mReportEquipmentObj = null;
                    fetchDiagReportEquipmentAndComponents(mEquipmentObj.getEquipmentID(), mEquipmentObj.getEQTypeID(),mEquipmentObj.getEQTypeName());
                    presentReportComponent();
                    setImages();
                    setSignature(true);
                }
            } else {
                showCheckListPopup(mEquipmentObj.getEQTypeID(), index);
            }
            eqpNotesET.setHint("Notes for "+mEquipmentObj.getEquipmentName());
        }
    }

    private void showCheckListPopup(int EQTypeID, int equipmentIndex) {
        showCheckListsDataInPopup(EQTypeID, equipmentIndex);
    }

    private boolean doesReportExist(String equipmentId) {

        String query="SELECT * from hvac_diag_report AS report LEFT JOIN hvac_diag_equipment AS equipment ON report.EquipmentID = equipment.EquipmentID LEFT JOIN hvac_diag_equipment_type AS type ON equipment.EQTypeID = type.EQTypeID where report.EquipmentID= ? and (report.tempstatus= 1 or report.tempstatus= 2)"+" AND report.CustomerID = ? AND report.LocationID = ?";

        Cursor cursor = Utls.getDbObject(this).rawQuery(query, new String[]{String.valueOf(equipmentId), String.valueOf(mCustomerObj.getCustomerID()), String.valueOf(mLocationObj.getLocationID())});
        // Counts only reports with tempstatus 1 or 2 for this equipment at the current customer
        // and location. A report elsewhere does not count.
        if (cursor.getCount()>0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }


    private void setSignature(boolean fromEdit) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;

        File imgFile = null;

        String path = "data/data/" + getApplicationContext().getPackageName() + "/signature/";

        if (!fromEdit) {
            // Picks the customer's most recent non-empty signature created today in local time, so
            // a signature taken earlier the same day can be reused.
            String signatureName = "SELECT SignaturImgName FROM hvac_diag_report WHERE CustomerID = ?" + " AND SignaturImgName IS NOT NULL and SignaturImgName != ''" + " AND strftime ('%Y-%m-%d',datetime('now','localtime')) = date(CreatedDate) ORDER BY CreatedDate DESC Limit 1";

            Cursor cur = Utls.getDbObject(this).rawQuery(signatureName, new String[]{String.valueOf(mCustomerObj.getCustomerID())});

            if (cur.moveToFirst()) {
                SignaturImgName = cur.getString(cur.getColumnIndex("SignaturImgName"));

            }
            cur.close();
        } else {
            // The edit path reads mReportEquipmentObj, so fetchDiagReportEquipmentAndComponents
            // must run before this call.
            if (mReportEquipmentObj.getReportID() != null) {
                String query = "SELECT SignaturImgName FROM hvac_diag_report WHERE ReportID=?";

                Cursor cur = Utls.getDbObject(this).rawQuery(query, new String[]{mReportEquipmentObj.getReportID()});
                if (cur.moveToFirst()) {
                    SignaturImgName = cur.getString(cur.getColumnIndex("SignaturImgName"));
                }
                cur.close();
            }
        }
        // SignaturImgName is a field. When neither query finds a row, the name from an earlier
        // call is still used.
        if (SignaturImgName != null && !SignaturImgName.equals("")) {

                File prevFile = new File(path + SignaturImgName);
                if (prevFile.exists()) {
                    try {
                        //A new report gets its own copy of today's signature
                        if (!fromEdit) {
                            // The copy gets a fresh UUID file name, and SignaturImgName now points
                            // at the copy. That name is what a later report insert stores.
                            String randomString1 = UUID.randomUUID().toString();
                            File newFile = new File(path + randomString1 + ".jpg");
                            SignaturImgName = randomString1 + ".jpg";
                            duplicateSIgnature(prevFile, newFile);
                            imgFile = newFile;
                        } else {
                            imgFile = prevFile;
                        }

                        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        ImageView img = new ImageView(DiagnosticAnalysisNew.this);
                        img.setAdjustViewBounds(true);
                        img.setPadding(1, 1, 1, 1);
                        img.setImageBitmap(bitmap);

                        signatureContainer.removeAllViews();
                        signatureContainer.addView(img);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    void showOrInsertDiagReport(String EquipmentID,int EQTypeID,String EQTypeName,boolean IsCreateNew) {
        String query="";
        if (IsCreateNew) {
            mTechnicianObj=getTechnicianData();
            //Set Schedule ID

            if (mScheduleId==0){

                // The schedule is looked up only once while mScheduleId is 0. After that, the same
                // ID is reused for every report created on this screen.
                mScheduleId=getActiveScheduleID(this,mCustomerObj.getCustomerID(),mLocationObj.getLocationID(),mTechnicianObj.getID());

                updateScheduleID(mScheduleId);
            }else{
                updateScheduleID(mScheduleId);
            }

            getDealerData();

            String DiagRefNo = getDiagRefNo(mTechnicianObj.getTechInitial(), mTechnicianObj.getDiagRefCount());

            String randomReportId = UUID.randomUUID().toString();

            // mDiagnosticStatusArray must hold at least four entries. In the insert, StatusHead0
            // receives entry 3, and StatusHead1 to StatusHead3 receive entries 0 to 2.
            String statusName3 = mDiagnosticStatusArray.get(3);
            String statusName0 = mDiagnosticStatusArray.get(0);
            String statusName1 = mDiagnosticStatusArray.get(1);
            String statusName2 = mDiagnosticStatusArray.get(2);

            // tempstatus is fixed at 2 in the SQL, so there are 31 columns but only 30
            // placeholders. insertArgs must follow the remaining column order exactly.
            query = " " + "INSERT INTO hvac_diag_report(ReportID, DeviceID, TechnicianID,TechnicianName, CustomerID, SystemID," + " SystemName, EquipmentID, EquipmentName,tempstatus,StatusHead0,StatusHead1,StatusHead2,StatusHead3,CreatedDate,EditedDate," + "DiagnosticRefNo,LocationID,SignaturImgName,Street1,Street2,City,State,Zip,ChecklistPID,ChecklistName,LastSyncDate,AddByID,AddByUName,EditByID,EditByUName)" + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 2, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

            // Two separate reads fill CreatedDate and EditedDate, so the two values can differ
            // slightly.
            String currentDateTime1 = InvoiceUtls.getCurrentDateTime();
            String currentDateTime2 = InvoiceUtls.getCurrentDateTime();
            Object[] insertArgs = new Object[]{
                    randomReportId,
                    "",
                    String.valueOf(mTechnicianObj.getID()),
                    String.valueOf(mTechnicianObj.getName()),
                    String.valueOf(mCustomerObj.getCustomerID()),
                    String.valueOf(mSystemObj.getSystemID()),
                    String.valueOf(mSystemObj.getSystemName()),
                    String.valueOf(mEquipmentObj.getEquipmentID()),
                    String.valueOf(mEquipmentObj.getEquipmentName()),
                    String.valueOf(statusName3),
                    String.valueOf(statusName0),
                    String.valueOf(statusName1),
                    String.valueOf(statusName2),
                    String.valueOf(currentDateTime1),
                    String.valueOf(currentDateTime2),
                    String.valueOf(DiagRefNo),
                    String.valueOf(mLocationObj.getLocationID()),
                    String.valueOf(SignaturImgName),
                    String.valueOf(mLocationObj.getStreet1()),
                    String.valueOf(mLocationObj.getStreet2()),
                    String.valueOf(mLocationObj.getCity()),
                    String.valueOf(mLocationObj.getState()),
                    String.valueOf(mLocationObj.getZip()),
                    String.valueOf(selectedChecklist),
                    String.valueOf(selectedChecklistName),
                    String.valueOf(mLocationObj.getDiagnosticLastSyncDate()),
                    String.valueOf(com.britevio.ppp.model.singleton.Technician.getInstance(this).getID()),
                    String.valueOf(com.britevio.ppp.model.singleton.Technician.getInstance(this).getName()),
                    String.valueOf(com.britevio.ppp.model.singleton.Technician.getInstance(this).getID()),
                    String.valueOf(com.britevio.ppp.model.singleton.Technician.getInstance(this).getName())
            };

            Utls.getDbObject(this).execSQL(query, insertArgs);

            //Update Ref Count in Technician
            updateTechnicianRefCount(mTechnicianObj.getDiagRefCount());

            String status;
            // Every new component starts with one status: entry 0 when the dealer does not use the
            // default diagnostic column, entry 3 when it does.
            if (!mDealerObj.isDefaultDiagnosticColumn()) {
                status = mDiagnosticStatusArray.get(0);
            } else {
                status = mDiagnosticStatusArray.get(3);
            }

            //Insert Component
            query = "SELECT CompID,RepairID,ComponentName,DiagnosticType,ValueDescription from hvac_diag_component WHERE CompID IN ( "+
                    TextUtils.join(
                            ", ", Collections.nCopies(mSelectedComponentArray.size(), "?"))+
                    " )";

            Cursor cur = Utls.getDbObject(this).rawQuery(query, mSelectedComponentArray.toArray(new String[0]));

            cur.moveToFirst();
            if (cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    ContentValues reportComponentCValues = new ContentValues();
                    // Each component row gets its own UUID and is linked to the new report through
                    // randomReportId.
                    reportComponentCValues.put("ID", UUID.randomUUID().toString());
                    reportComponentCValues.put("ReportID", randomReportId);
                    reportComponentCValues.put("DeviceID", "");
                    reportComponentCValues.put("CustomerID", mCustomerObj.getCustomerID());
                    reportComponentCValues.put("CompID", cur.getString(cur.getColumnIndex("CompID")));
                    reportComponentCValues.put("ComponentName", cur.getString(cur.getColumnIndex("ComponentName")));
                    reportComponentCValues.put("DiagnosticType", cur.getString(cur.getColumnIndex("DiagnosticType")));
                    reportComponentCValues.put("ValueDescription", cur.getString(cur.getColumnIndex("ValueDescription")));
                    reportComponentCValues.put("ValueDescriptionInput", "");

                    reportComponentCValues.put("StatusName", status);
                    reportComponentCValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    Utls.getDbObject(this).insert("hvac_diag_report_equipment", null, reportComponentCValues);
                    cur.moveToNext();
                }
            }
            cur.close();
           
            // Cleared so the fetch loads the report just inserted rather than keeping the previous
            // one.
            mReportEquipmentObj=null;

            fetchDiagReportEquipmentAndComponents(mEquipmentObj.getEquipmentID(),mEquipmentObj.getEQTypeID(),mEquipmentObj.getEQTypeName());
            presentReportComponent();

        } else {
            
            // Cleared before fetching so an earlier equipment's report is not shown.
            mReportEquipmentObj=null;
            fetchDiagReportEquipmentAndComponents(mEquipmentObj.getEquipmentID(),mEquipmentObj.getEQTypeID(),mEquipmentObj.getEQTypeName());

            presentReportComponent();

        }
    }

}
