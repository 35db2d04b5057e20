/*
 * Final step of a service-agreement renewal wizard: it shows a summary of choices that earlier
 * steps saved in the "SA" SharedPreferences file and, on Next, writes them to the local "hvac"
 * SQLite database. onViewCreated marks the step, then fills the agreement, system, billing-cycle
 * and tune-up sections by joining those preferences with the agreement tables. addToCart repeats
 * the price and tune-up date rules for each selected system, inserting an invoice cart row, a
 * customer agreement copied from it and its tune-up rows, then opens the invoice view. The keys
 * Date (MM/dd/yyyy), SysIds, Years and BillingCycle must be set before this screen opens.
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

import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.DealerPriority;
import com.britevio.model.structure.SaTuneUpDates;
import com.britevio.model.structure.ServAgr;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceRenewSaStep6Binding;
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
 * Registers itself as the click listener for its step and navigation buttons, so every click goes
 * through onClick below.
 */
public class InvoiceRenewSaStep6Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView; every set* method writes through it, so they may only run once the view
     * exists, as onViewCreated ensures.
     */
    FragmentInvoiceRenewSaStep6Binding binding;
    /**
     * Keys used only by newInstance; onCreate reads none of them, so it takes its ids from the
     * CustomerID, LocationID, InvoiceID, CustomerPID, LocationPID and DoNotEmailFlag argument keys
     * instead.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Passed through unchanged into the bundle that addToCart hands to the invoice view;
     * customerId is also used for the displayed name and the customer-mode agreement count.
     */
    int customerPId,locationPId,doNotEmailFlag;
    String customerId,locationId,invoiceId;
    /**
     * The "SA" wizard preferences shared with the earlier steps; every section on this screen and
     * the whole of addToCart read their inputs from it.
     */
    SharedPreferences sharedPreferences;
    /**
     * Stores the two strings under param1 and param2; since onCreate reads other keys, a fragment
     * built only this way starts with null ids and zero ints.
     */
    public static InvoiceRenewSaStep6Fragment newInstance(String param1, String param2) {
        InvoiceRenewSaStep6Fragment fragment = new InvoiceRenewSaStep6Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids arrive through the navigation bundle; CustomerPID and LocationPID fall back to 0
        // when absent, and getInt without a default does the same for DoNotEmailFlag.
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
            customerPId = getArguments().getInt("CustomerPID",0);
            locationPId = getArguments().getInt("LocationPID",0);
            doNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
        }
        // Opened once here and reused by all methods; clearPreferences wipes this same file.
        sharedPreferences = getContext().getSharedPreferences("SA", getContext().MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_renew_sa_step6, container, false);
        View v = binding.getRoot();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: setPreferences writes Step = 6 before setStep reads it, and
        // SharedPreferences.apply updates the in-memory copy at once, so setStep always sees 6 on
        // this screen.
        super.onViewCreated(view, savedInstanceState);
        initUI();
        setPreferences();
        setStep();
        setSA();
        setSystems();
        setBillingCycle();
        setTuneUpDates();
    }

    @Override
    public void onClick(View view) {
        // Only three ids have branches; clicks on btnOne to btnFive, which are also registered,
        // match none of them and do nothing.
        int id = view.getId();
        if (id == R.id.btnBack) {
            dismiss();
        } else if (id == R.id.btnNext) {
            // Next commits the whole wizard to the database and navigates away; addToCart does the
            // navigation itself.
            addToCart();
        } else if (id == R.id.ivBack) {
            // The top back arrow abandons the wizard: all saved choices are cleared before
            // closing, whereas btnBack closes and keeps them.
            clearPreferences();
            dismiss();
        }
    }

    /**
     * Wires listeners, underlines and blackens the four section titles, and builds the service
     * address block.
     */
    private void initUI() {

        initBackButton();
        binding.btnOne.setOnClickListener(this);
        binding.btnTwo.setOnClickListener(this);
        binding.btnThree.setOnClickListener(this);
        binding.btnFour.setOnClickListener(this);
        binding.btnFive.setOnClickListener(this);

        binding.btnNext.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        // OR-ing the underline flag keeps any paint flags the view already has.
        binding.titleSAHead.setPaintFlags(binding.titleSAHead.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.titleSAHead.setTextColor(getResources().getColor(R.color.black));
        binding.sysTitle.setPaintFlags(binding.sysTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.sysTitle.setTextColor(getResources().getColor(R.color.black));
        binding.billCycTitle.setPaintFlags(binding.billCycTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.billCycTitle.setTextColor(getResources().getColor(R.color.black));
        binding.tuneUpTitle.setPaintFlags(binding.tuneUpTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.tuneUpTitle.setTextColor(getResources().getColor(R.color.black));
        // The address bundle supplies Street1, Street2, City, State and Zip; a null or empty
        // Street2 selects the shorter layout below so no blank line appears.
        Bundle address = InvoiceUtls.getDefaultAddressDetails(getContext());
        if(address.getString("Street2")==null || address.getString("Street2").isEmpty()){
            // For example name "Sam Lee", Street1 "12 Oak St", City "Austin", State "TX", Zip
            // "78701" gives "Sam Lee\n12 Oak St,\nAustin,TX,78701"; the name comes from
            // DealerPriority for customerId.
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId)+"\n"+address.getString("Street1")+ ",\n" + address.getString("City") + "," + address.getString("State") + "," + address.getString("Zip"));
        }
        else{
            // Same text as above with Street2 on its own line between Street1 and the city line.
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId)+"\n"+address.getString("Street1") + ",\n" + address.getString("Street2") + ",\n" + address.getString("City") + "," + address.getString("State") + "," + address.getString("Zip"));
        }

    }

    /**
     * Records that the wizard has reached step 6; apply writes to disk in the background but the
     * new value is readable at once.
     */
    private void setPreferences() {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("Step", 6);
        editor.apply();
    }

    /**
     * BillingCycle is stored as "Name|Price", for example "Monthly|12.5", which shows "Monthly"
     * and "$ 12.5"; both parts must be present, since a value without "|" makes priceItem[1] out
     * of range.
     */
    private void setBillingCycle() {

        String BillingCycle = sharedPreferences.getString("BillingCycle", "");
        String SysIds = sharedPreferences.getString("SysIds", "");
        String[] sys = SysIds.split("\\|");
        String[] priceItem = BillingCycle.split("\\|");
        String Name = priceItem[0];
        // Float.parseFloat throws on a non-numeric price; the float's own toString is shown, so
        // "12.50" displays as 12.5.
        float Price = Float.parseFloat(priceItem[1]);

        binding.billingCycleTv.setText(Name);
        binding.billingCyclePriceTv.setText("$ " + Price);
    }
    /**
     * Builds the tune-up preview: loads the agreement's tune-up templates, expands each into one
     * date per contract year, sorts them, and lists the same dates under every selected system.
     */
    private void setTuneUpDates() {

        LinearLayout tuneUpsLL = binding.tuneUpsLL;
        tuneUpsLL.removeAllViews();

        // Date is the agreement start chosen earlier, in MM/dd/yyyy form; ServAgrMasterPID is the
        // agreement template id.
        String SelectedDate = sharedPreferences.getString("Date", "");
        String ServAgrMasterPID = sharedPreferences.getString("ServAgrMasterPID","");

        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

        String outputDateStr = null;

        // Converts the start date to yyyy-MM-dd so SQLite's DATE() can use it; on a parse error
        // outputDateStr stays null and String.valueOf later passes the text "null".
        try {
            Date date = inputFormat.parse(String.valueOf(SelectedDate));
            System.out.println(date);
            outputDateStr = outputFormat.format(date);
            System.out.println(outputDateStr);
        } catch (ParseException e) {
            System.out.println(e.toString());
        }

        SQLiteDatabase database = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // For Fixed agreements TuneUpDate is the stored date; otherwise it is the start date
        // shifted by FlexibleDateNum months when FlexibleDateRecurPattern is 'month' in any case,
        // with no unit for other patterns. A NULL result becomes '', so later code can test for
        // empty instead of null.
        Cursor cursor =database.rawQuery("SELECT agreement.DateType, (CASE WHEN (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE(?, \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) END) IS NULL THEN '' ELSE (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE(?, \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) END) END) AS TuneUpDate,dates.FlexibleDateNum,dates.TuneUpLabel FROM hvac_inv_service_agreement_tuneup_dates AS dates INNER JOIN hvac_inv_service_agreement AS agreement ON dates.ServiceAgreementID = agreement.ServiceAgreementID WHERE dates.ServiceAgreementID = ?", new String[]{String.valueOf(outputDateStr), String.valueOf(outputDateStr), ServAgrMasterPID});
        ArrayList<ServAgr> tuneUps = new ArrayList<>();

        // Reads the start date by fixed character positions, so it must be zero-padded:
        // "06/15/2024" gives month 6, day 15, year 2024.
        int day = Integer.parseInt(SelectedDate.subSequence(3, 5).toString());
        int month = Integer.parseInt(SelectedDate.subSequence(0, 2).toString());
        int year = Integer.parseInt(SelectedDate.subSequence(6, 10).toString());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format1 = new SimpleDateFormat("MMM dd,yyyy");

        // Copies every template row into ServAgr objects before any date arithmetic; the cursor is
        // closed right after.
        while (cursor.moveToNext()) {

            ServAgr ag = new ServAgr();
            ag.setDate(cursor.getString(cursor.getColumnIndex("TuneUpDate")));
            ag.setDateType(cursor.getString(cursor.getColumnIndex("DateType")));
            ag.setFlexibleDateNum(cursor.getInt(cursor.getColumnIndex("FlexibleDateNum")));
            ag.setTuneUpLabel(cursor.getString(cursor.getColumnIndex("TuneUpLabel")));
            tuneUps.add(ag);
        }
        cursor.close();

        // Contract length in years from the wizard; it must be a number, since an empty value
        // throws NumberFormatException here.
        int Years = Integer.parseInt(sharedPreferences.getString("Years",""));
        String tuneupCustomDates = sharedPreferences.getString("SysIds","");
        // The selected system ids; one block of tune-up lines is built for each entry below.
        String[] clciked = tuneupCustomDates.split("\\|");
        ArrayList<SaTuneUpDates> sortedDates = new ArrayList<>();
        // Each template row produces Years dates: the template's month and day are placed in the
        // start year and then in later years, depending on how they compare with the start date.
        for (ServAgr ag : tuneUps) {
            String TuneUpDate = ag.getDate();
            String DateType = ag.getDateType();
            int FlexibleDateNum = ag.getFlexibleDateNum();
            String TuneUpLabel = ag.getTuneUpLabel();
            SimpleDateFormat analogform = new SimpleDateFormat("yyyy-MM-dd");
            // Rows whose date came back '' from the query add no dates at all.
            if (!TuneUpDate.trim().isEmpty()) {
                // substring(4) keeps the "-MM-dd" part: "2023-03-10" gives "-03-10", which joined
                // to year 2024 becomes "2024-03-10".
                String subsq = TuneUpDate.substring(4);
                String day1 = TuneUpDate.subSequence(8, 10).toString();
                String month1 = TuneUpDate.subSequence(5, 7).toString();
                String tuneUpAgrDate = String.valueOf(year).concat(subsq);
                try {
                    Date TuneUpDateAgr = format.parse(tuneUpAgrDate);
                    // Month and day are not zero-padded here, for example "2024-6-15";
                    // SimpleDateFormat's default lenient parsing still reads it.
                    Date SelectedDateAgr = format.parse(String.valueOf(year) + "-" + month + "-" + day);
                    // A template day on or before the start date in the start year cannot be used
                    // that year, so dates normally begin the next year: start 06/15/2024, template
                    // 2023-03-10, Years 2 gives 2025-03-10 and 2026-03-10.
                    if (TuneUpDateAgr.before(SelectedDateAgr) || TuneUpDateAgr.equals(SelectedDateAgr)) {
                        // k counts years from the start year itself for the flexible case below.
                        int k =0;
                        for (int i = 1; i <= Years; i++) {
                            int a = year + i;
                            // A Flexible template with offset 0 falls on the start date itself, so
                            // its dates start in the start year: 2024, 2025 for Years 2.
                            if (FlexibleDateNum == 0 && DateType.equalsIgnoreCase("Flexible")) {
                                a = year + k;
                                k++;
                            }else if(TuneUpDateAgr.equals(SelectedDateAgr) && !DateType.equalsIgnoreCase("Flexible")){
                                a = year + i - 1;
                            }

                            String Date_year;
                            // Years divisible by 4 keep the day unchanged; in other years a 02-29
                            // date moves to 03-01, for example 2025-02-29 becomes 2025-03-01.
                            if (a % 4 == 0) {
                                Date_year = String.valueOf(a) + "-" + month1 + "-" + day1;
                            } else if(day1.equals("29") && (month1.equals("02") || month1.equals("2"))){
                                Date_year = String.valueOf(a) + "-03-01";
                            } else {
                                Date_year = String.valueOf(a) + "-" + month1 + "-" + day1;
                            }
                            // A failure to parse any date is caught at the end of this template
                            // row, so only that row's remaining dates are lost.
                            Date TuneDate = analogform.parse(Date_year);
                            SaTuneUpDates tuneUps1= new SaTuneUpDates();
                            tuneUps1.setDate(TuneDate);
                            tuneUps1.setTuneUpLabel(TuneUpLabel);
                            sortedDates.add(tuneUps1);
                        }
                    } else {
                        // A template day after the start date still falls within the first
                        // contract year, so dates start in the start year: template 2023-09-01
                        // with start 06/15/2024 and Years 2 gives 2024-09-01 and 2025-09-01.
                        for (int i = 0; i < Years; i++) {
                            int a = year + i;
                            String Date_add;
                            if (a % 4 == 0) {
                                Date_add = String.valueOf(a) + "-" + month1 + "-" + day1;
                            } else if(day1.equals("29") && (month1.equals("02") || month1.equals("2"))){
                                Date_add = String.valueOf(a) + "-03-01";
                            } else {
                                Date_add = String.valueOf(a) + "-" + month1 + "-" + day1;
                            }
                            Date TuneDate = analogform.parse(Date_add);
                            SaTuneUpDates tuneUps1= new SaTuneUpDates();
                            tuneUps1.setDate(TuneDate);
                            tuneUps1.setTuneUpLabel(TuneUpLabel);
                            sortedDates.add(tuneUps1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Sorting runs after each template row, so the list is in date order once the loop
            // ends; DateComparator decides the order.
            Collections.sort(sortedDates,new InvoiceUtls.DateComparator());
            for (SaTuneUpDates dateunique : sortedDates) {
                Log.wtf("SortedDates ",dateunique.toString());
            }
        }
        // Inflates one item view per selected system; each lists the same sorted dates, since the
        // dates depend only on the agreement.
        for (int j = 0; j < clciked.length; j++) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = inflater.inflate(R.layout.item_new_sa_tuneups, null);
            TextView systemnameTV = convertView.findViewById(R.id.systemNameTv);
            systemnameTV.setTextColor(getResources().getColor(R.color.black));
            // The system name comes from InvoiceUtls for the id, followed by a colon.
            systemnameTV.setText(InvoiceUtls.getSystemName(getContext(),clciked[j])+":");

            LinearLayout linearLayout = convertView.findViewById(R.id.tuneUPContainer);
            linearLayout.removeAllViews();
            int inv = 1;
            // inv numbers the lines from 1 within each system block and is used only when a
            // template has no label.
            for (SaTuneUpDates sa : sortedDates) {


                // Round-trips the date through yyyy-MM-dd text to display it as "MMM dd,yyyy", for
                // example "Mar 10,2025".
                String date2 = new SimpleDateFormat("yyyy-MM-dd").format(sa.getDate());
                TextView button = new TextView(getContext());
                String label = sa.getTuneUpLabel().trim();
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
                String outputDateStr1 = "";

                try {
                    Date date = format2.parse(String.valueOf(date2));
                    System.out.println(date);
                     outputDateStr1 = format1.format(date);
                    System.out.println(outputDateStr1);
                } catch (ParseException e) {
                    System.out.println(e.toString());
                }
                // A blank label after trimming shows as "Tune up#2 Mar 10,2025" for the second
                // line.
                if(!label.isEmpty()) {
                    button.setText(label + " " + outputDateStr1);
                }else {
                    button.setText("Tune up#" + inv + " " + outputDateStr1);
                }
                button.setTextColor(getResources().getColor(R.color.black));
                // The tag "systemId|yyyy-MM-dd" has the same shape as the ids addToCart looks for
                // in the TuneUps preference when marking tune-ups completed.
                button.setTag(clciked[j]+"|"+date2);
                linearLayout.addView(button);
                inv++;
            }
            tuneUpsLL.addView(convertView);
        }
    }


    /**
     * Shows the selected systems as "All Systems (A,B)" or "Specific Systems (A,B)", using names
     * looked up in hvac_diag_system.
     */
    private void setSystems() {

        String SysIds = sharedPreferences.getString("SysIds", "");
        int SysCount = sharedPreferences.getInt("SysCount", 0);
        String[] sys = SysIds.split("\\|");
        String systemName = "";

        // Every name found gets a trailing comma; after the last id a ")" is added, so "A,B,)"
        // becomes "A,B" once ",)" is removed below.
        for (int i = 0; i < sys.length; i++) {

            String query = "SELECT SystemName FROM hvac_diag_system WHERE SystemID=?;";
            SQLiteDatabase database = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            Cursor cursor = database.rawQuery(query, new String[]{sys[i]});

            while (cursor.moveToNext()) {

                if (cursor.getCount() > 0) {

                    // getCount is always positive inside moveToNext, so each row found adds its
                    // name.
                    systemName = systemName + cursor.getString(cursor.getColumnIndex("SystemName")) + ",";
                }
            }
            cursor.close();

            if (sys.length == (i + 1)) {

                systemName = systemName + ")";
            }
        }

        // "All" is shown only when the number of selected ids equals SysCount, the system total
        // saved by an earlier step.
        if (SysCount == sys.length) {

            binding.tvSystems.setText("All Systems (" + (systemName.replace(",)","")) + ")");

        } else {

            binding.tvSystems.setText("Specific Systems (" + (systemName.replace(",)","")) + ")");
        }
    }

    /**
     * Shows the start date and the agreement template's description, tune-up count, years and
     * discount percent.
     */
    private void setSA() {

        String ServAgrId = sharedPreferences.getString("ServAgrMasterPID", "");
        binding.tvDate.setText(sharedPreferences.getString("Date", ""));
        // Only active templates (Status = 1) match; with no match the labels keep their layout
        // text.
        String query = "SELECT DiscPerc, Years,NoOfTuneUp, Description FROM hvac_inv_service_agreement WHERE ServiceAgreementID=? AND Status=1 ORDER BY Description COLLATE NOCASE";
        SQLiteDatabase database = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery(query, new String[]{ServAgrId});

        // If several rows matched, the last one read would be the one left on screen.
        while (cursor.moveToNext()) {

            if (cursor.getCount() > 0) {

                binding.tvDescription.setText(cursor.getString(cursor.getColumnIndex("Description")));
                binding.tvNoOfTuneUps.setText(cursor.getString(cursor.getColumnIndex("NoOfTuneUp")));
                binding.tvNoOfYears.setText(cursor.getString(cursor.getColumnIndex("Years")));
                binding.tvDiscount.setText(cursor.getString(cursor.getColumnIndex("DiscPerc")));
            }
        }
        cursor.close();
    }

    /**
     * commit clears the whole "SA" file synchronously, so the next wizard run starts without any
     * of this run's choices.
     */
    private void clearPreferences() {

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("SA", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Writes one cart row, one customer agreement and its tune-ups for each selected system,
     * updates invoice flags, then navigates to the invoice view with the same ids this fragment
     * received.
     */
    public void addToCart() {

        String ServAgrId = sharedPreferences.getString("ServAgrMasterPID", "");
        String sid = sharedPreferences.getString("ID", "");
        String TuneUps = sharedPreferences.getString("TuneUps", "");
        // Loads the template's description, years, discount, tax and display flags; no row leaves
        // the defaults set just below.
        String query1 = "SELECT DiscPerc,Price, Years,NoOfTuneUp, Description,IsTaxable,IsDisplayDiscPerc FROM hvac_inv_service_agreement WHERE "
                + "ServiceAgreementID=?";
        SQLiteDatabase database = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor1 = database.rawQuery(query1, new String[]{ServAgrId});

        // Defaults used when the template row is missing: Years "0" produces no tune-up rows and a
        // zero-length period.
        String Description = "", Years = "0",DiscPerc = "0",Comments = "";
        int IsTaxable = 0,IsDisplayDiscPerc = 1;
        // The billing cycle name, such as "Annual", "Monthly" or "Annual With Monthly", decides
        // which price is used and the recurring flags.
        String SAType = sharedPreferences.getString("BillingCycle", "").split("\\|")[0];

        while (cursor1.moveToNext()) {

            if (cursor1.getCount() > 0) {

                Description = cursor1.getString(cursor1.getColumnIndex("Description"));
                Years = cursor1.getString(cursor1.getColumnIndex("Years"));
                DiscPerc = cursor1.getString(cursor1.getColumnIndex("DiscPerc"));
                IsTaxable = cursor1.getInt(cursor1.getColumnIndex("IsTaxable"));
                IsDisplayDiscPerc = cursor1.getInt(cursor1.getColumnIndex("IsDisplayDiscPerc"));
            }
        }
        cursor1.close();

        // Any IsTaxable value other than 1 is stored as 0.
        if (IsTaxable != 1) {
            IsTaxable = 0;
        }
        String SysIds = sharedPreferences.getString("SysIds", "");
        // SARangePID and ID hold one pipe-separated entry per selected system, read by position p
        // below, so they must have at least as many entries as SysIds.
        String ranges = sharedPreferences.getString("SARangePID", "");
        String[] sp = SysIds.split("\\|");
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // count starts as the number of agreements already counted for pricing and is raised by
        // one per system in the tiered branches, so each system moves one place along the price
        // tiers.
        int count = 0;
        String Start_Date = sharedPreferences.getString("Date", "");
        String selectedPricing = sharedPreferences.getString("PricingTierBasedOn","");
        // Service location of this invoice, used when pricing counts systems per location.
        String serLocId = InvoiceUtls.getServiceLocationID(getContext(),invoiceId);
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        String outputDateStr = "";

        // The start date in yyyy-MM-dd form feeds the Datetime(?) comparisons in the count
        // queries; a parse error leaves it empty.
        try {
            Date date = inputFormat.parse(String.valueOf(Start_Date));
            System.out.println(date);
            outputDateStr = outputFormat.format(date);
            System.out.println(outputDateStr);
        } catch (ParseException e) {
            System.out.println(e.toString());
        }

        // Builds one "?" per selected system, for example "?,?,?" for three, so the ids are bound
        // as arguments inside NOT IN.
        StringBuilder assignedSys1 = new StringBuilder();
        ArrayList<String> assignedSysArgs = new ArrayList<>();

        if(sp.length != 0) {
            for (int i = 0; i < sp.length; i++) {
                String SysName = sp[i];
                assignedSys1.append("?");
                assignedSysArgs.add(SysName);

                if (i != sp.length - 1) {
                    assignedSys1.append(",");
                }
            }
        }

        Cursor unassignedSystemCount = null;

        // Customer-based pricing counts the customer's active, not renewed, not cancelled or
        // deleted agreements on systems outside this selection, plus service-agreement lines
        // already on this invoice ending on or after the start date.
        if (selectedPricing.equalsIgnoreCase("customer")) {

             ArrayList<String> countArgs = new ArrayList<>();
             countArgs.add(String.valueOf(customerId));
             countArgs.add(outputDateStr);
             countArgs.addAll(assignedSysArgs);
             countArgs.add(String.valueOf(invoiceId));
             countArgs.add(outputDateStr);
             unassignedSystemCount = db.rawQuery("SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND PeriodTo >= Datetime(?) AND isRenewed = '0' AND IsCancelled = 0 AND IsDeleted = 0  AND SystemID NOT IN (" + assignedSys1 +") ) + (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND PeriodTo >= Datetime(?) AND ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count", countArgs.toArray(new String[0]));
        } else {

             // Location-based pricing counts the same things but only agreements whose system is
             // at the invoice's service location; arguments are added in the order of the
             // placeholders in the query.
             ArrayList<String> countArgs = new ArrayList<>();
             countArgs.add(String.valueOf(customerId));
             countArgs.add(String.valueOf(serLocId));
             countArgs.add(outputDateStr);
             countArgs.addAll(assignedSysArgs);
             countArgs.add(String.valueOf(invoiceId));
             countArgs.add(outputDateStr);
             unassignedSystemCount = db.rawQuery("SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement as tbl1 JOIN hvac_diag_system as tbl2 ON tbl1.SystemID=tbl2.SystemID WHERE tbl1.CustomerID = ? AND  tbl2.LocationID = ? AND PeriodTo >= Datetime(?) AND isRenewed = '0'  AND tbl1.SystemID NOT IN (" + assignedSys1 + ")  AND tbl1.IsCancelled = 0 AND tbl1.IsDeleted = 0 ) + (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND PeriodTo >= Datetime(?) AND ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count", countArgs.toArray(new String[0]));
        }


        // The sum comes back as a single Count column; without a row count stays 0.
        if (unassignedSystemCount != null && unassignedSystemCount.moveToFirst())
            count = unassignedSystemCount.getInt(unassignedSystemCount.getColumnIndex("Count"));
        unassignedSystemCount.close();

        // rangeset and ids run parallel to sp, so rangeset[p] and ids[p] belong to system sp[p].
        String[] rangeset = ranges.split("\\|");
        String[] ids = sid.split("\\|");
        String price = "";
        // price keeps the value for the last system after the loop and is checked at the end; it
        // stays empty only when no system is processed.
        for (int p = 0; p < sp.length; p++) {

            Double monthlyPrice =  0.0;
            Double AnnualPrice = 0.0;
            // A missing VersionNum defaults to 9.0, which selects the newer pricing path.
            float versionnum = sharedPreferences.getFloat("VersionNum", 9.0f);
            String RangeStart = "",RangeEnd = "",SARangePID = "";

            if(versionnum >= 9.0) {
                // With a dealer renew price of 0 the price comes from the system's previous
                // agreement and the template range, not from a tier chosen by count.
                if (Dealer.getInstance(getContext()).getSARenewPrice() == 0) {
                    String queryRange = "select * from hvac_inv_service_agreement_range where  ServAgrPID = ?";
                    ArrayList<String> rangeArgs = new ArrayList<>();
                    rangeArgs.add(ServAgrId);
                    // A stored range id other than empty or "0" picks that exact range; otherwise
                    // the first range of the template is used.
                    if (!rangeset[p].isEmpty() && !rangeset[p].equalsIgnoreCase("0")){
                        queryRange += " AND ID = ?";
                        rangeArgs.add(rangeset[p]);
                    }
                    Cursor cursorRange = db.rawQuery(queryRange, rangeArgs.toArray(new String[0]));
                    if (cursorRange.moveToNext() && cursorRange.getCount() > 0) {
                        SARangePID = cursorRange.getString(cursorRange.getColumnIndex("ID"));
                        RangeStart = cursorRange.getString(cursorRange.getColumnIndex("RangeStart"));
                        RangeEnd = cursorRange.getString(cursorRange.getColumnIndex("RangeEnd"));

                        // ids[p] is the previous customer agreement for this system; its
                        // SATypePrice keeps the price the customer paid for its own billing type.
                        Cursor serviceAgreementCursor = db.rawQuery("select SAType,SATypePrice from hvac_inv_customer_service_agreement where  ServiceAgreementID = ?", new String[]{ids[p]});
                        if (serviceAgreementCursor.moveToNext() && serviceAgreementCursor.getCount() > 0) {
                            String type = serviceAgreementCursor.getString(serviceAgreementCursor.getColumnIndex("SAType"));
                            double SATypePrice = serviceAgreementCursor.getDouble(serviceAgreementCursor.getColumnIndex("SATypePrice"));
                            // A previous Annual agreement keeps its annual price and takes the
                            // monthly price from the range; any other type keeps its monthly price
                            // and takes the annual one from the range.
                            if (type.equalsIgnoreCase("Annual")) {
                                AnnualPrice = AnnualPrice + SATypePrice;
                                monthlyPrice = monthlyPrice  + cursorRange.getDouble(cursorRange.getColumnIndex("MonthlyPrice"));

                            } else {
                                monthlyPrice = monthlyPrice + SATypePrice;
                                AnnualPrice = AnnualPrice + cursorRange.getDouble(cursorRange.getColumnIndex("AnnualPrice"));
                            }
                        }
                        serviceAgreementCursor.close();
                    } else {
                        // With no range found the range fields are stored as "0" and both prices
                        // stay 0.0.
                        RangeStart = "0";
                        SARangePID = "0";
                        RangeEnd = "0";
                    }
                    cursorRange.close();
                } else {
                    // Tier pricing: this system takes the next position, for example with 2
                    // counted already the first new system uses 3 and the second 4.
                    count += 1;
                    // A range matches when RangeStart <= count < RangeEnd, so count 3 selects a
                    // range 3 to 5 but not 1 to 3; the range supplies both prices.
                    Cursor cursorRanges = db.rawQuery("select * from hvac_inv_service_agreement_range where RangeStart <= " + count + " and RangeEnd > " + count + " and ServAgrPID = ?", new String[]{ServAgrId});
                    if (cursorRanges.moveToNext() && cursorRanges.getCount() > 0) {
                        SARangePID = cursorRanges.getString(cursorRanges.getColumnIndex("ID"));
                        RangeStart = cursorRanges.getString(cursorRanges.getColumnIndex("RangeStart"));
                        RangeEnd = cursorRanges.getString(cursorRanges.getColumnIndex("RangeEnd"));
                        AnnualPrice = cursorRanges.getDouble(cursorRanges.getColumnIndex("AnnualPrice"));
                        monthlyPrice = cursorRanges.getDouble(cursorRanges.getColumnIndex("MonthlyPrice"));
                    } else {
                        RangeStart = "0";
                        SARangePID = "0";
                        RangeEnd = "0";
                    }
                    cursorRanges.close();
                }
            }else {
                // Stores with VersionNum below 9 always use the same tier lookup by count.
                count +=1;
                Cursor cursorRanges = db.rawQuery("select * from hvac_inv_service_agreement_range where RangeStart <= " + count + " and RangeEnd > " + count + " and ServAgrPID = ?", new String[]{ServAgrId});
                if (cursorRanges.moveToNext() && cursorRanges.getCount() > 0) {
                    SARangePID = cursorRanges.getString(cursorRanges.getColumnIndex("ID"));
                    RangeStart = cursorRanges.getString(cursorRanges.getColumnIndex("RangeStart"));
                    RangeEnd = cursorRanges.getString(cursorRanges.getColumnIndex("RangeEnd"));
                    AnnualPrice = cursorRanges.getDouble(cursorRanges.getColumnIndex("AnnualPrice"));
                    monthlyPrice = cursorRanges.getDouble(cursorRanges.getColumnIndex("MonthlyPrice"));
                } else {
                    RangeStart = "0";
                    SARangePID = "0";
                    RangeEnd = "0";
                }
                cursorRanges.close();
            }

            // Only "Annual" uses the annual price; "Monthly" and "Annual With Monthly" both use
            // the monthly price.
            if (SAType.equalsIgnoreCase("Annual")){
                price = String.valueOf(AnnualPrice);
            }else {
                price = String.valueOf(monthlyPrice);
            }
            String SysId = sp[p];

            // SAId and sDate both hold the MM/dd/yyyy start date.
            String SAId = sharedPreferences.getString("Date", "");
            String sDate = sharedPreferences.getString("Date", "");

            String SysName = InvoiceUtls.getSystemName(getContext(), SysId);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // One random UUID serves as both CartID and ServiceAgreementID and later links the
            // customer agreement and its tune-ups to this cart row.
            String serAgrId = UUID.randomUUID().toString();
            // End date is the start date plus the Years preference, also in MM/dd/yyyy.
            String EndDate = setEndDate(SAId);
            String crydate = InvoiceUtls.getCurrentDateTime();

            // The current moment, captured before the period calendars, is compared against the
            // coverage period at the end of the loop.
            Calendar c = Calendar.getInstance();

            Calendar periodFromClndr = Calendar.getInstance();
            int fromMonthDigit = Integer.parseInt(sDate.substring(3,5));
            int fromMonth = Integer.parseInt(sDate.substring(0, 2));
            int fromYear = Integer.parseInt(sDate.substring(6,10));
            // The period dates take the current time of day, so PeriodFrom for 06/15/2024 at
            // 14:05:09 becomes "2024-06-15 14:05:09".
            periodFromClndr.set(fromYear , fromMonth - 1, fromMonthDigit,periodFromClndr.get(Calendar.HOUR_OF_DAY),
                    periodFromClndr.get(Calendar.MINUTE),periodFromClndr.get(Calendar.SECOND));
            String fromDate = dateFormat.format(periodFromClndr.getTime());
            Calendar periodToClndr = Calendar.getInstance();
            Log.d("PeriodTo",EndDate);
            int toMonthDigit = Integer.parseInt(EndDate.substring(3,5));
            int toMonth = Integer.parseInt(EndDate.substring(0, 2));
            int toYear = Integer.parseInt(EndDate.substring(6,10));
            periodToClndr.set(toYear , toMonth - 1, toMonthDigit,periodToClndr.get(Calendar.HOUR_OF_DAY),
                    periodToClndr.get(Calendar.MINUTE),periodToClndr.get(Calendar.SECOND));
            String toDate = dateFormat.format(periodToClndr.getTime());

            try {
                // Locale.US keeps month names in English in the comment text, for example "June
                // 15, 2024".
                SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
                String coverageStart = format.format(periodFromClndr.getTime());
                String coverageEnd = format.format(periodToClndr.getTime());
                Comments = "";

                // Coverage and discount text is added only when the template's IsDisplayDiscPerc
                // is 1; otherwise Comments is stored empty.
                if (IsDisplayDiscPerc == 1){
                    Comments = "Coverage Start: " + coverageStart + " - Coverage End: " + coverageEnd;
                    Comments = Comments + "\nDiscount: " + DiscPerc + "% on future services.";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The cart line for this system; the customer agreement is later copied from this row,
            // so its columns must be filled before that insert.
            ContentValues contentValues = new ContentValues();
            contentValues.put("CartID", serAgrId);
            contentValues.put("ServiceAgreementID", serAgrId);
            contentValues.put("InvoiceID", invoiceId);
            contentValues.put("BundleID", "0");
            contentValues.put("SystemID", SysId);
            contentValues.put("SystemName", SysName);
            contentValues.put("PeriodFrom", fromDate);
            contentValues.put("PeriodTo", toDate);
            contentValues.put("Years", Years);
            // All price columns get the same selected price.
            contentValues.put("PreferredPrice", price);
            contentValues.put("RegularPrice", price);
            contentValues.put("PremiumPrice", price);
            contentValues.put("Price", price);
            contentValues.put("Description", Description);
            contentValues.put("ItemType", "Service Agreement");
            contentValues.put("CreatedDate", crydate);
            contentValues.put("ServAgrMasterPID",ServAgrId);
            contentValues.put("SARangePID",SARangePID);
            contentValues.put("AddByID", Technician.getInstance(getContext()).getID());
            contentValues.put("AddByUName", Technician.getInstance(getContext()).getName());
            contentValues.put("EditByID", Technician.getInstance(getContext()).getID());
            contentValues.put("EditByUName", Technician.getInstance(getContext()).getName());
            // Places the line after the invoice's current highest list order.
            contentValues.put("CartListOrder", InvoiceUtls.getMaxCartListOrder(getContext(),invoiceId) + 1);
            contentValues.put("IsTaxable", IsTaxable);
            contentValues.put("Comments", Comments);
            contentValues.put("DiscPerc", DiscPerc);
            // "Annual With Monthly" is stored as "AnnualPayMonthly"; other names are stored as
            // given.
            if (SAType.equalsIgnoreCase("Annual With Monthly")){
                contentValues.put("SAType", "AnnualPayMonthly");
            }else {
                contentValues.put("SAType", SAType);
            }
            // IsRecurring is set on the cart line for every type except Annual without auto-renew.
            if(!(SAType.equalsIgnoreCase("Annual") && InvoiceUtls.IsSaAutoRenew(getContext(),ServAgrId) != 1 )) {
                contentValues.put("IsRecurring", 1);
            }
            db.insert("hvac_inv_invoice_cart", null, contentValues);

            // The invoice itself becomes recurring for monthly types or any auto-renewing
            // template, and its recurring end date is recorded from this line's period.
            if(SAType.equalsIgnoreCase("Annual With Monthly") || SAType.equalsIgnoreCase("Monthly") || InvoiceUtls.IsSaAutoRenew(getContext(),ServAgrId) == 1){

                String updateQuery = "UPDATE hvac_inv_invoice_master SET IsRecurring = '1' " + " WHERE InvoiceID = ?";
                Object[] updateArgs = new Object[]{String.valueOf(invoiceId)};
                int isAutoRenew = InvoiceUtls.IsSaAutoRenew(getContext(),ServAgrId);
                if(isAutoRenew == 1 && SAType.equalsIgnoreCase("Annual")){
                    // An auto-renewing Annual agreement sets the same query limited to this
                    // invoice. Other types run updateQuery exactly as it was built above.
                    updateQuery = "UPDATE hvac_inv_invoice_master SET IsRecurring = '1' " + " WHERE InvoiceID = ?";
                    updateArgs = new Object[]{String.valueOf(invoiceId)};
                }
                db.execSQL(updateQuery, updateArgs);
                InvoiceUtls.setReccurringEndDate(getContext(),invoiceId,0,toDate,fromDate,SAType,Description,isAutoRenew,Years);
            }

            String renewalParentPID = "";
            int renewalParent = 0;
            // Only a system with an agreement still running today has a renewal parent; otherwise
            // renewalParent stays 0 and renewalParentPID empty.
            if(hasServiceAgreement(SysId)){
                // The parent is the system's most recently created agreement, whose numeric ID
                // becomes RenewalParentPID of the new row.
                Cursor renewal = db.rawQuery("SELECT ID, ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE SystemID = ?  ORDER BY CreatedDate DESC LIMIT 1",new String[]{SysId});
                renewal.moveToFirst();
                renewalParent = renewal.getInt(0);
                renewalParentPID = renewal.getString(1);
                renewal.close();
            }
            // Row counts before and after the INSERT ... SELECT show whether it actually added a
            // row, since execSQL reports nothing.
            String sql = "SELECT COUNT(*) FROM hvac_inv_customer_service_agreement";

            Cursor cursor = db.rawQuery(sql, new String[0]);
            cursor.moveToFirst();
            int countBefore = cursor.getInt(0);
            cursor.close();
            // Copies the cart row into the customer agreements only when the line is not declined,
            // the invoice status is not 'Not Authorized' and that ServiceAgreementID is not
            // already present, so a repeat run adds nothing. The price and dealer renew price are
            // written into the SQL text, the rest are bound, and CustomerID comes from the
            // "sharedPreferenceCustomer" file rather than from customerId.
            db.execSQL("INSERT INTO hvac_inv_customer_service_agreement " +
                    "(ServiceAgreementID,CustomerID,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Amount,EditedDate,CreatedDate,ServAgrMasterPID,RenewalParentPID,Description,DiscPerc,SARangePID,RangeStart,RangeEnd,SAType,SATypePrice,AddByID,AddByUName,EditByID,EditByUName,IsAutoRenew,SARenewPrice)" +
                    " SELECT tb1.ServiceAgreementID,?,tb1.SystemID,tb1.InvoiceID,tb1.Years,tb1.PeriodFrom,tb1.PeriodTo,tb1.Price,tb1.CreatedDate,tb1.CreatedDate,tb1.ServAgrMasterPID,'"+renewalParent+"',tb1.Description,?,?,?,?,?,"+price+",?,?,?,?,IsAutoRenew,"+ Dealer.getInstance(getContext()).getSARenewPrice() +" FROM hvac_inv_invoice_cart AS tb1 INNER JOIN hvac_inv_invoice_master AS tb2 ON tb1.InvoiceID = tb2.InvoiceID WHERE ItemType = 'Service Agreement' AND CartID =?" +
                            "\tAND IsDeclined = 0 AND InvoiceStatus != 'Not Authorized' AND tb1.ServiceAgreementID NOT IN (SELECT DISTINCT ServiceAgreementID FROM hvac_inv_customer_service_agreement)",
                    new Object[]{getContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).getString("CustomerID", ""),
                            DiscPerc, SARangePID, RangeStart, RangeEnd, SAType,
                            Technician.getInstance(getContext()).getID(), Technician.getInstance(getContext()).getName(),
                            Technician.getInstance(getContext()).getID(), Technician.getInstance(getContext()).getName(),
                            serAgrId});

            String sqlAfter = "SELECT COUNT(*) FROM hvac_inv_customer_service_agreement";

            Cursor cursorAfter = db.rawQuery(sqlAfter, new String[0]);
            cursorAfter.moveToFirst();
            int countAfter = cursorAfter.getInt(0);
            cursorAfter.close();
            // Only when a row was added is the previous agreement marked renewed and flagged for
            // sync.
            if(countAfter > countBefore) {
                db.execSQL("UPDATE hvac_inv_customer_service_agreement SET isRenewed = 1,WebSynchFlag = 0  WHERE ServiceAgreementID = ?", new Object[]{renewalParentPID});
            }
            // Marks the invoice edited and pending sync for every system processed.
            db.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{crydate, String.valueOf(invoiceId)});

            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");

            String outputDateStr1 = null;

            // fromDate is "yyyy-MM-dd HH:mm:ss"; parsing with "yyyy-MM-dd" reads just the leading
            // date and ignores the time.
            try {
                Date date = format2.parse(String.valueOf(fromDate));
                System.out.println(date);
                outputDateStr1 = outputFormat.format(date);
                System.out.println(outputDateStr1);
            } catch (ParseException e) {
                System.out.println(e.toString());
            }
            // The same tune-up template query as setTuneUpDates, using this system's period start.
            Cursor cursor2 =db.rawQuery("SELECT agreement.DateType, (CASE WHEN (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE(?, \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) END) IS NULL THEN '' ELSE (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE(?, \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) END) END) AS TuneUpDate,dates.FlexibleDateNum,dates.TuneUpLabel FROM hvac_inv_service_agreement_tuneup_dates AS dates INNER JOIN hvac_inv_service_agreement AS agreement ON dates.ServiceAgreementID = agreement.ServiceAgreementID WHERE dates.ServiceAgreementID = ?", new String[]{String.valueOf(outputDateStr1), String.valueOf(outputDateStr1), ServAgrId});
            ArrayList<ServAgr> tuneUps1 = new ArrayList<>();

            // The same start date split by position as in setTuneUpDates, for example "06/15/2024"
            // gives 15, 6 and 2024.
            int day2 = Integer.parseInt(SAId.subSequence(3, 5).toString());
            int month2 = Integer.parseInt(SAId.subSequence(0, 2).toString());
            int year2 = Integer.parseInt(SAId.subSequence(6, 10).toString());
            SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd");


            while (cursor2.moveToNext()) {

                ServAgr ag = new ServAgr();
                ag.setDate(cursor2.getString(cursor2.getColumnIndex("TuneUpDate")));
                ag.setDateType(cursor2.getString(cursor2.getColumnIndex("DateType")));
                ag.setFlexibleDateNum(cursor2.getInt(cursor2.getColumnIndex("FlexibleDateNum")));
                ag.setTuneUpLabel(cursor2.getString(cursor2.getColumnIndex("TuneUpLabel")));
                tuneUps1.add(ag);
            }
            cursor2.close();

            // Unlike the preview, the number of tune-up years here comes from the template's Years
            // column, not from the Years preference.
            int Years2 = Integer.parseInt(Years);
            // Expands each template into yearly dates with exactly the rules and examples of
            // setTuneUpDates, but inserts a tune-up row for each date instead of displaying it.
            for (ServAgr ag : tuneUps1) {
                String TuneUpDate = ag.getDate();
                String DateType = ag.getDateType();
                int FlexibleDateNum = ag.getFlexibleDateNum();
                String TuneUpLabel = ag.getTuneUpLabel();
                if (!TuneUpDate.trim().isEmpty()) {
                    String subsq = TuneUpDate.substring(4);
                    String day1 = TuneUpDate.subSequence(8, 10).toString();
                    String month1 = TuneUpDate.subSequence(5, 7).toString();
                    String tuneUpAgrDate = String.valueOf(year2).concat(subsq);
                    try {
                        Date TuneUpDateAgr = format3.parse(tuneUpAgrDate);
                        Date SelectedDateAgr = format3.parse(String.valueOf(year2) + "-" + month2 + "-" + day2);
                        if (TuneUpDateAgr.before(SelectedDateAgr) || TuneUpDateAgr.equals(SelectedDateAgr)) {
                            int k =0;
                            for (int i = 1; i <= Years2; i++) {
                                int a = year2 + i;
                                if (FlexibleDateNum == 0 && DateType.equalsIgnoreCase("Flexible")) {
                                    a = year2 + k;
                                    k++;
                                }else if(TuneUpDateAgr.equals(SelectedDateAgr) && !DateType.equalsIgnoreCase("Flexible")){
                                    a = year2 + i - 1;
                                }

                                String Date_year;
                                if (a % 4 == 0) {
                                    Date_year = String.valueOf(a) + "-" + month1 + "-" + day1;
                                } else if(day1.equals("29") && (month1.equals("02") || month1.equals("2"))){
                                    Date_year = String.valueOf(a) + "-03-01";
                                } else {
                                    Date_year = String.valueOf(a) + "-" + month1 + "-" + day1;
                                }
                                // Same "systemId|date" shape as the preview tags; if the TuneUps
                                // preference contains it, the tune-up is stored as already
                                // completed now.
                                String tid = sp[p] + "|" + Date_year;
                                String tuneUpID = UUID.randomUUID().toString();
                                ContentValues contentValues1 = new ContentValues();
                                contentValues1.put("TuneUpID", tuneUpID);
                                contentValues1.put("ServAgrID", serAgrId);
                                contentValues1.put("TuneupDate", Date_year);
                                contentValues1.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                                contentValues1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                                if (TuneUps.contains(tid)) {
                                    contentValues1.put("TuneupCompletedStatus", 1);
                                    contentValues1.put("TuneupCompletedDate", InvoiceUtls.getCurrentDateTime());
                                }
                                contentValues1.put("TuneUpLabel", TuneUpLabel);
                                // Each tune-up row gets its own random id and points to the
                                // agreement through ServAgrID.
                                db.insert("hvac_inv_customer_service_agreement_tuneup", null, contentValues1);
                            }
                        } else {
                            for (int i = 0; i < Years2; i++) {
                                int a = year2 + i;
                                String Date_add;
                                if (a % 4 == 0) {
                                    Date_add = String.valueOf(a) + "-" + month1 + "-" + day1;
                                } else if(day1.equals("29") && (month1.equals("02") || month1.equals("2"))){
                                    Date_add = String.valueOf(a) + "-03-01";
                                } else {
                                    Date_add = String.valueOf(a) + "-" + month1 + "-" + day1;
                                }
                                String tid = sp[p] + "|" + Date_add;
                                String tuneUpID = UUID.randomUUID().toString();
                                ContentValues contentValues1 = new ContentValues();
                                contentValues1.put("TuneUpID", tuneUpID);
                                contentValues1.put("ServAgrID", serAgrId);
                                contentValues1.put("TuneupDate", Date_add);
                                contentValues1.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                                contentValues1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                                if (TuneUps.contains(tid)) {
                                    contentValues1.put("TuneupCompletedStatus", 1);
                                    contentValues1.put("TuneupCompletedDate", InvoiceUtls.getCurrentDateTime());
                                }
                                contentValues1.put("TuneUpLabel", TuneUpLabel);
                                // Rows from this branch use the start-year-first dates, as in the
                                // preview's else branch.
                                db.insert("hvac_inv_customer_service_agreement_tuneup", null, contentValues1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            // Gives unlabeled tune-ups a default label by date order; a counts every row, labeled
            // or not, so an unlabeled third tune-up becomes "Tune up#3".
            String query2 = "SELECT * FROM hvac_inv_customer_service_agreement_tuneup WHERE ServAgrID=? ORDER BY TuneupDate";
            Cursor cursor3 = db.rawQuery(query2, new String[]{serAgrId});
            int a = 1;

            while (cursor3.moveToNext()) {

                String tuneUpID = cursor3.getString(cursor3.getColumnIndex("TuneUpID"));
                if(cursor3.getString(cursor3.getColumnIndex("TuneUpLabel")).isEmpty()){
                    ContentValues cv1 = new ContentValues();
                    cv1.put("TuneUpLabel", "Tune up#"+a);
                    db.update("hvac_inv_customer_service_agreement_tuneup", cv1, "TuneUpID=?", new String[]{tuneUpID});
                }
                a++;

            }
            cursor3.close();

            // The creation callbacks run only when the current moment falls inside this
            // agreement's coverage period.
            if(c.getTimeInMillis() >= periodFromClndr.getTimeInMillis() && c.getTimeInMillis() <= periodToClndr.getTimeInMillis()){

                float invoiceDiscPerc = InvoiceUtls.getDiscountPerc(serAgrId,getContext());
                float dealerDiscPerc = Float.valueOf(Dealer.getInstance(getContext()).getDiscountRate());
                // Which callback runs depends on whether this agreement's discount percent differs
                // from the dealer's discount rate.
                if(invoiceDiscPerc != dealerDiscPerc) {
                    InvoiceUtls.serviceAgreementCreateCallbacknew(getContext(), invoiceId, serAgrId, SysId);
                }else{
                    InvoiceUtls.serviceAgreementCreateCallback(getContext(), invoiceId, serAgrId, SysId);
                }
            }
        }
        // Runs once after all systems when at least one system was processed, letting the invoice
        // status be updated.
        if(!price.isEmpty()) {
            InvoiceUtls.ChangeInvoiceStatusIfCompleteAndPaid(getContext(), invoiceId);
        }
        // Sends the invoice view the same ids this fragment received.
        Bundle i2 = new Bundle();
        i2.putString("InvoiceID", invoiceId);
        i2.putString("CustomerID", customerId);
        i2.putString("LocationID", locationId);
        i2.putInt("CustomerPID", customerPId);
        i2.putInt("LocationPID", locationPId);
        i2.putInt("DoNotEmailFlag", doNotEmailFlag);
        Navigation.findNavController(requireView())
                .navigate(R.id.action_invoiceRenewSaStep6Fragment_to_invoiceViewFragment, i2);
    }

    /**
     * Returns PeriodFrom plus the Years preference, as zero-padded MM/dd/yyyy; PeriodFrom must use
     * that same zero-padded layout.
     */
    public String setEndDate(String PeriodFrom) {

        int day2 = Integer.parseInt(PeriodFrom.subSequence(3, 5).toString());
        int month2 = Integer.parseInt(PeriodFrom.subSequence(0, 2).toString());
        int year2 = Integer.parseInt(PeriodFrom.subSequence(6, 10).toString());
        // A missing Years preference gives 0, so the end date equals the start date.
        int year1 = Integer.parseInt(sharedPreferences.getString("Years", "0"));

        Calendar calendarEndDate = Calendar.getInstance();
        calendarEndDate.set(year2, month2 - 1, day2);
        // Calendar.add pins the day to the end of the month when needed: 02/29/2024 plus 1 year
        // gives 02/28/2025.
        calendarEndDate.add(Calendar.YEAR, year1);
        int month = calendarEndDate.get(Calendar.MONTH) + 1;
        int day = calendarEndDate.get(Calendar.DAY_OF_MONTH);
        int year = calendarEndDate.get(Calendar.YEAR);
        // Formats back to "MM/dd/yyyy", for example "06/15/2026".
        String c2 = String.format("%02d", month) + "/" + String.format("%02d", day) + "/" + String.format("%04d", year);

        return c2;
    }

    /**
     * True when getServiceAgreementID finds a non-empty id, meaning the system has an agreement
     * still running now.
     */
    public boolean hasServiceAgreement(String SystemID) {
        String serviceAgreementID = getServiceAgreementID(SystemID);

        return (serviceAgreementID != null && !serviceAgreementID.equals(""));
    }

    /**
     * Returns the ServiceAgreementID of an agreement for the system whose PeriodTo is now or later
     * and which is not cancelled or deleted; the first row returned wins.
     */
    public String getServiceAgreementID(String SystemID) {
        SQLiteDatabase db = null;

        String sql = "";
        String formattedDate = InvoiceUtls.getCurrentDateTime();
        String serviceAgreementID = null;

        // A null or blank SystemID skips the database and returns null.
        if (SystemID != null && !SystemID.trim().isEmpty()) {
            db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            sql = "SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE PeriodTo >= Datetime(?) AND SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0";

            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(formattedDate), SystemID});
            if (cursor != null && cursor.moveToFirst()) {
                serviceAgreementID = cursor.getString(cursor.getColumnIndex("ServiceAgreementID"));
            }
            cursor.close();
            // Closes the database object opened in this method.
            db.close();
        }

        return serviceAgreementID;
    }

    /**
     * Colours the step buttons: every button up to the saved step uses the primary colour, the
     * rest grey, for example step 4 colours buttons one to four.
     */
    public void setStep() {

        int step = sharedPreferences.getInt("Step", 1);

        // A step outside 1 to 6 matches no case and leaves the buttons as the layout set them.
        switch (step) {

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
