/*
 * Shows a modal dialog for choosing the materials included with one piece of proposal equipment,
 * grouped by material category, and writes the choices back to the local "hvac" SQLite database.
 * On construction it loads the catalog categories, the equipment types attached to the option and
 * PropEqID, and the catalog materials for each type, and marks the ones already saved on the
 * proposal. It then builds one tab per category plus a trailing "New" tab for custom materials,
 * and hands the same data to a pager adapter; the tab host and the pager follow each other's
 * position. Pressing Next upserts the selected materials, rewrites the custom ones, deletes
 * removed ones with delete-log entries, and marks the option and proposal for resync. It then
 * either opens a price-override confirmation or reports completion through the callback.
 * Selections and removals pass through two public static lists shared with the adapter, and each
 * new dialog replaces them.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.util.TypedValue;

import androidx.viewpager.widget.ViewPager;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.adapter.MaterialPagerAdapterNew;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own Back, Next and close buttons through onClick, which initUI registers.
 */
public class EditWhatsIncludedDialog extends Dialog implements
        View.OnClickListener {
    /**
     * Starts at 400 until getData replaces it with (equipment types counted in the last category +
     * largest material list) * 150.
     */
    int height = 400;
    /**
     * Constructor context, used for database access, toasts and the Dealer/Technician ID lookups.
     */
    Context context1;
    /**
     * Passed to the pager adapter, used for the placeholder tab content views, and used as the
     * context for delete-log writes.
     */
    Activity activity;
    /**
     * Called with (1, "WhatsIncluded", null) after a save when the option has no price override;
     * otherwise it is handed to the override dialog.
     */
    SimpleCallback<Integer, String, Object> simpleCallback;

    /**
     * Together with proposalID and propEqID this scopes every query and write; none of the three
     * is reassigned after construction.
     */
    private String optionID;
    private String proposalID;
    private String propEqID;
    /**
     * Built only when getData returns at least one category; it receives arrCat and the three
     * material lists.
     */
    MaterialPagerAdapterNew adapter;

    /**
     * Opened in the constructor and read by checkMaterialExist and saveMaterials; saveMaterials
     * closes it, so no query may go through it after a save.
     */
    SQLiteDatabase dB;

    /**
     * Window feature is requested before setContentView because Android rejects
     * requestWindowFeature once content has been added.
     */
    public EditWhatsIncludedDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, String optionID, String proposalID, String propEqID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_whats_included_dialog);

        this.context1 = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.optionID = optionID;
        this.proposalID = proposalID;
        this.propEqID = propEqID;

        // This handle is separate from the one getData opens for its reads.
        dB = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
                null);

        // Reassigning the static lists drops whatever a previous dialog left there. This must
        // happen before initUI, because getData calls clear() on arrSelectedCategories and the
        // adapter is given these list objects.
        arrSelectedCategories = new ArrayList<>();
        arrDeletedCategories = new ArrayList<>();
        arrNewMaterials = new ArrayList<>();

        initUI();
    }

    /**
     * Kept in step with the pager by the two listeners set in initUI.
     */
    TabHost mTabHost;
    ViewPager pager;

    @Override
    public void onClick(View view) {
        // Back and close only dismiss, so unsaved selections are discarded.
        switch (view.getId()) {
            case R.id.buttonBack:
                dismiss();
                break;
            case R.id.buttonNext:
                // saveMaterials catches its own exceptions, so the toast and the steps below run
                // once it returns, whatever it managed to write.
                saveMaterials();

                ESMUtils.Toaster(context1, "Saved Successfully");

                // The override check reads the option after the save. When it passes, the
                // confirmation dialog is given the callback instead of the callback being called
                // here.
                if (ESMUtils.isPriceOverridedInOption(context1, optionID)) {
                    EsmPriceOverrideConfirmatonDialog esmPriceOverrideConfirmatonDialog = new EsmPriceOverrideConfirmatonDialog(context1, activity, simpleCallback, optionID);
                    esmPriceOverrideConfirmatonDialog.show();
                } else {
                    simpleCallback.simpleCallBack(1, "WhatsIncluded", null);
                }


                // Dismissing this dialog does not close the confirmation dialog, which was shown
                // as a separate window.
                dismiss();
                break;

            case R.id.iv_close:
                dismiss();
                break;
        }
    }


    /**
     * Builds the view wiring first and loads data last, so the listeners are already active when
     * tabs are added.
     */
    private void initUI() {
        findViewById(R.id.buttonNext).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.buttonBack).setOnClickListener(this);
        mTabHost = findViewById(android.R.id.tabhost);
        // TabHost.setup() is required before addTab when the host is not inside a TabActivity.
        mTabHost.setup();
        pager = findViewById(R.id.pager);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {

                // The guard breaks the feedback loop: a pager swipe sets the tab, which fires this
                // listener, but the positions already match, so the pager is not set again.
                if (pager.getCurrentItem() != mTabHost.getCurrentTab()) {
                    pager.setCurrentItem(mTabHost.getCurrentTab());
                }

                // Every label is reset to black and then the current one is turned blue. Each
                // indicator is inflated from tabs_bg, so each has a tabsText view.
                for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                    View tabView = mTabHost.getTabWidget().getChildAt(i);
                    TextView tv = tabView.findViewById(R.id.tabsText);
                    tv.setTextColor(Color.parseColor("#000000"));
                }
                TextView currentTextview = mTabHost.getCurrentTabView().findViewById(R.id.tabsText);
                currentTextview.setTextColor(Color.parseColor("#006EB3"));
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Same guard as in the tab listener, in the other direction.
                if (mTabHost.getCurrentTab() != position) {
                    mTabHost.setCurrentTab(position);

                    // Posting the scroll lets it run on a later pass of the UI thread, after the
                    // tab change has been processed.
                    final HorizontalScrollView hScrollView = findViewById(R.id.tabHostScrollView);

                    hScrollView.post(new Runnable() {
                        public void run() {
                            // Get the current tab view.
                            View tabView = mTabHost.getChildAt(mTabHost.getCurrentTab());
                            int scrollPos = 0;

                            // Get total width of all the tabs to the left of the current tab.
                            final int tabCount = mTabHost.getChildCount();
                            // Adds the widths of the host children that come before the child at
                            // the current index. Example: with widths 120 and 90 before index 2,
                            // the view scrolls to 210. If no child matches, every width is added.
                            for (int i = 0; i < tabCount; ++i) {
                                final View currentTabView = mTabHost.getChildAt(i);
                                if (currentTabView == tabView) {
                                    break;
                                }
                                scrollPos += currentTabView.getWidth();
                            }

                            // Scroll to the calculated position.
                            hScrollView.scrollTo(scrollPos, 0);
                        }
                    });
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Both positions are reset before any tab or adapter exists, so neither listener has
        // content to act on yet.
        mTabHost.setCurrentTab(0);


        pager.setCurrentItem(0);

        // Besides returning the categories, getData refills arrSelectedCategories, replaces
        // arrNewMaterials and sets height.
        arrCat = getData();

        // Tabs and adapter are built from the same arrCat in the same order, so tab index and page
        // index refer to the same category.
        if (arrCat.size() > 0) {
            setTab();
            adapter = new MaterialPagerAdapterNew(activity, arrCat, arrSelectedCategories, arrNewMaterials, arrDeletedCategories);
            pager.setAdapter(adapter);
        }
    }

    /**
     * One object per catalog category holding ID, CategoryName and an "eqipmentType" array of
     * {EquipmentTypeID, EquipmentTypeName, material[]}. It ends with a "New" entry that has ID 0
     * and no equipment array.
     */
    ArrayList<JSONObject> arrCat;
    /**
     * Material objects currently chosen; saveMaterials upserts them, matched by equipment type and
     * IsSysOrEquipment.
     */
    public static ArrayList<JSONObject> arrSelectedCategories;
    /**
     * Custom materials; saveMaterials deletes the stored custom rows for this PropEqID and
     * rewrites them from this list.
     */
    ArrayList<JSONObject> arrNewMaterials;

    /**
     * Materials to remove. Each entry must carry EquipmentTypeID, EquipmentTypeName,
     * MaterialGroupID, MaterialGroupName and MaterialID, or saveMaterials skips it.
     */
    public static ArrayList<JSONObject> arrDeletedCategories;

    /**
     * Walks category → equipment type → catalog material, overlaying saved proposal state on each
     * material, then appends the "New" category and the stored custom materials.
     */
    private ArrayList<JSONObject> getData() {

        // The list created here, not the constructor's, is the one the adapter receives, because
        // getData runs before the adapter is built.
        arrNewMaterials = new ArrayList<>();

        // Cleared in place, so the static field keeps pointing at the same list object.
        arrSelectedCategories.clear();
        ArrayList<JSONObject> arrCat = new ArrayList<>();

        SQLiteDatabase db = context1.openOrCreateDatabase("hvac",
                Context.MODE_PRIVATE, null);
        // Ordering by OrderNo fixes the left-to-right tab order.
        Cursor catCursor = db.rawQuery("select ID, CategoryName,OrderNo from esm_material_category order by OrderNo", null);

        int maxMAtRows = 0;

        // Reset for every category, so after the loop it holds only the last category's type
        // count, including types skipped for having no materials.
        int eqTypeCount = 0;
        while (catCursor.moveToNext()) {
            try {
                JSONObject catObj = new JSONObject();
                String catID = catCursor.getString(catCursor.getColumnIndex("ID"));
                String categoryName = catCursor.getString(
                        catCursor.getColumnIndex("CategoryName"));
                String orderNo = catCursor.getString(
                        catCursor.getColumnIndex("OrderNo"));
                catObj.put("ID", catID);
                catObj.put("CategoryName", categoryName);

                // Rows with IsSysOrEquipment 0 take their name from complete-system types and rows
                // with 1 from equipment types. GROUP BY collapses repeated equipment of one type,
                // and the union is sorted by name across both kinds.
                Cursor eqCursor = db.rawQuery(
                        "SELECT * FROM " +
                                "( " +
                                "SELECT complete.ID AS equipType, complete.CSTypeName AS name, eqp.IsSysOrEquipment " +
                                "FROM esm_proposal_equipment AS eqp " +
                                "LEFT JOIN esm_complete_system_type AS complete ON eqp.EquipmentTypeID = complete.ID " +
                                "WHERE eqp.ProposalOptionID = ? AND eqp.PropEqID = ?  AND eqp.IsSysOrEquipment = 0 " +
                                "GROUP BY complete.ID " +
                                "UNION ALL " +
                                "SELECT equipment.ID AS equipType, equipment.EqTypenName AS name, eqp.IsSysOrEquipment " +
                                "FROM esm_proposal_equipment AS eqp " +
                                "LEFT JOIN esm_equipment_type AS equipment ON eqp.EquipmentTypeID = equipment.ID " +
                                "WHERE eqp.ProposalOptionID = ? AND eqp.PropEqID = ?  AND eqp.IsSysOrEquipment = 1 " +
                                "GROUP BY equipment.ID " +
                                ") AS completeAndIndividual ORDER BY name",
                        new String[]{optionID, propEqID, optionID, propEqID});

                JSONArray arrEq = new JSONArray();
                eqTypeCount = 0;
                while (eqCursor.moveToNext()) {
                    eqTypeCount++;
                    try {

                        JSONObject eqObj = new JSONObject();

                        String equipTypeID = eqCursor.getString(
                                eqCursor.getColumnIndex("equipType"));
                        String equipTypeName = "";

                        String isSysOrEquipment = eqCursor.getString(
                                eqCursor.getColumnIndex("IsSysOrEquipment"));

                        // The name is looked up again by flag: "0" reads the complete-system table
                        // and any other value reads the equipment table. No match leaves the name
                        // empty.
                        String sql = isSysOrEquipment.equals("0") ? "Select ID, CSTypeName AS EqTypenName from esm_complete_system_type where ID='" + equipTypeID + "'" :
                                "Select ID, EqTypenName from esm_equipment_type where ID='" + equipTypeID + "'";


                        Cursor eqCur = db.rawQuery(sql, null);
                        if (eqCur.moveToNext()) {
                            equipTypeName = eqCur.getString(
                                    eqCur.getColumnIndex("EqTypenName"));
                        }
                        eqCur.close();

                        eqObj.put("EquipmentTypeID", equipTypeID);
                        eqObj.put("EquipmentTypeName", equipTypeName);

                        // Catalog materials for this category, type and flag, sorted by name.
                        String matSql = "select MatID as ID, MaterialName as MaterialName, Qty as Quantity, UnitCost as Cost , isPreSelected as isPreSelected, IsSysOrEquipment as IsSysOrEquipment,IsCostOrPrice from esm_material where MatCatID=" + catID + " and EqTypeID=" + (equipTypeID) + " AND IsSysOrEquipment = '" + isSysOrEquipment + "' order by MaterialName";


                        Cursor materialCursor = db.rawQuery(matSql, null);

                        int rows = 0;
                        int materialCount = materialCursor.getCount();
                        // A type with no catalog materials in this category is left out of arrEq,
                        // although eqTypeCount already counted it.
                        if (materialCount > 0) {
                            JSONArray arrMat = new JSONArray();
                            while (materialCursor.moveToNext()) {
                                rows++;

                                String materialID = materialCursor.getString(
                                        materialCursor.getColumnIndex("ID"));
                                String matName = materialCursor.getString(
                                        materialCursor.getColumnIndex("MaterialName"));
                                String quantity = materialCursor.getString(
                                        materialCursor.getColumnIndex("Quantity"));

                                String cost = materialCursor.getString(
                                        materialCursor.getColumnIndex("Cost"));
                                String isPreSelected = materialCursor.getString(
                                        materialCursor.getColumnIndex("isPreSelected"));

                                String isSysEquip = materialCursor.getString(
                                        materialCursor.getColumnIndex("IsSysOrEquipment"));

                                // The timestamps apply only if this material is later inserted as
                                // a new proposal row.
                                String dateCreated = InvoiceUtls.getCurrentDateTime();

                                String dateEdited = InvoiceUtls.getCurrentDateTime();

                                String EditedDateForSync = InvoiceUtls.getCurrentDateTime();

                                String isCostOrPrice = materialCursor.getString(
                                        materialCursor.getColumnIndex("IsCostOrPrice"));

                                JSONObject matObj = new JSONObject();
                                // Defaults before saved state is applied: unchecked, with Quantity
                                // and QuantityDefault both taken from the catalog.
                                matObj.put("IsChecked", false);
                                matObj.put("MaterialID", materialID);
                                matObj.put("MaterialName", matName);
                                matObj.put("EquipmentTypeID", equipTypeID);
                                matObj.put("EquipmentTypeName", equipTypeName + "");
                                matObj.put("MaterialGroupID", catID);

                                matObj.put("MaterialGroupName", categoryName);

                                matObj.put("OrderNo", orderNo);

                                matObj.put("Quantity", quantity);
                                matObj.put("QuantityDefault", quantity);

                                matObj.put("Cost", cost);
                                matObj.put("isPreSelected", isPreSelected);
                                matObj.put("IsAddedNew", 0);
                                matObj.put("IsDeclined", "0");
                                matObj.put("EditedDateForSync", EditedDateForSync);
                                matObj.put("CreatedDate", dateCreated);
                                matObj.put("EditedDate", dateEdited);
                                matObj.put("IsSysOrEquipment", isSysEquip);
                                matObj.put("IsCostOrPrice", isCostOrPrice);

                                // A saved proposal row replaces both quantities. The CASE turns a
                                // NULL quantity into 0, IsDeclined is not filtered, and with
                                // several matching rows the last one read wins.
                                Cursor proposalCursor = db.rawQuery(
                                        "SELECT CASE WHEN Quantity IS NULL THEN 0 ELSE Quantity END FROM esm_proposal_materials WHERE MaterialID = ? AND MaterialGroupID = ? AND EquipmentTypeID = ?  AND IsSysOrEquipment = ?  AND ProposalOptionID = ? AND PropEqID = ?", new String[]{
                                                materialID, catID, equipTypeID, isSysEquip, optionID, propEqID
                                        });


                                while (proposalCursor.moveToNext()) {
                                    matObj.put("Quantity", proposalCursor.getString(0));
                                    matObj.put("QuantityDefault", proposalCursor.getString(0));
                                }

                                proposalCursor.close();

                                // The catalog isPreSelected is always overwritten: it becomes "1"
                                // and checked only when a non-declined saved row exists, otherwise
                                // "0". Example: catalog "1" with no saved row ends as "0".
                                if (checkMaterialExist(materialID, catID, equipTypeID, isSysEquip, true)) {
                                    matObj.put("isPreSelected", "1");
                                    matObj.put("IsChecked", true);
                                } else
                                    matObj.put("isPreSelected", "0");

                                // Only saved, non-declined materials start in the selection list.
                                if (matObj.getString("isPreSelected").equals("1"))
                                    arrSelectedCategories.add(matObj);

                                arrMat.put(matObj);
                            }
                            eqObj.put("material", arrMat);

                            arrEq.put(eqObj);
                        }
                        // Tracks the longest material list across all types and categories, which
                        // feeds height.
                        if (maxMAtRows < rows)
                            maxMAtRows = rows;

                        materialCursor.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                eqCursor.close();

                catObj.put("eqipmentType", arrEq);

                arrCat.add(catObj);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catCursor.close();

        // Appends the pseudo-category for custom materials; its tab is labelled "New".
        try {
            JSONObject catObj = new JSONObject();
            catObj.put("ID", 0);
            catObj.put("CategoryName", "New");

            arrCat.add(catObj);

            //new added materials
            Cursor materialCursor = db.rawQuery("select PropMatID, MaterialName,MaterialID,EquipmentTypeID,EqupmentTypeName,MaterialGroupID,MaterialGroupName,OrderNo,Quantity,Cost,EditedDateForSync,IsSysOrEquipment,CreatedDate,EditedDate,IsCostOrPrice  from esm_proposal_materials where ProposalOptionID='" + optionID + "' and PropEqID ='" + propEqID + "' and IsAddedNew=1 and IsDeclined=0", null);


            int maxNewMaterials = 0;
            while (materialCursor.moveToNext()) {

                // Counts every row, including duplicates that the check below leaves out.
                maxNewMaterials++;

                JSONObject matObj = new JSONObject();
                matObj.put("IsChecked", false);
                matObj.put("PropMatID", materialCursor.getString(materialCursor.getColumnIndex("PropMatID")));
                matObj.put("MaterialID", materialCursor.getString(materialCursor.getColumnIndex("MaterialID")));
                matObj.put("MaterialName", materialCursor.getString(materialCursor.getColumnIndex("MaterialName")));
                matObj.put("EquipmentTypeID", materialCursor.getString(materialCursor.getColumnIndex("EquipmentTypeID")));
                matObj.put("EquipmentTypeName", materialCursor.getString(materialCursor.getColumnIndex("EqupmentTypeName")));
                matObj.put("MaterialGroupID", materialCursor.getString(materialCursor.getColumnIndex("MaterialGroupID")));

                matObj.put("MaterialGroupName", materialCursor.getString(materialCursor.getColumnIndex("MaterialGroupName")));

                matObj.put("OrderNo", materialCursor.getString(materialCursor.getColumnIndex("OrderNo")));

                matObj.put("Quantity", materialCursor.getString(materialCursor.getColumnIndex("Quantity")));

                matObj.put("Cost", materialCursor.getString(materialCursor.getColumnIndex("Cost")));
                matObj.put("IsAddedNew", 1);
                matObj.put("EditedDateForSync", materialCursor.getString(materialCursor.getColumnIndex("EditedDateForSync")));
                matObj.put("CreatedDate", materialCursor.getString(materialCursor.getColumnIndex("CreatedDate")));
                matObj.put("EditedDate", materialCursor.getString(materialCursor.getColumnIndex("EditedDate")));
                matObj.put("IsSysOrEquipment", materialCursor.getString(materialCursor.getColumnIndex("IsSysOrEquipment")));
                matObj.put("IsCostOrPrice", materialCursor.getString(materialCursor.getColumnIndex("IsCostOrPrice")));

                // Duplicates by exact MaterialName and Cost strings are dropped, so the first row
                // with a given pair is kept. Example: two rows ("Pad", "25") give one entry.
                if (!isNewItemAdded(materialCursor.getString(materialCursor.getColumnIndex("MaterialName")), materialCursor.getString(materialCursor.getColumnIndex("Cost")))) {
                    matObj.put("IsAddedNew", 1);
                    arrNewMaterials.add(matObj);
                }


            }

            materialCursor.close();

            // A long custom list can also drive height.
            if (maxMAtRows < maxNewMaterials)
                maxMAtRows = maxNewMaterials;

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Example: 2 types in the last category and at most 5 materials gives (2 + 5) * 150 =
        // 1050.
        height = (eqTypeCount + maxMAtRows) * 150;

        return arrCat;
    }

    /**
     * Returns true when at least one non-declined proposal row matches material, group, type,
     * proposal, option, PropEqID and flag. It needs dB to be open, so it only works before
     * saveMaterials.
     */
    private boolean checkMaterialExist(String materialID, String materialCatID, String equipmDetailID, String sysOrEquipId, boolean isPreselected) {

        boolean isFoundMatch = false;
        String sql = "SELECT COUNT(*) AS Count FROM esm_proposal_materials WHERE " +
                "MaterialID = ? AND MaterialGroupID = ? AND EquipmentTypeID = ? " +
                "AND ProposalID = ? AND ProposalOptionID = ? AND PropEqID = ? " +
                "AND IsSysOrEquipment = ? AND IsDeclined = 0 ";

        Cursor matCursor = dB.rawQuery(sql, new String[]{
                materialID,
                materialCatID,
                equipmDetailID,
                proposalID,
                optionID,
                propEqID,
                sysOrEquipId
        });

        // COUNT(*) always yields exactly one row, so moveToFirst and getInt(0) need no empty
        // check.
        matCursor.moveToFirst();
        int count = matCursor.getInt(0);
        if (count > 0)
            isFoundMatch = true;

        matCursor.close();
        return isFoundMatch;
    }


    /**
     * Linear scan of arrNewMaterials comparing name and cost as strings. An entry that throws on a
     * missing key is skipped and the scan continues.
     */
    private boolean isNewItemAdded(String mName, String Mcost) {

        boolean isAlredyAdded = false;
        for (int i = 0; i < arrNewMaterials.size(); i++) {
            try {
                JSONObject object = arrNewMaterials.get(i);
                if (object != null) {
                    String eqName = object.getString("MaterialName");
                    if (eqName.equals(mName) && object.getString("Cost").equals(Mcost)) {
                        isAlredyAdded = true;
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return isAlredyAdded;
    }

    /**
     * Adds tabs tagged "tab_test1", "tab_test2", and so on. count only grows on success, so tags
     * stay consecutive even if a category is skipped.
     */
    private void setTab() {
        int count = 1;
        for (int i = 0; i < arrCat.size(); i++) {
            try {
                // A fresh empty TextView serves as tab content; the visible page comes from the
                // pager.
                setupTab(new TextView(activity), "tab_test" + count, arrCat.get(i).getString("CategoryName"), count);
                count++;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * The factory returns the same view it was given, so each tab owns exactly one content view.
     */
    private void setupTab(final View view, final String tag, final String viewtext, final int count) {
        View tabview = createTabView(mTabHost.getContext(), viewtext);
        TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return view;
            }
        });

        mTabHost.addTab(setContent);

    }

    private static View createTabView(final Context context,
                                      final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        // getDimension already returns pixels scaled for density, so the PX unit avoids scaling
        // the size a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.fs_12));
        tv.setText(text);
        return view;
    }

    /**
     * Writes in a fixed order: selected catalog materials, then a delete-and-rewrite of custom
     * materials, then removals, then the proposal sync flag, and finally closes dB. An exception
     * outside the inner catches stops the remaining steps.
     */
    private void saveMaterials() {
        try {
            // Filtering on proposal, option and PropEqID limits the loop to rows of this
            // equipment.
            String query = "Select PropEqID, IsSysOrEquipment, EquipmentTypeID from esm_proposal_equipment where ProposalID='" + proposalID + "'";
            query += " and ProposalOptionID='" + optionID + "'";
            query += " and PropEqID='" + propEqID + "'";

            Cursor propEqCur = dB.rawQuery(query, null);

            while (propEqCur.moveToNext()) {
                // This local shadows the field but holds the same value, because the query filters
                // on it.
                String propEqID = propEqCur.getString(propEqCur.getColumnIndex("PropEqID"));

                String sysOrEquipment = propEqCur.getString(propEqCur.getColumnIndex("IsSysOrEquipment"));

                // Picks the selected materials whose EquipmentTypeID and IsSysOrEquipment match
                // this equipment row.
                ArrayList<JSONObject> materialJSonObjectArrayList = getMaterialByEquipmentTypeID(
                        propEqCur.getString(propEqCur.getColumnIndex("EquipmentTypeID")), sysOrEquipment);
                if (materialJSonObjectArrayList != null) {
                    for (int k = 0; k < materialJSonObjectArrayList.size(); k++) {

                        JSONObject jsonObject = materialJSonObjectArrayList.get(k);
                        insertIntoMaterialTbl(dB, jsonObject, propEqID);
                    }
                }

                // The option is marked unsynced once per equipment row.
                ContentValues values = new ContentValues();
                values.put("SynchStatus", 0);
                dB.update("esm_proposal_options", values, "ProposalID='" + proposalID + "'" + " and OptionID='" + optionID + "'", null);
            }
            propEqCur.close();

            //delete added new materials
            String queryNew = "Select PropMatID from esm_proposal_materials where ProposalID='" + proposalID + "'";
            queryNew += " and PropEqID='" + propEqID + "'";
            queryNew += " and IsAddedNew=1 and IsDeclined=0";

            Cursor propMaterialCursor = dB.rawQuery(queryNew, null);

            while (propMaterialCursor.moveToNext()) {
                String deletedPropMatID = propMaterialCursor.getString(propMaterialCursor.getColumnIndex("PropMatID"));
                Bundle bundle = new Bundle();
                bundle.putString("FieldName1", "ProposalID");
                bundle.putString("PrimaryID1", proposalID);
                bundle.putString("FieldName2", "PropEqID");
                bundle.putString("PrimaryID2", propEqID);
                bundle.putString("FieldName3", "PropMatID");
                bundle.putString("PrimaryID3", deletedPropMatID);
                ESMUtils.insertToEsmDeleteLog(activity, "esm_proposal_materials", bundle);
            }

            propMaterialCursor.close();

            // Every stored custom row for this proposal and PropEqID is removed. The loop below
            // recreates them from arrNewMaterials.
            dB.delete("esm_proposal_materials", "ProposalID='" + proposalID + "'" + " and PropEqID='" + propEqID + "'" + " and IsAddedNew=1 and IsDeclined=0", null);

            for (int i = 0; i < arrNewMaterials.size(); i++) {
                try {
                    JSONObject jsonObject = arrNewMaterials.get(i);
                    String propMatID = jsonObject.getString("PropMatID");

                    // An ID that no longer exists gets a fresh UUID, which is the normal case
                    // after the delete above. The count query returns a single row.
                    String query1 = "select count(*) from esm_proposal_materials where  PropMatID='" + propMatID + "'";
                    query1 += " and ProposalOptionID='" + optionID + "'";
                    query1 += " and ProposalID='" + proposalID + "'";
                    query1 += " and PropEqID='" + propEqID + "'";

                    Cursor cursor1 = dB.rawQuery(query1, null);
                    while (cursor1.moveToNext()) {
                        int countId = cursor1.getInt(0);
                        if (countId == 0)
                            propMatID = UUID.randomUUID().toString();
                    }
                    cursor1.close();

                    // Reading any required key that is missing throws, and the catch skips this
                    // material.
                    String EditedDateForSync = jsonObject.getString("EditedDateForSync");

                    String CreatedDate = jsonObject.getString("CreatedDate");

                    String EditedDate = jsonObject.getString("EditedDate");

                    String equipmentTypeID = jsonObject.getString("EquipmentTypeID");

                    String equipmentTypeName = jsonObject.getString("EquipmentTypeName");

                    String materialGroupID = jsonObject.getString("MaterialGroupID");

                    String materialGroupName = jsonObject.getString("MaterialGroupName");

                    String orderNo = jsonObject.getString("OrderNo");

                    String materialID = jsonObject.getString("MaterialID");

                    String materialName = jsonObject.getString("MaterialName");

                    String cost = jsonObject.getString("Cost");

                    String quantity = jsonObject.getString("Quantity");

                    String sysOrEquipment = jsonObject.getString("IsSysOrEquipment");


                    ContentValues values = new ContentValues();
                    values.put("MaterialName", materialName);
                    values.put("Cost", cost);
                    values.put("Quantity", quantity);
                    values.put("SynchStatus", 0);

                    //check if proposal material already exists
                    String existSql = "Select PropMatID from esm_proposal_materials where ProposalID='" + proposalID + "'";
                    existSql += " and PropMatID='" + (propMatID) + "'";
                    Cursor proMatCursor = dB.rawQuery(existSql, null);

                    // The update path changes only name, cost, quantity and SynchStatus. The
                    // insert path writes a full row marked IsAddedNew "1".
                    if (proMatCursor.moveToNext() == true) {
                        dB.update("esm_proposal_materials", values
                                , "ProposalID='" + proposalID + "'" +
                                        " and PropMatID='" + (propMatID) + "'", null);
                    } else {
                        values.put("PropMatID", propMatID);
                        values.put("DealerID", Dealer.getInstance(context1).getID());
                        values.put("TechnicianID", Technician.getInstance(context1).getID());
                        values.put("ProposalID", proposalID);
                        values.put("ProposalOptionID", optionID);
                        values.put("PropEqID", propEqID);
                        values.put("EquipmentTypeID", equipmentTypeID);
                        values.put("EqupmentTypeName", equipmentTypeName);
                        values.put("MaterialGroupID", materialGroupID);
                        values.put("MaterialGroupName", materialGroupName);
                        values.put("MaterialID", materialID);
                        values.put("OrderNo", orderNo);

                        values.put("IsAddedNew", "1");
                        values.put("EditedDateForSync", EditedDateForSync);
                        values.put("CreatedDate", CreatedDate);
                        values.put("EditedDate", EditedDate);
                        values.put("IsSysOrEquipment", sysOrEquipment);
                        // IsCostOrPrice is optional here, unlike in insertIntoMaterialTbl.
                        if (jsonObject.has("IsCostOrPrice"))
                            values.put("IsCostOrPrice", jsonObject.getString("IsCostOrPrice"));

                        dB.insert("esm_proposal_materials", null, values);
                    }

                    proMatCursor.close();

                    // The option is marked unsynced after each custom material.
                    ContentValues optionValues = new ContentValues();
                    optionValues.put("SynchStatus", 0);
                    dB.update("esm_proposal_options", optionValues, "ProposalID='" + proposalID + "'" + " and OptionID='" + optionID + "'", null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            // Each deleted material is matched by equipment type, group and material ID. The
            // removal is scoped by proposal, option and PropEqID.
            for (int i = 0; i < arrDeletedCategories.size(); i++) {
                try {
                    JSONObject object = arrDeletedCategories.get(i);
                    String eqTypID = object.getString("EquipmentTypeID");
                    // The two name reads discard their values but still throw on a missing key,
                    // which skips the entry.
                    object.getString("EquipmentTypeName");
                    String eqGroupID = object.getString("MaterialGroupID");
                    object.getString("MaterialGroupName");
                    String eqID = object.getString("MaterialID");
                    // Removals happen only when the dialog was opened with an option ID.
                    if (optionID != null) {
                        // The logged rows are matched by proposal, PropEqID, type, group and
                        // material; the delete below also filters by option.
                        String query2 = "Select PropMatID from esm_proposal_materials where ProposalID='" + proposalID + "'";
                        query2 += " and PropEqID='" + propEqID + "'";
                        query2 += " and EquipmentTypeID='" + eqTypID + "'";
                        query2 += " and MaterialGroupID='" + eqGroupID + "'";
                        query2 += "and MaterialID='" + eqID + "'";
                        Cursor materialProCursor = dB.rawQuery(query2, null);
                        while (materialProCursor.moveToNext()) {
                            String deletedPropMatID = materialProCursor.getString(materialProCursor.getColumnIndex("PropMatID"));
                            Bundle bundle = new Bundle();
                            bundle.putString("FieldName1", "ProposalID");
                            bundle.putString("PrimaryID1", proposalID);
                            bundle.putString("FieldName2", "PropEqID");
                            bundle.putString("PrimaryID2", propEqID);
                            bundle.putString("FieldName3", "PropMatID");
                            bundle.putString("PrimaryID3", deletedPropMatID);
                            ESMUtils.insertToEsmDeleteLog(activity, "esm_proposal_materials", bundle);
                        }
                        materialProCursor.close();
                        dB.delete("esm_proposal_materials", "ProposalID='" + proposalID + "' and ProposalOptionID='" + optionID + "' and EquipmentTypeID='" + eqTypID + "' and MaterialGroupID='" + eqGroupID + "'and MaterialID='" + eqID + "' and PropEqID=?", new String[]{propEqID});
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // The proposal itself is flagged for resync after all material changes.
            ContentValues proposalValues = new ContentValues();
            proposalValues.put("SynchStatus", 0);
            dB.update("esm_proposal_master", proposalValues, "ProposalID='" + proposalID + "'", null);

            // Closing here is why onClick dismisses the dialog right after saving.
            dB.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Returns a new list of selected materials whose EquipmentTypeID and IsSysOrEquipment equal
     * the arguments as strings. An exception stops the scan and returns what was collected so far.
     */
    private ArrayList<JSONObject> getMaterialByEquipmentTypeID(String ID, String isEqSysID) {
        ArrayList<JSONObject> objectArrayList = new ArrayList<>();
        try {
            for (int i = 0; i < arrSelectedCategories.size(); i++) {
                JSONObject jsonObject = arrSelectedCategories.get(i);
                String eqID = jsonObject.getString("EquipmentTypeID");
                String sysEquipId = jsonObject.getString("IsSysOrEquipment");
                if (eqID.equals(ID) && sysEquipId.equals(isEqSysID))
                    objectArrayList.add(jsonObject);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return objectArrayList;
    }


    /**
     * Upserts one selected catalog material. A row that already exists gets its quantity, order
     * and dates refreshed and is made active again; otherwise a full row is inserted.
     */
    private void insertIntoMaterialTbl(SQLiteDatabase dB, JSONObject jsonObject, String propEqID) {
        try {
            // The UUID is used only if the insert path is taken.
            String propMatID = UUID.randomUUID().toString();
            int dealerID = Dealer.getInstance(context1).getID();
            int technicianID = Technician.getInstance(context1).getID();

            String equipmentTypeID = jsonObject.getString("EquipmentTypeID");
            String equipmentType = jsonObject.getString("EquipmentTypeName");
            String materialGroupID = jsonObject.getString("MaterialGroupID");

            String materialGroupName = jsonObject.getString("MaterialGroupName");

            String materialID = jsonObject.getString("MaterialID");
            String materialName = jsonObject.getString("MaterialName");
            String isAddedNew = (jsonObject.getString("IsAddedNew"));
            String cost = (jsonObject.getString("Cost"));
            String quantity = (jsonObject.getString("Quantity"));

            String orderNo = (jsonObject.getString("OrderNo"));

            String createdDate = jsonObject.getString("CreatedDate");

            String editedDate = jsonObject.getString("EditedDate");

            String issysOrEqId = jsonObject.getString("IsSysOrEquipment");

            String isCostOrPrice = jsonObject.getString("IsCostOrPrice");

            // Columns shared by the update and insert paths. IsDeclined 0 means an updated row
            // that was declined becomes active again.
            ContentValues matValues = new ContentValues();
            matValues.put("Quantity", quantity);
            matValues.put("EditedDate", editedDate);
            matValues.put("SynchStatus", "0");
            matValues.put("IsDeclined", 0);
            matValues.put("OrderNo", orderNo);

            // An existing row is matched by proposal, option, type, group and material, without
            // PropEqID or flag. Example: the same material and group under the same type on
            // another PropEqID of this option is updated rather than duplicated.
            String query = "Select PropMatID from esm_proposal_materials where ProposalID='" + proposalID + "'";
            query += " and ProposalOptionID='" + optionID + "'";
            query += " and EquipmentTypeID='" + equipmentTypeID + "'";
            query += " and MaterialGroupID='" + materialGroupID + "'";
            query += " and MaterialID='" + materialID + "'";

            Cursor cursor = dB.rawQuery(query, null);
            if (cursor.moveToNext()) {
                dB.update("esm_proposal_materials", matValues, "ProposalID='" + proposalID + "'" +
                        " and ProposalOptionID='" + optionID + "'" +
                        " and EquipmentTypeID='" + equipmentTypeID + "'" +
                        " and MaterialGroupID='" + materialGroupID + "'" +
                        " and MaterialID='" + materialID + "'", null);


                Log.i("Step8", "update material " + materialID);
            } else {

                // The insert path adds the identifying and descriptive columns; PropEqID comes
                // from the parameter, not the field.
                matValues.put("PropMatID", propMatID);
                matValues.put("DealerID", dealerID);
                matValues.put("TechnicianID", technicianID);
                matValues.put("ProposalID", this.proposalID);
                matValues.put("ProposalOptionID", optionID);
                matValues.put("PropEqID", propEqID);
                matValues.put("EquipmentTypeID", equipmentTypeID);
                matValues.put("EqupmentTypeName", equipmentType);
                matValues.put("MaterialGroupID", materialGroupID);
                matValues.put("MaterialGroupName", materialGroupName);
                matValues.put("MaterialID", materialID);

                matValues.put("MaterialName", materialName);
                matValues.put("IsAddedNew", isAddedNew);
                matValues.put("Cost", cost);
                matValues.put("IsSysOrEquipment", issysOrEqId);
                matValues.put("IsCostOrPrice", isCostOrPrice);
                matValues.put("CreatedDate", createdDate);

                dB.insert("esm_proposal_materials", null, matValues);

                Log.i("Step8", "insert material " + materialID);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
