/*
 * Shows the diagnostic fees stored in the "hvac" database and preselects the one matching the fee
 * and label passed in. On save, it writes the chosen fee, its description and the typed comments
 * to an invoice row. The constructor copies every row into two parallel lists: display strings for
 * the ListView and Bundles of row values, both in the same order, so a list position picks its
 * Bundle. Save stores that Bundle with Comments added, writes a technician log entry, updates the
 * invoice and sets mDone before dismissing. Callers read isDone and getBundle after dismissal.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

class UpadateDiagnosticFeeDialog extends Dialog implements View.OnClickListener {
    Context mContext;

    ListView lvDiagnosticFee;
    ArrayAdapter<String> adapter;
    ImageView ivSave;
    EditText etComments;
    /**
     * Display text for each fee, kept in the same order as diagnosticFees so one position indexes
     * both.
     */
    ArrayList<String> items = new ArrayList<>();
    ArrayList<Bundle> diagnosticFees = new ArrayList<>();
    Bundle bundle = null;
    /**
     * Position checked when the dialog opens; it stays 0, the first fee, when no row matches the
     * passed fee and label.
     */
    int pos = 0;

    boolean mDone = false;

    public UpadateDiagnosticFeeDialog(Context context, float diagnosticFee, String DiagnoticFeeLabel, String Comments) {
        super(context);
        mContext = context;
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_diagnostic_fee);
        // getDimensionPixelSize returns pixels, so these are already device pixel sizes.
        int widthInDP = mContext.getResources().getDimensionPixelSize(R.dimen._550dp);
        int heightInDP = mContext.getResources().getDimensionPixelSize(R.dimen._450dp);

        final WindowManager.LayoutParams wlmp = new WindowManager.LayoutParams();
        wlmp.copyFrom(getWindow().getAttributes());
        wlmp.width = widthInDP;
        wlmp.height = heightInDP;
        wlmp.dimAmount = 0.8f;
        getWindow().setAttributes(wlmp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Opens its own connection and closes it once the rows are copied out, so nothing stays
        // open while the dialog is shown.
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String selectQuery = "SELECT DiagnosticFeeID, DiagnosticFee, Description, IsDefault FROM hvac_inv_diagnostic_fee order by Description";
        Cursor c = db.rawQuery(selectQuery, null);
        Log.d("Count", "" + c.getCount());
        if (c.getCount() != 0) {
            c.moveToFirst();
            do {

                String DiagnosticFeeID = c.getString(c.getColumnIndex("DiagnosticFeeID"));
                float DiagnosticFee = c.getFloat(c.getColumnIndex("DiagnosticFee"));
                String Description = c.getString(c.getColumnIndex("Description"));
                int IsDefault = c.getInt(c.getColumnIndex("IsDefault"));

                // For example, a fee of 75.0 with description "Standard" is shown as "$75.00 -
                // Standard".
                String item = NumberFormat.getCurrencyInstance(Locale.US).format(DiagnosticFee) + " - " + Description;
                items.add(item);

                Bundle bundle = new Bundle();
                bundle.putString("DiagnosticFeeID", DiagnosticFeeID);
                bundle.putFloat("DiagnosticFee", DiagnosticFee);
                bundle.putString("Description", Description);
                bundle.putInt("IsDefault", IsDefault);

                diagnosticFees.add(bundle);

                // Needs exact float equality and a matching label. If several rows match, the last
                // one wins because pos is overwritten. A null label throws NullPointerException
                // here.
                if (diagnosticFee == DiagnosticFee && DiagnoticFeeLabel.equals(Description)) {
                    // The cursor position equals the list index, because one item per row is
                    // appended in cursor order.
                    pos = c.getPosition();
                }

                Log.i("DiagnosticFee", diagnosticFee + "--" + DiagnosticFee + "--" + DiagnoticFeeLabel + "--" + Description);

            } while (c.moveToNext());
        }
        c.close();
        db.close();

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(this);

        ivSave = (ImageView) findViewById(R.id.ivSave);
        ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
        ivSave.setOnClickListener(this);

        etComments = (EditText) findViewById(R.id.etComments);
        etComments.setText(Comments);

        adapter = new ArrayAdapter<>(mContext, R.layout.dialog_cart_tv, items);
        lvDiagnosticFee = (ListView) findViewById(R.id.lvDiagnosticFee);
        lvDiagnosticFee.setAdapter(adapter);
        lvDiagnosticFee.setItemChecked(pos, true);
    }

    public boolean isDone() {
        return mDone;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnCancel:
            case R.id.ivCancel:
                dismiss();
                break;

            case R.id.ivSave:

                // Leaves the dialog open without writing anything when there are no fees to choose
                // from.
                if (lvDiagnosticFee.getCount() == 0)
                    return;

                // This is the same Bundle object held in diagnosticFees, so adding Comments also
                // changes the stored entry.
                bundle = diagnosticFees.get(lvDiagnosticFee.getCheckedItemPosition());

                float DiagnosticFee = bundle.getFloat("DiagnosticFee");
                String Description = bundle.getString("Description");
                String Comments = etComments.getText().toString().trim();
                bundle.putString("Comments", Comments);

                String MENU_ID = "Invoice";
                String RECORD_ID = "Click-Invoice-Edit-DiagFee";
                String RECORD_PK = "DiagnosticFee";
                // The fee is stored in its Java float text form, for example 75.0f becomes "75.0".
                String RECORD_VALUE = "" + DiagnosticFee;
                String TABLE_NAME = "hvac_inv_invoice_master";

                LogUtils.saveTechnicianLog(mContext, MENU_ID, RECORD_ID, RECORD_PK, RECORD_VALUE, TABLE_NAME);

                String InvoiceID = InvoiceUtls.getInvoiceID(mContext);
                SQLiteDatabase hvacOrCreateDatabase = mContext
                        .openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

                String hvac_inv_invoice_master = "UPDATE hvac_inv_invoice_master SET "
                        + "DiagnoticFeeLabel = ?, "
                        + "DiagnosticFee = ?, "
                        + "DiagnosticFeeComments = ?, "
                        + "EditedDate = ?, "
                        + "WebSynchFlag = 0 "
                        + "WHERE InvoiceID = ?";
                // Arguments bind in placeholder order: label, fee text, comments, edit time,
                // invoice ID.
                hvacOrCreateDatabase.execSQL(hvac_inv_invoice_master, new Object[]{Description, "" + DiagnosticFee,
                        Comments, InvoiceUtls.getCurrentDateTime(), InvoiceID});

                hvacOrCreateDatabase.close();
                // bundle was assigned before the update ran, so callers should check isDone rather
                // than a non-null bundle.
                mDone = true;
                dismiss();
                break;
        }
    }
}
