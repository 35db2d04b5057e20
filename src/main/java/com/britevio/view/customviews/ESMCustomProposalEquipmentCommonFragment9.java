/*
 * Shows the materials of one category for one proposal option and one piece of equipment as a
 * two-column checklist read from the local "hvac" SQLite database, and writes the ticked materials
 * back to it. onCreate reads the ids from the arguments, onCreateView builds an empty scroll
 * container, and onResume fills it through getCategoryDetails, so the container must exist before
 * the first resume. Row clicks and quantity edits keep two shared lists in step: JSON entries for
 * ticked materials, and saved-row ids for unticked ones. The Save button passes both lists to
 * save, which updates or inserts rows, deletes and logs rows, records a visit row, and then
 * rebuilds the checklist from the database.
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
 * Builds one material category's checklist for a proposal option and equipment, and saves the
 * ticked materials. The category, option, equipment and proposal ids, and the row width, are
 * held by each instance, so every instance queries and saves its own category.
 */
public class ESMCustomProposalEquipmentCommonFragment9 extends Fragment {

    /**
     * Vertical container inside the scroll view; getCategoryDetails empties and refills it on
     * every resume and after every save.
     */
    LinearLayout linearLayoutContainer;
    /**
     * Tooltip for a row's info icon; a new window replaces it on each icon click.
     */
    PopupWindow popupWindowLocHelp;
    private String categoryID;
    private String categoryName;
    private String proposalID;
    private String equipmentID;
    private String equipmentTypeID;
    private String optionID;


    /**
     * Row width in pixels, read from the arguments set by newInstance. Each material
     * row is laid out with it.
     */
    private int width;
    /**
     * Entries for ticked materials, each the same JSONObject that is set as its row's tag and its
     * quantity field's tag, so the click and text handlers find it through that tag. Keys are
     * MaterialID, MaterialName, Cost, Quantity, IsCostOrPrice and ProposalMatUUID, which is empty
     * for a material with no saved row.
     */
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<>();
    /**
     * PropMatID values of rows unticked since the checklist was last built; deleteMaterialData
     * deletes the rows with those ids.
     */
    ArrayList<String> arrayDeletedCategories = new ArrayList<>();

    /**
     * The ids and the width travel in the arguments bundle.
     */
    public static ESMCustomProposalEquipmentCommonFragment9 newInstance(String categoryID, String categoryName, String equipmentID, String equipmentTypeID, String optionID, int width) {
        ESMCustomProposalEquipmentCommonFragment9 fragment = new ESMCustomProposalEquipmentCommonFragment9();
        Bundle args = new Bundle();
        args.putString("categoryID", categoryID);
        args.putString("categoryName", categoryName);
        args.putString("equipmentID", equipmentID);
        args.putString("equipmentTypeID", equipmentTypeID);
        args.putString("optionID", optionID);
        args.putInt("width", width);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates a fragment through this constructor, so every value it needs is read back
     * from the arguments in onCreate.
     */
    public ESMCustomProposalEquipmentCommonFragment9() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These arguments set this instance's fields on every onCreate.
        categoryID = getArguments().getString("categoryID");
        width = getArguments().getInt("width");
        categoryName = getArguments().getString("categoryName");
        equipmentID = getArguments().getString("equipmentID");
        optionID = getArguments().getString("optionID");
        equipmentTypeID = getArguments().getString("equipmentTypeID");
        // The proposal id is not passed in the arguments; it is fetched from ESMUtils each time
        // the fragment is created.
        proposalID = ESMUtils.getProposalID(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment shows the view that createView builds in code.
        inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment, container, false);
        return createView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment reads the saved materials from the
        // database again.
        getCategoryDetails();
    }

    /**
     * The scroll view and the padded vertical container are both built from the application
     * context; the container is kept in a field for getCategoryDetails to fill.
     */
    public View createView() {
        NestedScrollView scrollView = new NestedScrollView(PPPFlatRateApplication.context);
        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayoutContainer.setLayoutParams(linearParams);
        scrollView.setLayoutParams(linearParams);

        int padding = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
        linearLayoutContainer.setPadding(padding, padding, padding, padding);
        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(linearLayoutContainer);
        return scrollView;
    }

