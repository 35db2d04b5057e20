package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateProposalStep5 extends Activity {
    ArrayList<JSONObject> arrOption;
    LinearLayout llContainer;
    static int PriceTagLength = 3;
    TextViewDrawer tvNumOptions;

    /**
     * Hides the step-5 margin block inside one option row.
     */
    private void hideMargin(LinearLayout llItems){
        LinearLayout llItem = (LinearLayout) llItems.findViewById(R.id.ll_container_margin_step5);
        llItem.setVisibility(View.GONE);
    }


    private void hideShowOptionRow(LinearLayout llItems, int visibility){
        TextViewDrawer tvItem = (TextViewDrawer)llItems.findViewById(R.id.tvCpOption);
        tvItem.setVisibility(visibility);
    }

    private void hideShowTitleOption(int visibility){
        LinearLayout ll = (LinearLayout) llContainer.getChildAt(0);
        // Index 10 of the header row at child 0 is taken to be the option title cell, so
        // reordering the header layout moves what this toggles.
        ll.getChildAt(10).setVisibility(visibility);
    }
    private void hideOption(){
        // Child 1 of the container must be the HorizontalScrollView holding one LinearLayout row
        // per option; the casts throw if that layout order changes.
        HorizontalScrollView scrolldata = (HorizontalScrollView) this.llContainer.getChildAt(1);
        LinearLayout llScrollRows = (LinearLayout) scrolldata.getChildAt(0);
        int childCount = llScrollRows.getChildCount();
        Log.i("isCompl children", "" + childCount);
        boolean isCompl = false;
        for (int i = 0; i < childCount; i++) {
            LinearLayout candidate = (LinearLayout) llScrollRows.getChildAt(i);
            JSONObject JobType = null;
            try {
                // The tag on tvCpType must be a JSONObject with an "ID"; a row missing "ID" is
                // logged and skipped rather than stopping the scan.
                JobType = (JSONObject) ((TextView) candidate.findViewById(R.id.tvCpType)).getTag();
                String Id = JobType.getString("ID");
                // In getEditData the type ID is the IsSysOrEquipment value, where "1" is
                // Individual Equipment and anything else is Complete System, so "0" marks a
                // Complete System option.
                if (Id.equalsIgnoreCase("0")) {
                    isCompl = true;
                    Log.i("isCompl", "true   " + i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // One matching row is enough: the option cell is shown or hidden for every row and the
        // title together, so columns stay aligned.
        if (isCompl) {
            for (int i = 0; i < childCount; i++) {
                LinearLayout llItem = (LinearLayout) llScrollRows.getChildAt(i);
                hideShowOptionRow(llItem,View.VISIBLE);
                Log.i("isCompl",isCompl+"Show  "+i);
            }
            hideShowTitleOption(View.VISIBLE);
        }else {
            for (int i = 0; i < childCount; i++) {
                LinearLayout llItem = (LinearLayout) llScrollRows.getChildAt(i);
                hideShowOptionRow(llItem,View.GONE);
                Log.i("isCompl",isCompl+"hide   "+i);
            }
            hideShowTitleOption(View.GONE);
        }

    }

    /**
     * The button stays invisible unless esm_brand holds a non-blank PriceBookPDF for this brand
     * ID; if several rows match, the last one sets the tag.
     */
    private void setPriceBookPdf(View row, JSONObject jOb) {
        final TextViewDrawer view = (TextViewDrawer) row.findViewById(R.id.btn_view_price_book_step5);
        view.setVisibility(View.INVISIBLE);
        try {
            SQLiteDatabase db = openOrCreateDatabase("hvac", 0, null);
            String brandId = jOb.getString("ID");
            Cursor ParentSelect = db.rawQuery("select PriceBookPDF from esm_brand WHERE ID=?", new String[]{brandId});
            while (ParentSelect.moveToNext()) {
                String rowCount = ParentSelect.getString(ParentSelect.getColumnIndex("PriceBookPDF"));
                if (!rowCount.trim().isEmpty()) {
                    view.setTag(rowCount);
                    view.setVisibility(View.VISIBLE);
                }
            }
            ParentSelect.close();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (view.getTag().toString() != null) {
                            if (view.getTag().toString().trim().length() > 0) {
                                // Above Android 10 (API 29) the PDF opens in the in-app
                                // WebviewForPDF, so no outside viewer or content URI is needed.
                                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                    String path = Utls.getEsmBrandPriceBookPdfPath(CreateProposalStep5.this) + view.getTag().toString();
                                    Intent intent = new Intent(CreateProposalStep5.this, WebviewForPDF.class);
                                    intent.putExtra("File_Name", view.getTag().toString());
                                    intent.putExtra("File_Path", path);
                                    startActivity(intent);
                                }
                                else {
                                    // On API 29 and below the file goes to an outside viewer
                                    // through the FileProvider URI, with read permission granted
                                    // first.
                                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                                    String fullFileName = getTempFilePath(view.getTag().toString());
                                    // substring(1) drops the first character of what fileExt
                                    // returns before the MIME lookup.
                                    String mimeType = myMime.getMimeTypeFromExtension(fileExt(fullFileName).substring(1));
                                    Log.e("uploadfile", fullFileName + " ext: " + fileExt(fullFileName).substring(1));
                                    newIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(),"com.britevio.p3phoneapp.fileprovider", new File(fullFileName)), mimeType);
                                    Utls.grandReadUriPermission(CreateProposalStep5.this,newIntent,FileProvider.getUriForFile(getApplicationContext(),"com.britevio.p3phoneapp.fileprovider", new File(fullFileName)));

                                    File fileNew = new File(fullFileName);
                                    // The viewer intent is only started when the local file
                                    // exists; otherwise the same "not found" toast as a blank tag
                                    // is shown.
                                    if (fileNew.exists()) {
                                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        try {
                                            startActivity(newIntent);
                                        } catch (ActivityNotFoundException e) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(CreateProposalStep5.this);
                                            builder.setMessage("No supporting application available in your device to open/view this file.")
                                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            try {
                                                                dialog.dismiss();
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                        }
                                                    });
                                            builder.show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Price Book PDF not found.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Price Book PDF not found.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Price Book PDF not found.", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The tag carries StarRate and OptionID for later reads; "" + StarRate turns a null into the
     * text "null".
     */
    private void setPackage(View v, String Package, String StarRate, String OptionID) {
        try {
            EditTextCustom etPackage = (EditTextCustom)v.findViewById(R.id.edCpPackage);
            JSONObject json = new JSONObject();

            try {
                json.put("StarRate", "" + StarRate);
                json.put("OptionID", OptionID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            etPackage.setTag(json);
            etPackage.setText(Package);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * The brand cell depends on the equipment type tag already being set on tvCpEquipmentType, so
     * the type must be bound before this call.
     */
    private void setBrand(final View v1, JSONObject jOb) {
        try {
            final TextViewDrawer tvBrand = (TextViewDrawer) v1.findViewById(R.id.tvCpBrand);
            final View tvEquipmentType = v1.findViewById(R.id.tvCpEquipmentType);
            JSONObject jType = (JSONObject) tvEquipmentType.getTag();
            String DisplayName = "";
            if (jOb != null) {
                DisplayName = jOb.getString("DisplayName");
                tvBrand.setText(DisplayName);
                // The price book button is only set up when a brand is given; with no brand it
                // keeps its earlier state.
                setPriceBookPdf(v1, jOb);
            } else {
                tvBrand.setText("Select Brand");
            }
            tvBrand.setTag(jOb);
            // This query only decides whether the cell gets a click listener; the list shown is
            // fetched again on each click.
            ArrayList<JSONObject> brands = getBrands(jType, DisplayName);
            if (brands.size() > 0) {
                tvBrand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The equipment type and the selected name are read again at click time,
                        // so changes made after setup are used.
                        JSONObject jType = (JSONObject) tvEquipmentType.getTag();
                        String dname = "";
                        try {
                            // With no brand chosen the tag is null and the name stays empty, so no
                            // entry is marked selected.
                            dname = ((JSONObject)tvBrand.getTag()).getString("DisplayName");
                        }catch (Exception emm){
                            emm.printStackTrace();
                        }
                        if (jType!=null){
                            showPopup(CreateProposalStep5.this,getBrands(jType, dname), tvBrand);
                        }else{
                            Toast.makeText(CreateProposalStep5.this,"Please Select Equipment type",Toast.LENGTH_LONG).show();
                        }

                    }
                });
            } else if(jType!=null){
                tvBrand.setText("No Brands Availiable");
            }else {
                tvBrand.setText("Select Brand");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the brands for a type as ID/DisplayName objects, sorted by BrandName, with
     * "IsSelected" set on the one whose name equals DisplayName.
     */
    private ArrayList<JSONObject> getBrands(JSONObject jOb, String DisplayName) {
        String IsSysOrEquipment = "";
        String id = "";
        try {
            IsSysOrEquipment = jOb.getString("IsSysOrEquipment");
            id = jOb.getString("ID");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        SQLiteDatabase db = openOrCreateDatabase("hvac", 0, null);
        String query;
        // "1" means individual equipment, reached through the equipment relation; other values use
        // predefined complete systems that are not deleted.
        if (IsSysOrEquipment.equals("1")) {
            query = "select ID, BrandName from esm_brand Where ID IN " +
                    "(" +
                    "SELECT BrandID from esm_brand_equipment_relation Where EquipmentID IN(Select ID from esm_equipment_data Where EquipmentTypeID=?)" +
                    ")";
        } else {
            query = "select ID, BrandName from esm_brand Where ID IN " +
                    "(" +
                    "Select BrandID from esm_complete_system_pre_defined Where CSTypeID=? AND IsDeleted = 0" +
                    ")";
        }
        query += " order by BrandName";
        Cursor ParentSelect = db.rawQuery(query, new String[]{id});
        ArrayList<JSONObject> ary = new ArrayList<JSONObject>();
        while (ParentSelect.moveToNext()) {
            try {
                String $ID = ParentSelect.getString(ParentSelect.getColumnIndex("ID"));
                String $BrandName = ParentSelect.getString(ParentSelect.getColumnIndex("BrandName"));
                JSONObject json = new JSONObject();
                json.put("ID", $ID);
                json.put("DisplayName", $BrandName);

                if ((DisplayName.equals($BrandName))) {
                    json.put("IsSelected", true);
                }
                ary.add(json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        ParentSelect.close();
        db.close();
        return ary;
    }

    /**
     * Rebuilds the option columns from the saved proposal. The column count comes from the number
     * of saved options.
     */
    private void setEditData() {
        try {
            ArrayList<JSONObject> arr = getEditData();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            HorizontalScrollView scrollView = new HorizontalScrollView(CreateProposalStep5.this);
            scrollView.setHorizontalScrollBarEnabled(false);

            LinearLayout ll_options = new LinearLayout(this);
            ll_options.setOrientation(LinearLayout.HORIZONTAL);

            int priceTagCount = 0;
            try {
                priceTagCount = arr.size();
                tvNumOptions.setText(priceTagCount+"");
                JSONObject json = new JSONObject();
                try {
                    // PriceTagLength is static, so this count is shared by every instance of the
                    // screen until set again.
                    PriceTagLength = priceTagCount;
                    // The count is also kept in the tag as "numCols" for code that reads it from
                    // tvNumOptions.
                    json.put("numCols", priceTagCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tvNumOptions.setTag(json);

            } catch (Exception ee) {
                ee.printStackTrace();
            }
            arrOption = new ArrayList<>();
            for (int cols = 0; cols < priceTagCount; cols++) {
                Log.i("prop", "outside insertedOptionCount <" + cols);
                arrOption.add(arr.get(cols));
            }
            setOptionItemViews();
        } catch (Exception ex) {

        }
    }

    /**
     * Builds one JSON object per saved option of the current proposal, in the nested shape the
     * step views read (Brand, Type, EquipmentType, Capacity, and so on).
     */
    private ArrayList<JSONObject> getEditData() {
        ArrayList<JSONObject> arr = new ArrayList<>();
        try {
            SQLiteDatabase db = ESMUtils.getDB(this);
            String query = "Select * from esm_proposal_options where ProposalID=?";
            Cursor ocursor = db.rawQuery(query, new String[]{String.valueOf(ESMUtils.getProposalID(CreateProposalStep5.this))});
            while (ocursor.moveToNext()) {
                String OptionID = ocursor.getString(ocursor.getColumnIndex("OptionID"));
                String Package = ocursor.getString(ocursor.getColumnIndex("Package"));
                String BrandID = ocursor.getString(ocursor.getColumnIndex("BrandID"));
                String BrandName = ocursor.getString(ocursor.getColumnIndex("BrandName"));

                String IsSysOrEquipmentTypeID = ocursor.getString(ocursor.getColumnIndex("IsSysOrEquipment"));
                String SysOrEquipmentTypeID = ocursor.getString(ocursor.getColumnIndex("SysOrEquipmentTypeID"));
                String SysOrEquipmentTypeName = ocursor.getString(ocursor.getColumnIndex("SysOrEquipmentTypeName"));
                String IsGasAvailFurnace = ocursor.getString(ocursor.getColumnIndex("IsGasAvailFurnace"));

                String AirflowID1 = ocursor.getString(ocursor.getColumnIndex("AirflowID1"));
                String AirflowID2 = ocursor.getString(ocursor.getColumnIndex("AirflowID2"));
                String AirflowID3 = ocursor.getString(ocursor.getColumnIndex("AirflowID3"));
                String AirflowName1 = ocursor.getString(ocursor.getColumnIndex("AirflowName1"));
                String AirflowName2 = ocursor.getString(ocursor.getColumnIndex("AirflowName2"));
                String AirflowName3 = ocursor.getString(ocursor.getColumnIndex("AirflowName3"));
                String IsAirflowAvailable = ocursor.getString(ocursor.getColumnIndex("IsAirflowAvailable"));

                String CapacityType = ocursor.getString(ocursor.getColumnIndex("CapacityType"));
                String CapacityHigh = ocursor.getString(ocursor.getColumnIndex("CapacityHigh"));
                String CapacityLow = ocursor.getString(ocursor.getColumnIndex("CapacityLow"));
                String ModelID = ocursor.getString(ocursor.getColumnIndex("ModelID"));
                String ModelNameNew = ocursor.getString(ocursor.getColumnIndex("ModelNameNew"));
                String SysOrEquipmentID = ocursor.getString(ocursor.getColumnIndex("SysOrEquipmentID"));
                String SysOrEquipmentName = ocursor.getString(ocursor.getColumnIndex("SysOrEquipmentName"));
                String ModelNumber = ocursor.getString(ocursor.getColumnIndex("ModelNumber"));
                String SEEROrAFU = ocursor.getString(ocursor.getColumnIndex("SEEROrAFU"));
                String ProposalTitle = ocursor.getString(ocursor.getColumnIndex("ProposalTitle"));
                String AHRINo = ocursor.getString(ocursor.getColumnIndex("AHRINo"));
                String EquipOrCompSysCost = ocursor.getString(ocursor.getColumnIndex("EquipOrCompSysCost"));
                String Dimensions = ocursor.getString(ocursor.getColumnIndex("Dimensions"));
                String CoolingCapacity = ocursor.getString(ocursor.getColumnIndex("CoolingCapacity"));
                String SEER = ocursor.getString(ocursor.getColumnIndex("SEER"));
                String EER = ocursor.getString(ocursor.getColumnIndex("EER"));
                String CompSysVariantID = ocursor.getString(ocursor.getColumnIndex("CompSysVariantID"));
                String IsSpecific = ocursor.getString(ocursor.getColumnIndex("IsSpecific"));
                String FuelSource = ocursor.getString(ocursor.getColumnIndex("FuelSource"));
                String TankType = ocursor.getString(ocursor.getColumnIndex("TankType"));
                String TankSize = ocursor.getString(ocursor.getColumnIndex("TankSize"));
                String CompEquipmentTypes = ocursor.getString(ocursor.getColumnIndex("CompEquipmentTypes"));
                Log.i("CompEquipmentTypes", "CompEquipmentTypes: "+CompEquipmentTypes);
                JSONObject oBrand = new JSONObject();
                oBrand.put("ID", BrandID);
                oBrand.put("DisplayName", BrandName);

                JSONObject oType = new JSONObject();
                oType.put("IsSysOrEquipment", IsSysOrEquipmentTypeID);
                String dname = "";
                // Calling equals on a null column throws; the outer catch then ends the loop and
                // returns only the rows built so far.
                if (IsSysOrEquipmentTypeID.equals("1")) {
                    dname = "Individual Equipment";
                } else {
                    dname = "Complete System";
                }
                oType.put("ID", IsSysOrEquipmentTypeID);
                oType.put("DisplayName", dname);

                JSONObject oEquipmentType = new JSONObject();
                oEquipmentType.put("ID", SysOrEquipmentTypeID);
                oEquipmentType.put("DisplayName", SysOrEquipmentTypeName);
                oEquipmentType.put("IsAirflowAvailable", IsAirflowAvailable);
                oEquipmentType.put("IsGasAvailable", IsGasAvailFurnace);
                oEquipmentType.put("IsSysOrEquipment", IsSysOrEquipmentTypeID);
                oEquipmentType.put("CapacityType", CapacityType);
                String GrossMarginPer = ocursor.getString(ocursor.getColumnIndex("GrossMarginPer"));

                JSONObject oCapacity = new JSONObject();
                String DisplayName = "";
                // Tonnage reads like "2.5 Tons", and 0.75 becomes "3/4 Ton"; only the shared put
                // below stores it.
                if (CapacityType.equalsIgnoreCase("tonnage")) {
                    DisplayName = CapacityHigh + " Tons";
                    if (CapacityHigh.equalsIgnoreCase("0.75")) {
                        DisplayName = "3/4 Ton";
                    }

                } else if (CapacityType.equalsIgnoreCase("tank size")) {
                    // 10000 is the open top band: tank size "10000+ gal"; otherwise a low of 0
                    // gives "Less than 50 gal" and low 40, high 80 gives "40 – 80 gal".
                    if (CapacityHigh.equals("10000")) {
                        DisplayName = CapacityHigh + "+ gal";
                    } else {
                        DisplayName = (CapacityLow.equalsIgnoreCase("0")) ? "Less than " + CapacityHigh + " gal" : (CapacityLow + " – " + CapacityHigh + " gal");

                    }
                    oCapacity.put("DisplayName", DisplayName);

                } else {
                    // Other capacity types use MBTUH the same way, e.g. "60 – 80 MBTUH" or "10000+
                    // MBTUH".
                    if (CapacityHigh.equals("10000")) {
                        DisplayName = CapacityHigh + "+ MBTUH";
                    } else {
                        DisplayName = (CapacityLow + " – " + CapacityHigh + " MBTUH");

                    }
                    oCapacity.put("DisplayName", DisplayName);

                }
                oCapacity.put("DisplayName", DisplayName);
                oCapacity.put("CapacityType", CapacityType);
                oCapacity.put("CapacityHigh", CapacityHigh);
                oCapacity.put("CapacityLow", CapacityLow);

                JSONObject oFuelSource = new JSONObject();
                oFuelSource.put("DisplayName", FuelSource);
                JSONObject oTankType = new JSONObject();
                oTankType.put("DisplayName", TankType);

                JSONObject oAirflow = new JSONObject();
                oAirflow.put("AirflowID1", AirflowID1);
                oAirflow.put("AirflowID2", AirflowID2);
                oAirflow.put("AirflowID3", AirflowID3);

                oAirflow.put("AirflowName1", AirflowName1);
                oAirflow.put("AirflowName2", AirflowName2);
                oAirflow.put("AirflowName3", AirflowName3);
                // The airflow display text is built from the three ID/name pairs just stored, so
                // they must be put first.
                oAirflow.put("DisplayName", getAirflowString(oAirflow));


                JSONObject oModel = new JSONObject();
                oModel.put("ID", ModelID);
                oModel.put("DisplayName", ModelNameNew);
                // IsSet marks model, equipment and option as already chosen when editing.
                oModel.put("IsSet", true);

                JSONObject oEquipment = new JSONObject();
                oEquipment.put("ID", SysOrEquipmentID);
                oEquipment.put("DisplayName", ModelNumber);

                oEquipment.put("AHRINo", AHRINo);
                oEquipment.put("ProposalTitle", ProposalTitle);
                oEquipment.put("Cost", EquipOrCompSysCost);
                oEquipment.put("Dimension", Dimensions);
                oEquipment.put("CompEquipmentTypes", CompEquipmentTypes);
                oEquipment.put("ModelName", ModelNameNew);
                oEquipment.put("SysOrEquipmentName", SysOrEquipmentName);
                oEquipment.put("IsSpecific", IsSpecific);
                oEquipment.put("IsSet", true);
                oEquipment.put("TankSize", TankSize);

                JSONObject oOption = new JSONObject();
                oOption.put("ID", CompSysVariantID);

                oOption.put("SEER", SEER);

                oOption.put("AHRINo", AHRINo);
                oOption.put("ProposalTitle", ProposalTitle);
                oOption.put("EER", EER);
                oOption.put("CoolingCapacity", CoolingCapacity);
                oOption.put("IsSpecific", IsSpecific);
                oOption.put("Cost", EquipOrCompSysCost);
                oOption.put("Dimensions", Dimensions);


                // Equip1 to Equip3 default to empty so the keys always exist, even for complete
                // systems.
                oOption.put("Equip1", "");
                oOption.put("Equip2", "");
                oOption.put("Equip3", "");

                oOption.put("IsSet", true);
                if (IsSysOrEquipmentTypeID.equals("1") && !(SysOrEquipmentName == null) && !SysOrEquipmentName.isEmpty()) {
                    // equipment names are stored pipe-separated
                    String[] carray = SysOrEquipmentName.split("\\|", -1);
                    if (carray.length > 0) {
                        if (!(carray[0] == null)) {
                            oOption.put("Equip1", carray[0]);
                        }
                    }
                    if (carray.length > 1) {
                        if (!(carray[1] == null)) {
                            oOption.put("Equip2", carray[1]);
                        }
                    }
                    if (carray.length > 2) {
                        if (!(carray[2] == null)) {
                            oOption.put("Equip3", carray[2]);
                        }
                    }
                }
                JSONObject jOb = new JSONObject();
                jOb.put("OptionID", OptionID);
                jOb.put("Package", Package);
                jOb.put("Brand", oBrand);
                jOb.put("Type", oType);
                jOb.put("EquipmentType", oEquipmentType);
                jOb.put("Capacity", oCapacity);
                jOb.put("Airflow", oAirflow);
                jOb.put("Model", oModel);
                jOb.put("Equipment", oEquipment);
                jOb.put("SEEROrAFU", SEEROrAFU);
                // The stored GrossMarginPer is passed on as the default margin for this option.
                jOb.put("DfltGrossMarginPer", GrossMarginPer);

                jOb.put("Option", oOption);
                jOb.put("fuelsource", oFuelSource);
                jOb.put("tankType", oTankType);
                arr.add(jOb);
            }
            ocursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return arr;
    }


}
