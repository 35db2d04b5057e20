/*
 * Edits NoOfCompletedRepairs of one hvac_diag_report row, identified by the ReportID given at
 * construction. The field is prefilled with the passed Number. Save writes the trimmed text and
 * sets WebSynchFlag to '0'. Blank input shows an alert and leaves the dialog open. isEdited
 * becomes true only after a save, so callers can tell save from cancel once the dialog is gone.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

class UpdateNumberOfCompletedRepairsDialog extends Dialog implements View.OnClickListener {

    Context mContext;

    Button btnCancel;
    ImageView ivCancel, ivSave;
    EditText etNumberOfCompletedRepairs;

    boolean isEdited = false;
    String mReportID;

    public UpdateNumberOfCompletedRepairsDialog(Context context, String ReportID, String Number) {
        super(context);
        mContext = context;
        mReportID = ReportID;
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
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

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;

            case R.id.ivSave:

                // Trimmed first, so input made only of spaces counts as blank and is rejected.
                String Value = etNumberOfCompletedRepairs.getText().toString().trim();

                if (Value.equals("")) {
                    Utls.alertEmpty(mContext, "Please provide Number of Completed Repairs.");
                    return;
                }
                SQLiteDatabase myDB = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
                        null);

                String update_query = "UPDATE hvac_diag_report SET " + "NoOfCompletedRepairs = ?, "
                        + "WebSynchFlag = '0' " + "WHERE ReportID = ?";
                // The text is bound as given, with no numeric parsing, and ReportID fills the
                // second placeholder.
                myDB.execSQL(update_query, new Object[]{Value, mReportID});

                isEdited = true;
                dismiss();
                break;
        }
    }
}