    private void getCategoryDetails() {
        // Without this, each resume would add a second copy of the list. The selection and
        // deletion lists are reset too, so they match the rows built below.
        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();
        arrayDeletedCategories.clear();

        LayoutInflater inflater = (LayoutInflater) PPPFlatRateApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        SQLiteDatabase database;
        database = PPPFlatRateApplication.context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        int count = 0;
        // Counts saved materials for this option, category and equipment. When the count is zero,
        // the loop below does not read PropMatID and treats every row as unsaved.
        Cursor cursor1 = database.rawQuery("select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = ? and MaterialGroupID = ? and PropEqID = ?",
                new String[]{String.valueOf(optionID), String.valueOf(categoryID), String.valueOf(equipmentID)});
        if (cursor1.getCount() > 0) {
            if (cursor1.moveToFirst()) {
                count = cursor1.getInt(cursor1.getColumnIndex("Count"));
            }
        }
        cursor1.close();
        String selectQry = "";
        // Lists each material of this category and equipment type. It left-joins a saved
        // proposal-material row for the same material whose proposal, option and equipment each
        // match or are null, so a material with no saved row still appears, with PropMatID 0 and
        // its default quantity. The add-on join sets isInfo to 1 when the material is an add-on
        // for this option or for no option. Rows are sorted by name.
        selectQry = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName, mat.EqTypeID as equipmentType, mat.Qty as Qty," +
                "mat.UnitCost as Cost, mat.isPreSelected AS isSelected1,mat.MfgPartNo,mat.WholesalePartNo, mat.IsSysOrEquipment,mat.IsCostOrPrice, IFNULL(promat.Quantity,mat.Qty) as qty," +
                "case when promat.PropMatPID is not null then 1 else 0 end as isSelected," +
                "case when addons.MaterialID is not null then 1 else 0 end as isInfo from esm_material as mat left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID and " +
                "(promat.ProposalID is null or promat.ProposalID = ?)" +
                "and" +
                "(promat.ProposalOptionID is null or promat.ProposalOptionID = ?) and (promat.PropEqID is null or promat.PropEqID = ?)" +
                " left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID and (addons.OptionID = ? or addons.OptionID is null)" +
                " where mat.MatCatID = ? and mat.EqTypeID = ? and mat.IsSysOrEquipment = 1 order by mat.MaterialName";
        Boolean isChecked = false;
        // ll holds one horizontal row, Mlinear1, with a left column llayout1 and a right column
        // rLayout1. ll is added to the container only when the query returns rows, so an empty
        // category shows neither rows nor a Save button.
        LinearLayout ll = new LinearLayout(PPPFlatRateApplication.context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearLayoutParent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout Mlinear1 = new LinearLayout(PPPFlatRateApplication.context);
        Mlinear1.setLayoutParams(linearLayoutParent);
        Mlinear1.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout llayout1 = new LinearLayout(PPPFlatRateApplication.context);
        llayout1.setLayoutParams(linearLayoutParent);
        llayout1.setOrientation(LinearLayout.VERTICAL);
        LinearLayout rLayout1 = new LinearLayout(PPPFlatRateApplication.context);
        rLayout1.setLayoutParams(linearLayoutParent);
        rLayout1.setOrientation(LinearLayout.VERTICAL);
        Mlinear1.addView(llayout1);
        Mlinear1.addView(rLayout1);
        ll.addView(Mlinear1);
        // The arguments follow the six placeholders in order: proposal, option and equipment for
        // the saved-material join, option for the add-on join, then category and equipment type
        // for the where clause.
        cursor1 = database.rawQuery(selectQry, new String[]{String.valueOf(proposalID), String.valueOf(optionID),
                String.valueOf(equipmentID), String.valueOf(optionID), String.valueOf(categoryID), String.valueOf(equipmentTypeID)});
        if (cursor1.getCount() > 0) {
            int i = 0;

            while (cursor1.moveToNext()) {
                String com_ID = categoryID;
                String com_Name = categoryName;
                String materialID = cursor1.getString(cursor1.getColumnIndex("ID"));
                String materialName = cursor1.getString(cursor1.getColumnIndex("MaterialName"));
                String qty = cursor1.getString(cursor1.getColumnIndex("Qty"));
                String cost = cursor1.getString(cursor1.getColumnIndex("Cost"));
                // isSelected1 is read from the isSelected column, which is 1 when the joined saved
                // row has a PropMatPID.
                String isSelected1 = cursor1.getString(cursor1.getColumnIndex("isSelected"));
                cursor1.getString(cursor1.getColumnIndex("IsSysOrEquipment"));
                int isInfo = cursor1.getInt(cursor1.getColumnIndex("isInfo"));
                com_ID = categoryID;
                int isCostOrPrice = cursor1.getInt(cursor1.getColumnIndex("IsCostOrPrice"));
                String proposalMatUUID = "";String qtyPro="";
                // Example: with count 3, a row whose PropMatID is a saved id is ticked and shows
                // its saved quantity. A row whose PropMatID is "0" is unticked and empty unless
                // isSelected1 is "1".
                if (count > 0) {
                    proposalMatUUID = cursor1.getString(cursor1.getColumnIndex("PropMatID"));
                    if (!(proposalMatUUID.equals("0"))) {
                        isChecked = true;
                        qtyPro = cursor1.getString(cursor1.getColumnIndex("qty"));
                    } else {
                        isChecked = false;
                        qtyPro = "";
                    }
                } else {
                    isChecked = false;
                    proposalMatUUID = "";
                    qtyPro="";
                }
                try {
                    // first half of the rows goes to the left column, the rest to the right one
                    LinearLayout Mlinear;
                    Double colCount = Math.ceil(cursor1.getCount() / 2.0);
                    if (i < colCount) {
                        Mlinear = llayout1;
                    } else {
                        Mlinear = rLayout1;
                    }

                    LinearLayout childLayout = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox, Mlinear, false);
                    // The heading shows only on the first row of each column: with 5 rows at i 0
                    // and 3, with 1 row only at i 0.
                    if (i == 0 || i == Math.ceil(cursor1.getCount() / 2.0)) {
                        childLayout.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                    } else {
                        childLayout.findViewById(R.id.llHeading).setVisibility(View.GONE);
                    }
                    // Every row takes the fixed width from the arguments, plus a 15dp margin on
                    // each side.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    layoutParams.leftMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    childLayout.setLayoutParams(layoutParams);
                    final LinearLayout llayout = (LinearLayout) childLayout.findViewById(R.id.llCheckBox);
                    final TextViewDrawer textView = (TextViewDrawer) childLayout.findViewById(R.id.cpTextView);
                    final ImageView imageView = (ImageView) childLayout.findViewById(R.id.cpImageView);
                    ImageView infoIcon = (ImageView) childLayout.findViewById(R.id.info_icon);

                    // The icon is made visible only for add-on materials; otherwise its visibility
                    // is left as the layout sets it.
                    if (isInfo == 1) {
                        infoIcon.setVisibility(View.VISIBLE);
                    }
                    infoIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLocationHelpToolTip();
                            showLocationHelpToolTip(v);
                        }
                    });
                    final View line = childLayout.findViewById(R.id.cpView);
                    final EditText editText = (EditText) childLayout.findViewById(R.id.edCpQuantity);
                    // A ticked row shows the saved quantity when it has a saved id, and otherwise
                    // the material's default quantity. Its entry is added to the selection list,
                    // so pressing Save without changes rewrites it. This setText runs before the
                    // watcher is attached below, so it does not touch any entry.
                    if (isChecked || isSelected1.equals("1")) {
                        textView.setTextColor(Color.parseColor("#5BAA3D"));
                        if (!(proposalMatUUID.isEmpty())) {
                            editText.setText(qtyPro);
                        } else {
                            editText.setText(qty);
                        }

                        imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                        line.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                        llayout.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                        imageView.setTag(true);
                        JSONObject tagJSON = new JSONObject();
                        try {
                            tagJSON.put("MaterialID", materialID);
                            tagJSON.put("MaterialName", materialName);
                            tagJSON.put("Cost", cost);
                            tagJSON.put("IsCostOrPrice", isCostOrPrice);
                            // An empty ProposalMatUUID makes insertOrUpdateMaterialData insert a
                            // new row rather than update one.
                            if (proposalMatUUID.isEmpty()) {
                                tagJSON.put("ProposalMatUUID", "");
                                tagJSON.put("Quantity", qty);
                            } else {
                                tagJSON.put("ProposalMatUUID", proposalMatUUID);
                                tagJSON.put("Quantity", qtyPro);
                            }
                            childLayout.setTag(tagJSON);
                            editText.setTag(tagJSON);
                            arraySelectedCategories.add(tagJSON);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An unticked row gets no JSON tag, so its watcher ignores edits until the
                        // row is ticked.
                        textView.setTextColor(Color.parseColor("#000000"));
                        editText.setText("");
                        imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                        line.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                        llayout.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                        imageView.setTag(false);
                    }

                    textView.setText(materialName);
                    // These copies are fixed when the row is built, so ticking a row again always
                    // starts from the material's default quantity and an empty id.
                    final String finalCatName = com_Name;
                    final String finalCatId = com_ID;
                    final String finalProposalMatUUID = proposalMatUUID;
                    final String finalMaterialID = materialID;
                    final String finalMaterialName = materialName;
                    final String finalCost = cost;
                    final String finalQty = qty;
                    final int finalIsCostOrPrice = isCostOrPrice;
                    // The watcher writes quantity edits into whichever entry is the field's tag at
                    // the time of the edit.
                    editText.addTextChangedListener(new MyTextWatcher(editText));
                    childLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                JSONObject jsonObject = new JSONObject();
                                TextViewDrawer textView = (TextViewDrawer) v.findViewById(R.id.cpTextView);
                                ImageView imageView = (ImageView) v.findViewById(R.id.cpImageView);
                                EditText editText = (EditText) v.findViewById(R.id.edCpQuantity);
                                // The image view's tag holds the ticked state. Unticking removes
                                // the row's entry from the selection list and queues its
                                // build-time id for deletion. That id is "" or "0" when the row
                                // had no saved record, and deleteMaterialData writes a log row
                                // only when a delete removes exactly one row.
                                if (imageView.getTag().equals(true)) {
                                    textView.setTextColor(Color.parseColor("#000000"));
                                    imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                                    line.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                                    llayout.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                                    // The watcher skips blank text, so clearing the field leaves
                                    // the removed entry untouched.
                                    editText.setText("");
                                    imageView.setTag(false);
                                    arraySelectedCategories.remove(v.getTag());
                                    arrayDeletedCategories.add(finalProposalMatUUID);
                                } else {
                                    // The new entry has an empty id, so Save inserts a fresh row.
                                    // If the row was saved and then unticked first, its old id is
                                    // still queued, so Save deletes the old row and inserts a new
                                    // one.
                                    jsonObject.put("MaterialID", finalMaterialID);
                                    jsonObject.put("MaterialName", finalMaterialName);
                                    jsonObject.put("Cost", finalCost);
                                    jsonObject.put("Quantity", finalQty);
                                    jsonObject.put("IsCostOrPrice", finalIsCostOrPrice);
                                    jsonObject.put("ProposalMatUUID", "");
                                    textView.setTextColor(Color.parseColor("#5BAA3D"));
                                    imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                                    line.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                                    llayout.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                                    // This setText fires the watcher before the new tag is set and
                                    // before the entry is added, so the entry's quantity comes
                                    // from finalQty here, not from the watcher.
                                    editText.setText(finalQty);
                                    v.setTag(jsonObject);
                                    editText.setTag(jsonObject);
                                    imageView.setTag(true);
                                    arraySelectedCategories.add(jsonObject);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    Mlinear.addView(childLayout);
                    // The Save button is added after the last row, under whichever column holds
                    // it: the right column for two or more rows, the left column for one row.
                    if (cursor1.isLast()) {
                        Context context = getActivity();
                        Button btnSave = new Button(context);
                        btnSave.setText("Save");
                        btnSave.setTextColor(Color.WHITE);
                        // View.setBackground exists only from API 16, hence the version check.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            btnSave.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
                        btnSave.setPadding(20, 8, 20, 8);
                        btnSave.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        Mlinear.addView(btnSave);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.RIGHT;
                        // The button is right-aligned, with a 20px top margin and a right margin
                        // equal to the rows' 15dp.
                        params.setMargins(0, 20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0);
                        btnSave.setLayoutParams(params);
                        btnSave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<JSONObject> arrSelected = new ArrayList<JSONObject>();
                                ArrayList<String> arrDeleted = new ArrayList<String>();
                                // These assignments point at the fields themselves, so save works
                                // on the live lists. insertOrUpdateMaterialData clears the
                                // selection list, and getCategoryDetails then rebuilds both lists
                                // from the database.
                                arrSelected = arraySelectedCategories;
                                arrDeleted = arrayDeletedCategories;
                                save(finalCatId, finalCatName, arrSelected, arrDeleted);
                                // The rebuild also loads the PropMatIDs just inserted, so a later
                                // untick queues the right row for deletion.
                                getCategoryDetails();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i++;
            }
            linearLayoutContainer.addView(ll);
        }
        cursor1.close();
    }

    private int getLayoutWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Half the default display width in pixels, using integer division: 1081 gives 540.
        int width = display.getWidth();
        return width / 2;
    }


