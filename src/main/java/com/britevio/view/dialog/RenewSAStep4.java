/*
 * Shows step four of a six-step service agreement renewal as a dimmed dialog, where the user picks
 * a billing cycle and sees the total. onCreate reads wizard state from the "SA" preferences and
 * counts the customer's other live agreements plus agreement items already in this invoice.
 * getBillingCycle then uses that count, or each agreement's stored type, to total annual and
 * monthly prices into two dropdown choices. showPopup stores the picked choice as the dropdown's
 * tag, and setBillingPref writes it back as "DisplayName|Price" before onClick opens another step.
 */
package com.britevio.view.dialog;

import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.britevio.ppp.model.singleton.Dealer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch handles the step buttons, the close icon, back, next and the billing
 * dropdown.
 */
public class RenewSAStep4 extends Activity implements View.OnClickListener {

    /**
     * The six step buttons form the progress bar; setStep colours them from the stored step.
     */
    Button btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix, nextBtn, backBtn;
    TextView billCyctv, saLocationTv, amountTv, billCycleDropDown, totalAmountTv;
    Context context;
    /**
     * Choices for the billing popup, each a JSONObject with DisplayName and Price, rebuilt by
     * getBillingCycle.
     */
    ArrayList<JSONObject> dropdownItems;
    SharedPreferences sharedPreferences;
    String CustomerID;
    SharedPreferences sharedPreferenceCustomer;
    /**
     * Set in onCreate to the number of agreements counted by query; getBillingCycle adds one per
     * system priced by range, so each system takes the next position.
     */
    int Count = 0;
    /**
     * Back extra from the starting intent, default false, passed on to the step activities that
     * onClick opens, except next, which sends false.
     */
    Boolean back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_white_dlg);
        // requestWindowFeature must run before setContentView, or Android throws, so the untitled
        // window is requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window do not finish the activity.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_renew_sastep4);

        back = getIntent().getBooleanExtra("Back", false);
        sharedPreferences = getSharedPreferences("SA", Context.MODE_PRIVATE);
        sharedPreferenceCustomer = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");

        // initUI must run before setStep and getBillingCycle, which use the views it finds;
        // setPreferences runs before setStep so a fresh arrival shows step four highlighted.
        initUI();
        setPreferences();
        setStep();
        // The toasts in getBillingCycle and setBillingPref use context, so it is set before those
        // run.
        context = this;
        // This width is applied to the window params further down.
        int width = getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_width);
        context.getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_height);
        String invoiceId = InvoiceUtls.getInvoiceID(this);
        String CustID = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE)
                                    .getString("CustomerID", "");
        String pricingTierBasis = sharedPreferences.getString("PricingTierBasedOn", "");
        String locationID = InvoiceUtls.getServiceLocationID(this, invoiceId);

        String activeDate = sharedPreferences.getString("Date", "");
        // The stored month/day/year text is rewritten as year-month-day so SQLite Datetime can
        // read it; if parsing fails, newDate stays empty and the error is only printed.
        SimpleDateFormat originalFormat = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        String newDate = "";
        try {
            Date date = originalFormat.parse(String.valueOf(activeDate));
            System.out.println(date);
            newDate = targetFormat.format(date);
            System.out.println(newDate);
        } catch (ParseException y) {
            System.out.println(y.toString());
        }

        // SysIds holds the selected system IDs joined by "|". The loop builds one "?" per ID, so
        // "12|15|20" gives "?,?,?" with arguments 12, 15 and 20; an empty string splits to one
        // empty element and still gets one placeholder.
        String mainSysIds = sharedPreferences.getString("SysIds", "");
        String[] sysIdsArray = mainSysIds.split("\\|");
        StringBuilder mainSysIdsBuilder = new StringBuilder();
        // one bound placeholder per selected system
        ArrayList<String> sysIdArgs = new ArrayList<>();
        if (sysIdsArray.length != 0)
            for (int i = 0; i < sysIdsArray.length; i++) {
                String id = sysIdsArray[i];
                mainSysIdsBuilder.append("?");
                sysIdArgs.add(id);
                if (i != (sysIdsArray.length - 1))
                    mainSysIdsBuilder.append(",");
            }
        String CountQuery;
        ArrayList<String> countArgs = new ArrayList<>();
        // With the "customer" tier, agreements are counted across the whole customer; otherwise
        // the join keeps only agreements whose system is at this invoice's service location.
        if (pricingTierBasis.equalsIgnoreCase("customer")) {
            // Sum of two counts: unrenewed, uncancelled, undeleted agreements still running on the
            // date, excluding the selected systems, plus undeclined service agreement items in
            // this invoice's cart that run to the date or later.
            CountQuery = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND PeriodTo >= " +
                                 "Datetime(?) AND isRenewed = '0' AND IsCancelled = 0 AND IsDeleted = 0  AND SystemID NOT IN (" + mainSysIdsBuilder + ") ) + " +
                                 "(SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND PeriodTo >= Datetime(?) AND" +
                                 " ItemType = 'Service Agreement' AND IsDeclined = 0) AS " +
                                 "Count";
            // Arguments must follow placeholder order in the SQL: customer and date here, then
            // system IDs, invoice and date again after the branch.
            countArgs.add(String.valueOf(CustID));
            countArgs.add(newDate);
        } else {
            CountQuery = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement as tbl1 JOIN hvac_diag_system as tbl2 ON " +
                                 "tbl1.SystemID=tbl2.SystemID WHERE tbl1.CustomerID = ? AND  tbl2.LocationID = ? AND" +
                                 " PeriodTo >= Datetime(?) " +
                                 "AND isRenewed = '0' AND tbl1.IsCancelled = 0 AND tbl1.IsDeleted = 0   AND tbl1.SystemID NOT IN (" + mainSysIdsBuilder + ") ) + " +
                                 "(SELECT COUNT(*) " +
                                 "FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND PeriodTo >= Datetime(?) AND " +
                                 "ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count";
            // The location branch has one more placeholder, so the location ID sits between
            // customer ID and date.
            countArgs.add(String.valueOf(CustID));
            countArgs.add(String.valueOf(locationID));
            countArgs.add(newDate);
        }
        // System IDs come after the branch arguments because the NOT IN list follows them in both
        // queries; the cart subquery's invoice ID and date are bound last.
        countArgs.addAll(sysIdArgs);
        countArgs.add(String.valueOf(invoiceId));
        countArgs.add(newDate);

        Log.e("SA COUNT", CountQuery);
        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery(CountQuery, countArgs.toArray(new String[0]));
        // With no row, Count keeps its starting value of 0.
        if (c != null && (c.moveToFirst())) {
            Count = c.getInt(c.getColumnIndex("Count"));
        }
        c.close();
        // Sizes the dialog to the dimension width, wraps its height and dims what is behind it by
        // 80 percent.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(this.getWindow().getAttributes());
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.8f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Runs last because range pricing reads the Count computed above.
        getBillingCycle();
    }

    /**
     * Colours buttons one through n with the primary colour and the rest grey, where n is the
     * stored Step, default 1; a value outside 1 to 6 matches no case and leaves the backgrounds
     * unchanged.
     */
    private void setStep() {
        switch (sharedPreferences.getInt("Step", 1)) {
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
     * Writes Step 4 only when the intent carries Back set to false; a missing extra defaults to
     * true here, so the stored step is kept.
     */
    private void setPreferences() {
        if (!getIntent().getBooleanExtra("Back", true)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("Step", 4);
            editor.commit();
        }
    }

    /**
     * Restores any saved cycle, then totals annual and monthly prices over the selected systems
     * and fills dropdownItems with the two choices.
     */
    private void getBillingCycle() {
        String billCyc = sharedPreferences.getString("BillingCycle", "");
        String typesOfSAs = sharedPreferences.getString("ID", "");
        // Restoring the tag lets setBillingPref save the earlier choice again without the user
        // reopening the popup.
        if (!billCyc.equalsIgnoreCase("")) {
            String sysIdsStr = sharedPreferences.getString("SysIds", "");
            String[] sysIds = sysIdsStr.split("\\|");
            String values[] = billCyc.split("\\|");
            // The saved price is already the total for all selected systems, so it is shown as is.
            // For example, "Annual|360" gives 360.0.
            float amount = Float.parseFloat(values[1]);
            JSONObject obj = new JSONObject();

            try {
                obj.put("DisplayName", values[0]);
                obj.put("Price", values[1]);
                billCycleDropDown.setTag(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            billCycleDropDown.setText(values[0]);
            totalAmountTv.setText("$ " + amount);
        }
        dropdownItems = new ArrayList<>();
        double annualtotal = 0.0, monthlytotal = 0.0;

        String saType = "";
        String servAgrPID = sharedPreferences.getString("ServAgrMasterPID", "");
        String sysIDs = sharedPreferences.getString("SysIds", "");
        String ranges_Package_ID = sharedPreferences.getString("SARangePID", "");
        sharedPreferences.getString("SAType", "");
        // agreementIDs sets one loop pass per selected system; rangeIDs and SelectedTypeofSAs are
        // read at the same index, so they need at least as many entries.
        String agreementIDs[] = sysIDs.split("\\|");
        String rangeIDs[] = ranges_Package_ID.split("\\|");
        Log.wtf("CountSA", "SaCount" + Count);
        String SelectedTypeofSAs[] = typesOfSAs.split("\\|");

        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        for (int i = 0; i < agreementIDs.length; i++) {
            // A missing VersionNum defaults to 9, so it takes this newer path.
            if (sharedPreferences.getFloat("VersionNum", 9f) >= 9.0f) {
                // When the dealer's renew price is 0, each system is priced from its existing
                // agreement's type rather than by position.
                if (Dealer.getInstance(this).getSARenewPrice() == 0) {
                    String query = "select * from hvac_inv_service_agreement_range where  ServAgrPID = " + servAgrPID;
                    // Without range IDs, or with "0", the first range row of the package is used
                    // for every system.
                    if (!ranges_Package_ID.isEmpty() && !ranges_Package_ID.equalsIgnoreCase("0")) {
                        query += " AND ID = " + rangeIDs[i];
                    }
                    Cursor cursor = db.rawQuery(query, null);
                    if (cursor.moveToNext() && cursor.getCount() > 0) {
                        // The agreement's stored type decides which total gets its own price:
                        // Annual with SATypePrice 300 and a range MonthlyPrice of 25 adds 300 to
                        // annual and 25 to monthly.
                        Cursor cursorSATYpe = db.rawQuery("select SAType,SATypePrice from hvac_inv_customer_service_agreement where  ServiceAgreementID = ?", new String[]{SelectedTypeofSAs[i]});
                        if (cursorSATYpe.moveToNext() && cursorSATYpe.getCount() > 0) {
                            saType = cursorSATYpe.getString(cursorSATYpe.getColumnIndex("SAType"));
                            double price = cursorSATYpe.getDouble(cursorSATYpe.getColumnIndex("SATypePrice"));
                            if (saType.equalsIgnoreCase("Annual")) {
                                annualtotal += price;
                                monthlytotal += cursor.getDouble(cursor.getColumnIndex("MonthlyPrice"));

                            } else {
                                monthlytotal += price;
                                annualtotal += cursor.getDouble(cursor.getColumnIndex("AnnualPrice"));
                            }
                        }
                        cursorSATYpe.close();
                    }
                    cursor.close();
                } else {
                    // Position pricing: with Count 2 and three systems, positions 3, 4 and 5 are
                    // looked up, each taking the row where RangeStart <= position < RangeEnd; a
                    // position with no row adds nothing.
                    Count = Count + 1;
                    String query = "select * from hvac_inv_service_agreement_range where RangeStart <= " + Count + " and " + "RangeEnd" + " > " + Count + " and ServAgrPID = " + servAgrPID;
                    Cursor cursor = db.rawQuery(query, null);
                    if (cursor.moveToNext() && cursor.getCount() > 0) {
                        annualtotal += cursor.getDouble(cursor.getColumnIndex("AnnualPrice"));
                        monthlytotal += cursor.getDouble(cursor.getColumnIndex("MonthlyPrice"));
                    }
                    cursor.close();
                }
            } else {
                // Versions below 9 always use position pricing, the same rule as above.
                Count = Count + 1;
                String query = "select * from hvac_inv_service_agreement_range where RangeStart <= " + Count + " and " + "RangeEnd" + " > " + Count + " and ServAgrPID = " + servAgrPID;
                Cursor cursor = db.rawQuery(query, null);
                if (cursor.moveToNext() && cursor.getCount() > 0) {
                    annualtotal += cursor.getDouble(cursor.getColumnIndex("AnnualPrice"));
                    monthlytotal += cursor.getDouble(cursor.getColumnIndex("MonthlyPrice"));
                }
                cursor.close();
            }
        }

        // Price is stored as a number here and later read with getString, which gives its text
        // form such as "360.0".
        JSONObject billingCycle1 = new JSONObject();
        JSONObject billingCycle2 = new JSONObject();
        try {
            billingCycle1.put("DisplayName", "Annual");
            billingCycle1.put("Price", annualtotal);
            billingCycle2.put("DisplayName", "Annual With Monthly");
            billingCycle2.put("Price", monthlytotal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each choice is added only when its total is not negative; totals start at 0, so with no
        // matching rows both choices still appear at $ 0.0.
        if (annualtotal >= 0)
            dropdownItems.add(billingCycle1);
        if (monthlytotal >= 0)
            dropdownItems.add(billingCycle2);
        // A single choice is preselected and replaces any restored cycle; with two, the restored
        // selection stays.
        if (dropdownItems.size() == 1) {
            try {
                billCycleDropDown.setText(dropdownItems.get(0).getString("DisplayName"));
                float amount = Float.parseFloat(dropdownItems.get(0).getString("Price"));
                totalAmountTv.setText("$ " + amount);
                billCycleDropDown.setTag(dropdownItems.get(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (dropdownItems.size() == 0)
            Toast.makeText(context, "No Billing Cycle Availiable", Toast.LENGTH_SHORT).show();
    }

    /**
     * Finds the views, marks required labels and fills the location line; click listeners route to
     * onClick.
     */
    private void initUI() {
        btnOne = (Button) findViewById(R.id.btnOne);
        btnTwo = (Button) findViewById(R.id.btnTwo);
        btnThree = (Button) findViewById(R.id.btnThree);
        btnFour = (Button) findViewById(R.id.btnFour);
        btnFive = (Button) findViewById(R.id.btnFive);
        btnSix = (Button) findViewById(R.id.btnSix);
        btnSix.setOnClickListener(this);
        billCyctv = (TextView) findViewById(R.id.billCyctv);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        backBtn = (Button) findViewById(R.id.backBtn);
        billCycleDropDown = (TextView) findViewById(R.id.billCycleDropDown);
        // The red asterisk marks the billing cycle as required.
        billCyctv.append(Html.fromHtml(("<font color='red'>*</font>")));
        amountTv = (TextView) findViewById(R.id.amountTv);
        totalAmountTv = (TextView) findViewById(R.id.totalAmountTv);
        amountTv.append(Html.fromHtml(("<font color='red'>*</font>")));
        saLocationTv = (TextView) findViewById(R.id.saLocationTv);
        // The location line is the customer name in dealer priority order followed by the default
        // address fields, joined by commas.
        Bundle b = InvoiceUtls.getDefaultAddressDetails(this);
        DealerPriority dp = new DealerPriority(this);
        String customerName = dp.getCustomerNamePriorityOrder(CustomerID);
        saLocationTv.setText(customerName + "," + b.getString("Street1") + "," + b.getString("Street2") + "," + b.getString("City") + "," + b.getString("State") + "," + b.getString("Zip"));
        ((ImageView) findViewById(R.id.closeIv)).setOnClickListener(this);
        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        btnFour.setOnClickListener(this);
        btnFive.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        billCycleDropDown.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the whole "SA" preferences file discards every saved wizard value before
            // closing.
            case R.id.closeIv:
                clearPreferences();
                this.finish();
                break;
            case R.id.btnTwo:
                // The step two button opens RenewSAStep1 with FromInvoice false.
                startActivity(new Intent(this, RenewSAStep1.class).putExtra("FromInvoice", false).putExtra("Back", back));
                this.finish();
                break;
            // Step buttons five and six first save the cycle, then open their step only if the
            // stored Step shows it was reached; otherwise the tap just saves. Buttons one, three
            // and four have no case here, so tapping them does nothing.
            case R.id.btnFive:
                if (setBillingPref()) {
                    if (getStep() > 4) {
                        startActivity(new Intent(this, RenewSAStep5.class).putExtra("Back", back));
                        this.finish();
                    }
                }
                break;
            case R.id.btnSix:
                if (setBillingPref()) {
                    if (getStep() > 5) {
                        startActivity(new Intent(this, RenewSAStep6.class).putExtra("Back", back));
                        this.finish();
                    }
                }
                break;
            case R.id.nextBtn:
                // Next requires a selected cycle and always opens step five with Back false.
                if (setBillingPref()) {
                    startActivity(new Intent(this, RenewSAStep5.class).putExtra("Back", false));
                    this.finish();
                }
                break;
            case R.id.backBtn:
                // The back target depends on the stored version: 9 or above, or missing, goes to
                // step one; older versions go to step three.
                if (sharedPreferences.getFloat("VersionNum", 9.0f) >= 9.0f) {
                    startActivity(new Intent(this, RenewSAStep1.class).putExtra("Back", back));
                    this.finish();
                } else {
                    startActivity(new Intent(this, RenewSAStep3.class).putExtra("Back", back));
                    this.finish();
                }
                break;
            case R.id.billCycleDropDown:
                showPopup(this, billCycleDropDown);
                break;
        }
    }

    private int getStep() {
        return sharedPreferences.getInt("Step", 1);
    }

    /**
     * Returns false with a toast when no cycle tag is set; otherwise saves "DisplayName|Price",
     * such as "Annual|360.0", the format getBillingCycle reads, and returns true even if the JSON
     * read fails.
     */
    private Boolean setBillingPref() {
        if (billCycleDropDown.getTag() == null) {
            Toast.makeText(context, "Please Select Billing Cycle", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            JSONObject obj = (JSONObject) billCycleDropDown.getTag();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            try {
                editor.putString("BillingCycle", obj.getString("DisplayName") + "|" + obj.getString("Price"));
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    private void clearPreferences() {
        // Empties every key in the "SA" file, including Step, SysIds and BillingCycle.
        context.getSharedPreferences("SA", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Shows dropdownItems in a list under the given text view; a pick updates its text, the total
     * and its tag.
     */
    private void showPopup(final Context context, final TextView textview) {
        sharedPreferences.getString("SysIds", "").split("\\|");
        int popWidth = textview.getWidth();
        // The arrow points up while the list is open; the dismiss listener below turns it back
        // down.
        textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
        final PopupWindow popup = new PopupWindow(context);
        LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
        ListView lv = (ListView) layout.findViewById(R.id.list);
        // With no choices the popup is never shown, only a toast.
        if (dropdownItems.size() == 0) {
            Toast.makeText(context, "No Matches Found!", Toast.LENGTH_SHORT).show();
            return;
        }
        final DropDownAdapter adapter = new DropDownAdapter(this, dropdownItems);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
                // The chosen object becomes the tag that setBillingPref later saves.
                JSONObject selected = adapter.getItem(paramInt);
                try {
                    textview.setText(selected.get("DisplayName").toString());
                    float amount = Float.parseFloat(selected.getString("Price"));
                    totalAmountTv.setText("$ " + amount);
                    textview.setTag(selected);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                popup.dismiss();
            }
        });
        popup.setContentView(layout);
        popup.setWidth(popWidth);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable, with a background set, lets the popup take key input and close on an outside
        // touch.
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
}
