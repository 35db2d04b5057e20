package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.britevio.control.util.DealerPriority;
import com.britevio.model.Interface.DiagMultiSelectImageCallBack;
import com.britevio.p3phoneapp.model.Customer;
import com.britevio.p3phoneapp.model.Dealer;
import com.britevio.p3phoneapp.model.Equipment;
import com.britevio.p3phoneapp.model.Location;
import com.britevio.p3phoneapp.model.Technician;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.TextViewDrawer;
import java.util.ArrayList;

/**
 * Screen that lists the systems at a customer location and the equipment in the selected system,
 * either for a new diagnostic or for an existing report opened for edit.
 */
public class DiagnosticAnalysisNew extends Activity implements SimpleCallback<Integer, String, Object>,
        DiagMultiSelectImageCallBack{

    private ArrayList<String> mDiagnosticStatusArray;

    Customer mCustomerObj = null;
    Location mLocationObj = null;
    com.britevio.p3phoneapp.model.System mSystemObj = null;
    Equipment mEquipmentObj = null;
    Technician mTechnicianObj = null;
    Dealer mDealerObj = null;
    private String mCustomerID, mLocationID;

    private ArrayList<com.britevio.p3phoneapp.model.System> mSystemArray = new ArrayList<com.britevio.p3phoneapp.model.System>();
    private ArrayList<Equipment> mEquipmentArray;
    private boolean mIsFromEdit = false;


    protected String mSelectedSystemID = "";

    private LinearLayout systemListContainer;
    private int mCurrentSelectedSystemIndex = -1, mCurrentSelectedEqpIndex = -1;
    private String lastAddedSystemId;


    /**
     * With no report ID this only loads the systems for the current customer and location, and
     * only when both IDs are non-empty. With a report ID it rebuilds the equipment and system
     * lists from that report's rows. mCustomerID and mLocationID must be non-null before the first
     * branch runs.
     */
    void getHeaderData(String ReportID) {

        if (ReportID == null || ReportID.equals("")) {
            if (!mCustomerID.equals("") && !mLocationID.equals("")) {
                getSystems(mCustomerID, mLocationID);
            }

        } else {
            // The list is replaced rather than appended to, so repeated calls do not accumulate
            // equipment from earlier reports.
            mEquipmentArray = new ArrayList<>();

            String query = "SELECT tbl1.EquipmentID, tbl1.DeviceID, tbl1.CustomerID, tbl1.EQTypeID, tbl1.Make,"
                    + " tbl1.Model, tbl1.SerialNumber, tbl1.Description, tbl2.EQTypeName "
                    + "FROM hvac_diag_equipment AS tbl1 INNER JOIN hvac_diag_equipment_type AS tbl2 "
                    + "ON tbl1.EQTypeID = tbl2.EQTypeID "
                    + "WHERE tbl1.EquipmentID IN (SELECT EquipmentID FROM hvac_diag_report WHERE ReportID = ?)";
            // The cursor is closed only inside the moveToFirst branch, so an empty result leaves
            // it open.
            Cursor eObj = Utls.getDbObject(this).rawQuery(query, new String[]{ReportID});
            eObj.moveToFirst();

            if (eObj.moveToFirst()) {
                while (!eObj.isAfterLast()) {
                    Equipment tempObj = new Equipment();
                    tempObj.setEquipmentID(eObj.getString(eObj.getColumnIndex("EquipmentID")));

                    // Replaces the object built from this row with a full record loaded by ID.
                    // EQTypeName must be set after this call, because the fresh object does not
                    // carry the joined type name.
                    tempObj = getEqpObject(tempObj.getEquipmentID());

                    tempObj.setEQTypeName(eObj.getString(eObj.getColumnIndex("EQTypeName")));
                    // Each row overwrites mEquipmentObj, so after the loop it holds the last
                    // equipment of the report, or keeps its earlier value when no row matched.
                    mEquipmentObj = tempObj;

                    mEquipmentArray.add(mEquipmentObj);
                    eObj.moveToNext();
                }
                eObj.close();
            }


            //Fetch System object

            mSystemArray = new ArrayList<com.britevio.p3phoneapp.model.System>();
            // System rows are rebuilt only when the screen was opened for edit. Otherwise
            // mSystemArray stays empty here.
            if (mIsFromEdit) {
                String sysQuery = "SELECT * FROM hvac_diag_report WHERE ReportID = ?";
                Cursor cursor = Utls.getDbObject(this).rawQuery(sysQuery, new String[]{ReportID});
                cursor.moveToFirst();
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        com.britevio.p3phoneapp.model.System tempObj = new com.britevio.p3phoneapp.model.System();
                        tempObj.setSystemID(cursor.getString(cursor.getColumnIndex("SystemID")));
                        tempObj.setSystemName(cursor.getString(cursor.getColumnIndex("SystemName")));

                        // The lookup returns a new object whose name comes from hvac_diag_system,
                        // so the report's own SystemName is applied again afterwards to keep the
                        // name stored on the report.
                        tempObj = getSystemObject(tempObj.getSystemID());
                        tempObj.setSystemName(cursor.getString(cursor.getColumnIndex("SystemName")));

                        // Falls back to the equipment recorded on the report row when the join
                        // above produced nothing or no type name. The EquipmentName column is used
                        // for both the type name and the equipment name.
                        if (mEquipmentObj == null || mEquipmentObj.getEQTypeName().equals("")) {
                            Equipment tempEqObj = new Equipment();
                            tempEqObj.setEquipmentID(cursor.getString(cursor.getColumnIndex("EquipmentID")));

                            tempEqObj = getEqpObject(tempEqObj.getEquipmentID());

                            tempEqObj.setEQTypeName(cursor.getString(cursor.getColumnIndex("EquipmentName")));
                            tempEqObj.setEquipmentName(cursor.getString(cursor.getColumnIndex("EquipmentName")));
                            mEquipmentObj = tempEqObj;
                            mEquipmentArray.add(mEquipmentObj);
                        }
                        // As with equipment, mSystemObj ends up as the system of the last report
                        // row.
                        mSystemObj = tempObj;
                        mSystemArray.add(mSystemObj);

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }

        }
    }

    private void populateCustomerData() {
        if (mCustomerObj != null && mLocationObj != null) {
            ((TextViewDrawer) findViewById(R.id.customer_name_tv)).setText(mCustomerObj.getFullName());
            ((TextViewDrawer) findViewById(R.id.customer_name_tv)).setText(new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(mCustomerObj.getCustomerID()));
            ((TextViewDrawer) findViewById(R.id.customer_address_1_tv)).setText(mLocationObj.getStreet1());
            // Street2 must be non-null here. When blank, its view is hidden instead of showing an
            // empty line.
            if (mLocationObj.getStreet2().trim().isEmpty()) {
                ((TextViewDrawer) findViewById(R.id.customer_address_city_state)).setVisibility(View.GONE);
            } else {
                ((TextViewDrawer) findViewById(R.id.customer_address_city_state)).setText(mLocationObj.getStreet2());
            }
            ((TextViewDrawer) findViewById(R.id.customer_address_zip)).setText(mLocationObj.getCity() + ",  " + mLocationObj.getState() + " " + mLocationObj.getZip());

        }
        // Adding systems or equipment is hidden while editing an existing report.
        if (mIsFromEdit) {
            ((RelativeLayout) findViewById(R.id.add_system_ll)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.add_eqp_ll)).setVisibility(View.GONE);
        }
    }

    /**
     * Leaves mCustomerObj untouched when the ID is empty or nothing matches, so the previous
     * value, possibly null, is returned. With several matching rows the last one wins.
     */
    private Customer getCustomerObject(String customerID) {
        if (!customerID.equals("")) {
            String query = "SELECT * from Hvac_customer WHERE CustomerID = ?";
            Cursor custObj = Utls.getDbObject(this).rawQuery(query, new String[]{customerID});
            custObj.moveToFirst();

            if (custObj.moveToFirst()) {
                while (!custObj.isAfterLast()) {
                    mCustomerObj = new Customer();
                    mCustomerObj.setCustomerID(custObj.getString(custObj.getColumnIndex("CustomerID")));
                    mCustomerObj.setDeviceID(custObj.getString(custObj.getColumnIndex("DeviceID")));
                    mCustomerObj.setFirstName(custObj.getString(custObj.getColumnIndex("FirstName")));
                    mCustomerObj.setLastName(custObj.getString(custObj.getColumnIndex("LastName")));
                    mCustomerObj.setPhoneWork(custObj.getString(custObj.getColumnIndex("PhoneWork")));
                    mCustomerObj.setPhoneHome(custObj.getString(custObj.getColumnIndex("PhoneHome")));
                    mCustomerObj.setPhoneCell(custObj.getString(custObj.getColumnIndex("PhoneCell")));
                    mCustomerObj.setEmailWork(custObj.getString(custObj.getColumnIndex("EmailWork")));
                    mCustomerObj.setEmailPersonal(custObj.getString(custObj.getColumnIndex("EmailPersonal")));
                    mCustomerObj.setCompanyName(custObj.getString(custObj.getColumnIndex("CompanyName")));
                    mCustomerObj.setFullName(custObj.getString(custObj.getColumnIndex("FullName")));
                    mCustomerObj.setIsActive(custObj.getInt(custObj.getColumnIndex("IsActive")));
                    mCustomerObj.setWebSynchFlag(custObj.getInt(custObj.getColumnIndex("WebSynchFlag")));
                    mCustomerObj.setSyncStatus(custObj.getInt(custObj.getColumnIndex("SyncStatus")));
                    mCustomerObj.setTechnicianID(custObj.getInt(custObj.getColumnIndex("TechnicianID")));
                    mCustomerObj.setID(custObj.getInt(custObj.getColumnIndex("ID")));

                    custObj.moveToNext();
                }
                custObj.close();
            }
        }
        return mCustomerObj;
    }

    /**
     * Same rules as getCustomerObject: an empty ID or no match returns whatever mLocationObj
     * already held, and the last matching row wins.
     */
    private Location getLocationObject(String locationID) {

        if (!locationID.equals("")) {
            String query2 = "SELECT * from hvac_customer_location WHERE LocationID = ?";
            Cursor locObj = Utls.getDbObject(this).rawQuery(query2, new String[]{locationID});
            locObj.moveToFirst();

            if (locObj.moveToFirst()) {
                while (!locObj.isAfterLast()) {
                    mLocationObj = new Location();
                    mLocationObj.setLocationID(locObj.getString(locObj.getColumnIndex("LocationID")));
                    mLocationObj.setCustomerID(locObj.getString(locObj.getColumnIndex("CustomerID")));
                    mLocationObj.setDeviceID(locObj.getString(locObj.getColumnIndex("DeviceID")));
                    mLocationObj.setLocationName(locObj.getString(locObj.getColumnIndex("LocationName")));
                    mLocationObj.setStreet1(locObj.getString(locObj.getColumnIndex("Street1")));
                    mLocationObj.setStreet2(locObj.getString(locObj.getColumnIndex("Street2")));
                    mLocationObj.setCity(locObj.getString(locObj.getColumnIndex("City")));
                    mLocationObj.setState(locObj.getString(locObj.getColumnIndex("State")));
                    mLocationObj.setZip(locObj.getString(locObj.getColumnIndex("Zip")));
                    mLocationObj.setPhone1(locObj.getString(locObj.getColumnIndex("Phone1")));
                    mLocationObj.setPhone2(locObj.getString(locObj.getColumnIndex("Phone2")));
                    mLocationObj.setPhone1(locObj.getString(locObj.getColumnIndex("SalesTaxCode")));
                    mLocationObj.setID(locObj.getInt(locObj.getColumnIndex("ID")));
                    mLocationObj.setIsPrimary(locObj.getInt(locObj.getColumnIndex("IsPrimary")));
                    mLocationObj.setIsBilling(locObj.getInt(locObj.getColumnIndex("IsBilling")));
                    mLocationObj.setDiagnosticLastSyncDate(locObj.getString(locObj.getColumnIndex("DiagnosticLastSyncDate")));

                    locObj.moveToNext();
                }
                locObj.close();
            }
        }
        return mLocationObj;
    }

    /**
     * Always returns a non-null object. When no row matches, its fields are left at their
     * defaults.
     */
    private com.britevio.p3phoneapp.model.System getSystemObject(String SystemID) {
        com.britevio.p3phoneapp.model.System tempObj = new com.britevio.p3phoneapp.model.System();
        String query3 = "SELECT * FROM hvac_diag_system WHERE SystemID = ?";
        Cursor sysObj = Utls.getDbObject(this).rawQuery(query3, new String[]{String.valueOf(SystemID)});

        if (sysObj.moveToFirst()) {
            tempObj.setSystemID(sysObj.getString(sysObj.getColumnIndex("SystemID")));
            tempObj.setSystemName(sysObj.getString(sysObj.getColumnIndex("SystemName")));
            tempObj.setDescription(sysObj.getString(sysObj.getColumnIndex("Description")));
        }
        sysObj.close();
        return tempObj;
    }

    /**
     * Always returns a non-null object with CreateNew false only when a row was found. If several
     * rows share the ID, the last one fills the fields.
     */
    private Equipment getEqpObject(String equipmentID) {
        Equipment eqpObj = new Equipment();

        String query4 = "SELECT * FROM hvac_diag_equipment WHERE EquipmentID = ?";
        Cursor eObj = Utls.getDbObject(this).rawQuery(query4, new String[]{String.valueOf(equipmentID)});
        if (eObj.moveToFirst()) {
            while (!eObj.isAfterLast()) {
                eqpObj.setEquipmentID(eObj.getString(eObj.getColumnIndex("EquipmentID")));
                eqpObj.setDeviceID(eObj.getString(eObj.getColumnIndex("DeviceID")));
                eqpObj.setCustomerID(eObj.getString(eObj.getColumnIndex("CustomerID")));
                eqpObj.setSystemID(eObj.getString(eObj.getColumnIndex("SystemID")));
                eqpObj.setEQTypeID(eObj.getInt(eObj.getColumnIndex("EQTypeID")));
                eqpObj.setMake(eObj.getString(eObj.getColumnIndex("Make")));
                eqpObj.setModel(eObj.getString(eObj.getColumnIndex("Model")));
                eqpObj.setEquipmentName(eObj.getString(eObj.getColumnIndex("EquipmentName")));
                eqpObj.setSerialNumber(eObj.getString(eObj.getColumnIndex("SerialNumber")));
                eqpObj.setCreateNew(false);

                eObj.moveToNext();
            }
        }
        eObj.close();
        return eqpObj;
    }

    /**
     * Reads every technician row into one object, so the result reflects the last row. An empty
     * table yields a blank Technician.
     */
    private Technician getTechnicianData() {
        mTechnicianObj = new Technician();
        Cursor techObj = Utls.getDbObject(this).rawQuery("SELECT * FROM technician", null);

        while (techObj.moveToNext()) {
            mTechnicianObj.setID(techObj.getInt(techObj.getColumnIndex("ID")));
            mTechnicianObj.setName(techObj.getString(techObj.getColumnIndex("Name")));
            mTechnicianObj.setPhone(techObj.getString(techObj.getColumnIndex("Phone")));
            mTechnicianObj.setEmail(techObj.getString(techObj.getColumnIndex("Email")));
            mTechnicianObj.setTechInitial(techObj.getString(techObj.getColumnIndex("TechInitial")));
            mTechnicianObj.setDiagRefCount(techObj.getInt(techObj.getColumnIndex("DiagRefCount")));
            mTechnicianObj.setID(techObj.getInt(techObj.getColumnIndex("ID")));
        }
        techObj.close();
        return mTechnicianObj;
    }

    /**
     * Only the last dealer row is kept. An empty table leaves mDealerObj unchanged.
     * DefaultDiagnosticColumn is true only for a stored 1.
     */
    private void getDealerData() {
        Cursor dealerObj = Utls.getDbObject(this).rawQuery("SELECT * FROM dealer", null);

        if (dealerObj.moveToFirst()) {
            while (!dealerObj.isAfterLast()) {
                mDealerObj = new Dealer();
                mDealerObj.setID(dealerObj.getInt(dealerObj.getColumnIndex("ID")));
                mDealerObj.setName(dealerObj.getString(dealerObj.getColumnIndex("Name")));
                mDealerObj.setPhone(dealerObj.getString(dealerObj.getColumnIndex("Phone")));
                mDealerObj.setEmail(dealerObj.getString(dealerObj.getColumnIndex("Email")));
                mDealerObj.setDefaultDiagnosticColumn(dealerObj.getInt(dealerObj.getColumnIndex("DefaultDiagnosticColumn")) == 1);

                dealerObj.moveToNext();
            }
            dealerObj.close();
        }
    }

    /**
     * Status names are kept in StatusID order and trimmed, so a list position follows that
     * ordering, not the ID value.
     */
    void getDiagnosticStatusArray() {
        mDiagnosticStatusArray = new ArrayList<String>();
        String query2 = "SELECT StatusID, StatusName FROM hvac_diag_status ORDER BY StatusID";
        Cursor statusObj = Utls.getDbObject(this).rawQuery(query2, null);

        if (statusObj.getCount() != 0) {
            if (statusObj.moveToFirst())
                while (!statusObj.isAfterLast()) {
                    mDiagnosticStatusArray.add(statusObj.getString(statusObj.getColumnIndex("StatusName")).trim());
                    statusObj.moveToNext();
                }
            statusObj.close();
        }
    }

    /**
     * mCustomerObj and mLocationObj must already be loaded, since their IDs are read without a
     * null check on the objects.
     */
    void selectSystemEquipment() {
        populateCustomerData();
        if (mCustomerObj.getCustomerID() != null && mLocationObj.getLocationID() != null) {
            if (!mSystemArray.isEmpty()) {
                presentSystems();
            } else {
                // With no systems yet, the add popup is shown first and the list is then reloaded
                // and drawn.
                showSystemAddPopup(mCustomerObj.getCustomerID(), mLocationObj.getLocationID());
                getSystems(mCustomerObj.getCustomerID(), mLocationObj.getLocationID());
                presentSystems();
            }
        }


    }

    /**
     * Rebuilds the system row views from mSystemArray. Row i of systemListContainer corresponds to
     * mSystemArray index i, which changeSystemSelectUI relies on.
     */
    private void presentSystems() {

        systemListContainer = ((LinearLayout) findViewById(R.id.child_system_hsv));
        if (systemListContainer.getChildCount() > 0)
            systemListContainer.removeAllViews();

        LayoutInflater linflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (mSystemArray.size() != 0) {
            for (int i = 0; i < mSystemArray.size(); i++) {
                final int systemIndex = i;
                final com.britevio.p3phoneapp.model.System sysObj = mSystemArray.get(systemIndex);

                View sysRow = linflater.inflate(R.layout.item_system_list, null);
                ((TextViewDrawer) sysRow.findViewById(R.id.system_name_tv_row)).setText(sysObj.getSystemName());
                systemListContainer.addView(sysRow);

                RelativeLayout rl = (RelativeLayout) sysRow.findViewById(R.id.sys_item_root_rl);
                // lastAddedSystemId must be non-null here. The newly added system is highlighted
                // once and then the marker is cleared so a later redraw does not highlight it
                // again.
                if (lastAddedSystemId.equals(sysObj.getSystemID())) {
                    lastAddedSystemId = "";
                    rl.setBackgroundColor(getResources().getColor(R.color.diagnostic_primary_color));
                    ((ImageView) rl.findViewById(R.id.system_selected_arrow_iv)).setVisibility(View.VISIBLE);
                    saveDiagSelectedSytemInPreference(sysObj.getSystemID());
                }


                rl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Selection by tap is disabled in edit mode, where the first system is
                        // selected automatically below.
                        if (!mIsFromEdit) {
                            // Ignore a click on the system that is already selected
                            if (!mSelectedSystemID.equals(mSystemArray.get(systemIndex).getSystemID())) {
                                mSelectedSystemID = mSystemArray.get(systemIndex).getSystemID();

                                try {
                                    saveDiagSelectedSytemInPreference(mSelectedSystemID);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                                // mSelectedSystemID is updated before the view change, so a second
                                // tap on the same row is ignored.
                                selectSystemAt(systemIndex);
                            }
                        }
                    }
                });

            }
        }


        // Both panels are reset with argument 0 before any system is selected.
        showOrHideEqpTable(0);
        showOrHideDiagnosticData(0);


        if (mIsFromEdit)
            try {
                // Throws no IndexOutOfBounds guard: in edit mode mSystemArray is expected to hold
                // at least one system. Only a NullPointerException is caught.
                selectSystemAt(0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
    }

    private void saveDiagSelectedSytemInPreference(String id) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("SavedSystem", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SystemID", id);
        // commit writes synchronously, so the stored SystemID is in place when this returns.
        editor.commit();
    }

    /**
     * Resets the equipment selection before loading the new system's equipment. When it has none,
     * the equipment table is switched with 1, diagnostics are hidden and the add-equipment popup
     * opens.
     */
    private void selectSystemAt(final int systemIndex) {
        mCurrentSelectedEqpIndex = -1;

        changeSystemSelectUI(systemIndex);

        mSystemObj = mSystemArray.get(systemIndex);
        getEquipmentData(mSystemObj.getSystemID(), false);

        if (mEquipmentArray.isEmpty()) {
            showOrHideEqpTable(1);
            showOrHideDiagnosticData(0);
            showEquipmentAddPopup(mSystemObj.getSystemID(), true);
        } else {
            presentEquipments();
        }
    }

    /**
     * mCurrentSelectedSystemIndex is -1 until the first selection. After that, the old row is
     * reset to the secondary color and its arrow hidden before the index moves. Selecting the same
     * index again changes nothing.
     */
    private void changeSystemSelectUI(final int systemIndex) {
        RelativeLayout rl = (RelativeLayout) systemListContainer.getChildAt(systemIndex).findViewById(R.id.sys_item_root_rl);

        // No system highlighted yet
        if (mCurrentSelectedSystemIndex == -1) {

            mCurrentSelectedSystemIndex = systemIndex;
            rl.setBackgroundColor(getResources().getColor(R.color.diagnostic_primary_color));
            ((ImageView) rl.findViewById(R.id.system_selected_arrow_iv)).setVisibility(View.VISIBLE);

        } else if (mCurrentSelectedSystemIndex != systemIndex) {
            rl.setBackgroundColor(getResources().getColor(R.color.diagnostic_primary_color));
            ((ImageView) rl.findViewById(R.id.system_selected_arrow_iv)).setVisibility(View.VISIBLE);

            // Uses the old index against the current child list, so it must still be within range
            // after a redraw.
            systemListContainer.getChildAt(mCurrentSelectedSystemIndex).findViewById(R.id.sys_item_root_rl).setBackgroundColor(getResources().getColor(R.color.diagnostic_secondary_color));
            ((ImageView) systemListContainer.getChildAt(mCurrentSelectedSystemIndex).findViewById(R.id.system_selected_arrow_iv)).setVisibility(View.GONE);
            mCurrentSelectedSystemIndex = systemIndex;
        }
    }

}