    /**
     * Runs in this order: update or insert, then delete, then the visit row, then the toast. A
     * JSONException from any entry stops the remaining entries and skips the clearing of the
     * selection list, but the deletions and the visit row still run.
     */
    public void save(String categoryId, String categoryName, ArrayList<JSONObject> arraySelectedCategories, ArrayList<String> arrayDeletedCategories) {
        try {
            insertOrUpdateMaterialData(categoryId, categoryName, arraySelectedCategories);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deleteMaterialData(categoryId, arrayDeletedCategories);
        insertMaterialVisitData(categoryId);
        Toast.makeText(getActivity(), "Materials Saved", Toast.LENGTH_SHORT).show();

    }

    public void insertMaterialVisitData(String categoryId) {

        SQLiteDatabase database;
        database = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Looks up the visit row by option, equipment and the categoryID field, and inserts one
        // only when none exists, so a repeat save adds no second row.
        Cursor cursor = database.rawQuery("Select * from " + "esm_proposal_materials_visits" + " where OptionID=? AND PropEqID=? AND CategoryID=?",
                new String[]{String.valueOf(optionID), String.valueOf(equipmentID), String.valueOf(categoryID)});
        Log.v("Count", "=" + cursor.getCount());
        if (cursor.getCount() == 0) {
            String resID1 = UUID.randomUUID().toString();
            ContentValues values = new ContentValues();
            values.put("VisitID", resID1);
            values.put("OptionID", optionID);
            values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            values.put("DealerID", Utls.getDealerID(getActivity()));
            values.put("CategoryID", categoryId);
            values.put("IsActive", 1);
            values.put("PropEqID", equipmentID);
            values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());

            database.insert("esm_proposal_materials_visits", null, values);
        }
        cursor.close();
    }

