/*
 * Lets the user pick a sales tax for the current proposal from the active entries in
 * hvac_sales_tax_master and stores it on esm_proposal_master. The constructor loads every active
 * tax as a JSON object. When the passed taxType equals an entry's description, that object is
 * tagged on tvTax as the preselection. Tapping tvTax opens a dropdown popup, and choosing an item
 * replaces both the text and the tag. Save reads only the tag, so the tag, not the visible text,
 * decides what gets written; after the update it marks the proposal for sync, fires the callback
 * and closes.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditEsmSalesTax extends Dialog implements View.OnClickListener {
    String TAG = "EditSalesTax";
    private Context ctx;
    private Activity activity;
    private SimpleCallback<Integer, String, Object> simpleCallback;
    String selectedTax;
    String ProposalID;
    private TextView tvTax;
    ArrayList<JSONObject> dropdownItems;

    /**
     * taxType must not be null, because it is compared with equals here and in getTax. An empty
     * value leaves the label unset.
     */
    public EditEsmSalesTax(Context context, Activity activity, SimpleCallback<Integer, String, Object>
            simpleCallback, String taxType, String taxRate) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_edit_sales_tax_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.height = ScrollView.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ctx = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        selectedTax = taxType;
        ProposalID = ESMUtils.getProposalID(activity);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        tvTax = findViewById(R.id.tvTax);
        tvTax.setOnClickListener(this);
        // Must run after tvTax is assigned, because getTax tags the matching entry on it.
        dropdownItems = getTax();
        if (!selectedTax.equals("")) {
            // For example, taxRate "7.5" and taxType "State" show "7.5% - State", the same shape
            // as the DisplayName entries built in getTax.
            tvTax.setText(taxRate + "% - " + taxType);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                dismiss();
                break;
            case R.id.btnSubmit:
                save();
                break;
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.tvTax:
                showPopup(ctx, tvTax);
                break;
        }
    }

    private ArrayList<JSONObject> getTax() {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            // Only active taxes (TaxStatus = 1) are offered. A stored tax that is no longer active
            // finds no match, so nothing is tagged, and save asks for a selection until one is
            // picked.
            Cursor salesTaxCursor = db.rawQuery("SELECT ID, TaxCode, TaxDescription, TaxRate FROM hvac_sales_tax_master WHERE TaxStatus = 1 ", null);
            while (salesTaxCursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put("ID", salesTaxCursor.getInt(salesTaxCursor.getColumnIndex("ID")));
                object.put("TaxCode", salesTaxCursor.getString(salesTaxCursor.getColumnIndex("TaxCode")));
                // DisplayName reads the rate as a float, so a rate of 7.5 with description "State"
                // gives "7.5% - State". The TaxRate key below keeps the double value for saving.
                object.put("DisplayName", salesTaxCursor.getFloat(salesTaxCursor.getColumnIndex("TaxRate")) + "% - " + salesTaxCursor.getString(salesTaxCursor.getColumnIndex("TaxDescription")));
                object.put("TaxDescription", salesTaxCursor.getString(salesTaxCursor.getColumnIndex("TaxDescription")));
                object.put("TaxRate", salesTaxCursor.getDouble(salesTaxCursor.getColumnIndex("TaxRate")));
                // If several descriptions equal selectedTax, each one is marked IsSelected, but
                // the tag ends up holding the last one.
                if (selectedTax.equals(salesTaxCursor.getString(salesTaxCursor.getColumnIndex("TaxDescription")))) {
                    object.put("IsSelected", true);
                    tvTax.setTag(object);
                }
                list.add(object);
            }
            salesTaxCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private void save() {
        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // The tag is set either by getTax, for a matching current tax, or by a dropdown pick. Null
        // means neither happened.
        JSONObject jsonObject = (JSONObject) tvTax.getTag();
        if (jsonObject != null) {
            String TaxCode = "", TaxDesc = "", TaxRate = "", taxId = "";
            try {
                // getString turns the numeric ID and rate into text, so a rate of 7.5 is written
                // as "7.5".
                taxId = jsonObject.getString("ID");
                TaxCode = jsonObject.getString("TaxCode");
                TaxDesc = jsonObject.getString("TaxDescription");
                TaxRate = jsonObject.getString("TaxRate");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ContentValues cv = new ContentValues();
            cv.put("SalesTaxPID", taxId);
            cv.put("SalesTaxCode", TaxCode);
            cv.put("SalesTaxDesc", TaxDesc);
            cv.put("SalesTaxRate", TaxRate);
            cv.put("SynchStatus", 0);
            db.update("esm_proposal_master", cv, "ProposalID=?", new String[]{ProposalID});
            ESMUtils.updateSynchStatusMaster(activity, ProposalID);
            db.close();
            // The callback fires only after the row is written and the proposal is marked for
            // sync.
            simpleCallback.simpleCallBack(1, TAG, null);
            dismiss();
        } else {
            Toast.makeText(ctx, "Please Select a Sales Tax", Toast.LENGTH_LONG).show();
        }
    }

    private void showPopup(final Context context, final TextView textview) {

        // With no active taxes, tapping tvTax does nothing and no popup opens.
        if (dropdownItems.size() > 0) {
            textview.setFocusable(true);
            int width = textview.getWidth();
            // The arrow points up while the list is open. The dismiss listener below restores it
            // however the popup closes: by a pick, an outside touch or back.
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            final PopupWindow popup = new PopupWindow(context);
            // The context is cast to Activity, so this dialog must be built with an Activity
            // context.
            LinearLayout viewGroup = (LinearLayout) ((Activity) context)
                    .findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            ListView lv = layout.findViewById(R.id.list);
            final DropDownAdapter dropdownAdapter = new DropDownAdapter(context, dropdownItems);
            lv.setAdapter(dropdownAdapter);

            popup.setContentView(layout);
            lv.setAdapter(dropdownAdapter);
            // The popup takes the field's width, so the list lines up under it.
            popup.setWidth(width);
            popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.showAsDropDown(textview);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    JSONObject jsonObject = dropdownAdapter.getItem(position);
                    try {
                        // Text and tag are updated together, so save writes exactly the entry the
                        // user sees.
                        textview.setText(jsonObject.get("DisplayName").toString());
                        textview.setTag(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    popup.dismiss();
                }
            });

            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);

                }
            });
        }
    }
}
