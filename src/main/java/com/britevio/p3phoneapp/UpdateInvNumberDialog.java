/*
 * Edits the invoice number of one invoice. It prefills a text field with the current number. On
 * save, it writes the trimmed text to InvoiceNo of the hvac_inv_invoice_master row with the given
 * InvoiceID, along with a new EditedDate and WebSynchFlag 0. Blank input shows an alert and keeps
 * the dialog open. isEdited becomes true only after a save, and getValue returns the text last
 * read on save.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

class UpdateInvNumberDialog extends Dialog implements View.OnClickListener {

    Context mContext;

    Button btnCancel;
    ImageView ivCancel, ivSave;
    EditText etNumberOfCompletedRepairs;
    TextView tvLabel;

    boolean isEdited = false;
    String mInvoiceID;
    private String value = "";

    public UpdateInvNumberDialog(Context context, String InvoiceID, String Number) {
        super(context);
        mContext = context;
        mInvoiceID = InvoiceID;
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the completed-repairs layout, so the label text is replaced below.
        setContentView(R.layout.dialog_update_completed_repairs);

        // The height-named value is used as width: the window is the _500dp size wide and the
        // _250dp size high, in pixels.
        int dHeightInDP = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
        int dWidthInDP = mContext.getResources().getDimensionPixelSize(R.dimen._250dp);

        final WindowManager.LayoutParams wlmp = new WindowManager.LayoutParams();
        wlmp.copyFrom(getWindow().getAttributes());
        wlmp.width = dHeightInDP;
        wlmp.height = dWidthInDP;
        wlmp.dimAmount = 0.8f;
        getWindow().setAttributes(wlmp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ivSave = (ImageView) findViewById(R.id.ivSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        tvLabel = (TextView) findViewById(R.id.tvLabel);
        tvLabel.setText("Invoice Number");

        etNumberOfCompletedRepairs = (EditText) findViewById(R.id.etNumberOfCompletedRepairs);
        etNumberOfCompletedRepairs.setText(Number);

        ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
        ivSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        this.getWindow().setAttributes(wlmp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public boolean isEdited() {
        return isEdited;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;

            case R.id.ivSave:

                // value is assigned before the blank check, so after a whitespace-only attempt
                // getValue returns "".
                value = etNumberOfCompletedRepairs.getText().toString().trim();
                if (value.equals("")) {
                    Utls.alertEmpty(mContext, "Please provide Invoice Number.");
                    return;
                }
                SQLiteDatabase myDB = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
                        null);

                ContentValues val = new ContentValues();

                val.put("InvoiceNo", value);

                String EditedDate = InvoiceUtls.getCurrentDateTime();
                val.put("EditedDate", EditedDate);
                val.put("WebSynchFlag", 0);

                // The invoice ID is bound as a where argument. If no row matches, nothing changes,
                // yet isEdited still becomes true.
                myDB.update("hvac_inv_invoice_master", val, "InvoiceID = ?", new String[]{mInvoiceID});

                myDB.close();
                isEdited = true;
                dismiss();
                break;
        }
    }
}