    /**
     * Each selected entry is matched by proposal and PropMatID. A match updates the name, cost and
     * quantity, and resets SynchStatus to 0. An entry with no match, including one with an empty
     * id, is inserted under a new random PropMatID. The shared selection list is cleared at the
     * end; the Save button then rebuilds it from the database, with the ids just written.
     */
    public void insertOrUpdateMaterialData(String categoryId, String categoryName, ArrayList<JSONObject> arrSelected) throws JSONException {

        SQLiteDatabase database = null;
        database = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        for (int i=0;i<arrSelected.size();i++) {
            JSONObject tagObject = arrSelected.get(i);
            ContentValues values = new ContentValues();
            values.put("MaterialName", tagObject.getString("MaterialName"));
            values.put("Cost", tagObject.getString("Cost"));
            values.put("Quantity", tagObject.getString("Quantity"));

            values.put("SynchStatus", 0);
            String proposalMatUUID = tagObject.getString("ProposalMatUUID");
            String[] whereArgs = new String[]{String.valueOf(proposalID), proposalMatUUID};
            // Finds the row by proposal and PropMatID, and the update uses the same arguments. The
            // update values hold no MaterialID or group, so an updated row keeps its material and
            // category.
            Cursor cursor = database.rawQuery("Select PropMatID from " + "esm_proposal_materials" + " where ProposalID=? and PropMatID=?", whereArgs);
            if (cursor.moveToNext()) {
                database.update("esm_proposal_materials", values, "ProposalID=? and PropMatID=?", whereArgs);

            } else {
                // Only an insert carries the keys and context: a new PropMatID, dealer,
                // technician, proposal, option, equipment type, category, the category's OrderNo,
                // the timestamps and the equipment id.
                values.put("PropMatID", UUID.randomUUID().toString());
                values.put("DealerID", Utls.getDealerID(getActivity()));
                values.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                values.put("ProposalOptionID", optionID);
                values.put("EquipmentTypeID", equipmentTypeID);
                values.put("EqupmentTypeName", "");
                values.put("MaterialGroupID", categoryId);
                values.put("MaterialGroupName", categoryName);
                values.put("MaterialID", tagObject.getString("MaterialID"));
                values.put("OrderNo", getOrderNo(categoryId));
                values.put("IsAddedNew", 0);
                values.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                values.put("PropEqID", equipmentID);
                values.put("IsSysOrEquipment", 1);
                values.put("IsCostOrPrice",tagObject.getInt("IsCostOrPrice"));
                database.insert("esm_proposal_materials", null, values);
                Log.i("optionid", "material insert");

            }
            cursor.close();
        }
        // Closes the database; the later steps of save open it again.
        database.close();

        arraySelectedCategories.clear();
    }

