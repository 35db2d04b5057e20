/*
 * Shows the equipment-level materials of one material category as a two-column checklist, lets the
 * user tick rows and edit quantities, and writes the choices to the local "hvac" SQLite database.
 * newInstance packs the ids into the arguments, onCreate copies them into static fields,
 * onCreateView returns an empty scrollable container, and each onResume rebuilds the rows from the
 * database. Row clicks and the quantity watcher keep two instance lists in step with the screen:
 * JSON objects for ticked materials and PropMatID strings for rows that were unticked. The Save
 * button passes both lists to save, which updates or inserts ticked rows, deletes unticked ones
 * with a log entry, and records one visit row per option, equipment and category.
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

public class ESMCustomProposalEquipmentCommonFragment6 extends Fragment {
    /**
     * Static, so every instance of this fragment shares these values, and whichever onCreate ran
     * last decides the ids that every query and insert below uses. proposalID comes from ESMUtils,
     * not from the arguments.
     */
    private static String categoryID, categoryName, equipmentID, equipmentTypeID, optionID, proposalID;
    /**
     * One JSON object per ticked row, with keys MaterialID, MaterialName, Cost, Quantity,
     * IsCostOrPrice and ProposalMatUUID. The same instance is also the row's view tag and EditText
     * tag, and ArrayList.remove and indexOf match it by identity because JSONObject keeps
     * Object.equals.
     */
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<>();
    /**
     * ProposalMatUUID values of rows unticked since the last rebuild. A row ticked in this session
     * and never saved queues an empty string.
     */
    ArrayList<String> arrayDeletedCategories = new ArrayList<>();
    LinearLayout linearLayoutContainer;
    PopupWindow popupWindowLocHelp;
    /**
     * Pixel width given to each material row in getCategoryDetails.
     */
    private static int width;

    /**
     * Stores the ids and the width in the arguments bundle for onCreate to read back. Width also
     * goes straight into a static field and is used as the pixel width of every material row.
     */
    public static ESMCustomProposalEquipmentCommonFragment6 newInstance(String category_ID, String category_Name, String equipment_ID, String equipmentType_ID, String option_ID,int Width) {
        ESMCustomProposalEquipmentCommonFragment6 fragment = new ESMCustomProposalEquipmentCommonFragment6();
        Bundle args = new Bundle();
        args.putString("categoryID", category_ID);
        args.putString("categoryName", category_Name);
        args.putString("equipmentID", equipment_ID);
        args.putString("equipmentTypeID", equipmentType_ID);
        args.putString("optionID", option_ID);
        args.putInt("width", Width);
        width = Width;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, which newInstance guarantees by calling
        // setArguments.
        categoryID = getArguments().getString("categoryID");
        categoryName = getArguments().getString("categoryName");
        equipmentID = getArguments().getString("equipmentID");
        optionID = getArguments().getString("optionID");
        equipmentTypeID = getArguments().getString("equipmentTypeID");
        // Falls back to the static value already set by newInstance if the bundle has no width.
        width = getArguments().getInt("width", width);
        proposalID = ESMUtils.getProposalID(getActivity());


    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment, container, false);
        // The returned view is the code-built scroll view from createView; rows are filled in
        // later by getCategoryDetails on resume.
        return createView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are rebuilt on every resume, so ticks and quantities that were not saved are
        // dropped and the screen reflects the database again.
        getCategoryDetails();
    }

    /**
     * Builds a NestedScrollView holding one vertical LinearLayout padded by p_10 on all sides.
     * linearLayoutContainer must exist before onResume runs, since getCategoryDetails starts by
     * clearing it.
     */
    public View createView() {
        NestedScrollView scrollView = new NestedScrollView(PPPFlatRateApplication.context);
        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayoutContainer.setLayoutParams(layoutParams);
        scrollView.setLayoutParams(layoutParams);
        int padding_10 = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
        linearLayoutContainer.setPadding(padding_10, padding_10, padding_10, padding_10);
        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayoutContainer);
        return scrollView;
    }

    /**
     * Reads how many saved materials this option, category and equipment already have, then
     * queries every candidate material and inflates one checkbox row per result into a left and a
     * right column. Each row's ticked state, quantity and JSON tag are set from the query, click
     * and text listeners are attached, and a Save button is added after the last row.
     */
    private void getCategoryDetails() {
        // Clears the rows, selected and deleted entries from any earlier resume so they are not
        // stacked on top of each other.
        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();
        arrayDeletedCategories.clear();
        LayoutInflater inflater = (LayoutInflater) PPPFlatRateApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Opened through the application context and not closed in this method.
        SQLiteDatabase db = PPPFlatRateApplication.context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        int PropMaterial_cnt = 0;

        // PropMaterial_cnt decides below whether each row reads its saved PropMatID and quantity;
        // when it stays 0 every row is treated as not yet saved.
        Cursor cursor_cnt = db.rawQuery("select count(*) as Count FROM esm_proposal_materials where " +
                "ProposalOptionID = '" + optionID + "' and MaterialGroupID = '"
                + categoryID + "' and PropEqID = '" + equipmentID + "'", null);
        // A count(*) query returns one row, so the getCount check only guards moveToFirst.
        if (cursor_cnt.getCount() > 0) {
            if (cursor_cnt.moveToFirst())
                PropMaterial_cnt = cursor_cnt.getInt(cursor_cnt.getColumnIndex("Count"));
        }
        cursor_cnt.close();

        // Lists every esm_material of this category and equipment type with IsSysOrEquipment = 1,
        // ordered by name, left-joined to proposal material rows of this proposal, option and
        // equipment (or where those columns are null) and to add-ons of this option. PropMatID
        // becomes 0 with no matching proposal row, qty falls back to the material's default Qty,
        // isSelected is 1 when the joined row has a PropMatPID, and isInfo is 1 when an add-on
        // exists. A material with several matching joined rows appears once per match.
        final String query = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName, mat.EqTypeID as equipmentType, mat.Qty as Qty," +
                "mat.UnitCost as Cost, mat.isPreSelected AS isSelected1,mat.MfgPartNo,mat.WholesalePartNo," +
                " mat.IsSysOrEquipment,mat.IsCostOrPrice, IFNULL(promat.Quantity,mat.Qty) as qty," +
                "case when promat.PropMatPID is not null then 1 else 0 end as isSelected,case when addons.MaterialID is not null then 1 else 0 end as isInfo"
                + " from esm_material as mat left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID and " +
                "(promat.ProposalID is null or promat.ProposalID = '" + proposalID + "') and(promat.ProposalOptionID is null or promat.ProposalOptionID = '"
                + optionID + "') and (promat.PropEqID is null or promat.PropEqID = '"
                + equipmentID + "') left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID and" +
                " (addons.OptionID = '" + optionID + "' or addons.OptionID is null) "
                + "where mat.MatCatID = '" + categoryID + "' and mat.EqTypeID = '"
                + equipmentTypeID + "' and mat.IsSysOrEquipment = 1 order by mat.MaterialName";
        // ll holds one horizontal rowLayout with two vertical columns; ll is only added to the
        // container when the query returned rows.
        LinearLayout ll = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(containerLayoutParams);
        ll.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams columnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout rowLayout = new LinearLayout(PPPFlatRateApplication.context);
        rowLayout.setLayoutParams(columnLayoutParams);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout llLeft = new LinearLayout(PPPFlatRateApplication.context);
        llLeft.setLayoutParams(columnLayoutParams);

        llLeft.setOrientation(LinearLayout.VERTICAL);

        LinearLayout llRight = new LinearLayout(PPPFlatRateApplication.context);
        llRight.setLayoutParams(columnLayoutParams);
        llRight.setOrientation(LinearLayout.VERTICAL);
        rowLayout.addView(llLeft);
        rowLayout.addView(llRight);
        ll.addView(rowLayout);
        final Cursor cursor = db.rawQuery(query, null);

        // Declared outside the loop. With a saved count above zero every row sets it to its
        // PropMatID or "0"; with a count of zero it stays "" for all rows, so ticked rows get an
        // empty ProposalMatUUID and save inserts them as new rows.
        String propMaterialUniqueID = "";
        if (cursor.getCount() > 0) {
            int count = 0;
            while (cursor.moveToNext()) {
                final String catID = categoryID;
                final String catName = categoryName;
                final String materialId = cursor.getString(cursor.getColumnIndex(("ID")));
                final String materialName = cursor.getString(cursor.getColumnIndex("MaterialName"));
                String materialQuantity = cursor.getString(cursor.getColumnIndex("Qty"));
                final String materialCost = cursor.getString(cursor.getColumnIndex("Cost"));
                // Read from the computed isSelected column of the query, not from the material's
                // isPreSelected column.
                String isPreSelected = cursor.getString(cursor.getColumnIndex("isSelected"));
                String isSysOrEquipment = cursor.getString(cursor.getColumnIndex("IsSysOrEquipment"));
                final int isInfo = cursor.getInt(cursor.getColumnIndex("isInfo"));
                final int IsCostOrPrice = cursor.getInt(cursor.getColumnIndex("IsCostOrPrice"));
                Boolean isSelected;
                String qty = "";
                if (PropMaterial_cnt > 0) {
                    String PropertyMatID = cursor.getString(cursor.getColumnIndex("PropMatID"));
                    if (PropertyMatID.equals("0")) {
                        isSelected = false;
                        qty = "";
                        propMaterialUniqueID = PropertyMatID;
                    } else {
                        isSelected = true;
                        qty = cursor.getString(cursor.getColumnIndex("qty"));
                        propMaterialUniqueID = PropertyMatID;
                    }
                } else {
                    isSelected = false;
                }

                try {
                    // Splits rows between the columns: with 5 rows categoryCount is ceil(2.5) = 3,
                    // so counts 0, 1 and 2 go left and 3 and 4 go right, and the heading shows at
                    // counts 0 and 3.
                    double categoryCount = Math.ceil((cursor.getCount()) / 2.0);
                    LinearLayout linearLayout;
                    if (count < categoryCount) {
                        linearLayout = llLeft;
                    } else {
                        linearLayout = llRight;
                    }

                    final LinearLayout viewContainer = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox, linearLayout, false);
                    // The heading is shown at the top of each column
                    if (count == 0 || count == ((Math.ceil((cursor.getCount()) / 2.0)))) {
                        viewContainer.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                    } else {
                        viewContainer.findViewById(R.id.llHeading).setVisibility(View.GONE);
                    }
                    // The local shadows the field; this.width reads the static value set by
                    // newInstance or onCreate.
                    int width = this.width;
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Each row gets a 15dp margin on both sides on top of its fixed width.
                    layoutParams1.rightMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    layoutParams1.leftMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    viewContainer.setLayoutParams(layoutParams1);
                    final LinearLayout llCheckBox = (LinearLayout) viewContainer.findViewById(R.id.llCheckBox);
                    final TextViewDrawer textView = (TextViewDrawer) viewContainer.findViewById(R.id.cpTextView);
                    final ImageView imageView = (ImageView) viewContainer.findViewById(R.id.cpImageView);
                    final ImageView infoIcon = (ImageView) viewContainer.findViewById(R.id.info_icon);
                    // The info icon is only made visible for materials that have an add-on for
                    // this option; otherwise its visibility comes from the layout.
                    if (isInfo == 1 ){
                        infoIcon.setVisibility(View.VISIBLE);
                    }
                    // Each tap builds a new PopupWindow and then shows it above the tapped icon.
                    infoIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLocationHelpToolTip();
                            showLocationHelpToolTip(v);
                        }
                    });
                    final View cpView = viewContainer.findViewById(R.id.cpView);
                    final EditText editText = (EditText) viewContainer.findViewById(R.id.edCpQuantity);
                    // A row starts ticked when it has a saved proposal row or the query marked it
                    // selected. It shows the saved quantity when propMaterialUniqueID is non-empty
                    // and the material's default quantity otherwise.
                    if (isSelected || isPreSelected.equals("1")) {
                        textView.setTextColor(Color.parseColor("#5BAA3D"));
                        if (!propMaterialUniqueID.isEmpty()) {
                            editText.setText(qty);
                        } else {
                            editText.setText(materialQuantity);
                        }
                        imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                        viewContainer.findViewById(R.id.cpView).setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                        // The Boolean tag on the image is what the click listener reads to decide
                        // whether a tap ticks or unticks.
                        imageView.setTag(true);
                        // One object is shared by the row tag, the EditText tag and the selected
                        // list, so the watcher's quantity edits reach the object that save writes.
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("MaterialID", materialId);
                        jsonObject.put("MaterialName", materialName);
                        jsonObject.put("Cost", materialCost);
                        jsonObject.put("IsCostOrPrice", IsCostOrPrice);
                        // insertOrUpdateMaterialData looks rows up by this value; with an empty
                        // string it matches only a stored row whose PropMatID is empty, otherwise
                        // it inserts a new row with a fresh UUID.
                        if (propMaterialUniqueID.isEmpty()) {
                            jsonObject.put("ProposalMatUUID", "");
                            jsonObject.put("Quantity", materialQuantity);
                        } else {
                            jsonObject.put("ProposalMatUUID", propMaterialUniqueID);
                            jsonObject.put("Quantity", qty);
                        }
                        viewContainer.setTag(jsonObject);
                        editText.setTag(jsonObject);
                        arraySelectedCategories.add(jsonObject);
                    } else {
                        textView.setTextColor(Color.BLACK);
                        editText.setText("");
                        imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                        viewContainer.findViewById(R.id.cpView).setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                        imageView.setTag(false);
                    }

                    textView.setText(materialName);
                    // Each row gets its own watcher bound to its own EditText.
                    editText.addTextChangedListener(new MyTextWatcher(editText));
                    // Final copies for the click listener; they capture this row's values when the
                    // row is built.
                    final String finalPropMaterialUniqueID = propMaterialUniqueID;
                    final String finalMaterialQuantity = materialQuantity;
                    viewContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                JSONObject jsonObject = new JSONObject();
                                TextViewDrawer textViewDrawer = (TextViewDrawer) v.findViewById(R.id.cpTextView);
                                ImageView imageViewDrawer = (ImageView) v.findViewById(R.id.cpImageView);
                                EditText editTextDrawer = (EditText) v.findViewById(R.id.edCpQuantity);

                                // Unchecking removes the row's current tag object from the
                                // selected list. It also queues that object's ProposalMatUUID,
                                // which deleteMaterialData uses to match ProposalID and PropMatID.
                                if (imageViewDrawer.getTag().equals(true)) {
                                    textViewDrawer.setTextColor(Color.BLACK);
                                    imageViewDrawer.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                                    editTextDrawer.setText("");
                                    imageViewDrawer.setTag(false);
                                    // remove finds the tag by identity, which works because the
                                    // tag is the same instance that was added to the list.
                                    arraySelectedCategories.remove(v.getTag());
                                    arrayDeletedCategories.add(((JSONObject) v.getTag()).getString("ProposalMatUUID"));
                                } else {
                                    // Ticking always builds a new object with the default quantity
                                    // and an empty ProposalMatUUID. If the row had a saved
                                    // PropMatID, unticking queued it for deletion, so re-ticking
                                    // and saving inserts a fresh row instead of updating the old
                                    // one.
                                    jsonObject.put("MaterialID", materialId);
                                    jsonObject.put("MaterialName", materialName);
                                    jsonObject.put("Cost", materialCost);
                                    jsonObject.put("Quantity", finalMaterialQuantity);
                                    jsonObject.put("IsCostOrPrice", IsCostOrPrice);
                                    jsonObject.put("ProposalMatUUID", "");
                                    textViewDrawer.setTextColor(Color.parseColor("#5BAA3D"));
                                    imageViewDrawer.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));

                                    // setText fires the watcher before the new tag is set, so the
                                    // watcher sees the old tag, which is no longer in the list (or
                                    // null), and changes nothing; the new object already carries
                                    // the default quantity.
                                    editTextDrawer.setText(finalMaterialQuantity);
                                    v.setTag(jsonObject);
                                    editTextDrawer.setTag(jsonObject);
                                    imageViewDrawer.setTag(true);
                                    arraySelectedCategories.add(jsonObject);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    linearLayout.addView(viewContainer);
                    // The Save button goes after the last row, in that row's column: with one row
                    // it lands in the left column (0 < ceil(0.5) = 1), with two or more in the
                    // right.
                    if (cursor.isLast()) {
                        FragmentActivity activity = getActivity();
                        final Button button = new Button(activity);
                        button.setText("Save");
                        button.setTextColor(Color.WHITE);
                        // The rounded background is only set on API 16 and above; older devices
                        // keep the default button look.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            button.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
                        }
                        button.setPadding(20, 8, 20, 8);//l,t,r,b
                        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        linearLayout.addView(button);

                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams2.gravity = Gravity.RIGHT;
                        layoutParams2.setMargins(0, 20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0);
                        button.setLayoutParams(layoutParams2);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The new lists are replaced by the fragment's own lists at once,
                                // so save gets the live lists, not copies.
                                ArrayList<JSONObject> arraySelectedCategories = new ArrayList<>();
                                ArrayList<String> arrayDeletedCategories = new ArrayList<>();
                                arraySelectedCategories = ESMCustomProposalEquipmentCommonFragment6.this.arraySelectedCategories;
                                arrayDeletedCategories = ESMCustomProposalEquipmentCommonFragment6.this.arrayDeletedCategories;
                                save(catID, catName, arraySelectedCategories, arrayDeletedCategories);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                count++;
            }
            // When the query returns no rows nothing is added, so the screen stays empty and no
            // Save button exists.
            linearLayoutContainer.addView(ll);
        }
        cursor.close();
    }
    /**
     * Half the default display's width in pixels, read through Display.getWidth.
     */
    private int getLayoutWidth(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();

        return (displayWidth/2);

    }

    /**
     * Copies the typed quantity into the selected-list object that is the EditText's tag.
     */
    class MyTextWatcher implements TextWatcher {

        private EditText mEditText;

        public MyTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Blank text is ignored, so clearing the field keeps the last non-blank Quantity
                // in the object.
                if (!s.toString().trim().equals("")) {
                    JSONObject tag = (JSONObject) mEditText.getTag();
                    // indexOf matches the tag by identity, so only ticked rows, whose tag is in
                    // the list, are updated.
                    int idx = arraySelectedCategories.indexOf(tag);
                    if (idx >= 0) {
                        JSONObject jsonObject = arraySelectedCategories.get(idx);
                        try {
                            String Qty = s.toString().trim();
                            if (Qty.length() == 0) {
                                Qty = "0";
                            }
                            jsonObject.put("Quantity", Qty);
                            // tag and jsonObject are the same instance here, so both keys land in
                            // one object.
                            tag.put("QuantityDefault", Qty);
                            arraySelectedCategories.set(idx, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs inserts and updates first, then deletes, then the visit row, and shows a toast. A
     * JSONException stops the remaining selected items, but deletes, the visit row and the toast
     * still run. Neither list is cleared afterwards.
     */
    public void save(String catID, String catName, ArrayList<JSONObject> arraySelectedCategories, ArrayList<String> arrayDeletedCategories) {
        try {
            insertOrUpdateMaterialData(catID, catName, arraySelectedCategories);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deleteMaterialData(catID, arrayDeletedCategories);
        insertMaterialVisitData(catID);
        Toast.makeText(getActivity(), "Materials Saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * Inserts a visit row only when none exists for this option, equipment and category. The
     * lookup uses the categoryID field and the insert uses catID, which the Save button passes
     * from the same field.
     */
    public void insertMaterialVisitData(String catID) {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("Select * from esm_proposal_materials_visits where " +
                "OptionID='" + optionID + "' AND PropEqID='" + equipmentID + "'AND CategoryID='" + categoryID + "'", null);
        Log.v("Count", "=" + cursor.getCount());
        if (cursor.getCount() == 0) {
            String UUIDP = UUID.randomUUID().toString();
            ContentValues values = new ContentValues();
            values.put("VisitID", UUIDP);
            values.put("OptionID", optionID);
            values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            values.put("DealerID", Utls.getDealerID(getActivity()));
            values.put("CategoryID", catID);
            values.put("IsActive", 1);
            values.put("PropEqID", equipmentID);
            values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            db.insert("esm_proposal_materials_visits", null, values);
        }
        cursor.close();
    }

    /**
     * For each selected object, looks up a row by proposalID and ProposalMatUUID. A match gets its
     * name, cost and quantity updated; otherwise a full row is inserted with a new UUID, and that
     * UUID is written back into the object, so a second save of the same row updates instead of
     * inserting again.
     */
    public void insertOrUpdateMaterialData(String catID, String catName, ArrayList<JSONObject> arraySelectedCategories) throws JSONException {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        for (int idx = 0; idx < arraySelectedCategories.size(); idx++) {
            JSONObject jsonObject = arraySelectedCategories.get(idx);
            ContentValues values = new ContentValues();
            values.put("MaterialName", jsonObject.getString("MaterialName"));
            values.put("Cost", jsonObject.getString("Cost"));
            values.put("Quantity", jsonObject.getString("Quantity"));
            // Every row written here, updated or inserted, is marked with SynchStatus 0.
            values.put("SynchStatus", 0);
            String ProposalMatUUID = jsonObject.getString("ProposalMatUUID");
            String query = "Select PropMatID from esm_proposal_materials where ProposalID='" + proposalID + "' and PropMatID='" + ProposalMatUUID + "'";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToNext()) {
                int cnt = db.update("esm_proposal_materials", values, "ProposalID='" + proposalID + "' and PropMatID='" + ProposalMatUUID + "'", null);
            } else {
                String UUIDP = UUID.randomUUID().toString();
                values.put("PropMatID", UUIDP);
                values.put("DealerID", Utls.getDealerID(getActivity()));
                values.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                values.put("ProposalOptionID", optionID);
                values.put("EquipmentTypeID", equipmentTypeID);
                values.put("EqupmentTypeName", "");
                values.put("MaterialGroupID", catID);
                values.put("MaterialGroupName", catName);
                values.put("MaterialID", jsonObject.getString("MaterialID"));
                // Each insert runs one more query for the category's OrderNo.
                values.put("OrderNo", getOrderNo(catID));
                values.put("IsAddedNew", 0);
                values.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                values.put("PropEqID", equipmentID);
                values.put("IsSysOrEquipment", 1); // 0:Selected for System, 1:Selected for Equipment
                values.put("IsCostOrPrice", jsonObject.getInt("IsCostOrPrice"));
                db.insert("esm_proposal_materials", null, values);
                jsonObject.put("ProposalMatUUID", UUIDP);

                Log.i("optionid", "material insert");
            }
            cursor.close();
        }
        db.close();
        // The fragment's selected list is kept after saving, so later edits and unchecks still
        // reach the saved rows. The deleted list is not cleared here.
    }

    /**
     * Returns the OrderNo of the esm_material_category row whose ID equals categoryID, or 0 when
     * no row matches.
     */
    private int getOrderNo(String categoryID) {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT OrderNo from esm_material_category WHERE ID=" + categoryID, null);
        int orderNo = 0;
        if (cursor.moveToNext()) {
            orderNo = cursor.getInt(cursor.getColumnIndex("OrderNo"));
        }
        cursor.close();
        return orderNo;
    }

    /**
     * Deletes each queued PropMatID of this proposal. A log row naming the table, key column and
     * id goes to hvac_delete_tbl_log only when exactly one row was removed, so empty ids, ids with
     * no row and a repeated id after its first delete write no log.
     */
    public void deleteMaterialData(String catID, ArrayList<String> arrayDeletedCategories) {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        for (int idx = 0; idx < arrayDeletedCategories.size(); idx++) {
            int num = db.delete("esm_proposal_materials", "ProposalID = ? AND PropMatID = ?", new String[]{proposalID, arrayDeletedCategories.get(idx)});
            if (num == 1) {
                String TransactionUniqueID = UUID.randomUUID().toString();
                String deletedDate = InvoiceUtls.getCurrentDateTime();
                db.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('"
                        + TransactionUniqueID + "','esm_proposal_materials','PropMatID','" + arrayDeletedCategories.get(idx) + "','" + deletedDate + "')");
            }
        }
        db.close();
    }

    /**
     * Builds the tooltip from the customer_details_popup layout with the material_tooltip text and
     * a fixed width. Being focusable and outside-touchable with a transparent background, it
     * closes when the user taps elsewhere.
     */
    private void setLocationHelpToolTip() {

        popupWindowLocHelp = new PopupWindow(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View popupView = inflater.inflate(R.layout.customer_details_popup, null, false);
        TextView textView = (TextView) popupView.findViewById(R.id.tvCustHelpTooltip);
        textView.setText(getResources().getString(R.string.material_tooltip));
        popupView.setBackgroundDrawable(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));
        popupWindowLocHelp.setContentView(popupView);

        popupWindowLocHelp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        int width = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        popupWindowLocHelp.setWidth(width);
        popupWindowLocHelp.setOutsideTouchable(true);
        popupWindowLocHelp.setFocusable(true);
        popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    private void showLocationHelpToolTip(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int popUpWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        int viewWidth = view.getMeasuredWidth();
        int padding = getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);
        // Lines the popup's right edge up with the icon's right edge plus padding: an icon at x
        // 900 with width 40, a 600 popup and 10 padding gives x = 900 - 600 + 40 + 10 = 350.
        int x = location[0] - popUpWidth + viewWidth + padding;

        int contentViewHeight = popupWindowLocHelp.getContentView().getMeasuredHeight();
        // The content view is not measured before its first show, so a height of 0 falls back to
        // material_pop_up_height.
        if (contentViewHeight == 0) {
            contentViewHeight = getResources().getDimensionPixelSize(R.dimen.material_pop_up_height);
        }
        // Places the popup above the icon: an icon top of 500 with a 200 height gives y = 300.
        int y = location[1] - contentViewHeight;

        popupWindowLocHelp.showAtLocation(view, Gravity.TOP | Gravity.LEFT, x, y);
    }
}
