/*
 * Shows one material category as a scrollable two-column grid of checkable boxes and saves the
 * user's choices to the local "hvac" SQLite database. Each onResume calls getCategoryDetails,
 * which empties the container and both shared lists, queries the materials, and inflates one box
 * per row. Every checked box has a JSONObject that is stored in arraySelectedCategories and also
 * set as the tag on the box and on its quantity field. Tapping a box, or typing in its quantity
 * field, edits those lists in place. The Save button, added after the last box, calls save, which
 * writes the selected rows, deletes the unchecked ones, records a visit row, and then rebuilds the
 * grid from the database.
 */
package com.britevio.view.customviews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.PPPFlatRateApplication;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to show Materials
 */

public class ESMCustomProposalEquipmentCommonFragment7 extends Fragment {

    /**
     * These fields are set from the arguments in onCreate, so each instance reads and saves its own
     * category, option and equipment.
     */
    private String categoryID;
    private String categoryName;
    private String equipmentID;
    private String equipmentTypeID;
    private String optionID;
    private String proposalID;
    /**
     * Created by createView and refilled on every getCategoryDetails call, so createView must run
     * before onResume.
     */
    LinearLayout linearLayoutContainer;
    /**
     * Width in pixels of each material box, passed to newInstance and kept in the arguments bundle.
     */
    private int width;

    /**
     * Holds one JSONObject per checked box, with MaterialID, MaterialName, Cost, Quantity,
     * IsCostOrPrice and ProposalMatUUID. The same instances are the tags of the boxes and quantity
     * fields, so the box click handler and MyTextWatcher use those tags to find or remove entries.
     */
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<>();
    /**
     * Holds the PropMatID values of boxes unchecked since the last refresh. Each value is the id
     * captured when the box was built, and deleteMaterialData deletes rows by these values.
     */
    ArrayList<String> arrayDeletedCategories = new ArrayList<>();
    /**
     * setLocationHelpToolTip replaces this on every info-icon tap, just before
     * showLocationHelpToolTip reads its content view.
     */
    PopupWindow popupWindowLocHelp;