    private int getOrderNo(String categoryId) {
        Cursor cursor = null;
        int orderNo = 0;
        SQLiteDatabase database = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Reads OrderNo from the category row with this ID, and returns 0 when no row matches.
        cursor = database.rawQuery("SELECT OrderNo from " + "esm_material_category" + " WHERE ID=" + categoryId, null);
        if (cursor.moveToNext()) {
            orderNo = cursor.getInt(cursor.getColumnIndex("OrderNo"));
        }

        cursor.close();
        return orderNo;
    }


    public void deleteMaterialData(String categoryId, ArrayList<String> arrDeleted) {
        SQLiteDatabase database;
        database = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        for (int i = 0; i < arrDeleted.size(); i++) {
            // The delete is limited to this proposal. Only when it removes exactly one row is a
            // log entry added, recording the table, the key field, the deleted id and the time
            // under a new random id.
            int delete = database.delete("esm_proposal_materials", "ProposalID = ? AND PropMatID = ?", new String[]{proposalID, arrDeleted.get(i)});
            if (delete == 1) {
                String deviceResponseID = UUID.randomUUID().toString();
                String dateTime = InvoiceUtls.getCurrentDateTime();

                String query = "INSERT INTO "
                        + "hvac_delete_tbl_log"
                        + " "
                        + "(DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate)"
                        + " VALUES"
                        + " " + "(?,'" + "esm_proposal_materials" + "','" + "PropMatID" + "',?,?)";

                database.execSQL(query, new Object[]{deviceResponseID, arrDeleted.get(i), dateTime});

            }
        }
        database.close();
    }

