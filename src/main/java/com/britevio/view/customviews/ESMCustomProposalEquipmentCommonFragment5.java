/*
 * Builds a scrollable two-column checklist of equipment materials for one category of a proposal
 * option, and saves the choices to the local "hvac" SQLite database. newInstance packs the IDs and
 * a row width into the arguments, onCreate reads them back with the current proposal ID,
 * onCreateView returns a layout built in code, and onResume rebuilds every row from the database.
 * Tapping a row moves its JSON entry between the selected list and the deleted-ID list, and
 * quantity edits reach the selected entries through a TextWatcher. The Save button under the last
 * row passes both lists to save, which updates or inserts the selections, deletes the removed rows
 * and logs each deletion, and writes one visit row per option, equipment and category.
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
 * Screen state lives in the view fields and in the two lists declared further down. Each onResume
 * discards that state and rebuilds it from the database.
 */
public class ESMCustomProposalEquipmentCommonFragment5 extends Fragment {

    /**
     * Set by createView and emptied and refilled by getCategoryDetails. The fragment lifecycle
     * runs onCreateView before onResume, so the container exists by the time it is filled.
     */
    LinearLayout linearLayoutContainer;

    /**
     * Replaced by a new PopupWindow on each info-icon tap in setLocationHelpToolTip.
     * showLocationHelpToolTip then reads it, so the two must be called in that order.
     */
    PopupWindow popupWindowLocHelp;


    /**
     * The bundle keys here must match the keys onCreate reads back. Width is the pixel width each
     * material row is given in getCategoryDetails.
     */
    public static ESMCustomProposalEquipmentCommonFragment5 newInstance(String category_ID, String category_Name,String equipment_ID,String equipmentType_ID,String option_ID,int Width) {
        ESMCustomProposalEquipmentCommonFragment5 f = new ESMCustomProposalEquipmentCommonFragment5();
        Bundle bundle = new Bundle();
        bundle.putString("categoryID", category_ID);
        bundle.putString("categoryName", category_Name);
        bundle.putString("equipmentID", equipment_ID);
        bundle.putString("equipmentTypeID", equipmentType_ID);
        bundle.putString("optionID", option_ID);
        // The width goes into the arguments bundle with the IDs, so a recreated fragment keeps it.
        bundle.putInt("width", Width);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Each instance of this fragment holds its own copies of these values. onCreate sets them
     * from its own arguments.
     */
    private String categoryID;
    private String categoryName;
    private String optionID;
    private String equipmentTypeID;
    private String equipmentID;
    /**
     * Not passed in the arguments: onCreate fetches it once through ESMUtils. The loading query,
     * the update lookup and the delete use this cached value, while new inserts call
     * ESMUtils.getProposalID again.
     */
    private String proposalID;
    /**
     * Defaults to 0 if the arguments lack the "width" key, because Bundle.getInt returns 0 for a
     * missing key.
     */
    private int width;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null for a fragment created without arguments, so these reads
        // rely on newInstance having been used.
        categoryID = getArguments().getString("categoryID");
        categoryName = getArguments().getString("categoryName");
        equipmentID = getArguments().getString("equipmentID");
        optionID = getArguments().getString("optionID");
        equipmentTypeID = getArguments().getString("equipmentTypeID");
        width = getArguments().getInt("width");
        proposalID = ESMUtils.getProposalID(getActivity());

    }

