/*
 * Shows the final step of a multi-step service agreement flow as a dimmed, fixed-size dialog,
 * summarising choices read from the "SA" shared preferences, and on Next writes the agreement into
 * the local "hvac" SQLite database. onCreate fills the summary in a fixed order: view lookup, step
 * markers, agreement details, systems, billing cycle, then either a monthly tune-up note or a
 * per-system list of projected tune-up dates. setTuneUpDates and addToCart expand the agreement's
 * tune-up date rows across its term with the same year-shifting and Feb 29 rules, so the preview
 * and the stored rows agree only while both copies match. addToCart prices each selected system
 * from a tier range, inserts an invoice cart row, copies it to the customer agreement table,
 * creates tune-up rows and runs the invoice callbacks. Step buttons and Back reopen earlier
 * screens with Back=true, and the close icon wipes the "SA" preferences.
 */
package com.britevio.view.dialog;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.control.util.DealerPriority;
import com.britevio.model.structure.SaTuneUpDates;
import com.britevio.model.structure.ServAgr;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.ViewCart;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Every clickable view in the dialog shares the single onClick handler below, which dispatches on
 * the view id.
 */
public class CreateRenewSAStep5 extends Activity implements View.OnClickListener {

    /**
     * sharedPreferences is the "SA" file read throughout (ID, Date as MM/dd/yyyy, Years, SysIds
     * and BillingCycle as '|'-joined strings, SysCount, TuneUps, PricingTierBasedOn, Occurrence,
     * Step); sharedPreferenceCustomer supplies CustomerID.
     */
    SharedPreferences sharedPreferences, sharedPreferenceCustomer;
    Button btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix, nextBtn, backBtn;
    Boolean back;
    /**
     * SAType is the name part of the BillingCycle preference and is compared against "Monthly",
     * "Annual" and "Annual With Monthly"; CustomerID must be set before initUI runs because the
     * location line uses it.
     */
    String SAType, CustomerID;
    TextView titleSAHead, tvDate, tvSystems, saLocationTv, tvDescription, tvNoOfTuneUps, tvNoOfYears, tvDiscount, billingCycleTv, billingCyclePriceTv;
    TextView sysTitle, billCycTitle, tuneUpTitle;
    /**
     * Assigned near the end of onCreate, after all setters have run; addToCart passes it to
     * Technician, Dealer and InvoiceUtls lookups.
     */
    Context context;
    /**
     * Written only by setMonthlyTuneUpdetails, so on the non-monthly path it keeps its default 0,
     * and addToCart stores that value on every cart row it marks recurring.
     */
    int MonthlyTuneUpFreq;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_white_dlg);
        // Window features have to be requested before setContentView, otherwise Android throws
        // when content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog are ignored, so the screen ends only through the close icon,
        // a step button, Back or a completed addToCart.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_create_sa_step5);

        sharedPreferences = getSharedPreferences("SA", Context.MODE_PRIVATE);
        back = getIntent().getBooleanExtra("Back", false);
        sharedPreferenceCustomer = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");
        // A BillingCycle of "Monthly|25" gives "Monthly"; an empty preference splits to a single
        // "" element, so SAType becomes "" and the non-monthly tune-up branch runs.
        SAType = sharedPreferences.getString("BillingCycle", "").split("\\|")[0];

        // initUI must come first because every later setter writes into views it looks up;
        // setPreferences must precede setStep so a freshly stored Step of 6 is what gets
        // highlighted.
        initUI();
        setPreferences();
        setStep();
        setSA();
        setSystems();
        setBillingCycle();
        // Monthly agreements show only a text note, while all other types get the projected
        // tune-up dates per system.
        if (SAType.equalsIgnoreCase("Monthly")){
            setMonthlyTuneUpdetails();
        }else {
            setTuneUpDates();
        }
        context = this;

        // Width and height come from dimension resources; dimAmount 0.8 together with
        // FLAG_DIM_BEHIND darkens the screen behind this dialog-styled activity.
        int width = getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_height);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.width = width;
        params.height = height;
        params.dimAmount = 0.8f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Splits BillingCycle on '|' into a cycle name and a price and shows both.
     */
    private void setBillingCycle() {
        String billingCycle = sharedPreferences.getString("BillingCycle", "");
        String sysIds = sharedPreferences.getString("SysIds", "");
        String[] systemIds = sysIds.split("\\|");

        String billCycArr[] = billingCycle.split("\\|");
        String tierWiseBillingCycleName = billCycArr[0];
        // BillingCycle must contain at least two '|' parts with a numeric second part;
        // "Annual|199" shows "Annual" and "$ 199.0", because the float is turned back into text
        // with a trailing ".0".
        float billingCyclePrice = Float.parseFloat(billCycArr[1]);
        billingCycleTv.setText(tierWiseBillingCycleName);
        billingCyclePriceTv.setText("$ " + billingCyclePrice);
    }


    /**
     * Rebuilds the tune-up preview: reads the agreement's tune-up date rows, expands each across
     * the term into concrete dates, sorts them and lists the same dates under every selected
     * system.
     */
    private void setTuneUpDates() {
        LinearLayout tuneUpsLL;
        tuneUpsLL = findViewById(R.id.tuneUpsLL);
        tuneUpsLL.removeAllViews();

        // Date is stored as MM/dd/yyyy but SQLite DATE() needs yyyy-MM-dd; on a parse failure
        // PeriodFrom keeps its original text and the exception is only printed.
        String PeriodFrom = sharedPreferences.getString("Date", "");
        String ServiceAgreementID = sharedPreferences.getString("ID", "");

        SimpleDateFormat curFormater = new SimpleDateFormat("MM/dd/yyyy");
        Date dateObj = null;
        try
        {
            dateObj = curFormater.parse(String.valueOf(PeriodFrom));
            System.out.println(dateObj);
            SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd");
            PeriodFrom = postFormater.format(dateObj);
            System.out.println(PeriodFrom);
        } catch (ParseException e) {
            System.out.println(e.toString());
        }
        SQLiteDatabase database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // For a 'Fixed' agreement TuneUpDate is the stored date; otherwise it is the start date
        // shifted by FlexibleDateNum, with a "months" unit only when the recur pattern is 'month'
        // (case-insensitive), e.g. DATE('2024-11-15', '+3 months') = '2024-11-15' shifted to
        // '2025-02-15'. A NULL result is turned into '' so the Java loop can skip it. SQLite reads
        // the double-quoted "+" and " " as string literals because they match no column name.
        String sql = "SELECT agreement.DateType, (CASE WHEN (CASE" +
                " WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE('" + PeriodFrom +
                "', \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END))" +
                " END) IS NULL THEN ''" +
                " ELSE (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE('" + PeriodFrom + "', \"+\" || dates.FlexibleDateNum || \" \" || (" +
                "CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END))" +
                " END) END) AS TuneUpDate ,dates.FlexibleDateNum,dates.TuneUpLabel" +
                " FROM hvac_inv_service_agreement_tuneup_dates AS dates INNER JOIN hvac_inv_service_agreement AS agreement " +
                "ON dates.ServiceAgreementID = agreement.ServiceAgreementID" +
                " WHERE dates.ServiceAgreementID = " + ServiceAgreementID;

        Cursor cursor = database.rawQuery(sql, null);
        ArrayList<ServAgr> servAgrList = new ArrayList<>();

        String startDate = sharedPreferences.getString("Date", "");
        // Fixed character positions require Date to be exactly MM/dd/yyyy with zero padding:
        // "03/15/2024" gives day 15, month 3, year 2024.
        int startDay = Integer.parseInt(startDate.subSequence(3, 5).toString());
        int startMonth = Integer.parseInt(startDate.subSequence(0, 2).toString());
        int startYear = Integer.parseInt(startDate.subSequence(6, 10).toString());
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy");



        // Copies each query row into a ServAgr so the cursor can be closed before the date
        // expansion.
        while (cursor.moveToNext())
        {
            ServAgr servAgr = new ServAgr();
            servAgr.setDate(cursor.getString(cursor.getColumnIndex("TuneUpDate")));
            servAgr.setDateType(cursor.getString(cursor.getColumnIndex("DateType")));
            servAgr.setFlexibleDateNum(cursor.getInt(cursor.getColumnIndex("FlexibleDateNum")));
            servAgr.setTuneUpLabel(cursor.getString(cursor.getColumnIndex("TuneUpLabel")));
            servAgrList.add(servAgr);
        }
        cursor.close();

        // Years must be an integer string; an empty preference makes parseInt throw here.
        int Years = Integer.parseInt(sharedPreferences.getString("Years", ""));


        String[] SystemIDs = sharedPreferences.getString("SysIds", "").split("\\|");
        ArrayList<SaTuneUpDates> SortedDates=new ArrayList<>();

        // Each row yields up to Years dates, and SortedDates collects the dates of all rows
        // together.
        for(ServAgr key : servAgrList) {
            String date = key.getDate();
            String DateType = key.getDateType();
            int FlexibleDateNum = key.getFlexibleDateNum();
            String TuneUpLabel = key.getTuneUpLabel();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Rows whose date resolved to '' in SQL produce no tune-ups.
            if (!date.trim().isEmpty()) {
                // Only month and day of the resolved date are used; the year part is replaced by
                // the start year so the date can be compared with the start date.
                String dateYear = date.substring(4);// "-MM-dd" part of the tune-up date
                String dateDay = date.subSequence(8, 10).toString();
                String dateMonth = date.subSequence(5, 7).toString();

                try {
                    Date unixDateTuneUp = dateFormat1.parse(startYear + dateYear);
                    Date unixDateStart = dateFormat1.parse(startYear + "-" + startMonth + "-" + startDay);
                    // Start 03/15/2024, Years 2: a tune-up on 01-10 falls on or before the start
                    // and goes to this branch, producing 2025 and 2026; a tune-up on 06-01 falls
                    // after and goes to the else branch, producing 2024 and 2025.
                    if (unixDateTuneUp.before(unixDateStart) || unixDateTuneUp.equals(unixDateStart)) {
                        int addYear = 0;
                        int flexyear = startYear;
                        for (int jj = 1; jj <= Years; jj++) {
                            int checkFixed = 0;
                            // A Flexible row with offset 0 resolves to the start date itself, so
                            // its years run from the start year: 2024, 2025.
                            if (FlexibleDateNum == checkFixed && DateType.equalsIgnoreCase("Flexible")) {
                                flexyear = startYear + addYear;
                                addYear++;
                            } else if (unixDateTuneUp.equals(unixDateStart) && !DateType.equalsIgnoreCase("Flexible")) {
                                flexyear = (jj - 1) + startYear;

                            } else {
                                // Any other on-or-before date is already past in the start year,
                                // so its first occurrence is the following year.
                                flexyear = (startYear + jj);
                            }

                            // Feb 29 becomes Mar 01 in years not divisible by 4
                            String dateFilled = String.valueOf(flexyear);
                            // With dateMonth "02" and dateDay "29", year 2025 gives "2025-03-01",
                            // while 2028 keeps "2028-02-29".
                            if (flexyear % 4 == 0) {
                                dateFilled = dateFilled + "-" + dateMonth + "-" + dateDay;
                            } else {
                                if (dateDay.equals("29")) {
                                    if (dateMonth.equals("02") || dateMonth.equals("2")) {
                                        dateFilled = dateFilled + "-" + "03" + "-" + "01";
                                    } else
                                        dateFilled = dateFilled + "-" + dateMonth + "-" + dateDay;
                                } else
                                    dateFilled = dateFilled + "-" + dateMonth + "-" + dateDay;
                            }

                            // The filled string is parsed back into a Date so SortedDates can be
                            // ordered across rows.
                            Date date1 = sdf.parse(dateFilled);
                            SaTuneUpDates SaTuneUpDates=new SaTuneUpDates();
                            SaTuneUpDates.setDate(date1);
                            SaTuneUpDates.setTuneUpLabel(TuneUpLabel);
                            SortedDates.add(SaTuneUpDates);


                        }
                    } else {
                        // The tune-up still lies ahead in the start year, so the years run
                        // startYear .. startYear + Years - 1.
                        for (int jj = 0; jj < Years; jj++) {
                            String dateFilled = String.valueOf(startYear + jj);
                            if ((startYear + jj) % 4 == 0) {
                                dateFilled = dateFilled + "-" + dateMonth + "-" + dateDay;
                            } else {
                                if (dateDay.equals("29")) {
                                    if (dateMonth.equals("02") || dateMonth.equals("2")) {
                                        dateFilled = dateFilled + "-" + "03" + "-" + "01";
                                    } else
                                        dateFilled = dateFilled + "-" + dateMonth + "-" + dateDay;
                                } else
                                    dateFilled = dateFilled + "-" + dateMonth + "-" + dateDay;
                            }

                            Date date1 = sdf.parse(dateFilled);
                            SaTuneUpDates SaTuneUpDates=new SaTuneUpDates();
                            SaTuneUpDates.setDate(date1);
                            SaTuneUpDates.setTuneUpLabel(TuneUpLabel);
                            SortedDates.add(SaTuneUpDates);
                        }

                    }

                } catch (Exception e) {
                    // A parse failure stops the remaining years for this row, but dates already
                    // added stay in SortedDates.
                    e.printStackTrace();
                }
            }
            // Sorting runs after each row with InvoiceUtls.DateComparator; the list after the last
            // row is the one rendered below.
            Collections.sort(SortedDates, new InvoiceUtls.DateComparator());

            for(SaTuneUpDates key1 : SortedDates) {
                Log.wtf("SortedDates ", key1.toString());
            }
        }

        // Each system gets its own inflated block, but all blocks list the same SortedDates,
        // because the dates depend only on the agreement and not on the system.
        for (int i = 0; i < SystemIDs.length; i++) {
            View v = null;
            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.item_new_sa_tuneups, null);
            TextView text = (TextView) v.findViewById(R.id.systemNameTv);
            text.setTextColor(getResources().getColor(R.color.black));
            String systemName = InvoiceUtls.getSystemName(this, SystemIDs[i]);
            text.setText(systemName + ":");

            LinearLayout TuneUpContainer = (LinearLayout) v.findViewById(R.id.tuneUPContainer);
            TuneUpContainer.removeAllViews();

            // Numbering restarts at 1 for each system and advances for every date, labelled or
            // not, so an unlabelled third date reads "Tune up#3".
            int counter = 1;
            for (SaTuneUpDates key1 : SortedDates ) {


                // Converting to yyyy-MM-dd and back yields text like "Mar 15,2024"; the month
                // abbreviation follows the device's default locale.
                String tranDate = new SimpleDateFormat("yyyy-MM-dd").format(key1.getDate());
                TextView Tv2 = new TextView(this);
                String tuneUpLabel = key1.getTuneUpLabel().trim();

                curFormater = new SimpleDateFormat("yyyy-MM-dd");
                dateObj = null;
                String newDateStr = "";

                    try
                    {
                        dateObj = curFormater.parse(String.valueOf(tranDate));
                        System.out.println(dateObj);
                        SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd,yyyy");
                        newDateStr = postFormater.format(dateObj);
                        System.out.println(newDateStr);
                    } catch (ParseException e) {
                        System.out.println(e.toString());
                    }

                // A stored label is shown as-is before the date; an empty label falls back to the
                // generated "Tune up#" number.
                if (!tuneUpLabel.isEmpty()) {
                    Tv2.setText(tuneUpLabel + " " + newDateStr);
                }else {
                    Tv2.setText("Tune up#" + counter + " " +  newDateStr);
                }
                Tv2.setTextColor(getResources().getColor(R.color.black));
                // The tag uses the same "systemId|yyyy-MM-dd" form that addToCart searches for in
                // the TuneUps preference.
                Tv2.setTag(SystemIDs[i] + "|" + tranDate);
                TuneUpContainer.addView(Tv2);
                counter++;

            }
            tuneUpsLL.addView(v);
        }
    }


    /**
     * Loads the agreement's MonthlyTuneUpFreq into the shared field and explains that monthly
     * agreements start with no tune-ups.
     */
    private void setMonthlyTuneUpdetails() {
        TextView tune_up_desc = findViewById(R.id.tune_up_desc);
        String ServiceAgreementID = sharedPreferences.getString("ID", "");
        SQLiteDatabase database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String sql = "SELECT MonthlyTuneUpFreq From hvac_inv_service_agreement Where ServiceAgreementID = " + ServiceAgreementID;
        Cursor cursor = database.rawQuery(sql, null);
        // With no matching agreement row the field keeps its earlier value, 0 on a fresh screen.
        if ( cursor.moveToFirst() ) {
            MonthlyTuneUpFreq =  cursor.getInt(cursor.getColumnIndex("MonthlyTuneUpFreq"));


        }
        // A frequency of 3 gives "...created after the 3 monthly payment."
        tune_up_desc.setText("There are no initial Tune Ups with this Service Agreement. The first Tune Up will be created after the " + MonthlyTuneUpFreq + " monthly payment.");
        // Padding values are in pixels, adding 32 below the note.
        tune_up_desc.setPadding(0,0,0,32);

        cursor.close();

    }

    /**
     * Builds a comma-joined list of the selected system names and labels it "All Systems" or
     * "Specific Systems".
     */
    private void setSystems() {
        String sysIds = sharedPreferences.getString("SysIds", "");
        int SysCount = sharedPreferences.getInt("SysCount", 0);
        String[] systemIds = sysIds.split("\\|");
        String fullSysName = "";
        int i = 0;

        // One query per system id; an id with no matching row adds nothing to the list.
        while (i < systemIds.length) {
            String sql = "SELECT SystemName FROM hvac_diag_system WHERE SystemID='" + systemIds[i] + "';";
            SQLiteDatabase database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            Cursor cursor = database.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                if (cursor.getCount() > 0) {
                    fullSysName = fullSysName + cursor.getString(cursor.getColumnIndex("SystemName")) + ",";
                }
            }
            cursor.close();
            // The pre-increment both advances the loop and detects the last id, where ")" is
            // appended so the final ",)" can be stripped below; dropping it would loop forever.
            if (systemIds.length == ++i)
                fullSysName += ")";
        }


        // Ids A|B named "Furnace" and "AC" build "Furnace,AC,)", which becomes "Furnace,AC"; when
        // SysCount equals the number of selected ids the text reads "All Systems (Furnace,AC)".
        if (SysCount == systemIds.length)
            tvSystems.setText("All Systems (" + fullSysName.replace(",)", "") + ")");
        else
            tvSystems.setText("Specific Systems (" + fullSysName.replace(",)", "") + ")");
    }

    /**
     * Fills description, tune-up count, years and discount from the active agreement row matching
     * the stored ID.
     */
    private void setSA() {
        String saID = sharedPreferences.getString("ID", "");
        tvDate.setText(sharedPreferences.getString("Date", ""));
        // The ID is concatenated without quotes, so it must be a numeric id; Status=1 limits the
        // lookup to active agreements.
        String sql = "SELECT DiscPerc, Years,NoOfTuneUp, Description FROM hvac_inv_service_agreement WHERE ServiceAgreementID=" + saID + " AND Status=1 ORDER BY Description COLLATE NOCASE";
        SQLiteDatabase database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery(sql, null);

        // If several rows match, the last in description order overwrites the earlier ones; with
        // none, the views keep their layout text.
        while (cursor.moveToNext()) {
            if (cursor.getCount() > 0) {
                tvDescription.setText(cursor.getString(cursor.getColumnIndex("Description")));
                tvNoOfTuneUps.setText(cursor.getString(cursor.getColumnIndex("NoOfTuneUp")));
                tvNoOfYears.setText(cursor.getString(cursor.getColumnIndex("Years")));
                tvDiscount.setText(cursor.getString(cursor.getColumnIndex("DiscPerc")));
            }
        }
        cursor.close();
    }

    /**
     * Looks up the views, styles the section titles, fills the service location line and registers
     * this activity as click listener.
     */
    private void initUI() {
        titleSAHead = findViewById(R.id.titleSAHead);
        sysTitle = findViewById(R.id.sysTitle);
        billCycTitle = findViewById(R.id.billCycTitle);
        tuneUpTitle = findViewById(R.id.tuneUpTitle);

        // OR-ing the flag adds underlining while keeping whatever paint flags the view already
        // had.
        titleSAHead.setPaintFlags(titleSAHead.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        titleSAHead.setTextColor(getResources().getColor(R.color.black));
        sysTitle.setPaintFlags(sysTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        sysTitle.setTextColor(getResources().getColor(R.color.black));
        billCycTitle.setPaintFlags(billCycTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        billCycTitle.setTextColor(getResources().getColor(R.color.black));
        tuneUpTitle.setPaintFlags(tuneUpTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tuneUpTitle.setTextColor(getResources().getColor(R.color.black));

        btnOne = (Button) findViewById(R.id.btnOne);
        btnTwo = (Button) findViewById(R.id.btnTwo);
        btnThree = (Button) findViewById(R.id.btnThree);
        btnFour = (Button) findViewById(R.id.btnFour);
        btnFive = (Button) findViewById(R.id.btnFive);
        btnSix = (Button) findViewById(R.id.btnSix);
        // btnSix, like btnOne, has no case in onClick, so clicking it falls to the default branch
        // and does nothing.
        btnSix.setOnClickListener(this);

        nextBtn = (Button) findViewById(R.id.nextBtn);
        backBtn = (Button) findViewById(R.id.backBtn);

        tvDate = findViewById(R.id.tvDate);
        tvSystems = findViewById(R.id.tvSystems);
        saLocationTv = findViewById(R.id.saLocationTv);
        tvDescription = findViewById(R.id.tvDescription);
        tvNoOfTuneUps = findViewById(R.id.tvNoOfTuneUps);
        tvNoOfYears = findViewById(R.id.tvNoOfYears);
        tvDiscount = findViewById(R.id.tvDiscount);
        billingCycleTv = findViewById(R.id.billingCycleTv);
        billingCyclePriceTv = findViewById(R.id.billingCyclePriceTv);

        // The location line is the customer name from DealerPriority followed by street, street 2,
        // city, state and zip from the default address bundle, all comma-separated.
        Bundle bundle = InvoiceUtls.getDefaultAddressDetails(this);
        DealerPriority dp = new DealerPriority(this);
        String customer = dp.getCustomerNamePriorityOrder(CustomerID);
        saLocationTv.setText(customer + "," + bundle.getString("Street1") + "," + bundle.getString("Street2") + "," + bundle.getString("City") + "," + bundle.getString("State") + "," + bundle.getString("Zip"));

        ImageView closeIv = (ImageView) findViewById(R.id.closeIv);
        closeIv.setOnClickListener(this);

        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        btnFour.setOnClickListener(this);
        btnFive.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    /**
     * Routes clicks: close clears state, step buttons and Back reopen earlier screens, Next saves
     * the agreement.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeIv:
                // Closing is the only path here that wipes the "SA" preferences; every other exit
                // keeps them for the next screen.
                clearPreferences();
                finish();
                break;
            // Step buttons open the screen one below their own number (btnTwo opens step 1 and so
            // on), each with Back=true, and this screen finishes so only one step is open.
            case R.id.btnTwo:
                startActivity(new Intent(this, CreateRenewSAStep1.class).putExtra("FromInvoice", false).putExtra("Back", true));
                finish();
                break;
            case R.id.btnThree:
                startActivity(new Intent(this, CreateRenewSAStep2.class).putExtra("Back", true));
                finish();
                break;
            case R.id.btnFour:
                startActivity(new Intent(this, CreateRenewSAStep3.class).putExtra("Back", true));
                finish();
                break;
            case R.id.btnFive:
                startActivity(new Intent(this, CreateRenewSAStep4.class).putExtra("Back", true));
                finish();
                break;
            // Back opens the same screen as btnFive.
            case R.id.backBtn:
                startActivity(new Intent(this, CreateRenewSAStep4.class).putExtra("Back", true));
                finish();
                break;
            // Next does not finish here; addToCart finishes the activity itself after saving.
            case R.id.nextBtn:
               addToCart();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the start date plus the stored Years, both as MM/dd/yyyy; addToCart uses it as the
     * coverage end.
     */
    public String setEndDate(String PeriodFrom) {


        // PeriodFrom must be zero-padded MM/dd/yyyy, because day, month and year are cut from
        // fixed positions.
        int startDay = Integer.parseInt(PeriodFrom.subSequence(3, 5).toString());
        int startMonth = Integer.parseInt(PeriodFrom.subSequence(0, 2).toString());
        int startYear = Integer.parseInt(PeriodFrom.subSequence(6, 10).toString());
        // Unlike setTuneUpDates, a missing Years preference defaults to "0" here, so the end then
        // equals the start.
        int Years = Integer.parseInt(sharedPreferences.getString("Years", "0"));

        Calendar c = Calendar.getInstance();
        c.set(startYear, startMonth - 1, startDay);
        // "03/15/2024" with 2 years gives "03/15/2026"; Calendar.add pins an invalid day, so
        // "02/29/2024" plus 1 gives "02/28/2025".
        c.add(Calendar.YEAR, Years);
        int month = c.get(Calendar.MONTH);
        month++;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int year = c.get(Calendar.YEAR);

        // Calendar months are zero-based, hence the increment before formatting back to
        // MM/dd/yyyy.
        String endDay = String.format("%02d", month) + "/" +
                String.format("%02d", day) + "/" + String.format("%04d", year);

        return endDay;

    }

    /**
     * Saves the agreement for each selected system: picks a tier price, creates the invoice if
     * needed, inserts the cart row, copies it into the customer agreement table, marks any
     * replaced agreement as renewed, writes tune-up rows, then closes the dialog with RESULT_OK.
     */
    public void addToCart() {
        String ServiceAgreementID = sharedPreferences.getString("ID", "");
        String InvoiceID = InvoiceUtls.getInvoiceID(this);
        // TuneUps holds the "systemId|date" entries tested below to decide which generated
        // tune-ups are saved as completed.
        String tuneUpsSelected = sharedPreferences.getString("TuneUps", "");

        SQLiteDatabase database;
        // Same active-agreement lookup as setSA, plus Price, IsTaxable and IsDisplayDiscPerc.
        String sql = "SELECT DiscPerc,Price, Years,NoOfTuneUp, Description,IsTaxable,IsDisplayDiscPerc FROM hvac_inv_service_agreement WHERE ServiceAgreementID=" + ServiceAgreementID + " AND Status=1 ORDER BY Description COLLATE NOCASE";
        database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery(sql, null);
        String SATypeString = sharedPreferences.getString("BillingCycle", "");

        String billCycArr[] = SATypeString.split("\\|");
        String SAType = billCycArr[0];
        // IsMonthly is 1 only for "Monthly" and later shifts the coverage end by one month.
        int IsMonthly = 0;
        if (SAType.equalsIgnoreCase("Monthly")) {
            IsMonthly = 1;
        }
        String DiscPerc = "", Description = "", Years = "";
        int IsTaxable = 0;
        // Defaults to 1, so the coverage comment is written when no agreement row is found.
        int IsDisplayDiscPerc = 1;
        while (cursor.moveToNext()) {
            if (cursor.getCount() > 0) {
                Description = cursor.getString(cursor.getColumnIndex("Description"));
                Years = cursor.getString(cursor.getColumnIndex("Years"));
                DiscPerc = cursor.getString(cursor.getColumnIndex("DiscPerc"));
                IsTaxable = cursor.getInt(cursor.getColumnIndex("IsTaxable"));
                IsDisplayDiscPerc = cursor.getInt(cursor.getColumnIndex("IsDisplayDiscPerc"));
            }

        }
        cursor.close();
        // Any IsTaxable value other than 1 is stored as 0.
        if (IsTaxable == 1) {
            IsTaxable = 1;
        } else {
            IsTaxable = 0;
        }
        String[] SystemIDs = sharedPreferences.getString("SysIds", "").split("\\|");
        // "customer" counts all of the customer's agreements for tier pricing; any other value
        // counts only those on systems at this invoice's service location.
        String pricingTierBasis = sharedPreferences.getString("PricingTierBasedOn", "");
        String ServiceLocationID = InvoiceUtls.getServiceLocationID(this, InvoiceID);
        String PeriodFrom = sharedPreferences.getString("Date", "");

        // Count queries compare against Datetime(), which needs yyyy-MM-dd; a parse failure leaves
        // start_date2 empty.
        SimpleDateFormat curFormater = new SimpleDateFormat("MM/dd/yyyy");
        Date dateObj = null;
        String start_date2 = "";
        try {
            dateObj = curFormater.parse(String.valueOf(PeriodFrom));
            System.out.println(dateObj);
            SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd");
            start_date2 = postFormater.format(dateObj);
            System.out.println(start_date2);
        } catch (ParseException e) {
            System.out.println(e.toString());
        }

        // Active agreements are those ending on or after the start date and not renewed, cancelled
        // or deleted; agreement cart rows already on this invoice that are not declined are added,
        // so several systems on one invoice raise the tier.
        if (pricingTierBasis.equalsIgnoreCase("customer")) {
            sql = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = '" + CustomerID + "' AND PeriodTo >= Datetime('" + start_date2 + "') AND isRenewed = '0' AND IsCancelled = 0 " +
                    "AND IsDeleted = 0) + (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = '" + InvoiceID + "' AND PeriodTo >= Datetime('" + start_date2 + "') AND ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count";
        } else {
            sql = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement as tbl1 JOIN hvac_diag_system as tbl2 ON tbl1.SystemID=tbl2.SystemID WHERE tbl1.CustomerID = '" + CustomerID + "' AND" + "  tbl2.LocationID = '" + ServiceLocationID + "'" +
                    " AND PeriodTo >= Datetime('" + start_date2 + "') AND isRenewed = '0' AND tbl1.IsCancelled = 0 " +
                    "AND tbl1.IsDeleted = 0) + (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = '" + InvoiceID + "' AND PeriodTo >= Datetime('" + start_date2 + "') AND ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count";
        }
        database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        cursor = database.rawQuery(sql, null);
        int customerForSACount = 0;
        // With no row the count stays 0, so the first system is priced as the first agreement.
        if (cursor != null && cursor.moveToFirst()) {
            customerForSACount = cursor.getInt(cursor.getColumnIndex("Count"));
        }
        cursor.close();
        String PricePlaceHolder = "";
        // Each system is priced, saved and given tune-ups separately; all share InvoiceID,
        // Description, DiscPerc and the start date.
        for (int i = 0; i <  SystemIDs.length; i++) {

            String rangeID = "", RangeStart = "", RangeEnd = "";
            Double AnuualPrice = 0d, MonthlyPrice = 0d;

            // Each system counts as one more agreement: with 2 existing and two systems, the first
            // looks up tier 3 and the second tier 4.
            customerForSACount +=1;

            // The range is half-open, so with [1,4) and [4,10) a count of 3 picks the first range
            // and 4 the second.
            sql = "select * from hvac_inv_service_agreement_range where RangeStart <= " + customerForSACount + " and RangeEnd > " + customerForSACount +
                    " and ServAgrPID = " + ServiceAgreementID;
            cursor = database.rawQuery(sql, null);
            // With no matching range the prices stay 0 and rangeID, RangeStart and RangeEnd stay
            // empty; the copy below then writes NULL for them.
            if (cursor.moveToNext()) {
                if (cursor.getCount() > 0) {
                    rangeID = cursor.getString(cursor.getColumnIndex("ID"));
                    RangeStart = cursor.getString(cursor.getColumnIndex("RangeStart"));
                    RangeEnd = cursor.getString(cursor.getColumnIndex("RangeEnd"));
                    AnuualPrice = cursor.getDouble(cursor.getColumnIndex("AnnualPrice"));
                    MonthlyPrice = cursor.getDouble(cursor.getColumnIndex("MonthlyPrice"));
                }

            }
            cursor.close();
            // Only "Annual" uses AnnualPrice, so "Annual With Monthly" is priced from
            // MonthlyPrice; the text comes from a Double, e.g. "120.0".
            if (SAType.equalsIgnoreCase("Annual")) {
                PricePlaceHolder = "" + AnuualPrice;
            } else {
                PricePlaceHolder = "" + MonthlyPrice;
            }

            // PeriodTo starts as the MM/dd/yyyy start date and is reassigned below to a full
            // timestamp of that start, which is written to the PeriodFrom column.
            String PeriodTo = sharedPreferences.getString("Date", "");
            String tuneupStartDate = sharedPreferences.getString("Date", "");
            String Recurring = sharedPreferences.getString("Occurrence", "0");
            String SystemId = SystemIDs[i];
            String SystemName = InvoiceUtls.getSystemName(this, SystemIDs[i]);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Without an open invoice a new one is created, its counters updated and its ID stored
            // in the customer preferences; once a non-empty ID is returned, later systems reuse
            // it.
            if (InvoiceID.equals("")) {
                InvoiceID = InvoiceUtls.createInvoice(this, 2, "NEXT", 0);
                InvoiceUtls.updateDiagAndInvoiceCount(this);
                InvoiceUtls.updateInvoiceProposalCounter(this);
                SharedPreferences sharedPreferenceCustomer = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
                editor.putString("InvoiceID", InvoiceID);
                editor.commit();
            }
            // CartID also serves as the cart row's ServiceAgreementID and as ServAgrID on every
            // tune-up row, which ties the three tables together.
            String CartID = UUID.randomUUID().toString();
            String endDate = setEndDate(PeriodTo);
            String creationDateStr = InvoiceUtls.getCurrentDateTime();


            Calendar currentCal = Calendar.getInstance();
            Calendar startCal = Calendar.getInstance();
            String startDay = PeriodTo.substring(3, 5);
            String startMonth = PeriodTo.substring(0, 2);
            String startYear = PeriodTo.substring(6, 10);

            int addDate = Integer.parseInt(startDay);
            int addMonth = Integer.parseInt(startMonth);
            int addyear = Integer.parseInt(startYear);

            // The start date keeps the current hour, minute and second, so the stored start is a
            // full timestamp on the chosen day.
            startCal.set(addyear, addMonth - 1, addDate, startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE), startCal.get(Calendar.SECOND));
            PeriodTo = format.format(startCal.getTime());


            Calendar endCal = Calendar.getInstance();
            Log.d("PeriodTo", endDate);
            String endDay = endDate.substring(3, 5);
            String endMonth = endDate.substring(0, 2);
            String endYear = endDate.substring(6, 10);

            addDate = Integer.parseInt(endDay);
            addMonth = Integer.parseInt(endMonth);
            addyear = Integer.parseInt(endYear);

            int hour = endCal.get(Calendar.HOUR_OF_DAY);
            int minute = endCal.get(Calendar.MINUTE);
            int second = endCal.get(Calendar.SECOND);
            // Monthly agreements skip the zero-based month adjustment, pushing the end one month
            // later: end 03/15/2025 becomes 2025-04-15, and end 12/20/2025 rolls to 2026-01-20.
            if (IsMonthly == 0) {
                endCal.set(addyear, addMonth - 1, addDate, hour, minute, second);
            } else {
                endCal.set(addyear, addMonth, addDate, hour, minute, second);
            }
            endDate = format.format(endCal.getTime());

            String periodDaySA = "";
            try {
                // Locale.US keeps English month names, e.g. "Coverage Start: March 15, 2024 -
                // Coverage End: March 15, 2025" followed by "\nDiscount: 10% on future services."
                SimpleDateFormat dateFormatCart = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
                if (IsDisplayDiscPerc == 1) {
                    periodDaySA = "Coverage Start: " + dateFormatCart.format(startCal.getTime())
                            + " - Coverage End: " + dateFormatCart.format(endCal.getTime());
                    periodDaySA = periodDaySA + "\nDiscount: " + DiscPerc + "% on future services.";
                } else
                    periodDaySA = "";
            } catch (Exception e) {
                e.printStackTrace();
            }

            ContentValues values = new ContentValues();
            values.put("CartID", CartID);
            values.put("ServiceAgreementID", CartID);
            values.put("InvoiceID", InvoiceID);
            values.put("BundleID", "0");
            values.put("SystemID", SystemIDs[i]);
            values.put("SystemName", SystemName);
            values.put("PeriodFrom", PeriodTo);
            values.put("PeriodTo", endDate);
            values.put("Years", Years);
            // The tier price goes into all four price columns, so the cart row carries one price
            // regardless of customer level.
            values.put("PreferredPrice", PricePlaceHolder);
            values.put("RegularPrice", PricePlaceHolder);
            values.put("PremiumPrice", PricePlaceHolder);
            values.put("Price", PricePlaceHolder);
            values.put("Description", Description);
            values.put("ItemType", "Service Agreement");
            values.put("CreatedDate", creationDateStr);
            values.put("ServAgrMasterPID", ServiceAgreementID);
            values.put("SARangePID", rangeID);
            values.put("AddByID", Technician.getInstance(context).getID());
            values.put("AddByUName", Technician.getInstance(context).getName());
            values.put("EditByID", Technician.getInstance(context).getID());
            values.put("EditByUName", Technician.getInstance(context).getName());
            // Appending after the current highest CartListOrder places the new row last on the
            // invoice.
            values.put("CartListOrder", InvoiceUtls.getMaxCartListOrder(context, InvoiceID) + 1);
            values.put("IsTaxable", IsTaxable);
            values.put("Comments", periodDaySA);
            values.put("DiscPerc", DiscPerc);
            int autoRenew = InvoiceUtls.IsSaAutoRenew(this, ServiceAgreementID);
            values.put("IsAutoRenew", autoRenew);

            // "Annual With Monthly" is stored as "AnnualPayMonthly" in the cart row, while the
            // customer agreement copy below keeps the raw SAType.
            if(SAType.equalsIgnoreCase("Annual With Monthly"))
            {
                values.put("SAType", "AnnualPayMonthly");
            }
            else
            {
                values.put("SAType", SAType);
            }
            values.put("RecurOccur", Recurring);
            // Every non-Annual type and every auto-renewing agreement is flagged recurring and
            // carries MonthlyTuneUpFreq.
            if (!SAType.equalsIgnoreCase("Annual") || InvoiceUtls.IsSaAutoRenew(this, ServiceAgreementID) == 1) {
                values.put("IsRecurring", 1);
                values.put("MonthlyTuneUpFreq", MonthlyTuneUpFreq);
            }
            database.insert("hvac_inv_invoice_cart", null, values);
            // Monthly, "Annual With Monthly" and auto-renewing agreements also mark the whole
            // invoice recurring and store its recurring end date.
            if (SAType.equalsIgnoreCase("Annual With Monthly") || SAType.equalsIgnoreCase("Monthly") || (InvoiceUtls.IsSaAutoRenew(this, ServiceAgreementID) == 1)) {
                database.execSQL("UPDATE hvac_inv_invoice_master SET IsRecurring = '1'  WHERE InvoiceID" + " = '" + InvoiceID + "'");
                InvoiceUtls.setReccurringEndDate(this, InvoiceID, IsMonthly, endDate, PeriodTo, SAType,Description, autoRenew, Years);
            }
            String oldSaID = "";
            int ServAgrMasterPID = 0;
            // An active agreement on the same system becomes the renewal parent: its row ID goes
            // into RenewalParentPID and its ServiceAgreementID is marked renewed below.
            if (hasServiceAgreement(SystemIDs[i])) {
                // Unlike hasServiceAgreement, this picks the newest non-cancelled, non-deleted row
                // without checking PeriodTo.
                String getSaID = "SELECT ID, ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0  ORDER BY CreatedDate DESC LIMIT 1";
                Cursor c = database.rawQuery(getSaID, new String[]{SystemIDs[i]});
                c.moveToFirst();
                ServAgrMasterPID = c.getInt(0);
                oldSaID = c.getString(1);
                c.close();
            }

            // Counting rows before and after is how the code learns whether the INSERT ... SELECT
            // below actually copied a row.
            Cursor cursor1 = database.rawQuery("SELECT COUNT(*) FROM hvac_inv_customer_service_agreement", new String[]{});
            cursor1.moveToFirst();
            int countBefore = cursor1.getInt(0);
            cursor1.close();
            // Copies the new cart row into the customer agreement table only when it is not
            // declined, its invoice is not 'Not Authorized' and its ServiceAgreementID is not
            // already there; Years, prices and dates come from the cart row, and Technician names
            // are quote-escaped for SQL.
            database.execSQL("INSERT INTO hvac_inv_customer_service_agreement (ServiceAgreementID,CustomerID,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Amount,EditedDate,CreatedDate,ServAgrMasterPID,RenewalParentPID,Description,DiscPerc," +
                    "SARangePID,RangeStart,RangeEnd,SAType,SATypePrice,AddByID,AddByUName,EditByID,EditByUName,IsAutoRenew) " +
                    "SELECT tb1.ServiceAgreementID,'" + getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).getString("CustomerID", "") + "',tb1.SystemID,tb1.InvoiceID,tb1.Years,tb1.PeriodFrom,tb1.PeriodTo,tb1.Price,tb1.CreatedDate,tb1.CreatedDate,tb1.ServAgrMasterPID,'" + ServAgrMasterPID + "',tb1.Description," + DiscPerc + "" +
                    "," + (rangeID.isEmpty() ? "NULL" : rangeID) + "," + (RangeStart.isEmpty() ? "NULL" : RangeStart) + "," + (RangeEnd.isEmpty() ? "NULL" : RangeEnd) + ",'" + SAType + "'," + PricePlaceHolder + "," + Technician.getInstance(this).getID() + ", '" + Technician.getInstance(this).getName().replace("'", "''") + "' ," + Technician.getInstance(this).getID() + ", '" + Technician.getInstance(this).getName().replace("'", "''") + "',IsAutoRenew FROM hvac_inv_invoice_cart AS tb1 INNER JOIN hvac_inv_invoice_master AS tb2 ON tb1.InvoiceID = tb2.InvoiceID WHERE ItemType = 'Service Agreement' AND CartID ='" + CartID + "'" +
                    "\tAND IsDeclined = 0 AND InvoiceStatus != 'Not Authorized' AND tb1.ServiceAgreementID NOT IN (SELECT DISTINCT ServiceAgreementID FROM hvac_inv_customer_service_agreement)"
            );

            Cursor cursor2 = database.rawQuery("SELECT COUNT(*) FROM hvac_inv_customer_service_agreement", new String[]{});
            cursor2.moveToFirst();
            int countAfter = cursor2.getInt(0);
            cursor2.close();

            // The old agreement is flagged renewed and unsynced only when the copy happened, so a
            // blocked copy leaves it active.
            if (countAfter > countBefore) {
                database.execSQL("UPDATE hvac_inv_customer_service_agreement SET isRenewed = 1,WebSynchFlag = 0  WHERE ServiceAgreementID" + " = '" + oldSaID + "'");
            }
            // Clearing WebSynchFlag marks the invoice as changed for the next sync.
            database.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = '" + creationDateStr + "', WebSynchFlag = 0 WHERE InvoiceID = '" + InvoiceID + "'");

            SimpleDateFormat curFormater1 = new SimpleDateFormat("yyyy-MM-dd");
            Date dateObj1 = null;
            String start_date3 = null;
            try {
                // DateFormat.parse ignores trailing text, so the "HH:mm:ss" part is dropped and
                // start_date3 is just yyyy-MM-dd.
                dateObj1 = curFormater1.parse(String.valueOf(PeriodTo));
                System.out.println(dateObj1);
                SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd");
                start_date3 = postFormater.format(dateObj1);
                System.out.println(start_date2);
            } catch (ParseException e) {
                System.out.println(e.toString());
            }


            // Same tune-up date query as setTuneUpDates, based on the start date.
            String sql5 = "SELECT agreement.DateType, (CASE WHEN (CASE" +
                    " WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE('" + start_date3 +
                    "', \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END))" +
                    " END) IS NULL THEN ''" +
                    " ELSE (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE('" + start_date3 + "', \"+\" || dates.FlexibleDateNum || \" \" || (" +
                    "CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END))" +
                    " END) END) AS TuneUpDate ,dates.FlexibleDateNum,dates.TuneUpLabel" +
                    " FROM hvac_inv_service_agreement_tuneup_dates AS dates INNER JOIN hvac_inv_service_agreement AS agreement " +
                    "ON dates.ServiceAgreementID = agreement.ServiceAgreementID" +
                    " WHERE dates.ServiceAgreementID = " + ServiceAgreementID;

            Cursor cursor5 = database.rawQuery(sql5, null);
            ArrayList<ServAgr> servAgrList = new ArrayList<>();

            // tuneupStartDate keeps the original MM/dd/yyyy value, because PeriodTo has been
            // reformatted by now.
            int startDate = Integer.parseInt(tuneupStartDate.subSequence(3, 5).toString());
            int startMonth1 = Integer.parseInt(tuneupStartDate.subSequence(0, 2).toString());
            int startYear1 = Integer.parseInt(tuneupStartDate.subSequence(6, 10).toString());

            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");


            while (cursor5.moveToNext())
            {
                ServAgr servAgr = new ServAgr();
                servAgr.setDate(cursor5.getString(cursor5.getColumnIndex("TuneUpDate")));
                servAgr.setDateType(cursor5.getString(cursor5.getColumnIndex("DateType")));
                servAgr.setFlexibleDateNum(cursor5.getInt(cursor5.getColumnIndex("FlexibleDateNum")));
                servAgr.setTuneUpLabel(cursor5.getString(cursor5.getColumnIndex("TuneUpLabel")));


                servAgrList.add(servAgr);

            }
            cursor5.close();

            // The term here is the agreement's Years column, while the preview uses the Years
            // preference; a non-numeric value makes parseInt throw.
            int noOfYears = Integer.parseInt(Years);

            for(ServAgr key : servAgrList) {

                String date = key.getDate();
                String DateType = key.getDateType();
                int FlexibleDateNum = key.getFlexibleDateNum();
                String TuneUpLabel = key.getTuneUpLabel();

                // Expansion mirrors setTuneUpDates case for case, but each date becomes a tune-up
                // row instead of a display entry.
                if (!date.trim().isEmpty()) {
                    String dateYear = date.substring(4);// "-MM-dd" part of the tune-up date
                    String dateDay = date.subSequence(8, 10).toString();
                    String dateMonth = date.subSequence(5, 7).toString();

                    try {
                        Date unixDateTuneUp = dateFormat1.parse(startYear1 + dateYear);
                        Date unixDateStart = dateFormat1.parse(startYear1 + "-" + startMonth1 + "-" + startDate);
                        if (unixDateTuneUp.before(unixDateStart) || unixDateTuneUp.equals(unixDateStart)) {
                            int addYear = 0;
                            int flexyear = startYear1;
                            for (int jj = 1; jj <= noOfYears; jj++) {
                                int checkFixed = 0;
                                if (FlexibleDateNum == checkFixed && DateType.equalsIgnoreCase("Flexible")) {
                                    flexyear = startYear1 + addYear;
                                    addYear++;
                                } else if (unixDateTuneUp.equals(unixDateStart) && !DateType.equalsIgnoreCase("Flexible")) {
                                    flexyear = (jj - 1) + startYear1;

                                } else {
                                    flexyear = (startYear1 + jj);
                                }

                                // Feb 29 becomes Mar 01 in years not divisible by 4
                                String dateFilled = String.valueOf(flexyear);
                                if (flexyear % 4 == 0) {
                                    dateFilled = dateFilled + "-" + dateMonth + "-" + dateDay;
                                } else {
                                    if (dateDay.equals("29")) {
                                        if (dateMonth.equals("02") || dateMonth.equals("2")) {
                                            dateFilled = dateFilled + "-" + "03" + "-" + "01";
                                        } else
                                            dateFilled = dateFilled + "-" + dateMonth + "-" + dateDay;
                                    } else
                                        dateFilled = dateFilled + "-" + dateMonth + "-" + dateDay;
                                }

                                String NewTuneupID = UUID.randomUUID().toString();
                                // The "systemId|yyyy-MM-dd" key matches the tags of the preview
                                // views.
                                String agreement_ID = SystemId + "|" + dateFilled;
                                ContentValues values1 = new ContentValues();
                                values1.put("TuneUpID", NewTuneupID);
                                values1.put("ServAgrID", CartID);
                                values1.put("TuneupDate", dateFilled);
                                values1.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                                values1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                                // A substring test against the whole TuneUps text marks the
                                // tune-up completed now.
                                if(tuneUpsSelected.contains(agreement_ID))
                                {
                                    values1.put("TuneupCompletedStatus", 1);
                                    values1.put("TuneupCompletedDate", InvoiceUtls.getCurrentDateTime());
                                }
                                values1.put("TuneUpLabel",TuneUpLabel);
                                database.insert("hvac_inv_customer_service_agreement_tuneup", null, values1);
                            }
                        } else {

                            // Future-in-start-year dates run from the start year on, inserted with
                            // the same completed-status rule.
                            for (int jj = 0; jj < noOfYears; jj++) {
                                String dateFilled = String.valueOf(startYear1 + jj);
                                if ((startYear1 + jj) % 4 == 0) {
                                    dateFilled = dateFilled + "-" + dateMonth + "-" + dateDay;
                                } else {
                                    if (dateDay.equals("29")) {
                                        if (dateMonth.equals("02") || dateMonth.equals("2")) {
                                            dateFilled = dateFilled + "-" + "03" + "-" + "01";
                                        } else
                                            dateFilled = dateFilled + "-" + dateMonth + "-" + dateDay;
                                    } else
                                        dateFilled = dateFilled + "-" + dateMonth + "-" + dateDay;
                                }

                                String NewTuneupID = UUID.randomUUID().toString();
                                String agreement_ID = SystemId + "|" + dateFilled;
                                ContentValues values1 = new ContentValues();
                                values1.put("TuneUpID", NewTuneupID);
                                values1.put("ServAgrID", CartID);
                                values1.put("TuneupDate", dateFilled);
                                values1.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                                values1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                                if(tuneUpsSelected.contains(agreement_ID))
                                {
                                    values1.put("TuneupCompletedStatus", 1);
                                    values1.put("TuneupCompletedDate", InvoiceUtls.getCurrentDateTime());
                                }
                                values1.put("TuneUpLabel",TuneUpLabel);
                                database.insert("hvac_inv_customer_service_agreement_tuneup", null, values1);

                            }

                        }

                    } catch (Exception e) {
                        // A failure on one row stops its remaining years; tune-ups already
                        // inserted stay in the table.
                        e.printStackTrace();
                    }
                }
            }


            // Unlabelled tune-ups get "Tune up#" plus their position in date order, counting
            // labelled rows too: [Jan unlabelled, Jun "Spring", Nov unlabelled] gives "Tune up#1",
            // "Spring", "Tune up#3".
            int count = 1;

            Cursor cursor7 = database.rawQuery("SELECT * FROM hvac_inv_customer_service_agreement_tuneup WHERE ServAgrID=? ORDER BY TuneupDate", new String[]{CartID});
            while (cursor7.moveToNext())
            {
                String TuneupID = cursor7.getString(cursor7.getColumnIndex("TuneUpID"));

                String TuneUpLabel = cursor7.getString(cursor7.getColumnIndex("TuneUpLabel"));
                if (TuneUpLabel.isEmpty()) {
                    ContentValues labelValues = new ContentValues();
                    labelValues.put("TuneUpLabel","Tune up#" + count);
                    String where = "TuneUpID=?";
                    database.update("hvac_inv_customer_service_agreement_tuneup", labelValues, where, new String[]{TuneupID});
                }
                count++;
            }
            cursor7.close();
            // Agreement period covers the current date
            if (currentCal.getTimeInMillis() >= startCal.getTimeInMillis() && currentCal.getTimeInMillis() <= endCal.getTimeInMillis()) {
                // When the cart row's discount percent differs from the dealer's discount rate,
                // serviceAgreementCreateCallbacknew runs; when they are equal,
                // serviceAgreementCreateCallback runs.
                float cartDisPercent = InvoiceUtls.getDiscountPerc(CartID, context);
                if (cartDisPercent != Float.valueOf(Dealer.getInstance(context).getDiscountRate()).floatValue()) {
                    InvoiceUtls.serviceAgreementCreateCallbacknew(this, InvoiceID, CartID, SystemId);
                } else {
                    InvoiceUtls.serviceAgreementCreateCallback(this, InvoiceID, CartID, SystemId);
                }

            }
        }
        // PricePlaceHolder holds the last system's price text and is set on every pass of the
        // loop.
        if (!PricePlaceHolder.isEmpty()) {
            InvoiceUtls.ChangeInvoiceStatusIfCompleteAndPaid(this, InvoiceID);
        }
        // RESULT_OK tells the caller the agreement was added; the static ViewCart.isRenew flag is
        // reset before closing.
        setResult(RESULT_OK, new Intent());
        ViewCart.isRenew = false;
        finish();
    }






    /**
     * True when the system has an agreement that is still running now and not cancelled or
     * deleted.
     */
    public boolean hasServiceAgreement(String SystemID) {
        String ServiceAgreementID = getServiceAgreementID(SystemID);
        return ServiceAgreementID != null && !ServiceAgreementID.equals("");
    }


    /**
     * Returns the ServiceAgreementID of the first matching agreement whose PeriodTo is at or after
     * the current time, or null when none matches.
     */
    public String getServiceAgreementID(String SystemID) {
        String ServiceAgreementID = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        String currentDate = InvoiceUtls.getCurrentDateTime();
        // A null or blank SystemID returns null without touching the database.
        if (SystemID != null && !SystemID.trim().isEmpty()) {
            database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            cursor = database.rawQuery("SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE PeriodTo >= Datetime('" + currentDate + "') AND SystemID = '" + SystemID + "' AND IsCancelled = 0 AND IsDeleted = 0", null);
            if (cursor != null && cursor.moveToFirst()) {
                ServiceAgreementID = cursor.getString(cursor.getColumnIndex("ServiceAgreementID"));
            }
            // The database handle opened here is closed before returning.
            cursor.close();
            database.close();
        }
        return ServiceAgreementID;
    }


    /**
     * commit() writes synchronously, so the next screen opened finds the "SA" file empty.
     */
    private void clearPreferences() {
        getSharedPreferences("SA", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * getBooleanExtra defaults to true here, so Step becomes 6 only when the caller passed
     * Back=false explicitly; a missing extra leaves Step unchanged.
     */
    private void setPreferences() {
        if (!getIntent().getBooleanExtra("Back", true)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("Step", 6);
            editor.commit();
        }
    }

    /**
     * Colours buttons 1 through Step with the primary colour and the rest grey, so the bar shows
     * how far the flow has progressed.
     */
    private void setStep() {
        // With no stored Step, only the first button is highlighted.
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
            // Any Step outside 1-6 leaves the button backgrounds from the layout.
            default:
                break;
        }
    }
}
