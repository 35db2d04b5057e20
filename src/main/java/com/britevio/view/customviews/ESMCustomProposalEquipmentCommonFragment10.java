/*
 * Shows the materials of one category for one piece of equipment in a proposal option as a
 * two-column grid of tappable rows, and saves the picks to the app's local SQLite database.
 * newInstance packs the IDs and row width into a Bundle, and onCreate copies them into fields.
 * createView builds an empty scroll container, and onResume calls getCategoryDetails to fill it
 * from a joined query. Taps move JSON entries between arraySelectedCategories and
 * arrayDeletedCategories, and MyTextWatcher writes typed quantities into the selected entries. The
 * Save button passes both live lists to save, which updates or inserts the picks, deletes unticked
 * rows with a log entry, and records one visit row per option, equipment and category.
 */
package com.britevio.view.customviews;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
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
 * Holds its IDs in fields restored from the arguments, plus the two working lists that carry row
 * choices from taps to Save.
 */
public class ESMCustomProposalEquipmentCommonFragment10 extends Fragment {

    /**
     * Vertical container inside the scroll view. getCategoryDetails clears and refills it on every
     * resume, so createView must have set it first.
     */
    LinearLayout linearLayoutContainer;
    /**
     * These fields hold this instance's own arguments.
     */
    private String categoryID;
    private String categoryName;
    private String equipmentID;
    private String optionID;
    private String proposalID;
    private String equipmentTypeID;
    private int width;
    /**
     * JSON entries for the rows currently ticked, with keys MaterialID, MaterialName, Cost,
     * Quantity, IsCostOrPrice and ProposalMatUUID. Each row view and its quantity field hold the
     * same object as a tag. JSONObject does not override equals, so indexOf and remove find the
     * very object the tag holds.
     */
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<JSONObject>();
    /**
     * ProposalMatUUID values of rows unticked since the last load. save hands them to
     * deleteMaterialData.
     */
    ArrayList<String> arrayDeletedCategories = new ArrayList<String>();
    /**
     * Tooltip for the info icon. It is replaced with a new instance on every icon tap.
     */
    PopupWindow popupWindowLocHelp;

    /**
     * The width goes into the Bundle with the IDs, so it is restored with the arguments. Each
     * material row is laid out at this pixel width.
     */
    public static ESMCustomProposalEquipmentCommonFragment10 newInstance(String id, String name, String equipID, String eqTyID, String optID,int width_l) {
        ESMCustomProposalEquipmentCommonFragment10 newInstance = new ESMCustomProposalEquipmentCommonFragment10();
        Bundle args = new Bundle();
        args.putString("categoryID", id);
        args.putString("categoryName", name);
        args.putString("equipmentID", equipID);
        args.putString("equipmentTypeID", eqTyID);
        args.putString("optionID", optID);
        args.putInt("width", width_l);
        newInstance.setArguments(args);
        return newInstance;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments set by newInstance. They are read on each creation, so the fields
        // come back when the fragment is recreated.
        categoryID = getArguments().getString("categoryID");
        categoryName = getArguments().getString("categoryName");
        equipmentID = getArguments().getString("equipmentID");
        optionID = getArguments().getString("optionID");
        equipmentTypeID = getArguments().getString("equipmentTypeID");
        width = getArguments().getInt("width");
        // The proposal ID is not in the Bundle. It comes from the activity and filters the
        // saved-row join, the update lookup and the deletes.
        proposalID = ESMUtils.getProposalID(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment, container, false);
        // The view returned is the one createView builds. Its container is only filled later, in
        // onResume.
        return createView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume rebuilds every row from the database. Ticks and quantities that
        // were not saved are dropped, since getCategoryDetails clears both lists first.
        getCategoryDetails();
    }


    /**
     * Builds a scroll view holding a padded, vertical LinearLayout with no rows, and keeps that
     * layout in linearLayoutContainer for getCategoryDetails.
     */
    public View createView() {
        NestedScrollView standardScrollView = new NestedScrollView(PPPFlatRateApplication.context);
        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams linearLP_CalendarContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLP_CalendarContainer.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayoutContainer.setLayoutParams(linearLP_CalendarContainer);
        // One params object serves both views: full width, wrapped height, centred horizontally.
        standardScrollView.setLayoutParams(linearLP_CalendarContainer);
        int padding = PPPFlatRateApplication.context.getResources()
                .getDimensionPixelOffset(R.dimen.p_10);
        linearLayoutContainer.setPadding(padding, padding, padding, padding);
        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);

