/*
 * Shows a dialog where the user finds repair tasks and saves the ticked ones as rows of
 * esm_proposal_equipment in the local "hvac" SQLite database. Tasks are found either by typing a
 * term or by picking a category and then a repair from dropdowns. Both lookups build
 * EsmBrowseSearchRepair objects from repair_task, hand them to RepairAdapter and reset
 * selectedRepairArray, which the row checkboxes then fill. Next opens a system picker, or first a
 * customer picker, with this dialog as their callback. A callback keyed "SYSTEM" runs saveRepair
 * with the chosen system ID, which reports to the outer callback (or opens a price-override
 * confirmation) and closes the dialog.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.model.structure.EsmBrowseSearchRepair;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SimpleCallback so the customer and system picker dialogs it opens can report back to
 * it through simpleCallBack.
 */
public class SearchBrowseRepair extends Dialog implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    private Context ctx;
    private Activity activity;
    private EditText etSearch;
    private RecyclerView rvRepairList;
    private TextView tvRepCategory;
    private TextView tvRepair;
    /**
     * Outer listener: receives (1, TAG) after a save, or (1, "RefreshCustomer") when the customer
     * picker closes.
     */
    private SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * Mode string given by the caller; compared with "BrowseRepair" to choose the layout and
     * passed back to the outer callback after a save.
     */
    private String TAG;
    /**
     * Holds the same objects as the adapter's list, so quantity edits typed in a row are seen here
     * at save time; order is the order in which boxes were ticked.
     */
    ArrayList<EsmBrowseSearchRepair> selectedRepairArray = new ArrayList<>();
    /**
     * When true, saveRepair first creates a new proposal option and writes rows under its ID; when
     * false it uses optionID.
     */
    boolean isFirstRepair;
    String optionID;


    /**
     * The layout must be set before any findViewById call below, since those views come from
     * esm_search_repair.
     */
    SearchBrowseRepair(@NonNull Context ctx, Activity activity, String tag, SimpleCallback<Integer, String, Object> simpleCallback, boolean isFirstRepair, String optionID) {
        super(ctx);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_search_repair);

        int height = ctx.getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_height);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every window setting except the height and
        // dim changed here.
        lp.copyFrom(getWindow().getAttributes());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Dims the screen behind the dialog to 80%; the FLAG_DIM_BEHIND flag below is what turns
        // the dim on.
        lp.dimAmount = 0.80f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.TAG = tag;
        this.ctx = ctx;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.isFirstRepair = isFirstRepair;
        this.optionID = optionID;
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnNext).setOnClickListener(this);
        etSearch = findViewById(R.id.etSearch);
        rvRepairList = findViewById(R.id.rvRepairList);
        findViewById(R.id.btnSearch).setOnClickListener(this);
        // Matching ignores case, so "browserepair" also selects browse mode; tag must not be null
        // here.
        if (tag.equalsIgnoreCase("BrowseRepair")) {
            findViewById(R.id.llSearch).setVisibility(View.GONE);
            findViewById(R.id.llBrowse).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvTitle)).setText("Browse Repair");
            // These two fields are set only in browse mode; everything that reads them (the two
            // dropdown clicks and setAdapter) can only be reached from views shown in this mode.
            tvRepCategory = findViewById(R.id.tvRepCategory);
            tvRepCategory.setOnClickListener(this);
            tvRepair = findViewById(R.id.tvRepair);
            tvRepair.setOnClickListener(this);
        } else {
            findViewById(R.id.llSearch).setVisibility(View.VISIBLE);
            findViewById(R.id.llBrowse).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tvTitle)).setText("Search Repair");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.btnBack:
                // Call Add Repair Screen
                dismiss();
                // The reopened AddRepairDialog gets the same outer callback, first-repair flag and
                // option ID, so the flow resumes with unchanged state.
                new AddRepairDialog(ctx, activity, simpleCallback, isFirstRepair, optionID).show();
                break;
            case R.id.btnNext:
                // If the current proposal already has a customer, the user goes straight to
                // picking a system; its callback is this dialog, which then saves.
                if (ESMUtils.isCustomerInProposal(activity, ESMUtils.getProposalID(activity))) {
                    // Call System View to get systemID
                    EsmSelectSystemDialog esmSelectSystemDialog = new EsmSelectSystemDialog(ctx, this);
                    esmSelectSystemDialog.show();
                } else {
                    // Call Customer Selection
                    SelectCustomerDialog customerSystemDialog = new SelectCustomerDialog(activity, activity, this);
                    customerSystemDialog.show();
                    // Whatever way the customer dialog closes, the outer callback is told to
                    // refresh customer data.
                    customerSystemDialog.setOnDismissListener(dialog -> {
                        simpleCallback.simpleCallBack(1, "RefreshCustomer", null);
                    });
                }
                break;
            case R.id.btnSearch:
                // Only an empty field is refused; a term of spaces is still searched.
                if (!etSearch.getText().toString().isEmpty()) {
                    searchRepair();
                } else {
                    Toast.makeText(ctx, "Please Enter Repair Name", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tvRepCategory:
                // The category list is read fresh from the database on every click.
                showPopup(ctx, tvRepCategory, getRepCategory(), "Category");
                break;
            case R.id.tvRepair:
                try {
                    // The tag is the JSONObject picked in the category popup (set in showPopup);
                    // it stays null until a category is chosen.
                    JSONObject repaircat = (JSONObject) tvRepCategory.getTag();
                    if (repaircat != null) {
                        showPopup(ctx, tvRepair, getRepair(repaircat.getString("ID")), "Repair");
                    } else {
                        Toast.makeText(ctx, "Please Select Repair Category", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Returns one JSONObject per repair in the given category, with keys ID and DisplayName, the
     * shape showPopup and DropDownAdapter read; empty list when none match.
     */
    private ArrayList<JSONObject> getRepair(String RepCatID) {
        String query;
        ArrayList<JSONObject> tempArrayList = new ArrayList<>();
        // Opens the app-private "hvac" database by name, creating it if absent.
        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        query = "SELECT ID,Name FROM repair WHERE Repair_Category_ID=?";
        Cursor c = db.rawQuery(query, new String[]{RepCatID});
        while (c.moveToNext()) {
            JSONObject object = new JSONObject();
            try {
                object.put("ID", c.getString(c.getColumnIndex("ID")));
                object.put("DisplayName", c.getString(c.getColumnIndex("Name")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tempArrayList.add(object);
        }
        c.close();
        return tempArrayList;
    }

    /**
     * Same shape as getRepair but lists every repair category with no filter.
     */
    private ArrayList<JSONObject> getRepCategory() {
        String query;
        ArrayList<JSONObject> tempArrayList = new ArrayList<>();
        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        query = "SELECT ID,Name FROM repair_category";
        Cursor c = db.rawQuery(query, null);
        while (c.moveToNext()) {
            JSONObject object = new JSONObject();
            try {
                object.put("ID", c.getString(c.getColumnIndex("ID")));
                object.put("DisplayName", c.getString(c.getColumnIndex("Name")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tempArrayList.add(object);
        }
        c.close();
        return tempArrayList;
    }

    // Save Repair Tasks in esm_proposal_equipment
    private void saveRepair(String systemID) {
        // Writes one row per ticked task, tied to the proposal, option and chosen system; on an
        // empty selection it only shows a toast and the dialog stays open.
        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        if (selectedRepairArray.size() > 0) {
            String proposalOptId;
            if (isFirstRepair) {
                // A new option is created before any row is written, so every row in this save
                // shares its ID.
                proposalOptId = ESMUtils.insertOptionDataNewWay(activity);
            } else {
                proposalOptId = optionID;
            }
            String proposalID = ESMUtils.getProposalID(activity);
            // Dealer and technician IDs come from the singletons and are the same on every row.
            int DealerID = Dealer.getInstance(activity).getID();
            int TechnicianID = Technician.getInstance(activity).getID();

            for (EsmBrowseSearchRepair repairDetail : selectedRepairArray) {
                // A fresh random UUID per row means two rows of the same task still get distinct
                // PropEqID values.
                String propEqID = UUID.randomUUID().toString();
                ContentValues data = new ContentValues();
                data.put("ProposalID", proposalID);
                data.put("ProposalOptionID", proposalOptId);
                data.put("PropEqID", propEqID);
                data.put("DealerID", DealerID);
                data.put("TechnicianID", TechnicianID);
                // Repair data is stored under equipment-named columns: category as EquipmentType,
                // task row ID as EquipmentID, repair as Series, task code as ModelNumber.
                data.put("EquipmentTypeID", repairDetail.getRepCatID());
                data.put("EquipmentID", repairDetail.getID());
                data.put("EquipmentTypeName", repairDetail.getRepCatName());
                data.put("EquipmentPicture", repairDetail.getRepair_Image());
                data.put("SeriesID", repairDetail.getRepair_ID());
                data.put("SeriesName", repairDetail.getRepairName());
                data.put("ModelNumber", repairDetail.getTask_ID());
                // Default cost is the regular price; it is replaced below only when the system has
                // a service agreement.
                data.put("Cost", repairDetail.getDealerSpecific_Regular_Price());

                String SA_ID = InvoiceUtls.getServiceAgreementIdIfExist(ctx, systemID);
                // An empty ID means no service agreement, which keeps the regular price.
                if (!SA_ID.isEmpty()) {
                    // Get Discount
                    float discountPerc = InvoiceUtls.getDiscountPerc(SA_ID, ctx);
                    float defaultDiscount = Float.valueOf(Dealer.getInstance(ctx).getDiscountRate());
                    float mLastPartPrice = repairDetail.getDealerSpecific_Regular_Price();
                    // The discounted regular price is used only when the agreement's discount
                    // differs from the dealer's default rate and either the task uses a calculated
                    // price or the dealer flag is 1; otherwise the preferred price is used.
                    if (!(discountPerc == defaultDiscount) && ((repairDetail.getDealerSpecific_UseCalculatedPrice() == 1) || (Dealer.getInstance(ctx).getApplySADiscOnUseSysPriceNo() == 1))) {
                        // Example: regular price 200 with a 10% agreement discount gives 200 -
                        // (200 * 10 / 100) = 180.
                        mLastPartPrice = mLastPartPrice - ((mLastPartPrice * discountPerc) / 100);
                        data.put("Cost", mLastPartPrice);
                    } else {
                        data.put("Cost", repairDetail.getDealerSpecific_Preferred_Price());
                    }
                }
                data.put("EquipmentDesc", repairDetail.getCustomer_Description());
                data.put("SynchStatus", 0);
                data.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                data.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                data.put("IsRepairTaskIncluded", 1);
                // Quantity is the text typed in the row, "1" unless changed.
                data.put("RepairTaskQty", repairDetail.getRepairTaskQty());
                data.put("SystemID", systemID);
                data.put("SystemName", InvoiceUtls.getSystemName(ctx, systemID));
                db.insert("esm_proposal_equipment", null, data);
            }
            // The database is closed only after all rows are inserted.
            db.close();
            if (isFirstRepair) {
                ESMUtils.Toaster(ctx, "Option Created Successfully");
                try {
                    // The option's title is the repair name of the first task ticked.
                    String proposalTitle = selectedRepairArray.get(0).getRepairName();
                    ESMUtils.addProposalTitle(activity, proposalTitle, proposalOptId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ESMUtils.Toaster(ctx, "Repair Added Successfully");
            }
            // Checked only for an existing option; when its price was overridden, the confirmation
            // dialog takes over the outer callback instead of this dialog calling it.
            if (ESMUtils.isPriceOverridedInOption(ctx, optionID) && !isFirstRepair) {
                new EsmPriceOverrideConfirmatonDialog(ctx, activity, simpleCallback, optionID).show();
            } else {
                // Reports success to the outer listener with the mode string given at
                // construction.
                simpleCallback.simpleCallBack(1, TAG, null);
            }
            // The dialog closes on both paths, after the confirmation dialog is shown.
            dismiss();
        } else {
            Toast.makeText(ctx, "Please Select Repair Task", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Binds EsmBrowseSearchRepair rows; row edits write back into those same objects, which
     * saveRepair later reads through selectedRepairArray.
     */
    public class RepairAdapter extends RecyclerView.Adapter<RepairAdapter.ViewHolder> {
        ArrayList<EsmBrowseSearchRepair> repairArrayList;

        RepairAdapter(ArrayList<EsmBrowseSearchRepair> repairArrayList) {
            this.repairArrayList = repairArrayList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.item_esm_repair, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position) {
            // Each field is read through getAdapterPosition rather than the position argument.
            viewHolder.tvRepCatName.setText(repairArrayList.get(viewHolder.getAdapterPosition()).getRepCatName());
            viewHolder.tvRepName.setText(repairArrayList.get(viewHolder.getAdapterPosition()).getRepairName());
            viewHolder.tvTaskId.setText(repairArrayList.get(viewHolder.getAdapterPosition()).getTask_ID());
            viewHolder.tvRepDesc.setText(repairArrayList.get(viewHolder.getAdapterPosition()).getCustomer_Description());
            // Savings shown is regular minus preferred; e.g. 150 - 120 displays as "$30.0", since
            // a float is appended to the string.
            float saving = repairArrayList.get(viewHolder.getAdapterPosition()).getDealerSpecific_Regular_Price() - repairArrayList.get(viewHolder.getAdapterPosition()).getDealerSpecific_Preferred_Price();
            viewHolder.tvSavings.setText("$" + saving);
            viewHolder.tvVIP.setText("$" + repairArrayList.get(viewHolder.getAdapterPosition()).getDealerSpecific_Preferred_Price());
            viewHolder.tvStandard.setText("$" + repairArrayList.get(viewHolder.getAdapterPosition()).getDealerSpecific_Regular_Price());
            viewHolder.tvAfterHours.setText("$" + repairArrayList.get(viewHolder.getAdapterPosition()).getDealerSpecific_Premium_Price());
            // Recycled row views are reset from the item's isSelected flag so a tick follows its
            // item, not the view.
            if (repairArrayList.get(viewHolder.getAdapterPosition()).getIsSelected() == 1) {
                viewHolder.ivSelect.setChecked(true);
            } else {
                viewHolder.ivSelect.setChecked(false);
            }
            viewHolder.etQty.setText(repairArrayList.get(viewHolder.getAdapterPosition()).getRepairTaskQty());
            // Each text change stores the quantity text into the item at the row's current
            // position.
            viewHolder.etQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    repairArrayList.get(viewHolder.getAdapterPosition()).setRepairTaskQty(s + "");
                }
            });
            // Ticking adds the item to selectedRepairArray and marks it selected; unticking
            // removes it and clears the flag.
            viewHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    // isChecked already reflects the new state after the click.
                    if (checkBox.isChecked()) {
                        selectedRepairArray.add(repairArrayList.get(viewHolder.getAdapterPosition()));
                        repairArrayList.get(viewHolder.getAdapterPosition()).setIsSelected(1);
                    } else {
                        selectedRepairArray.remove(repairArrayList.get(viewHolder.getAdapterPosition()));
                        repairArrayList.get(viewHolder.getAdapterPosition()).setIsSelected(0);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return repairArrayList.size();
        }

        /**
         * Looks up each child view once when the row is inflated.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            CheckBox ivSelect;
            TextView tvRepCatName, tvRepName, tvTaskId, tvRepDesc, tvSavings, tvVIP, tvStandard, tvAfterHours;
            EditText etQty;

            public ViewHolder(View itemView) {
                super(itemView);
                ivSelect = itemView.findViewById(R.id.ivSelect);
                tvRepCatName = itemView.findViewById(R.id.tvRepCatName);
                tvRepName = itemView.findViewById(R.id.tvRepName);
                tvTaskId = itemView.findViewById(R.id.tvTaskId);
                tvRepDesc = itemView.findViewById(R.id.tvRepDesc);
                tvSavings = itemView.findViewById(R.id.tvSavings);
                tvVIP = itemView.findViewById(R.id.tvVIP);
                tvStandard = itemView.findViewById(R.id.tvStandard);
                tvAfterHours = itemView.findViewById(R.id.tvAfterHours);
                etQty = itemView.findViewById(R.id.etQty);
            }
        }
    }


    // Shows a dropdown list below the given field and stores the picked item as its tag
    private void showPopup(final Context context, final TextView textview, ArrayList<JSONObject> attributeArrayList, final String from) {
        // Only a non-empty list opens a popup; the else branches pick an empty-list message by the
        // from value.
        if (attributeArrayList.size() > 0) {
            textview.setFocusable(true);
            // The popup is made as wide as the field, whose width is known once it has been laid
            // out.
            int width = textview.getWidth();
            // Arrow points up while the popup is open; the dismiss listener below sets it back to
            // down.
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);

            final PopupWindow popup = new PopupWindow(context);
            // The context must be an Activity because of this cast.
            LinearLayout layout = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.popup_layout_esm, layout);
            ListView lvremaining = view.findViewById(R.id.list);
            final DropDownAdapter adapter = new DropDownAdapter(context, attributeArrayList);
            lvremaining.setAdapter(adapter);
            lvremaining.setAdapter(adapter);
            lvremaining.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each item is a JSONObject with ID and DisplayName, as built by getRepair and
                    // getRepCategory.
                    JSONObject object = adapter.getItem(position);

                    try {
                        textview.setText(object.get("DisplayName").toString());
                        // The whole object is kept as the view's tag; onClick and setAdapter read
                        // its ID from there.
                        textview.setTag(object);
                        // If Selected Repair Category then Reset Repair Selection
                        if (from.equalsIgnoreCase("Category")) {
                            tvRepair.setText("");
                            tvRepair.setTag(null);
                        }
                        // Reloads the task list with the current category and repair filters after
                        // either pick.
                        setAdapter();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The popup closes even if reading DisplayName failed.
                    popup.dismiss();
                }
            });
            popup.setContentView(view);

            popup.setWidth(width);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A focusable popup with a background set closes on an outside touch or the back key.
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(textview);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
                }
            });

        } else if (from.equalsIgnoreCase("Category")) {
            Toast.makeText(ctx, "No Repair Category Availiable", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(ctx, "No Repair Availiable for Selected Category", Toast.LENGTH_LONG).show();
        }
    }

    private void searchRepair() {
        String sqlQuery;
        String searchValue = etSearch.getText().toString();
        // Doubles single quotes so a typed apostrophe stays inside the SQL string literal, e.g.
        // O'Neil becomes O''Neil.
        searchValue = searchValue.replace("'", "''");
        // Subqueries fetch each task's repair name, category name, category ID and image through
        // its Repair_ID; only displayed, active tasks whose code, name or description contains the
        // term are returned, sorted by Task_ID.
        sqlQuery = "SELECT ID," +
                "(SELECT Name FROM repair where ID = Repair_ID) as RepairName," +
                "(SELECT Name FROM repair_category WHERE ID = " +
                "(SELECT Repair_Category_ID FROM repair WHERE ID = Repair_ID)) as RepCatName," +
                "(SELECT Repair_Category_ID FROM repair WHERE ID = Repair_ID) as RepCatID," +
                "(SELECT Repair_Image FROM repair WHERE ID = Repair_ID) as Repair_Image,"
                + "Repair_ID, Task_ID, Name, Labor_Hours, Customer_Description, DealerSpecific_Preferred_Price, DealerSpecific_Regular_Price, DealerSpecific_Premium_Price,DealerSpecific_UseCalculatedPrice"
                + " FROM repair_task WHERE DealerSpecific_IsDisplay = 1"
                + " and Active = 1 and (Task_ID Like '%" + searchValue + "%'"
                + " OR Name Like '%" + searchValue + "%' OR Customer_Description Like '%" + searchValue + "%')"
                + " order by Task_ID";
        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery(sqlQuery, null);
        // With no rows a toast is shown and the current list and selection are left as they were.
        if (c.getCount() > 0) {
            ArrayList<EsmBrowseSearchRepair> repairTaskListArr = new ArrayList<>();
            // Earlier ticks are dropped only when the new search returns rows.
            selectedRepairArray = new ArrayList<>();
            while (c.moveToNext()) {
                EsmBrowseSearchRepair obj_RepairDetail = new EsmBrowseSearchRepair();
                obj_RepairDetail.setID((c.getString(c.getColumnIndex("ID"))));
                obj_RepairDetail.setRepairName((c.getString(c.getColumnIndex("RepairName"))));
                obj_RepairDetail.setRepCatName((c.getString(c.getColumnIndex("RepCatName"))));
                obj_RepairDetail.setRepCatID((c.getString(c.getColumnIndex("RepCatID"))));
                obj_RepairDetail.setRepair_Image((c.getString(c.getColumnIndex("Repair_Image"))));
                obj_RepairDetail.setRepair_ID((c.getString(c.getColumnIndex("Repair_ID"))));
                obj_RepairDetail.setTask_ID((c.getString(c.getColumnIndex("Task_ID"))));
                obj_RepairDetail.setName((c.getString(c.getColumnIndex("Name"))));
                obj_RepairDetail.setLabor_Hours((c.getString(c.getColumnIndex("Labor_Hours"))));
                obj_RepairDetail.setCustomer_Description((c.getString(c.getColumnIndex("Customer_Description"))));
                obj_RepairDetail.setDealerSpecific_Preferred_Price((c.getFloat(c.getColumnIndex("DealerSpecific_Preferred_Price"))));
                obj_RepairDetail.setDealerSpecific_Regular_Price((c.getFloat(c.getColumnIndex("DealerSpecific_Regular_Price"))));
                obj_RepairDetail.setDealerSpecific_Premium_Price((c.getFloat(c.getColumnIndex("DealerSpecific_Premium_Price"))));
                // Every row starts unticked with quantity "1".
                obj_RepairDetail.setIsSelected(0);
                obj_RepairDetail.setRepairTaskQty("1");
                obj_RepairDetail.setDealerSpecific_UseCalculatedPrice(c.getInt(c.getColumnIndex("DealerSpecific_UseCalculatedPrice")));
                repairTaskListArr.add(obj_RepairDetail);
            }
            RepairAdapter repairAdapter = new RepairAdapter(repairTaskListArr);
            rvRepairList.setAdapter(repairAdapter);
        } else {
            Toast.makeText(ctx, "Sorry no matching Repair Task available. Please try the search again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lists displayed, active tasks, narrowed by the picked category and repair when they are set.
     */
    private void setAdapter() {
        try {
            JSONObject object = (JSONObject) tvRepCategory.getTag();
            JSONObject objectRepair = (JSONObject) tvRepair.getTag();
            // An empty string means no filter of that kind is added.
            String repairCatID = "", RepairID = "";
            if (object != null) {
                repairCatID = object.getString("ID");
            }
            if (objectRepair != null) {
                RepairID = objectRepair.getString("ID");
            }
            SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

            String query = "SELECT ID," +
                    "(SELECT Name FROM repair where ID = Repair_ID) as RepairName," +
                    "(SELECT Name FROM repair_category WHERE ID = " +
                    "(SELECT Repair_Category_ID FROM repair WHERE ID = Repair_ID)) as RepCatName," +
                    "(SELECT Repair_Category_ID FROM repair WHERE ID = Repair_ID) as RepCatID," +
                    "(SELECT Repair_Image FROM repair WHERE ID = Repair_ID) as Repair_Image,"
                    + "Repair_ID, Task_ID, Name, Labor_Hours, Customer_Description, DealerSpecific_Preferred_Price, DealerSpecific_Regular_Price, DealerSpecific_Premium_Price,DealerSpecific_UseCalculatedPrice"
                    + " FROM repair_task WHERE DealerSpecific_IsDisplay = 1 "
                    + " AND Active = 1";
            // Example: with only category 3 picked, the query ends "AND Repair_ID IN (SELECT ID
            // FROM repair WHERE Repair_Category_ID=3) ORDER BY Task_ID".
            if (!repairCatID.isEmpty()) {
                query = query
                        + " AND Repair_ID IN (SELECT ID FROM repair WHERE Repair_Category_ID=" + repairCatID + ") ";
            }
            if (!RepairID.isEmpty()) {
                // The repair ID is added without quotes, as is the category ID above.
                query = query + " AND Repair_ID=" + RepairID;
            }
            query = query + " ORDER BY Task_ID";
            Cursor c = db.rawQuery(query, null);
            if (c.getCount() > 0) {
                ArrayList<EsmBrowseSearchRepair> repairTaskListArr = new ArrayList<>();
                selectedRepairArray = new ArrayList<>();
                while (c.moveToNext()) {
                    EsmBrowseSearchRepair obj_RepairDetail = new EsmBrowseSearchRepair();
                    obj_RepairDetail.setID((c.getString(c.getColumnIndex("ID"))));
                    obj_RepairDetail.setRepairName((c.getString(c.getColumnIndex("RepairName"))));
                    obj_RepairDetail.setRepCatName((c.getString(c.getColumnIndex("RepCatName"))));
                    obj_RepairDetail.setRepCatID((c.getString(c.getColumnIndex("RepCatID"))));
                    obj_RepairDetail.setRepair_Image((c.getString(c.getColumnIndex("Repair_Image"))));
                    obj_RepairDetail.setRepair_ID((c.getString(c.getColumnIndex("Repair_ID"))));
                    obj_RepairDetail.setTask_ID((c.getString(c.getColumnIndex("Task_ID"))));
                    obj_RepairDetail.setName((c.getString(c.getColumnIndex("Name"))));
                    obj_RepairDetail.setLabor_Hours((c.getString(c.getColumnIndex("Labor_Hours"))));
                    obj_RepairDetail.setCustomer_Description((c.getString(c.getColumnIndex("Customer_Description"))));
                    obj_RepairDetail.setDealerSpecific_Preferred_Price((c.getFloat(c.getColumnIndex("DealerSpecific_Preferred_Price"))));
                    obj_RepairDetail.setDealerSpecific_Regular_Price((c.getFloat(c.getColumnIndex("DealerSpecific_Regular_Price"))));
                    obj_RepairDetail.setDealerSpecific_Premium_Price((c.getFloat(c.getColumnIndex("DealerSpecific_Premium_Price"))));
                    obj_RepairDetail.setIsSelected(0);
                    obj_RepairDetail.setRepairTaskQty("1");
                    obj_RepairDetail.setDealerSpecific_UseCalculatedPrice(c.getInt(c.getColumnIndex("DealerSpecific_UseCalculatedPrice")));
                    repairTaskListArr.add(obj_RepairDetail);
                }
                RepairAdapter repairAdapter = new RepairAdapter(repairTaskListArr);
                rvRepairList.setAdapter(repairAdapter);
            } else {
                Toast.makeText(ctx, "Sorry no matching Repair Task available. Please try the search again.", Toast.LENGTH_LONG).show();
                rvRepairList.setAdapter(null);
                selectedRepairArray = new ArrayList<>();
            }

        } catch (Exception ex) {
            // A JSON or database failure is only logged; the list keeps its previous state.
            ex.printStackTrace();
        }
    }

    /**
     * The second argument is a key, not always a system ID: "SYSTEM" means response holds the
     * chosen system ID to save under; any other key, as from the customer picker, opens the system
     * picker next. The match is case-sensitive and data is not read.
     */
    @Override
    public void simpleCallBack(Integer data, String systemID, Object response) {
        if (systemID.equals("SYSTEM"))
            saveRepair(response.toString());
        else {
            EsmSelectSystemDialog esmSelectSystemDialog = new EsmSelectSystemDialog(ctx, this);
            esmSelectSystemDialog.show();
        }

    }
}
