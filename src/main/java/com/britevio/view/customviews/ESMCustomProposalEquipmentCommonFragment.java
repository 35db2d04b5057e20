/*
 * Shows the materials of one category for one equipment item and proposal option as a two-column
 * grid of tick boxes with quantity fields, and saves the ticked ones to the local "hvac" SQLite
 * database. On each resume, getCategoryDetails rebuilds the grid from esm_material joined with any
 * rows already saved in esm_proposal_materials, and fills arraySelectedCategories with one JSON
 * entry per ticked row. Row clicks and the quantity watcher edit those same JSON objects in place,
 * and unticking a row records its PropMatID in arrayDeletedCategories. The Save button passes both
 * lists to save, which inserts or updates ticked rows, deletes unticked ones with a log entry, and
 * adds a visit row for the category if there is none.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

public class ESMCustomProposalEquipmentCommonFragment extends Fragment
{

    /**
     * These fields are read from the arguments in onCreate, so each instance keeps its own IDs and
     * row width.
     */
    private String categoryID;
    private String optionID;
    private String categoryName;
    private String equipmentID;
    private String equipmentTypeID;
    /**
     * Created in createView and emptied and refilled by getCategoryDetails, so createView must run
     * before the first onResume.
     */
    LinearLayout linearLayoutContainer;
    /**
     * One JSON entry per ticked row. The same instance is also the tag of the row and of its
     * quantity field, and JSONObject does not override equals, so indexOf and remove find an entry
     * only by that exact instance.
     */
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<JSONObject>();
    /**
     * PropMatIDs of rows unticked since the last rebuild. An entry that was never saved adds an
     * empty string, which matches no row when deleted.
     */
    ArrayList<String> arrayDeletedCategories = new ArrayList<String>();

    private int width;
    /**
     * Read once in onCreate and used to scope the material queries, the update lookup and the
     * deletes.
     */
    private String proposalID;
    /**
     * Replaced by a new window on every tap of an info icon.
     */
    PopupWindow popupWindowLocHelp;

    /**
     * Builds the fragment with all of its inputs in the argument Bundle; onCreate reads them back,
     * so this is the way the fragment expects to be created.
     */
    public static ESMCustomProposalEquipmentCommonFragment newInstance(
            String categoryID,String categoryName,String equipmentID,String equipmentTypeID,String optionID,int width) {

        ESMCustomProposalEquipmentCommonFragment myFragment = new ESMCustomProposalEquipmentCommonFragment();

        Bundle args = new Bundle();
        args.putString("categoryID", categoryID);
        args.putString("categoryName", categoryName);
        args.putString("equipmentID", equipmentID);
        args.putString("equipmentTypeID", equipmentTypeID);
        args.putString("optionID", optionID);
        // Width goes into the arguments with the IDs, so it is restored from the Bundle when the
        // fragment is recreated.
        args.putInt("width", width);

        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onActivityCreated(@Nullable  Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the arguments set by newInstance; without them getArguments() returns null and
        // these calls throw.
        categoryID = getArguments().getString("categoryID");
        categoryName = getArguments().getString("categoryName");
        equipmentID = getArguments().getString("equipmentID");
        optionID = getArguments().getString("optionID");
        equipmentTypeID = getArguments().getString("equipmentTypeID");
        // getInt returns 0 if the key is missing, which would make every row zero pixels wide.
        width = getArguments().getInt("width");
        proposalID = ESMUtils.getProposalID(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view handed back to the framework is the one createView builds in code.
        inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment,container, false);
        return createView();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Runs on every resume, so ticks and quantities that were not saved are dropped and the
        // grid again shows only what the database holds.
        getCategoryDetails();
    }


    public View createView(){

        // Built in code with the application context: a vertical, padded container inside a
        // NestedScrollView, so a long list of rows can scroll.
        NestedScrollView scrollView = new NestedScrollView(PPPFlatRateApplication.context);
        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;


        linearLayoutContainer.setLayoutParams(layoutParams);
        scrollView.setLayoutParams(layoutParams);

        int padding = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
        linearLayoutContainer.setPadding(padding,padding,padding,padding);
        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(linearLayoutContainer);

        return scrollView;
    }

    private void  getCategoryDetails(){


        // Clearing the views and both lists first keeps a rebuild from adding duplicate rows or
        // keeping stale selections from the previous pass.
        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();
        arrayDeletedCategories.clear();
        LayoutInflater inflater =  (LayoutInflater)PPPFlatRateApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SQLiteDatabase db       = PPPFlatRateApplication.context.openOrCreateDatabase("hvac", PPPFlatRateApplication.context.MODE_PRIVATE, null);

        // The count decides below whether saved PropMatIDs and quantities are read at all. With 0
        // saved rows for this option, category and equipment, every row starts from its catalogue
        // defaults.
        String queryCount  = "select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = '"+optionID+"' and MaterialGroupID = '"+categoryID+"' and PropEqID = '"+equipmentID+"'";

        Cursor cursorCount = db.rawQuery(queryCount,null);
        int count = 0;
        // A count query returns one row, so count is 0 only when nothing matches.
        if(cursorCount.getCount() > 0 && cursorCount.moveToFirst()) {
             count = cursorCount.getInt(cursorCount.getColumnIndex("Count"));
        }

        cursorCount.close();

        // One row per catalogue material of this category and equipment type with IsSysOrEquipment
        // = 1, in name order. PropMatID is 0 when no saved proposal row joins, qty prefers the
        // saved quantity over the catalogue Qty, and isInfo is 1 when an add-on row exists for the
        // material.
        String query = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName, mat.EqTypeID as equipmentType, mat.Qty as Qty,mat.UnitCost as Cost, mat.isPreSelected AS isSelected1,mat.MfgPartNo,mat.WholesalePartNo, mat.IsSysOrEquipment,mat.IsCostOrPrice, IFNULL(promat.Quantity,mat.Qty) as qty,case when promat.PropMatPID is not null then 1 else 0 end as isSelected,case when addons.MaterialID is not null then 1 else 0 end as isInfo from esm_material as mat left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID and (promat.ProposalID is null or promat.ProposalID = '"+proposalID+"') and(promat.ProposalOptionID is null or promat.ProposalOptionID = '"+optionID+"') and (promat.PropEqID is null or promat.PropEqID = '"+equipmentID+"') left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID and (addons.OptionID = '"+optionID+"' or addons.OptionID is null) where mat.MatCatID = '" + categoryID + "' and mat.EqTypeID = '" + equipmentTypeID + "' and mat.IsSysOrEquipment = 1 order by mat.MaterialName";
        // Outer vertical layout holding one horizontal row with two vertical columns,
        // linearLayout1 on the left and linearLayout2 on the right.
        LinearLayout linearLayout = new LinearLayout(PPPFlatRateApplication.context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout mainLinearLayout = new LinearLayout(PPPFlatRateApplication.context);
        mainLinearLayout.setLayoutParams(layoutParams);
        mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linearLayout1 = new LinearLayout(PPPFlatRateApplication.context);
        linearLayout1.setLayoutParams(layoutParams);
        linearLayout1.setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayout2 = new LinearLayout(PPPFlatRateApplication.context);
        linearLayout2.setLayoutParams(layoutParams);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);

        mainLinearLayout.addView(linearLayout1);
        mainLinearLayout.addView(linearLayout2);
        linearLayout.addView(mainLinearLayout);

        Cursor cursor = db.rawQuery(query,null);
        // Kept as a double so that rowcount / 2 keeps its fraction before Math.ceil.
        double rowcount = cursor.getCount();
        // With no materials nothing is added to the container and no Save button is created.
        if(rowcount > 0){
            int i=0;
            // Declared outside the loop but set on every path below, so no value carries over from
            // the previous row.
            String qty = "";

            while(cursor.moveToNext()){

                final String finalCatID = categoryID;
                final String finalCatName = categoryName;
                final String materialId = cursor.getString(cursor.getColumnIndex("ID"));

                final String materialName = cursor.getString(cursor.getColumnIndex("MaterialName"));
                final String cost = cursor.getString(cursor.getColumnIndex("Cost"));
                final String qtyDefault = cursor.getString(cursor.getColumnIndex("Qty"));
                final String preSelected = cursor.getString(cursor.getColumnIndex("isSelected"));
                final String sysOrEquip = cursor.getString(cursor.getColumnIndex("IsSysOrEquipment"));
                int isInfo = cursor.getInt(cursor.getColumnIndex("isInfo"));
                final int isCostOrPrice = cursor.getInt(cursor.getColumnIndex("IsCostOrPrice"));
                String proposalMatUUID ="";
                Boolean isSelected = false;

                // Saved PropMatIDs are read only when this option, category and equipment already
                // have saved rows.
                if(count > 0) {
                    proposalMatUUID = cursor.getString(cursor.getColumnIndex("PropMatID"));
                    // The query's ifnull turns a missing saved row into "0", so "0" means this
                    // material is not saved for the proposal.
                    if (!proposalMatUUID.equals("0")) {
                        isSelected = true;
                        qty = cursor.getString(cursor.getColumnIndex("qty"));
                    }else{
                        qty ="";
                        isSelected = false;
                    }
                }else{
                    qty ="";
                }

                try {

                    // First half of the rows goes to the left column, the rest to the right
                    double division = Math.ceil(rowcount / 2 );
                    LinearLayout linearLayoutTemp;

                    // For 5 rows, division is ceil(2.5) = 3, so rows 0 to 2 go to the left column
                    // and rows 3 and 4 to the right. For 1 row, division is 1 and the right column
                    // stays empty.
                    if(i < division){
                        linearLayoutTemp = linearLayout1;
                    }else{
                        linearLayoutTemp = linearLayout2;
                    }

                    LinearLayout llChkBox = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox,linearLayoutTemp, false);

                    // The heading is shown on the first row of each column: for 5 rows, at i = 0
                    // and i = 3.
                    if(i == 0 || i == Math.ceil(rowcount / 2)){
                        llChkBox.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                    }else{
                        llChkBox.findViewById(R.id.llHeading).setVisibility(View.GONE);
                    }

                    // Each row takes the width passed to newInstance, with a 15dp margin on both
                    // sides.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    params.leftMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);

                    llChkBox.setLayoutParams(params);

                    LinearLayout llCheckBox = (LinearLayout) llChkBox.findViewById(R.id.llCheckBox);

                    TextViewDrawer textView = (TextViewDrawer) llChkBox.findViewById(R.id.cpTextView);
                    ImageView imageView = (ImageView) llChkBox.findViewById(R.id.cpImageView);
                    final ImageView infoIcon = (ImageView) llChkBox.findViewById(R.id.info_icon);

                    // The icon is only ever made visible here, so rows without add-on data keep
                    // the visibility set in the row layout.
                    if(isInfo == 1){
                        infoIcon.setVisibility(View.VISIBLE);
                    }

                    // Each tap builds a new tooltip window and then positions it over the tapped
                    // icon.
                    infoIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLocationHelpToolTip();
                            showLocationHelpToolTip(v);
                        }
                    });

                    final View cpView = llChkBox.findViewById(R.id.cpView);

                    final EditText edCpQuantity = (EditText) llChkBox.findViewById(R.id.edCpQuantity);

                    // A row starts ticked when a saved row exists or the query's isSelected column
                    // is 1.
                    if (isSelected || preSelected.equals("1")) {
                        textView.setTextColor(Color.parseColor("#5BAA3D"));
                        // When count was 0, proposalMatUUID stayed empty, so the field shows the
                        // catalogue Qty; otherwise it shows the quantity from the query.
                        if(!proposalMatUUID.isEmpty()){
                            edCpQuantity.setText(qty);
                        }else {
                            edCpQuantity.setText(qtyDefault);
                        }
                        imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                        imageView.setTag(true);
                        // The entry carries what insertOrUpdateMaterialData reads. An empty
                        // ProposalMatUUID makes that method insert a new row instead of updating
                        // one.
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("MaterialID", materialId);
                        jsonObject2.put("MaterialName", materialName);
                        jsonObject2.put("Cost", cost);
                        jsonObject2.put("IsCostOrPrice", isCostOrPrice);

                        if(!proposalMatUUID.isEmpty()){
                            jsonObject2.put("ProposalMatUUID", proposalMatUUID);
                            jsonObject2.put("Quantity",qty);
                        }else{
                            jsonObject2.put("ProposalMatUUID", "");
                            jsonObject2.put("Quantity",qtyDefault);
                        }

                        // The same instance is tagged on the row and on its quantity field, so the
                        // click listener and MyTextWatcher both reach the entry held in
                        // arraySelectedCategories.
                        llChkBox.setTag(jsonObject2);
                        edCpQuantity.setTag(jsonObject2);
                        arraySelectedCategories.add(jsonObject2);
                    }else{
                        // Unticked rows get no tag on the row or the field, so the watcher ignores
                        // typing there until the row is ticked.
                        textView.setTextColor(Color.BLACK);
                        edCpQuantity.setText("");
                        imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                        imageView.setTag(false);
                    }

                    textView.setText(materialName);
                    // Added after the initial setText calls, so filling the field while building
                    // the row does not fire the watcher.
                    edCpQuantity.addTextChangedListener(new MyTextWatcher(edCpQuantity));
                    final String finalMaterialId = materialId;
                    final String finalProposalMatUUID = proposalMatUUID;
                    // Toggles the row. The ticked state is read from the image's Boolean tag, not
                    // from the colours shown.
                    llChkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try{

                                JSONObject jsonObject1 = new JSONObject();

                                TextViewDrawer cpTextView = (TextViewDrawer) v.findViewById(R.id.cpTextView);
                                ImageView cpImageView = (ImageView) v.findViewById(R.id.cpImageView);
                                EditText edCpQuantity = (EditText) v.findViewById(R.id.edCpQuantity);

                                // The tag is a Boolean set when the row is built or toggled, so
                                // equals(true) is a value check on it.
                                if(cpImageView.getTag().equals(true)){

                                    cpTextView.setTextColor(Color.BLACK);
                                    cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                                    edCpQuantity.setText("");
                                    cpImageView.setTag(false);
                                    // Removes the row's current JSON entry by identity, so the
                                    // watcher stops finding it for later edits to this field.
                                    arraySelectedCategories.remove(v.getTag());
                                    // For an entry loaded from the database this is its saved
                                    // PropMatID. For an entry ticked since the last rebuild and
                                    // never saved, it is the empty string.
                                    arrayDeletedCategories.add(((JSONObject) v.getTag()).optString("ProposalMatUUID"));

                                }else{
                                    // A re-ticked row always gets a new entry with an empty
                                    // ProposalMatUUID and the catalogue quantity, so on save it is
                                    // inserted as a new row even if its old row is also listed for
                                    // deletion.
                                    jsonObject1.put("MaterialID", finalMaterialId);
                                    jsonObject1.put("MaterialName", materialName);
                                    jsonObject1.put("Cost", cost);
                                    jsonObject1.put("Quantity",qtyDefault);
                                    jsonObject1.put("IsCostOrPrice", isCostOrPrice);
                                    jsonObject1.put("ProposalMatUUID", "");

                                    cpTextView.setTextColor(Color.parseColor("#5BAA3D"));
                                    cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                                    // setText runs while the field still holds the previous tag,
                                    // which is null or an entry no longer in the list, so the
                                    // watcher changes nothing; the new tag is set after it.
                                    edCpQuantity.setText(qtyDefault);
                                    v.setTag(jsonObject1);
                                    edCpQuantity.setTag(jsonObject1);
                                    cpImageView.setTag(true);
                                    arraySelectedCategories.add(jsonObject1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                    linearLayoutTemp.addView(llChkBox);

                    // The Save button is created once, after the last material row.
                    if(cursor.isLast()){

                        FragmentActivity activity = getActivity();
                        Button buttonSave = new Button(activity);
                        buttonSave.setText("Save");
                        buttonSave.setTextColor(Color.WHITE);
                        // Below JELLY_BEAN the button keeps its default background.
                        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                            buttonSave.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
                        }

                        buttonSave.setPadding(20, 8, 20, 8);
                        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        buttonSave.setLayoutParams(layoutParams1);

                        // Added to the column that holds the last row: the right column when there
                        // are two or more rows, the left one when there is a single row.
                        linearLayoutTemp.addView(buttonSave);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams2.gravity = Gravity.RIGHT;
                        layoutParams2.setMargins(0, 20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0);
                        buttonSave.setLayoutParams(layoutParams2);

                        // Reads the two lists only when tapped, so save gets the selection and
                        // deletions as they are at that moment.
                        buttonSave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ArrayList<JSONObject> tempList = new ArrayList<>();
                                ArrayList<String> deleteList = new ArrayList<>();
                                // Both lists are passed by reference, so save sees later edits to
                                // the fragment's own selection list.
                                tempList = arraySelectedCategories;
                                deleteList = arrayDeletedCategories;

                                save(finalCatID,finalCatName,tempList,deleteList);
                            }
                        });
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                i++;
            }

            // The whole two-column block is attached only after every row has been built.
            linearLayoutContainer.addView(linearLayout);
        }
        cursor.close();
    }

    private int getLayoutWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        return display.getWidth() / 2;
    }

    /**
     * Writes ticked rows first, then deletes unticked ones, then ensures a visit row exists. The
     * lists are not cleared afterwards.
     */
    public void save(String catID, String catName, ArrayList<JSONObject> addArray, ArrayList<String> arrayDeletedCategories) {

        try {
            // A JSONException stops the insert loop but is caught here, so the deletes and the
            // visit row still run.
            insertOrUpdateMaterialData(catID, catName, addArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a repeated Save the same IDs are deleted again. They then match no row, so no second
        // log entry is written.
        deleteMaterialData(catID, arrayDeletedCategories);

        // The visit check and insert run on every save, but they add a row only the first time for
        // this option, equipment and category.
        insertMaterialVisitData(catID);

        Toast.makeText(getActivity(), "Materials Saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds at most one esm_proposal_materials_visits row per option, equipment and category. The
     * lookup uses the categoryID field, while the insert uses catID, and save passes that same
     * field.
     */
    public void insertMaterialVisitData(String catID) {


        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", PPPFlatRateApplication.context.MODE_PRIVATE, null);

        Cursor cursor = db.rawQuery("Select * from esm_proposal_materials_visits where OptionID='" + optionID + "' AND PropEqID='" + equipmentID + "'" + "AND CategoryID='" + categoryID + "'", null);

        Log.v("Count", "=" + cursor.getCount());

        // Only when no visit row exists is one added, with a new random VisitID and SynchStatus 0.
        if (cursor.getCount() == 0) {

            String VisitID = UUID.randomUUID().toString();
            ContentValues values = new ContentValues();

            values.put("VisitID", VisitID);
            values.put("OptionID", optionID);
            values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            values.put("DealerID", Utls.getDealerID(getActivity()));
            values.put("CategoryID", catID);
            values.put("IsActive", 1);
            values.put("PropEqID", equipmentID);
            values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            values.put("SynchStatus", 0);


            db.insert("esm_proposal_materials_visits", null, values);
        }
        cursor.close();

    }

    /**
     * For each ticked entry, updates its saved row when the PropMatID already exists under this
     * proposal, and otherwise inserts a full new row. A missing JSON key makes getString throw,
     * which ends the loop early.
     */
    public void insertOrUpdateMaterialData(String CatId, String CatName, ArrayList<JSONObject> chkArray) throws JSONException {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", PPPFlatRateApplication.context.MODE_PRIVATE, null);
        for (int i = 0; i < chkArray.size(); i++) {
            JSONObject jsonObject = chkArray.get(i);
            ContentValues values = new ContentValues();
            values.put("MaterialName", jsonObject.getString("MaterialName"));
            values.put("Cost", jsonObject.getString("Cost"));
            values.put("Quantity", jsonObject.getString("Quantity"));
            values.put("SynchStatus", 0);
            String proposalMatUUID = jsonObject.getString("ProposalMatUUID");
            // An empty or "0" ProposalMatUUID matches no row, so those entries take the insert
            // branch.
            Cursor cursor = db.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID='"+proposalID+"' and PropMatID='"+proposalMatUUID+"'" , null);
            // The update changes only name, cost and quantity, and resets SynchStatus to 0.
            if(cursor.moveToNext()){
                db.update ("esm_proposal_materials", values,  "ProposalID='"+proposalID+"' and PropMatID='"+proposalMatUUID+"'", null);

            }else {
                // A new row gets a fresh random PropMatID, which is written back to the JSON entry
                // so a later save or untick refers to that row.
                String PropMatID = UUID.randomUUID().toString();
                // Integer.valueOf throws NumberFormatException if the dealer or technician ID is
                // not numeric.
                Integer DealerID = Integer.valueOf(Utls.getDealerID(getActivity()));
                Integer TechnicianID = Integer.valueOf(Technician.getInstance(getActivity()).getID());

                values.put("PropMatID", PropMatID);
                jsonObject.put("ProposalMatUUID", PropMatID);
                values.put("DealerID", DealerID);
                values.put("TechnicianID", TechnicianID);
                values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                values.put("ProposalOptionID", optionID);
                values.put("EquipmentTypeID", equipmentTypeID);
                values.put("EqupmentTypeName", "");
                values.put("MaterialGroupID", CatId);
                values.put("MaterialGroupName", CatName);
                values.put("MaterialID", jsonObject.getString("MaterialID"));
                // Opens its own database handle to read the category's OrderNo, or 0 when the
                // category is not found.
                values.put("OrderNo", getOrderNo(CatId));
                values.put("IsAddedNew", 0);
                values.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                values.put("PropEqID", equipmentID);
                values.put("IsSysOrEquipment", 1);
                values.put("IsCostOrPrice", jsonObject.getInt("IsCostOrPrice"));

                db.insert("esm_proposal_materials", null, values);
                Log.i("optionid","material insert");
            }
            cursor.close();
        }

        db.close();
        // The selection list is kept after writing, so a later Save updates the ticked rows;
        // onResume rebuilds it from the database.
    }

    /**
     * Returns the OrderNo of the esm_material_category row whose ID equals CatId, which is placed
     * unquoted in the SQL.
     */
    private int getOrderNo(String CatId) {

        SQLiteDatabase sqLiteDatabase = getActivity().openOrCreateDatabase("hvac", PPPFlatRateApplication.context.MODE_PRIVATE, null);
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT OrderNo from esm_material_category WHERE ID=" + CatId, null);
        int orderNo = 0;

        // Takes only the first matching row; with no match orderNo stays 0.
        if (cursor.moveToNext()) {
            orderNo = cursor.getInt(cursor.getColumnIndex("OrderNo"));
        }

        cursor.close();
        return orderNo;
    }

    /**
     * Deletes each listed PropMatID under the current proposal. Each delete that removes exactly
     * one row is recorded in hvac_delete_tbl_log.
     */
    public void deleteMaterialData(String CatId, ArrayList<String> deleteArray) {

        Boolean isSuccessful;
        SQLiteDatabase db       = getActivity().openOrCreateDatabase("hvac", PPPFlatRateApplication.context.MODE_PRIVATE, null);
        for (int i = 0; i < deleteArray.size(); i++) {
            String whereclause = "ProposalID = ? AND PropMatID = ?";
            String[] arg = new String[]{proposalID, deleteArray.get(i) };
            // Counts as successful only when exactly one row was deleted. An empty or already
            // deleted ID removes 0 rows and logs nothing.
            isSuccessful = db.delete("esm_proposal_materials", whereclause, arg) == 1;

            // Each log row gets a fresh random ID along with the table, key column, deleted
            // PropMatID and the current time.
            if(isSuccessful) {
                String deviceResId = UUID.randomUUID().toString();
                String deletedDateTime = InvoiceUtls.getCurrentDateTime();
                String deviceResTblQuery = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('"+deviceResId+"','esm_proposal_materials','PropMatID','"+deleteArray.get(i)+"','"+deletedDateTime+"')";
                db.execSQL(deviceResTblQuery);
            }
        }
        db.close();
    }


    /**
     * Copies typed quantities into the row's selected JSON entry. It is attached once per quantity
     * field and finds the entry through the field's tag.
     */
    class MyTextWatcher implements TextWatcher {

        private EditText mEditText;

        public MyTextWatcher(EditText edt) {
            mEditText = edt;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Blank input is ignored, so clearing a field keeps the last quantity in the entry. For
         * example, typing "3" then deleting it leaves Quantity at "3".
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            try {

                if (!s.toString().trim().equals("")) {

                    // The tag is null for rows that were never ticked, or an entry that is no
                    // longer in the list after unticking; in both cases indexOf returns -1.
                    JSONObject tempjsonObject = (JSONObject) mEditText.getTag();

                    int index = arraySelectedCategories.indexOf(tempjsonObject);

                    if (index >= 0) {

                        JSONObject jsonObject = arraySelectedCategories.get(index);

                        try {

                            String qty = s.toString().trim();
                            if (qty.length() == 0) {
                                qty = "0";
                            }

                            // The entry at index is the same instance as the tag, so both puts
                            // write to one object, which then holds Quantity and QuantityDefault.
                            jsonObject.put("Quantity", qty);

                            tempjsonObject.put("QuantityDefault", qty);

                            arraySelectedCategories.set(index, jsonObject);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Builds a new popup with the material tooltip text at a fixed width and wrapped height.
     */
    private void setLocationHelpToolTip() {
        popupWindowLocHelp = new PopupWindow(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.customer_details_popup, null, false);
        TextView helpText = (TextView) layout.findViewById(R.id.tvCustHelpTooltip);
        String msg = getResources().getString(R.string.material_tooltip);

        helpText.setText(msg);
        layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));
        popupWindowLocHelp.setContentView(layout);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindowLocHelp.setHeight(height);
        int width = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        popupWindowLocHelp.setWidth(width);
        // Outside touches, focus and a non-null transparent background let taps outside the popup
        // close it.
        popupWindowLocHelp.setOutsideTouchable(true);
        popupWindowLocHelp.setFocusable(true);
        popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Places the tooltip above the icon with its right edge near the icon's right edge.
     */
    private void showLocationHelpToolTip(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int padding = getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);
        int popWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        // For example, with the icon at x = 600 and 40 wide, a 300 popup width and 10 padding,
        // startX = 600 - 300 + 40 + 10 = 350.
        int startX = (x - (popWidth)) + view.getMeasuredWidth() + padding;
        int viewHeight = popupWindowLocHelp.getContentView().getMeasuredHeight();
        // Each tap inflates a new content view that has not been measured, so its measured height
        // is 0 and the fixed popup height is used instead.
        viewHeight = viewHeight == 0 ? getResources().getDimensionPixelSize(R.dimen.material_pop_up_height) : viewHeight;
        int startY = y - viewHeight;

        popupWindowLocHelp.showAtLocation(view, Gravity.TOP | Gravity.LEFT, startX, startY);
    }


}