        standardScrollView.addView(linearLayoutContainer);

        return standardScrollView;
    }


    /**
     * Rebuilds the grid. It counts saved rows for this option, category and equipment, runs the
     * material query, and inflates one checkbox row per result into the left or right column,
     * adding a Save button after the last row. Rows that start ticked seed
     * arraySelectedCategories. On an empty result nothing is added, not even the Save button.
     */
    private void getCategoryDetails() {
        // Clearing both lists here keeps them in step with the rows about to be drawn. Otherwise
        // entries from an earlier load would be saved again.
        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();
        arrayDeletedCategories.clear();
        LayoutInflater inflater = (LayoutInflater) PPPFlatRateApplication.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        SQLiteDatabase db = PPPFlatRateApplication.context
                .openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Stays 0 if the count query yields no row.
        int count = 0;

        // Selects each material of this category and equipment type with IsSysOrEquipment = 1,
        // sorted by name. A material yields one row per join match, or one row when nothing
        // matches. The first left join brings a saved proposal row whose proposal, option and
        // equipment IDs are null or equal the given ones. PropMatID falls back to 0, and qty falls
        // back to the material's default. The second join sets isInfo when an add-on exists for
        // this option or with a null OptionID.
        String querySelect = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName, mat.EqTypeID as equipmentType, mat.Qty as Qty," +
                "mat.UnitCost as Cost, mat.isPreSelected AS isSelected1,mat.MfgPartNo,mat.WholesalePartNo, mat.IsSysOrEquipment,mat.IsCostOrPrice, IFNULL(promat.Quantity,mat.Qty) as qty,case when promat.PropMatPID is not null then 1 else 0 end as isSelected," +
                "case when addons.MaterialID is not null then 1 else 0 end as isInfo " +
                "from esm_material as mat left join esm_proposal_materials as promat on mat.MatID = " +
                "promat.MaterialID and (promat.ProposalID is null or promat.ProposalID = ?)" +
                "and(promat.ProposalOptionID is null or promat.ProposalOptionID = ?) and " +
                "(promat.PropEqID is null or promat.PropEqID = ?) " +
                "left join esm_proposal_add_ons as addons on mat.MatID = " +
                "addons.MaterialID " +
                "and (addons.OptionID = ? or addons.OptionID is null) " +
                "where mat.MatCatID = ? and mat.EqTypeID = ? and mat.IsSysOrEquipment = 1 order by mat.MaterialName";


        // Counts saved rows for this option, category (stored as MaterialGroupID) and equipment.
        // When the count is zero, each row's PropMatID and saved quantity are ignored below.
        String countQuery = "select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = ? and MaterialGroupID = ? and PropEqID = ?";
        Cursor cCount = db.rawQuery(countQuery, new String[]{String.valueOf(optionID), String.valueOf(categoryID),
                String.valueOf(equipmentID)});
        if (cCount.getCount() > 0) {
            if (cCount.moveToFirst()) {
                count = cCount.getInt(cCount.getColumnIndex("Count"));
            }
        }
        cCount.close();


        // Layout tree: llOuter holds llInner, a horizontal pair of vertical columns llLeft and
        // llRight. Each row goes into one column.
        LinearLayout llOuter = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams llOuterParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llOuter.setLayoutParams(llOuterParams);
        llOuter.setOrientation(LinearLayout.VERTICAL);

        // This params object is reused for llInner and both columns, so all of them wrap their
        // content.
        llOuterParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout llInner = new LinearLayout(PPPFlatRateApplication.context);
        llInner.setLayoutParams(llOuterParams);
        llInner.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout llLeft = new LinearLayout(PPPFlatRateApplication.context);
        llLeft.setLayoutParams(llOuterParams);
        llLeft.setOrientation(LinearLayout.VERTICAL);

        LinearLayout llRight = new LinearLayout(PPPFlatRateApplication.context);
        llRight.setLayoutParams(llOuterParams);
        llRight.setOrientation(LinearLayout.VERTICAL);

        llInner.addView(llLeft);
        llInner.addView(llRight);

        llOuter.addView(llInner);

        LinearLayout ll = null;

        // Bind values follow placeholder order: proposal, option and equipment for the first join,
        // option again for the add-on join, then category and equipment type for the where clause.
        // String.valueOf turns a null field into the text "null".
        Cursor c = db.rawQuery(querySelect, new String[]{String.valueOf(proposalID), String.valueOf(optionID),
                String.valueOf(equipmentID), String.valueOf(optionID), String.valueOf(categoryID),
                String.valueOf(equipmentTypeID)});
        if (c.getCount() > 0) {
            int i = 0;
            while (c.moveToNext()) {
                // Final copies so the click listeners below can capture them.
                final String catID = categoryID;
                final String catName = categoryName;

                final String materialID = c.getString(c
                        .getColumnIndex("ID"));
                final String materialName = c.getString(c
                        .getColumnIndex("MaterialName"));
                final String qty = c.getString(c
                        .getColumnIndex("Qty"));

                final String cost = c.getString(c
                        .getColumnIndex("Cost"));
                final String isSelected = c.getString(c
                        .getColumnIndex("isSelected"));

                c.getString(c
                        .getColumnIndex("IsSysOrEquipment"));

                // IsCostOrPrice passes unchanged into each JSON entry and from there into inserted
                // rows.
                final int isInfo=c.getInt(c.getColumnIndex("isInfo"));
                final int isCostOrPrice=c.getInt(c.getColumnIndex("IsCostOrPrice"));
                final String catIDFlow=catID;
                // These stay "" unless the count is non-zero. propQty is filled only when this
                // row's join also found a saved row.
                String propMatID="";
                String propQty="";
                Boolean flagSelected=false;

                // Example: with a count of 2 and a joined PropMatID holding a UUID, flagSelected
                // turns true and propQty takes the saved quantity. A material with no saved row
                // gets PropMatID "0" from the ifnull and is not ticked by this test.
                if(count>0) {
                    propMatID = c.getString(c
                            .getColumnIndex("PropMatID"));
                    if(!propMatID.equals("0")){
                        flagSelected=true;
                        propQty = c.getString(c
                                .getColumnIndex("qty"));
                    }
                }
                // The saved ID for this row. It is "" when nothing was saved, and then it matches
                // no row on delete.
                final String proposalMatUUID=propMatID;

                try {
                    // first half of the rows goes to the left column, the rest to the right one
                    if (i < Math.ceil(c.getCount() / 2.0)) {
                        // Example: 5 rows give ceil(5/2.0) = 3, so rows 0 to 2 go left and rows 3
                        // and 4 go right. With 1 row, row 0 goes left and the right column stays
                        // empty.
                        ll = llLeft;
                    } else {
                        ll = llRight;
                    }
                    LinearLayout llCheckBox = (LinearLayout) inflater
                            .inflate(R.layout.esm_cp_step8_material_chkbox, ll,false);

                    // heading is shown only on the first row of each column
                    if (i == 0 || (i == Math.ceil(c.getCount() / 2.0))) {
                        View llHeading = llCheckBox.findViewById(R.id.llHeading);
                        // With 5 rows, rows 0 and 3 show the heading. With a single row, ceil(0.5)
                        // is 1, so only row 0 shows it.
                        llHeading.setVisibility(View.VISIBLE);

                    } else
                        llCheckBox.findViewById(R.id.llHeading).setVisibility(View.GONE);
                    // Each row takes the pixel width passed to newInstance, with equal side
                    // margins from the _15dp dimension.
                    LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT );
                    lyParam.rightMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(
                            R.dimen._15dp);
                    lyParam.leftMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(
                            R.dimen._15dp);
                    llCheckBox.setLayoutParams(lyParam);
                    LinearLayout llCheckBoxBackground = (LinearLayout) llCheckBox.findViewById(R.id.llCheckBox);
                    final TextViewDrawer cpTextView = (TextViewDrawer) llCheckBox.findViewById(R.id.cpTextView);
                    final ImageView cpImageView = (ImageView) llCheckBox.findViewById(R.id.cpImageView);
                    ImageView helpIcon=(ImageView)llCheckBox.findViewById(R.id.info_icon);
                    // The icon is only made visible here, but its click handler is set on every
                    // row.
                    if(isInfo==1)
                        helpIcon.setVisibility(View.VISIBLE);
                    helpIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup is rebuilt before each show, then positioned against the
                            // tapped icon.
                            setLocationHelpToolTip();
                            showLocationHelpToolTip(v);
                        }
                    });
                    final View cpView = llCheckBox.findViewById(R.id.cpView);

                    final EditText edCpQuantity = (EditText) llCheckBox.findViewById(R.id.edCpQuantity);
                    // A row starts ticked when a saved row was read under a non-zero count, or
                    // when the join matched a proposal row through PropMatPID.
                    if(flagSelected || isSelected.equals("1")) {
                        cpTextView.setTextColor(Color.parseColor("#5BAA3D"));
                        // Uses the saved quantity when a saved ID was read, and the material
                        // default otherwise.
                        if(!propMatID.isEmpty()){
                            edCpQuantity.setText(propQty);
                        }else{
                            edCpQuantity.setText(qty);
                        }
                        cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                        llCheckBoxBackground.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                        // Tags carry the row state. The image's Boolean says whether the row is
                        // ticked. The row and its quantity field share one JSON entry, so the
                        // click handler and MyTextWatcher both reach the list entry.
                        cpImageView.setTag(true);
                        JSONObject object = new JSONObject();
                        object.put("MaterialID", materialID);
                        object.put("MaterialName", materialName);
                        object.put("Cost", cost);
                        object.put("IsCostOrPrice", isCostOrPrice);
                        // An empty ProposalMatUUID leads insertOrUpdateMaterialData to insert a
                        // row. A saved PropMatID makes it look that row up for an update.
                        if(propMatID.isEmpty()) {
                            object.put("ProposalMatUUID", "");
                            object.put("Quantity", qty);
                        }else{
                            object.put("ProposalMatUUID", propMatID);
                            object.put("Quantity", propQty);
                        }

                        llCheckBox.setTag(object);
                        edCpQuantity.setTag(object);
                        arraySelectedCategories.add(object);
                    } else {
                        // Unticked rows get no tag on the row or the quantity field until they are
                        // tapped.
                        cpTextView.setTextColor(Color.BLACK);
                        edCpQuantity.setText("");
                        cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                        llCheckBoxBackground.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                        cpImageView.setTag(false);
                    }

                    cpTextView.setText(materialName);

                    // Each quantity field gets its own watcher. Typing changes the list only while
                    // the field's tag entry is in arraySelectedCategories.
                    edCpQuantity.addTextChangedListener(new MyTextWatcher(edCpQuantity));
                    llCheckBox.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View pWidget) {
                            try {
                                JSONObject tag = new JSONObject();


                                // These views are looked up from the tapped row. cpView and
                                // llCheckBoxBackground are captured from the loop iteration that
                                // built this same row.
                                TextViewDrawer cpTextView = (TextViewDrawer) pWidget.findViewById(R.id.cpTextView);
                                ImageView cpImageView = (ImageView) pWidget.findViewById(R.id.cpImageView);
                                EditText edCpQuantity = (EditText) pWidget.findViewById(R.id.edCpQuantity);

                                // Unticking removes the row's entry from the selected list and
                                // queues its ProposalMatUUID for deletion. If Save already ran,
                                // that is the ID insertOrUpdateMaterialData wrote back into the
                                // entry. Clearing the text first does not touch the list, because
                                // the watcher ignores blank text.
                                if (cpImageView.getTag().equals(true)) {
                                    cpTextView.setTextColor(Color.BLACK);
                                    cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                                    llCheckBoxBackground.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                                    edCpQuantity.setText("");
                                    cpImageView.setTag(false);
                                    arraySelectedCategories.remove(pWidget.getTag());
                                    arrayDeletedCategories.add(((JSONObject) pWidget.getTag()).getString("ProposalMatUUID"));
                                } else {
                                    // Ticking builds a fresh entry from the material defaults with
                                    // no saved ID. Save then inserts a new row, even if the same
                                    // material was unticked earlier in this session.
                                    tag.put("MaterialID", materialID);
                                    tag.put("MaterialName", materialName);
                                    tag.put("Cost", cost);
                                    tag.put("Quantity", qty);
                                    tag.put("IsCostOrPrice",isCostOrPrice);
                                    tag.put("ProposalMatUUID", "");

                                    cpTextView.setTextColor(Color.parseColor("#5BAA3D"));
                                    cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                                    llCheckBoxBackground.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));

                                    // setText runs before the new tag is set. The watcher
                                    // therefore sees the old tag (already removed from the list)
                                    // or none, and changes nothing. The new entry already holds
                                    // the default quantity.
                                    edCpQuantity.setText(qty);

                                    pWidget.setTag(tag);
                                    edCpQuantity.setTag(tag);
                                    cpImageView.setTag(true);
                                    arraySelectedCategories.add(tag);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    ll.addView(llCheckBox);


                    // The Save button goes under the last row, in whichever column that row
                    // landed.
                    if (c.isLast()) {

                        Button buttonSetup = new Button(getActivity());
                        buttonSetup.setText("Save");
                        buttonSetup.setTextColor(Color.WHITE);

                        // setBackground exists from API 16 on. Older versions keep the button's
                        // default background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            buttonSetup.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
                        }

                        // Padding values here are raw pixels, not dp.
                        buttonSetup.setPadding(20, 8, 20, 8);
                        ViewGroup.LayoutParams buttonSetupParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        buttonSetup.setLayoutParams(buttonSetupParam);

                        ll.addView(buttonSetup);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.RIGHT;
                        params.setMargins(0, 20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(
                                R.dimen._15dp), 0);
                        // These params replace the plain ones set above, aligning the button right
                        // with a 20-pixel top margin and a _15dp right margin.
                        buttonSetup.setLayoutParams(params);

                        buttonSetup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<JSONObject> tagObjectClick = new ArrayList<JSONObject>();
                                ArrayList<String> mOptionsClick = new ArrayList<String>();

                                // These assign references, not copies. save() therefore works on
                                // the fragment's live lists.
                                tagObjectClick = arraySelectedCategories;
                                mOptionsClick = arrayDeletedCategories;
                                save(catIDFlow, catName, tagObjectClick, mOptionsClick);
                            }
                        });


                    }


                } catch (Exception ex) {
                    // A failure while building one row is printed and the loop goes on. i still
                    // advances, so later rows keep their computed column.
                    ex.printStackTrace();
                }

                i++;
            }
            // The grid is attached to the container only when the query returned rows.
            linearLayoutContainer.addView(llOuter);
        }
        c.close();


    }

    /**
     * Returns half the default display's width in pixels, for example 540 for a display 1080
     * pixels wide.
     */
    private int getLayoutWidth()
    {
        WindowManager wm = getActivity().getWindowManager();
        Display d = wm.getDefaultDisplay();
        int n = (d.getWidth())/2;
        return n;
    }


    /**
     * Runs three steps in order: insert or update the selected entries, delete the queued IDs,
     * then add the visit row. A JSON error in the first step is only printed, and the deletes and
     * visit row still run. Neither list is cleared, so a second Save updates through the
     * written-back IDs and repeats the deletes, which then match no row and log nothing.
     */
    public void save(String catID, String catName, ArrayList<JSONObject> tagObject, ArrayList<String> mOptions) {
        try {
            insertOrUpdateMaterialData(catID, catName, tagObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        deleteMaterialData(catID, mOptions);
        insertMaterialVisitData(catID);
        Toast.makeText(getActivity(), "Materials Saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds a visit row with a new UUID only when none exists for this option, equipment and
     * category, so repeated saves leave one row. The lookup uses the categoryID field, while the
     * insert stores the catID argument. save receives catIDFlow, which is a copy of categoryID.
     */
    public void insertMaterialVisitData(String catID)
    {
        SQLiteDatabase dbs = getActivity().openOrCreateDatabase("hvac",
                Context.MODE_PRIVATE, null);
        Cursor c = dbs.rawQuery("Select * from esm_proposal_materials_visits where OptionID=? AND PropEqID=? AND CategoryID=?"
                ,new String[]{String.valueOf(optionID), String.valueOf(equipmentID), String.valueOf(categoryID)});
        Log.v("Count","="+c.getCount());
        if(c.getCount()==0) {
            String uuid = UUID.randomUUID().toString();
            ContentValues mData_dealer = new ContentValues();
            mData_dealer.put("VisitID", uuid);
            mData_dealer.put("OptionID", optionID);
            mData_dealer.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            mData_dealer.put("DealerID", Utls.getDealerID(getActivity()));
            mData_dealer.put("CategoryID", catID);
            mData_dealer.put("IsActive", 1);
            mData_dealer.put("PropEqID", equipmentID);
            mData_dealer.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            mData_dealer.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            dbs.insert("esm_proposal_materials_visits", null, mData_dealer);
        }
        c.close();
    }

    /**
     * A row is updated when ProposalID plus ProposalMatUUID already exists, changing only name,
     * cost, quantity and sync status. Otherwise a new row is inserted with a fresh UUID and full
     * context, whose PropMatID is written back to the entry, so a second Save updates it.
     */
    public void insertOrUpdateMaterialData(String catId, String catName, ArrayList<JSONObject> array) throws JSONException {
        SQLiteDatabase dbs = getActivity().openOrCreateDatabase("hvac",
                Context.MODE_PRIVATE, null);
        // Zero is written as SynchStatus on every save and as IsAddedNew on inserts.
        int syncStatus=0;
        for (int i=0;i<array.size();i++) {
            JSONObject object = array.get(i);
            ContentValues mData = new ContentValues();
            mData.put("MaterialName", object.getString("MaterialName"));
            mData.put("Cost", object.getString("Cost"));
            mData.put("Quantity", object.getString("Quantity"));
            mData.put("SynchStatus", syncStatus);
            // This lookup by proposal and PropMatID decides between update and insert. Entries
            // from fresh ticks carry "" here.
            String proposalMatUUID=object.getString("ProposalMatUUID");
            String querySelect = "Select PropMatID from esm_proposal_materials where ProposalID=? and PropMatID=?";
            Cursor cSelect = dbs.rawQuery(querySelect, new String[]{String.valueOf(proposalID), proposalMatUUID});
            if(cSelect.moveToNext()){
                dbs.update("esm_proposal_materials", mData, "ProposalID=? and PropMatID=?",
                        new String[]{String.valueOf(proposalID), proposalMatUUID});
            }else {
                // The full context, including dealer, technician, option, equipment and category,
                // is written only on insert. Updates leave those columns as the insert stored
                // them.
                String newPropMatID = UUID.randomUUID().toString();
                mData.put("PropMatID", newPropMatID);
                // Writing the new ID back into the shared entry also updates the row's tag. A
                // later untick then queues this ID for deletion, and a second Save updates the row
                // instead of inserting another.
                object.put("ProposalMatUUID", newPropMatID);
                mData.put("DealerID", Utls.getDealerID(getActivity()));
                mData.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                mData.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                mData.put("ProposalOptionID", optionID);
                mData.put("EquipmentTypeID", equipmentTypeID);
                mData.put("EqupmentTypeName", "");
                mData.put("MaterialGroupID", catId);
                mData.put("MaterialGroupName", catName);
                mData.put("MaterialID", object.getString("MaterialID"));
                mData.put("OrderNo", getOrderNo(catId));
                mData.put("IsAddedNew", syncStatus);
                mData.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                mData.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                mData.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                mData.put("PropEqID", equipmentID);
                mData.put("IsSysOrEquipment", 1);
                mData.put("IsCostOrPrice", object.getInt("IsCostOrPrice"));
                dbs.insert("esm_proposal_materials", null, mData);
                Log.i("optionid", "material insert");
            }
            cSelect.close();

        }
        dbs.close();

    }

    /**
     * Reads OrderNo of the category with this ID. Returns 0 when no such category row exists.
     */
    private int getOrderNo(String catID)
    {
        int orderNo = 0;
        SQLiteDatabase dbs = getActivity().openOrCreateDatabase("hvac",
                Context.MODE_PRIVATE, null);
        Cursor cOrderNo = dbs.rawQuery("SELECT OrderNo from esm_material_category WHERE ID=?", new String[]{String.valueOf(catID)});
        if(cOrderNo.moveToNext()){
            orderNo = cOrderNo.getInt(cOrderNo.getColumnIndex("OrderNo"));
        }
        cOrderNo.close();
        return orderNo;
    }

    /**
     * Deletes each queued PropMatID within this proposal. A row goes into hvac_delete_tbl_log only
     * when exactly one row was removed, so IDs matching nothing leave no log entry.
     */
    public void deleteMaterialData(String catid,ArrayList<String> mOptions) {
        SQLiteDatabase dbs = getActivity().openOrCreateDatabase("hvac",
                Context.MODE_PRIVATE, null);

        for(int i=0;i<mOptions.size();i++){
            int no= dbs.delete("esm_proposal_materials", "ProposalID = ? AND PropMatID = ?", new String[]{proposalID,mOptions.get(i)});

            if(no==1) {
                String uuid = UUID.randomUUID().toString();
                String createdDate = InvoiceUtls.getCurrentDateTime();

                // The log row records the table, key column and key value, with its own UUID and
                // the deletion time.
                dbs.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES " +
                        "(?,'esm_proposal_materials','PropMatID',?,?)", new Object[]{uuid, mOptions.get(i), createdDate});
            }
        }
        dbs.close();
    }


    /**
     * Builds the popup from the customer_details_popup layout with the material tooltip text, a
     * fixed width from a dimension and wrapped height. Outside-touchable and focusable, with a
     * transparent background drawable, so a tap outside can close it.
     */
    private void setLocationHelpToolTip() {
        popupWindowLocHelp = new PopupWindow(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View customPopupLocation = inflater.inflate(R.layout.customer_details_popup, null, false);
        TextView tvCustHelpTooltip = (TextView) customPopupLocation.findViewById(R.id.tvCustHelpTooltip);
        Resources res = getResources();
        tvCustHelpTooltip.setText(res.getString(R.string.material_tooltip));
        customPopupLocation.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.cust_dtls_loc_pop));
        popupWindowLocHelp.setContentView(customPopupLocation);
        popupWindowLocHelp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        int width = res.getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        popupWindowLocHelp.setWidth(width);
        popupWindowLocHelp.setOutsideTouchable(true);
        popupWindowLocHelp.setFocusable(true);
        popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Places the popup above the tapped icon with right edges roughly aligned. Example: an icon at
     * x=900 and 40 wide, a popup width of 600 and row padding of 10 give left = 900 - 600 + 40 +
     * 10 = 350. With the icon at y=1200 and a height of 150, top = 1050.
     */
    private void showLocationHelpToolTip(View view) {
        final int[] loc = new int[2];
        view.getLocationOnScreen(loc);

        int displayWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        int leftMarge = loc[0] - displayWidth + view.getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);

        int popWindowHeight = popupWindowLocHelp.getContentView().getMeasuredHeight();
        // The content view is freshly inflated by setLocationHelpToolTip before each show and has
        // not been measured, so its height reads 0 and the material_pop_up_height dimension is
        // used.
        if (popWindowHeight == 0)
            popWindowHeight = getResources().getDimensionPixelSize(R.dimen.material_pop_up_height);
        int topMarge = loc[1] - popWindowHeight;

        popupWindowLocHelp.showAtLocation(view, Gravity.TOP | Gravity.LEFT, leftMarge, topMarge);
    }


    /*
     * Stores the quantity typed by the user in the selected materials list.
     */
    class MyTextWatcher implements TextWatcher {
        /**
         * The quantity field whose tag points at the selected entry to update.
         */
        private EditText mEditText;

        public MyTextWatcher(EditText edittext) {
            super();
            mEditText = edittext;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            try {
                if (!s.toString().trim().equals("")) {
                    JSONObject tag = (JSONObject) mEditText.getTag();
                    int indexObject = 0;
                    indexObject = arraySelectedCategories.indexOf(tag);
                    if (indexObject >= 0) {
                        JSONObject object = arraySelectedCategories.get(indexObject);
                        try {
                            String value = s.toString().trim();
                            if (value.length() == 0) {
                                value = "0";
                            }
                            object.put("Quantity", value);
                            tag.put("QuantityDefault", value);
                            arraySelectedCategories.set(indexObject, object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
