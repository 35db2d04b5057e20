/*
 * Runs the first step of a six-step service agreement renewal as a dimmed, untitled dialog
 * activity. It reads the customer's current non-Monthly agreements from the local "hvac" SQLite
 * database, gives each row an Active or Expired status and a preselected flag, and passes the rows
 * to ServiceAgreementRenewAdapter. Flow state lives in the "SA" SharedPreferences file, which the
 * other step activities also read: "Step", the joined selection IDs, "VersionNum" and the start
 * "Date". On Next, setSAPref saves the selection, and the agreement version picks whether step 3
 * or step 4 opens. simpleCallBack, which the adapter receives as its callback, sets the start date
 * shown in tvStartDate.
 */
package com.britevio.view.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DealerPriority;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.adapter.ServiceAgreementRenewAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the step buttons, the Next button, the date field and the close icon, and
 * takes a date string back through SimpleCallback.
 */
public class RenewSAStep1 extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, String> {

    /**
     * btnOne to btnSix show progress through setStep; btnFour to btnSix can also jump straight to
     * a later step.
     */
    Button btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix, nextBtn;
    TextView tvStartDate;
    /**
     * endDate keeps the last value getEndDate worked out, so a failed parse returns the earlier
     * result, or "" if none was made.
     */
    String endDate = "", CustomerID, LocationID, InvoiceID;
    ListView saList;
    TextView saLocationTv, tvEmptyContainer;
    Context context;
    ServiceAgreementRenewAdapter serviceAgreementRenewAdapter;
    /**
     * Read once from the "Back" extra, defaulting to false, and passed on when jumping to steps 4
     * to 6.
     */
    Boolean back;
    ArrayList<JSONObject> list;
    /**
     * The "SA" file that holds state shared across the renewal steps; clearPreferences wipes it.
     */
    SharedPreferences sharedPreferences;

