/*
 * Lets the user pick one active service call type for the current invoice. The constructor loads
 * the types sorted by name ignoring case, keeps typeIDs in the same order as the list rows, and
 * checks the row whose ID matches the one passed in. Save maps the checked position back to its
 * ID, writes it to the invoice and sets isDone before dismissing.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Tablet form of InvoiceEditServiceCallTypeFragment: lists the active service call types with the
 * invoice's current one checked, and Save stores the checked type on the current invoice
 * (InvoiceUtls.getInvoiceID). Callers check isDone() after dismissal to tell a save from a cancel.
 */
class ServiceCallTypeDialog extends Dialog implements View.OnClickListener {

    Context mContext;
    ListView listView;
    ArrayList<Integer> typeIDs = new ArrayList<>();
    /**
     * Set only after Save writes; Cancel leaves it false.
     */
    private boolean isDone = false;

    public boolean isDone() {
        return isDone;
    }

    public ServiceCallTypeDialog(Context context, String ServiceCallTypeID) {
        super(context);
        mContext = context;
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_service_call_type);
        listView = findViewById(R.id.lvServiceCallType);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);

        ArrayList<String> items = new ArrayList<>();
        // Stays -1 when the passed ID is null or belongs to no active type, and the list then
        // opens with nothing checked.
        int checkedPos = -1;
        SQLiteDatabase db = Utls.getDbObject(mContext);
        // Status = 1 limits the list to active types.
        Cursor cursor = db.rawQuery("SELECT ID, ServiceCallType FROM hvac_service_call_type WHERE Status = 1 Order By ServiceCallType COLLATE NOCASE", null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("ID"));
            // The ID is compared as text, so "7" matches 7 but "07" would not.
            if (String.valueOf(id).equals(ServiceCallTypeID)) {
                checkedPos = cursor.getPosition();
            }
            typeIDs.add(id);
            items.add(cursor.getString(cursor.getColumnIndexOrThrow("ServiceCallType")));
        }
        cursor.close();
        listView.setAdapter(new ArrayAdapter<>(mContext, R.layout.dialog_cart_tv, items));
        if (checkedPos != -1) {
            listView.setItemChecked(checkedPos, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            dismiss();
        } else if (v.getId() == R.id.btnSave) {
            int pos = listView.getCheckedItemPosition();
            // Nothing checked: the dialog stays open and nothing is written.
            if (pos == ListView.INVALID_POSITION) {
                return;
            }
            SQLiteDatabase db = Utls.getDbObject(mContext);
            // WebSynchFlag 0 queues the invoice change for the next sync; the invoice ID is read
            // from the stored preferences here rather than passed in.
            db.execSQL("UPDATE hvac_inv_invoice_master SET ServiceCallTypeID = ?, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?",
                    new Object[]{typeIDs.get(pos), InvoiceUtls.getCurrentDateTime(), InvoiceUtls.getInvoiceID(mContext)});
            isDone = true;
            dismiss();
        }
    }
}
