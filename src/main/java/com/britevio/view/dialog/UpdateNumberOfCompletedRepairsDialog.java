/*
 * Edits the completed-repairs count of one hvac_diag_report row. The constructor shows the current
 * count. Save rejects blank input, writes the trimmed text with bound arguments and resets
 * WebSynchFlag to '0'. It then sets isEdited before closing, so the result can be read with
 * isEdited() after dismissal.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;

public class UpdateNumberOfCompletedRepairsDialog extends Dialog implements View.OnClickListener {
    Context mContext;
    String mReportID;
    ImageView ivSave;
    Button btnCancel;
    EditText etNumberOfCompletedRepairs;
    ImageView ivCancel;
    /**
     * Becomes true only after the UPDATE has run.
     */
    boolean isEdited = false;

    public UpdateNumberOfCompletedRepairsDialog(Context context, String ReportID, String NumberOfCompletedRepairs) {
        super(context);

        mContext = context;
        mReportID = ReportID;
        this.setCanceledOnTouchOutside(false);
        this.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_update_completed_repairs);

        int width = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen._250dp);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(this.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        lp.dimAmount = 0.8f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ivSave = findViewById(R.id.ivSave);
        btnCancel = findViewById(R.id.btnCancel);
        etNumberOfCompletedRepairs = findViewById(R.id.etNumberOfCompletedRepairs);
        etNumberOfCompletedRepairs.setText(NumberOfCompletedRepairs);

        ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
        ivSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public boolean isEdited() {
        return isEdited;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSave: {
                String NumberOfCompletedRepairs = etNumberOfCompletedRepairs.getText().toString().trim();
                // Blank input shows an alert and leaves the dialog open; text is not otherwise
                // checked to be numeric.
                if (NumberOfCompletedRepairs.equals("")) {
                    Utls.alertEmpty(mContext, "Please provide Number of Completed Repairs.");
                } else {
                    SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                    // Bound arguments pass the count text and report ID unchanged; if no row
                    // matches ReportID, nothing is updated.
                    database.execSQL("UPDATE hvac_diag_report SET NoOfCompletedRepairs = ?, WebSynchFlag = '0' WHERE ReportID = ?",
                            new Object[]{NumberOfCompletedRepairs, mReportID});
                    isEdited = true;
                    dismiss();
                }
            }
            // This break ends the ivSave case whichever branch ran, so a save never falls through
            // to dismissing via btnCancel.
            break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }
}
