/*
 * Shows the last step of a six-step service agreement wizard, then on Next writes the agreement
 * into the local SQLite database "hvac". The wizard's choices come from the "SA"
 * SharedPreferences: ID, Date as MM/dd/yyyy, Years, BillingCycle as "cycle|price", pipe-separated
 * SysIds, SysCount, TuneUps, PricingTierBasedOn and Occurrence. The customer, location and invoice
 * identity come from the fragment arguments. onViewCreated fills the summary in a fixed order, and
 * setPreferences must run before the tune-up branch because it sets SAType. addToCart writes one
 * cart row, one customer agreement row and a set of tune-up rows for each selected system, then
 * navigates to the invoice view with the same identity bundle.
 */
package com.britevio.phoneApp.invoice;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.DealerPriority;
import com.britevio.model.structure.SaTuneUpDates;
import com.britevio.model.structure.ServAgr;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddRenewSaStep6Binding;
import com.britevio.phoneApp.BaseFragment;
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
 * One onClick serves every registered button and dispatches on the view id. All UI-filling methods
 * depend on binding having been set in onCreateView.
 */
public class InvoiceAddRenewSaStep6Fragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Assigned in onCreateView. Every set* method and initUI write through it, so they can only
     * run after the view exists.
     */
    FragmentInvoiceAddRenewSaStep6Binding binding;
    /**
     * Read from the fragment arguments in onCreate and left null when there are no arguments. They
     * are passed back unchanged in the navigation bundle built at the end of addToCart.
     */
    String customerId, locationId, invoiceId;
    /**
     * Opened in onCreate on the "SA" file. Apart from Step, which setPreferences writes, every key
     * read here is expected to have been written before this screen is shown.
     */
    SharedPreferences sharedPreferences ;
    /**
     * These values default to 0 when the argument is absent. They are not used for any lookup here
     * and are only forwarded to the invoice view.
     */
    int customerPId, locationPId, doNotEmailFlag;
    /**
     * Holds the first segment of the BillingCycle preference; for example "Monthly|29.0" gives
     * "Monthly". onViewCreated uses it to choose between the monthly description and the dated
     * tune-up list.
     */
    String SAType;
    /**
     * Set only by setMonthlyTuneUpdetails, so it keeps its default of 0 unless the Monthly branch
     * ran. addToCart writes it into the cart row whenever IsRecurring is written.
     */
    int MonthlyTuneUpFreq;

    public InvoiceAddRenewSaStep6Fragment() {
        // Required empty public constructor
    }

    public static InvoiceAddRenewSaStep6Fragment newInstance(String param1, String param2) {
        InvoiceAddRenewSaStep6Fragment fragment = new InvoiceAddRenewSaStep6Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // These argument keys match the ones addToCart puts into the outgoing bundle, so the
            // invoice view receives the same identity this screen was given.
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
            customerPId =  getArguments().getInt("CustomerPID",0);
            locationPId = getArguments().getInt("LocationPID",0);
            doNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
        }
        // getContext() is non-null in onCreate because the fragment is attached. The same
        // preference file is cleared again by clearPreferences.
        sharedPreferences = getContext().getSharedPreferences("SA", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_add_renew_sa_step6, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. setPreferences writes Step = 6 before setStep reads it, and it sets
        // SAType before the branch below dereferences it. Calling setStep or the branch any
        // earlier would read a stale step or a null SAType.
        initUI();
        setPreferences();
        setStep();
        setSA();
        setSystems();
        setBillingCycle();
        // The comparison ignores case. A "Monthly" cycle shows only a text about the first
        // tune-up, and every other cycle, including "Annual" and "Annual With Monthly", gets the
        // computed list of tune-up dates per system.
        if(SAType.equalsIgnoreCase("Monthly")){
            setMonthlyTuneUpdetails();
        }else{
            setTuneUpDates();
        }
    }

    private void initUI() {
        // The step buttons get a listener but have no case in onClick, so clicking them does
        // nothing. btnSix gets no listener at all.
        binding.btnOne.setOnClickListener(this);
        binding.btnTwo.setOnClickListener(this);
        binding.btnThree.setOnClickListener(this);
        binding.btnFour.setOnClickListener(this);
        binding.btnFive.setOnClickListener(this);
        binding.btnNext.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);


        initBackButton();

        //set Paint Flag and text color for Titles

        binding.titleSAHead.setPaintFlags(binding.titleSAHead.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // OR-ing UNDERLINE_TEXT_FLAG into the current flags keeps any flags already on the title
        // and adds an underline.
        binding.titleSAHead.setTextColor(getResources().getColor(R.color.black));

        binding.sysTitle.setPaintFlags(binding.sysTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.sysTitle.setTextColor(getResources().getColor(R.color.black));

        binding.billCycTitle.setPaintFlags(binding.billCycTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.billCycTitle.setTextColor(getResources().getColor(R.color.black));

        binding.tuneUpTitle.setPaintFlags(binding.tuneUpTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.tuneUpTitle.setTextColor(getResources().getColor(R.color.black));


        // When Street2 is null or empty the second street line is left out. For example, with
        // Street2 empty the text reads "Name\nStreet1,\nCity,State,Zip". The customer name comes
        // first in both cases, in the order DealerPriority gives for customerId.
        Bundle addressDetailsBundle = InvoiceUtls.getDefaultAddressDetails(getContext());

        if(addressDetailsBundle.getString("Street2") == null || addressDetailsBundle.getString("Street2").isEmpty()){
            String displayAddress = new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId) + "\n"  + addressDetailsBundle.getString("Street1") + ",\n"  + addressDetailsBundle.getString("City") + "," + addressDetailsBundle.getString("State") + "," + addressDetailsBundle.getString("Zip");
            binding.textViewServiceAddress.setText(displayAddress);
        } else{
            String displayAddress = new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId) + "\n"  + addressDetailsBundle.getString("Street1") + ",\n"  +  addressDetailsBundle.getString("Street2") + ",\n"  + addressDetailsBundle.getString("City") + "," + addressDetailsBundle.getString("State") + "," + addressDetailsBundle.getString("Zip");
            binding.textViewServiceAddress.setText(displayAddress);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:{
                // The back arrow clears every key in the "SA" file before closing, which discards
                // the whole wizard's state. The Back button below only closes and keeps that
                // state.
                clearPreferences();
                dismiss();
                break;
            }
            case R.id.btnNext: {
                // addToCart does the database writes and navigates away itself, so nothing else
                // runs after it here.
                addToCart();

                break;
            }
            case R.id.btnBack: {
                dismiss();
                break;
            }
        }
    }
    private void setBillingCycle(){
        // BillingCycle is stored as "cycle|price". For "Annual|199.5" the labels read "Annual" and
        // "$ 199.5". A value without a "|" has no second element, and reading it throws
        // ArrayIndexOutOfBoundsException.
        String billCycles = sharedPreferences.getString("BillingCycle", "");

        String[] billCycleArray = sharedPreferences.getString("SysIds", "").split("\\|");

        String[] billCycleid = billCycles.split("\\|");
        String billCycle = billCycleid[0];
        // Float's own toString is used, so the price shows as "$ 199.0" rather than with two fixed
        // decimals.
        float billCyclePrice = Float.parseFloat(billCycleid[1]);

        binding.billingCycleTv.setText(billCycle);
        binding.billingCyclePriceTv.setText("$ "+billCyclePrice);
    }
    private void setTuneUpDates(){
        // The container is emptied first so the per-system views are never added twice.
        binding.tuneUpsLL.removeAllViews();

        // Date is MM/dd/yyyy, as the fixed substring positions further down also require. "ID" is
        // the agreement's ServiceAgreementID and is spliced into the query text.
        String startDate = sharedPreferences.getString("Date", "");

        String ID = sharedPreferences.getString("ID", "");

        // Opens the app-private database file "hvac" that all queries in this class use.
        SQLiteDatabase database = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // SQLite's DATE() needs yyyy-MM-dd, so "03/15/2024" becomes "2024-03-15". If parsing
        // fails, convertedStartDate stays null and the query text below contains null in its
        // place.
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        String convertedStartDate = null;
        try {
            Date date = sdf1.parse(String.valueOf(startDate));
            System.out.println(date);

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            convertedStartDate = sdf2.format(date);
            System.out.println(convertedStartDate);
        } catch (ParseException e) {
            System.out.println(e.toString());
        }

        // For each tune-up template of the agreement, a 'Fixed' agreement uses the stored
        // TuneUpDate. Otherwise the query adds FlexibleDateNum to the start date, with the unit
        // 'months' when the pattern is 'month' in any case; for example DATE('2024-09-15', '+6
        // months') is '2025-03-15'. The outer CASE turns a NULL result into '', which the Java
        // loop then skips.
        String dateQuery = "SELECT agreement.DateType, " +
                "(CASE WHEN " +
                "(CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE " +
                "DATE('"+convertedStartDate+"', \"+\" || dates.FlexibleDateNum || \" \" || " +
                "(CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE " +
                "THEN 'months' ELSE '' END)) " +
                "END) IS NULL THEN '' ELSE (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE " +
                "DATE('"+convertedStartDate+"', \"+\" || dates.FlexibleDateNum || \" \" || " +
                "(CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE " +
                "THEN 'months' ELSE '' END)) " +
                "END) " +
                "END) " +
                "AS TuneUpDate ," +
                "dates.FlexibleDateNum,dates.TuneUpLabel FROM hvac_inv_service_agreement_tuneup_dates AS dates " +
                "INNER JOIN hvac_inv_service_agreement AS " +
                "agreement ON dates.ServiceAgreementID = agreement.ServiceAgreementID " +
                "WHERE dates.ServiceAgreementID = "+ID;

        // The rows are copied into ServAgr objects and the cursor is closed before any date
        // arithmetic, so the expansion loop works on plain objects.
        Cursor cursor = database.rawQuery(dateQuery,null);

        ArrayList<ServAgr> servAgrArrayList = new ArrayList<>();

        // The start date is split by fixed positions in MM/dd/yyyy: "03/15/2024" gives day 15,
        // month 3 and year 2024. A date without two-digit month and day fields makes these offsets
        // read the wrong characters.
        int day = Integer.parseInt(startDate.subSequence(3, 5).toString());
        int month = Integer.parseInt(startDate.subSequence(0, 2).toString());
        int year = Integer.parseInt(startDate.subSequence(6, 10).toString());

        // SimpleDateFormat is lenient by default, so the unpadded "2024-3-15" built further down
        // still parses.
        SimpleDateFormat DateConverter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");

        while (cursor.moveToNext()){
            ServAgr serv = new ServAgr();
            serv.setDate(cursor.getString(cursor.getColumnIndex("TuneUpDate")));
            serv.setDateType(cursor.getString(cursor.getColumnIndex("DateType")));
            serv.setFlexibleDateNum(cursor.getInt(cursor.getColumnIndex("FlexibleDateNum")));
            serv.setTuneUpLabel(cursor.getString(cursor.getColumnIndex("TuneUpLabel")));
            servAgrArrayList.add(serv);
        }
        cursor.close();

        // Years is the number of yearly repeats for each template. An empty or non-numeric value
        // throws NumberFormatException here, before any view is built.
        String Years = sharedPreferences.getString("Years", "");

        int Year = Integer.parseInt(Years);
        // These are the same pipe-separated IDs setSystems uses. Each one gets its own block that
        // repeats the full tune-up list.
        String[] systemid = sharedPreferences.getString("SysIds", "").split("\\|");

        ArrayList<SaTuneUpDates> listTuneUps = new ArrayList<>();

        // Each template date is expanded into Year dated tune-ups, all with the template's label,
        // and collected in listTuneUps.
        for(ServAgr serv : servAgrArrayList){
            String date = serv.getDate();
            String dateType = serv.getDateType();
            int flexibleDateNum = serv.getFlexibleDateNum();
            String TuneUpLabel = serv.getTuneUpLabel();
            SimpleDateFormat pdf = new SimpleDateFormat("yyyy-MM-dd");

            // A blank date comes from the query's NULL-to-'' mapping, and such a template adds no
            // tune-ups.
            if (!date.trim().isEmpty()) {
                // The template is yyyy-MM-dd. "2025-03-15" gives subStr1 "-03-15", day1 "15" and
                // month1 "03". Only the month and day are kept, and the year is supplied from the
                // start date.
                String subStr1 = date.substring(4);

                String day1 = date.subSequence(8, 10).toString();
                String month1 = date.subSequence(5, 7).toString();

                // The template's month and day are placed in the start year. With a start in 2024
                // and the template "2025-03-15", this gives "2024-03-15".
                String subStr2 = year + subStr1;

                try {
                    Date CompletePerformdate = DateConverter.parse(subStr2);

                    Date dateObject = null;

                    dateObject = DateConverter.parse(year + "-" + month + "-" + day);

                    // This test decides which year the repeats begin in. A template day on or
                    // before the start day in the start year begins the following year. For
                    // example, +6 months from 2024-09-15 is 2025-03-15; moved into 2024 that is
                    // 2024-03-15, which is before the start, so the dates are 2025-03-15 and
                    // 2026-03-15 for two years.
                    if (CompletePerformdate.before(dateObject) || CompletePerformdate.equals(dateObject)) {

                        int Count = 1;
                        int flag = 0;

                        // i runs from 1 to Year, so each template gets exactly Year dates in this
                        // branch.
                        for (int i = Count; i <= Year; i++) {

                            String dateStr;
                            // A flexible template with offset 0 always lands on the start date
                            // itself, so its years run year, year+1 and so on, counted by flag.
                            // For start 03/15/2024 and Years 2 this gives 2024-03-15 and
                            // 2025-03-15.
                            if (flexibleDateNum == 0 && dateType.equalsIgnoreCase("Flexible")) {
                                int check = year + flag;
                                flag++;

                                // A year divisible by 4 keeps the template day. In any other year,
                                // 02-29 becomes 03-01; for example a template 2024-02-29 with
                                // check 2025 gives "2025-03-01". A year such as 2100 passes the
                                // test, but the lenient parser still rolls 2100-02-29 to March 1.
                                if ((check) % 4 == 0) {
                                    dateStr = String.valueOf(check) + "-" + month1 + "-" + day1;
                                } else {
                                    if (day1.equals("29") && (month1.equals("02") || month1.equals("2"))) {
                                        dateStr = String.valueOf(check) + "-03-01";
                                    } else {
                                        dateStr = String.valueOf(check) + "-" + month1 + "-" + day1;
                                    }
                                }
                                Date date2 = pdf.parse(dateStr);

                                SaTuneUpDates saTuneUpDates = new SaTuneUpDates();
                                saTuneUpDates.setDate(date2);
                                saTuneUpDates.setTuneUpLabel(TuneUpLabel);

                                listTuneUps.add(saTuneUpDates);
                            } else {

                                int check;

                                // A fixed template on exactly the start day starts in the start
                                // year (i-1+year). Every other case here skips to the next year.
                                // For example, fixed 06-01 with start 09/15/2024 gives 2025 and
                                // 2026, while fixed 09-15 gives 2024 and 2025.
                                if (CompletePerformdate.equals(dateObject) && !dateType.equalsIgnoreCase("Flexible")) {
                                    check = (i - 1) + year;
                                } else {
                                    check = year + i;
                                }
                                if ((check) % 4 == 0) {
                                    dateStr = String.valueOf(check) + "-" + month1 + "-" + day1;

                                } else {
                                    if (day1.equals("29") && (month1.equals("02") || month1.equals("2"))) {
                                        dateStr = String.valueOf(check) + "-03-01";
                                    } else {
                                        dateStr = String.valueOf(check) + "-" + month1 + "-" + day1;
                                    }
                                }
                                Date date2 = pdf.parse(dateStr);

                                SaTuneUpDates saTuneUpDates = new SaTuneUpDates();
                                saTuneUpDates.setDate(date2);
                                saTuneUpDates.setTuneUpLabel(TuneUpLabel);

                                listTuneUps.add(saTuneUpDates);
                            }
                        }
                    } else {
                        // The template day falls after the start day, so the first tune-up is
                        // still ahead in the start year. Fixed 12-01 with start 09/15/2024 and
                        // Years 2 gives 2024-12-01 and 2025-12-01.
                        for (int i = 0; i < Year; i++) {
                            String dateStr;

                            int check = year + i;

                            if ((check) % 4 == 0) {
                                dateStr = String.valueOf(check) + "-" + month1 + "-" + day1;

                            } else {
                                if (day1.equals("29") && (month1.equals("02") || month1.equals("2"))) {
                                    dateStr = String.valueOf(check) + "-03-01";
                                } else {
                                    dateStr = String.valueOf(check) + "-" + month1 + "-" + day1;
                                }

                            }
                            Date date2 = pdf.parse(dateStr);

                            SaTuneUpDates saTuneUpDates = new SaTuneUpDates();
                            saTuneUpDates.setDate(date2);
                            saTuneUpDates.setTuneUpLabel(TuneUpLabel);

                            listTuneUps.add(saTuneUpDates);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing one template stops that template's remaining
                    // dates, but the loop moves on to the next template.
                    e.printStackTrace();
                }
            }

            // The list is re-sorted after every template, so after the last template it is in
            // DateComparator's order across all templates. The display numbering below follows
            // that order.
            Collections.sort(listTuneUps, new InvoiceUtls.DateComparator());

            for (SaTuneUpDates date3 : listTuneUps) {
                Log.wtf("SortedDates ",date3.toString());
            }
        }


        //putting tuneup views according to list
        for (int j = 0; j < systemid.length; j++) {

            // One item view is inflated per system, and each lists every tune-up in listTuneUps.
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view1 = inflater.inflate(R.layout.item_new_sa_tuneups, null);

            TextView systemNameTv = view1.findViewById(R.id.systemNameTv);
            systemNameTv.setTextColor(getResources().getColor(R.color.black));

            // The system's name is followed by a colon and shown as the heading of its block.
            String systemName = InvoiceUtls.getSystemName(getContext(),systemid[j]) + ":";
            systemNameTv.setText(systemName);

            LinearLayout tuneUpLayout = view1.findViewById(R.id.tuneUPContainer);

            tuneUpLayout.removeAllViews();

            // Y numbers the unlabelled entries by position within this system's block. It restarts
            // at 1 for each system and also counts the labelled entries.
            int Y = 1;

            for (SaTuneUpDates listTuneUp : listTuneUps) {

                SimpleDateFormat pdf1 = new SimpleDateFormat("yyyy-MM-dd");
                // The date goes yyyy-MM-dd, then back to a Date, then to "MMM dd,yyyy"; 2025-03-15
                // becomes "Mar 15,2025". No locale is given, so the month abbreviation follows the
                // device's default locale.
                String formated = pdf1.format(listTuneUp.getDate());
                TextView tuneUpTvText = new TextView(getContext());

                String TULabel = listTuneUp.getTuneUpLabel().trim();

                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                String convertedConvertedDate = "";
                try {
                    Date date = sdf2.parse(String.valueOf(formated));
                    System.out.println(date);

                    SimpleDateFormat sdf3 = new SimpleDateFormat("MMM dd,yyyy");
                    convertedConvertedDate = sdf3.format(date);
                    System.out.println(convertedConvertedDate);
                } catch (ParseException e) {
                    System.out.println(e.toString());
                }

                // A stored label is shown before the date, and an empty one gets "Tune up#N". For
                // example, the third entry without a label reads "Tune up#3 Mar 15,2025".
                if(!TULabel.isEmpty()){
                    String tLabel = TULabel + " " + convertedConvertedDate;
                    tuneUpTvText.setText(tLabel);
                }else{
                    String tLabel = "Tune up#" + Y + " " + convertedConvertedDate;
                    tuneUpTvText.setText(tLabel);
                }

                tuneUpTvText.setTextColor(getResources().getColor(R.color.black));
                // The tag has the form "systemId|yyyy-MM-dd", the same shape addToCart looks for
                // in the TuneUps preference when it marks a tune-up as completed.
                tuneUpTvText.setTag(systemid[j] + "|" + formated);

                tuneUpLayout.addView(tuneUpTvText);

                Y = Y + 1;

            }

            binding.tuneUpsLL.addView(view1);
        }
    }

    /**
     * Only the Monthly path calls this method. It reads the agreement's MonthlyTuneUpFreq into the
     * field so addToCart can store it later.
     */
    private  void setMonthlyTuneUpdetails(){
        String ID = sharedPreferences.getString("ID", "");

        SQLiteDatabase database = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // When no row matches, moveToFirst fails and MonthlyTuneUpFreq keeps its previous value,
        // which is 0 the first time.
        Cursor cursor=database.rawQuery("SELECT MonthlyTuneUpFreq From hvac_inv_service_agreement Where ServiceAgreementID = "+ID,null);

        if(cursor.moveToFirst())
        {
            MonthlyTuneUpFreq = cursor.getInt(cursor.getColumnIndex("MonthlyTuneUpFreq"));
        }

        // With a frequency of 3 the text ends "after the 3 monthly payment." The 32-pixel bottom
        // padding spaces the text from what follows it.
        binding.tuneUpDesc.setText("There are no initial Tune Ups with this Service Agreement. The first Tune Up will be created after the "+MonthlyTuneUpFreq+" monthly payment.");
        binding.tuneUpDesc.setPadding(0,0,0,32);

        cursor.close();

    }
    /**
     * Builds a comma-separated list of system names and labels it as all or specific systems.
     */
    private void setSystems() {
        String sysIds = sharedPreferences.getString("SysIds","");
        int sysCount = sharedPreferences.getInt("SysCount",0);
        String[] systemIds = sysIds.split("\\|");

        String sysNames = "";

        // The names are joined as "A,B," and a ")" is added after the last ID, so the ",)" removed
        // below trims the trailing comma. "Furnace,AC,)" becomes "Furnace,AC" and is shown as "All
        // Systems (Furnace,AC)".
        for(int i=0;i<systemIds.length;i++) {

            String query = "SELECT SystemName FROM hvac_diag_system WHERE SystemID=?;";
            SQLiteDatabase database = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

            Cursor cursor = database.rawQuery(query, new String[]{systemIds[i]});

            while (cursor.moveToNext()) {
                if(cursor.getCount()>0){
                    sysNames = sysNames + cursor.getString(cursor.getColumnIndex("SystemName")) + ",";
                }
            }
            cursor.close();
            // The ")" marker is added only once, after the last ID has been processed, so only the
            // final trailing comma becomes ",)".
            if(systemIds.length == i+1) sysNames = sysNames + ")";
        }
        // "All" is shown only when the number of selected IDs equals the stored SysCount. An empty
        // SysIds still splits into one empty element, so it counts as 1.
        if(sysCount == systemIds.length)
        {
            binding.tvSystems.setText("All Systems ("+ sysNames.replace(",)","") + ")");
        }else{
            binding.tvSystems.setText("Specific Systems ("+ sysNames.replace(",)","") +")");
        }
    }

    /**
     * Fills the agreement summary from the active row (Status=1) of the chosen agreement. If
     * several rows match, the last one read wins, and if none match the fields keep their layout
     * text.
     */
    private void setSA(){
        String id = sharedPreferences.getString("ID","");

        binding.tvDate.setText(sharedPreferences.getString("Date",""));

        // The ID is spliced into the query text, so it has to be a numeric value for the statement
        // to parse.
        String query = "SELECT DiscPerc, Years,NoOfTuneUp, Description FROM hvac_inv_service_agreement WHERE ServiceAgreementID="+id+" AND Status=1 ORDER BY Description COLLATE NOCASE";
        SQLiteDatabase database = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery(query,null);
        // getString on the numeric columns returns their text, for example "10" for DiscPerc,
        // which goes straight into the TextViews.
        while (cursor.moveToNext()) {
            if(cursor.getCount()>0){
                binding.tvDescription.setText(cursor.getString(cursor.getColumnIndex("Description")));
                binding.tvNoOfTuneUps.setText(cursor.getString(cursor.getColumnIndex("NoOfTuneUp")));
                binding.tvNoOfYears.setText(cursor.getString(cursor.getColumnIndex("Years")));
                binding.tvDiscount.setText(cursor.getString(cursor.getColumnIndex("DiscPerc")));
            }
        }

        cursor.close();
    }



    /**
     * Takes an MM/dd/yyyy start and returns the end date in the same format, Years calendar years
     * later. "03/15/2024" with Years 2 gives "03/15/2026". "02/29/2024" with Years 1 gives
     * "02/28/2025", because Calendar.add clamps the day to the month's length.
     */
    public String setEndDate(String PeriodFrom)
    {
        int day = Integer.parseInt(PeriodFrom.subSequence(3, 5).toString());
        int month = Integer.parseInt(PeriodFrom.subSequence(0, 2).toString());
        int year = Integer.parseInt(PeriodFrom.subSequence(6, 10).toString());

        // A missing Years key gives "0", so the end date equals the start date. An empty stored
        // value throws NumberFormatException.
        int Year = Integer.parseInt(sharedPreferences.getString("Years","0"));

        Calendar firstDateCalendar = Calendar.getInstance();
        // Calendar months are zero-based, hence month-1. The time of day stays at now, but only
        // the date fields are read back.
        firstDateCalendar.set(year, month-1, day);

        firstDateCalendar.add(Calendar.YEAR, Year);

        int mm = firstDateCalendar.get(Calendar.MONTH)+1;
        int dd = firstDateCalendar.get(Calendar.DAY_OF_MONTH);
        int yyyy = firstDateCalendar.get(Calendar.YEAR);

        // The result is zero-padded, so "3/5/2026" comes out as "03/05/2026". addToCart reads it
        // back at fixed positions and relies on this padding.
        String targetDate = String.format("%02d", mm) + "/" + String.format("%02d", dd) + "/" + String.format("%04d", yyyy);
        return targetDate;
    }
    //save to db
    public void addToCart(){

        // Reads the agreement and counts the customer's current agreements to pick the price tier.
        // Then, for each system, it writes a cart row, copies it into the customer agreements,
        // marks the previous agreement as renewed, creates the tune-up rows and labels them, and
        // runs a callback when coverage includes now. Finally it updates the invoice status and
        // navigates.
        String id = sharedPreferences.getString("ID","");
        // TuneUps holds "systemId|yyyy-MM-dd" entries. A generated tune-up whose key occurs in
        // this text is stored as already completed.
        String tuneUps = sharedPreferences.getString("TuneUps", "");

            // The same active-row filter as setSA, with more columns. The Price column is fetched,
            // but the stored price comes from the range table further down, not from this row.
            String query = "SELECT DiscPerc,Price, Years,NoOfTuneUp, Description,IsTaxable,IsDisplayDiscPerc FROM hvac_inv_service_agreement WHERE ServiceAgreementID="+id+" AND Status=1 ORDER BY Description COLLATE NOCASE";
            SQLiteDatabase database = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            Cursor cursor = database.rawQuery(query,null);

            String disPerc = "", Description = "", price = "", Years = "";
            // These defaults apply when no agreement row matches. IsDiscPerc defaults to 1, so the
            // coverage comment is still written in that case.
            int IsTaxable = 0, IsDiscPerc = 1;

        String RecurringValue = sharedPreferences.getString("BillingCycle", "");
        String[] billCycleid = RecurringValue.split("\\|");
        String billCycle = billCycleid[0];
        boolean isRecurring;

        // Only "Monthly", in any case, counts as recurring here; "Annual With Monthly" does not.
        // The flag moves the end date one month later and is passed to setReccurringEndDate.
        if (billCycle.equalsIgnoreCase("Monthly")) {
            isRecurring = true;
        } else {
            isRecurring = false;
        }

            while (cursor.moveToNext()) {
                if(cursor.getCount()>0){
                    Description = cursor.getString(cursor.getColumnIndex("Description"));
                    Years = cursor.getString(cursor.getColumnIndex("Years"));
                    disPerc = cursor.getString(cursor.getColumnIndex("DiscPerc"));
                    IsTaxable = cursor.getInt(cursor.getColumnIndex("IsTaxable"));
                    IsDiscPerc = cursor.getInt(cursor.getColumnIndex("IsDisplayDiscPerc"));
                }
            }
            cursor.close();

            int IsTax;

            // Only a stored 1 makes the row taxable, and any other value is written as 0.
            if(IsTaxable==1){
                IsTax = IsTaxable ;
            }else {
                IsTax = 0;
            }

            // BundleID is "0" for every row written here, because f1 is never changed.
            final String[] f1 = {"0"};
            final String[] serverId = {UUID.randomUUID().toString()};

            String[] systemid = sharedPreferences.getString("SysIds", "").split("\\|");

            int index = 0, Count = 0;

            // "customer" counts agreements across the whole customer. Any other value counts only
            // agreements on systems at the invoice's service location.
            String pricingTierBasedOn = sharedPreferences.getString("PricingTierBasedOn", "");
            String strLocationID = InvoiceUtls.getServiceLocationID(getContext(), invoiceId);
            String DatewithoutSlash = sharedPreferences.getString("Date", "");

            // The start date is converted to yyyy-MM-dd for Datetime(?). If parsing fails, the
            // empty string is bound, and Datetime('') yields NULL, so the PeriodTo conditions
            // match nothing.
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
            String convertedStartDate = "";
            try {
                Date date = sdf1.parse(String.valueOf(DatewithoutSlash));
                System.out.println(date);

                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                convertedStartDate = sdf2.format(date);
                System.out.println(convertedStartDate);
            } catch (ParseException e) {
                System.out.println(e.toString());
            }

            String gtcQuery;
            String[] gtcArgs;
            if (pricingTierBasedOn.equalsIgnoreCase("customer")){

                // Count is the customer's active, unrenewed, uncancelled agreements that end on or
                // after the start, plus the agreement items already in this invoice's cart that
                // are not declined. For example, 2 existing and 1 in the cart give 3.
                gtcQuery = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND PeriodTo >= Datetime(?) AND isRenewed = '0' AND IsCancelled = 0 AND IsDeleted = 0) + (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND PeriodTo >= Datetime(?) AND ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count";
                gtcArgs = new String[]{String.valueOf(customerId), convertedStartDate, String.valueOf(invoiceId), convertedStartDate};
            }
            else{

                // This is the location-scoped count. It joins each agreement to its system to
                // filter on LocationID, and the cart part is the same as in the customer query.
                gtcQuery = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement as tbl1 JOIN hvac_diag_system as tbl2 ON tbl1.SystemID=tbl2.SystemID WHERE tbl1.CustomerID = ? AND  tbl2.LocationID = ? AND PeriodTo >= Datetime(?) AND isRenewed = '0' AND tbl1.IsCancelled = 0 AND tbl1.IsDeleted = 0) + (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND PeriodTo >= Datetime(?) AND ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count";
                gtcArgs = new String[]{String.valueOf(customerId), String.valueOf(strLocationID), convertedStartDate, String.valueOf(invoiceId), convertedStartDate};
            }
            Cursor cursor1 = database.rawQuery(gtcQuery, gtcArgs);

            if (cursor1 != null) {
                if (cursor1.moveToFirst()) {
                    Count = cursor1.getInt(cursor1.getColumnIndex("Count"));
                }
            }
            cursor1.close();

           // Each selected system gets its own fresh UUID. That value is both the CartID and the
           // ServiceAgreementID, and it links the cart row, the copied customer agreement and the
           // tune-up rows.
           for (index = 0; index < systemid.length; index++) {
                serverId[0] = UUID.randomUUID().toString();

                Double AnnualPrice = 0.0, MonthlyPrice = 0.0;
                // Count is raised before the tier lookup, so the nth new system is priced as
                // agreement number existing+n. With 3 existing agreements and tiers [1,4) and
                // [4,10), the first new system has Count 4 and takes the second tier.
                Count = Count + 1;

                // A tier matches when RangeStart <= Count < RangeEnd for this agreement. With no
                // match, both prices stay 0.0 and the range fields stay "", which are written as
                // NULL in the insert further down.
                Cursor cursor3 = database.rawQuery("select * from hvac_inv_service_agreement_range where RangeStart <= " + Count + " and RangeEnd > " + Count + " and ServAgrPID = " + id, null);

                String RangePID = "", RangeStart = "", RangeEnd = "";

                if (cursor3.moveToNext() && cursor3.getCount() > 0) {
                    RangePID = cursor3.getString(cursor3.getColumnIndex("ID"));
                    RangeStart = cursor3.getString(cursor3.getColumnIndex("RangeStart"));
                    RangeEnd = cursor3.getString(cursor3.getColumnIndex("RangeEnd"));
                    AnnualPrice = cursor3.getDouble(cursor3.getColumnIndex("AnnualPrice"));
                    MonthlyPrice = cursor3.getDouble(cursor3.getColumnIndex("MonthlyPrice"));
                }
                cursor3.close();

                // Only "Annual" uses AnnualPrice; every other cycle uses MonthlyPrice. The value
                // becomes text such as "149.0", and that same text fills all four price columns
                // and SATypePrice.
                if(billCycle.equalsIgnoreCase("Annual")){
                    price =  "" + AnnualPrice ;
                }else
                {
                    price =  "" + MonthlyPrice ;
                }


                String systemID = systemid[index];

                // Date and DateRenew hold the same MM/dd/yyyy start. Date feeds the period
                // calculation and DateRenew the tune-up years.
                String Date = sharedPreferences.getString("Date", "");
                String DateRenew = sharedPreferences.getString("Date", "");
                // Occurrence defaults to "0" and is stored unchanged as RecurOccur.
                String Recurrence = sharedPreferences.getString("Occurrence", "0");

                String SystemName = InvoiceUtls.getSystemName(getContext() , systemID);

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // PeriodTo is the start plus Years from the preferences, in MM/dd/yyyy, for
                // example "03/15/2026".
                String PeriodTo = setEndDate(Date);

                String currentTIme = InvoiceUtls.getCurrentDateTime();
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // Both calendars start at now. myDefCal becomes the start and myCal the end, and
                // both keep now's time of day, which the coverage check near the end compares.
                Calendar myCal = Calendar.getInstance();
                Calendar myDefCal = Calendar.getInstance();
                int dd = Integer.parseInt(Date.substring(3, 5));
                int mm = Integer.parseInt(Date.substring(0, 2));
                // The start date is set with the current hour, minute and second, so PeriodFrom
                // reads, for example, "2024-03-15 10:20:30".
                myDefCal.set(
                        Integer.parseInt(Date.substring(6, 10)),
                        mm - 1,
                        dd,
                        myDefCal.get(Calendar.HOUR_OF_DAY),
                        myDefCal.get(Calendar.MINUTE),
                        myDefCal.get(Calendar.SECOND));
                Date strDate = myDefCal.getTime();
                // taken after the start, which keeps the time of day of now: a start of today is covered
                long todayInMillis = Calendar.getInstance().getTimeInMillis();
                String PeriodFrom = dateFormat.format(strDate);

                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Log.d("PeriodTo",PeriodTo);

                // PeriodTo is split by position, which works because setEndDate always zero-pads.
                int dd1 = Integer.parseInt(PeriodTo.substring(3, 5));
                int mm1 = Integer.parseInt(PeriodTo.substring(0, 2));
                int yy = Integer.parseInt(PeriodTo.substring(6, 10));

                int HOUR = myCal.get(Calendar.HOUR_OF_DAY);
                int Min = myCal.get(Calendar.MINUTE);
                int Sec = myCal.get(Calendar.SECOND);

                // A non-recurring cycle ends on PeriodTo. A recurring one passes the 1-based month
                // as a 0-based month, which puts the end one month later: 03/15/2026 becomes
                // 2026-04-15, and December rolls over to January of the next year because Calendar
                // is lenient.
                if (!isRecurring)
                    myCal.set(yy, mm1 - 1, dd1, HOUR, Min, Sec);
                else
                    myCal.set(yy, mm1, dd1, HOUR, Min, Sec);

                Date customersaPeriodTo = myCal.getTime();
                String PeriodToDate = dateFormat.format(customersaPeriodTo);

            String CommentStr = "";
            try {

                // Locale.US fixes English month names, for example "March 15, 2024", whatever the
                // device locale.
                SimpleDateFormat dff = new SimpleDateFormat("MMMM d, yyyy", Locale.US);

                String fdate = dff.format(strDate.getTime());
                String tdate = dff.format(customersaPeriodTo.getTime());

                // The comment is written only when IsDisplayDiscPerc is 1, for example "Coverage
                // Start: March 15, 2024 - Coverage End: March 15, 2026\nDiscount: 10% on future
                // services."; otherwise it stays "".
                if (IsDiscPerc == 1) {
                    CommentStr = "Coverage Start: " + fdate + " - Coverage End: " + tdate;
                    CommentStr = CommentStr + "\nDiscount: " + disPerc  + "% on future services.";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

                ContentValues contentValues = new ContentValues();
            // Giving the same UUID to CartID and ServiceAgreementID lets the INSERT ... SELECT
            // below find this row by CartID and carry it over as the customer agreement's
            // ServiceAgreementID.
            contentValues.put("CartID", serverId[0]);
            contentValues.put("ServiceAgreementID", serverId[0]);
            contentValues.put("InvoiceID", invoiceId);
            contentValues.put("BundleID", f1[0]);
            contentValues.put("SystemID", systemID);
            contentValues.put("SystemName", SystemName);
                contentValues.put("PeriodFrom", PeriodFrom);
                contentValues.put("PeriodTo", PeriodToDate);
            contentValues.put("Years", Years);
            contentValues.put("PreferredPrice", price);
            contentValues.put("RegularPrice", price);
            contentValues.put("PremiumPrice", price);
            contentValues.put("Price", price);
            contentValues.put("Description", Description);
            contentValues.put("ItemType", "Service Agreement");
            contentValues.put("CreatedDate", currentTIme);
            contentValues.put("ServAgrMasterPID", id);
            contentValues.put("SARangePID", RangePID);
            contentValues.put("AddByID", Technician.getInstance(getContext()).getID());
            contentValues.put("AddByUName", Technician.getInstance(getContext()).getName());
            contentValues.put("EditByID", Technician.getInstance(getContext()).getID());
            contentValues.put("EditByUName", Technician.getInstance(getContext()).getName());
            // The list order is computed again for each system after the previous insert, so each
            // system's row is placed after the one before it.
            contentValues.put("CartListOrder", InvoiceUtls.getMaxCartListOrder(getContext(), invoiceId)+1);
            contentValues.put("IsTaxable", IsTax);

                contentValues.put("Comments", CommentStr);

                contentValues.put("DiscPerc", disPerc);

                int IsSAAutoRenew = InvoiceUtls.IsSaAutoRenew(getContext(), id);
                contentValues.put("IsAutoRenew", IsSAAutoRenew);

                // "Annual With Monthly" is stored as "AnnualPayMonthly", and every other cycle is
                // stored as its text.
                if (billCycle.equalsIgnoreCase("Annual With Monthly")) {
                    contentValues.put("SAType", "AnnualPayMonthly");
                } else {
                    contentValues.put("SAType", billCycle);
                }

                contentValues.put("RecurOccur", Recurrence);

                // IsRecurring and MonthlyTuneUpFreq are written for every cycle except an "Annual"
                // one without auto-renew. In that one case the columns are left out of the insert
                // and get the table's defaults.
                if ((billCycle.equalsIgnoreCase("Annual") && IsSAAutoRenew == 1) || !billCycle.equalsIgnoreCase("Annual")) {
                    contentValues.put("IsRecurring", 1);
                    contentValues.put("MonthlyTuneUpFreq", MonthlyTuneUpFreq);

                }

            // The cart row has to exist before the INSERT ... SELECT below, which copies its
            // values.
            database.insert("hvac_inv_invoice_cart", null, contentValues);

                // A monthly-paid, monthly or auto-renewing agreement marks the whole invoice as
                // recurring and records the recurring end date for the invoice.
                if (billCycle.equalsIgnoreCase("Annual With Monthly") || billCycle.equalsIgnoreCase("Monthly") || IsSAAutoRenew == 1) {
                    String uq = "UPDATE hvac_inv_invoice_master SET IsRecurring = '1' " +
                            " WHERE InvoiceID = ?";
                    database.execSQL(uq, new Object[]{invoiceId});
                    InvoiceUtls.setReccurringEndDate(getContext(), invoiceId, isRecurring ? 1 : 0, PeriodToDate, PeriodFrom, billCycle, Description, IsSAAutoRenew, Years);
                }

                String PreviousSAID = "";
                int MasterSAPID = 0;
                // When the system has a current agreement, the latest uncancelled one by
                // CreatedDate is taken. Its ID becomes RenewalParentPID, and its
                // ServiceAgreementID is later marked as renewed.
                if (hasServiceAgreement(systemID)) {
                    Cursor cursor2 = database.rawQuery("SELECT ID, ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE " +
                            "SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0 " +
                            " ORDER BY CreatedDate DESC LIMIT 1", new String[]{systemID});
                    cursor2.moveToFirst();
                    MasterSAPID = cursor2.getInt(0);
                    PreviousSAID = cursor2.getString(1);
                    cursor2.close();
                }

                // Counting the rows before and after the INSERT ... SELECT shows whether that
                // statement actually added a row, because it has no direct result.
                Cursor cursor4 = database.rawQuery("SELECT COUNT(*) FROM hvac_inv_customer_service_agreement",
                        new String[0]);
                cursor4.moveToFirst();
                int ExistingCount = cursor4.getInt(0);
                cursor4.close();


                // Copies the new cart row into the customer agreements, only if the invoice status
                // is not 'Not Authorized', the item is not declined and the UUID is not already
                // present. CustomerID here comes from the separate "sharedPreferenceCustomer"
                // file, not from the arguments. Single quotes in the technician name are doubled
                // so the SQL literal stays intact.
                database.execSQL("INSERT INTO hvac_inv_customer_service_agreement " +
                        "(ServiceAgreementID," +
                        "CustomerID," +
                        "SystemID," +
                        "InvoiceID," +
                        "Years," +
                        "PeriodFrom," +
                        "PeriodTo," +
                        "Amount," +
                        "EditedDate," +
                        "CreatedDate," +
                        "ServAgrMasterPID," +
                        "RenewalParentPID," +
                        "Description," +
                        "DiscPerc," +
                        "SARangePID," +
                        "RangeStart," +
                        "RangeEnd," +
                        "SAType," +
                        "SATypePrice," +
                        "AddByID," +
                        "AddByUName," +
                        "EditByID," +
                        "EditByUName,IsAutoRenew)" +
                        " SELECT " +
                        "tb1.ServiceAgreementID," +
                        "'"+getContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).getString("CustomerID", "")+"'," +
                        "tb1.SystemID," +
                        "tb1.InvoiceID," +
                        "tb1.Years," +
                        "tb1.PeriodFrom," +
                        "tb1.PeriodTo," +
                        "tb1.Price," +
                        "tb1.CreatedDate," +
                        "tb1.CreatedDate," +
                        "tb1.ServAgrMasterPID," +
                        "'" + MasterSAPID + "'," +
                        "tb1.Description," +
                        disPerc + "," +
                        (RangePID.isEmpty() ? "NULL" : RangePID) + "," +
                        (RangeStart.isEmpty() ? "NULL" : RangeStart) + "," +
                        (RangeEnd.isEmpty() ? "NULL" : RangeEnd) + "," +
                        "'"+billCycle + "'," +
                        "" + price + ","+
                        Technician.getInstance(getContext()).getID() + ", " +
                        "'" + Technician.getInstance(getContext()).getName().replace("'", "''") + "' ," +
                        Technician.getInstance(getContext()).getID() + ", " +
                        "'" + Technician.getInstance(getContext()).getName().replace("'", "''") + "',IsAutoRenew" +
                        " FROM hvac_inv_invoice_cart AS tb1 INNER JOIN hvac_inv_invoice_master AS tb2 ON tb1.InvoiceID = tb2.InvoiceID WHERE ItemType = 'Service Agreement' AND CartID ='" + serverId[0] + "'" +
                        "\tAND IsDeclined = 0 AND InvoiceStatus != 'Not Authorized' AND tb1.ServiceAgreementID NOT IN (SELECT DISTINCT ServiceAgreementID FROM hvac_inv_customer_service_agreement)");

                Cursor cursor5 = database.rawQuery("SELECT COUNT(*) FROM hvac_inv_customer_service_agreement",
                        new String[0]);
                cursor5.moveToFirst();
                int AfterCount = cursor5.getInt(0);
                cursor5.close();

                // The previous agreement is marked as renewed and queued for sync only when the
                // copy above inserted a row.
                if(AfterCount > ExistingCount){

                    database.execSQL("UPDATE hvac_inv_customer_service_agreement SET isRenewed = 1" +
                            ",WebSynchFlag = 0 " +
                            " WHERE ServiceAgreementID = ?", new Object[]{PreviousSAID});
                }
                // The invoice's edited time is refreshed and its WebSynchFlag cleared once for
                // each system processed.
                String updateInvoiceQuery = "UPDATE hvac_inv_invoice_master SET EditedDate = ?, " +
                        "WebSynchFlag = 0 WHERE InvoiceID = ?";
                database.execSQL(updateInvoiceQuery, new Object[]{currentTIme, invoiceId});

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String convertedStartDate1 = null;
                try {
                    // DateFormat.parse stops after the pattern and ignores the rest of the text,
                    // so "2024-03-15 10:20:30" gives the date 2024-03-15 for the tune-up query.
                    Date date = sdf.parse(String.valueOf(PeriodFrom));
                    System.out.println(date);

                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                    convertedStartDate1 = sdf2.format(date);
                    System.out.println(convertedStartDate);
                } catch (ParseException e) {
                    System.out.println(e.toString());
                }

                // This is the same tune-up template query as in setTuneUpDates, with the start
                // taken from PeriodFrom and the agreement from the ID preference.
                String dateQueryTuneUps = "SELECT agreement.DateType, " +
                        "(CASE WHEN " +
                        "(CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE " +
                        "DATE('"+convertedStartDate1+"', \"+\" || dates.FlexibleDateNum || \" \" || " +
                        "(CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE " +
                        "THEN 'months' ELSE '' END)) " +
                        "END) IS NULL THEN '' ELSE (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE " +
                        "DATE('"+convertedStartDate1+"', \"+\" || dates.FlexibleDateNum || \" \" || " +
                        "(CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE " +
                        "THEN 'months' ELSE '' END)) " +
                        "END) " +
                        "END) " +
                        "AS TuneUpDate ," +
                        "dates.FlexibleDateNum,dates.TuneUpLabel FROM hvac_inv_service_agreement_tuneup_dates AS dates " +
                        "INNER JOIN hvac_inv_service_agreement AS " +
                        "agreement ON dates.ServiceAgreementID = agreement.ServiceAgreementID " +
                        "WHERE dates.ServiceAgreementID = "+id;

                Cursor cursor2 = database.rawQuery(dateQueryTuneUps,null);

                ArrayList<ServAgr> servAgrArrayList = new ArrayList<>();

                // These fields are split from the MM/dd/yyyy start in the same way as in
                // setTuneUpDates.
                int day1 = Integer.parseInt(DateRenew.subSequence(3, 5).toString());
                int month1 = Integer.parseInt(DateRenew.subSequence(0, 2).toString());
                int year1 = Integer.parseInt(DateRenew.subSequence(6, 10).toString());

                SimpleDateFormat DateConverter = new SimpleDateFormat("yyyy-MM-dd");

                while (cursor2.moveToNext()){
                    ServAgr serv = new ServAgr();
                    serv.setDate(cursor2.getString(cursor2.getColumnIndex("TuneUpDate")));
                    serv.setDateType(cursor2.getString(cursor2.getColumnIndex("DateType")));
                    serv.setFlexibleDateNum(cursor2.getInt(cursor2.getColumnIndex("FlexibleDateNum")));
                    serv.setTuneUpLabel(cursor2.getString(cursor2.getColumnIndex("TuneUpLabel")));
                    servAgrArrayList.add(serv);
                }
                cursor2.close();

                // Unlike the display path, which reads Years from the preferences, the repeat
                // count here comes from the agreement row. An empty value, because no row matched,
                // throws NumberFormatException.
                int Year = Integer.parseInt(Years);

                // The expansion rules match setTuneUpDates branch for branch, so the stored dates
                // equal the ones shown on the summary. Each date becomes a row in
                // hvac_inv_customer_service_agreement_tuneup linked by ServAgrID to the new UUID.
                for(ServAgr serv : servAgrArrayList){
                        String date = serv.getDate();
                        String dateType = serv.getDateType();
                        int flexibleDateNum = serv.getFlexibleDateNum();
                        String TuneUpLabel = serv.getTuneUpLabel();

                    if (!date.trim().isEmpty()) {
                        String subStr1 = date.substring(4);

                        String day = date.subSequence(8, 10).toString();
                        String month = date.subSequence(5, 7).toString();

                        // As in the display path, the template's month and day are placed in the
                        // start year, and the comparison below decides whether the repeats begin
                        // in that year or the next.
                        String subStr = year1 + subStr1;

                        try {
                            Date CompletePerformdate = DateConverter.parse(subStr);

                            Date dateObject = null;

                            dateObject = DateConverter.parse(year1 + "-" + month1 + "-" + day1);

                            if (CompletePerformdate.before(dateObject) || CompletePerformdate.equals(dateObject)) {

                                int Count1 = 1;
                                int flag = 0;

                                for (int i = Count1; i <= Year; i++) {

                                    String dateStr;
                                    if (flexibleDateNum == 0 && dateType.equalsIgnoreCase("Flexible")) {
                                        int check = year1 + flag;
                                        flag++;

                                        if ((check) % 4 == 0) {
                                            dateStr = String.valueOf(check) + "-" + month + "-" + day;
                                        } else {
                                            if (day.equals("29") && (month.equals("02") || month.equals("2"))) {
                                                dateStr = String.valueOf(check) + "-03-01";
                                            } else {
                                                dateStr = String.valueOf(check) + "-" + month + "-" + day;
                                            }
                                        }

                                        String SaTUID = UUID.randomUUID().toString();
                                        ContentValues contentValues1 = new ContentValues();
                                        contentValues1.put("TuneUpID", SaTUID);
                                        contentValues1.put("ServAgrID", serverId[0]);
                                        contentValues1.put("TuneupDate", dateStr);
                                        contentValues1.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                                        contentValues1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                                        // The key has the form "systemId|yyyy-MM-dd", matching the
                                        // summary view tags. A match stores the tune-up as
                                        // completed now.
                                        if (tuneUps.contains(systemID + "|" + dateStr)) {
                                            contentValues1.put("TuneupCompletedStatus", 1);
                                            contentValues1.put("TuneupCompletedDate", InvoiceUtls.getCurrentDateTime());
                                        }
                                        contentValues1.put("TuneUpLabel", TuneUpLabel);
                                        database.insert("hvac_inv_customer_service_agreement_tuneup", null, contentValues1);
                                    } else {

                                        int check;

                                        if (CompletePerformdate.equals(dateObject) && !dateType.equalsIgnoreCase("Flexible")) {
                                            check = (i - 1) + year1;
                                        } else {
                                            check = year1 + i;
                                        }
                                        if ((check) % 4 == 0) {
                                            dateStr = String.valueOf(check) + "-" + month + "-" + day;

                                        } else {
                                            if (day.equals("29") && (month.equals("02") || month.equals("2"))) {
                                                dateStr = String.valueOf(check) + "-03-01";
                                            } else {
                                                dateStr = String.valueOf(check) + "-" + month + "-" + day;
                                            }
                                        }

                                        String SaTUID = UUID.randomUUID().toString();
                                        ContentValues contentValues1 = new ContentValues();
                                        contentValues1.put("TuneUpID", SaTUID);
                                        contentValues1.put("ServAgrID", serverId[0]);
                                        contentValues1.put("TuneupDate", dateStr);
                                        contentValues1.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                                        contentValues1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                                        if (tuneUps.contains(systemID + "|" + dateStr)) {
                                            contentValues1.put("TuneupCompletedStatus", 1);
                                            contentValues1.put("TuneupCompletedDate", InvoiceUtls.getCurrentDateTime());
                                        }
                                        contentValues1.put("TuneUpLabel", TuneUpLabel);
                                        database.insert("hvac_inv_customer_service_agreement_tuneup", null, contentValues1);
                                    }
                                }
                            } else {
                                for (int i = 0; i < Year; i++) {
                                    String dateStr;

                                    int check = year1 + i;

                                    if ((check) % 4 == 0) {
                                        dateStr = String.valueOf(check) + "-" + month + "-" + day;

                                    } else {
                                        if (day.equals("29") && (month.equals("02") || month.equals("2"))) {
                                            dateStr = String.valueOf(check) + "-03-01";
                                        } else {
                                            dateStr = String.valueOf(check) + "-" + month + "-" + day;
                                        }

                                    }

                                    String SaTUID = UUID.randomUUID().toString();
                                    ContentValues contentValues1 = new ContentValues();
                                    contentValues1.put("TuneUpID", SaTUID);
                                    contentValues1.put("ServAgrID", serverId[0]);
                                    contentValues1.put("TuneupDate", dateStr);
                                    contentValues1.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                                    contentValues1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                                    if (tuneUps.contains(systemID + "|" + dateStr)) {
                                        contentValues1.put("TuneupCompletedStatus", 1);
                                        contentValues1.put("TuneupCompletedDate", InvoiceUtls.getCurrentDateTime());
                                    }
                                    contentValues1.put("TuneUpLabel", TuneUpLabel);
                                    database.insert("hvac_inv_customer_service_agreement_tuneup", null, contentValues1);
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure drops only the rest of this template's dates. Rows
                            // already inserted for it remain.
                            e.printStackTrace();
                        }
                    }
                }

                // The tune-ups are read back in TuneupDate order. Stored as yyyy-MM-dd text, that
                // order is chronological.
                Cursor cursor22 = database.rawQuery("SELECT * FROM hvac_inv_customer_service_agreement_tuneup WHERE ServAgrID=? ORDER BY TuneupDate", new String[]{serverId[0]});
                int i2 = 1;

                // Label unlabelled tune-ups by their position in date order
                while (cursor22.moveToNext()) {
                    String tuid = cursor22.getString(cursor22.getColumnIndex("TuneUpID"));
                    String tuUpLabel = cursor22.getString(cursor22.getColumnIndex("TuneUpLabel"));

                    // i2 counts every row, labelled or not. With labelled, blank and blank rows,
                    // the blank ones become "Tune up#2" and "Tune up#3", in step with the
                    // summary's numbering.
                    if(tuUpLabel.isEmpty()){
                        ContentValues cv = new ContentValues();
                        cv.put("TuneUpLabel", "Tune up#" + i2);

                        database.update("hvac_inv_customer_service_agreement_tuneup",cv,"TuneUpID=?", new String[]{tuid});

                    }

                    i2++;
                }

                cursor22.close();

                // The callback runs only when the coverage includes now. The start is at or before
                // the now taken just after it, and the end is at or after that now, so a start
                // date later than today means no callback.
                if (myDefCal.getTimeInMillis() <= todayInMillis && myCal.getTimeInMillis() >= todayInMillis) {

                    // The choice of callback depends on whether this agreement's stored discount
                    // differs from the dealer's discount rate, compared as floats.
                    if (InvoiceUtls.getDiscountPerc(serverId[0], getContext()) != Float.valueOf(Dealer.getInstance(getContext()).getDiscountRate()))
                        InvoiceUtls.serviceAgreementCreateCallbacknew(getContext(), invoiceId, serverId[0], systemID);
                    else {
                        InvoiceUtls.serviceAgreementCreateCallback(getContext(), invoiceId, serverId[0], systemID);
                    }
                }

        }

            // This runs once, after every system has been written, and re-evaluates the status of
            // the whole invoice.
            if (!price.isEmpty())
            InvoiceUtls.ChangeInvoiceStatusIfCompleteAndPaid(getContext(), invoiceId);

        // The bundle uses the same keys onCreate reads, so the invoice view gets the identity this
        // screen received. The "SA" preferences are not cleared on this path.
        Bundle bundle = new Bundle();
        bundle.putString("InvoiceID", invoiceId);
        bundle.putString("CustomerID", customerId);
        bundle.putString("LocationID", locationId);
        bundle.putInt("CustomerPID", customerPId );
        bundle.putInt("LocationPID", locationPId);
        bundle.putInt("DoNotEmailFlag", doNotEmailFlag);

        Navigation.findNavController(requireView()).navigate(R.id.action_invoiceAddRenewSaStep6Fragment_to_invoiceViewFragment,bundle);

    }

    /**
     * Returns true when an uncancelled, undeleted agreement for the system ends at or after the
     * current time.
     */
    public boolean hasServiceAgreement(String SystemID) {
        String SArecord = getServiceAgreementID(SystemID);
        return SArecord != null && !SArecord.equals("");
    }

    /**
     * Returns the first matching agreement's ID, or null when SystemID is null or blank or when no
     * agreement ends at or after now.
     */
    public String getServiceAgreementID(String SystemID) {
        Cursor cursor;
        SQLiteDatabase database;
        String ServiceAgreementID = null;
        String currentTIme = InvoiceUtls.getCurrentDateTime();

        // With a null or blank ID nothing is opened or queried, and null is returned.
        if (SystemID != null && !SystemID.trim().isEmpty()) {
            String query = "SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE PeriodTo >= Datetime(" +
                    "?" +
                    ") AND " +
                    "SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0";
            database = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            cursor = database.rawQuery(query, new String[]{String.valueOf(currentTIme), SystemID});
            if (cursor != null && cursor.moveToFirst()) {
                ServiceAgreementID = cursor.getString(cursor.getColumnIndex("ServiceAgreementID"));
            }
            cursor.close();
            database.close();
        }
        return ServiceAgreementID;
    }
    /**
     * The whole "SA" file is wiped, including Step.
     */
    private void clearPreferences(){
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("SA", Context.MODE_PRIVATE);
        // commit writes synchronously, so the wipe is on disk before dismiss runs.
        sharedPreferences.edit().clear().commit();
    }
    /**
     * Writes Step 6 and derives SAType from the BillingCycle preference.
     */
    private void setPreferences(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("Step", 6);
        // apply updates the in-memory preferences at once, so setStep's getInt, called right
        // after, already reads 6.
        editor.apply();

        String RecurringValue = sharedPreferences.getString("BillingCycle", "");
        String[] billCycleid = RecurringValue.split("\\|");
        // An empty or missing BillingCycle gives "", which is not "Monthly", so the dated tune-up
        // list is shown.
        String billCycle = billCycleid[0];

        SAType = billCycle;
    }

    /**
     * Colours buttons 1 to Step with the primary colour and the rest grey.
     */
    public void setStep(){
        int index = sharedPreferences.getInt("Step", 1);
        // Any Step outside 1 to 6 matches no case, and every button keeps its current background.
        switch (index){
            case 1:
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.sa_step_grey);
                binding.btnThree.setBackgroundResource(R.color.sa_step_grey);
                binding.btnFour.setBackgroundResource(R.color.sa_step_grey);
                binding.btnFive.setBackgroundResource(R.color.sa_step_grey);
                binding.btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 2:
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnThree.setBackgroundResource(R.color.sa_step_grey);
                binding.btnFour.setBackgroundResource(R.color.sa_step_grey);
                binding.btnFive.setBackgroundResource(R.color.sa_step_grey);
                binding.btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 3:
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFour.setBackgroundResource(R.color.sa_step_grey);
                binding.btnFive.setBackgroundResource(R.color.sa_step_grey);
                binding.btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 4:
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFive.setBackgroundResource(R.color.sa_step_grey);
                binding.btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 5:
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFive.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 6:
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFive.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnSix.setBackgroundResource(R.color.diagnostic_primary_color);
                break;
        }
    }
}
