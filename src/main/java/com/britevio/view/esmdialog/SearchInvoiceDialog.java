/*
 * Searches invoices stored in the local "hvac" database by invoice number, customer name and
 * created date. It lists the matches with checkboxes and copies the repair tasks of the checked
 * invoices into the current proposal option. The first Next runs setAdapter, which switches from
 * the search panel to the result panel and tags both buttons. The second Next opens a system or
 * customer selection dialog that reports back through simpleCallBack. A "SYSTEM" message there
 * hands the chosen system id to saveRepair, which inserts the rows and then notifies the caller's
 * callback or shows a price-override confirmation. The button tags record which panel is showing,
 * and selectedArray carries the checked rows from the list to saveRepair.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.britevio.model.structure.ESMBrowseSearchInvoice;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SimpleCallback itself so that the system and customer selection dialogs it opens pass
 * their result back into this instance.
 */
public class SearchInvoiceDialog extends Dialog implements View.OnClickListener, SimpleCallback<Integer, String, Object> {
    /**
     * Passed as the message to the caller's callback after a successful save without a
     * price-override prompt.
     */
    private String TAG = "SearchInvoice";
    private Context ctx;
    private Activity activity;
    /**
     * Holds the invoices checked in the result list; setAdapter replaces it with a new empty list
     * on every search, so checks from an earlier result set are dropped, and saveRepair reads it.
     */
    private ArrayList<ESMBrowseSearchInvoice> selectedArray;
    private Button btnNext;
    private Button btnBack;
    private LinearLayout searchView;
    private LinearLayout resultView;
    private EditText tvInvoiceNum;
    private EditText tvCusName;
    private TextView tvFilterByDate;
    private SimpleCallback<Integer, String, Object> simpleCallback;
    private RecyclerView rvInvoiceList;
    /**
     * When true, saveRepair creates a new option and gives it a title; when false, rows go into
     * the option given by optionID.
     */
    boolean isFirstRepair = false;
    String optionID;

