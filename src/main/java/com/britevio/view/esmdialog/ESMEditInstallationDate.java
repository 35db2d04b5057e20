/*
 * Lets the user view and change a proposal's desired installation date. The constructor dims the
 * background behind the dialog, gets the current proposal ID from the activity, and fills the date
 * field from the stored value. Tapping the field opens a date picker, and its listener writes the
 * chosen day back into the field as MM/dd/yyyy. Submitting converts that text to the stored
 * "yyyy-MM-dd 00:00:00" form, updates esm_proposal_master and marks the proposal for sync; back
 * and close only dismiss. The field's text is the one piece of state that the loader, the picker
 * listener and the save step all share.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ESMEditInstallationDate extends Dialog implements View.OnClickListener {
    String TAG = "EditInstallationDate";
    private Context ctx;
    private Activity activity;
    private SimpleCallback<Integer, String, Object> simpleCallback;
    String ProposalID;
    private TextView etDesiredInstDate;

    public ESMEditInstallationDate(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_edit_installdate);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.height = ScrollView.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ctx = context;
        this.activity = activity;
        ProposalID = ESMUtils.getProposalID(activity);
        this.simpleCallback = simpleCallback;
        etDesiredInstDate = findViewById(R.id.etDesiredInstDate);
        etDesiredInstDate.setOnClickListener(this);
        // Must come after ProposalID and etDesiredInstDate are assigned, because setData reads
        // both.
        setData();
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    private void setData() {
        try {
            String date = ESMUtils.getDesiredInstDate(activity, ProposalID);
            // The stored value must match "yyyy-MM-dd HH:mm:ss". A null, empty or differently
            // shaped value throws and is caught below, leaving the field blank, so save keeps
            // refusing until a date is picked.
            java.util.Date dateform = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            String fDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(dateform);
            etDesiredInstDate.setText(fDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etDesiredInstDate:
                final Calendar c = Calendar.getInstance();
                // The picker always opens on today's date, not on the date shown in the field.
                // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
                DatePickerDialog dialog = new DatePickerDialog(ctx, R.style.datePickerStyle, dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.btnBack:
                dismiss();
                break;
            case R.id.btnSubmit:
                save();
                break;
        }
    }

    private void save() {
        String date = etDesiredInstDate.getText().toString();
        // Empty text means no date was loaded or picked, so nothing is written and a toast asks
        // for a date instead.
        if (!date.isEmpty()) {
            SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            SimpleDateFormat formatOne = new SimpleDateFormat("MM/dd/yyyy");
            Date dateOne = null;
            String formattedDate = "";
            try {
                // The text here is always in MM/dd/yyyy form, because only setData and the picker
                // listener write it, and both use that layout.
                dateOne = formatOne.parse(date);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // A midnight time is appended so the stored value has the same shape setData
                // parses when the dialog is opened again.
                formattedDate = formatter.format(dateOne) + " 00:00:00";
            } catch (ParseException e) {
                e.printStackTrace();
            }
            ContentValues cv = new ContentValues();
            cv.put("DesiredInstDate", formattedDate);
            // The proposal row is then marked unsynced, so the next sync sends the new date. The
            // callback is never invoked: the compare screen shows no installation date to refresh.
            db.update("esm_proposal_master", cv, "ProposalID = ?", new String[]{ProposalID});
            ESMUtils.updateSynchStatusMaster(activity, ProposalID);
            dismiss();
        } else {
            Toast.makeText(ctx, "Please Select Installation Date", Toast.LENGTH_SHORT).show();
        }
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            String sDate = "";
            // The picker's month is zero-based, so indices 0 to 8 become "01" to "09":
            // selectedMonth 8 gives "09" and 9 gives "10". Days below 10 are padded the same way,
            // so day 5 gives "05". The result, "09/05/" plus the year, matches the pattern save
            // parses.
            if (selectedMonth < 9) {
                sDate = "0" + (selectedMonth + 1);
            } else {
                sDate = (selectedMonth + 1) + "";
            }
            String sDays = "";
            if (selectedDay < 10) {
                sDays = "0" + selectedDay;
            } else {
                sDays = selectedDay + "";
            }
            String date = sDate + "/" + sDays + "/" + selectedYear;
            etDesiredInstDate.setText(date);
        }
    };
}
