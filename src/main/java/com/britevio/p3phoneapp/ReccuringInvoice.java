/*
 * Edits the recurring-billing settings of one invoice in a modal dialog: a description, a
 * frequency, an optional end date and a duration. The constructor binds the views and routes their
 * clicks to onClick. When the invoice is already recurring, it prefills the fields from
 * hvac_inv_invoice_master, then sizes and dims the window. The frequency view holds two values:
 * its text is the label shown to the user and its tag is the value written to the database, and
 * setEditData or a popup choice sets both together. save validates the fields, updates the invoice
 * row and its cart rows, and closes the dialog.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.britevio.control.util.DropDownAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

class ReccuringInvoice extends Dialog implements View.OnClickListener {
    /**
     * Key of the invoice row that setEditData reads and save updates, and of the cart rows that
     * save marks as recurring.
     */
    String InvoiceID;
    private TextView tvEndDate;
    EditText etDescription,etDuration;
    ToggleButton tbEndDate;
    ImageView ivSave;

    /**
     * Text holds the shown label such as "Month", while the tag holds the stored value such as
     * "Monthly"; save writes the tag, not the text.
     */
    private TextView frequencyDropDown;
    Context mContext;
    public ReccuringInvoice(Context context, String invoiceID, String IsRecurring) {
        super(context);
        mContext = context;
        InvoiceID = invoiceID;
        // Touching outside the dialog does not close it, so the Cancel button and a successful
        // save are the paths here that call dismiss.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reccuring_invoice);

        // Both sizes are dimension resources converted to pixels, and they are applied to the
        // window at the end of the constructor.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen._550dp);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen._450dp);

        tvEndDate = (TextView)findViewById(R.id.tvEndDate);
        etDescription = (EditText) findViewById(R.id.etDescription);
        etDuration = (EditText) findViewById(R.id.etDuration);

        tbEndDate  = (ToggleButton) findViewById(R.id.tbEndDate);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        ivSave = (ImageView) findViewById(R.id.ivSave);
        frequencyDropDown = (TextView) findViewById(R.id. frequencyDropDown);
        tvEndDate.setOnClickListener(this);

        btnCancel.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        frequencyDropDown.setOnClickListener(this);
        // The end date view is visible only while the toggle is on; INVISIBLE keeps its layout
        // space, so the dialog does not reflow when it toggles.
        tbEndDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    tvEndDate.setVisibility(View.VISIBLE);
                }else{
                    tvEndDate.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Stored values are loaded only for the flags "1" or "2"; any other flag leaves the fields
        // as the layout defines them.
        if(IsRecurring.equalsIgnoreCase("1") || IsRecurring.equalsIgnoreCase("2"))
            setEditData();


        // Copying the current attributes first keeps the window's other settings, so only width,
        // height and dim amount change; FLAG_DIM_BEHIND is what makes the 0.80 dim take effect.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.width = width;
        params.height = height;
        params.dimAmount=0.80f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Reads only the first matching row, because the loop breaks after it. Setting the toggle
     * fires its listener, so the end date view ends up shown exactly when a stored end date is
     * non-blank.
     */
    private void setEditData() {
        Cursor c = mContext.openOrCreateDatabase("hvac",Context.MODE_PRIVATE,null)
                .rawQuery(" SELECT RecurrDesc ,RecurrFrequency, RecurrEndDate, RecurrDuration FROM hvac_inv_invoice_master"+
                        " WHERE InvoiceID = ?",new String[]{InvoiceID});
        String  frequency = "";
        if(c.getCount()>0) {
            while (c.moveToNext()) {
                etDescription.setText(c.getString(c.getColumnIndex("RecurrDesc")));
                frequency = c.getString(c.getColumnIndex("RecurrFrequency"));
                tvEndDate.setText(c.getString(c.getColumnIndex("RecurrEndDate")));
                etDuration.setText(c.getString(c.getColumnIndex("RecurrDuration")));

                // The text is trimmed first, so an end date of only spaces counts as none and
                // leaves the toggle off.
                if(!tvEndDate.getText().toString().trim().isEmpty())
                {
                    tbEndDate.setChecked(true);
                }
                else
                {
                    tbEndDate.setChecked(false);
                }
                break;
            }
        }
        // The cursor is closed before the frequency is mapped, because the value was already
        // copied into a local string.
        c.close();
        // Maps a stored value back to its label and tag, for example "Monthly" shows "Month" with
        // tag "Monthly". An empty or unrecognised value leaves the view untouched.
        switch (frequency)
        {
            case "Weekly":
                frequencyDropDown.setText("Week");
                frequencyDropDown.setTag("Weekly");
                break;
            case "Monthly":
                frequencyDropDown.setText("Month");
                frequencyDropDown.setTag("Monthly");
                break;
            case "Annual":
                frequencyDropDown.setText("Year");
                frequencyDropDown.setTag("Annual");
                break;
            default:break;
        }
    }

    /**
     * Writes the picked date into the end date view as year-month-day text, with zero-padded month
     * and day.
     */
    DatePickerDialog.OnDateSetListener onStartDateSetListener=new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // DatePicker months start at 0, so month index 2 and day 5 become "03" and "05",
            // giving year + "-03-05".
            int month = mm + 1;
            String mon = month < 10 ? "0" + month : "" + month ;
            String day = (dd < 10 ? "0" + dd : dd + "");
            String date = yy +"-"+ mon + "-"+day ;
            tvEndDate.setText(date);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvEndDate:

                // The picker opens on today's date, and setMinDate stops the user from choosing an
                // earlier day.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog dp_data =   new DatePickerDialog(mContext, R.style.datePickerStyle, onStartDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dp_data.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dp_data.show();
                break;
            case R.id.frequencyDropDown:

                showPopup(mContext,frequencyDropDown);

                break;

            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.ivSave:
                save();
                break;
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown as a toast; the dialog
     * stays open until every check passes. Frequency is tested by its label text, but the tag is
     * what gets stored. The end date is required only while the toggle is on, and the duration is
     * rejected only when it is exactly "0".
     */
    private void save() {
        String description = etDescription.getText().toString() ;
        String frequency = frequencyDropDown.getText().toString();
        String endDate = tvEndDate.getText().toString();
        String duration = etDuration.getText().toString();
        if(description.equals("")){
            Toast.makeText(mContext, "Please Add Recurring Invoice Description", Toast.LENGTH_SHORT).show();
        }
        else if(frequency.equals("")){
            Toast.makeText(mContext, "Please Select Frequency", Toast.LENGTH_SHORT).show();
        }
        else if(tbEndDate.isChecked() && endDate.equals("")){
            Toast.makeText(mContext, "Please Select End Date", Toast.LENGTH_SHORT).show();
        }
        else if(duration.equals("0")){
            Toast.makeText(mContext, "Reccuring Duration Cannot be Zero.", Toast.LENGTH_SHORT).show();
        }
        else {
            Log.e("TAG","RecurrFrequency:"+frequency);
            ContentValues cv_invoice_cart = new ContentValues();
            // The master row gets flag "2", which is one of the two values the constructor accepts
            // for prefilling when the dialog is reopened.
            cv_invoice_cart.put("IsRecurring","2");
            cv_invoice_cart.put("RecurrDesc", description);
            cv_invoice_cart.put("RecurrFrequency", frequencyDropDown.getTag().toString());
            // With the toggle off, any date still shown in the view is discarded and an empty
            // string is stored.
            cv_invoice_cart.put("RecurrEndDate", tbEndDate.isChecked() ? endDate : "");
            cv_invoice_cart.put("RecurrDuration", duration);
            cv_invoice_cart.put("EditedDate",InvoiceUtls.getCurrentDateTime());
            // The master row is given the same zero sync flag as the cart rows below, and its
            // EditedDate is refreshed.
            cv_invoice_cart.put("WebSynchFlag",0);

            // The update is keyed by InvoiceID; if no row matches, nothing is written, and the
            // dialog still closes.
            Utls.getDbObject(mContext).update("hvac_inv_invoice_master", cv_invoice_cart, "InvoiceID = ?", new String[]{InvoiceID});

            // Mark the invoice's cart rows as recurring and pending sync
            Utls.getDbObject(mContext)
                    .execSQL("UPDATE hvac_inv_invoice_cart SET IsRecurring = 1 "+",WebSynchFlag = 0"+" WHERE InvoiceID = ?", new Object[]{InvoiceID});


            dismiss();
        }
    }

    /**
     * Opens a list of three fixed frequencies under the given view, with the same width as that
     * view. The arrow drawable flips up while the list is open, and onDismiss flips it back down
     * after either a choice or an outside touch.
     */
    private void showPopup(Context context, final TextView textview) {
        int pwidth = textview.getWidth();
        textview.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_drop_up_black,0);

        ArrayList<JSONObject> al = new ArrayList<>();
        try {
            JSONObject temp = new JSONObject();
            temp.put("DisplayName","Year");
            temp.put("value","Annual");
            al.add(temp);

            temp = new JSONObject();
            temp.put("DisplayName","Month");
            temp.put("value","Monthly");
            al.add(temp);

            temp = new JSONObject();
            temp.put("DisplayName","Week");
            temp.put("value","Weekly");
            al.add(temp);

        }catch (JSONException e){
            e.printStackTrace();
        }
        final PopupWindow popup= new PopupWindow(context);
        // The context must be an Activity, because this cast fails for any other Context.
        LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
        LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);

        ListView list = (ListView) layout.findViewById(R.id.list);
        // With no entries, a toast is shown and no popup opens.
        if(al.size()==0){
            Toast.makeText(context, "No Matches Found!", Toast.LENGTH_SHORT).show();
            return;
        }
        final DropDownAdapter dropdownAdapter = new DropDownAdapter(context, al);
        list.setAdapter(dropdownAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A choice copies the label into the text and the stored value into the tag, which
                // is the pair save later reads.
                JSONObject jobj = dropdownAdapter.getItem(position);
                try {
                    textview.setText(jobj.get("DisplayName").toString());
                    textview.setTag(jobj.get("value").toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }

                popup.dismiss();
            }
        });

        popup.setContentView(layout);
        // Set content width and height
        popup.setWidth(pwidth);
        // setHeight takes pixels, so the list is 225 pixels tall whatever the screen density.
        popup.setHeight(225);
        // Closes the popup window when touch outside of it - when looses focus
        popup.setFocusable(true);
        // Removes default black background
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Show anchored to the text view
        popup.showAsDropDown(textview);

        // The listener is attached after the popup is shown, and it still runs on any later
        // dismiss.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textview.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_drop_down_black,0);

            }
        });
    }
}
