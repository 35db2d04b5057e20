/*
 * Asks for a customer's email address, checks it, and saves it to that customer's row in the local
 * "hvac" SQLite database. The dialog reuses the completed-repairs layout and replaces its label
 * and input type. Callers read isEdited and getValue after it is dismissed to learn whether a save
 * happened.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

class ProvideCustomerEmailDialog extends Dialog implements View.OnClickListener {

    Context mContext;
    ImageView ivCancel,ivSave;
    Button btnCancel;
    TextView tvLabel;
    EditText etEditText;
    /**
     * Becomes true only after the UPDATE runs; Cancel, or a failed check, leaves it false.
     */
    boolean isEdited=false;
    /**
     * Set from the field on every Save tap before validation, so after a rejected entry it holds
     * that rejected text while isEdited stays false.
     */
    private String value;
    String mCustomerID;
    public ProvideCustomerEmailDialog(Context context, String CustomerID) {
        super(context);
        this.value = "";
        this.mContext = context;
        this.mCustomerID = CustomerID;
        setCanceledOnTouchOutside(false);
        // The window background is set from a drawable resource before the content view is
        // inflated.
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);  // custom dialog  box
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_completed_repairs);

        int width = mContext.getResources()
                .getDimensionPixelSize(R.dimen._500dp);
        int height = mContext.getResources()
                .getDimensionPixelSize(R.dimen._250dp);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.width = width;
        params.height = height;

        params.dimAmount = 0.8f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ivSave = (ImageView) findViewById(R.id.ivSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        tvLabel = (TextView) findViewById(R.id.tvLabel);
        tvLabel.setText("Please provide email address to send report\n");
        etEditText = (EditText) findViewById(R.id.etNumberOfCompletedRepairs);
        // Switches the reused numeric field to text input with an email keyboard.
        etEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

        ivSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);




    }

    public boolean isEdited() {
        return isEdited;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.btnCancel:
                    dismiss();
                    break;
            case R.id.ivSave:
                this.value = etEditText.getText().toString().trim();
                // Each failed check shows an alert and returns early, so the dialog stays open for
                // another try; the empty check runs first so blank input gets its own message.
                if (this.value.equals(""))
                {
                    Utls.alertEmpty(mContext, "Please provide Email Address.");
                    return;
                }
                else if (!Utls.isEmailValid(this.value))
                {
                    Utls.alertEmpty(mContext, "Please provide valid Email Address.");
                    return;
                }
                // Opens the database, creating it if it does not exist, in private mode each time
                // Save succeeds validation.
                SQLiteDatabase mDb = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

                // Uses bound parameters for the email and ID and resets WebSynchFlag to 0. If no
                // row has this CustomerID, nothing changes, but isEdited is still set true.
                mDb.execSQL("UPDATE Hvac_customer SET EmailPersonal = ?,WebSynchFlag = 0 WHERE CustomerID = ?",
                        new Object[]{value, mCustomerID});
                this.isEdited = true;
                ProvideCustomerEmailDialog.this.dismiss();
                break;

        }
    }
}