    private void setLocationHelpToolTip() {
        // A fresh popup is built on each icon click. It is focusable and touchable outside, with a
        // transparent window background, so only the inflated background drawable shows.
        popupWindowLocHelp = new PopupWindow(getActivity());
        LayoutInflater locationTipInflater = getActivity().getLayoutInflater();

        View view = locationTipInflater.inflate(R.layout.customer_details_popup, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tvCustHelpTooltip);
        textView.setText(getResources().getString(R.string.material_tooltip));
        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));
        popupWindowLocHelp.setContentView(view);
        popupWindowLocHelp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        int customerDetailsPopUpWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        popupWindowLocHelp.setWidth(customerDetailsPopUpWidth);

        popupWindowLocHelp.setOutsideTouchable(true);
        popupWindowLocHelp.setFocusable(true);
        popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void showLocationHelpToolTip(View v) {

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int customerDetailsPopUpWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        // Puts the popup's right edge at the icon's right edge plus the row padding. For example,
        // with the icon's left at 900, an icon width of 48, a popup width of 600 and padding of
        // 10: x = 900 - 600 + 48 + 10 = 358.
        int x = location[0] - customerDetailsPopUpWidth + v.getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);
        // A freshly inflated view has not been measured, so its height reads 0 and the fixed
        // dimension is used. y is the icon's top minus that height, which puts the popup above the
        // icon: with a top of 500 and a height of 200, y = 300.
        int popupH = popupWindowLocHelp.getContentView().getMeasuredHeight();
        if (popupH == 0) {
            popupH = getResources().getDimensionPixelSize(R.dimen.material_pop_up_height);
        }
        int y = (location[1] - popupH);
        popupWindowLocHelp.showAtLocation(v, Gravity.LEFT | Gravity.TOP, x, y);

    }

    /**
     * Links one quantity field to the selection entry held as that field's tag.
     */
    class MyTextWatcher implements TextWatcher {
        private EditText mEditText;

        public MyTextWatcher(EditText editText) {
            mEditText = editText;
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            try {
                // Blank or whitespace-only text is ignored, so a field that is cleared keeps the
                // entry's last quantity.
                if (!s.toString().trim().equals("")) {
                    JSONObject jsonObject = (JSONObject) mEditText.getTag();
                    JSONObject jsonObjNew = null;
                    // The entry is looked up by the field's tag in the selection list. The result
                    // is -1 when the row has been unticked or has no tag, and the edit is then
                    // ignored.
                    int number = arraySelectedCategories.indexOf(jsonObject);
                    if (number >= 0) {
                        jsonObjNew = arraySelectedCategories.get(number);
                        String qty = "";
                        try {
                            qty = s.toString().trim();
                            if (qty.length() == 0) {
                                qty = "0";
                            }
                            // Quantity is stored as the trimmed text, so " 3 " becomes "3"; the
                            // same value is also put under QuantityDefault on the tag object.
                            jsonObjNew.put("Quantity", qty);
                            jsonObject.put("QuantityDefault", qty);
                            arraySelectedCategories.set(number, jsonObjNew);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    }
}
