/*
 * Shows step five of a six-step service agreement renewal, where the user picks tune-up visits for
 * each system. Steps share state through the "SA" shared preferences: this screen reads the start
 * date, agreement id, plan length in years, system ids and earlier picks, and writes back the
 * current step and the new picks. On view creation it wires the buttons and the service address,
 * records step 5, colours the step bar, then builds tune-up dates from the local "hvac" database
 * with one checkbox per date per system. Next saves the checked boxes and opens step six with the
 * same ids; ivBack wipes every wizard preference.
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
import androidx.navigation.Navigation;

import com.britevio.control.util.DealerPriority;
import com.britevio.model.structure.SaTuneUpDates;
import com.britevio.model.structure.ServAgr;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceRenewSaStep5Binding;
import com.britevio.phoneApp.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class InvoiceRenewSaStep5Fragment extends BaseFragment implements View.OnClickListener{

    FragmentInvoiceRenewSaStep5Binding binding;
    /**
     * Handle on the "SA" preferences file, which carries the wizard's state between steps.
     */
    SharedPreferences sharedPreferences;
    String SAType;
    String customerId;
    String locationId;
    /**
     * Ids copied from the arguments in onCreate and passed unchanged to step six on Next.
     */
    String invoiceId;
    int customerPId;
    int locationPId;
    int doNotEmailFlag;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public static InvoiceRenewSaStep5Fragment newInstance(String param1, String param2) {
        InvoiceRenewSaStep5Fragment fragment = new InvoiceRenewSaStep5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM1, param1);
        bundle.putString(ARG_PARAM2, param2);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
            // The PIDs default to 0 when the arguments lack them.
            customerPId = getArguments().getInt("CustomerPID", 0);
            locationPId = getArguments().getInt("LocationPID", 0);
            // getInt with no default also yields 0 when the key is missing.
            doNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
        }
        sharedPreferences = getContext().getSharedPreferences("SA", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_renew_sa_step5, container, false);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setPreferences writes Step=5 before setStep reads it, so the bar always
        // shows steps one to five as done here.
        initUI();
        setPreferences();
        setStep();
        getTuneUps();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                dismiss();
                break;
            case R.id.btnNext:
                // Saves the current checkbox picks into "TuneUps" before leaving, so step six and
                // a later return to this screen see them.
                getSelectedTuneUps();
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                bundle.putInt("CustomerPID", customerPId);
                bundle.putInt("LocationPID", locationPId);
                bundle.putInt("DoNotEmailFlag", doNotEmailFlag);
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceRenewSaStep5Fragment_to_invoiceRenewSaStep6Fragment, bundle);
                break;
            case R.id.ivBack:
                // Clears every key in "SA", including Date, Years, SysIds and TuneUps, so the
                // wizard starts empty next time.
                clearPreferences();
                dismiss();
                break;
        }
    }


    private void initUI() {
        initBackButton();
        binding.btnOne.setOnClickListener(this);
        binding.btnTwo.setOnClickListener(this);
        binding.btnThree.setOnClickListener(this);
        binding.btnFour.setOnClickListener(this);
        binding.btnFive.setOnClickListener(this);
        binding.btnNext.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        Bundle bundle = InvoiceUtls.getDefaultAddressDetails(getContext());
        // Street2 is left out when it is null or empty, giving "name\nStreet1,\nCity,State,Zip";
        // otherwise it gets its own line after Street1.
        if(bundle.getString("Street2") ==null || bundle.getString("Street2").isEmpty()){
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId) + "\n" + bundle.getString("Street1") + ",\n" + bundle.getString("City") + "," + bundle.getString("State") + "," +  bundle.getString("Zip"));
        }else {
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId) + "\n" + bundle.getString("Street1") + ",\n" + bundle.getString("Street2") + ",\n" + bundle.getString("City") + "," + bundle.getString("State") + "," +  bundle.getString("Zip"));
        }
    }

    private void getTuneUps() {

        ArrayList<String> SelectedTuneUps = new ArrayList<>();
        // "TuneUps" holds tags such as "7|2025-01-10#" written by getSelectedTuneUps; splitting on
        // '#' drops the trailing empty piece, and an empty value yields one empty entry that
        // matches no tag.
        String[] tuneUps = sharedPreferences.getString("TuneUps", "").split("\\#");
        for (int i = 0; i < tuneUps.length; i++) {
            SelectedTuneUps.add(tuneUps[i]);
        }
        binding.systemTuneUpLL.removeAllViews();

        String selectedStartDate = sharedPreferences.getString("Date", "");
        String ServAgrMasterPID = sharedPreferences.getString("ServAgrMasterPID", "");

        String myTestDate = null;
        // Converts the stored start date from MM/dd/yyyy to yyyy-MM-dd for SQLite's DATE(); if
        // parsing fails, myTestDate stays null.
        SimpleDateFormat input = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date mDate = input.parse(String.valueOf(selectedStartDate));
            System.out.println(mDate);
            myTestDate = new SimpleDateFormat("yyyy-MM-dd").format(mDate);
            System.out.println(myTestDate);
        } catch (ParseException pe) {
            System.out.println(pe.toString());
        }

        // For each tune-up row of the agreement, Fixed types use the stored TuneUpDate; others use
        // the start date shifted by FlexibleDateNum, with the unit "months" only when the pattern
        // is "month" in any case. For example, start 2024-03-15 with 6 months gives 2024-09-15. A
        // NULL result becomes '' so the loop below can skip it.
        String query = "SELECT agreement.DateType, (CASE WHEN (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE('" + myTestDate + "', \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) END) IS NULL THEN '' ELSE (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE('" + myTestDate + "', \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) END) END) AS TuneUpDate," + "dates.FlexibleDateNum,dates.TuneUpLabel FROM hvac_inv_service_agreement_tuneup_dates AS dates" +
                " INNER JOIN hvac_inv_service_agreement AS agreement ON dates.ServiceAgreementID = agreement.ServiceAgreementID WHERE dates.ServiceAgreementID = " + ServAgrMasterPID;
        SQLiteDatabase database = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery(query, null);
        ArrayList<ServAgr> myTuneUpList = new ArrayList<>();
        // Fields are cut by position, so "Date" must be zero-padded MM/dd/yyyy: "03/15/2024" gives
        // month 3, day 15, year 2024. A shorter or empty string throws here.
        int day = Integer.parseInt(selectedStartDate.subSequence(3, 5).toString());
        int month = Integer.parseInt(selectedStartDate.subSequence(0, 2).toString());
        int year = Integer.parseInt(selectedStartDate.subSequence(6, 10).toString());

        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format2 = new SimpleDateFormat("MMM dd,yyyy");

        while (cursor.moveToNext()) {
            ServAgr tuneUpDate = new ServAgr();
            tuneUpDate.setDate(cursor.getString(cursor.getColumnIndex("TuneUpDate")));
            tuneUpDate.setDateType(cursor.getString(cursor.getColumnIndex("DateType")));
            tuneUpDate.setFlexibleDateNum(cursor.getInt(cursor.getColumnIndex("FlexibleDateNum")));
            tuneUpDate.setTuneUpLabel(cursor.getString(cursor.getColumnIndex("TuneUpLabel")));

            myTuneUpList.add(tuneUpDate);
        }

        cursor.close();

        // "Years" is the number of yearly visits per tune-up; an empty or non-numeric value throws
        // NumberFormatException.
        int YearPlan = Integer.parseInt(sharedPreferences.getString("Years", ""));
        // System ids are split on '|'; an empty value gives one row with an empty id.
        String sysIds[] = sharedPreferences.getString("SysIds", "").split("\\|");
        ArrayList<SaTuneUpDates> tuneUpDatesArrayList = new ArrayList<>();
        for (ServAgr data : myTuneUpList) {
            String dateM = data.getDate();
            String mDateType = data.getDateType();
            int FlexibleDateNum = data.getFlexibleDateNum();
            String strTuneUpLabel = data.getTuneUpLabel();
            SimpleDateFormat myFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            // Rows whose date came back as '' produce no dates.
            if (!dateM.trim().isEmpty()) {
                // Only month and day of the row's date are kept; its year is replaced by the start
                // year or a later one.
                String dateMonth = dateM.substring(4);
                String dateDay = dateM.subSequence(8, 10).toString();
                String dateIsMonth = dateM.subSequence(5, 7).toString();
                try {
                    // date1 is the tune-up's month and day in the start year, and date2 is the
                    // start date itself.
                    String selectedDateFromFixed = year + dateMonth;
                    Date date1 = myFormat1.parse(selectedDateFromFixed);
                    Date date2 = myFormat1.parse(year + "-" + month + "-" + day);
                    // A tune-up on or before the start date falls in a later year. With start
                    // 03/15/2024 and 2 years: fixed 01-10 gives 2025 and 2026; fixed 03-15 gives
                    // 2024 and 2025; flexible with 0 months gives 2024 and 2025; flexible with 12
                    // months lands on 03-15 and gives 2025 and 2026.
                    if (date1.before(date2) || date1.equals(date2)) {
                        int nYearIncrement = 0;
                        for (int i = 1; i <= YearPlan; i++) {
                            if ((FlexibleDateNum == 0) && (mDateType.equalsIgnoreCase("Flexible"))) {
                                nYearIncrement = year + (i - 1);
                            } else {
                                if ((date1.equals(date2)) && !(mDateType.equalsIgnoreCase("Flexible"))) {
                                    nYearIncrement = year + (i - 1);
                                } else {
                                    nYearIncrement = year + i;
                                }

                            }
                            String String_date1 = "";
                            String String_date = "";
                            // Feb 29 moves to Mar 1 in years not divisible by 4
                            if (nYearIncrement % 4 != 0) {
                                if (dateDay.equals("29") && (dateIsMonth.equals("02") || dateIsMonth.equals("2"))) {
                                    String_date = String.valueOf((String_date1) + nYearIncrement + "-03-01");
                                } else {
                                    String_date = String.valueOf((String_date1) + nYearIncrement + "-" + dateIsMonth + "-" + dateDay);
                                }
                            } else {
                                String_date = String.valueOf((String_date1) + nYearIncrement + "-" + dateIsMonth + "-" + dateDay);
                            }
                            Date convetedDate = myFormat.parse(String_date);

                            SaTuneUpDates tuneUpDates = new SaTuneUpDates();
                            tuneUpDates.setDate(convetedDate);
                            tuneUpDates.setTuneUpLabel(strTuneUpLabel);

                            tuneUpDatesArrayList.add(tuneUpDates);
                        }
                    } else {
                        // A tune-up later in the year than the start date begins in the start
                        // year: fixed 06-01 with start 03/15/2024 and 2 years gives 2024 and 2025.
                        for (int i = 0; i < YearPlan; i++) {
                            int nYearIncrement = year + i;
                            String String_date1 = "";
                            String String_date = "";
                            // The same Feb 29 rule as the first branch applies, so every generated
                            // date parses to a real day.
                            if (nYearIncrement % 4 != 0) {
                                if (dateDay.equals("29") && (dateIsMonth.equals("02") || dateIsMonth.equals("2"))) {
                                    String_date = String.valueOf((String_date1) + nYearIncrement + "-03-01");
                                } else {
                                    String_date = String.valueOf((String_date1) + nYearIncrement + "-" + dateIsMonth + "-" + dateDay);
                                }
                            } else {
                                String_date = String.valueOf((String_date1) + nYearIncrement + "-" + dateIsMonth + "-" + dateDay);
                            }
                            Date convetedDate = myFormat.parse(String_date);

                            SaTuneUpDates tuneUpDates = new SaTuneUpDates();
                            tuneUpDates.setDate(convetedDate);
                            tuneUpDates.setTuneUpLabel(strTuneUpLabel);

                            tuneUpDatesArrayList.add(tuneUpDates);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure stops only this tune-up; dates already added for it stay in
                    // the list.
                    e.printStackTrace();
                }
            }
            // The shared list is re-sorted with InvoiceUtls.DateComparator after each tune-up is
            // processed, so it is ordered once the last row is done. It stays empty when the query
            // returns no rows.
            Collections.sort(tuneUpDatesArrayList, new InvoiceUtls.DateComparator());
            for (SaTuneUpDates data1 : tuneUpDatesArrayList) {
                Log.wtf("SortedDates ", data1.toString());
            }
        }


        // Builds one row per system id. Every system gets a checkbox for every generated date, in
        // the same order.
        for (int i = 0; i < sysIds.length; i++) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_new_sa_tuneups, null);

            TextView systemNameTv = view.findViewById(R.id.systemNameTv);
            systemNameTv.setTextAppearance(getContext(), androidx.appcompat.R.style.TextAppearance_AppCompat_Small);
            systemNameTv.setTextColor(getResources().getColor(R.color.black));
            systemNameTv.setText(InvoiceUtls.getSystemName(getContext(), sysIds[i]));
            systemNameTv.setPadding(0, 0, 3, 0);

            LinearLayout makeMeAvailableLL = view.findViewById(R.id.tuneUPContainer);
            makeMeAvailableLL.removeAllViews();
            // nn is the 1-based position in the sorted list and counts labelled entries too, so an
            // unlabelled third date shows "Tune up#3".
            int nn = 1;
            for (SaTuneUpDates tuneUpDates : tuneUpDatesArrayList) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String str = dateFormat.format(tuneUpDates.getDate());
                String mGetTuneName = tuneUpDates.getTuneUpLabel().trim();

                CheckBox makeMeAvailableCb = new CheckBox(getContext());
                // Restores an earlier pick when the same "sysId|yyyy-MM-dd" tag was saved before,
                // for example after coming back from step six.
                if (SelectedTuneUps.contains(sysIds[i] + "|" + str)) {
                    makeMeAvailableCb.setChecked(true);
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String myDate = "";
                try {
                    Date mDate = simpleDateFormat.parse(String.valueOf(str));
                    System.out.println(mDate);
                    // Display form is "MMM dd,yyyy", e.g. "Sep 15,2024"; if parsing fails, myDate
                    // stays empty and only the label is shown.
                    myDate = new SimpleDateFormat("MMM dd,yyyy").format(mDate);
                    System.out.println(myDate);
                } catch (ParseException pe) {
                    System.out.println(pe.toString());
                }
                if (!mGetTuneName.isEmpty()) {
                    makeMeAvailableCb.setText(mGetTuneName + " " + myDate);
                } else {
                    makeMeAvailableCb.setText("Tune up#" + nn + " " + myDate);
                }

                makeMeAvailableCb.setTextAppearance(getContext(), androidx.appcompat.R.style.TextAppearance_AppCompat_Small);
                makeMeAvailableCb.setTextColor(getResources().getColor(R.color.black));
                // measure(0, 0) measures the checkbox with no size limit, so the system name is
                // made as tall as one checkbox line and centred beside it.
                makeMeAvailableCb.measure(0, 0);
                systemNameTv.setHeight(makeMeAvailableCb.getMeasuredHeight());
                systemNameTv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // The tag pairs the system id with the ISO date; getSelectedTuneUps reads it back
                // and getTuneUps matches against it.
                makeMeAvailableCb.setTag(sysIds[i] + "|" + str);
                makeMeAvailableLL.addView(makeMeAvailableCb);
                nn = nn + 1;
            }
            binding.systemTuneUpLL.addView(view);
        }

    }


    /**
     * Walks every system row, collects the tag of each checked checkbox, and saves them as one
     * '#'-terminated string, e.g. "7|2025-01-10#8|2025-01-10#". With nothing checked it saves "".
     */
    private void getSelectedTuneUps() {
        LinearLayout parent = binding.systemTuneUpLL;
        String tuneUps = "";
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Each child of systemTuneUpLL is cast to LinearLayout, so the root of
            // item_new_sa_tuneups must be a LinearLayout.
            LinearLayout parent1 = (LinearLayout) parent.getChildAt(i);
            // The inner pass runs at most once and reads the row's container, so each checked tag
            // is stored once.
            for (int j = 0; j < Math.min(1, parent1.getChildCount()); j++) {
                LinearLayout parent2 = parent1.findViewById(R.id.tuneUPContainer);

                for (int k = 0; k < parent2.getChildCount(); k++) {
                    CheckBox checkBox = (CheckBox) parent2.getChildAt(k);
                    if (checkBox.isChecked() && checkBox.getTag() != null) {
                        tuneUps += checkBox.getTag().toString() + "#";
                    }
                }
            }

        }
        Log.wtf("TAG", "TuneUps" + tuneUps);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("TuneUps", tuneUps);
        // apply() writes to disk in the background, but the in-memory value is updated at once,
        // before navigation.
        editor.apply();
    }

    /**
     * Opens the same "SA" file as the field and removes every key, not only this step's.
     */
    private void clearPreferences() {
        SharedPreferences preferences = getContext().getSharedPreferences("SA", Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
    }

    /**
     * Records this screen as the current wizard step; commit() writes synchronously.
     */
    private void setPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("Step", 5);
        editor.commit();

    }

    /**
     * Highlights buttons one to N for the stored step N and greys the rest. A missing value counts
     * as step 1, and values outside 1 to 6 leave the colours unchanged.
     */
    public void setStep() {
        switch (sharedPreferences.getInt("Step", 1)) {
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
