/*
 * Runs the system-and-date page of a multi-step service agreement wizard, shown as a dimmed,
 * fixed-size dialog window. The chosen start date drives a SQLite query that lists the customer's
 * systems at the invoice's service location that have no agreement running to that date, and each
 * system becomes a checkbox in a three-column grid. Wizard state lives in the "SA" preferences:
 * Date as MM/dd/yyyy, SysIds as a pipe-joined list, SysCount and Step. These are read back when
 * the page reopens, so earlier choices are restored. Moving forward first checks and saves the
 * ticked systems, then starts the next step activity and finishes this one, while closing wipes
 * the whole "SA" store.
 */
package com.britevio.view.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.Temp.Util;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click itself through onClick, which dispatches on the view ID.
 */
public class CreateRenewSAStep1 extends Activity implements View.OnClickListener {

    String CustomerID;
    String InvoiceID;
    TextView selectSystemsDropDown, tvStartDate, saLocationTv;
    TextView selectSysTv, srtDtTv;
    Button btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix;
    Button backBtn, nextBtn;
    /**
     * Holds the "Back" extra, defaulting to false here, and is passed on unchanged when a step
     * button jumps straight to a later step.
     */
    Boolean back;
    LinearLayout llSystems, systemContainer;
    /**
     * Service location of the current invoice; together with CustomerID it limits which systems
     * the query returns.
     */
    String LocationID;

    /**
     * Assigned near the end of onCreate, after initUI has already run, so nothing reached from
     * initUI may use it; only the toasts in setSystemPref read it.
     */
    Context context;
    /**
     * sharedPreferences holds wizard state in the "SA" file; sharedPreferenceCustomer supplies the
     * current CustomerID, which reads as an empty string when absent.
     */
    SharedPreferences sharedPreferences, sharedPreferenceCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView or Android throws, so the title is
        // removed before the layout is set.
        getWindow().setBackgroundDrawableResource(R.drawable.bg_white_dlg);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the dialog open when the user taps outside it; it is left only through the close,
        // back, next and step controls.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_create_sa_step2);

        back = getIntent().getBooleanExtra("Back", false);

        InvoiceID = InvoiceUtls.getInvoiceID(this);
        LocationID = InvoiceUtls.getServiceLocationID(this, InvoiceID);

        sharedPreferences = getSharedPreferences("SA", Context.MODE_PRIVATE);
        sharedPreferenceCustomer = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        // CustomerID must be loaded before initUI, which uses it for the customer name and,
        // through setSystemList, for the query parameters.
        CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");
        // initUI runs first because setStep colours the step buttons that it looks up.
        // setPreferences must run before setStep, so that a fresh forward entry is already
        // recorded as step 2 when the colours are picked.
        initUI();
        setPreferences();
        setStep();

        context = this;

