/*
 * Shows step 5 of a six-step service agreement wizard: for each chosen system it lists as
 * checkboxes the tune-up dates the agreement will schedule, or shows a note instead when the
 * billing cycle is monthly. State from earlier steps arrives in the argument bundle and in the SA
 * SharedPreferences file, which holds the start date, agreement ID, year count, system IDs,
 * billing cycle and earlier selections. getTuneUps reads the agreement's tune-up rows from the
 * local hvac SQLite database and repeats each row across the agreement's years from the start
 * date. It then builds one checkbox per system and date. On Next the checked boxes are written
 * back to the TuneUps preference and the IDs are passed to step six; the close icon wipes the SA
 * preferences.
 */
package com.britevio.phoneApp.invoice;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.britevio.control.util.DealerPriority;
import com.britevio.model.structure.SaTuneUpDates;
import com.britevio.model.structure.ServAgr;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddRenewSaStep5Binding;
import com.britevio.phoneApp.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class InvoiceAddRenewSaStep5Fragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    FragmentInvoiceAddRenewSaStep5Binding binding;
    SharedPreferences sharedPreferences;
    /**
     * SAType holds the first '|'-separated field of the BillingCycle preference; "Monthly" in any
     * case sends both the screen and the Next handler down the monthly path.
     */
    String customerId, locationId, invoiceId, SAType;
    /**
     * These are passed unchanged to step six on Next; a missing key reads as 0.
     */
    int customerPId, locationPId, doNotEmailFlag;

    public InvoiceAddRenewSaStep5Fragment() {
        // Required empty public constructor
    }

    public static InvoiceAddRenewSaStep5Fragment newInstance(String param1, String param2) {
        InvoiceAddRenewSaStep5Fragment fragment = new InvoiceAddRenewSaStep5Fragment();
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
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");

            customerPId = getArguments().getInt("CustomerPID", 0);
            locationPId = getArguments().getInt("LocationPID", 0);
            doNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
        }
        // The SA preference file is the shared state of the whole wizard. It is opened here,
        // before setPreferences, because setPreferences and every later method read from it.
        sharedPreferences = getContext().getSharedPreferences("SA",Context.MODE_PRIVATE);
        setPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_add_renew_sa_step5, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        setStep();
        // This relies on onCreate having set SAType. The monthly branch shows a fixed message and
        // builds no checkboxes, so there is nothing for getSelectedTuneUps to collect.
        if (SAType.equalsIgnoreCase("Monthly")){
            setMonthlyTuneUpdetails();
        } else {
            getTuneUps();
        }
    }

    private void getTuneUps() {
        ArrayList<String> tuneUpsList = new ArrayList<>();

        // Holds tags of the form systemId|yyyy-MM-dd, each ending with '#', as written by
        // getSelectedTuneUps. split drops the trailing empty piece, and an empty preference yields
        // one empty entry that matches no checkbox.
        String tuneups = sharedPreferences.getString("TuneUps", "");

        String ids[] = tuneups.split("\\#");

        for (int i = 0; i < ids.length; i++) {
            tuneUpsList.add(ids[i]);
        }


        // Cleared first so that coming back to this step rebuilds the rows instead of appending a
        // second copy.
        binding.systemTuneUpLL.removeAllViews();
        String serviceStartDate = sharedPreferences.getString("Date", "");
        String servAgrId = sharedPreferences.getString("ID", "");

        // The start date is stored as MM/dd/yyyy, but SQLite's DATE() needs yyyy-MM-dd, so
        // 03/15/2024 becomes 2024-03-15 here. If parsing fails, result stays null.
        SimpleDateFormat sim = new SimpleDateFormat("MM/dd/yyyy");
        String result = null;

        try{
            Date date = sim.parse(String.valueOf(serviceStartDate));
            System.out.println(date);
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
             result = newFormat.format(date);
            System.out.println(result);
        }catch(ParseException exception){
            System.out.println(exception.toString());
        }

        // Fixed agreements use the stored TuneUpDate as it is. Otherwise the date is the start
        // date shifted by FlexibleDateNum, e.g. DATE('2024-03-15', '+6 months') gives 2024-09-15;
        // the months unit is added only for a month pattern, compared case-insensitively. The
        // double-quoted "+" and " " name no column, so SQLite reads them as string literals. The
        // outer CASE turns a NULL date into '' so the Java loop can skip that row.
        String query = "SELECT " +
                "agreement.DateType, " +
                "(CASE WHEN " +
                        "(CASE WHEN " +
                                "agreement.DateType = 'Fixed' " +
                                "THEN dates.TuneUpDate " +
                                "ELSE DATE('"+result+"', \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) " +
                                "END) " +
                                "IS NULL " +
                                "THEN '' " +
                                "ELSE (CASE WHEN " +
                                        "agreement.DateType = 'Fixed' " +
                                        "THEN dates.TuneUpDate " +
                                        "ELSE DATE('"+result+"', \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) " +
                                        "END) " +
                        "END) " +
                        "AS TuneUpDate," +
                "dates.FlexibleDateNum,dates.TuneUpLabel " +
                "FROM " +
                "hvac_inv_service_agreement_tuneup_dates AS dates " +
                "INNER JOIN hvac_inv_service_agreement AS agreement " +
                "ON dates.ServiceAgreementID = agreement.ServiceAgreementID " +
                "WHERE " +
                "dates.ServiceAgreementID = " + servAgrId;
        // Only this one agreement's tune-up rows are read, and the cursor is closed once they are
        // copied into ServAgr objects.
        Cursor cursor = getContext().openOrCreateDatabase(
                "hvac",
                android.content.Context.MODE_PRIVATE,
                null).rawQuery(query, null);
        ArrayList<ServAgr> servAgrArrayList = new ArrayList<>();

        // These use fixed character positions of MM/dd/yyyy, so the date must be zero padded:
        // 03/15/2024 gives day 15, month 3, year 2024.
        int fromdate = Integer.parseInt(serviceStartDate.subSequence(3, 5).toString());
        int frommonth = Integer.parseInt(serviceStartDate.subSequence(0, 2).toString());
        int fromyear = Integer.parseInt(serviceStartDate.subSequence(6, 10).toString());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newdateFormat = new SimpleDateFormat("MMM dd,yyyy");


        // Each row keeps its DateType and FlexibleDateNum because the year picked for each
        // projected date depends on both.
        while (cursor.moveToNext()) {
            ServAgr servAgrObj = new ServAgr();
            servAgrObj.setDate(cursor.getString(cursor.getColumnIndex("TuneUpDate")));
            servAgrObj.setDateType(cursor.getString(cursor.getColumnIndex("DateType")));
            servAgrObj.setFlexibleDateNum(cursor.getInt(cursor.getColumnIndex("FlexibleDateNum")));
            servAgrObj.setTuneUpLabel(cursor.getString(cursor.getColumnIndex("TuneUpLabel")));
            servAgrArrayList.add(servAgrObj);
        }
        cursor.close();
        // Number of yearly repetitions made per tune-up row; an empty or non-numeric value throws
        // NumberFormatException here.
        int serviceAgrMonths = Integer.parseInt(sharedPreferences.getString("Years", "")); //period or years the service agreement is valid or applicable for

        // System IDs chosen earlier, separated by '|'; one display row is built per entry.
        String[] ids1 = sharedPreferences.getString("SysIds", "").split("\\|");
        ArrayList<SaTuneUpDates> adjustedDatesList = new ArrayList<>();
        for (ServAgr servAgrList : servAgrArrayList) {
            String datesdd = servAgrList.getDate();
            String DateType = servAgrList.getDateType();
            int FlexibleDateNum = servAgrList.getFlexibleDateNum();
            String TuneUpLabel = servAgrList.getTuneUpLabel();
            SimpleDateFormat dateFormatLocal = new SimpleDateFormat("yyyy-MM-dd");

            //Need to calculate all tune up dates based on service agreement years or months
            if (!datesdd.trim().isEmpty()) {
                // Keeps only the -MM-dd part (2023-01-10 gives -01-10), so the tune-up's month and
                // day can be set in the start year and compared with the start date.
                String monthdate = datesdd.substring(4);
                String date = datesdd.subSequence(8, 10).toString();
                String month = datesdd.subSequence(5, 7).toString();
                try {
                    Date datesforLimit = dateFormat.parse(fromyear + monthdate);
                    Date servAgreementDate = dateFormat.parse(fromyear + "-" + frommonth + "-" + fromdate);
                    // When the month-day falls on or before the start's month-day, the series
                    // usually begins the year after the start. Example: start 03/15/2024, a Fixed
                    // tune-up on 01-10 and 2 years give 2025-01-10 and 2026-01-10. A Fixed tune-up
                    // on exactly 03-15, or any Flexible row with FlexibleDateNum 0, starts in 2024
                    // instead.
                    if (datesforLimit.before(servAgreementDate) || datesforLimit.equals(servAgreementDate)) {
                        int TUperiod = 1;
                        int flexDateCount = 0;
                        // Produces one date per agreement year; with Years 0 this row adds no
                        // dates.
                        while (TUperiod <= serviceAgrMonths) {
                            String tvdateFinal = "";
                            Date tvdate = null;
                            String tvyear;
                            if (FlexibleDateNum == 0 && DateType.equalsIgnoreCase("Flexible")) {
                                tvyear = String.valueOf(fromyear + (TUperiod - 1));
                            } else if (datesforLimit.equals(servAgreementDate) && !DateType.equalsIgnoreCase("Flexible")) {
                                tvyear = String.valueOf(fromyear + (TUperiod - 1));
                            } else {
                                tvyear = String.valueOf(fromyear + TUperiod);
                            }
                            int finalyear = Integer.parseInt((tvyear));
                            // Feb 29 is not a real date in a year not divisible by 4, so it moves
                            // to March 1; e.g. 02-29 projected into 2025 gives 2025-03-01.
                            if (finalyear % 4 != 0) {
                                if (date.equals("29") && (month.equals("02") || month.equals("2"))) {
                                    tvdateFinal = String.valueOf(finalyear) + "-03-01";
                                } else {
                                    tvdateFinal = String.valueOf(finalyear) + "-" + month + "-" + date;
                                }

                            } else {
                                tvdateFinal = String.valueOf(finalyear) + "-" + month + "-" + date;
                            }
                            // A parse failure jumps to the catch below, which ends this row's
                            // series but keeps the dates already added.
                            tvdate = dateFormatLocal.parse(tvdateFinal);

                            SaTuneUpDates adjDateObj = new SaTuneUpDates();
                            adjDateObj.setDate(tvdate);
                            adjDateObj.setTuneUpLabel(TuneUpLabel);
                            adjustedDatesList.add(adjDateObj);
                            TUperiod++;
                        }

                    } else {
                        // tune up falls later in the start year, so the first one is in that same year
                        for (int TUperiod = 0; TUperiod < serviceAgrMonths; TUperiod++) {
                            // Example: start 03/15/2024, a tune-up on 09-15 and 2 years give
                            // 2024-09-15 and 2025-09-15.
                            int finalyear = fromyear + TUperiod;
                            String tvdateFinal;
                            if (finalyear % 4 != 0 && date.equals("29") && (month.equals("02") || month.equals("2"))) {
                                tvdateFinal = String.valueOf(finalyear) + "-03-01";
                            } else {
                                tvdateFinal = String.valueOf(finalyear) + "-" + month + "-" + date;
                            }
                            Date tvdate = dateFormatLocal.parse(tvdateFinal);

                            SaTuneUpDates adjDateObj = new SaTuneUpDates();
                            adjDateObj.setDate(tvdate);
                            adjDateObj.setTuneUpLabel(TuneUpLabel);
                            adjustedDatesList.add(adjDateObj);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //sort by date
            Collections.sort(adjustedDatesList, new InvoiceUtls.DateComparator());
            // The sort and this log run after each agreement row, so the list is in
            // InvoiceUtls.DateComparator order once the last row is added.
            for (SaTuneUpDates SAAdjDates : adjustedDatesList) {
                Log.wtf("SortedDates ", SAAdjDates.toString());
            }

        }
        // set tune ups dates for all system ids
        for (int s = 0; s < ids1.length; s++) {
            // One inflated row per system ID; every system gets the same dates from
            // adjustedDatesList.
            View view = null;
            LayoutInflater systemName = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = systemName.inflate(R.layout.item_new_sa_tuneups, null);
            TextView systemNameTV = view.findViewById(R.id.systemNameTv);

            systemNameTV.setTextAppearance(getContext(), androidx.appcompat.R.style.TextAppearance_AppCompat_Small);
            systemNameTV.setTextColor(getResources().getColor(R.color.black));
            // InvoiceUtls looks up the name from the raw ID string.
            String sysName = InvoiceUtls.getSystemName(getContext(), ids1[s]);
            systemNameTV.setText(sysName);
            systemNameTV.setPadding(0, 0, 3, 0);

            LinearLayout container = view.findViewById(R.id.tuneUPContainer);

            container.removeAllViews();
            int num = 1;
            for (SaTuneUpDates sa : adjustedDatesList) {
                String label = sa.getTuneUpLabel().trim();
                // This yyyy-MM-dd string becomes part of the tag and must match the form stored in
                // TuneUps, or restored selections are not recognised.
                String date = new SimpleDateFormat("yyyy-MM-dd").format(sa.getDate());

                String displayDate = "";

                // Reformats the date for display; 2024-09-15 becomes Sep 15,2024 in an English
                // locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try{
                    Date date2 = sdf.parse(String.valueOf(date));
                    System.out.println(date2);
                    SimpleDateFormat newFormat = new SimpleDateFormat("MMM dd,yyyy");
                    displayDate = newFormat.format(date2);
                    System.out.println(displayDate);
                }catch(ParseException exception){
                    System.out.println(exception.toString());
                }

                CheckBox checkBox = new CheckBox(getContext());
                // Re-checks boxes saved on an earlier visit to this step, since the tag is exactly
                // what getSelectedTuneUps stored.
                if (tuneUpsList.contains(ids1[s] + "|" + date)) {
                    checkBox.setChecked(true);
                }

                // Unlabelled rows are numbered by position in the sorted list, e.g. Tune up#2 Sep
                // 15,2025.
                if (!label.isEmpty())
                    checkBox.setText(label + " " + displayDate);
                else
                    checkBox.setText("Tune up#" + num + " " + displayDate);

                checkBox.setTextAppearance(getContext(), androidx.appcompat.R.style.TextAppearance_AppCompat_Small);
                checkBox.setTextColor(getResources().getColor(R.color.black));
                // Measuring with unspecified specs gives the checkbox's natural height. That
                // height is copied to the system name so the name lines up vertically with a
                // checkbox row.
                checkBox.measure(0, 0);
                systemNameTV.setHeight(checkBox.getMeasuredHeight());
                systemNameTV.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                // This systemId|date key is what getSelectedTuneUps collects from checked boxes.
                checkBox.setTag(ids1[s] + "|" + date);
                container.addView(checkBox);
                num++;
            }
            // A system with no computed dates adds no row, so an empty date list shows nothing.
            if (container.getChildCount() > 0)
                binding.systemTuneUpLL.addView(view);

        }

    }

    /**
     * Monthly agreements get no date list: the tune-up area is hidden and a message says after
     * which monthly payment the first tune-up is created. It uses MonthlyTuneUpFreq, or 1 when no
     * agreement row is found.
     */
    private void setMonthlyTuneUpdetails() {
        binding.svtuneUps.setVisibility(View.GONE);
        String servAgrId = sharedPreferences.getString("ID","");
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", android.content.Context.MODE_PRIVATE, null);
        Cursor c2 = db.rawQuery("SELECT MonthlyTuneUpFreq From " + "hvac_inv_service_agreement Where ServiceAgreementID = "+servAgrId, null);
        int freq = 1;
        if(c2.moveToFirst()){
            freq = c2.getInt(c2.getColumnIndex("MonthlyTuneUpFreq"));
        }
        binding.textViewSaDesc.setText("There are no initial Tune Ups with this Service Agreement. The first Tune Up will be created after the "+freq+" monthly payment.");
        binding.textViewSaDesc.setPadding(0,0,0,32);
        c2.close();
    }

    /**
     * Wires the step buttons, Next and Back to onClick and fills the service address block. The
     * block shows the customer name, the street lines, then City,State,Zip; the Street2 line
     * appears only when it is non-null and non-empty.
     */
    private void initUI() {
        binding.btnOne.setOnClickListener(this);
        binding.btnTwo.setOnClickListener(this);
        binding.btnThree.setOnClickListener(this);
        binding.btnFour.setOnClickListener(this);
        binding.btnFive.setOnClickListener(this);
        binding.btnNext.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        initBackButton();

        Bundle b = InvoiceUtls.getDefaultAddressDetails(getContext());
        if(b.getString("Street2") !=null && !b.getString("Street2").isEmpty())
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId)+"\n"+b.getString("Street1")+",\n"+b.getString("Street2")+",\n"+b.getString("City")+","+ b.getString("State")+","+b.getString("Zip") );
        else
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId)+"\n"+b.getString("Street1")+",\n"+b.getString("City")+","+ b.getString("State")+","+b.getString("Zip") );

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Monthly agreements skip saving because no checkboxes were built. The other path
            // saves first, so step six and a later return here both see the latest choices.
            case R.id.btnNext:
                if (!SAType.equalsIgnoreCase("Monthly"))
                    getSelectedTuneUps();
                // Carries the invoice, customer and location identifiers forward unchanged to step
                // six.
                Bundle b = new Bundle();
                b.putString("InvoiceID", invoiceId);
                b.putString("CustomerID",customerId);
                b.putString("LocationID", locationId);

                b.putInt("CustomerPID",customerPId);
                b.putInt("LocationPID",locationPId);
                b.putInt("DoNotEmailFlag",doNotEmailFlag);
                NavController navController = Navigation.findNavController(requireView());
                navController.navigate(R.id.action_invoiceAddRenewSaStep5Fragment_to_invoiceAddRenewSaStep6Fragment, b);
                break;
            case R.id.btnBack:
                // Back closes this step but keeps the SA preferences, so the wizard's state
                // survives.
                dismiss();
                break;
            case R.id.ivBack: {
                // The close icon discards the whole wizard state before closing.
                clearPreferences();
                dismiss();
            }
            break;
        }


    }

    /**
     * Walks every system row and joins the tags of checked boxes, each followed by '#', e.g.
     * 12|2024-09-15#12|2025-09-15#. With nothing checked, an empty string is stored.
     */
    private void getSelectedTuneUps() {
        LinearLayout container = binding.systemTuneUpLL;
        String tags = "";
        for (int i = 0; i < container.getChildCount(); i++) {
            // The cast expects each inflated item row's root to be a LinearLayout.
            LinearLayout systemLL = (LinearLayout) container.getChildAt(i);
            for (int j = 0; j < Math.min(1, systemLL.getChildCount()); j++) {
                // The j loop runs at most once and reads the system row's container, so each
                // checked tag is added once.
                LinearLayout checkLL = (LinearLayout) systemLL.findViewById(R.id.tuneUPContainer);
                for (int k = 0; k < checkLL.getChildCount(); k++) {
                    CheckBox box = (CheckBox) checkLL.getChildAt(k);
                    if (box.isChecked() && box.getTag() != null)
                        tags = tags + box.getTag().toString() + "#";
                }
            }
        }
        Log.wtf("TAG", "TuneUps" +tags);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("TuneUps",tags);
        // commit returns only after the write finishes, unlike apply.
        editor.commit();
    }

    /**
     * Removes every key in the SA file, including Step, TuneUps and the data from earlier steps.
     */
    private void clearPreferences() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("SA",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().commit();
    }

    /**
     * Marks the wizard as being at step 5 and takes SAType from BillingCycle, e.g. Monthly|x gives
     * Monthly. An empty BillingCycle gives an empty SAType, which takes the non-monthly path.
     */
    private void setPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply updates the in-memory preferences at once, so setStep later reads 5 even before
        // the write reaches storage.
        editor.putInt("Step",5);
        editor.apply();
        String billingCycle = sharedPreferences.getString("BillingCycle","");
        String [] cycle = billingCycle.split("\\|");
        SAType = cycle[0];
    }

    /**
     * Colours buttons one through the saved step with the primary colour and the rest grey; on
     * this screen the value is the 5 set by setPreferences. A value outside 1 to 6 leaves every
     * colour unchanged.
     */
    public void setStep() {
        switch (sharedPreferences.getInt("Step",1)){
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
