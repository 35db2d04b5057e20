/*
 * Copies an invoice bundle under a new name into the current invoice. The constructor builds a
 * fixed-size dimmed dialog and fills the name field with the source name plus " Copy". When Save
 * is pressed with a non-blank name, cloneBundle inserts a new bundle row using the source's
 * description and comments. It then copies each cart row of the source bundle under a new bundle
 * id and marks the invoice master as edited. Callers read isEdited() after the dialog closes to
 * tell a completed save from a cancel.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.UUID;

/**
 * Handles its own button clicks: Cancel only dismisses, and Save validates the name, clones the
 * bundle and dismisses.
 */
class CloneBundleDialog extends Dialog implements View.OnClickListener {

    ImageView ivSave,ivCancel;
    Context mContext;
    /**
     * Id of the source bundle, bound as the parameter of both source queries in cloneBundle.
     */
    String mBundleID;
    /**
     * Starts false and becomes true only on the Save path, so a Cancel dismissal leaves it false.
     */
    boolean isEdited = false;
    Button btnCancel;
    EditText etBundleName;
    public CloneBundleDialog(Context context, String BundleID,String BundleName) {
        super(context);

        mContext = context;
        mBundleID = BundleID;

        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_clone_bundle);

        // The dimension resources are converted to pixels, and the existing window attributes are
        // copied first so that only width, height and dim amount change.
        int _500DP = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
        int _250DP = mContext.getResources().getDimensionPixelSize(R.dimen._250dp);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(getWindow().getAttributes());
        wmlp.width = _500DP;
        wmlp.height = _250DP;
        wmlp.dimAmount=0.8f;
        getWindow().setAttributes(wmlp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ivSave = (ImageView) findViewById(R.id.ivSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        etBundleName = (EditText) findViewById(R.id.etBundleName);

        // For example, a source named "Furnace Tune-Up" opens as "Furnace Tune-Up Copy".
        etBundleName.setText(BundleName + " Copy");
        // The shared touch listener only gives press feedback; the save itself runs in onClick.
        ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
        ivSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        getWindow().setAttributes(wmlp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Does nothing when the trimmed name is blank or no current invoice id is found. Otherwise it
     * writes the new bundle row first and then its copied cart items, opening its own database
     * handle for this call.
     */
    public void cloneBundle()
    {
        String bundleName = etBundleName.getText().toString().trim();
        if(bundleName.equals(""))
            return;

        SQLiteDatabase sqLiteDatabase = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // One timestamp serves as both the created and edited date of the new bundle row.
        String dateTimeNow = InvoiceUtls.getCurrentDateTime();
        String newBundleID = UUID.randomUUID().toString();
        // The new bundle row is attached to this invoice, not looked up from the source bundle.
        String invoiceID = InvoiceUtls.getInvoiceID(mContext);
        String bundleDesc = "";
        String comments = "";
        if(invoiceID.equals(""))
            return;

        // If the source bundle row is missing, description and comments stay empty strings and the
        // clone still proceeds.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT Description,Comments FROM hvac_inv_bundle WHERE BundleID = ?",new String[]{mBundleID});
        if(cursor.moveToFirst())
        {
            bundleDesc = cursor.getString(cursor.getColumnIndex("Description"));
            comments = cursor.getString(cursor.getColumnIndex("Comments"));
        }
        cursor.close();
        ContentValues contentValues = new ContentValues();
        contentValues.put("BundleID",newBundleID);
        contentValues.put("InvoiceID",invoiceID);
        contentValues.put("BundleName",bundleName);
        contentValues.put("Description",bundleDesc);
        contentValues.put("Comments",comments);
        contentValues.put("EditedDate",dateTimeNow);
        contentValues.put("CreatedDate",dateTimeNow);
        // Written as 0, the same value set on the invoice master below once items are copied.
        contentValues.put("WebSynchFlag",0);

        sqLiteDatabase.insert("hvac_inv_bundle",null,contentValues);
        contentValues.clear();

        // One past the invoice's current highest list order. It is not incremented inside the
        // loop, so every copied item gets the same order; with a current maximum of 4, all copies
        // get 5.
        int maxCartOrder = InvoiceUtls.getMaxCartListOrder(mContext,invoiceID);
        maxCartOrder++;

        // copy every cart item of the source bundle into the new bundle
        cursor = sqLiteDatabase.rawQuery("SELECT CartID FROM hvac_inv_invoice_cart WHERE BundleID = ?",new String[]{mBundleID});
        if(cursor.moveToFirst())
        {
            do {
                // The INSERT string is built anew on each pass, so each copied row gets its own
                // random CartID.
                String cartID = cursor.getString(cursor.getColumnIndex("CartID"));

                // INSERT ... SELECT copies the listed columns from the one source row matched by
                // CartID. CartID, CartListOrder, BundleID and CreatedDate are replaced, while
                // InvoiceID is carried over from the source row.
                sqLiteDatabase.execSQL("INSERT INTO hvac_inv_invoice_cart (CartID,CartListOrder,InvoiceID," +
                        "BundleID," +
                        "ItemType," +
                        "TaskID," +
                        "TaskIDFK," +
                        "RepairID," +
                        "RepairName," +
                        "Description," +
                        "SystemID," +
                        "SystemName," +
                        "PreferredPrice," +
                        "RegularPrice," +
                        "PremiumPrice," +
                        "Price," +
                        "Comments," +
                        "IsDeclined," +
                        "DeclinedText," +
                        "ServiceAgreementID," +
                        "PeriodFrom," +
                        "PeriodTo," +
                        "Years, " +
                        "CreatedDate," +
                        "SA_PreferredPrice," +
                        "IsTaxable," +
                        "Quantity," +
                        "IsDiscApplied," +
                        "DiscPerc," +
                        "ServAgrMasterPID) " +
                        "SELECT '" + UUID.randomUUID().toString() + "','" + maxCartOrder + "',InvoiceID,'" + newBundleID +"' , " +
                        "ItemType," +
                        "TaskID," +
                        "TaskIDFK," +
                        "RepairID," +
                        "RepairName," +
                        "Description," +
                        "SystemID," +
                        "SystemName," +
                        "PreferredPrice," +
                        "RegularPrice," +
                        "PremiumPrice," +
                        "Price," +
                        "Comments," +
                        "IsDeclined," +
                        "DeclinedText," +
                        "ServiceAgreementID," +
                        "PeriodFrom," +
                        "PeriodTo," +
                        "Years, '" +
                        InvoiceUtls.getCurrentDateTime() + "'," +
                        "SA_PreferredPrice," +
                        "IsTaxable," +
                        "Quantity," +
                        "IsDiscApplied," +
                        "DiscPerc," +
                        "ServAgrMasterPID " +
                        "FROM hvac_inv_invoice_cart WHERE CartID = ?", new Object[]{cartID});

            }while (cursor.moveToNext());
            // Runs only when at least one cart item was copied, so cloning an empty bundle leaves
            // the invoice master's EditedDate unchanged.
            sqLiteDatabase.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = '"+InvoiceUtls.getCurrentDateTime()+"', " +
                    "WebSynchFlag = 0 " +
                    "WHERE InvoiceID = ?", new Object[]{invoiceID});
        }

        cursor.close();
        sqLiteDatabase.close();
    }

    /**
     * Read by the opener after dismissal to decide whether data changed.
     */
    public boolean isEdited() {
        return isEdited;
    }

    @Override
    public void onClick(View v) {
        int id  = v.getId();

        switch (id)
        {
            case R.id.btnCancel:
                dismiss();
                break;

            case R.id.ivSave:
                // The same blank check is in cloneBundle, but only this one shows an alert to the
                // user.
                if(etBundleName.getText().toString().trim().equals(""))
                {
                    Utls.alertEmpty(mContext, "Please provide Bundle Name.");
                }
                else
                {
                    cloneBundle();
                    // Set before dismiss() so that a caller checking isEdited() on dismissal sees
                    // true.
                    isEdited = true;
                    dismiss();
                }
                break;
        }
    }
}
