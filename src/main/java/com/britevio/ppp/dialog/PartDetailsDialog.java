/*
 * Shows a dialog listing the parts tied to a repair task, read from the local "hvac" SQLite
 * database, with each row's name, quantity and US-dollar cost. onCreate sizes the window and wires
 * the buttons, then setData picks the data source. It tries parts joined through the repair-task
 * relationship table first, and only when that returns no rows and isOntheFly is set does it read
 * the invoice cart rows for cartID. A cursor with rows goes to InvoiceAdapter, which reads it by
 * position; otherwise the list is hidden and an empty message is shown. Both buttons only dismiss
 * the dialog.
 */
package com.britevio.ppp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;

import java.text.NumberFormat;
import java.util.Locale;

public class PartDetailsDialog extends Dialog implements View.OnClickListener {
    Context context1;
    Activity activity;
    RecyclerView rvPartList;
    /**
     * Both IDs are bound as query arguments in setData: repairTaskID selects the task's parts, and
     * cartID is used only for the fallback query when isOntheFly is true.
     */
    public String repairTaskID="",cartID="";
    public boolean isOntheFly=false;

    public PartDetailsDialog(Context context, Activity activity,String repairTaskID,String CartID,boolean isOntheFly) {
        super(context);
        this.context1 = context;
        this.activity = activity;
        this.repairTaskID = repairTaskID;
        this.cartID = CartID;
        this.isOntheFly = isOntheFly;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part_details_dialog);
        try {
            int width = ESMUtils.getDeviceWidth(activity);
            // The dialog is 20 pixels narrower than the device, so a 1080-pixel screen gives a
            // 1060-pixel dialog; the height still wraps the content.
            width -= 20;

            // ------- set properties of dailog
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps the window's other settings, so only
            // width, height and dim change when they are set back.
            lp.copyFrom(getWindow().getAttributes());
            lp.width = width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0.8f;
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.buttonCreate).setOnClickListener(this);
        rvPartList = findViewById(R.id.rvPartList);
        // rvPartList must be assigned above, because setData either hands it a cursor or hides it.
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.buttonCreate:
                dismiss();
                break;

            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    private void setData() {

        SQLiteDatabase db = context1.openOrCreateDatabase("hvac", context1.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT tb1.PartQtyNew as PartQty,tb2.PartName,tb2.Regular_PartPrice as PartCost "
                + "FROM hvac_part_repairtask_relationship as tb1 JOIN repair_part as tb2 ON tb1.Part_ID = tb2.ID  "
                + "Where Repair_Task_ID = ?", new String[]{repairTaskID});
        // Both queries alias their columns as PartQty, PartName and PartCost, so InvoiceAdapter
        // reads either cursor by the same names.
        if (c.getCount() >0){
            setAdapter(c);

        }else {
            // The cart query runs only when the repair task has no parts and isOntheFly is true;
            // every other empty case shows the empty message.
            if(isOntheFly){
                Cursor ca=db.rawQuery("SELECT Quantity as PartQty,Description as PartName,PartCost FROM hvac_inv_invoice_cart WHERE CartID=?", new String[]{cartID});
                if(ca.getCount()>0){
                    setAdapter(ca);
                }else {
                    showEmptyView();
                }
            }else {
                showEmptyView();
            }

        }
    }

    private void setAdapter(Cursor c) {
        // The adapter holds on to the cursor and reads rows from it only as they are bound.
        InvoiceAdapter adapter = new InvoiceAdapter(c);
        DividerItemDecoration itemDecor = new DividerItemDecoration(rvPartList.getContext(),DividerItemDecoration.HORIZONTAL);
        rvPartList.addItemDecoration(itemDecor);
        rvPartList.setAdapter(adapter);
    }

    public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> {

        Cursor c;
        InvoiceAdapter(Cursor c)
        {
            this.c=c;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView partName, qty, cost;

            public ViewHolder(View convertView) {
                super(convertView);
                partName = convertView.findViewById(R.id.partName);
                qty = convertView.findViewById(R.id.qty);
                cost = convertView.findViewById(R.id.cost);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context1).inflate(R.layout.part_details_dialog_list_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int i) {
            // Moves the shared cursor to row i before reading, because rows are bound in any order
            // while scrolling.
            if (c.getPosition() != i) {
                c.moveToPosition(i);
            }
            holder.partName.setText(c.getString(c.getColumnIndex("PartName")));
            holder.qty.setText(c.getString(c.getColumnIndex("PartQty")));
            // Cost is read as a float and shown as US currency, so 12.5 becomes $12.50.
            holder.cost.setText(NumberFormat.getCurrencyInstance(Locale.US).format(c.getFloat(c.getColumnIndex("PartCost"))));
        }
        @Override
        public int getItemCount() {
            // setData builds an adapter only for a cursor with rows, so this count is at least one
            // whenever the list is shown.
            return c.getCount();
        }
    }

    private void showEmptyView(){
        rvPartList.setVisibility(View.GONE);
        findViewById(R.id.tvEmptyMessage).setVisibility(View.VISIBLE);
    }
}