    /**
     * The width is stored in the bundle, so it is restored from the arguments when the fragment is
     * recreated.
     */
    public static ESMCustomProposalEquipmentCommonFragment7 newInstance(String categoryID,
                                                                        String categoryName,
                                                                        String equipmentID,
                                                                        String equipmentTypeID,
                                                                        String optionID,int width) {
        ESMCustomProposalEquipmentCommonFragment7 fragment = new ESMCustomProposalEquipmentCommonFragment7();
        // These keys must match the ones onCreate reads back from getArguments.
        Bundle bundle = new Bundle();
        bundle.putString("categoryID",categoryID);
        bundle.putString("categoryName",categoryName);
        bundle.putString("equipmentID",equipmentID);
        bundle.putString("equipmentTypeID",equipmentTypeID);
        bundle.putString("optionID",optionID);
        bundle.putInt("width",width);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Copies the arguments into the fields; proposalID comes from the activity
        // rather than from the arguments.
        width = getArguments().getInt("width");
        categoryID = getArguments().getString("categoryID");
        categoryName = getArguments().getString("categoryName");
        equipmentID = getArguments().getString("equipmentID");
        optionID = getArguments().getString("optionID");
        equipmentTypeID = getArguments().getString("equipmentTypeID");
        // proposalID is read once here and used for lookups and deletes. Inserted rows still get
        // ProposalID from a fresh ESMUtils.getProposalID call.
        proposalID = ESMUtils.getProposalID(getActivity());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment,container,false);
        // The view is built in code by createView and stays empty until onResume fills it.
        return createView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so it always matches what the database holds after
        // the fragment is returned to.
        getCategoryDetails();
    }

    /**
     * Wraps a padded vertical LinearLayout in a NestedScrollView, and keeps the LinearLayout in
     * linearLayoutContainer for getCategoryDetails to fill.
     */
    public View createView() {
        NestedScrollView scrollView = new NestedScrollView(PPPFlatRateApplication.context);

        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayoutContainer.setLayoutParams(params);
        scrollView.setLayoutParams(params);
        int padding = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
        linearLayoutContainer.setPadding(padding,padding,padding,padding);
        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayoutContainer);
        return scrollView;
    }

    /**
     * Rebuilds the whole grid. It counts saved rows, runs the material query, puts rows in the
     * left column until half the count is reached and the rest in the right, and marks each box
     * checked or unchecked. Checked boxes are added to arraySelectedCategories. The last box is
     * followed by a Save button that hands the shared lists to save.
     */
    private void getCategoryDetails() {
        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();
        // Because both lists restart empty, any unsaved toggles and quantity edits are lost on
        // each refresh. Only rows marked checked by the query come back as selected.
        arrayDeletedCategories.clear();
        LayoutInflater inflater = (LayoutInflater)PPPFlatRateApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SQLiteDatabase eSQLite = PPPFlatRateApplication.context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        int count = 0;
        // Counts the saved rows for this option, category and equipment. When the count is 0, the
        // loop never reads PropMatID, so proposalMaterialID stays empty and only the isSelected
        // column decides whether a box starts checked.
        Cursor cursor = eSQLite.rawQuery("select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = '"+optionID+"' and MaterialGroupID = '"+categoryID+"' and PropEqID = '"+equipmentID +"'",null);
        // If no row comes back, the getCount and moveToFirst guards leave count at 0.
        if(cursor.getCount() > 0) {
            if(cursor.moveToFirst())
            count = cursor.getInt(cursor.getColumnIndex("Count"));
        }
        cursor.close();

        // Lists all materials of this category and equipment type with IsSysOrEquipment = 1,
        // sorted by name. The left join brings in the saved row for this proposal, option and
        // equipment, or one whose keys are null. PropMatID falls back to 0 and qty falls back to
        // mat.Qty when no saved row joins. isInfo is 1 when an add-on row exists for the option or
        // has a null OptionID.
        String sql = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName, mat.EqTypeID as equipmentType, mat.Qty as Qty,mat.UnitCost as Cost, mat.isPreSelected AS isSelected1,mat.MfgPartNo,mat.WholesalePartNo, mat.IsSysOrEquipment,mat.IsCostOrPrice, IFNULL(promat.Quantity,mat.Qty) as qty," +
                "case when promat.PropMatPID is not null then 1 else 0 end as isSelected," +
                "case when addons.MaterialID is not null then 1 else 0 end as isInfo from esm_material as mat " +
                "left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID " +
                "and (promat.ProposalID is null or promat.ProposalID = '" + proposalID + "') " +
                "and(promat.ProposalOptionID is null or promat.ProposalOptionID = '" + optionID + "') " +
                "and (promat.PropEqID is null or promat.PropEqID = '" + equipmentID + "') " +
                "left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID " +
                "and (addons.OptionID = '" + optionID + "' or addons.OptionID is null)" +
                " where mat.MatCatID = '" + categoryID + "' and mat.EqTypeID = '" + equipmentTypeID + "' and mat.IsSysOrEquipment = 1 order by mat.MaterialName";

        LinearLayout linearLayoutLeftColumn = null;
        LinearLayout linearLayoutRightColumn = null;

        // Builds a wrapper with one horizontal row holding the left and right columns. The wrapper
        // is added to the container only after the loop, and only when the query returned rows.
        LinearLayout linearLayout = new LinearLayout(PPPFlatRateApplication.context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams linearLayoutParamsChkBox = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutLeftColumn = new LinearLayout(PPPFlatRateApplication.context);
        linearLayoutLeftColumn.setLayoutParams(linearLayoutParamsChkBox);
        linearLayoutLeftColumn.setOrientation(LinearLayout.VERTICAL);

        linearLayoutRightColumn = new LinearLayout(PPPFlatRateApplication.context);
        linearLayoutRightColumn.setLayoutParams(linearLayoutParamsChkBox);
        linearLayoutRightColumn.setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayoutChild = new LinearLayout(PPPFlatRateApplication.context);
        linearLayoutChild.setLayoutParams(linearLayoutParamsChkBox);
        linearLayoutChild.setOrientation(LinearLayout.HORIZONTAL);

        linearLayoutChild.addView(linearLayoutLeftColumn);
        linearLayoutChild.addView(linearLayoutRightColumn);

        linearLayout.addView(linearLayoutChild);

        Cursor cursorSubCat = eSQLite.rawQuery(sql, null);
        if (cursorSubCat.getCount() > 0) {
            int i = 0;
            while (cursorSubCat.moveToNext()) {
                String updatedCategoryID = categoryID;
                String updatedCategoryName = categoryName;
                String ID = cursorSubCat.getString(cursorSubCat.getColumnIndex("ID"));
                String materialName = cursorSubCat.getString(cursorSubCat.getColumnIndex("MaterialName"));
                // The alias Qty is the material's default quantity. The alias qty is the saved
                // quantity, with the default as its fallback.
                String quantity = cursorSubCat.getString(cursorSubCat.getColumnIndex("Qty"));
                String cost = cursorSubCat.getString(cursorSubCat.getColumnIndex("Cost"));
                String isSelected = cursorSubCat.getString(cursorSubCat.getColumnIndex("isSelected"));
                String isSysOrEquipment = cursorSubCat.getString(cursorSubCat.getColumnIndex("IsSysOrEquipment"));
                String proposalMaterialID = "";
                int isInfo = cursorSubCat.getInt(cursorSubCat.getColumnIndex("isInfo"));

                int IsCostOrPrice = cursorSubCat.getInt(cursorSubCat.getColumnIndex("IsCostOrPrice"));

                Boolean isChecked = false;
                String savedQuantity = "";
                // A saved row marks the box checked only when its PropMatID is not "0", which is
                // the IFNULL fallback. In that case the saved quantity replaces the default.
                if(count > 0) {
                    proposalMaterialID = cursorSubCat.getString(cursorSubCat.getColumnIndex("PropMatID"));
                    if(!proposalMaterialID.equals("0")) {
                        isChecked = true;
                        savedQuantity = cursorSubCat.getString(cursorSubCat.getColumnIndex("qty"));
                    }
                }



                try {
                    // Rows with index below half the row count, rounded up, go to the left column.
                    // For example, 5 rows give split 3, so rows 0 to 2 go left and rows 3 and 4 go
                    // right; 4 rows give split 2.
                    final double split = Math.ceil(cursorSubCat.getCount()/2.0);

                    LinearLayout layoutMatBoxChild;
                    if (i < split) {
                        layoutMatBoxChild = linearLayoutLeftColumn;
                    } else {
                        layoutMatBoxChild = linearLayoutRightColumn;
                    }
                    LinearLayout llCpChkBox = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox, layoutMatBoxChild, false);
                    // The heading shows only on the first box of each column, which is index 0 and
                    // index split. With 5 rows these are 0 and 3; with 1 row only index 0 gets a
                    // heading.
                    if(i == 0 || i == Math.ceil(cursorSubCat.getCount()/2.0)) {
                        llCpChkBox.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                    }else{
                        llCpChkBox.findViewById(R.id.llHeading).setVisibility(View.GONE);
                    }

                    // Each box is exactly the width passed to newInstance, in pixels, with equal
                    // margins on both sides.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    layoutParams.leftMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    llCpChkBox.setLayoutParams(layoutParams);

                    LinearLayout llCheckBox = (LinearLayout) llCpChkBox.findViewById(R.id.llCheckBox);
                    final TextViewDrawer textCpMaterial = (TextViewDrawer) llCpChkBox.findViewById(R.id.cpTextView);
                    final ImageView imageCpDone = (ImageView) llCpChkBox.findViewById(R.id.cpImageView);

                    ImageView infoIcon = (ImageView) llCpChkBox.findViewById(R.id.info_icon);
                    // The icon is made visible only when isInfo is 1; otherwise it keeps the
                    // visibility set in the layout.
                    if (isInfo == 1) {
                        infoIcon.setVisibility(View.VISIBLE);
                    }

                    // Each tap builds a new popup and then shows it next to the tapped icon.
                    infoIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLocationHelpToolTip();
                            showLocationHelpToolTip(v);
                        }
                    });

                    View cpView = llCpChkBox.findViewById(R.id.cpView);
                    final EditText edCpQuantity = (EditText) llCpChkBox.findViewById(R.id.edCpQuantity);

                    // A box starts checked when saved data or the isSelected column says so. Its
                    // object gets the saved PropMatID and saved quantity when there is a saved
                    // row, and an empty id with the default quantity otherwise.
                    // insertOrUpdateMaterialData later updates a row when this id matches one and
                    // inserts a new row when it does not.
                    if(isChecked || isSelected.equals("1")) {
                        textCpMaterial.setTextColor(Color.parseColor("#5BAA3D"));
                        if(!proposalMaterialID.isEmpty()) {
                            edCpQuantity.setText(savedQuantity);
                        } else {
                            edCpQuantity.setText(quantity);
                        }

                        imageCpDone.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                        // The Boolean tag on imageCpDone is the box's checked state, which the
                        // click handler reads to decide which way to toggle.
                        imageCpDone.setTag(true);

                        JSONObject jsonObjectMaterials = new JSONObject();

                        jsonObjectMaterials.put("MaterialID", ID);
                        jsonObjectMaterials.put("MaterialName", materialName);
                        jsonObjectMaterials.put("Cost", cost);
                        jsonObjectMaterials.put("IsCostOrPrice", IsCostOrPrice);
                        if(proposalMaterialID.isEmpty()) {
                            jsonObjectMaterials.put("ProposalMatUUID", "");
                            jsonObjectMaterials.put("Quantity", quantity);
                        } else {
                            jsonObjectMaterials.put("ProposalMatUUID", proposalMaterialID);
                            jsonObjectMaterials.put("Quantity", savedQuantity);
                        }

                        llCpChkBox.setTag(jsonObjectMaterials);
                        // MyTextWatcher finds this object through the quantity field's tag, so
                        // both tags must point to the same instance that goes into the list.
                        edCpQuantity.setTag(jsonObjectMaterials);

                        arraySelectedCategories.add(jsonObjectMaterials);
                    } else {
                        textCpMaterial.setTextColor(Color.parseColor("#000000"));
                        edCpQuantity.setText("");
                        imageCpDone.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                        // An unchecked box gets no JSONObject tag; one is created only when the
                        // box is tapped.
                        imageCpDone.setTag(false);
                    }

                    textCpMaterial.setText(materialName);
                    // The watcher is attached after the initial setText calls, so filling the
                    // field here does not fire it.
                    edCpQuantity.addTextChangedListener(new MyTextWatcher(edCpQuantity));

                    // These final copies let the click listener use this row's values after the
                    // loop has moved on.
                    final String updatedProposalMatUuid = proposalMaterialID;
                    final String updatedID = ID;
                    final String updatedMaterialName = materialName;
                    final String updatedCost = cost;
                    final String updatedCategoryName1 = updatedCategoryName;
                    final String updatedCategoryID1 = updatedCategoryID;
                    final String updatedQuantity = quantity;
                    final int updatedIsCostOrPrice = IsCostOrPrice;
                    // Toggles the box based on imageCpDone's tag. Unchecking removes the box's
                    // tagged object from the selected list and queues the id captured at build
                    // time for deletion. Checking creates a new object with the default quantity
                    // and an empty ProposalMatUUID, tags it on the box and field, and adds it to
                    // the list. Checking again does not take the id back out of the deleted list.
                    llCpChkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                JSONObject jsonObjectMaterials = new JSONObject();
                                TextViewDrawer textCpMaterial = (TextViewDrawer) v.findViewById(R.id.cpTextView);
                                ImageView imageCpDone = (ImageView) v.findViewById(R.id.cpImageView);
                                EditText edCpQuantity = (EditText) v.findViewById(R.id.edCpQuantity);

                                if(imageCpDone.getTag().equals(true)) {
                                    textCpMaterial.setTextColor(Color.parseColor("#000000"));
                                    imageCpDone.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                                    // Blank text is ignored by MyTextWatcher, so clearing the
                                    // field here changes no list entry.
                                    edCpQuantity.setText("");
                                    imageCpDone.setTag(false);
                                    arraySelectedCategories.remove(v.getTag());
                                    arrayDeletedCategories.add(updatedProposalMatUuid);
                                } else {

                                    jsonObjectMaterials.put("MaterialID", updatedID);
                                    jsonObjectMaterials.put("MaterialName", updatedMaterialName);
                                    jsonObjectMaterials.put("Cost", updatedCost);
                                    jsonObjectMaterials.put("Quantity", updatedQuantity);
                                    jsonObjectMaterials.put("IsCostOrPrice", updatedIsCostOrPrice);
                                    jsonObjectMaterials.put("ProposalMatUUID", "");

                                    textCpMaterial.setTextColor(Color.parseColor("#5BAA3D"));
                                    imageCpDone.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                                    // This setText runs before the field is retagged. The watcher
                                    // therefore sees the old tag, which is null or already removed
                                    // from the list, and changes nothing. The new object already
                                    // holds updatedQuantity.
                                    edCpQuantity.setText(updatedQuantity);
                                    v.setTag(jsonObjectMaterials);
                                    edCpQuantity.setTag(jsonObjectMaterials);
                                    imageCpDone.setTag(true);

                                    arraySelectedCategories.add(jsonObjectMaterials);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    layoutMatBoxChild.addView(llCpChkBox);


                    // The Save button goes after the last box, in whichever column that box
                    // landed. With one row it goes in the left column; with two or more rows it
                    // goes in the right.
                    if (cursorSubCat.isLast()) {
                        FragmentActivity activity = getActivity();
                        final Button btnSUbCatEdit = new Button(activity);
                        btnSUbCatEdit.setText("Save");
                        btnSUbCatEdit.setTextColor(Color.WHITE);
                        // Below API 16 no background is set, and the button keeps its default
                        // look.
                        if (Build.VERSION.SDK_INT >= 16) {
                            btnSUbCatEdit.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
                        }
                        btnSUbCatEdit.setPadding(20, 8, 20, 8);
                        btnSUbCatEdit.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        layoutMatBoxChild.addView(btnSUbCatEdit);

                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams1.gravity = Gravity.RIGHT;
                        layoutParams1.setMargins(0, 20,PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0);
                        // These params replace the ones set when the button was added,
                        // right-aligning it with a top margin.
                        btnSUbCatEdit.setLayoutParams(layoutParams1);
                        btnSUbCatEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<JSONObject> arraySelectedCategories = new ArrayList<JSONObject>();
                                ArrayList<String> arrayDeletedCategories = new ArrayList<String>();

                                // The new lists created just above are replaced at once, so save
                                // receives the fragment's own lists, which it clears and rebuilds.
                                arraySelectedCategories = ESMCustomProposalEquipmentCommonFragment7.this.arraySelectedCategories;
                                arrayDeletedCategories = ESMCustomProposalEquipmentCommonFragment7.this.arrayDeletedCategories;
                                save(updatedCategoryID1,updatedCategoryName1, arraySelectedCategories,arrayDeletedCategories);
                            }
                        });
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                i++;
            }

            // When the query returns no rows, the container stays empty and there is no Save
            // button.
            linearLayoutContainer.addView(linearLayout);

        }
        cursorSubCat.close();

    }

    /**
     * Returns half the default display's width in pixels; integer division drops an odd pixel, so
     * 1081 gives 540.
     */
    private int getLayoutWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        int width = (display.getWidth())/2;  // deprecated
        return width;
    }

    /**
     * Writes the selected rows, deletes the queued rows, adds a visit row if none exists, then
     * refreshes the grid. The refresh must come after the writes so the rebuilt boxes carry the
     * new PropMatIDs. A JSONException during the writes is only logged, and the deletes, visit
     * row, refresh and toast still run.
     */
    public void save(String categoryID, String categoryName, ArrayList<JSONObject> selectedCategories, ArrayList<String> deletedCategories) {
        try {
            insertOrUpdateMaterialData(categoryID,categoryName,selectedCategories);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deleteMaterialData(categoryID,deletedCategories);
        insertMaterialVisitData(categoryID);
        getCategoryDetails();
        Toast.makeText(getActivity(),"Materials Saved",Toast.LENGTH_SHORT).show();
    }

    /**
     * Inserts one visit row with a random VisitID, and only when no row exists for this option,
     * equipment and category. Repeated saves therefore never add a second visit row for the same
     * combination.
     */
    public void insertMaterialVisitData(String categoryID)
    {
        FragmentActivity activity = getActivity();
        SQLiteDatabase eSQLite = activity.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // The lookup uses the categoryID field, while the inserted row uses the parameter;
        // both are the same value when called from the Save button.
        Cursor cursor = eSQLite.rawQuery("Select * from esm_proposal_materials_visits where OptionID='" + optionID
                +"' AND PropEqID='" + equipmentID +"'"

                +"AND CategoryID='" + this.categoryID +"'"
                ,null);

        Log.v("Count","="+cursor.getCount());
        if(cursor.getCount() == 0){
            String visitGUID = UUID.randomUUID().toString();
            ContentValues values = new ContentValues();
            values.put("VisitID",visitGUID);
            values.put("OptionID",optionID);
            values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            values.put("DealerID", Utls.getDealerID(getActivity()));
            values.put("CategoryID",categoryID);
            values.put("IsActive",1);
            values.put("PropEqID",equipmentID);
            values.put("CreatedDate",InvoiceUtls.getCurrentDateTime());
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());

            eSQLite.insert("esm_proposal_materials_visits", null, values);
        }

        cursor.close();
    }

    /**
     * For each selected object, looks for a row with this proposal and the object's
     * ProposalMatUUID. If one is found, it updates the name, cost and quantity. Otherwise it
     * inserts a full row with a new random PropMatID. SynchStatus is set to 0 in both cases.
     */
    public void insertOrUpdateMaterialData(String categoryID, String categoryName, ArrayList<JSONObject> selectedCategories) throws JSONException {

        FragmentActivity activity = getActivity();
        SQLiteDatabase eSQLite = activity.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        for(int i = 0; i < selectedCategories.size(); i++) {
            JSONObject jsonObjectMaterials = selectedCategories.get(i);

            ContentValues cv = new ContentValues();
            cv.put("MaterialName",jsonObjectMaterials.getString("MaterialName"));
            cv.put("Cost",jsonObjectMaterials.getString("Cost"));
            cv.put("Quantity",jsonObjectMaterials.getString("Quantity"));
            cv.put("SynchStatus", 0);

            String proposalMatUuid = jsonObjectMaterials.getString("ProposalMatUUID");
            // The lookup uses the proposalID field, while an inserted row takes ProposalID from a
            // fresh ESMUtils call.
            Cursor cursor = eSQLite.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID='" + proposalID +"' and PropMatID='"+proposalMatUuid+"'",null);
            if(cursor.moveToNext()) {
                eSQLite.update("esm_proposal_materials",cv,"ProposalID='" + proposalID +"' and PropMatID='"+proposalMatUuid+"'",null);
            } else {
                String guid = UUID.randomUUID().toString();
                cv.put("PropMatID", guid);
                cv.put("DealerID",Utls.getDealerID(getActivity()));
                cv.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                cv.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                cv.put("ProposalOptionID", optionID);
                cv.put("EquipmentTypeID", equipmentTypeID);
                cv.put("EqupmentTypeName", "");
                cv.put("MaterialGroupID", categoryID);
                cv.put("MaterialGroupName", categoryName);

                cv.put("MaterialID", jsonObjectMaterials.getString("MaterialID"));
                // OrderNo is copied from the category, so every new row in one save gets the same
                // value.
                cv.put("OrderNo", getOrderNo(categoryID));
                cv.put("IsAddedNew", 0);
                cv.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());

                cv.put("PropEqID",equipmentID);
                cv.put("IsSysOrEquipment",1);
                cv.put("IsCostOrPrice",jsonObjectMaterials.getInt("IsCostOrPrice"));

                eSQLite.insert("esm_proposal_materials", null, cv);
                Log.i("optionid","material insert");
            }
            cursor.close();
        }
        eSQLite.close();

        // Empties the shared selection list after writing; save then rebuilds it from the
        // database, with the ids of the rows just written.
        arraySelectedCategories.clear();
    }

    /**
     * Reads OrderNo for the category row whose ID equals categoryID, which is placed in the SQL
     * without quotes. Returns 0 when no row matches.
     */
    private int getOrderNo(String categoryID) {
        int OrderNo = 0;
        FragmentActivity activity = getActivity();
        SQLiteDatabase eSQLite = activity.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = eSQLite.rawQuery("SELECT OrderNo from esm_material_category WHERE ID="+categoryID,null);
        if(cursor.moveToNext()) {
            OrderNo = cursor.getInt(cursor.getColumnIndex("OrderNo"));
        }
        cursor.close();
        return OrderNo;
    }

    /**
     * For each queued id, deletes this proposal's row with that PropMatID using bound arguments.
     * Only when exactly one row is deleted does it log the deletion to hvac_delete_tbl_log with a
     * new DeviceResponseID and the current time. An id queued twice, for example after uncheck,
     * check and uncheck, deletes and logs only the first time. The categoryID parameter is not
     * used.
     */
    public void deleteMaterialData(String categoryID, ArrayList<String> deletedCategories) {

        FragmentActivity activity = getActivity();
        SQLiteDatabase eSQLite = activity.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        for(int i = 0; i < deletedCategories.size(); i++) {
            String whereClause = "ProposalID = ? AND PropMatID = ?";
            String[] whereArgs = new String[] { proposalID,deletedCategories.get(i) };
            int deletedRows = eSQLite.delete("esm_proposal_materials", whereClause, whereArgs);
            if (deletedRows == 1) {
                String tableName = "esm_proposal_materials";
                String deleteResponseID = UUID.randomUUID().toString();
                String deletedDate = InvoiceUtls.getCurrentDateTime();
                eSQLite.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('" + deleteResponseID + "','" + tableName + "','" + "PropMatID" + "','" + deletedCategories.get(i) + "','" + deletedDate + "')");
            }
        }
        eSQLite.close();

    }

    /**
     * Keeps the quantity of one field's list entry in step with what the user types, finding the
     * entry through the field's JSONObject tag.
     */
    class MyTextWatcher implements TextWatcher {

        private EditText mEditText;

        public MyTextWatcher(EditText mEditText) {
            this.mEditText = mEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            try {
                // Blank input is skipped, so clearing the field keeps the last nonblank quantity
                // in the list entry.
                if (!charSequence.toString().trim().equals("")) {
                    JSONObject tag = (JSONObject) mEditText.getTag();


                    // An index of -1, for an unchecked box or an untagged field, leaves the list
                    // unchanged.
                    int index = arraySelectedCategories.indexOf(tag);

                    if(index >= 0) {
                        JSONObject jsonObject = arraySelectedCategories.get(index);
                        try {

                            String quantity = charSequence.toString().trim();

                            if (quantity.length() == 0) {
                                quantity = "0";
                            }

                            // Quantity goes on the list entry and QuantityDefault goes on the tag;
                            // insertOrUpdateMaterialData reads only Quantity.
                            jsonObject.put("Quantity", quantity);
                            tag.put("QuantityDefault", quantity);
                            arraySelectedCategories.set(index, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
    /**
     * Builds a new popup holding the material tooltip text, with a fixed width from resources and
     * wrap-content height. It is focusable and can be dismissed by touching outside it.
     */
    private void setLocationHelpToolTip() {
        popupWindowLocHelp = new PopupWindow(getActivity());
        View popViewLocHelp = getActivity().getLayoutInflater().inflate(R.layout.customer_details_popup, null, false);
        TextView textViewPopupHeaderLocHelp = (TextView) popViewLocHelp.findViewById(R.id.tvCustHelpTooltip);
        textViewPopupHeaderLocHelp.setText(getResources().getString(R.string.material_tooltip));
        popViewLocHelp.setBackgroundDrawable(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));
        popupWindowLocHelp.setContentView(popViewLocHelp);
        popupWindowLocHelp.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        int width = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);

        popupWindowLocHelp.setWidth(width);
        popupWindowLocHelp.setOutsideTouchable(true);
        popupWindowLocHelp.setFocusable(true);
        popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Places the popup above the anchor, with the popup's right edge lined up with the anchor's
     * right edge plus a row padding. For example, an anchor at x 900 that is 40 wide, with a popup
     * 300 wide and padding 10, gives an x of 650.
     */
    private void showLocationHelpToolTip(View view) {
        int anchorLoc[] = new int[2];
        view.getLocationOnScreen(anchorLoc);
        int popUpWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        int x_offset = anchorLoc[0] - popUpWidth + view.getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);

        // The content view was just inflated and is normally not yet measured, so this is usually
        // 0 and the dimension fallback applies. With the anchor at y 500 and a fallback of 120,
        // the popup's top lands at 380.
        int y_offset = popupWindowLocHelp.getContentView().getMeasuredHeight();
        if(y_offset == 0){
            y_offset = getResources().getDimensionPixelSize(R.dimen.material_pop_up_height);
        }
        y_offset = anchorLoc[1] - y_offset;
        popupWindowLocHelp.showAtLocation(view, Gravity.TOP | Gravity.LEFT, x_offset, y_offset);
    }
}
