/*
 * Lets the user pick one active billing term from the "hvac" database, with the term whose ID was
 * passed in checked at start. setBillingTermsList fills parallel lists of term names and Bundles
 * (BillingTermID, BillingTermName), sorted by name, so a ListView position maps to its Bundle.
 * Save stores the checked position's Bundle and sets isDone; cancel dismisses without either.
 * Callers read isDone and getBundle after dismissal.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

class UpdateBillingTermsDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    Context mContext;
    SharedPreferences sharedPreferenceCustomer;

    TextView tvTitle, textView1, textView2;
    Button btnCancel;
    ListView listView;
    ImageView ivSave;

    ArrayAdapter<String> listAdapter;
    ArrayList<String> listItems = new ArrayList<>();
    ArrayList<Bundle> listItemsDetails = new ArrayList<>();

    /**
     * Billing term ID to preselect; the constructor always overwrites the default of 1.
     */
    int ID = 1;
    private boolean isDone = false;
    /**
     * Checked list position; set by setBillingTermsList, so it is -1 only before the list loads.
     */
    int defaultPos = -1;
    Bundle bundle = null;

    public UpdateBillingTermsDialog(Context context, int id) {
        super(context);
        mContext = context;
        ID = id;
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_status);

        int dHeightInDP = mContext.getResources().getDimensionPixelSize(R.dimen._400dp);
        int dWidthInDP = mContext.getResources().getDimensionPixelSize(R.dimen._400dp);

        final WindowManager.LayoutParams wlmp = new WindowManager.LayoutParams();
        wlmp.copyFrom(getWindow().getAttributes());
        // Both dimensions come from _400dp, so swapping the width and height names has no effect
        // on the square size.
        wlmp.width = dHeightInDP;
        wlmp.height = dWidthInDP;
        wlmp.dimAmount = 0.8f;
        getWindow().setAttributes(wlmp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        sharedPreferenceCustomer = mContext.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("Billing Terms");

        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView1.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.VISIBLE);

        ivSave = (ImageView) findViewById(R.id.ivSave);
        ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

        btnCancel.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        setBillingTermsList();
    }

    public void setBillingTermsList() {
        // Starts at 1, so when no ID matches, the second row is checked. For example, 3 rows with
        // no match check row 1. With a single row, the size guard below leaves nothing checked.
        defaultPos = 1;
        SQLiteDatabase myDB = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = myDB
                .rawQuery(
                        "SELECT BillingTermID,BillingTermName FROM hvac_inv_billing_terms "
                                + "WHERE IsActive = '1' ORDER BY BillingTermName ", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int value = cursor.getInt(cursor.getColumnIndex("BillingTermID"));
                    String name = cursor.getString(cursor.getColumnIndex("BillingTermName"));

                    Bundle bundle = new Bundle();
                    bundle.putInt("BillingTermID", value);
                    bundle.putString("BillingTermName", name);
                    listItemsDetails.add(bundle);

                    listItems.add(name);

                    // cursor.getPosition equals the list index, because each row is appended in
                    // cursor order.
                    if (ID == value) {
                        defaultPos = cursor.getPosition();
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        listAdapter = new ArrayAdapter<>(mContext, R.layout.dialog_cart_tv, listItems);
        listView.setAdapter(listAdapter);
        if (defaultPos < listItems.size())
            listView.setItemChecked(defaultPos, true);

        myDB.close();
    }

    public boolean isDone() {
        return isDone;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;

            case R.id.ivSave:

                // getCheckedItemPosition gives -1 when nothing is checked; save then does nothing
                // and the dialog stays open.
                int pos = listView.getCheckedItemPosition();
                if (pos == -1)
                    return;
                // The stored Bundle itself is handed back through getBundle, not a copy.
                bundle = listItemsDetails.get(pos);

                isDone = true;
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        if (defaultPos == pos) {
            listView.setItemChecked(-1, true);
        }
        defaultPos = listView.getCheckedItemPosition();
    }
}
