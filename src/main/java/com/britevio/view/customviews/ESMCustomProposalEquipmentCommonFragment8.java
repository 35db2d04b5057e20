/*
 * Shows the catalog materials of one category and equipment type from the local "hvac" SQLite
 * database as a two-column grid of checkable tiles, and writes the user's picks back to that
 * database. onCreate copies the arguments into fields, and createView builds an empty scrolling
 * container. onResume then calls getCategoryDetails, which rebuilds the grid from the database
 * every time the fragment resumes. Tile clicks and quantity edits keep arraySelectedCategories and
 * arrayDeletedCategories in step with the screen. The Save button hands both lists to save, which
 * upserts the selected rows into esm_proposal_materials, deletes unchecked rows with a log entry,
 * and records one visit row. The info icon opens a tooltip popup, which setLocationHelpToolTip
 * builds and showLocationHelpToolTip places.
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

public class ESMCustomProposalEquipmentCommonFragment8 extends Fragment {

    /**
     * Material category ID. It filters the catalog (MatCatID) and the saved rows
     * (MaterialGroupID), and it becomes the CategoryID of the visit row.
     */
    private String categoryID;
    private String categoryName;
    /**
     * Written and matched as PropEqID in every table this fragment reads or writes.
     */
    private String equipmentID;
    /**
     * Proposal option ID. It is matched against ProposalOptionID in the material tables and
     * against OptionID in the add-on and visit tables.
     */
    private String optionID;
    private String equipmentTypeID;
    /**
     * Not an argument: onCreate reads it from ESMUtils, so it is fixed for the life of the
     * fragment.
     */
    private String proposalID;
    /**
     * Created by createView and emptied and refilled by getCategoryDetails, so onCreateView must
     * run before onResume calls getCategoryDetails.
     */
    LinearLayout linearLayoutContainer;
    /**
     * Pixel width given to every material tile.
     */
    private int width;
    /**
     * Replaced on every info-icon click. showLocationHelpToolTip reads it, so
     * setLocationHelpToolTip must run first.
     */
    PopupWindow popupWindowLocHelp;

    // ArrayList for selected categories.
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<JSONObject>();
    /**
     * ProposalMatUUID strings of tiles unchecked since the last rebuild. deleteMaterialData
     * removes the matching esm_proposal_materials rows.
     */
    ArrayList<String> arrayDeletedCategories = new ArrayList<>();

    /**
     * Stores the arguments, including the item width, in the bundle of the new instance.
     */
    public static ESMCustomProposalEquipmentCommonFragment8 newInstance(String sCategoryId, String sCategoryName, String sEquipmentId, String sEquipmentTypeId, String sOptionId, int width_) {
        ESMCustomProposalEquipmentCommonFragment8 f = new ESMCustomProposalEquipmentCommonFragment8();

        // These keys must match the ones onCreate reads. Width is stored as an int and read back
        // with getInt.
        Bundle args = new Bundle();
        args.putString("categoryID", sCategoryId);
        args.putString("categoryName", sCategoryName);
        args.putString("equipmentID", sEquipmentId);
        args.putString("equipmentTypeID", sEquipmentTypeId);
        args.putString("optionID", sOptionId);
        args.putInt("width", width_);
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
        // These fields belong to this instance and are read from its own arguments.
        categoryID = getArguments().getString("categoryID");
        categoryName = getArguments().getString("categoryName");
        equipmentID = getArguments().getString("equipmentID");
        optionID = getArguments().getString("optionID");
        equipmentTypeID = getArguments().getString("equipmentTypeID");
        width = getArguments().getInt("width");
        // Taken from activity-wide state rather than the bundle, so a proposal change takes effect
        // only in a newly created fragment.
        proposalID = ESMUtils.getProposalID(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment, container, false);
        // The hierarchy the fragment returns is the one built in code by createView.
        return createView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume clears both selection lists, so any picks not yet saved are
        // replaced by what the database holds.
        getCategoryDetails();
    }

    public View createView() {
        // The scroll view holds exactly one child, the vertical container that getCategoryDetails
        // fills. Both views share the same layout params object.
        NestedScrollView view = new NestedScrollView(PPPFlatRateApplication.context);

        // Create layout container.
        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);

        LinearLayout.LayoutParams layoutParamsContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsContainer.gravity = Gravity.CENTER_HORIZONTAL;

        linearLayoutContainer.setLayoutParams(layoutParamsContainer);
        view.setLayoutParams(layoutParamsContainer);

        int padding_10 = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
        linearLayoutContainer.setPadding(padding_10, padding_10, padding_10, padding_10);
        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);

        view.addView(linearLayoutContainer);

        return view;
    }

    /**
     * Clears the screen and both lists, then builds one tile per catalog material. The left column
     * holds the first half of the tiles and the right column the rest. A Save button follows the
     * last tile. Tiles that are already checked are added to arraySelectedCategories as they are
     * built.
     */
    private void getCategoryDetails() {
        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();
        arrayDeletedCategories.clear();
        final LayoutInflater li = (LayoutInflater) PPPFlatRateApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Context context = PPPFlatRateApplication.context;
        SQLiteDatabase database = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        int count = 0;
        // Counts saved rows for this option, category and equipment. When the count is 0, the
        // PropMatID join value is not read and a tile starts checked only through the isSelected
        // column.
        String sqlForCurrentItemAlreadySelected = "select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = ? and MaterialGroupID = ? and PropEqID = ?";

        Cursor cursor1 = database.rawQuery(sqlForCurrentItemAlreadySelected, new String[]{optionID, categoryID, equipmentID});

        // With an empty result the count stays 0, and every tile is treated as having no saved
        // row.
        if (cursor1.getCount() > 0 && cursor1.moveToFirst())
            count = cursor1.getInt(cursor1.getColumnIndex("Count"));
        cursor1.close();

        //for getting list of materials
        String sql = "select " +
                "ifnull(promat.PropMatID,0) as PropMatID," +
                "mat.MatID as ID, " +
                "mat.MaterialName as MaterialName, " +
                "mat.EqTypeID as equipmentType, " +
                "mat.Qty as Qty," +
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
                "left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID and (promat.ProposalID is null or promat.ProposalID = ?) and(promat.ProposalOptionID is null or promat.ProposalOptionID = ?) and (promat.PropEqID is null or promat.PropEqID = ?) " +
                "left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID and (addons.OptionID = ? or addons.OptionID is null) " +
                "where mat.MatCatID = ? and mat.EqTypeID = ? and mat.IsSysOrEquipment = 1 " +
                "order by mat.MaterialName";

        // The nesting is a vertical wrapper holding one horizontal row, and that row holds two
        // vertical columns.
        LinearLayout overallMainLinearLayout = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        overallMainLinearLayout.setLayoutParams(linearLayoutParams);
        overallMainLinearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout mainLinearLayout = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams linearLayoutParamss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLinearLayout.setLayoutParams(linearLayoutParamss);
        mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Left column. It receives tiles whose index is below ceil(rowCount / 2).
        LinearLayout subLinearLayout1 = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        subLinearLayout1.setLayoutParams(lp);
        subLinearLayout1.setOrientation(LinearLayout.VERTICAL);

        LinearLayout subLinearLayout2 = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        subLinearLayout2.setLayoutParams(lp2);
        subLinearLayout2.setOrientation(LinearLayout.VERTICAL);

        mainLinearLayout.addView(subLinearLayout1);
        mainLinearLayout.addView(subLinearLayout2);
        overallMainLinearLayout.addView(mainLinearLayout);

        // Bind order follows the six placeholders: proposalID, optionID and equipmentID for the
        // saved-materials join, optionID for the add-ons join, then categoryID and equipmentTypeID
        // for the WHERE clause.
        Cursor cursor = database.rawQuery(sql, new String[]{proposalID, optionID, equipmentID, optionID, categoryID, equipmentTypeID});

        // With no catalog rows, nothing is added to the container, so no Save button appears.
        if (cursor.getCount() > 0) {
            int index = 0;
            while (cursor.moveToNext()) {
                // Inside this loop equipmentTypeID holds the category ID. It reaches save as the
                // material group ID.
                String equipmentTypeID = categoryID;
                String equipmentTypeName = categoryName;

                //getting all field value from DB
                String dbId = cursor.getString(cursor.getColumnIndex("ID"));
                String dbMaterialName = cursor.getString(cursor.getColumnIndex("MaterialName"));
                // Holds the catalog Qty value, which serves as the default quantity for a newly
                // checked tile.
                String dbEquipmentType = cursor.getString(cursor.getColumnIndex("Qty"));
                String dbCost = cursor.getString(cursor.getColumnIndex("Cost"));
                String dbIsSelected = cursor.getString(cursor.getColumnIndex("isSelected"));
                String dbIsSystemOrEquipment = cursor.getString(cursor.getColumnIndex("IsSysOrEquipment"));
                int dbIsInfo = cursor.getInt(cursor.getColumnIndex("isInfo"));
                int dbIsPriceOrCost = cursor.getInt(cursor.getColumnIndex("IsCostOrPrice"));


                //for already selected category
                String dbProposalID = "";
                String dbQty = "";
                Boolean isSelected = false;

                // The join's ifnull turns a missing saved row into "0". So a PropMatID other than
                // "0" means this material already has a row, and that ID is kept as the tile's
                // ProposalMatUUID.
                if (count > 0) {
                    dbProposalID = cursor.getString(cursor.getColumnIndex("PropMatID"));
                    if (!dbProposalID.equals("0")) {
                        isSelected = true;
                        dbQty = cursor.getString(cursor.getColumnIndex("qty"));
                    }
                }

                try {
                    LinearLayout linearLayout;
                    // Worked example with 5 rows: ceil(5 / 2) = 3, so indexes 0 to 2 go left and
                    // indexes 3 and 4 go right.
                    double columnsCount = Math.ceil((double) cursor.getCount() / 2);
                    if (index < columnsCount)
                        linearLayout = subLinearLayout1;
                    else
                        linearLayout = subLinearLayout2;

                    LinearLayout linearLayouInner = (LinearLayout) li.inflate(R.layout.esm_cp_step8_material_chkbox, linearLayout, false);

                    // The heading appears only on the first tile of each column. In the 5-row
                    // example that is index 0 and index 3.
                    if (index == 0 || index == Math.ceil(((double) cursor.getCount() / 2))) {
                        linearLayouInner.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                    } else {
                        linearLayouInner.findViewById(R.id.llHeading).setVisibility(View.GONE);
                    }

                    // Setting layout width for each material item.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Equal left and right margins keep the fixed-width tiles apart in the two
                    // columns.
                    layoutParams.rightMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    layoutParams.leftMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    linearLayouInner.setLayoutParams(layoutParams);

                    final LinearLayout llCheckBox = (LinearLayout) linearLayouInner.findViewById(R.id.llCheckBox);
                    final TextViewDrawer equipmentSubTypeName = (TextViewDrawer) linearLayouInner.findViewById(R.id.cpTextView);

                    final ImageView imageViewStatus = (ImageView) linearLayouInner.findViewById(R.id.cpImageView);

                    ImageView imageViewInfoIcon = (ImageView) linearLayouInner.findViewById(R.id.info_icon);
                    // The icon is shown only when the material matched a row in
                    // esm_proposal_add_ons for this option, or a row with a null option. Otherwise
                    // the layout's own visibility stays.
                    if (dbIsInfo == 1) {
                        imageViewInfoIcon.setVisibility(View.VISIBLE);
                    }

                    // Each click builds a new popup before showing it.
                    imageViewInfoIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLocationHelpToolTip();
                            showLocationHelpToolTip(v);
                        }
                    });

                    final View cpView = linearLayouInner.findViewById(R.id.cpView);
                    final EditText cpEditText = (EditText) linearLayouInner.findViewById(R.id.edCpQuantity);

                    // A tile starts checked when a saved row exists or the isSelected column is
                    // "1". Its JSON object then becomes the tag of the tile, the tag of the
                    // EditText and an entry in the list. All three are the same instance, and
                    // lookups rely on that, because JSONObject keeps Object's identity equals.
                    if (isSelected || dbIsSelected.equals("1")) {
                        equipmentSubTypeName.setTextColor(Color.parseColor("#5BAA3D"));
                        // A saved row shows its stored quantity. A tile checked only through
                        // isSelected shows the catalog default.
                        if (!dbProposalID.isEmpty()) {
                            // The text is set before the watcher is attached and before any tag is
                            // set, so this initial value does not reach the watcher.
                            cpEditText.setText(dbQty);
                        } else {
                            cpEditText.setText(dbEquipmentType);
                        }
                        imageViewStatus.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                        imageViewStatus.setTag(true);

                        JSONObject jsonData = new JSONObject();
                        jsonData.put("MaterialID", dbId);
                        jsonData.put("MaterialName", dbMaterialName);
                        jsonData.put("Cost", dbCost);
                        jsonData.put("IsCostOrPrice", dbIsPriceOrCost);

                        // An empty ProposalMatUUID is looked up in insertOrUpdateMaterialData like
                        // any other ID. When no row matches it, a new UUID is generated and the
                        // row is inserted.
                        if (dbProposalID.isEmpty()) {
                            jsonData.put("ProposalMatUUID", "");
                            jsonData.put("Quantity", dbEquipmentType);
                        } else {
                            jsonData.put("ProposalMatUUID", dbProposalID);
                            jsonData.put("Quantity", dbQty);
                        }
                        linearLayouInner.setTag(jsonData);
                        cpEditText.setTag(jsonData);
                        arraySelectedCategories.add(jsonData);
                    } else {
                        // Unchecked tiles get no JSON tag. If the watcher fires, getTag returns
                        // null, indexOf(null) returns -1, and the edit is ignored.
                        equipmentSubTypeName.setTextColor(Color.BLACK);
                        cpEditText.setText("");
                        imageViewStatus.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                        imageViewStatus.setTag(false);
                    }
                    equipmentSubTypeName.setText(dbMaterialName);

                    cpEditText.addTextChangedListener(new MyTextWatcher(cpEditText));

                    // Copies for the anonymous listener. dbProposalID is reassigned above, so it
                    // cannot be captured directly.
                    final String finalDbId = dbId;
                    final String finalDbMaterialName = dbMaterialName;
                    final String finalDbCost = dbCost;
                    final String finalDbEquipmentType = dbEquipmentType;
                    final String finalDbProposalID = dbProposalID;
                    final int finalDbIsPriceOrCost = dbIsPriceOrCost;
                    // Toggles the tile using the Boolean tag on its status image. Unchecking
                    // removes the tile's tagged JSON from the selected list and queues its
                    // ProposalMatUUID for deletion. Checking always creates a fresh JSON with the
                    // catalog default quantity and an empty ProposalMatUUID.
                    linearLayouInner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                JSONObject jsonData = new JSONObject();

                                TextViewDrawer materialName = (TextViewDrawer) v.findViewById(R.id.cpTextView);
                                ImageView imgViewChkBox = (ImageView) v.findViewById(R.id.cpImageView);
                                EditText edEditText = (EditText) v.findViewById(R.id.edCpQuantity);

                                // The tag is always a Boolean here, because the build step and
                                // both branches of this handler set one.
                                if (imgViewChkBox.getTag().equals(true)) {
                                    materialName.setTextColor(Color.BLACK);
                                    imgViewChkBox.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                                    // Clearing to empty text does not change any quantity, because
                                    // the watcher skips blank text.
                                    edEditText.setText("");
                                    imgViewChkBox.setTag(false);
                                    arraySelectedCategories.remove(v.getTag());
                                    // After a Save, insertOrUpdateMaterialData has already written
                                    // the new UUID into this same object, so unchecking queues the
                                    // real row ID. Before any Save, it queues the empty string.
                                    arrayDeletedCategories.add(((JSONObject) v.getTag()).getString("ProposalMatUUID"));
                                } else {

                                    jsonData.put("MaterialID", finalDbId);
                                    jsonData.put("MaterialName", finalDbMaterialName);
                                    jsonData.put("Cost", finalDbCost);
                                    jsonData.put("Quantity", finalDbEquipmentType);
                                    jsonData.put("IsCostOrPrice", finalDbIsPriceOrCost);
                                    jsonData.put("ProposalMatUUID", "");

                                    materialName.setTextColor(Color.parseColor("#5BAA3D"));
                                    imgViewChkBox.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                                    // The text changes before the new tag is set below. The
                                    // watcher therefore sees the old tag, finds it absent from the
                                    // list, and leaves the quantity at the value just put in the
                                    // JSON.
                                    edEditText.setText(finalDbEquipmentType);

                                    v.setTag(jsonData);
                                    edEditText.setTag(jsonData);
                                    imgViewChkBox.setTag(true);
                                    arraySelectedCategories.add(jsonData);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    linearLayout.addView(linearLayouInner);
                    // The Save button is added once, after the last tile, in that tile's column.
                    // That is the right column when there are two or more rows (n=2 gives ceil 1,
                    // so index 1 goes right) and the left column when there is a single row.
                    if (cursor.isLast()) {
                        final FragmentActivity activity = getActivity();
                        Button btnSave = new Button(activity);
                        btnSave.setText("Save");
                        btnSave.setTextColor(Color.WHITE);
                        // View.setBackground exists only from API 16. On older devices the button
                        // keeps its default background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            btnSave.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
                        btnSave.setPadding(20, 8, 20, 8);
                        btnSave.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        linearLayout.addView(btnSave);

                        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lParam.gravity = Gravity.RIGHT;
                        lParam.setMargins(0, 20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0);
                        btnSave.setLayoutParams(lParam);

                        // Captures the category ID and name for the Save click. They become
                        // MaterialGroupID and MaterialGroupName of new rows.
                        final String editEquipmentTypeID = equipmentTypeID;
                        final String editEquipmentTypeName = equipmentTypeName;

                        btnSave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<JSONObject> arrayMaterialUpsert = new ArrayList<>();
                                ArrayList<String> arrayMaterialDeleted = new ArrayList<>();

                                // These lines pass the live fragment lists rather than copies,
                                // so the selected list keeps the saved rows for later edits.
                                arrayMaterialUpsert = arraySelectedCategories;
                                arrayMaterialDeleted = arrayDeletedCategories;

                                // Passes the fragment's own list objects, so edits made after a
                                // Save still affect what the next Save writes.
                                save(editEquipmentTypeID, editEquipmentTypeName, arrayMaterialUpsert, arrayMaterialDeleted);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                index++;
            }
            // Adding material layout to main container.
            linearLayoutContainer.addView(overallMainLinearLayout);
        }
        cursor.close();
    }

    /**
     * Method to get layout's width for equipment type.
     * @return: Will return layout's width.
     */
    private int getLayoutWidth() {
        // Half the display width in pixels. For example 1080 gives 540, and integer division drops
        // the half pixel of an odd width.
        int widthScreen = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int width = widthScreen / 2;

        return width;
    }

    /**
     * Method to save data.
     * @param equipmentTypeID   : material category ID.
     * @param equipmentTypeName : material category name.
     * @param arrayMaterialUpsert : selected materials.
     * @param arrayMaterialDeleted : proposal material IDs of unselected materials.
     */
    public void save(String equipmentTypeID, String equipmentTypeName, ArrayList<JSONObject> arrayMaterialUpsert,
                     ArrayList<String> arrayMaterialDeleted) {
        try {
            // A JSONException aborts the remaining upserts, but the deletions and the visit row
            // below still run.
            insertOrUpdateMaterialData(equipmentTypeID, equipmentTypeName, arrayMaterialUpsert);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The order is upsert, then delete, then visit record. The toast is shown whatever the
        // database calls returned.
        deleteMaterialData(equipmentTypeID, arrayMaterialDeleted);
        insertMaterialVisitData(equipmentTypeID);
        Toast.makeText(getActivity(), "Materials Saved", Toast.LENGTH_SHORT).show();
    }

    /// insert into esm_proposal_materials_visits////
    public void insertMaterialVisitData(String catID) {
        // Adds at most one visit row per option, equipment and category. An existing row is left
        // untouched, including its dates.
        final FragmentActivity activity = getActivity();
        SQLiteDatabase sqLiteDatabase;
        sqLiteDatabase = activity.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        Cursor cursor = null;
        String sql = "Select * from esm_proposal_materials_visits" +
                " where " +
                "OptionID=? AND " +
                "PropEqID=? " +
                "AND CategoryID=?";
        // The lookup uses the categoryID field while the insert below uses catID. save always
        // passes a value that started as categoryID, so the two agree here.
        cursor = sqLiteDatabase.rawQuery(sql, new String[]{optionID, equipmentID, categoryID});
        Log.v("Count", "=" + cursor.getCount());
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            // A random UUID is the visit row's key.
            String VisitID = UUID.randomUUID().toString();
            values.put("VisitID", VisitID);
            values.put("OptionID", optionID);
            values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            values.put("DealerID", Utls.getDealerID(getActivity()));
            values.put("CategoryID", catID);
            values.put("IsActive", 1);
            values.put("PropEqID", equipmentID);
            values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            sqLiteDatabase.insert("esm_proposal_materials_visits", null, values);
        }
        cursor.close();
    }

    /**
     * This Method will insert or update material data.
     * @param jaArray : list of materials to insert/update in database.
     * @throws JSONException : JSON Exception with checked.
     */
    public void insertOrUpdateMaterialData(String equipmentTypeIdToSave, String equipmentTypeNameToSave, ArrayList<JSONObject> jaArray) throws JSONException {
        final FragmentActivity activity = getActivity();

        SQLiteDatabase sqLiteDatabase;
        sqLiteDatabase = activity.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // For each selected JSON, the method looks for a row with this proposal and its
        // ProposalMatUUID. An existing row gets only name, cost, quantity and SynchStatus updated.
        // A missing row is inserted with the full set of columns.
        for (int i = 0; i < jaArray.size(); i++) {
            ContentValues values = new ContentValues();
            JSONObject jsonData = jaArray.get(i);
            String materialName = jsonData.getString("MaterialName");
            String cost = jsonData.getString("Cost");
            String quantity = jsonData.getString("Quantity");
            String propMatID = jsonData.getString("ProposalMatUUID");

            values.put("MaterialName", materialName);
            values.put("Cost", cost);
            values.put("Quantity", quantity);
            // Both the update path and the insert path write SynchStatus 0.
            values.put("SynchStatus", 0);

            Cursor cursor = null;
            String sqlIsRowExist = "Select PropMatID from esm_proposal_materials" +
                    " where " +
                    "ProposalID=? and " +
                    "PropMatID=?";
            cursor = sqLiteDatabase.rawQuery(sqlIsRowExist, new String[]{proposalID, propMatID});

            if (cursor.moveToNext()) {
                sqLiteDatabase.update("esm_proposal_materials", values,
                        "ProposalID=? and " +
                                "PropMatID=?", new String[]{proposalID, propMatID});
            } else {
                String propMatUUID = UUID.randomUUID().toString();
                values.put("PropMatID", propMatUUID);
                // Writes the new ID back into the list's JSON object. A second Save then finds the
                // row and updates it instead of inserting a duplicate.
                jsonData.put("ProposalMatUUID", propMatUUID);
                values.put("DealerID", Utls.getDealerID(getActivity()));
                values.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                values.put("ProposalOptionID", optionID);
                // This uses the field, not the shadowing local from getCategoryDetails(),
                // so it holds the equipment type passed to newInstance.
                values.put("EquipmentTypeID", equipmentTypeID);
                values.put("EqupmentTypeName", "");
                values.put("MaterialGroupID", equipmentTypeIdToSave);
                values.put("MaterialGroupName", equipmentTypeNameToSave);
                values.put("MaterialID", jsonData.getString("MaterialID"));
                // Comes from the category's OrderNo, or 0 when the category row is missing.
                values.put("OrderNo", getOrderNo(equipmentTypeIdToSave));
                values.put("IsAddedNew", 0);
                values.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                values.put("PropEqID", equipmentID);
                values.put("IsSysOrEquipment", 1);
                values.put("IsCostOrPrice", jsonData.getInt("IsCostOrPrice"));

                sqLiteDatabase.insert("esm_proposal_materials", null, values);
                Log.i("optionid", "material insert");
            }

            cursor.close();
        }
        // Closes the handle opened at the start of this method.
        sqLiteDatabase.close();
    }

    /**
     * Reads OrderNo of the esm_material_category row whose ID is given. It returns 0 when no such
     * row exists, and it reads only the first row.
     */
    private int getOrderNo(String eqTypeID) {
        FragmentActivity activity = getActivity();
        SQLiteDatabase sqLiteDatabase = activity.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String sql = "SELECT OrderNo from esm_material_category WHERE ID=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{eqTypeID});
        int orderNo = 0;
        if(cursor.moveToNext()){
            orderNo = cursor.getInt(cursor.getColumnIndex("OrderNo"));
        }
        cursor.close();
        return orderNo;
    }

    /**
     * This method will delete data from database.
     * @param catID : material category ID.
     * @param arrayMaterialDeleted : proposal material IDs to delete.
     */
    public void deleteMaterialData(String catID, ArrayList<String> arrayMaterialDeleted) {
        final FragmentActivity activity = getActivity();

        SQLiteDatabase sqLiteDatabase;
        sqLiteDatabase = activity.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        for (int i = 0; i < arrayMaterialDeleted.size(); i++){
            int noOfRow = sqLiteDatabase.delete("esm_proposal_materials",
                    "ProposalID = ? AND " +
                            "PropMatID = ?",
                    new String[]{proposalID, arrayMaterialDeleted.get(i)});
            if (noOfRow == 1) {
                String tempString = UUID.randomUUID().toString();
                String dateTime = InvoiceUtls.getCurrentDateTime();
                String DeletedRowPrimaryID = arrayMaterialDeleted.get(i);
                String Query2 = "INSERT INTO hvac_delete_tbl_log (" +
                        "DeviceResponseID," +
                        "TableName," +
                        "FieldName," +
                        "PrimaryID," +
                        "DeletedDate)" +
                        " VALUES " +
                        "(?,'esm_proposal_materials','PropMatID',?,?)";
                // The log row stores a random DeviceResponseID, the fixed table and key-column
                // names, the deleted PropMatID and the current timestamp.
                sqLiteDatabase.execSQL(Query2, new Object[]{tempString, DeletedRowPrimaryID, dateTime});
            }
        }
        sqLiteDatabase.close();
    }

    /*--------------------------------- for info popup ----------------------------------------*/

    /**
     * Following method will prepare the material info tool tip.
     */
    private void setLocationHelpToolTip() {
        // A new popup is built on every call, so its content view has not been measured yet when
        // showLocationHelpToolTip runs.
        popupWindowLocHelp = new PopupWindow(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View inflate = layoutInflater.inflate(R.layout.customer_details_popup, null, false);
        TextView tvTooltipDesc = (TextView) inflate.findViewById(R.id.tvCustHelpTooltip);
        tvTooltipDesc.setText(getResources().getString(R.string.material_tooltip));
        inflate.setBackgroundDrawable(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));
        popupWindowLocHelp.setContentView(inflate);
        popupWindowLocHelp.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The same dimension is read again in showLocationHelpToolTip to line the popup up with
        // the icon.
        int popUpWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        popupWindowLocHelp.setWidth(popUpWidth);
        // Outside-touchable, focusable and a set background together let a tap outside the popup
        // dismiss it.
        popupWindowLocHelp.setOutsideTouchable(true);
        popupWindowLocHelp.setFocusable(true);
        popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * This method will show tooltip popup.
     * Note: limitation - We are displaying Popup window above the clicked view so it will pop up to that perfact position.
     * we need to calculate with the help of view popup and adding manually.
     * @param v : view on which we click.
     */
    private void showLocationHelpToolTip(View v) {
        // Places the popup above the icon so that its right edge sits just past the icon's right
        // edge.
        int marginLeft = 0;
        int marginTop = 0;
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        int popUpWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        // Worked example: an icon at x=900 with width 40, a popup width of 600 and padding of 10
        // gives 900 - 600 + 40 + 10 = 350. The popup then spans 350 to 950.
        marginLeft = location[0] - popUpWidth + v.getMeasuredWidth()
                + getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);
        // An unmeasured view reports height 0, so the fixed material_pop_up_height dimension is
        // used instead.
        int popUpHeight = popupWindowLocHelp.getContentView().getMeasuredHeight();
        if (popUpHeight == 0)
            popUpHeight = getResources().getDimensionPixelSize(R.dimen.material_pop_up_height);
        // Worked example: an icon top at y=800 with height 300 gives 500, so the popup's bottom
        // meets the icon's top.
        marginTop = location[1] - popUpHeight;
        popupWindowLocHelp.showAtLocation(v, Gravity.TOP | Gravity.LEFT, marginLeft, marginTop);
    }

    /**
     * Copies a typed quantity into the JSON of a checked tile, so the next Save writes it. Tiles
     * without a JSON tag in the selected list are ignored.
     */
    class MyTextWatcher implements TextWatcher {
        private EditText mEditText;

        public MyTextWatcher(EditText editText) {
            mEditText = editText;
        }

        public void afterTextChanged(Editable mEditable) {
        }

        public void beforeTextChanged(CharSequence mCharSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence mCharSequence, int start, int lengthBefore, int lengthAfter) {
            try {
                // Blank or whitespace-only text is skipped. Clearing the field keeps the last
                // quantity stored in the JSON.
                if (!mCharSequence.toString().trim().equals("")) {
                    JSONObject jsonDataForTag = (JSONObject) mEditText.getTag();

                    // indexOf uses identity equality here, so only the exact object tagged on this
                    // EditText is found.
                    int indexMaterial = arraySelectedCategories.indexOf(jsonDataForTag);

                    if (indexMaterial >= 0) {
                        JSONObject joData = arraySelectedCategories.get(indexMaterial);
                        try {
                            String strQuantity = mCharSequence.toString().trim();
                            if (strQuantity.length() == 0) {
                                strQuantity = "0";
                            }
                            joData.put("Quantity", strQuantity);
                            // The found entry and the tag are the same object, so both keys end up
                            // on that one JSON.
                            jsonDataForTag.put("QuantityDefault", strQuantity);
                            // Writes back the object the list already holds at this index.
                            arraySelectedCategories.set(indexMaterial, joData);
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
}