        int width = getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_height);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = height;
        // A dimAmount of 0.80 with FLAG_DIM_BEHIND darkens the activity underneath, so the window
        // reads as a modal dialog.
        layoutParams.dimAmount = 0.80f;
        this.getWindow().setAttributes(layoutParams);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Rebuilds the checkbox grid for a start date in yyyy-MM-dd form, restores ticks from the
     * saved SysIds and sets the "All Systems" or "Specific Systems" label.
     */
    private void setSystemList(final String date) {
        if (llSystems.getVisibility() == View.INVISIBLE) {
            llSystems.setVisibility(View.VISIBLE);
        }

        String sysListPref = sharedPreferences.getString("SysIds", "");

        // Saved IDs end with a pipe, and split drops trailing empty strings, so "a|b|" gives two
        // entries. An empty string, however, gives one empty entry, hence the isEmpty guard below.
        final String[] systemIds = sysListPref.split("\\|");

        final ArrayList<String> selectdSystemList = new ArrayList<>();

        if (!sysListPref.isEmpty()) {
            for (int i = 0; i < systemIds.length; i++) {
                selectdSystemList.add(systemIds[i]);
            }
        }

        SQLiteDatabase database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        LinearLayout linearLayout = null;

        // Lists systems for this customer and location, leaving out any with an uncancelled,
        // undeleted agreement whose PeriodTo falls on or after the chosen date. The IsAutoRenew
        // column comes from an agreement active today and is NULL when none exists.
        String query = "SELECT SystemID, SystemName" +
                ",(SELECT IsAutoRenew From hvac_inv_customer_service_agreement WHERE Date(PeriodFrom) <= Date('now') AND Date(PeriodTo) >= Date('now') AND CustomerID=? AND IsCancelled = 0 AND IsDeleted = 0 AND SystemID = sys.SystemID) as IsAutoRenew FROM hvac_diag_system as sys  WHERE SystemID NOT IN ( " +
                "Select distinct SystemID from hvac_inv_customer_service_agreement WHERE CustomerID = ? AND LocationID = ? AND DATE(PeriodTo) >= Date(?) AND IsCancelled = 0 AND IsDeleted = 0) AND " +
                " CustomerID = ? AND LocationID = ?";

        // The six arguments bind in placeholder order: CustomerID for the subquery, then
        // CustomerID, LocationID and date for the NOT IN clause, then CustomerID and LocationID
        // for the outer filter.
        Cursor cursor = database.rawQuery(query + " ORDER BY SystemName COLLATE NOCASE",
                new String[]{CustomerID, CustomerID, LocationID, date, CustomerID, LocationID});

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores under SysCount how many systems the query found, before any box is ticked.
        editor.putInt("SysCount", cursor.getCount());
        editor.commit();

        // Clears the previous grid so that picking a new date does not stack a second set of rows.
        systemContainer.removeAllViews();
        int cursorCount = cursor.getCount();
        int counter = 0;

        while (cursor.moveToNext() && cursorCount > 0) {

            final int isAutoRenew = cursor.getInt(cursor.getColumnIndex("IsAutoRenew"));

            final CheckBox checkBox = new CheckBox(this);

            // Applies the check box text style
            checkBox.setTextAppearance(this, R.style.checkBoxStyle);
            // With no saved selection, every system that does not auto-renew starts ticked;
            // auto-renewing systems are never pre-ticked.
            if (selectdSystemList.isEmpty() && isAutoRenew == 0) {
                checkBox.setChecked(true);
            }

            // The listener fires for programmatic setChecked calls too, including the restore
            // below and selectAllSys.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    // Ticking an auto-renew system shows a warning and unticks it again. That
                    // untick re-enters this listener with isChecked false, which only recomputes
                    // the label.
                    if (isChecked && isAutoRenew == 1) {
                        Util.showAlert(CreateRenewSAStep1.this, "Warning", getString(R.string.sa_auto_renew_restriction));
                        checkBox.setChecked(false);
                    }

                    // Compares the query row count with the ticked boxes in the grid. While the
                    // grid is still being built this label is provisional, and the block after the
                    // loop sets the final text.
                    if (cursorCount == getSelectedCount()) {
                        selectSystemsDropDown.setText("All Systems");
                    } else {
                        selectSystemsDropDown.setText("Specific Systems");
                    }
                }
            });

            checkBox.setText(cursor.getString(cursor.getColumnIndex("SystemName")));
            String systemID = cursor.getString(cursor.getColumnIndex("SystemID"));
            // Restores a saved tick only for systems that do not auto-renew; the tag carries the
            // SystemID that setSystemPref later reads back.
            if (selectdSystemList.contains(systemID) && isAutoRenew == 0) {
                checkBox.setChecked(true);
            }
            checkBox.setTag(systemID);
            checkBox.setTextColor(getResources().getColor(R.color.black));
            // Starts a new horizontal row every third system. Each row has a weight sum of 3 and
            // each box a weight of 1, so three boxes share a row equally.
            if (counter % 3 == 0) {
                linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                linearLayout.setWeightSum(3);
                LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llParam.setMargins(0, 5, 0, 0);

                linearLayout.setLayoutParams(llParam);
                systemContainer.addView(linearLayout);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

            checkBox.setLayoutParams(params);
            linearLayout.addView(checkBox);
            counter++;
            // On the last system, a row with fewer than three children gets one invisible,
            // untagged checkbox. With four systems, for example, the second row ends up holding
            // the real box plus this filler.
            if (counter >= cursorCount && linearLayout.getChildCount() < 3) {
                CheckBox invisibleCheckBox = new CheckBox(this);
                invisibleCheckBox.setLayoutParams(params);
                invisibleCheckBox.setTextAppearance(this, R.style.checkBoxStyle);
                invisibleCheckBox.setVisibility(View.INVISIBLE);
                linearLayout.addView(invisibleCheckBox);
            }
        }
        cursor.close();

        // With a saved selection the label is "All Systems" only when the saved ID count equals
        // the row count, for example three saved IDs and three rows; otherwise it is "Specific
        // Systems". With no saved selection the label is always "All Systems".
        if (selectdSystemList.size() > 0) {
            if (cursorCount == systemIds.length) {
                selectSystemsDropDown.setText("All Systems");
            } else {
                selectSystemsDropDown.setText("Specific Systems");
            }
        } else {
            selectSystemsDropDown.setText("All Systems");
        }
    }

    /**
     * Looks up the views, wires click handling and shows the customer name with the default
     * address. When a date was saved earlier, it rebuilds the system list for that date.
     */
    private void initUI() {
        btnOne = (Button) findViewById(R.id.btnOne);
        btnTwo = (Button) findViewById(R.id.btnTwo);
        btnThree = (Button) findViewById(R.id.btnThree);
        btnFour = (Button) findViewById(R.id.btnFour);
        btnFive = (Button) findViewById(R.id.btnFive);
        btnSix = (Button) findViewById(R.id.btnSix);
        btnSix.setOnClickListener(this);

        nextBtn = (Button) findViewById(R.id.nextBtn);
        backBtn = (Button) findViewById(R.id.backBtn);

        selectSysTv = (TextView) findViewById(R.id.selectSysTv);
        srtDtTv = (TextView) findViewById(R.id.srtDtTv);
        selectSystemsDropDown = (TextView) findViewById(R.id.selectSystemsDropDown);

        systemContainer = (LinearLayout) findViewById(R.id.systemContainer);
        llSystems = (LinearLayout) findViewById(R.id.llSystems);

        ImageView closeIv = (ImageView) findViewById(R.id.closeIv);
        closeIv.setOnClickListener(this);

        // Appends a red asterisk to both field labels to mark them as required.
        selectSysTv.append(Html.fromHtml("<font color='red'>*</font>"));
        srtDtTv.append(Html.fromHtml("<font color='red'>*   </font>"));

        saLocationTv = (TextView) findViewById(R.id.saLocationTv);
        Bundle addresses = InvoiceUtls.getDefaultAddressDetails(this);
        String customerName = new DealerPriority(this).getCustomerNamePriorityOrder(CustomerID);
        // Joins the customer name and the five address parts with commas, without checking for
        // missing parts.
        saLocationTv.setText(customerName + "," +
                addresses.getString("Street1") + "," +
                addresses.getString("Street2") + "," +
                addresses.getString("City") + "," +
                addresses.getString("State") + "," +
                addresses.getString("Zip"));


        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        btnFour.setOnClickListener(this);
        btnFive.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        selectSystemsDropDown.setOnClickListener(this);

        tvStartDate = (TextView) findViewById(R.id.tvStartDate);
        tvStartDate.setOnClickListener(this);

        final Calendar c = Calendar.getInstance();

        String pickedDate = sharedPreferences.getString("Date", "");
        if (!pickedDate.isEmpty()) {
            // The saved date is MM/dd/yyyy, so index 0 is the month, 1 the day and 2 the year. It
            // is reordered to yyyy-MM-dd because SQLite's Date() expects that form.
            String[] dateParts = pickedDate.split("/");
            String month = dateParts[0];
            String day = dateParts[1];
            String year = dateParts[2];
            String oldDate = year + "-" + month + "-" + day;
            tvStartDate.setText(pickedDate);
            setSystemList(oldDate);
        }
    }

    /**
     * Receives the picked date, shows and saves it as MM/dd/yyyy, then reloads the system list
     * using the yyyy-MM-dd form.
     */
    DatePickerDialog.OnDateSetListener onStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            String month, day;
            // DatePicker months are zero-based, so one is added. Both parts are zero-padded to two
            // digits; for example, month index 2 and day 7 become "03" and "07".
            if ((monthOfYear + 1) < 10) {
                month = "0" + (monthOfYear + 1);
            } else {
                month = "" + (monthOfYear + 1);
            }
            if (dayOfMonth < 10) {
                day = "0" + dayOfMonth;
            } else {
                day = "" + dayOfMonth;
            }

            final String oldDate = month + "/" + day + "/" + year;
            tvStartDate.setText(oldDate);
            saveDate(oldDate);

            final String oldDate2 = year + "-" + month + "-" + day;
            setSystemList(oldDate2);
        }
    };

    /**
     * Stores the display form of the date; commit writes synchronously, so a later read sees it.
     */
    private void saveDate(String oldDate) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Date", oldDate);
        editor.commit();
    }

    /**
     * Forward and step buttons leave only after setSystemPref succeeds. Step jumps also need the
     * stored Step to exceed that button's position, for example a Step above 3 for btnFour.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tvStartDate:
                final Calendar c = Calendar.getInstance();
                // The picker opens on today's date, not on any date saved earlier.
                DatePickerDialog dialog = new DatePickerDialog(this, R.style.datePickerStyle, onStartDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;

            case R.id.selectSystemsDropDown:
                showPopup(this, selectSystemsDropDown);
                break;

            case R.id.nextBtn:
                if (setSystemPref()) {
                    // Next passes Back as false and the back button passes true; on this page,
                    // only a false value makes setPreferences record the step.
                    intent = new Intent(this, CreateRenewSAStep2.class).putExtra("Back", false);
                    startActivity(intent);
                    finish();
                }
                break;

            case R.id.backBtn:
                intent = new Intent(this, CreateRenewSAStep0.class).putExtra("Back", true);
                startActivity(intent);
                finish();
                break;

            case R.id.closeIv:
                // The whole "SA" file is cleared here, so Step, Date and SysIds all fall back to
                // their defaults on the next read.
                clearPreferences();
                finish();
                break;

            case R.id.btnTwo:
                // setSystemPref runs before the step check, so the current ticks are saved even
                // when the jump is refused.
                if (setSystemPref() && getStep() > 2) {
                    intent = new Intent(this, CreateRenewSAStep2.class).putExtra("FromInvoice", false).putExtra("Back", back);
                    startActivity(intent);
                    finish();
                }
                break;

            case R.id.btnFour:
                if (setSystemPref() && getStep() > 3) {
                    intent = new Intent(this, CreateRenewSAStep3.class).putExtra("Back", back);
                    startActivity(intent);
                    finish();
                }
                break;

            case R.id.btnFive:
                if (setSystemPref() && getStep() > 4) {
                    intent = new Intent(this, CreateRenewSAStep4.class).putExtra("Back", back);
                    startActivity(intent);
                    finish();
                }
                break;

            case R.id.btnSix:
                if (setSystemPref() && getStep() > 5) {
                    intent = new Intent(this, CreateRenewSAStep5.class).putExtra("Back", back);
                    startActivity(intent);
                    finish();
                }
                break;

        }
    }


    /**
     * Counts the ticked boxes across every row, the invisible filler included. It assumes the
     * container holds only rows of checkboxes built by setSystemList.
     */
    private int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < systemContainer.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) systemContainer.getChildAt(i);
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                CheckBox checkBox = (CheckBox) linearLayout.getChildAt(j);
                if (checkBox.isChecked())
                    count++;
            }
        }
        return count;
    }

    /**
     * Joins ticked, tagged system IDs as "id|id|", which skips the untagged filler. It checks the
     * date first, then the systems, and returns false with a toast when either is missing. SysIds
     * is saved only on success.
     */
    private Boolean setSystemPref() {
        String sysIds = "";
        for (int i = 0; i < systemContainer.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) systemContainer.getChildAt(i);
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                CheckBox checkBox = (CheckBox) linearLayout.getChildAt(j);
                if (checkBox.isChecked() && checkBox.getTag() != null) {
                    sysIds = sysIds + (checkBox.getTag()).toString() + "|";
                }
            }
        }

        if (tvStartDate.getText().toString().isEmpty()) {
            Toast.makeText(context, "Please Select Date", Toast.LENGTH_SHORT).show();
            return false;
        } else if (sysIds.equalsIgnoreCase("")) {
            Toast.makeText(context, "Please Select Atleast One System", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            Log.wtf("TAG", "SysIds" + sysIds);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("SysIds", sysIds);
            editor.commit();
            return true;
        }
    }

    private void clearPreferences() {
        // Clears every key in the "SA" file, not just the keys written on this page.
        getSharedPreferences("SA", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Only a forward entry, with Back explicitly false, sets Step to 2. A missing extra counts as
     * true and leaves Step as it was.
     */
    private void setPreferences() {
        boolean isBack = getIntent().getBooleanExtra("Back", true);
        if (!isBack) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("Step", 2);
            editor.commit();
        }
    }

    /**
     * Paints buttons one through the stored step in the primary colour and the rest grey. A Step
     * outside 1 to 6 leaves the layout's own colours unchanged.
     */
    private void setStep() {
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
     * Returns 1 when no step has been stored yet.
     */
    private int getStep() {
        return sharedPreferences.getInt("Step", 1);
    }


    /**
     * Shows a two-entry drop-down under the text view, as wide as the view. Its arrow icon flips
     * up while the list is open and back down on dismiss.
     */
    private void showPopup(final Context context, final TextView textview) {
        int width = textview.getWidth();

        textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);

        JSONObject all = new JSONObject();
        JSONObject specific = new JSONObject();

        try {
            all.put("DisplayName", "All Systems");
            specific.put("DisplayName", "Specific Systems");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<JSONObject> typeList = new ArrayList<>();
        typeList.add(all);
        typeList.add(specific);


        final PopupWindow popup = new PopupWindow(context);
        LinearLayout frameLayout = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
        View layout = ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_layout_esm, frameLayout);


        ListView list = (ListView) layout.findViewById(R.id.list);

        final DropDownAdapter dropdownAdapter = new DropDownAdapter(this, typeList);

        list.setAdapter(dropdownAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject item = dropdownAdapter.getItem(position);
                try {
                    textview.setText(item.get("DisplayName").toString());
                    textview.setTag(item);
                    // "All Systems" ticks every box in the grid and "Specific Systems" unticks
                    // every box, leaving the user to pick. Each change passes through the checkbox
                    // listener, so auto-renew boxes show the warning and stay unticked.
                    if (item.get("DisplayName").toString().equalsIgnoreCase("All Systems")) {
                        selectAllSys(true);
                    } else {
                        selectAllSys(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                popup.dismiss();
            }
        });

        popup.setContentView(layout);
        popup.setWidth(width);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(textview);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
            }
        });
    }

    /**
     * Sets every checkbox in the grid, the filler included, to the given state.
     */
    private void selectAllSys(Boolean bool) {

        for (int i = 0; i < systemContainer.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) systemContainer.getChildAt(i);
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                CheckBox checkBox = (CheckBox) linearLayout.getChildAt(j);
                checkBox.setChecked(bool);
            }
        }
    }
}
