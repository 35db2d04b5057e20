/*
 * Shows one screen of a multi-step service agreement wizard, where the user picks a billing cycle
 * and an occurrence count. On creation it counts the customer's agreements still in force, plus
 * the service agreement lines already in the invoice cart, from the local "hvac" SQLite database.
 * It then prices each selected system from the range table at its running position after that
 * count, and offers the totals as dropdown options. Wizard state is shared with the other step
 * activities through the "SA" preferences: this screen reads Date, PricingTierBasedOn, ID, SysIds,
 * SAType, BillingCycle and Step, and writes BillingCycle, Occurrence and Step. The step buttons
 * move to other step activities and finish this one.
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
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateRenewSAStep3 extends Activity implements View.OnClickListener {
    Button btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix;
    Button nextBtn, backBtn;
    TextView saLocationTv, totalAmountTv, amountTv;
    SharedPreferences sharedPreferences, sharedPreferenceCustomer;
    Context context;
    /**
     * Value of the "Back" intent extra. The step buttons pass it on unchanged to the activity they
     * open.
     */
    Boolean back;
    /**
     * Billing options built by getBillingCycle, each a JSONObject with "DisplayName" and "Price".
     * showPopup lists them, and the chosen one becomes the dropdown's tag.
     */
    ArrayList<JSONObject> dropdownItems;

    TextView billCycleDropDown;
    TextView billCyctv;


    String startDate;
    String CustomerID;
    /**
     * Agreements already in force, loaded in onCreate. getBillingCycle then adds one per selected
     * system, so each system is priced at its position in the range tiers.
     */
    int Count = 0;

    EditText et_occurrence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_white_dlg);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_create_sa_step3);

        back = getIntent().getBooleanExtra("Back", false);
        sharedPreferences = getSharedPreferences("SA", Context.MODE_PRIVATE);
        sharedPreferenceCustomer = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");

        // initUI must run before setStep and getBillingCycle, because both use the views it looks
        // up.
        initUI();
        // setPreferences may write Step 4, and it runs before setStep reads Step, so an arrival
        // with Back false shows four buttons highlighted.
        setPreferences();
        setStep();


        context = this;
        final int screenWidth = getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_width);
        int screenHeight = context.getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_height);

        final String invID = InvoiceUtls.getInvoiceID(this);

        sharedPreferenceCustomer = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);

        String PricingBasedOn = sharedPreferences.getString("PricingTierBasedOn", "");
        final String customerId = sharedPreferenceCustomer.getString("CustomerID", "");
        String locID = InvoiceUtls.getServiceLocationID(this, invID);
        startDate = sharedPreferences.getString("Date", "");

        // The start date is stored as MM/dd/yyyy but the queries compare through SQLite
        // Datetime(), so it is rewritten as yyyy-MM-dd. For example, "03/15/2024" becomes
        // "2024-03-15". If parsing fails, converted_start_date stays empty and the queries get an
        // empty date argument.
        SimpleDateFormat readSDF = new SimpleDateFormat("MM/dd/yyyy");
        String converted_start_date = "";
        try {
            Date date = readSDF.parse(startDate + "");
            System.out.println(date);
            SimpleDateFormat writeSDF = new SimpleDateFormat("yyyy-MM-dd");
            converted_start_date = writeSDF.format(date);
            System.out.println(converted_start_date);
        } catch (ParseException pe) {
            System.out.println(pe.toString());
        }


        String sqlCount = "";
        String[] sqlArgs;
        // With customer-based pricing, every agreement of the customer counts. Otherwise only
        // agreements whose system sits at this invoice's service location count. Both branches
        // count only agreements that are not renewed, cancelled or deleted and end on or after the
        // start date. Both also add the undeclined 'Service Agreement' cart lines of this invoice
        // that end on or after that date.
        if (PricingBasedOn.equalsIgnoreCase("customer")) {
            sqlCount = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND PeriodTo >= Datetime(?) AND isRenewed = '0' AND IsCancelled = 0 AND IsDeleted = 0) + " +
                    "(SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND PeriodTo >= Datetime(?) AND ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count";
            // The argument order must match the ? placeholders of the customer query: customer,
            // date, invoice, date.
            sqlArgs = new String[]{String.valueOf(customerId), converted_start_date, String.valueOf(invID), converted_start_date};
        } else {
            sqlCount = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement as tbl1 JOIN hvac_diag_system as tbl2 ON tbl1.SystemID=tbl2.SystemID WHERE tbl1.CustomerID = ? AND  tbl2.LocationID = ? AND PeriodTo >= Datetime(?) AND isRenewed = '0' AND tbl1.IsCancelled = 0 AND tbl1.IsDeleted = 0) + " +
                    "(SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND PeriodTo >= Datetime(?) AND ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count";
            // The location query takes five arguments: customer, location, date, invoice, date.
            sqlArgs = new String[]{String.valueOf(customerId), String.valueOf(locID), converted_start_date, String.valueOf(invID), converted_start_date};
        }

        SQLiteDatabase database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        Cursor cursor = database.rawQuery(sqlCount, sqlArgs);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Count keeps its initial 0 when the cursor has no row.
                Count = cursor.getInt(cursor.getColumnIndex("Count"));
            }
        }
        cursor.close();

        //INITIALIZING FOR THE RIGHT SIZE
        final LayoutParams Params = new LayoutParams();
        Params.copyFrom(getWindow().getAttributes());
        Params.width = screenWidth;
        Params.height = LayoutParams.WRAP_CONTENT;
        Params.dimAmount = 0.80f;
        getWindow().setAttributes(Params);
        getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);

        // Must follow the count query, since pricing starts from Count.
        getBillingCycle();

    }

    /**
     * Restores any billing cycle saved earlier and builds the dropdown options from range prices
     * summed over the selected systems.
     */
    private void getBillingCycle() {

        float price =0;

        String preBilPref = sharedPreferences.getString("BillingCycle","");
        // The saved value has the form "Name|Price" written by setBillingPref. For example,
        // "Annual|120.0" shows "Annual", shows "$ 120.0" as the total, and becomes the tag, so
        // Next works without reopening the dropdown.
        if(!preBilPref.equalsIgnoreCase("")){
            String[] previousSysId =  sharedPreferences.getString("SysIds","").split("\\|");
            String [] billPref = preBilPref.split("\\|");
            String billName = billPref[0];
            price = Float.parseFloat(billPref[1]);
            JSONObject billPrefObj = new JSONObject();
            try{
                billPrefObj.put("DisplayName",billName);
                billPrefObj.put("Price",billPref[1]);
                billCycleDropDown.setTag(billPrefObj);
            }catch(JSONException e){
                e.printStackTrace();
            }
            billCycleDropDown.setText(billName);
            totalAmountTv.setText("$ " + price);
        }

        //CHECKING total with the count from the previous Items
        dropdownItems = new ArrayList<>();
        String id = sharedPreferences.getString("ID", "");
        String sysIds = sharedPreferences.getString("SysIds", "");
        String saType = sharedPreferences.getString("SAType", "");
        // Splitting an empty SysIds string yields one empty element, so the loop still runs once.
        String[] sysIdsArr = sysIds.split("\\|");
        Log.wtf("CountSA", "SaCount"+Count);
        Double AnnualTotal = (double) 0;
        Double MonthlyTotal = (double) 0;
        for (int i = 0; i < sysIdsArr.length; i++) {

            // Count is raised before each lookup. With 2 existing agreements and two systems, the
            // ranges are looked up for positions 3 and 4.
            Count++;
            // A range row matches position n when RangeStart <= n < RangeEnd for the agreement ID.
            // Only the first matching row is added, and a position with no row adds nothing.
            String sqlSA = "select * from hvac_inv_service_agreement_range where RangeStart <= " + Count + " and RangeEnd > " + Count + " and ServAgrPID = " + id;

            SQLiteDatabase database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            Cursor cResult = database.rawQuery(sqlSA, null);
            if (cResult.moveToNext() && cResult.getCount() > 0) {
                AnnualTotal = AnnualTotal + cResult.getDouble(cResult.getColumnIndex("AnnualPrice"));
                MonthlyTotal = MonthlyTotal + cResult.getDouble(cResult.getColumnIndex("MonthlyPrice"));
            }
            cResult.close();
        }
        JSONObject billObj1= new JSONObject();
        JSONObject billObj2= new JSONObject();

        try {
            // An Annual SA type offers "Annual" (annual total) and "Annual With Monthly" (monthly
            // total) and hides the occurrence row. Any other type offers only "Monthly" and shows
            // the occurrence row.
            if(saType.equalsIgnoreCase("Annual")){
                billObj1.put("DisplayName","Annual");
                billObj1.put("Price",AnnualTotal);
                billObj2.put("DisplayName","Annual With Monthly");
                billObj2.put("Price",MonthlyTotal);
                // Both totals start at 0 and only sums of prices are added to them.
                if (AnnualTotal >= 0)
                    dropdownItems.add(billObj1);
                if (MonthlyTotal >= 0)
                    dropdownItems.add(billObj2);
                findViewById(R.id.ll_occurance).setVisibility(View.GONE);
            } else {
                billObj2.put("DisplayName", "Monthly");
                billObj2.put("Price", MonthlyTotal);
                if (MonthlyTotal >= 0)
                    dropdownItems.add(billObj2);

                findViewById(R.id.ll_occurance).setVisibility(View.VISIBLE);
            }
        } catch(JSONException e){
            e.printStackTrace();
        }

        // A single option is selected at once, replacing any restored choice. With two options,
        // the restored choice or none stays selected.
        if(dropdownItems.size()==1){
            try{
                billCycleDropDown.setText(dropdownItems.get(0).getString("DisplayName"));
                // Price was stored as a Double, so getString returns its text form, which is
                // parsed back to a float for display.
                price = Float.parseFloat(dropdownItems.get(0).getString("Price"));
                totalAmountTv.setText("$ " + price);
                billCycleDropDown.setTag(dropdownItems.get(0));
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    private void initUI() {
        btnOne = findViewById(R.id.btnOne);
        btnTwo = findViewById(R.id.btnTwo);
        btnThree = findViewById(R.id.btnThree);
        btnFour = findViewById(R.id.btnFour);
        btnFive = findViewById(R.id.btnFive);
        btnSix = findViewById(R.id.btnSix);
        billCyctv = findViewById(R.id.billCyctv);
        nextBtn = findViewById(R.id.nextBtn);
        backBtn = findViewById(R.id.backBtn);
        billCycleDropDown = findViewById(R.id.billCycleDropDown);

        // The red asterisk marks the billing cycle as required.
        billCyctv.append(Html.fromHtml("<font color='red'>*</font>"));

        amountTv = findViewById(R.id.amountTv);
        totalAmountTv = findViewById(R.id.totalAmountTv);
        amountTv.append(Html.fromHtml("<font color='red'>*</font>"));

        saLocationTv = findViewById(R.id.saLocationTv);
        Bundle bundle = InvoiceUtls.getDefaultAddressDetails(this);
        DealerPriority customerPriorityName = new DealerPriority(this);
        String name = customerPriorityName.getCustomerNamePriorityOrder(CustomerID);
        // The location line joins the customer name, chosen through DealerPriority, with the
        // default address parts, all separated by commas.
        saLocationTv.setText(name + "," + bundle.getString("Street1") + "," + bundle.getString("Street2") + "," + bundle.getString("City") + "," + bundle.getString("State") + "," + bundle.getString("Zip"));

        findViewById(R.id.closeIv).setOnClickListener(this);
        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        btnFour.setOnClickListener(this);
        btnFive.setOnClickListener(this);
        btnSix.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        billCycleDropDown.setOnClickListener(this);

        et_occurrence = findViewById(R.id.et_occurrence);


    }

    @Override
    public void onClick(View view) {
        // Buttons one and four do nothing. Two and three go back without saving the billing
        // choice. Five and six save it, then move on only if Step has already passed that point.
        // Next saves it and opens step 4 as a forward move.
        switch (view.getId()) {
            case R.id.closeIv:
                // Clearing the whole "SA" file discards every step's data, not just this screen's.
                clearPreferences();
                finish();
                break;

            case R.id.btnOne:
                break;

            case R.id.btnTwo:
                startActivity(new Intent(this, CreateRenewSAStep1.class).putExtra("FromInvoice", false).putExtra("Back", back));
                finish();
                break;

            case R.id.btnThree:
                startActivity(new Intent(this, CreateRenewSAStep2.class).putExtra("Back", back));
                finish();
                break;

            case R.id.btnFour:
                break;

            case R.id.btnFive:
                // setBillingPref runs first, so a valid choice is saved even when the Step check
                // then blocks navigation. If it fails, getStep is not called.
                if (setBillingPref() && getStep() > 4) {
                    startActivity(new Intent(this, CreateRenewSAStep4.class).putExtra("Back", back));
                    finish();
                }
                break;

            case R.id.btnSix:
                if (setBillingPref() && getStep() > 5) {
                    startActivity(new Intent(this, CreateRenewSAStep5.class).putExtra("Back", back));
                    finish();
                }
                break;


            case R.id.backBtn:
                // Back is passed as true, so the opened screen does not treat the arrival as a
                // forward move.
                startActivity(new Intent(this, CreateRenewSAStep2.class).putExtra("Back", true));
                finish();
                break;

            case R.id.nextBtn:
                if (setBillingPref()) {
                    startActivity(new Intent(this, CreateRenewSAStep4.class).putExtra("Back", false));
                    finish();
                }
                break;

            case R.id.billCycleDropDown:
                showPopup(this, billCycleDropDown);
                break;
        }
    }

    /**
     * Returns false with a toast when no option has been chosen. Otherwise it saves
     * "DisplayName|Price", the form getBillingCycle splits on a later visit, and returns true even
     * if reading the JSON fails.
     */
    private Boolean setBillingPref() {
        if (billCycleDropDown.getTag() == null) {
            Toast.makeText(context, "Please Select Billing Cycle", Toast.LENGTH_SHORT).show();
            return false;
        }

        JSONObject jsonObject = (JSONObject) billCycleDropDown.getTag();
        String occur = et_occurrence.getText().toString();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            editor.putString("BillingCycle", jsonObject.getString("DisplayName")+"|"+jsonObject.getString("Price"));
            // An empty occurrence field is stored as "0", so Occurrence always holds a value after
            // a save.
            if(!occur.isEmpty())
                editor.putString("Occurrence", occur);
            else
                editor.putString("Occurrence", "0");
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    private void clearPreferences() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SA", MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }


    private int getStep() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SA", MODE_PRIVATE);
        // Step defaults to 1 when the wizard has not stored one yet.
        int Step = sharedPreferences.getInt("Step", 1);
        return Step;
    }

    private void setPreferences() {
        // The default here is true, while onCreate reads the same extra with default false. With
        // the extra absent, Step is left unchanged but the back field holds false.
        if (!getIntent().getBooleanExtra("Back", true)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("Step", 4);
            editor.commit();
        }
    }

    private void setStep() {
        // Highlights buttons one through Step. Values outside 1 to 6 leave every background as set
        // in the layout.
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
     * Shows the options under the given text view. Picking one updates the text, the total and the
     * tag that setBillingPref later saves. The arrow icon points up while the list is open and
     * down again when it is dismissed.
     */
    private void showPopup(final Context context, final TextView textView) {
        String preSysIds = sharedPreferences.getString("SysIds","");
        String previousSysIds[] = preSysIds.split("\\|");

        int xwidth = textView.getWidth();
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
        final PopupWindow popup = new PopupWindow(context);
        final LinearLayout linearLayout = ((Activity) context).findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout_esm, linearLayout);

        final ListView listView = layout.findViewById(R.id.list);

        // With no options, a toast is shown and no popup opens.
        if (dropdownItems.size() == 0) {
            Toast toast = Toast.makeText(context, "No Matches Found!", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        DropDownAdapter adapter = new DropDownAdapter(this, dropdownItems);

        listView.setAdapter(adapter);

        final DropDownAdapter adapter1 = adapter;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built on dropdownItems, so position indexes the same list.
                JSONObject jsonObject = adapter1.getItem(position);
                try {
                    textView.setText(jsonObject.get("DisplayName").toString());
                    float price = Float.parseFloat(jsonObject.getString("Price"));
                    totalAmountTv.setText("$ " + price);
                    textView.setTag(jsonObject);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                popup.dismiss();
            }
        });

        popup.setContentView(layout);
        // The popup is as wide as the text view it drops down from.
        popup.setWidth(xwidth);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable so the list takes touch and key input while it is open.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(textView);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
            }
        });
    }

}
