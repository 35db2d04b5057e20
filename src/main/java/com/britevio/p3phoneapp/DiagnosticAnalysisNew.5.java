package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.model.Interface.DiagMultiSelectImageCallBack;
import com.britevio.p3phoneapp.model.Component;
import com.britevio.p3phoneapp.model.Customer;
import com.britevio.p3phoneapp.model.DiagReport;
import com.britevio.p3phoneapp.model.Equipment;
import com.britevio.p3phoneapp.model.Location;
import com.britevio.p3phoneapp.model.Technician;
import com.britevio.ppp.Webservices.UpdateDiagnosticRefCount;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.TextViewDrawer;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosticAnalysisNew extends Activity implements SimpleCallback<Integer, String, Object>,
        DiagMultiSelectImageCallBack {
    Customer mCustomerObj = null;
    Location mLocationObj = null;
    com.britevio.p3phoneapp.model.System mSystemObj = null;
    Equipment mEquipmentObj = null;
    Technician mTechnicianObj = null;
    DiagReport mReportEquipmentObj = null;

    protected String mSelectedEquipmentType;
    protected String mSelectedEquipmentName;
    private ArrayList<String> mDiagnosticStatusArray;
    private ArrayList<Component> mComponentArray;
    private Dialog equipmentAddDialog; // create new equipment dialog instance
    private long mIsUpdate;
    private boolean mIsFromEdit = false;
    private String mReportID;
    private String lastAddedEquipmentId;


    /**
     * Shows the equipment-type list as a dropdown under textViewXY, as wide as that view and a
     * fixed _150dp tall.
     */
    private void showEqpSelectDropdown(final Context mContext, Point p, final TextView textViewXY, ArrayList<JSONObject> paramDropdownArray) {

        int width = textViewXY.getWidth();
        int height = getResources().getDimensionPixelSize(R.dimen._150dp);

        final PopupWindow popup = new PopupWindow(mContext);
        LinearLayout layout = (LinearLayout) ((Activity) mContext).findViewById(R.id.popup);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout1 = inflater.inflate(R.layout.popup_layout, layout);
        final ListView mListView1 = (ListView) layout1.findViewById(R.id.list);
        mListView1.setAdapter(new DropDownAdapter(this, paramDropdownArray));
        final ArrayList<JSONObject> dropdownItems = paramDropdownArray;
        //Item Click for droopdown list view
        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Both selections are cleared before parsing, so a JSONException leaves them empty
                // rather than holding the previous choice.
                JSONObject item = dropdownItems.get(position);
                mSelectedEquipmentType = "";
                mSelectedEquipmentName = "";

                try {
                    mSelectedEquipmentType = item.getString("EQTypeID");

                    // The dialog fields and the checklist check are only updated while the
                    // add-equipment dialog is open; otherwise only mSelectedEquipmentType is kept.
                    if (equipmentAddDialog != null && equipmentAddDialog.isShowing()) {
                        TextViewDrawer tv_heading = (TextViewDrawer) equipmentAddDialog.findViewById(R.id.select_eqp_type_tv);
                        tv_heading.setText(item.getString("DisplayName"));
                        mSelectedEquipmentName = item.getString("DisplayName");

                        String selectcheckListQry = "SELECT * from hvac_diag_checklist Where EQTypeID = ?";
                        Cursor checkListCursor = Utls.getDbObject(DiagnosticAnalysisNew.this).rawQuery(selectcheckListQry, new String[]{mSelectedEquipmentType});

                        // Saving is offered only when the chosen type has at least one checklist
                        // row; with none, the warning shows and the save button is hidden but
                        // keeps its space (INVISIBLE).
                        if (checkListCursor.getCount() > 0) {
                            (equipmentAddDialog.findViewById(R.id.eq_type_warning_msg_ll)).setVisibility(View.GONE);
                            (equipmentAddDialog.findViewById(R.id.save_eqp_tv)).setVisibility(View.VISIBLE);
                        } else {
                            ((LinearLayout) equipmentAddDialog.findViewById(R.id.eq_type_warning_msg_ll)).setVisibility(View.VISIBLE);
                            ((TextView) equipmentAddDialog.findViewById(R.id.save_eqp_tv)).setVisibility(View.INVISIBLE);
                        }
                        checkListCursor.close();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismissed on every click, including when the item failed to parse.
                popup.dismiss();
            }
        });

        popup.setContentView(layout1);
        popup.setWidth(width);
        popup.setHeight(height);
        // Focusable so the popup takes touches and can be dismissed by touching outside it.
        popup.setFocusable(true);
        // A non-null background is set so outside touches dismiss the popup; transparent keeps the
        // layout's own look.
        popup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popup.showAsDropDown(textViewXY);
    }

    /**
     * Inserts a new equipment row when isCallFromAddEQP is true, otherwise updates the row of
     * mEquipmentObj. Returns the new row id from insert (-1 on failure) or the number of rows
     * changed by update.
     */
    private long saveEquipment(String make, String model, String serial, String name, boolean isCallFromAddEQP) {

        mIsUpdate = 0;
        ContentValues cv = new ContentValues();
        cv.put("Make", make);
        cv.put("Model", model);
        cv.put("SerialNumber", serial);
        cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
        cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        cv.put("EquipmentName", mSelectedEquipmentName);
        // 0 marks the row as not yet synced to the web.
        cv.put("WebSynchFlag", 0);

        //condition to check that equipment is add or edit
        if (isCallFromAddEQP) {
            // The id is kept in lastAddedEquipmentId so the new row can be found after the insert.
            String id = UUID.randomUUID().toString();
            lastAddedEquipmentId = id;
            cv.put("CustomerID", mCustomerObj.getCustomerID());
            cv.put("EquipmentID", id);
            cv.put("SystemID", mSystemObj.getSystemID());
            // Owner, system, type and creator are written only on add; an edit leaves them as
            // stored.
            cv.put("EQTypeID", mSelectedEquipmentType); // equipment type chosen in the dropdown
            cv.put("AddByID", com.britevio.ppp.model.singleton.Technician.getInstance(this).getID());
            cv.put("AddByUName", com.britevio.ppp.model.singleton.Technician.getInstance(this).getName());
        }
        // The editor is recorded on both add and edit.
        cv.put("EditByID", com.britevio.ppp.model.singleton.Technician.getInstance(this).getID());
        cv.put("EditByUName", com.britevio.ppp.model.singleton.Technician.getInstance(this).getName());
        if (isCallFromAddEQP) { // call method for insert new record into equipment
            mIsUpdate = Utls.getDbObject(this).insert("hvac_diag_equipment", null, cv);
        } else { // call from edit equipment click
            mIsUpdate = Utls.getDbObject(this).update("hvac_diag_equipment", cv, "EquipmentID=?", new String[]{mEquipmentObj.getEquipmentID()});
        }
        // Any change to the equipment puts its open report back into the sync queue.
        if (mReportEquipmentObj != null && mReportEquipmentObj.getReportID() != null) {
            // mark the existing report for sync again
            ContentValues reportCV = new ContentValues();
            reportCV.put("WebSynchFlag", 0);
            Utls.getDbObject(DiagnosticAnalysisNew.this).update("hvac_diag_report", reportCV, "ReportID=?", new String[]{mReportEquipmentObj.getReportID()});
        }

        return mIsUpdate;
    }

    /*
    * Inserts a new image record for the current report.
    * */
    private void imageSelected() {
        // Image id and file name come from two separate UUIDs, so the file name does not reveal
        // the row id.
        String id = UUID.randomUUID().toString();
        String imageName = UUID.randomUUID().toString() + ".jpg";
        String cureentDateTime = InvoiceUtls.getCurrentDateTime();
        ContentValues values = new ContentValues();
        values.put("ImageID", id);
        // Needs mReportEquipmentObj and mTechnicianObj to be loaded first.
        values.put("ReportID", mReportEquipmentObj.getReportID());
        values.put("ImageName", imageName);
        values.put("TechnicianID", mTechnicianObj.getID());
        values.put("EditedDate", cureentDateTime);
        values.put("CreatedDate", cureentDateTime);

        Utls.getDbObject(this).insert("hvac_diag_image", null, values);
    }

    /*
    * Get the diag reference number using the diag reference count and technician initials.
    *
    * */
    private String getDiagRefNo(String initials, int diagRefCount) {
        String refNo = "";
        diagRefCount++;
        refNo = initials + String.format("%04d", diagRefCount);
        return refNo;
    }

    /*
        * Increments the diag ref count locally, sends the new count to the web and reloads the technician data.
        *
        * */
    private void updateTechnicianRefCount(int refCount) {
        // The stored count is one more than refCount, matching the number that getDiagRefNo hands
        // out for the same refCount.
        int updatedRefCount = refCount + 1;
        // Has no WHERE clause, so every row in technician gets the new count; it is bound as a
        // string.
        Utls.getDbObject(DiagnosticAnalysisNew.this).execSQL("UPDATE technician SET DiagRefCount = ?", new Object[]{String.valueOf(updatedRefCount)});
        updateDiagRefCount(DiagnosticAnalysisNew.this, updatedRefCount);
        // Reloaded so later calls read the count just written.
        mTechnicianObj = getTechnicianData();
    }

    /*
        * Update the diag ref count at WEB.
        * */
    public static void updateDiagRefCount(Context mContext, int refCount) {
        ConnectivityManager cn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // CHECK CONECTIVITY
        NetworkInfo nf = cn.getActiveNetworkInfo();
        if (nf != null) {
            new UpdateDiagnosticRefCount(mContext, refCount).update();

        }
    }

    // move the component to the next diagnostic status and mark the report for sync
    private void changeDiagStatus(String compID, String mReportID, String statusName) {
        int index = -1;

        // The scan does not stop early, so if a name appears twice the last match wins.
        for (int i = 0; i < mDiagnosticStatusArray.size(); i++) {
            if (mDiagnosticStatusArray.get(i).equals(statusName)) {
                index = i;
            }
        }
        // A status not in the list leaves index at -1, which becomes 0, so it moves to the first
        // status.
        index++;
        // With four statuses, statusName at index 3 gives index 4, equal to size, so the first
        // status is chosen.
        String selectedStatus = index == mDiagnosticStatusArray.size() ? mDiagnosticStatusArray.get(0) : mDiagnosticStatusArray.get(index);
        String changeDiagStatusQry = "UPDATE hvac_diag_report_equipment SET StatusName = ?, WebSynchFlag = 0 WHERE ReportID = ? AND compID = ?";
        Utls.getDbObject(this).execSQL(changeDiagStatusQry, new Object[]{selectedStatus, mReportID, compID});

        // The parent report is also flagged unsynced and its EditedDate bumped so the change is
        // uploaded.
        Utls.getDbObject(this).execSQL("UPDATE hvac_diag_report SET WebSynchFlag = 0, EditedDate = ? WHERE ReportID = ?", new Object[]{InvoiceUtls.getCurrentDateTime(), mReportID});

    }

    private void fetchDiagReportEquipmentAndComponents(String equipmentID, int EQTypeID, String EquipmentTypeName) {
        // fetch report details........
        mComponentArray = new ArrayList<Component>();
        mComponentArray.clear();

        if (mReportEquipmentObj == null) {
            String getEquipmentSql = "";
            Cursor equipCurSor;

            // From edit the report is loaded by ReportID; otherwise the latest open report
            // (tempstatus 1 or 2, DataStatus not '1') for this equipment, customer and location is
            // used.
            if (mIsFromEdit && !mReportID.isEmpty()) {
                getEquipmentSql = "SELECT * from hvac_diag_report AS report LEFT JOIN hvac_diag_equipment AS equipment ON report.EquipmentID = equipment.EquipmentID LEFT JOIN hvac_diag_equipment_type AS type ON equipment.EQTypeID = type.EQTypeID WHERE report.ReportID = ?";
                equipCurSor = Utls.getDbObject(this).rawQuery(getEquipmentSql, new String[]{mReportID});
            } else {
                getEquipmentSql = "SELECT * from hvac_diag_report AS report LEFT JOIN hvac_diag_equipment AS equipment ON report.EquipmentID = equipment.EquipmentID LEFT JOIN hvac_diag_equipment_type AS type ON equipment.EQTypeID = type.EQTypeID where report.EquipmentID= ? and (report.tempstatus= 1 or report.tempstatus= 2) AND report.CustomerID = ? AND report.DataStatus != '1' AND report.LocationID = ? " + "order by report.EditedDate desc limit 1";
                equipCurSor = Utls.getDbObject(this).rawQuery(getEquipmentSql, new String[]{mEquipmentObj.getEquipmentID(), mCustomerObj.getCustomerID(), mLocationObj.getLocationID()});
            }

            equipCurSor.moveToFirst();

            if (equipCurSor.moveToFirst()) {
                // With several rows the last one read is the one kept; the non-edit query returns
                // at most one.
                while (!equipCurSor.isAfterLast()) {
                    DiagReport mDiag = new DiagReport();
                    mDiag.setCustomerID(mCustomerObj.getCustomerID());
                    mDiag.setDescription(equipCurSor.getString(equipCurSor.getColumnIndex("Description")));
                    mDiag.setDeviceID(equipCurSor.getString(equipCurSor.getColumnIndex("DeviceID")));
                    // EQTypeID, equipment id and type name come from the arguments, not from the
                    // joined row.
                    mDiag.setEQTypeID(EQTypeID);
                    mDiag.setEquipmentName(equipCurSor.getString(equipCurSor.getColumnIndex("EquipmentName")));
                    mDiag.setEquipmentID(equipmentID);
                    mDiag.setEQTypeName(EquipmentTypeName);
                    mDiag.setMake(equipCurSor.getString(equipCurSor.getColumnIndex("Make")));
                    mDiag.setModel(equipCurSor.getString(equipCurSor.getColumnIndex("Model")));
                    mDiag.setReportID(equipCurSor.getString(equipCurSor.getColumnIndex("ReportID")));
                    mDiag.setSerialNumber(equipCurSor.getString(equipCurSor.getColumnIndex("SerialNumber")));
                    mDiag.setSystemID(equipCurSor.getString(equipCurSor.getColumnIndex("SystemID")));
                    mDiag.setGeneralNotes(equipCurSor.getString(equipCurSor.getColumnIndex("GeneralNotes")));
                    mReportEquipmentObj = mDiag;
                    equipCurSor.moveToNext();
                }
            } else {
                // Equipment has no report so generate new diagnostic report.
                showOrInsertDiagReport(equipmentID, EQTypeID, EquipmentTypeName,true);
            }

            equipCurSor.close();
        }


        // The component query below reads mReportEquipmentObj, so it must be set by this point.
        // hasRepair is 1 and RepairID the repair's ID when a repair is linked through the
        // component, else both are 0; rows are sorted by name ignoring case.
        String mRelatedCompSql = "SELECT reportEquip.CompID, reportEquip.ComponentName, reportEquip.DiagnosticType, reportEquip.StatusName, reportEquip.ValueDescription, reportEquip.ValueDescriptionInput, reportEquip.Notes, " + "CASE WHEN repair.ID IS NULL THEN 0 ELSE 1 END AS hasRepair, " + "CASE WHEN repair.ID IS NULL THEN 0 ELSE repair.ID END AS RepairID " + "FROM hvac_diag_report_equipment AS reportEquip " + "LEFT JOIN hvac_diag_component AS component ON reportEquip.CompID = component.CompID " + "LEFT JOIN repair ON component.RepairID = repair.ID " + "WHERE reportEquip.ReportID = ? " + "ORDER BY reportEquip.ComponentName COLLATE NOCASE";

        Cursor curSorObj = Utls.getDbObject(this).rawQuery(mRelatedCompSql, new String[]{mReportEquipmentObj.getReportID()});
        mComponentArray = new ArrayList<Component>();
        curSorObj.moveToFirst();
        if (curSorObj.moveToFirst()) {
            while (!curSorObj.isAfterLast()) {
                Component mComp = new Component();
                mComp.setCompID(curSorObj.getInt(curSorObj.getColumnIndex("CompID")));
                mComp.setComponentName(curSorObj.getString(curSorObj.getColumnIndex("ComponentName")));
                mComp.setDiagnosticType(curSorObj.getString(curSorObj.getColumnIndex("DiagnosticType")));
                mComp.setEQTypeID(mReportEquipmentObj.getEQTypeID());
                mComp.setRepairID(curSorObj.getString(curSorObj.getColumnIndex("RepairID")));
                mComp.setReportID(mReportEquipmentObj.getReportID());
                mComp.setStatus(curSorObj.getString(curSorObj.getColumnIndex("StatusName")));
                mComp.setValueDescription(curSorObj.getString(curSorObj.getColumnIndex("ValueDescription")));
                mComp.setValueDescriptionInput(curSorObj.getString(curSorObj.getColumnIndex("ValueDescriptionInput")));
                mComp.setHasRepair(curSorObj.getInt(curSorObj.getColumnIndex("hasRepair")));
                mComp.setNotes(curSorObj.getString(curSorObj.getColumnIndex("Notes")));
                mComponentArray.add(mComp);
                curSorObj.moveToNext();
            }
        }

        curSorObj.close();
    }

    //Set the diagnostic status image
    private void setStatusImageInitial(ImageView iv_status) {
        // The Component is carried in the view's tag and written back at the end, so the view and
        // the list share its current status.
        Component mComponent = (Component) iv_status.getTag(R.string.TagKeyDiagnosticStatus);
        String mCurrentStatus = mComponent.getStatus();
        // Statuses not in mDiagnosticStatusArray leave the image and status unchanged.
        if (mCurrentStatus != null && mDiagnosticStatusArray.contains(mCurrentStatus.trim())) {
            int position = mDiagnosticStatusArray.indexOf(mCurrentStatus);
            //update the image based on the DiagnosticStatus position.
            if (mComponent.getStatus() == null) {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
                mComponent.setStatus(mDiagnosticStatusArray.get(mDiagnosticStatusArray.size() - 1));
            } else if (mComponent.getStatus().trim().isEmpty()) {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
                mComponent.setStatus(mDiagnosticStatusArray.get(mDiagnosticStatusArray.size() - 1));
            } else if (position == 0) {  // OK if position is 0.
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_ok));
                mComponent.setStatus(mDiagnosticStatusArray.get(position));
            } else if (position == 1) { // Should Repair if position is 1.
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_should_repair));
                mComponent.setStatus(mDiagnosticStatusArray.get(position));
            } else if (position == 2) {  // Must Repair if position is 2.
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_must_repair));
                mComponent.setStatus(mDiagnosticStatusArray.get(position));
            } else if (position == 3) {  // Not Checked
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
                mComponent.setStatus(mDiagnosticStatusArray.get(position));
            } else {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
                mComponent.setStatus(mDiagnosticStatusArray.get(mDiagnosticStatusArray.size() - 1));
            }
        }
        iv_status.setTag(R.string.TagKeyDiagnosticStatus, mComponent);
    }

    //Show selected diagnostic status image and store
    private void setStatusImageOnClick(ImageView iv_status) {
        // Each click cycles OK -> Should Repair -> Must Repair -> Not Checked -> OK, changing the
        // image and the in-memory status together.
        Component mComponent = (Component) iv_status.getTag(R.string.TagKeyDiagnosticStatus);

        // The status is read before it is advanced; changeDiagStatus takes this old value and
        // computes the same next status itself, so passing the new value would skip one step in
        // the database.
        String mCurrentStatus = mComponent.getStatus();

        // An unknown status changes neither the image nor the component, yet is still passed to
        // changeDiagStatus, which stores the first status for it.
        if (mDiagnosticStatusArray.contains(mCurrentStatus)) {
            int position = mDiagnosticStatusArray.indexOf(mCurrentStatus);
            //advance the image and status to the next DiagnosticStatus.
            if (mComponent.getStatus() == null) {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
                mComponent.setStatus(mDiagnosticStatusArray.get(mDiagnosticStatusArray.size() - 1));
            } else if (mComponent.getStatus().trim().isEmpty()) {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
                mComponent.setStatus(mDiagnosticStatusArray.get(mDiagnosticStatusArray.size() - 1));
            } else if (position == 0) {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_should_repair));
                mComponent.setStatus(mDiagnosticStatusArray.get(position + 1));
            } else if (position == 1) {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_must_repair));
                mComponent.setStatus(mDiagnosticStatusArray.get(position + 1));
            } else if (position == 2) {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
                mComponent.setStatus(mDiagnosticStatusArray.get(position + 1));
            } else if (position == 3) {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_ok));
                mComponent.setStatus(mDiagnosticStatusArray.get(0));
            } else {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
                mComponent.setStatus(mDiagnosticStatusArray.get(mDiagnosticStatusArray.size() - 1));


            }
        }
        iv_status.setTag(R.string.TagKeyDiagnosticStatus, mComponent);
        changeDiagStatus("" + mComponent.getCompID(), mComponent.getReportID(), mCurrentStatus);
    }

}
