/*
 * Shows the materials of one category as tappable checkbox rows in two columns and writes the
 * user's choices to the local "hvac" SQLite database. onCreate reads the IDs, onCreateView builds
 * an empty scroll container, and onResume fills it from a query that joins materials to saved
 * proposal rows. Row taps and quantity edits change two in-memory lists: JSON entries for checked
 * materials, and PropMatIDs to remove. The Save button passes both lists to save, which inserts or
 * updates, then deletes and logs, then records a visit row.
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
 * Builds a two-column checkbox list of the materials in one category for one proposal option and
 * equipment, and saves the checked set to esm_proposal_materials. The IDs are held in instance
 * fields set in onCreate, and every query in this class uses them.
 */
public class ESMCustomProposalEquipmentCommonFragment2 extends Fragment {
    private String categoryID;
    private String categoryName;
    private String equipmentID;
    private String equipmentTypeID;
    private String optionID;
    private String proposalID;
    LinearLayout linearLayoutContainer;
    /**
     * Static, so it is shared by all instances; it gives the pixel width of each checkbox row
     * built in getCategoryDetails.
     */
    private static int width;
    /**
     * Entries for the currently checked rows. Each entry is the same JSONObject that is set as the
     * tag of its row and its quantity field, so an edit through one reference is seen through the
     * others.
     */
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<>();
    /**
     * PropMatIDs taken from rows unchecked since the last rebuild; deleteMaterialData removes the
     * matching rows on Save.
     */
    ArrayList<String> arrayDeletedCategories = new ArrayList<>();
    /**
     * Replaced by a new PopupWindow on each info-icon tap; showLocationHelpToolTip shows whichever
     * one is current.
     */
    PopupWindow popupWindowLocHelp;
    /**
     * The IDs and layoutWidth travel in the arguments Bundle, and layoutWidth also goes straight
     * into the static width field. Each checkbox row is sized from width, and a later call to this
     * method changes it for
     * every instance.
     */
    public static ESMCustomProposalEquipmentCommonFragment2 newInstance(String catID, String catName, String eqID, String eqTypeID, String optID, int layoutWidth) {
        ESMCustomProposalEquipmentCommonFragment2 f = new ESMCustomProposalEquipmentCommonFragment2();
        Bundle args = new Bundle();
        args.putString("categoryID", catID);
        args.putString("categoryName", catName);
        args.putString("equipmentID", eqID);
        args.putString("equipmentTypeID", eqTypeID);
        args.putString("optionID", optID);
        args.putInt("layoutWidth", layoutWidth);
        width = layoutWidth;
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onResume, which builds the rows. The IDs must be set here first, or
        // the queries would run without them.
        categoryID = getArguments().getString("categoryID");
        categoryName = getArguments().getString("categoryName");
        equipmentID = getArguments().getString("equipmentID");
        optionID = getArguments().getString("optionID");
        equipmentTypeID = getArguments().getString("equipmentTypeID");
        proposalID = ESMUtils.getProposalID(getActivity());
        // The Bundle value wins over the static field, so a recreated fragment gets its own width
        // back even if a later newInstance call changed the static.
        width = getArguments().getInt("layoutWidth", width);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment, container, false);
        return createView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rows are rebuilt from the database on every resume, so checks and quantity edits
        // that were not saved are dropped.
        getCategoryDetails();
    }

    /**
     * Builds a vertical LinearLayout with 10dp-style padding inside a NestedScrollView, so a long
     * material list can scroll. It keeps the inner layout in linearLayoutContainer for
     * getCategoryDetails.
     */
    public View createView() {
        NestedScrollView scrollView = new NestedScrollView(PPPFlatRateApplication.context);
        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayoutContainer.setLayoutParams(lp);
        scrollView.setLayoutParams(lp);
        int padding = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
        linearLayoutContainer.setPadding(padding, padding, padding, padding);
        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayoutContainer);
        return scrollView;
    }

    /**
     * Clears the container and both lists, then adds one row per material in the category and
     * equipment type. Each row is placed in the left or right column and given its checked state,
     * a click toggle and a quantity watcher. A Save button goes after the last row.
     */
    private void getCategoryDetails() {
        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();
        arrayDeletedCategories.clear();
        LayoutInflater inflater = (LayoutInflater) PPPFlatRateApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SQLiteDatabase handler = PPPFlatRateApplication.context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        int count = 0;
        // Counts the rows already saved for this option, category and equipment. When the count is
        // zero, PropMatID is never read below, so a row starts checked only if isSelected is 1.
        String strQuery = "select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = '" + optionID +
                "' and MaterialGroupID = '" + categoryID +
                "' and PropEqID = '" + equipmentID +
                "'";
        Cursor resultSeDetails = handler.rawQuery(strQuery, null);
        if (resultSeDetails != null && resultSeDetails.getCount() > 0) {
            if (resultSeDetails.moveToFirst()) {
                count = resultSeDetails.getInt(resultSeDetails.getColumnIndex("Count"));
            }
        }
        resultSeDetails.close();
        // Lists every material of the category and equipment type with IsSysOrEquipment 1, ordered
        // by name, left-joined to this proposal's saved rows. PropMatID is 0 when no saved row
        // exists, qty falls back to the material's default Qty, and isInfo is 1 when a matching
        // add-on exists for this option or for no option.
        strQuery = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName, mat.EqTypeID as equipmentType, mat.Qty as Qty," +
                "mat.UnitCost as Cost, " +
                "mat.isPreSelected AS isSelected1," +
                "mat.MfgPartNo," +
                "mat.WholesalePartNo, " +
                "mat.IsSysOrEquipment," +
                "mat.IsCostOrPrice, " +
                "IFNULL(promat.Quantity,mat.Qty) as qty," +
                "case when promat.PropMatPID is not null then 1 else 0 end as isSelected," +
                "case when addons.MaterialID is not null then 1 else 0 end as isInfo " +
                "from esm_material as mat " +
                "left join esm_proposal_materials as promat " +
                "on mat.MatID = promat.MaterialID " +
                "and (promat.ProposalID is null or promat.ProposalID = '" + proposalID + "') " +
                "and(promat.ProposalOptionID is null or promat.ProposalOptionID = '" + optionID + "') " +
                "and (promat.PropEqID is null or promat.PropEqID = '" + equipmentID + "') " +
                "left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID and (addons.OptionID = '" + optionID + "' or addons.OptionID is null) " +
                "where mat.MatCatID = '" + categoryID + "' and mat.EqTypeID = '" + equipmentTypeID + "' and mat.IsSysOrEquipment = 1 " +
                "order by mat.MaterialName";
        // Layout tree: mainLinearLayout holds one horizontal row, which holds the two vertical
        // column layouts that receive the checkbox rows.
        LinearLayout mainLinearLayout = new LinearLayout(PPPFlatRateApplication.context);
        mainLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainLinearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayoutHorizantal = new LinearLayout(PPPFlatRateApplication.context);
        linearLayoutHorizantal.setLayoutParams(lParams1);
        linearLayoutHorizantal.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout linearLayoutVertical1 = new LinearLayout(PPPFlatRateApplication.context);
        linearLayoutVertical1.setLayoutParams(lParams1);
        linearLayoutVertical1.setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayoutVertical2 = new LinearLayout(PPPFlatRateApplication.context);
        linearLayoutVertical2.setLayoutParams(lParams1);
        linearLayoutVertical2.setOrientation(LinearLayout.VERTICAL);
        linearLayoutHorizantal.addView(linearLayoutVertical1);
        linearLayoutHorizantal.addView(linearLayoutVertical2);
        mainLinearLayout.addView(linearLayoutHorizantal);


        resultSeDetails = handler.rawQuery(strQuery, null);
        if (resultSeDetails.getCount() > 0) {
            int count1 = 0;
            while (resultSeDetails.moveToNext()) {
                String CategoryId = categoryID;
                String CategoryName = categoryName;
                String matId = resultSeDetails.getString(resultSeDetails.getColumnIndex("ID"));
                String matName = resultSeDetails.getString(resultSeDetails.getColumnIndex("MaterialName"));
                String matQty = resultSeDetails.getString(resultSeDetails.getColumnIndex("Qty"));
                String matCost = resultSeDetails.getString(resultSeDetails.getColumnIndex("Cost"));
                String isSelected = resultSeDetails.getString(resultSeDetails.getColumnIndex("isSelected"));
                String isSysOrEquipment = resultSeDetails.getString(resultSeDetails.getColumnIndex("IsSysOrEquipment"));
                int isInfo = resultSeDetails.getInt(resultSeDetails.getColumnIndex("isInfo"));
                int isCostOrPrice = resultSeDetails.getInt(resultSeDetails.getColumnIndex("IsCostOrPrice"));
                Boolean checked = false;
                String strPropMatID = "";
                String strProposalMatQty = "";
                // A PropMatID other than "0" means the material is saved for this proposal, so the
                // row starts checked with its saved quantity.
                if (count > 0) {
                    strPropMatID = resultSeDetails.getString(resultSeDetails.getColumnIndex("PropMatID"));
                    if (!strPropMatID.equals("0")) {
                        checked = true;
                        strProposalMatQty = resultSeDetails.getString(resultSeDetails.getColumnIndex("qty"));
                    }
                }
                try {

                    // The first half of the materials goes into the left column, the rest into the right one
                    Double valActiveList = Math.ceil(resultSeDetails.getCount() / 2.0);

                    LinearLayout checkboxLinearLayout;
                    // With 5 materials, valActiveList is ceil(2.5) = 3, so rows 0 to 2 go left and
                    // rows 3 and 4 go right.
                    if (count1 < valActiveList)
                        checkboxLinearLayout = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox, linearLayoutVertical1, false);
                    else
                        checkboxLinearLayout = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox, linearLayoutVertical2, false);

                    // The heading shows only on the first row of each column. With 5 rows, those
                    // are row 0 and row 3.
                    if (count1 == 0 || count1 == Math.ceil((resultSeDetails.getCount() / 2.0))) {
                        View divider = checkboxLinearLayout.findViewById(R.id.llHeading);
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        View divider = checkboxLinearLayout.findViewById(R.id.llHeading);
                        divider.setVisibility(View.GONE);
                    }

                    // Every row gets the static width plus 15dp margins on both sides, so two
                    // columns need about twice width plus 60dp.
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lParams.rightMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    lParams.leftMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    checkboxLinearLayout.setLayoutParams(lParams);
                    LinearLayout llCheckBox = checkboxLinearLayout.findViewById(R.id.llCheckBox);
                    TextViewDrawer cpTextView = checkboxLinearLayout.findViewById(R.id.cpTextView);

                    ImageView cpImageView = checkboxLinearLayout.findViewById(R.id.cpImageView);
                    ImageView infoIcon = checkboxLinearLayout.findViewById(R.id.info_icon);
                    // The info icon stays hidden unless an add-on references this material, but
                    // its click listener is attached in every case.
                    if(isInfo == 1) {
                        infoIcon.setVisibility(View.VISIBLE);
                    }
                    infoIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setLocationHelpToolTip();
                            showLocationHelpToolTip(view);

                        }
                    });
                    View cpView = checkboxLinearLayout.findViewById(R.id.cpView);
                    final EditText edCpQuantity = checkboxLinearLayout.findViewById(R.id.edCpQuantity);
                    // A row is shown checked if it has a saved proposal row or the query's
                    // isSelected is 1. Either way its entry is added to arraySelectedCategories,
                    // so an unchanged Save writes it too.
                    if (checked.booleanValue() || isSelected.equals("1")) {
                        cpTextView.setTextColor(Color.parseColor("#5BAA3D"));

                        if (!strPropMatID.isEmpty())
                            edCpQuantity.setText(strProposalMatQty);
                        else
                            edCpQuantity.setText(matQty);
                        cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                        cpImageView.setTag(true);
                        JSONObject json = new JSONObject();
                        json.put("MaterialID", matId);
                        json.put("MaterialName", matName);
                        json.put("Cost", matCost);
                        json.put("IsCostOrPrice", isCostOrPrice);
                        // An empty ProposalMatUUID makes insertOrUpdateMaterialData insert a new
                        // row instead of updating one.
                        if (strPropMatID.isEmpty()) {
                            json.put("ProposalMatUUID", "");
                            json.put("Quantity", matQty);
                        } else {
                            json.put("ProposalMatUUID", strPropMatID);
                            json.put("Quantity", strProposalMatQty);
                        }
                        checkboxLinearLayout.setTag(json);
                        edCpQuantity.setTag(json);
                        arraySelectedCategories.add(json);
                    } else {
                        cpTextView.setTextColor(Color.BLACK);
                        edCpQuantity.setText("");
                        cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                        // The image view's Boolean tag holds the row's checked state. The click
                        // listener reads it to decide whether to check or uncheck.
                        cpImageView.setTag(checked);
                    }
                    cpTextView.setText(matName);
                    // The watcher is added after the initial setText calls, so loading the saved
                    // or default quantity does not go through it.
                    edCpQuantity.addTextChangedListener(new MyTextWatcher(edCpQuantity));
                    // Final copies of the row's values for the click listener. They keep the
                    // values from when the row was built, not later edits.
                    final String s = matId;
                    final String s1 = matName;
                    final String finalCostString = matCost;
                    final String finalQuantityString = matQty;
                    final String finalCategoryId = CategoryId;
                    final String finalCategoryName = CategoryName;
                    final int finalIsCostOrPrice = isCostOrPrice;
                    final View finalCpView1 = cpView;
                    final LinearLayout finalLlCheckBox = llCheckBox;
                    final String finalStrPropMatID = strPropMatID;
                    checkboxLinearLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            try {

                                JSONObject objectQuantity = new JSONObject();


                                TextViewDrawer cpTextView = view.findViewById(R.id.cpTextView);
                                ImageView cpImageView = (ImageView) view.findViewById(R.id.cpImageView);
                                final EditText edCpQuantity = view.findViewById(R.id.edCpQuantity);


                                // Tag true means the row is checked, so this tap unchecks it.
                                if (cpImageView.getTag().equals(true)) {
                                    cpTextView.setTextColor(Color.BLACK);
                                    cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                                    finalCpView1.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                                    finalLlCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                                    edCpQuantity.setText("");
                                    cpImageView.setTag(false);


                                    // The row tag is the same object as the list entry, so remove
                                    // finds it by reference. Quantity edits made since then go
                                    // with it.
                                    arraySelectedCategories.remove(view.getTag());

                                    // The entry's ProposalMatUUID is queued for deletion. It is
                                    // empty for a row checked since the last rebuild and never
                                    // saved. After a Save it holds the ID that
                                    // insertOrUpdateMaterialData wrote into the same object, so
                                    // the saved row is deleted.
                                    arrayDeletedCategories.add(((JSONObject) view.getTag()).optString("ProposalMatUUID"));


                                } else {
                                    // A re-checked row always gets a fresh entry with the default
                                    // quantity and an empty UUID. If its old PropMatID was queued
                                    // above, Save deletes the old row and inserts a new one.
                                    objectQuantity.put("MaterialID", s);
                                    objectQuantity.put("MaterialName", s1);
                                    objectQuantity.put("Cost", finalCostString);
                                    objectQuantity.put("Quantity", finalQuantityString);
                                    objectQuantity.put("IsCostOrPrice", finalIsCostOrPrice);
                                    objectQuantity.put("ProposalMatUUID", "");
                                    cpTextView.setTextColor(Color.parseColor("#5BAA3D"));
                                    cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                                    finalCpView1.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                                    finalLlCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                                    // setText runs before the new tag is set and before the entry
                                    // is added to the list, so the watcher finds no matching
                                    // entry. The quantity stays finalQuantityString.
                                    edCpQuantity.setText(finalQuantityString);
                                    view.setTag(objectQuantity);
                                    edCpQuantity.setTag(objectQuantity);
                                    cpImageView.setTag(true);
                                    arraySelectedCategories.add(objectQuantity);


                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    if (count1 < valActiveList) {
                        linearLayoutVertical1.addView(checkboxLinearLayout);
                    } else
                        linearLayoutVertical2.addView(checkboxLinearLayout);
                    // The Save button is added only once, after the last material. With no
                    // materials, no button is created and mainLinearLayout is never added.
                    if (resultSeDetails.isLast()) {


                        final FragmentActivity mActivity = getActivity();
                        Button btn_equipmentUsage = new Button(mActivity);
                        btn_equipmentUsage.setText("Save");
                        btn_equipmentUsage.setTextColor(Color.WHITE);

                        // View.setBackground needs API 16. On older devices the button keeps its
                        // default background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            btn_equipmentUsage.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
                        btn_equipmentUsage.setPadding(20, 8, 20, 8);
                        btn_equipmentUsage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // The button goes into the same column as the last row: with 5 rows, row 4
                        // is right of the split at 3, so it goes right; with 1 row, it goes left.
                        if (count1 < valActiveList) {
                            linearLayoutVertical1.addView(btn_equipmentUsage);
                        } else
                            linearLayoutVertical2.addView(btn_equipmentUsage);
                        // These params replace the earlier ViewGroup.LayoutParams, so gravity
                        // RIGHT and the margins apply inside the LinearLayout column. Padding and
                        // the top margin of 20 are raw pixels.
                        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        btnParams.gravity = Gravity.RIGHT;
                        btnParams.setMargins(0, 20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp),0);
                        btn_equipmentUsage.setLayoutParams(btnParams);
                        btn_equipmentUsage.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                ArrayList<JSONObject> arraySelectedCategories = new ArrayList<>();
                                ArrayList<String> arrayDeletedCategories = new ArrayList<>();
                                // Passes the fragment's own lists, not copies. save() stores each
                                // inserted row's PropMatID in its entry.
                                arraySelectedCategories = ESMCustomProposalEquipmentCommonFragment2.this.arraySelectedCategories;
                                arrayDeletedCategories = ESMCustomProposalEquipmentCommonFragment2.this.arrayDeletedCategories;
                                save(finalCategoryId, finalCategoryName, arraySelectedCategories, arrayDeletedCategories);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                count1++;
            }

            // The container gets the column layout only when the query returned rows, so an empty
            // category shows an empty scroll view.
            linearLayoutContainer.addView(mainLinearLayout);

        }
        resultSeDetails.close();
    }

    private int getLayoutWidth() {
        // Half the default display's width in pixels; for example, 1080 gives 540.
        return (getActivity().getWindowManager().getDefaultDisplay().getWidth()) / 2;
    }

    /**
     * Writes in this order: insert or update the checked entries, then delete the queued IDs, then
     * add a visit record. A JSONException stops the remaining inserts but the deletes and visit
     * still run. Neither list is cleared afterwards.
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


    public void insertMaterialVisitData(String CategoryId) {
        SQLiteDatabase ha = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // One visit row is kept per option, equipment and category. A second Save finds the first
        // row and inserts nothing.
        Cursor cursor = ha.rawQuery("Select * from esm_proposal_materials_visits where OptionID='" + optionID + "' AND PropEqID='" + equipmentID + "'AND CategoryID='" + categoryID + "'", null);
        Log.v("Count", "=" + cursor.getCount());
        if (cursor.getCount() == 0) {
            UUID uuid = UUID.randomUUID();
            String MaterialVisitID = uuid.toString();
            ContentValues visitValues = new ContentValues();
            visitValues.put("VisitID", MaterialVisitID);
            visitValues.put("OptionID", optionID);
            visitValues.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            visitValues.put("DealerID", Utls.getDealerID(getActivity()));
            visitValues.put("CategoryID", CategoryId);
            visitValues.put("IsActive", 1);
            visitValues.put("PropEqID", equipmentID);
            visitValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            visitValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            ha.insert("esm_proposal_materials_visits", null, visitValues);
        }
        cursor.close();
    }

    /**
     * For each entry, this looks for a saved row with this proposal and the entry's
     * ProposalMatUUID. If one exists, only MaterialName, Cost, Quantity and SynchStatus 0 are
     * updated. Otherwise a full row is inserted under a new random UUID.
     */
    public void insertOrUpdateMaterialData(String categoryId, String categoryName, ArrayList<JSONObject> arraySelectedCategories) throws JSONException {
        SQLiteDatabase ha = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        JSONObject jsonObject;
        for (int i = 0; i < arraySelectedCategories.size(); i++) {
            jsonObject = arraySelectedCategories.get(i);
            ContentValues values = new ContentValues();
            values.put("MaterialName", jsonObject.getString("MaterialName"));
            values.put("Cost", jsonObject.getString("Cost"));
            values.put("Quantity", jsonObject.getString("Quantity"));
            // SynchStatus is reset to 0 on both update and insert.
            values.put("SynchStatus", 0);
            String PropMatID = jsonObject.getString("ProposalMatUUID");
            Cursor resultAddMaterial = ha.rawQuery("Select PropMatID from esm_proposal_materials " + "where " + "ProposalID='" + proposalID + "' and " + "PropMatID='" + PropMatID + "'", null);
            if (resultAddMaterial.moveToNext()) {
                ha.update("esm_proposal_materials", values, "ProposalID='" + proposalID + "' and PropMatID='" + PropMatID + "'", null);
            } else {
                UUID uuid = UUID.randomUUID();
                String strPropEqID = uuid.toString();
                values.put("PropMatID", strPropEqID);
                // The new ID is written back into the shared entry, which is also the row's tag. A
                // later uncheck then queues this real ID for deletion.
                jsonObject.put("ProposalMatUUID", strPropEqID);
                values.put("DealerID", Utls.getDealerID(getActivity()));
                values.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                values.put("ProposalOptionID", optionID);
                values.put("EquipmentTypeID", equipmentTypeID);
                values.put("EqupmentTypeName", "");
                values.put("MaterialGroupID", categoryId);
                values.put("MaterialGroupName", categoryName);
                values.put("MaterialID", jsonObject.getString("MaterialID"));
                // getOrderNo runs one query per inserted row and gives 0 when the category has no
                // OrderNo row.
                values.put("OrderNo", getOrderNo(categoryId));
                values.put("IsAddedNew", 0);
                values.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                values.put("PropEqID", equipmentID);
                values.put("IsSysOrEquipment", 1);
                values.put("IsCostOrPrice", jsonObject.getInt("IsCostOrPrice"));
                ha.insert("esm_proposal_materials", null, values);
                Log.i("optionid", "material insert");
            }
            resultAddMaterial.close();

        }
        ha.close();
        // Each inserted entry now holds its PropMatID, so a second Save updates it instead of
        // inserting it again.
    }

    private int getOrderNo(String matCatID) {
        SQLiteDatabase ha = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // The category ID is placed in the SQL unquoted, so the match is against ID as written.
        Cursor cursor = ha.rawQuery("SELECT OrderNo from esm_material_category WHERE ID=" + matCatID, null);
        int orderNo = 0;
        if (cursor.moveToNext()) {
            orderNo = cursor.getInt(cursor.getColumnIndex("OrderNo"));
        }
        cursor.close();
        return orderNo;
    }

    public void deleteMaterialData(String categoryId, ArrayList<String> arrayDeletedCategories) {

        SQLiteDatabase ha = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        for (int i = 0; i < arrayDeletedCategories.size(); i++) {
            // The delete uses bound arguments and returns how many rows it removed.
            int count = ha.delete("esm_proposal_materials", "ProposalID = ? AND PropMatID = ?", new String[]{proposalID, arrayDeletedCategories.get(i)});

            // A log row is written only when exactly one row was removed. An ID that matches
            // nothing, such as one already deleted by an earlier Save, removes 0 rows and logs
            // nothing.
            if(count==1) {
                UUID uuid = UUID.randomUUID();
                String deleteResponseID = uuid.toString();
                String deleteDatetime = InvoiceUtls.getCurrentDateTime();
                String insertQuery = "INSERT INTO hvac_delete_tbl_log" +
                        " (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) " +
                        "VALUES ('" + deleteResponseID + "','esm_proposal_materials','PropMatID','" + arrayDeletedCategories.get(i) + "','" + deleteDatetime + "')";
                ha.execSQL(insertQuery);
            }
        }
        ha.close();
    }
    /**
     * Copies each non-blank edit of a quantity field into the checked entry tagged on that field.
     * Edits on an unchecked row change nothing.
     */
    class MyTextWatcher implements TextWatcher {

        private EditText mEditText;

        public MyTextWatcher(EditText e) {
            mEditText = e;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            try {
                // Blank text is skipped, so clearing the field when a row is unchecked leaves the
                // entry's last quantity unchanged.
                if (!charSequence.toString().trim().equals("")) {

                    JSONObject selectedTag = (JSONObject) mEditText.getTag();
                    // indexOf finds the tag by identity, because JSONObject does not override
                    // equals. An unchecked row's tag was removed from the list, and a
                    // never-checked row has a null tag, so both give -1.
                    int ptr = arraySelectedCategories.indexOf(selectedTag);
                    if (ptr >= 0) {
                        JSONObject object = arraySelectedCategories.get(ptr);
                        try {
                            String strValue = charSequence.toString().trim();
                            if (strValue.length() == 0) {
                                strValue = "0";
                            }
                            // object and selectedTag are the same instance, so both keys go on one
                            // entry: Quantity is what gets saved, and QuantityDefault is kept
                            // alongside it.
                            object.put("Quantity", strValue);
                            selectedTag.put("QuantityDefault", strValue);
                            arraySelectedCategories.set(ptr, object);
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
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Builds the info tooltip: a focusable popup of fixed dimension width and wrap-content height
     * that closes when the user touches outside it. A transparent background drawable is set along
     * with outside-touchable.
     */
    private void setLocationHelpToolTip() {
        popupWindowLocHelp = new PopupWindow(getActivity());
        View viewLocHelp = getActivity().getLayoutInflater().inflate(R.layout.customer_details_popup, null, false);
        TextView tvCustHelpTooltip = (TextView) viewLocHelp.findViewById(R.id.tvCustHelpTooltip);
        tvCustHelpTooltip.setText(getResources().getString(R.string.material_tooltip));
        viewLocHelp.setBackgroundDrawable(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));
        popupWindowLocHelp.setContentView(viewLocHelp);
        popupWindowLocHelp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int widthPopWindow = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        popupWindowLocHelp.setWidth(widthPopWindow);
        popupWindowLocHelp.setOutsideTouchable(true);
        popupWindowLocHelp.setFocusable(true);
        popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void showLocationHelpToolTip(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        //popup width
        int popWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        // Lines the popup's right edge up with the icon's right edge plus row padding. For
        // example, an icon at x 600 and 40 wide, with a 300 popup and 10 padding, gives x 350.
        int xOffset = location[0] - popWidth + v.getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);
        int yPopHeight = popupWindowLocHelp.getContentView().getMeasuredHeight();
        // The content view has not been measured before its first show, so its measured height is
        // 0 and the fixed popup-height dimension is used instead.
        if (yPopHeight == 0)
            yPopHeight = getResources().getDimensionPixelSize(R.dimen.material_pop_up_height);
        // The popup is placed directly above the icon: the icon's top y minus the popup height.
        int yOff = location[1] - yPopHeight;
        popupWindowLocHelp.showAtLocation(v, Gravity.TOP | Gravity.LEFT, xOffset, yOff);
    }
}