    /**
     * Writes the picked date to the field in MM/dd/yyyy form and saves it at once, so later steps
     * see it under "Date".
     */
    DatePickerDialog.OnDateSetListener onStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String month, day;
            // monthOfYear is zero-based, so 1 is added before padding: 8 becomes "09", and 11
            // becomes "12" with no padding.
            month = monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1) + "";
            day = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
            // getEndDate reads this text back by fixed character positions, so the two-digit month
            // and day and the four-digit year must stay as they are.
            tvStartDate.setText(month + "" + "/" + day + "/" + year);
            saveDate(tvStartDate.getText().toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_white_dlg);
        // requestWindowFeature must run before setContentView, or Android throws when the content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide the title
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_renew_sastep1);
        context = RenewSAStep1.this;
        int x = getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_width);
        int y = context.getResources().getDimensionPixelSize(com.britevio.p3phoneapp.R.dimen.Add_Repair_Invoice_height);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        // Width comes from a dimension resource plus 10 px; the height wraps the content.
        params.width = x + 10;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // With FLAG_DIM_BEHIND, a dim amount of 0.8 darkens most of the screen behind the dialog.
        params.dimAmount = 0.8f;
        this.getWindow().setAttributes(params);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        back = getIntent().getBooleanExtra("Back", false);
        sharedPreferences = getSharedPreferences("SA", Context.MODE_PRIVATE);
        // InvoiceID is fetched first because the service location lookup needs it; CustomerID
        // feeds both the address label in initUI and the query in setAdapter.
        InvoiceID = InvoiceUtls.getInvoiceID(this);
        LocationID = InvoiceUtls.getServiceLocationID(this, InvoiceID);
        CustomerID = InvoiceUtls.getCustomerID(this);
        // initUI must bind the views before setStep colours the buttons and setAdapter toggles the
        // list and empty views; setPreferences runs before setStep so that a Step of 2 written
        // there is already shown.
        initUI();
        setPreferences();
        setStep();
        setAdapter();
    }

    /**
     * The two defaults differ: "Back" defaults to true, so this only acts when the extra is
     * present and false; "FromInvoice" defaults to true, so a missing extra counts as coming from
     * an invoice and Step becomes 2.
     */
    private void setPreferences() {
        if (!getIntent().getBooleanExtra("Back", true)) {
            if (getIntent().getBooleanExtra("FromInvoice", true)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("Step", 2);
                editor.commit();
            }
        }
    }

    /**
     * Removes every key in "SA", which ends the renewal state for all steps.
     */
    private void clearPreferences() {
        SharedPreferences sh = context.getSharedPreferences("SA", Context.MODE_PRIVATE);
        sh.edit().clear().commit();
    }

    /**
     * Each navigation case first runs setSAPref, which shows a toast and blocks navigation when
     * nothing is selected, then opens the target step and finishes this one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFive:
                if (setSAPref()) {
                    if (getStep() > 4) {
                        startActivity(new Intent(RenewSAStep1.this, RenewSAStep5.class).putExtra("Back", back));
                        finish();
                    }
                }
                break;
            case R.id.btnFour:
                if (setSAPref()) {
                    if (getStep() > 3) {
                        startActivity(new Intent(RenewSAStep1.this, RenewSAStep4.class).putExtra("Back", back));
                        finish();
                    }
                }
                break;
            case R.id.btnSix:
                if (setSAPref()) {
                    if (getStep() > 5) {
                        startActivity(new Intent(RenewSAStep1.this, RenewSAStep6.class).putExtra("Back", back));
                        finish();
                    }
                }
                break;
            case R.id.nextBtn:
                if (setSAPref()) {
                    // The version is read from the adapter, not from preferences: 9.0 or higher
                    // skips straight to step 4, and lower versions go to step 3.
                    if (serviceAgreementRenewAdapter.VersionNum >= 9.0) {
                        startActivity(new Intent(RenewSAStep1.this, RenewSAStep4.class).putExtra("Back", false));
                        finish();
                    } else {
                        startActivity(new Intent(RenewSAStep1.this, RenewSAStep3.class).putExtra("Back", false));
                        finish();
                    }

                }
                break;
            // The picker opens on today's date, not on the date shown. This case only fires after
            // setCurrentDate has attached the listener to tvStartDate.
            case R.id.tvStartDate:
                Calendar mCalendar = Calendar.getInstance();
                DatePickerDialog startDialog = new DatePickerDialog(this, R.style.datePickerStyle, onStartDateSetListener, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                startDialog.show();
                break;
            // Closing drops all saved flow state before finishing, so the next renewal starts at
            // step 1.
            case R.id.closeIv:
                clearPreferences();
                finish();
                break;
        }
    }

    /**
     * Returns 1 when no step has been saved.
     */
    private int getStep() {
        return sharedPreferences.getInt("Step", 1);
    }

    /**
     * Saves the adapter's selection to preferences and returns whether it worked. IDs, system IDs
     * and range PIDs from every selected row are joined, each followed by "|", so two rows with
     * IDs A and B give "A|B|". ServAgrMasterPID, Years, SAType and VersionNum keep only the last
     * row's values.
     */
    private boolean setSAPref() {
        if (serviceAgreementRenewAdapter.selectedArray.size() == 0) {
            Toast.makeText(RenewSAStep1.this, "Please Select Service Agreement", Toast.LENGTH_SHORT).show();
            return false;
        }

        String ServAgrMasterPID = "", Years = "", SAType = "";
        // This default is replaced in the loop, which always runs at least once because the
        // selection is not empty at this point.
        Float VersionNum = Float.valueOf("9.0");
        StringBuilder sysIds = new StringBuilder();
        StringBuilder rangePids = new StringBuilder();
        StringBuilder saIds = new StringBuilder();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            for (JSONObject serviceAgreement : serviceAgreementRenewAdapter.selectedArray) {
                saIds.append(serviceAgreement.getString("ServiceAgreementID")).append("|");
                sysIds.append(serviceAgreement.getString("SystemID")).append("|");
                ServAgrMasterPID = serviceAgreement.getString("ServAgrMasterPID");
                Years = serviceAgreement.getString("Years");
                rangePids.append(serviceAgreement.getString("SARangePID")).append("|");
                SAType = serviceAgreement.getString("SAType");
                // getLong truncates the stored number, so a VersionNum of 8.5 is saved as 8.0.
                VersionNum = Float.valueOf(serviceAgreement.getLong("VersionNum"));
            }
            editor.putString("ID", saIds.toString());
            editor.putString("ServAgrMasterPID", ServAgrMasterPID);
            editor.putString("Years", Years);
            editor.putString("SysIds", sysIds.toString());
            // BillingCycle is cleared on each save.
            editor.putString("BillingCycle", "");
            editor.putString("SARangePID", rangePids.toString());
            editor.putString("SAType", SAType);
            editor.putFloat("VersionNum", VersionNum);
            editor.putString("Date", tvStartDate.getText().toString());
            editor.putInt("Step", 2);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        editor.commit();
        return true;
    }

    /**
     * Writes the master PID and date, and blanks SARangePID when the adapter's version is below
     * 9.0.
     */
    private void saveSaID(String ServAgrMasterPID, String date) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ServAgrMasterPID", ServAgrMasterPID);
        editor.putString("Date", date);
        if (serviceAgreementRenewAdapter.VersionNum < 9.0) {
            editor.putString("SARangePID", "");
        }
        editor.commit();
    }

    /**
     * Binds views and wires listeners. tvStartDate is bound here, but its click listener is only
     * attached in setCurrentDate.
     */
    private void initUI() {
        btnOne = (Button) findViewById(R.id.btnOne);
        btnTwo = (Button) findViewById(R.id.btnTwo);
        btnThree = (Button) findViewById(R.id.btnThree);
        btnFour = (Button) findViewById(R.id.btnFour);
        btnFive = (Button) findViewById(R.id.btnFive);
        btnSix = (Button) findViewById(R.id.btnSix);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        tvEmptyContainer = findViewById(R.id.tvEmptyContainer);
        saList = findViewById(R.id.lvSA);
        ImageView closeIv = findViewById(R.id.closeIv);
        closeIv.setOnClickListener(this);

        Bundle b = InvoiceUtls.getDefaultAddressDetails(this);
        saLocationTv = findViewById(R.id.saLocationTv);
        // The label joins the customer name from DealerPriority with the default address fields,
        // using commas.
        saLocationTv.setText(new DealerPriority(RenewSAStep1.this).getCustomerNamePriorityOrder(CustomerID) + "," + b.getString("Street1") + "," + b.getString("Street2") + "," + b.getString("City") + "," + b.getString("State") + "," + b.getString("Zip"));

        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        btnFour.setOnClickListener(this);
        btnFive.setOnClickListener(this);
        btnSix.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        tvStartDate = findViewById(R.id.tvStartDate);

    }

    private void saveDate(String text) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Date", text);
        editor.commit();
    }

    /**
     * Builds the rows for the list from a join of customer agreements, systems and master
     * agreements. The Monthly filter sits in WHERE on the LEFT JOINed table, so rows with no
     * matching master agreement are dropped as well, since NULL != 'Monthly' is not true. Status
     * is the 0/1 result of tbl3.Status=1, and VersionNum comes from a correlated lookup on the
     * master agreement. Cancelled and deleted rows, and IDs that the per-system subquery does not
     * return, are left out.
     */
    private void setAdapter() {
        list = new ArrayList<>();
        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String sql = "SELECT tbl3.SAType,tbl1.ID as ID,tbl1.IsAutoRenew as IsAutoRenew,tbl1.SARangePID,tbl1.ServiceAgreementID as ServiceAgreementID, tbl1.ServAgrMasterPID as ServAgrMasterPID,tbl1.SystemID as SystemID,tbl2.SystemName  as SystemName, tbl3.Years as Years, date(tbl1.PeriodFrom) as PeriodFrom,date(tbl1.PeriodTo) as PeriodTo, tbl1.Amount as Amount, tbl1.Description as Description,tbl3.Status=1 as Status,(SELECT VersionNum from hvac_inv_service_agreement WHERE ServiceAgreementID=ServAgrMasterPID ) as VersionNum FROM hvac_inv_customer_service_agreement as tbl1 JOIN hvac_diag_system as tbl2 ON tbl1.SystemID=tbl2.SystemID LEFT JOIN hvac_inv_service_agreement as tbl3 ON tbl3.ServiceAgreementID=tbl1.ServAgrMasterPID WHERE tbl1.CustomerID ='" + CustomerID + "' AND tbl3.SAType != 'Monthly' AND tbl1.ServiceAgreementID in (select ServiceAgreementID  from hvac_inv_customer_service_agreement WHERE CustomerID ='" + CustomerID + "' GROUP BY SystemID having max(CreatedDate)) AND tbl1.IsCancelled = 0 AND tbl1.IsDeleted = 0 ";
        // The location filter is added only when a service location was found for the invoice.
        if (LocationID != null && !LocationID.isEmpty()) {
            sql += " AND tbl2.LocationID = '" + LocationID + "'";
        }

        Cursor c = db.rawQuery(sql, null);

        JSONObject serviceAgreementRenew;
        String ServiceAgreementID = "", ServAgrMasterPID, SystemID, SystemName, ServiceAgreementName, Years, PeriodFrom = "", PeriodTo = "", SARangePID;
        String Status = "", SAType;
        Float VersionNum;
        int IsAutoRenew;
        while (c.moveToNext()) {
            if (c.getCount() > 0) {
                ServiceAgreementID = c.getString(c.getColumnIndex("ServiceAgreementID"));
                ServAgrMasterPID = c.getString(c.getColumnIndex("ServAgrMasterPID"));
                SystemID = c.getString(c.getColumnIndex("SystemID"));
                SystemName = c.getString(c.getColumnIndex("SystemName"));
                ServiceAgreementName = c.getString(c.getColumnIndex("Description"));
                Years = c.getString(c.getColumnIndex("Years"));
                PeriodFrom = c.getString(c.getColumnIndex("PeriodFrom"));
                PeriodTo = c.getString(c.getColumnIndex("PeriodTo"));
                SARangePID = c.getString(c.getColumnIndex("SARangePID"));
                Status = c.getString(c.getColumnIndex("Status"));
                SAType = c.getString(c.getColumnIndex("SAType"));
                VersionNum = c.getFloat(c.getColumnIndex("VersionNum"));
                IsAutoRenew = c.getInt(c.getColumnIndex("IsAutoRenew"));
                serviceAgreementRenew = new JSONObject();
                try {
                    serviceAgreementRenew.put("ServiceAgreementID", ServiceAgreementID);
                    serviceAgreementRenew.put("ServAgrMasterPID", ServAgrMasterPID);
                    serviceAgreementRenew.put("SystemID", SystemID);
                    serviceAgreementRenew.put("SystemName", SystemName);
                    serviceAgreementRenew.put("ServiceAgreementName", ServiceAgreementName);
                    serviceAgreementRenew.put("Years", Years);
                    serviceAgreementRenew.put("PeriodFrom", PeriodFrom);
                    serviceAgreementRenew.put("PeriodTo", PeriodTo);
                    serviceAgreementRenew.put("SARangePID", SARangePID);
                    serviceAgreementRenew.put("IsActive", Status);
                    serviceAgreementRenew.put("SAType", SAType);
                    serviceAgreementRenew.put("VersionNum", VersionNum);
                    serviceAgreementRenew.put("IsAutoRenew", IsAutoRenew);

                    final SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
                    // sdf1 reads the yyyy-MM-dd text that SQLite date() returns; if parsing fails,
                    // the Date stays null.
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Date fromConverstedDate = null, toConverstedDate = null;
                    try {
                        fromConverstedDate = sdf1.parse(PeriodFrom);
                        sdf.format(fromConverstedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        toConverstedDate = sdf1.parse(PeriodTo);
                        sdf.format(toConverstedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // today is midnight at the start of the current day; currDate keeps the
                    // current time, so the checks below compare against both.
                    Calendar today = Calendar.getInstance();
                    today.set(Calendar.HOUR_OF_DAY, 00);
                    today.set(Calendar.MINUTE, 00);
                    today.set(Calendar.SECOND, 00);
                    today.set(Calendar.MILLISECOND, 00);
                    Date todayDate = today.getTime();

                    Calendar currDate = Calendar.getInstance();
                    Calendar fromCal = Calendar.getInstance();
                    // If PeriodFrom or PeriodTo failed to parse, the Date here is null and setTime
                    // throws a NullPointerException, and the catch below skips the row.
                    fromCal.setTime(fromConverstedDate);

                    Calendar toCal = Calendar.getInstance();
                    toCal.setTime(toConverstedDate);

                    // 0 = expired, 1 = currently running, 2 = starts in the future
                    int status = 1;

                    // Periods with from <= now <= to skip this block and stay 1. A period starting
                    // later and ending later gives 2. A period that ended before today's midnight
                    // gives 0. A period that ended earlier today falls to the last branch and
                    // stays 1, so an agreement ending today is still shown as Active.
                    if ((fromCal.getTimeInMillis() > currDate.getTimeInMillis() || toCal.getTimeInMillis() < currDate.getTimeInMillis())) {
                        if (fromCal.getTimeInMillis() >= currDate.getTimeInMillis() && toCal.getTimeInMillis() >= currDate.getTimeInMillis())
                            status = 2;
                        else if (toCal.getTimeInMillis() < todayDate.getTime())
                            status = 0;
                        else
                            status = 1;
                    }

                    // Future agreements (2) are labelled the same as running ones.
                    if (status == 0) {
                        serviceAgreementRenew.put("Status", "Expired");
                    } else if (status == 1 || status == 2) {
                        serviceAgreementRenew.put("Status", "Active");
                    }
                    // Preselects a row when its SystemID appears as a substring of the "|"-joined
                    // SysIds saved by setSAPref, so a selection made earlier shows as checked when
                    // this step is reopened.
                    if (sharedPreferences.getString("SysIds", "").contains(SystemID))
                        serviceAgreementRenew.put("IsSelected", 1);
                    else
                        serviceAgreementRenew.put("IsSelected", 0);
                    list.add(serviceAgreementRenew);

                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        // The cursor and database are both closed before the UI is updated.
        c.close();
        db.close();
        // Shows the empty message instead of the list when no row was kept.
        if (list.size() == 0) {
            tvEmptyContainer.setVisibility(View.VISIBLE);
            saList.setVisibility(View.GONE);
        } else {
            tvEmptyContainer.setVisibility(View.GONE);
            saList.setVisibility(View.VISIBLE);
        }
        // The activity is passed both as the context and as the SimpleCallback the adapter answers
        // through.
        serviceAgreementRenewAdapter = new ServiceAgreementRenewAdapter(this, list, this);
        saList.setAdapter(serviceAgreementRenewAdapter);
    }

    /**
     * Parses tvStartDate as MM/dd/yyyy using fixed positions 0-2, 3-5 and 6-10, adds the given
     * number of years, and returns the result in the same form. A leap-day start of 02/29 plus 1
     * year becomes 02/28, because Calendar clamps the day. Any failure returns the previous
     * endDate.
     */
    public String getEndDate(int years) {
        try {
            String date = tvStartDate.getText().toString();
            int day = Integer.parseInt(date.subSequence(3, 5).toString());
            int month = Integer.parseInt(date.subSequence(0, 2).toString());
            int year = Integer.parseInt(date.subSequence(6, 10).toString());
            Calendar end_Date = Calendar.getInstance();
            // Calendar months are zero-based, so month 3 is set as 2.
            end_Date.set(year, month - 1, day);
            end_Date.add(Calendar.YEAR, years);
            month = end_Date.get(Calendar.MONTH) + 1;
            day = end_Date.get(Calendar.DATE);
            year = end_Date.get(Calendar.YEAR);
            endDate = String.format("%02d", month) + "/" + String.format("%02d", day) + "/" + String.format("%04d", year);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return endDate;
    }

    /**
     * Step n colours the first n buttons in the primary colour and greys the rest; a value outside
     * 1 to 6 leaves the colours as they are.
     */
    public void setStep() {
        int step = sharedPreferences.getInt("Step", 1);
        switch (step) {
            case 1:
                btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                btnTwo.setBackgroundResource(R.color.sa_step_grey);
                btnThree.setBackgroundResource(R.color.sa_step_grey);
                btnFour.setBackgroundResource(R.color.sa_step_grey);
                btnFive.setBackgroundResource(R.color.sa_step_grey);
                btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 2:
                btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                btnThree.setBackgroundResource(R.color.sa_step_grey);
                btnFour.setBackgroundResource(R.color.sa_step_grey);
                btnFive.setBackgroundResource(R.color.sa_step_grey);
                btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 3:
                btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                btnFour.setBackgroundResource(R.color.sa_step_grey);
                btnFive.setBackgroundResource(R.color.sa_step_grey);
                btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 4:
                btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
                btnFive.setBackgroundResource(R.color.sa_step_grey);
                btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 5:
                btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
                btnFive.setBackgroundResource(R.color.diagnostic_primary_color);
                btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 6:
                btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
                btnFive.setBackgroundResource(R.color.diagnostic_primary_color);
                btnSix.setBackgroundResource(R.color.diagnostic_primary_color);
                break;
        }
    }


    /**
     * Expects response to start with yyyy-MM-dd, taking the year from positions 0-4, the month
     * from 5-7 and the day from 8-10, and rewrites it as MM/dd/yyyy. When
     * isServiceAgreementExpired returns true, that date is shown; otherwise today is shown and the
     * picker is turned on. Either way the result is saved, and a requestCode of "step", in any
     * case, repaints the step buttons.
     */
    @Override
    public void simpleCallBack(Integer integer, String requestCode, String response) {
        Log.v("Log=", "" + response);
        String month, date, startDate;
        int year = Integer.parseInt(response.subSequence(0, 4).toString());
        month = response.subSequence(5, 7).toString();
        date = response.subSequence(8, 10).toString();
        int M = Integer.parseInt(month);
        int D = Integer.parseInt(date);
        startDate = String.format("%02d", M) + "/" +
                String.format("%02d", D) + "/" + String.format("%04d", year);
        if (isServiceAgreementExpired()) {
            tvStartDate.setText(startDate);
        } else {
            setCurrentDate();
        }
        saveDate(tvStartDate.getText().toString());
        if (requestCode.equalsIgnoreCase("step"))
            setStep();
    }

    /**
     * Returns true only when the first selected agreement has a PeriodTo at or after the current
     * time. The comparison is SQLite text ordering against a "yyyy-MM-dd HH:mm:ss" string. An
     * empty selection or any exception returns false.
     */
    private Boolean isServiceAgreementExpired() {
        Boolean isExpired = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
            if (serviceAgreementRenewAdapter.selectedArray.size() > 0) {
                String sql = "SELECT * FROM hvac_inv_customer_service_agreement WHERE ServiceAgreementID IN ('" + serviceAgreementRenewAdapter.selectedArray.get(0).getString("ServiceAgreementID") + "') AND PeriodTo >= '" + currentDateandTime + "'";
                SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                Cursor c = db.rawQuery(sql, null);
                if (c.getCount() > 0)
                    isExpired = true;
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isExpired;
    }

    /**
     * Shows today's date and turns on the date picker by attaching the click listener, which is
     * the only place that listener is set.
     */
    private void setCurrentDate() {
        int month, day, year;
        Calendar cal_Current = Calendar.getInstance();
        month = cal_Current.get(Calendar.MONTH) + 1;
        day = cal_Current.get(Calendar.DATE);
        year = cal_Current.get(Calendar.YEAR);
        tvStartDate.setOnClickListener(this);
        tvStartDate.setText(String.format("%02d", month) + "/" + String.format("%02d", day)
                + "/" + String.format("%04d", year));
    }

    /**
     * Looks up the day after the stored agreement's PeriodTo, using SQLite's date(PeriodTo,'+1
     * days'). It matches ServiceAgreementID against the whole "ID" string from preferences and
     * returns the first row's value, or "" when no row matches.
     */
    private String getStartDate() {
        sharedPreferences = getSharedPreferences("SA", Context.MODE_PRIVATE);
        String sql = "SELECT date(PeriodTo,'+1 days') AS PeriodTo FROM hvac_inv_customer_service_agreement WHERE ServiceAgreementID = '" + sharedPreferences.getString("ID", "") + "'";
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String startDate = "";
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            if (c.getCount() > 0) {
                startDate = c.getString(c.getColumnIndex("PeriodTo"));
                break;
            }
        }
        c.close();
        return startDate;
    }
}