    /**
     * The window height comes from a dimension resource and the background is dimmed at 0.8; the
     * views can only be looked up after setContentView has inflated the layout.
     */
    SearchInvoiceDialog(Context context, final Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, boolean isFirstRepair, String optionId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_search_invoice_dialog);
        int maxHeight = context.getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_height);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every other window setting and overrides only
        // height and dim amount.
        layoutParams.copyFrom(this.getWindow().getAttributes());
        layoutParams.height = maxHeight;
        layoutParams.dimAmount = 0.8f;
        this.getWindow().setAttributes(layoutParams);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ctx = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.isFirstRepair = isFirstRepair;
        this.optionID = optionId;
        // registering all the ids with their appropriate Interface Class objects
        findViewById(R.id.ivClose).setOnClickListener(this);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        searchView = findViewById(R.id.searchView);
        resultView = findViewById(R.id.resultView);
        rvInvoiceList = findViewById(R.id.rvInvoiceList);
        tvInvoiceNum = findViewById(R.id.tvInvoiceNum);
        tvCusName = findViewById(R.id.tvCusName);
        tvFilterByDate = findViewById(R.id.tvFilterByDate);
        tvFilterByDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) { // onClick listener method to listen the onClick event
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.btnNext:
                // A null tag on Next means the search panel is showing, so the click runs the
                // search; setAdapter sets the tag to 1 only when rows were found, so an empty
                // search keeps the user on the search panel.
                if (btnNext.getTag() == null) {
                    setAdapter();
                } else {
                    // On the result panel Next moves on to selection: if the proposal already has
                    // a customer, system selection opens directly; otherwise customer selection
                    // opens first, and its dismissal tells the caller to refresh with
                    // "RefreshCustomer".
                    if (ESMUtils.isCustomerInProposal(activity, ESMUtils.getProposalID(activity))) {
                        new EsmSelectSystemDialog(ctx, this).show();
                    } else {
                        SelectCustomerDialog selectCustomerDialog = new SelectCustomerDialog(activity, activity, this);
                        selectCustomerDialog.show();
                        selectCustomerDialog.setOnDismissListener(dialog -> simpleCallback.simpleCallBack(1, "RefreshCustomer", null));
                    }
                }
                break;
            case R.id.btnBack:

                // A null tag on Back means the search panel is showing, so this dialog closes and
                // the repair selection dialog reopens with the same arguments; otherwise Back
                // returns from results to the search panel and clears both tags so the next Next
                // runs a new search.
                if (btnBack.getTag() == null) {
                    dismiss();
                    new RepairSelectionDialog(ctx, activity, simpleCallback, isFirstRepair, optionID).show();
                } else {
                    searchView.setVisibility(View.VISIBLE);
                    resultView.setVisibility(View.GONE);
                    btnNext.setTag(null);
                    btnBack.setTag(null);
                }

                break;
            case R.id.tvFilterByDate:// Filter by date picker
                // The date picker opens on the current day.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(ctx, R.style.datePickerStyle, onStartDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
        }
    }

    /**
     * it display on date selection dialog
     */
    private DatePickerDialog.OnDateSetListener onStartDateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
        // monthOfYear arrives zero-based, so it is shifted by one and both parts are zero-padded;
        // for example month index 2 becomes "03" and day 7 becomes "07".
        String strDate = "", dbSaveDate = "";
        monthOfYear = monthOfYear + 1;
        String month = monthOfYear < 10 ? "0" + monthOfYear : monthOfYear + "";
        String day = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";

        dbSaveDate = year + "-" + month + "-" + day;

        // The tag keeps the yyyy-MM-dd form that setAdapter compares with Date(CreatedAt), while
        // the visible text uses the "MMM dd,yyyy" display form.
        tvFilterByDate.setTag(dbSaveDate);

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        // If parsing fails, strDate stays empty and the label is left blank, but the tag set above
        // still drives the search.
        try {
            date = inputFormat.parse(dbSaveDate);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd,yyyy");
            strDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvFilterByDate.setText(strDate);
    };

    /**
     * Builds the dropdown entries "Today" and "Yesterday", each a JSONObject carrying only a
     * DisplayName key, which is the key showPopup reads on selection.
     */
    private ArrayList<JSONObject> getFilters() {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Today");
            list.add(jsonObject);
            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Yesterday");
            list.add(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Shows the list as a dropdown under the text view, matching its width, and does nothing for
     * an empty list; the arrow icon points up while the popup is open and back down once it is
     * dismissed.
     */
    private void showPopup(final Context context, final TextView textview, ArrayList<JSONObject> list) {
        if (list.size() > 0) {
            textview.setFocusable(true);
            final int width = textview.getWidth();
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            final PopupWindow pw = new PopupWindow(context);
            // The context is cast to Activity, so it must be one; the popup container found in the
            // activity's layout is used as the inflate parent.
            LinearLayout viewGroup = ((Activity) context).findViewById(R.id.popup);

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);

            ListView listView = layout.findViewById(R.id.list);
            DropDownAdapter dropDownAdapter = new DropDownAdapter(context, list);
            listView.setAdapter(dropDownAdapter);
            listView.setAdapter(dropDownAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking an entry shows its DisplayName, stores the whole JSONObject as the
                    // view's tag and reruns the search before closing the popup.
                    JSONObject object = dropDownAdapter.getItem(position);
                    try {
                        textview.setText(object.get("DisplayName").toString());
                        textview.setTag(object);
                        setAdapter();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    pw.dismiss();
                }
            });
            pw.setContentView(layout);
            pw.setWidth(width);
            pw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            pw.setFocusable(true);
            pw.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            pw.showAsDropDown(textview);
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
                }
            });
        }
    }

    /**
     * Builds and runs the search query from the three inputs, then fills the result list; blank
     * inputs add no condition, so an empty form matches every invoice with qualifying cart rows.
     */
    private void setAdapter() {
        selectedArray = new ArrayList<>();

        String invoiceNum = tvInvoiceNum.getText().toString();
        String cusName = tvCusName.getText().toString();
        String filterBy = (String) tvFilterByDate.getTag();
        if (filterBy == null)
            filterBy = "";

        ArrayList<ESMBrowseSearchInvoice> mList = new ArrayList<>();

        // Doubling single quotes lets the typed text sit inside a SQL string literal; for example
        // O'Neil becomes O''Neil.
        if (invoiceNum != null)
            invoiceNum = invoiceNum.replace("'", "''");

        if (cusName != null)
            cusName = cusName.replace("'", "''");

        SQLiteDatabase db = ctx.openOrCreateDatabase(
                "hvac", Context.MODE_PRIVATE, null);
        // Cart rows with a zero RepairID or TaskIDFK, or that are declined, are excluded, and
        // because these conditions sit on cart columns in WHERE, invoices with no matching cart
        // rows drop out despite the LEFT JOIN. Group_Concat packs the task ids and quantities into
        // comma-separated lists, which saveRepair later splits and pairs by position.
        String query = "SELECT Group_Concat(TaskIDFK) as TaskIDFKs,Group_Concat(Quantity) as Quantity,InvoiceNo,DiagnosticRefNo,CreatedAt,TechnicianName,CustomerName,InvoiceStatus, Group_Concat(Distinct cart.SystemName) AS SystemName FROM hvac_inv_invoice_master as master LEFT JOIN hvac_inv_invoice_cart  AS cart ON  master.InvoiceID = cart.InvoiceID WHERE cart.RepairID != 0 AND TaskIDFK!=0 AND cart.IsDeclined = 0  ";

        // Name and number filters are substring matches, the date filter compares only the
        // calendar day of CreatedAt, and all conditions are joined with AND.
        if (!invoiceNum.isEmpty())
            query += " AND InvoiceNo Like '%" + invoiceNum + "%'";
        if (!cusName.isEmpty())
            query += " AND CustomerName Like '%" + cusName + "%'";
        if (!filterBy.isEmpty())
            query += " AND Date(CreatedAt) = Date('" + filterBy + "')";

        // Grouping by InvoiceNo yields one result row per invoice number.
        query = query + " GROUP BY InvoiceNo";

        Cursor cursor = db.rawQuery(query, null);

        // Only a non-empty result switches to the result panel and tags both buttons; otherwise a
        // toast is shown and the search panel stays.
        if (cursor.getCount() > 0) {
            btnNext.setTag(1);
            btnBack.setTag(1);
            searchView.setVisibility(View.INVISIBLE);
            resultView.setVisibility(View.VISIBLE);
            while (cursor.moveToNext()) {
                ESMBrowseSearchInvoice invoice = new ESMBrowseSearchInvoice();
                // The repair id field receives the comma-separated task id list, not a single
                // repair id; saveRepair splits it on commas.
                invoice.setRepairID(cursor.getString(cursor.getColumnIndex("TaskIDFKs")));
                invoice.setQty(cursor.getString(cursor.getColumnIndex("Quantity")));
                invoice.setInvoiceNo(cursor.getString(cursor.getColumnIndex("InvoiceNo")));
                invoice.setDiagnosticRefNo(cursor.getString(cursor.getColumnIndex("DiagnosticRefNo")));
                invoice.setCreatedAt(cursor.getString(cursor.getColumnIndex("CreatedAt")));
                invoice.setTechnicianName(cursor.getString(cursor.getColumnIndex("TechnicianName")));
                invoice.setCustomerName(cursor.getString(cursor.getColumnIndex("CustomerName")));
                invoice.setInvoiceStatus(cursor.getString(cursor.getColumnIndex("InvoiceStatus")));
                invoice.setSystemName(cursor.getString(cursor.getColumnIndex("SystemName")));
                mList.add(invoice);
            }
            cursor.close();
            InvoiceAdapter invoiceAdapter = new InvoiceAdapter(mList);
            rvInvoiceList.setAdapter(invoiceAdapter);
        } else
            Toast.makeText(ctx, "Sorry no matching Invoice available. Please try the search again.", Toast.LENGTH_LONG).show();

    }

    /**
     * Binds the search results to the list and keeps each row's checkbox in step with
     * selectedArray and the item's selected flag.
     */
    public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> {

        ArrayList<ESMBrowseSearchInvoice> esmBrowseSearchInvoiceArrayList = new ArrayList<>();

        InvoiceAdapter(ArrayList<ESMBrowseSearchInvoice> esmBrowseSearchInvoiceArrayList) {
            this.esmBrowseSearchInvoiceArrayList = esmBrowseSearchInvoiceArrayList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(ctx).inflate(R.layout.item_esm_invoice, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tvInvNo.setText(esmBrowseSearchInvoiceArrayList.get(holder.getAdapterPosition()).getInvoiceNo());
            holder.tvDiagRefNo.setText(esmBrowseSearchInvoiceArrayList.get(holder.getAdapterPosition()).getDiagnosticRefNo());

            String strDate = "";
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                // SimpleDateFormat.parse reads from the start of the string and ignores trailing
                // text, so a CreatedAt with a time part still yields its date; a value that cannot
                // be parsed leaves the date label empty.
                date = inputFormat.parse(String.valueOf(esmBrowseSearchInvoiceArrayList.get(holder.getAdapterPosition()).getCreatedAt()));
                SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd,yyyy");
                strDate = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.tvInvDate.setText(strDate);

            holder.tvTecName.setText(esmBrowseSearchInvoiceArrayList.get(holder.getAdapterPosition()).getTechnicianName());
            holder.tvSystemName.setText(esmBrowseSearchInvoiceArrayList.get(holder.getAdapterPosition()).getSystemName());
            holder.tvCusName.setText(esmBrowseSearchInvoiceArrayList.get(holder.getAdapterPosition()).getCustomerName());
            holder.tvInvoiceStatus.setText(esmBrowseSearchInvoiceArrayList.get(holder.getAdapterPosition()).getInvoiceStatus());

            // The checkbox is set from the item's flag on every bind, so a recycled row shows the
            // state of its current item.
            if (esmBrowseSearchInvoiceArrayList.get(holder.getAdapterPosition()).getIsSelected() == 1) {
                holder.ivSelect.setChecked(true);
            } else {
                holder.ivSelect.setChecked(false);
            }

            holder.ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A checked box adds the item to selectedArray and sets its flag to 1;
                    // unchecking removes it and sets the flag to 0, so the list and the flags stay
                    // in step.
                    if (((CheckBox) v).isChecked()) {
                        selectedArray.add(esmBrowseSearchInvoiceArrayList.get(holder.getAdapterPosition()));
                        esmBrowseSearchInvoiceArrayList.get(holder.getAdapterPosition()).setIsSelected(1);
                    } else {
                        selectedArray.remove(esmBrowseSearchInvoiceArrayList.get(holder.getAdapterPosition()));
                        esmBrowseSearchInvoiceArrayList.get(holder.getAdapterPosition()).setIsSelected(0);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return esmBrowseSearchInvoiceArrayList.size();
        }

        /**
         * Holds the row's views; invoice number, diagnostic reference and customer name are drawn
         * underlined.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View convertView;
            CheckBox ivSelect;
            TextView tvInvNo;
            TextView tvDiagRefNo;
            TextView tvInvDate;
            TextView tvTecName;
            TextView tvSystemName;
            TextView tvCusName;
            TextView tvInvoiceStatus;

            public ViewHolder(View convertView) {
                super(convertView);
                this.convertView = convertView;
                ivSelect = convertView.findViewById(R.id.ivSelect);
                tvInvNo = convertView.findViewById(R.id.tvInvNo);
                tvInvNo.setPaintFlags(tvInvNo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tvDiagRefNo = convertView.findViewById(R.id.tvDiagRefNo);
                tvDiagRefNo.setPaintFlags(tvDiagRefNo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tvInvDate = convertView.findViewById(R.id.tvInvDate);
                tvTecName = convertView.findViewById(R.id.tvTecName);
                tvSystemName = convertView.findViewById(R.id.tvSystemName);
                tvCusName = convertView.findViewById(R.id.tvCusName);
                tvCusName.setPaintFlags(tvCusName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tvInvoiceStatus = convertView.findViewById(R.id.tvInvoiceStatus);

            }
        }
    }


    /**
     * Inserts one esm_proposal_equipment row for every task id of every selected invoice, all tied
     * to the chosen system, then reports the result and closes the dialog.
     */
    private void saveRepair(String systemID) {
        String selectedOptionId;

        if (isFirstRepair) {
            // A first repair gets a newly created option id; later repairs reuse the option passed
            // to the constructor.
            selectedOptionId = ESMUtils.insertOptionDataNewWay(activity);
        } else
            selectedOptionId = optionID;

        String proposalID = ESMUtils.getProposalID(activity);
        String dealerID = "" + Dealer.getInstance(activity).getID();
        String technicianID = "" + Technician.getInstance(activity).getID();
        String date = InvoiceUtls.getCurrentDateTime();
        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // With nothing checked, nothing is written, a toast asks for a selection and the dialog
        // stays open.
        if (selectedArray.size() > 0) {
            for (ESMBrowseSearchInvoice invObj : selectedArray) {
                // The task ids and quantities come from the same grouped row, and i advances with
                // each task id, so qtyArray[i] is the quantity for that task.
                String[] repairIds = invObj.getRepairID().split(",");
                String[] qtyArray = invObj.getQty().split(",");
                int i = 0;
                for (String repairID : repairIds) {
                    // Each inserted row gets a fresh random UUID as its PropEqID.
                    String propequpID = UUID.randomUUID().toString();
                    // An empty service agreement id skips the block below, so the master-data
                    // price is kept.
                    final String saID = InvoiceUtls.getServiceAgreementIdIfExist(ctx, systemID);
                    float price = ESMUtils.getEquipmentPriceMasterData(ctx, repairID, 1, 1);

                    if (!saID.isEmpty()) {
                        final float discountPerc = InvoiceUtls.getDiscountPerc(saID, ctx);
                        final float dealDisc = Float.valueOf(Dealer.getInstance(ctx).getDiscountRate());
                        // a service agreement discount other than the dealer default is applied to the calculated price; otherwise the SA price is used
                        if (discountPerc != dealDisc && (ESMUtils.getDealerSpecific_UseCalculatedPrice(ctx, repairID) == 1 || Dealer.getInstance(ctx).getApplySADiscOnUseSysPriceNo() == 1)) {
                            // The -1 price is left unchanged; any other price is reduced by the
                            // percentage, so 200 with a 15 percent discount becomes 200 - 30 =
                            // 170.
                            if (price != -1) {
                                price = (price - ((price * discountPerc) / 100));
                            }
                        } else {
                            price = ESMUtils.getRepairSaPrice(ctx, repairID);
                        }
                    }
                    // Copies the repair_task row whose ID is the task id: category id and name
                    // become the equipment type, the repair becomes the series, Task_ID fills
                    // ModelNumber and Customer_Description fills EquipmentDesc. SynchStatus is
                    // fixed at 0 and IsRepairTaskIncluded at 1. If no repair_task row matches, the
                    // SELECT returns nothing and no row is inserted.
                    String query = "INSERT INTO esm_proposal_equipment(ProposalID,ProposalOptionID,PropEqID,DealerID,TechnicianID,EquipmentTypeID,EquipmentID," +
                            "EquipmentTypeName,EquipmentPicture,SeriesID,SeriesName,ModelNumber,Cost,EquipmentDesc,SynchStatus,EditedDate," +
                            "CreatedDate,IsRepairTaskIncluded,RepairTaskQty,SystemID,SystemName)" +
                            " SELECT ?,?,?,?,?,(SELECT Repair_Category_ID FROM repair WHERE ID = Repair_ID) as RepCatID,ID,(SELECT Name FROM repair_category WHERE ID =" +
                            " (SELECT Repair_Category_ID FROM repair WHERE ID = Repair_ID)) as RepCatName,(SELECT Repair_Image FROM repair WHERE ID = Repair_ID) as Repair_Image," +
                            "Repair_ID,(SELECT Name FROM repair where ID = Repair_ID) as RepairName,Task_ID,?,Customer_Description," +
                            "0,?,?,1,?,?,? FROM repair_task WHERE ID=?";

                    // The bind values follow the placeholders in order: proposal, option,
                    // PropEqID, dealer, technician, cost, edited date, created date, quantity,
                    // system id, system name and task id.
                    db.execSQL(query, new String[]{proposalID, selectedOptionId, propequpID, dealerID, technicianID, String.valueOf(price), date, date, qtyArray[i], systemID,
                            InvoiceUtls.getSystemName(ctx, systemID), repairID});

                    i++;
                }
            }

            if (isFirstRepair) {
                try {

                    // The new option is titled after the first task of the first selected invoice;
                    // any failure here is caught, so the option is still reported as created.
                    String[] str = selectedArray.get(0).getRepairID().split(",");
                    String title = InvoiceUtls.getRepairName(ctx, str[0]);
                    ESMUtils.addProposalTitle(activity, title, selectedOptionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ESMUtils.Toaster(ctx, "Option Created Successfully");
            } else {
                ESMUtils.Toaster(ctx, "Repair Added Successfully");
            }

            // The price-override prompt is offered only when adding to an existing option that
            // already has overridden prices; otherwise the caller is told directly with code 1 and
            // TAG.
            if (ESMUtils.isPriceOverridedInOption(ctx, optionID) && !isFirstRepair)
                new EsmPriceOverrideConfirmatonDialog(ctx, activity, simpleCallback, optionID).show();
            else
                simpleCallback.simpleCallBack(1, TAG, null);
            dismiss();
        } else
            Toast.makeText(ctx, "Please Select any Invoice", Toast.LENGTH_LONG).show();

        // Reached in both branches, so the database handle is closed whether or not rows were
        // inserted.
        db.close();

    }

    /**
     * A "SYSTEM" message carries the chosen system id in obj and triggers the save; any other
     * message, such as the customer dialog's result, opens system selection next, so choosing a
     * customer leads into choosing a system.
     */
    @Override
    public void simpleCallBack(Integer successCode, String message, Object obj) {
        if (message.equals("SYSTEM")) {
            saveRepair(obj.toString());
        } else
            new EsmSelectSystemDialog(ctx, this).show();
    }
}