        @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment, container, false);

        // createView assigns linearLayoutContainer, which getCategoryDetails fills when onResume
        // runs.
        return createView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears both lists and reloads the rows from the database, so checkbox
        // changes and quantity edits that were not saved are discarded.
        getCategoryDetails();

    }

    /**
     * Wraps a vertical, padded LinearLayout in a NestedScrollView so that a long material list
     * scrolls. Both views are built with the application context and share one LayoutParams
     * object.
     */
    public View createView() {


        // Create a NestedScrollView
        NestedScrollView nestedScrollView = new NestedScrollView(PPPFlatRateApplication.context);

        //Create a LinearLayout that will inside the NestedScrollView
        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayoutContainer.setLayoutParams(linearLayoutParams);
        nestedScrollView.setLayoutParams(linearLayoutParams);
        int padding = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
        linearLayoutContainer.setPadding(padding, padding, padding, padding);
        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
        nestedScrollView.addView(linearLayoutContainer);
        return nestedScrollView;
    }

    /**
     * Counts the saved proposal materials for this option, category and equipment. It then loads
     * every equipment material (IsSysOrEquipment = 1) of the category and equipment type,
     * left-joined with the saved rows and add-ons. Each result becomes a checkbox row in the left
     * or right column, its initial state comes from the join, and the Save button goes under the
     * last row. Rows that start checked are put in arraySelectedCategories as they are built.
     */
    private void getCategoryDetails() {
        // When this stays 0, the PropMatID column is ignored and every row starts with no saved
        // UUID.
        int matcount = 0;
        // Old rows are removed first, so repeated resumes do not stack duplicate rows.
        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();
        arrayDeletedCategories.clear();

        LayoutInflater inflater = (LayoutInflater) PPPFlatRateApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SQLiteDatabase database = PPPFlatRateApplication.context.openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        // count(*) always returns exactly one row, so matcount takes that row's value, which is 0
        // when nothing is saved yet.
        Cursor countcursor = database.rawQuery("select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = ? and MaterialGroupID = ? and PropEqID = ?",
                new String[]{String.valueOf(optionID), String.valueOf(categoryID), String.valueOf(equipmentID)});
        if (countcursor.getCount() > 0) {
            if (countcursor.moveToFirst()) {
                matcount = countcursor.getInt(countcursor.getColumnIndex("Count"));
            }
        }
        countcursor.close();


        final String finalCatName = categoryName;
        final String finalCatID = categoryID;

        // Because the promat filters sit in the ON clause, every catalog material survives the
        // join; unmatched materials get a null PropMatID, which ifnull turns into 0. isSelected is
        // 1 when a saved row matched, and isInfo is 1 when an add-on exists for this option or for
        // no option. "Qty" is the catalog quantity, and "qty" is the saved quantity falling back
        // to the catalog one. A material can appear more than once if several saved rows or
        // add-ons match it.
        String query = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName, mat.EqTypeID as equipmentType, mat.Qty as Qty,mat.UnitCost as Cost, mat.isPreSelected AS isSelected1,mat.MfgPartNo,mat.WholesalePartNo, mat.IsSysOrEquipment,mat.IsCostOrPrice," +
                " IFNULL(promat.Quantity,mat.Qty) as qty," +
                "case when promat.PropMatPID is not null then 1 else 0 end as isSelected,case when addons.MaterialID is not null then 1 else 0 end as isInfo from esm_material as mat " +
                "left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID and (promat.ProposalID is null or promat.ProposalID = ?) and" +
                "(promat.ProposalOptionID is null or promat.ProposalOptionID = ?) and (promat.PropEqID is null or promat.PropEqID = ?) " +
                "left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID and (addons.OptionID = ? or addons.OptionID is null) " +
                "where mat.MatCatID = ? and mat.EqTypeID = ? and mat.IsSysOrEquipment = 1 order by mat.MaterialName";
        // These are in the order of the six placeholders: proposal, option and equipment for the
        // promat join, option for add-ons, then category and equipment type for WHERE.
        // String.valueOf on a null String yields the text "null", which is then matched literally.
        String[] queryArgs = new String[]{String.valueOf(proposalID), String.valueOf(optionID), String.valueOf(equipmentID),
                String.valueOf(optionID), String.valueOf(categoryID), String.valueOf(equipmentTypeID)};

        // llTwoCol holds a single horizontal row, which holds the left and right column layouts
        // that receive the material rows.
        LinearLayout llTwoCol = new LinearLayout(PPPFlatRateApplication.context);
        llTwoCol.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llTwoCol.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams laParamsStep5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout llhorizontal = new LinearLayout(PPPFlatRateApplication.context);
        llhorizontal.setLayoutParams(laParamsStep5);
        llhorizontal.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout llStep5LeftSide = new LinearLayout(PPPFlatRateApplication.context);
        llStep5LeftSide.setLayoutParams(laParamsStep5);
        llStep5LeftSide.setOrientation(LinearLayout.VERTICAL);
        LinearLayout llStep5RightSide = new LinearLayout(PPPFlatRateApplication.context);
        llStep5RightSide.setLayoutParams(laParamsStep5);
        llStep5RightSide.setOrientation(LinearLayout.VERTICAL);
        llhorizontal.addView(llStep5LeftSide);
        llhorizontal.addView(llStep5RightSide);
        llTwoCol.addView(llhorizontal);

        Cursor cursor = database.rawQuery(query, queryArgs);
        // With no matching materials, nothing is added: the container stays empty and no Save
        // button is created.
        if (cursor.getCount() > 0) {
            // Zero-based row index, used to choose the column and to decide where headings appear.
            int l = 0;
            while (cursor.moveToNext()) {
                final String materialId = cursor.getString(cursor.getColumnIndex("ID"));
                final String materialName = cursor.getString(cursor.getColumnIndex("MaterialName"));
                final String materialQty = cursor.getString(cursor.getColumnIndex("Qty"));
                final String materialCost = cursor.getString(cursor.getColumnIndex("Cost"));
                final String materialisSelected = cursor.getString(cursor.getColumnIndex("isSelected"));
                final String isSysOrEquipment = cursor.getString(cursor.getColumnIndex("IsSysOrEquipment"));
                final int isInfo = cursor.getInt(cursor.getColumnIndex("isInfo"));
                final int isCostOrPrice = cursor.getInt(cursor.getColumnIndex("IsCostOrPrice"));

                // str_quantity stays empty unless a saved proposal row supplies a quantity.
                String str_quantity = "";   final String mmatuuid;  final String propMatUUID;
                // ifnull in the query makes PropMatID non-null, so "0" here means this material
                // has no saved row even though others in the group do.
                if(matcount > 0) {
                    propMatUUID = cursor.getString(cursor.getColumnIndex("PropMatID"));
                    if (propMatUUID.equals("0")) {
                        mmatuuid = "";
                    } else {
                        mmatuuid = propMatUUID;
                        str_quantity = cursor.getString(cursor.getColumnIndex("qty"));
                    }
                }
                else
                {
                    propMatUUID = "";
                    mmatuuid = "";
                }

                try {

                    final Boolean isClickedAlready;

                    // True only when a saved proposal row was found for this material.
                    if (!mmatuuid.equals("")) {
                        isClickedAlready = true;
                    } else {
                        isClickedAlready = false;
                    }

                    // For 5 rows cou is 3.0, so indexes 0–2 go left and 3–4 go right. For 1 row
                    // cou is 1.0, so the right column stays empty.
                    java.lang.Double cou = Math.ceil(cursor.getCount() / 2.0);

                    // First half of the rows goes to the left column, the rest to the right one
                    final LinearLayout llColumn;
                    if (l < cou) {
                        llColumn = llStep5LeftSide;
                    } else {
                        llColumn = llStep5RightSide;
                    }
                    LinearLayout llcontainer = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox, llColumn, false);
                    // Shows a heading on the first row of each column. With 5 rows that is index 0
                    // and index 3; with 1 row only index 0 matches.
                    if (l == 0 || l == java.lang.Math.ceil(cursor.getCount() / 2.0)) {
                        View linearLayout = llcontainer.findViewById(R.id.llHeading);
                        linearLayout.setVisibility(View.VISIBLE);

                    } else {
                        View linearLayout1 = llcontainer.findViewById(R.id.llHeading);
                        linearLayout1.setVisibility(View.GONE);

                    }


                    // Each row uses the width supplied to newInstance. The second
                    // setMargins call replaces the first, which leaves 15dp on both sides.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0);
                    params.setMargins(PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0);

                    llcontainer.setLayoutParams(params);
                    final LinearLayout ll1 = (LinearLayout) llcontainer.findViewById(R.id.llCheckBox);
                    final TextViewDrawer tv = (TextViewDrawer) llcontainer.findViewById(R.id.cpTextView);
                    final ImageView iv = (ImageView) llcontainer.findViewById(R.id.cpImageView);
                    final ImageView info_icon = (ImageView) llcontainer.findViewById(R.id.info_icon);
                    // The icon is only made visible for materials with an add-on, but the click
                    // listener is attached to every row.
                    if (isInfo == 1) {
                        info_icon.setVisibility(View.VISIBLE);

                    }
                    // Each tap builds a fresh popup and then positions and shows it.
                    info_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setLocationHelpToolTip();
                            showLocationHelpToolTip(view);

                        }
                    });
                    final View cpView = llcontainer.findViewById(R.id.cpView);
                    final boolean isSelected = materialisSelected.equals("1") ? true : false;
                    final int mCostPrice = isCostOrPrice;
                    final EditText et = (EditText) llcontainer.findViewById(R.id.edCpQuantity);

                    JSONObject text;
                    // A row starts checked when a saved row exists or the query flags it selected.
                    // The same JSON object becomes the tag of the row, the tag of the quantity
                    // field and the list entry, which is what lets the click handler and the
                    // watcher find it in the list.
                    if (isClickedAlready || isSelected) {
                        tv.setTextColor(Color.parseColor("#5BAA3D"));
                        if(!propMatUUID.isEmpty()){
                            et.setText(str_quantity);
                        }
                        else{
                            et.setText(materialQty);
                        }

                        iv.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                        ll1.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                        // The image's Boolean tag holds the checked state, and the click handler
                        // reads it to decide which way to toggle.
                        iv.setTag(true);
                        //after add data to arrayselectedcatgories
                        text = new JSONObject();
                        text.put("MaterialID", materialId);
                        text.put("MaterialName", materialName);
                        text.put("Cost", materialCost);
                        text.put("IsCostOrPrice", mCostPrice);
                        // An empty UUID makes insertOrUpdateMaterialData insert a new row; a saved
                        // UUID makes it update that row.
                        if (propMatUUID.isEmpty()) {
                            text.put("ProposalMatUUID", "");
                            text.put("Quantity", materialQty);
                        } else {

                            text.put("ProposalMatUUID", propMatUUID);
                            text.put("Quantity", str_quantity);
                        }
                        llcontainer.setTag(text);
                        et.setTag(text);
                        // Rows that are already selected are added here on every rebuild. The list
                        // is emptied at the start of each rebuild.
                        arraySelectedCategories.add(text);
                    }
                    else {
                        // Unchecked rows have no tag, so typing in their quantity field changes no
                        // list entry until the row is checked.
                        tv.setTextColor(Color.BLACK);
                        et.setText("");
                        iv.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                        ll1.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                        iv.setTag(false);

                    }


                    tv.setText(materialName);

                    // Attached after the setText calls above, so loading the initial quantity does
                    // not fire the watcher.
                    et.addTextChangedListener(new MyTextWatcher(et));
                    // Toggles one row. Unchecking removes the tag object from the selected list
                    // and queues its ProposalMatUUID for deletion. Checking builds a new entry
                    // with an empty UUID and the catalog quantity. So unchecking a saved row and
                    // then checking it again deletes the old row on save and inserts a new one
                    // with a fresh ID.
                    llcontainer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                JSONObject text = new JSONObject();
                                TextViewDrawer textView = (TextViewDrawer) v.findViewById(R.id.cpTextView);
                                ImageView imageView = (ImageView) v.findViewById(R.id.cpImageView);

                                EditText quantityEditText = (EditText) v.findViewById(R.id.edCpQuantity);
                                if (imageView.getTag().equals(true)) {
                                    textView.setTextColor(Color.BLACK);
                                    imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                                    ll1.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                                    // Blank text is ignored by the watcher, so clearing the field
                                    // does not touch any entry.
                                    quantityEditText.setText("");
                                    imageView.setTag(false);
                                    arraySelectedCategories.remove(v.getTag());
                                    arrayDeletedCategories.add(((JSONObject) v.getTag()).getString("ProposalMatUUID"));
                                } else {
                                    text.put("MaterialID", materialId);
                                    text.put("MaterialName", materialName);
                                    text.put("Cost", materialCost);
                                    text.put("Quantity", materialQty);
                                    text.put("IsCostOrPrice", mCostPrice);
                                    text.put("ProposalMatUUID", "");

                                    textView.setTextColor(Color.parseColor("#5BAA3D"));
                                    imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                                    ll1.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                                    // This runs before the new tag is set, so the watcher still
                                    // sees the previous tag, which is no longer in the list. The
                                    // new entry therefore keeps the catalog quantity.
                                    quantityEditText.setText(materialQty);
                                    v.setTag(text);
                                    quantityEditText.setTag(text);

                                    imageView.setTag(true);
                                    arraySelectedCategories.add(text);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                    llColumn.addView(llcontainer);

                    // The button is added once, into whichever column received the last row. With
                    // 1 row that is the left column; with 2 or more rows it is the right one.
                    if (cursor.isLast()) {
                        final FragmentActivity a;
                        a = getActivity();
                        final Button b = new Button(a);
                        b.setText("Save");
                        b.setTextColor(Color.WHITE);
                        // View.setBackground exists only from API 16 (Jelly Bean), so older
                        // versions keep the default button background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            b.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
                        }
                        // These padding values and the 20-pixel top margin below are raw pixels,
                        // not dp.
                        b.setPadding(20, 8, 20, 8);
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        b.setLayoutParams(lp);

                        llColumn.addView(b);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params1.gravity = Gravity.RIGHT;
                        params1.setMargins(0, 20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0);
                        // Replaces the plain ViewGroup params so that the right gravity and the
                        // margins take effect inside the vertical column.
                        b.setLayoutParams(params1);

                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ArrayList<JSONObject> al = new ArrayList<JSONObject>();

                                ArrayList<String> sl = new ArrayList<String>();

                                // The button passes the live lists rather than copies. The save
                                // methods then read from these same lists.
                                al = arraySelectedCategories;
                                sl = arrayDeletedCategories;
                                // The category ID and name passed here are the values captured
                                // when the rows were built.
                                save(finalCatID, finalCatName, al, sl);

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                l++;
            }
            // Reached only when the query returned rows, so an empty result adds nothing to the
            // container.
            linearLayoutContainer.addView(llTwoCol);
        }
        cursor.close();
    }


    /**
     * These lists are instance fields and are emptied at the start of each rebuild. Deleted IDs are not cleared
     * after a save, so a later save deletes them again, with no effect once the rows are gone.
     */
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<JSONObject>();
    ArrayList<String> arrayDeletedCategories = new ArrayList<String>();


    /**
     * Returns half the default display's width in pixels; a 1080-pixel-wide display gives 540.
     */
    private int getLayoutWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        int i = width / 2;
        return i;

    }


    //*********************************************************************************************
    // Data Saving of Selected Materials on Database
    //*********************************************************************************************

    public void save(String categoryID, String categoryName, ArrayList<JSONObject> materialsList1, ArrayList<String> materialsList2) {
        try {
            insertOrUpdateMaterialData(categoryID, categoryName, materialsList1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deleteMaterialData(categoryID, materialsList2);
        insertMaterialVisitData(categoryID);
        Toast.makeText(getActivity(), "Materials Saved", Toast.LENGTH_SHORT).show();
    }


    /**
     * At most one visit row is written per option, equipment and category. CreatedDate and
     * EditedDate each call getCurrentDateTime separately.
     */
    public void insertMaterialVisitData(String categoryId) {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        Cursor checkCursor = db.rawQuery("Select * from esm_proposal_materials_visits where OptionID=? AND PropEqID=? AND CategoryID=?",
                new String[]{String.valueOf(optionID), String.valueOf(equipmentID), String.valueOf(categoryID)});
        Log.v("Count", "=" + checkCursor.getCount());

        // The existence check filters on the categoryID field, while the insert uses the
        // categoryId parameter.
        if (checkCursor.getCount() == 0) {
            String visitId = UUID.randomUUID().toString();
            ContentValues values = new ContentValues();
            values.put("VisitID", visitId);
            values.put("OptionID", optionID);
            values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            values.put("DealerID", Utls.getDealerID(getActivity()));
            values.put("CategoryID", categoryId);
            values.put("IsActive", 1);
            values.put("PropEqID", equipmentID);
            values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            db.insert("esm_proposal_materials_visits", null, values);
        }
        checkCursor.close();
    }


    /**
     * For each selected entry, looks up a row by proposal and ProposalMatUUID. A match gets its
     * name, cost and quantity updated and SynchStatus reset to 0. Otherwise a row is inserted
     * under a new UUID, which is written back into the JSON entry, so a second save before a
     * rebuild updates that row instead of inserting it again. A missing JSON key throws, leaving
     * the rest of the list unsaved.
     */
    public void insertOrUpdateMaterialData(String categoryID, String categoryName, ArrayList<JSONObject> materialsList1) throws JSONException {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);

        for (int k = 0; k < materialsList1.size(); k++) {
            JSONObject json = materialsList1.get(k);
            ContentValues values = new ContentValues();
            values.put("MaterialName", json.getString("MaterialName"));
            values.put("Cost", json.getString("Cost"));
            values.put("Quantity", json.getString("Quantity"));
            Integer synchStatus = 0;
            values.put("SynchStatus", synchStatus);

            String mmatid = json.getString("ProposalMatUUID");
            // An empty UUID matches no saved row, which sends the entry to the insert branch.
            String[] matArgs = new String[]{String.valueOf(proposalID), String.valueOf(mmatid)};
            Cursor select_cursor = db.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID=? and PropMatID=?", matArgs);

            if (select_cursor.moveToNext()) {
                db.update("esm_proposal_materials", values, "ProposalID=? and PropMatID=?", matArgs);
            } else {
                String newPropMatID = UUID.randomUUID().toString();
                values.put("PropMatID", newPropMatID);
                json.put("ProposalMatUUID", newPropMatID);
                values.put("DealerID", Utls.getDealerID(getActivity()));
                values.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                values.put("ProposalOptionID", optionID);
                values.put("EquipmentTypeID", equipmentTypeID);
                values.put("EqupmentTypeName", "");
                values.put("MaterialGroupID", categoryID);
                values.put("MaterialGroupName", categoryName);
                values.put("MaterialID", json.getString("MaterialID"));
                // getOrderNo opens the database and runs its own query for every inserted row.
                values.put("OrderNo", getOrderNo(categoryID));
                values.put("IsAddedNew", synchStatus);
                values.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                values.put("PropEqID", equipmentID);
                values.put("IsSysOrEquipment", 1);
                values.put("IsCostOrPrice", json.getInt("IsCostOrPrice"));
                db.insert("esm_proposal_materials", null, values);
                Log.i("optionid", "material insert");
            }
            select_cursor.close();
        }
        db.close();

    }


    /**
     * Returns the category's OrderNo, or 0 when no esm_material_category row has this ID.
     */
    private int getOrderNo(String categoryId) {
        int orderNo = 0;
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);

        StringBuilder sbQuery = new StringBuilder();
        sbQuery.append("SELECT OrderNo from esm_material_category WHERE ID=?");
        Cursor cursorOrderno = db.rawQuery(sbQuery.toString(), new String[]{String.valueOf(categoryId)});
        if (cursorOrderno.moveToNext()) {
            orderNo = cursorOrderno.getInt(cursorOrderno.getColumnIndex("OrderNo"));
        }
        cursorOrderno.close();
        return orderNo;
    }

    /**
     * Each ID is deleted only within the cached proposal. A log row goes to hvac_delete_tbl_log
     * only when exactly one row was removed, so IDs that match nothing, such as rows already
     * deleted by an earlier save, leave no log entry.
     */
    public void deleteMaterialData(String categoryID, ArrayList<String> arrayDeletedCategories) {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        for (int i = 0; i < arrayDeletedCategories.size(); i++) {
            int countDeleteditem = db.delete("esm_proposal_materials", "ProposalID = ?" + " AND " + "PropMatID = ?", new String[]{proposalID, arrayDeletedCategories.get(i)});
            if (countDeleteditem == 1) {
                String logId = UUID.randomUUID().toString();
                String deletedDateTime = InvoiceUtls.getCurrentDateTime();
                db.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'esm_proposal_materials','PropMatID',?,?)",
                        new Object[]{logId, String.valueOf(arrayDeletedCategories.get(i)), String.valueOf(deletedDateTime)});
            }
        }
        db.close();
    }
    //*********************************************************************************************
    // End of Data Saving of Selected Materials on Database
    //*********************************************************************************************


    class MyTextWatcher implements TextWatcher {
        private EditText mEditText;

        public MyTextWatcher(EditText mEditText) {
            this.mEditText = mEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Blank or whitespace-only input is skipped, so the entry keeps its last quantity.
                if (!(s.toString().trim().equals(""))) {

                    JSONObject text;

                    text = (JSONObject) mEditText.getTag();

                    // The field's tag is read at every change, so the watcher follows whichever
                    // entry the click handler last set. index is -1 for an unchecked row or an
                    // entry that has been removed from the list, and nothing changes then.
                    int index = arraySelectedCategories.indexOf(text);
                    if (index >= 0) {
                        text = arraySelectedCategories.get(index);
                        try {
                            String st_quantity = s.toString().trim();
                            if (st_quantity.length() == 0) {
                                st_quantity = "0";
                            }
                            // Stored as the trimmed text without numeric checks; typing "12 "
                            // stores "12".
                            text.put("Quantity", st_quantity);
                            ((JSONObject) mEditText.getTag()).put("QuantityDefault", st_quantity);
                            arraySelectedCategories.set(index, text);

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

    //*********************************************************************************************
    // Start of Method for Building Pop-Up Window which displays the information like displaying help tool tip
    //*********************************************************************************************

    private void setLocationHelpToolTip() {

        popupWindowLocHelp = new PopupWindow(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.customer_details_popup, null, false);
        TextView tvCustHelpTooltip = (TextView) layout.findViewById(R.id.tvCustHelpTooltip);
        tvCustHelpTooltip .setText(getResources().getString(R.string.material_tooltip));
        layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));
        popupWindowLocHelp.setContentView(layout);
        popupWindowLocHelp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        popupWindowLocHelp.setWidth(width);
        popupWindowLocHelp.setOutsideTouchable(true);
        popupWindowLocHelp.setFocusable(true);
        popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
    }


    /**
     * Puts the popup above the icon with its right edge near the icon's right edge. For an icon at
     * x=900 with width 48, a popup width of 600 and padding of 10, x is 900 − 600 + 48 + 10 = 358.
     */
    private void showLocationHelpToolTip(View pIvHelp) {

        //To get the view location
        int[] location = new int[2];
        pIvHelp.getLocationOnScreen(location);

        //Pop-Up Width with padding
        int width = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        int padding = getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);
        width = location[0] - width + pIvHelp.getMeasuredWidth() + padding;
        // The popup's content has not been measured before it is shown, so this reads 0 and the
        // fallback material_pop_up_height dimension is used.
        int height = popupWindowLocHelp.getContentView().getMeasuredHeight();
        height = (height == 0) ? getResources().getDimensionPixelSize(R.dimen.material_pop_up_height) : height;
        height = location[1] - height;

        popupWindowLocHelp.showAtLocation(pIvHelp, Gravity.TOP | Gravity.LEFT, width, height);

    }

//*********************************************************************************************
// End of Method for Building Pop-Up Window which displays the information like displaying help tool tip
//*********************************************************************************************

}
