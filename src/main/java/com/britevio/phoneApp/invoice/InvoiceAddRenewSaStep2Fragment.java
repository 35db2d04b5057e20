/*
 * Runs the second step of a six-step wizard, where the user picks a start date and then the
 * customer's systems that the step will cover. onCreate reads the customer, location and invoice
 * IDs from the navigation arguments and marks the wizard as being at step 2 in the "SA"
 * preferences file. onViewCreated wires the views, restores any saved date and rebuilds a grid of
 * system checkboxes from the local "hvac" SQLite database. The "SA" file is the state shared
 * between steps: Step, Date (MM/dd/yyyy), SysIds (pipe-joined) and SysCount. Next leads to step 3
 * only after setSystemPref has checked the date and the selection and saved them.
 */
package com.britevio.phoneApp.invoice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddRenewSaStep2Binding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.Temp.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the views that initUi registers and keeps the user's choices in the "SA"
 * preferences file between visits.
 */
public class InvoiceAddRenewSaStep2Fragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    FragmentInvoiceAddRenewSaStep2Binding binding;
    /**
     * Read from the arguments in onCreate and passed on unchanged to step 3; customerId and
     * locationId also fill the placeholders of the system query.
     */
    String customerId, locationId, invoiceId;
    /**
     * Default to 0 when the argument bundle lacks the key, because getInt returns 0 for a missing
     * int.
     */
    int customerPId, locationPId, doNotEmailFlag;
    /**
     * Handle on the "SA" file that the steps share; it is opened in onCreate, so views must not
     * read it before that.
     */
    SharedPreferences sharedPreferences;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process death.
     */
    public InvoiceAddRenewSaStep2Fragment() {

    }

    /**
     * Packs the two strings into the argument bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static InvoiceAddRenewSaStep2Fragment newInstance(String param1, String param2) {
        InvoiceAddRenewSaStep2Fragment fragment = new InvoiceAddRenewSaStep2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the ID fields keep their defaults, null for the strings and 0 for the
        // ints.
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
            customerPId = getArguments().getInt("CustomerPID",0);
            locationPId = getArguments().getInt("LocationPID",0);
            doNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
        }
        sharedPreferences = getContext().getSharedPreferences("SA", Context.MODE_PRIVATE);
        // Writes Step=2 each time the fragment is created, so setStep in onViewCreated lights the
        // first two indicators.
        setPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_add_renew_sa_step2, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi must run after onCreateView, since it uses binding and may already fill the
        // systems grid from a saved date.
        initUi();
        setStep();
    }

    private void initUi() {
        // Marks the date header as required; setSystemPref refuses to continue while the date text
        // is empty.
        InvoiceUtls.setAsterisk(binding.textViewSaDateHeader);
        binding.btnNext.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.selectSystemsDropDown.setOnClickListener(this);
        binding.tvStartDate.setOnClickListener(this);
        // The name line comes from DealerPriority, and the rest comes from the default address
        // bundle in the order street, city, state, zip.
        Bundle address= InvoiceUtls.getDefaultAddressDetails(getContext());
        // Street2 gets its own line only when it is present and non-empty, e.g. "Name\n1 Main
        // St,\nSpringfield,IL,62701" when Street2 is blank.
        if (address.getString("Street2")!=null && !address.getString("Street2").isEmpty()){
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId) +
                    "\n" +
                    address.getString("Street1") + ",\n" +
                    address.getString("Street2") + ",\n" +
                    address.getString("City") + "," +
                    address.getString("State") + "," +
                    address.getString("Zip"));
        }else{
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId)+
                    "\n" +
                    address.getString("Street1") + ",\n" +
                    address.getString("City") + "," +
                    address.getString("State") + "," +
                    address.getString("Zip"));
        }
        Calendar c=Calendar.getInstance();
        // saveDate stores the date in MM/dd/yyyy, and an empty value means the user has not picked
        // one yet.
        String date=sharedPreferences.getString("Date","");
        if(!date.isEmpty()){
            // Reorders the stored month/day/year parts into year-month-day, the yyyy-MM-dd form
            // that setSystemList binds into the SQL Date() comparison.
            String split[]=date.split("/");
            String month=split[0];
            String day=split[1];
            String csvdate =split[2] + "-" + month + "-" + day;
            binding.tvStartDate.setText(date);
            // Coming back to this step rebuilds the grid for the saved date, so the saved SysIds
            // can re-check the boxes.
            setSystemList(csvdate);
        }
    }

    /**
     * Colours indicators 1 through Step with the primary colour and the rest grey; e.g. Step 3
     * fills btnOne to btnThree. A missing key counts as 1, and a value outside 1 to 6 matches no
     * case and leaves the backgrounds as they are.
     */
    public void setStep(){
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

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.btnNext:
                // Navigates only when the date and at least one system are set, and it forwards
                // the same IDs so step 3 gets the same context.
                if(setSystemPref()){
                    Bundle bundle=new Bundle();
                    bundle.putString("InvoiceID",invoiceId);
                    bundle.putString("CustomerID",customerId);
                    bundle.putString("LocationID",locationId);
                    bundle.putInt("CustomerPID",customerPId);
                    bundle.putInt("LocationPID",locationPId);
                    bundle.putInt("DoNotEmailFlag",doNotEmailFlag);
                    Navigation.findNavController(requireView()).navigate(R.id.action_invoiceAddRenewSaStep2Fragment_to_invoiceAddRenewSaStep3Fragment,bundle);
                }
                break;
            // These dismiss without clearing the "SA" file, so the date and the selection survive
            // for the next visit.
            case R.id.btnBack :
            case R.id.backBtn :
                dismiss();
                break;

            // Saves the selection without navigating; when validation fails, the user sees a toast
            // instead.
            case R.id.nextBtn:
                setSystemPref();
                break;

            // Taps on the step indicators save the selection first, and read the stored step only
            // when the save succeeded.
            case R.id.btnTwo:
                if(setSystemPref()){
                    getStep();
                }
                break;
            case R.id.btnFour:
                if(setSystemPref()){
                    getStep();
                }
                break;
            case R.id.btnFive:
                if(setSystemPref()){
                    getStep();
                }
                break;
            case R.id.btnSix:
                if(setSystemPref()){
                    getStep();
                }
                break;

            case R.id.selectSystemsDropDown:
                showPopup(getContext(), (TextView) binding.selectSystemsDropDown);
                break;

            // Clears every key in the "SA" file (Step, Date, SysIds, SysCount) before dismissing,
            // which resets the whole wizard.
            case R.id.ivBack:
                clearPreferences();
                dismiss();
                break;

            case R.id.tvStartDate:
                // The picker opens with today's date selected.
                MaterialDatePicker materialDatePicker= MaterialDatePicker.Builder.datePicker()
                        .setTitleText("Select Date")
                        .setSelection(Calendar.getInstance().getTimeInMillis())
                        .setTheme(R.style.ThemeMaterialCalendar)
                        .build();
                materialDatePicker.show(requireActivity().getSupportFragmentManager(),"date");
                materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
                    @Override
                    public void onPositiveButtonClick(Long selection) {
                        String format = "MM/dd/yyyy";
                        String convertServer="yyyy-MM-dd";
                        // MaterialDatePicker reports the chosen day as UTC midnight in
                        // milliseconds, so the code formats it in UTC; formatting in a zone west
                        // of UTC would show the day before.
                        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        utc.setTimeInMillis(selection);
                        String date= DateFormat.format(format,utc).toString();

                        binding.tvStartDate.setText(date);
                        // Stores the display form for later visits and queries with the yyyy-MM-dd
                        // form the database comparison expects.
                        saveDate(date);
                        setSystemList(DateFormat.format(convertServer,utc).toString());
                    }
                    });
                break;
        }
    }

    /**
     * Rebuilds the checkbox grid for a yyyy-MM-dd date, listing only the systems that the query
     * finds still free of an agreement on or after that date.
     */
    private void setSystemList(String date){
        // The systems section stays hidden until a date exists, and the first call reveals it.
        if(binding.llSystems.getVisibility()==View.INVISIBLE){
            binding.llSystems.setVisibility(View.VISIBLE);
        }
        int finalCount;
        String sysIds = sharedPreferences.getString("SysIds", "");
        // Java's split drops trailing empty strings, so a saved "a|b|" gives [a, b]; an empty
        // string gives [""], which is why the list stays empty when SysIds is "".
        String[] split = sysIds.split("\\|");
        ArrayList<String> list = new ArrayList<>();
        if (!sysIds.isEmpty()) {
            for (int i = 0; i < split.length; i++) {
                list.add(split[i]);
            }
        }
        SQLiteDatabase sqLiteDatabase = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // The outer query keeps the systems of this customer and location that have no
        // non-cancelled, non-deleted agreement whose PeriodTo is on or after the chosen date. The
        // subquery takes IsAutoRenew from an agreement for the same customer and system that is
        // running today, and yields NULL when no such agreement exists.
        String query = "SELECT SystemID, SystemName,(SELECT IsAutoRenew From hvac_inv_customer_service_agreement WHERE Date(PeriodFrom) <= Date('now') " +
                "AND Date(PeriodTo) >= Date('now') AND CustomerID=? AND IsCancelled = 0 AND IsDeleted = 0 AND SystemID = sys.SystemID) as IsAutoRenew" +
                " FROM hvac_diag_system as sys  WHERE SystemID NOT IN ( Select distinct SystemID from hvac_inv_customer_service_agreement" +
                " WHERE CustomerID = ? AND LocationID = ?" +
                " AND DATE(PeriodTo) >= Date(?)" +
                " AND IsCancelled = 0 AND IsDeleted = 0) AND  CustomerID = ? AND LocationID = ?";
        query += " ORDER BY SystemName COLLATE NOCASE";
        // The bind values must follow the six placeholders in order: customer for the subquery,
        // then customer, location and date for the exclusion, then customer and location for the
        // outer filter.
        Cursor c = sqLiteDatabase.rawQuery(query, new String[]{customerId, customerId, String.valueOf(locationId),
                String.valueOf(date), customerId, String.valueOf(locationId)});
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores how many systems are listed, and commit writes it synchronously before the grid
        // is built.
        editor.putInt("SysCount", c.getCount());
        editor.commit();
        // Removes the rows from any earlier call so that picking a new date does not stack
        // duplicate grids.
        binding.systemContainer.removeAllViews();
        finalCount = c.getCount();
        int i = 0;
        LinearLayout linearLayout =null;
        while (c.moveToNext() && finalCount>0) {
            int isAutoRenew=c.getInt(c.getColumnIndex("IsAutoRenew"));

            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setTextAppearance(getContext(), R.style.checkBoxStyle);
            // With no saved selection, every system whose IsAutoRenew is 0 starts checked; this
            // call runs before the listener is attached, so it does not fire the listener.
            if (list.isEmpty() && isAutoRenew==0) {
                checkBox.setChecked(true);
            }

            // Refuses a check on an auto-renew system by showing a warning and unchecking the box,
            // which calls this listener again with b false. Each change also relabels the dropdown
            // by comparing the checked count with the number of systems listed.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b && isAutoRenew==1){
                        Util.showAlert(getContext(),"Warning",getString(R.string.sa_auto_renew_restriction));
                        checkBox.setChecked(false);
                    }

                    if (finalCount == getSelectedCount()){
                        binding.selectSystemsDropDown.setText("All Systems");
                    }else{
                        binding.selectSystemsDropDown.setText("Specific Systems");
                    }
                }
            });
            checkBox.setText(c.getString(c.getColumnIndex("SystemName")));
            String systemId =c.getString(c.getColumnIndex("SystemID"));
            // Restores the saved selection but skips auto-renew systems; the listener is already
            // attached here and fires, but the label logic after the loop sets the final text.
            if (list.contains(systemId) && isAutoRenew== 0) {
                checkBox.setChecked(true);
            }
            // The SystemID tag is what setSystemPref collects, so boxes without a tag are never
            // saved.
            checkBox.setTag(systemId);
            checkBox.setTextColor(getResources().getColor(R.color.black));
            // Starts a new horizontal row every three systems, with weightSum 3 and weight 1 for
            // each box so that every box takes a third of the width; 7 systems give rows of 3, 3
            // and 1.
            if(i%3==0){
                linearLayout=new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setWeightSum(3f);
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,5,0,0);
                linearLayout.setLayoutParams(layoutParams);
                binding.systemContainer.addView(linearLayout);
            }
            LinearLayout.LayoutParams checkBoxLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1f);
            checkBox.setLayoutParams(checkBoxLayoutParams);
            linearLayout.addView(checkBox);
            i++;
            // After the last system, a short final row gets one invisible checkbox that has no
            // tag; with 7 systems the last row holds one real box and one placeholder.
            if(i>=finalCount && linearLayout.getChildCount()<3){
                CheckBox checkBox1=new CheckBox(getContext());
                checkBox1.setLayoutParams(checkBoxLayoutParams);
                checkBox1.setTextAppearance(getContext(), R.style.checkBoxStyle);
                checkBox1.setVisibility(View.INVISIBLE);
                linearLayout.addView(checkBox1);
            }
        }
        // Closes the cursor once the grid is built.
        c.close();

        // A saved selection the same size as the listed systems shows "All Systems", and a smaller
        // one shows "Specific Systems"; e.g. "a|b|" against 3 systems gives Specific. With nothing
        // saved every eligible box is pre-checked, so the label shows All.
        if (list.size() > 0) {
            if (finalCount == split.length) {
                binding.selectSystemsDropDown.setText("All Systems");
            } else {
                binding.selectSystemsDropDown.setText("Specific Systems");
            }
        } else {
            binding.selectSystemsDropDown.setText("All Systems");
        }
    }

    /**
     * Counts checked boxes across every row, assuming the layout that setSystemList builds, in
     * which each child of systemContainer is a LinearLayout holding only CheckBoxes.
     */
    private int getSelectedCount(){
        int count=0;
        for(int i=0;i<binding.systemContainer.getChildCount();i++){
            LinearLayout linearLayout=(LinearLayout) binding.systemContainer.getChildAt(i);
            for(int j=0;j<linearLayout.getChildCount();j++){
                CheckBox checkBox=(CheckBox) linearLayout.getChildAt(j);
                if(checkBox.isChecked()){
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Joins the tags of the checked boxes as "id1|id2|" with a trailing pipe, and setSystemList's
     * split handles that form. The date is checked before the systems, so only one toast shows. On
     * either failure it returns false and leaves the stored SysIds unchanged.
     */
    private Boolean setSystemPref(){
        Boolean sysPrefComplete=false;
        String combinedIds="";
        for(int i=0;i<binding.systemContainer.getChildCount();i++){
            LinearLayout linearLayout=(LinearLayout) binding.systemContainer.getChildAt(i);
            for(int j=0;j<linearLayout.getChildCount();j++){
                CheckBox checkBox=(CheckBox) linearLayout.getChildAt(j);
                if(checkBox.isChecked() && checkBox.getTag()!=null){
                    combinedIds+=checkBox.getTag().toString()+"|";
                }
            }
        }
        if(binding.tvStartDate.getText().toString().isEmpty()){
            Toast.makeText(getContext(), "Please Select Date", Toast.LENGTH_SHORT).show();
        } else if(combinedIds.equalsIgnoreCase("")){
            Toast.makeText(getContext(), "Please Select Atleast One System", Toast.LENGTH_SHORT).show();
        } else {
            sysPrefComplete=true;
            Log.wtf("TAG", "SysIds" + combinedIds);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("SysIds", combinedIds);
            // commit rather than apply, so the value is on disk before the caller navigates.
            editor.commit();
        }
        return sysPrefComplete;
    }

    /**
     * Stores the date in display form (MM/dd/yyyy), which initUi later splits on "/".
     */
    private void saveDate(String date){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("Date",date);
        editor.commit();
    }

    /**
     * Shows a dropdown with the two fixed choices, as wide as the anchor text view; the arrow icon
     * points up while the popup is open and goes back down when it is dismissed.
     */
    private void showPopup(final Context context,final TextView textview) {
        PopupWindow popup;
        LayoutInflater inflater;
        int width = textview.getWidth();
        textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
        JSONObject allSystems=new JSONObject();
        JSONObject specificSystems=new JSONObject();
        try {
            allSystems.put("DisplayName","All Systems");
            specificSystems.put("DisplayName","Specific Systems");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<JSONObject> systemList=new ArrayList<>();
        systemList.add(allSystems);
        systemList.add(specificSystems);
        // initialize a pop up window type
        popup = new PopupWindow(context);

        // the drop down list is a list view
        ListView listViewSort;

        LinearLayout viewGroup = (LinearLayout)
                ((Activity)context).findViewById(R.id.popup);
        // inflate the layout of the popup window
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_layout_esm, viewGroup);

        // get a reference of the list view inside the popup layout
        listViewSort = (ListView) layout
                .findViewById(R.id.list);

        // set on item select to the drop down list
        DropDownAdapter dropdownAdapter=new DropDownAdapter(getContext(),systemList);
        listViewSort.setAdapter(dropdownAdapter);
        listViewSort.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long id) {

                // "All Systems" checks every box and "Specific Systems" unchecks them all. Each
                // change fires the checkbox listener, which can warn about and uncheck auto-renew
                // boxes and then rewrites the label from the real checked count.
                JSONObject jsonObject=dropdownAdapter.getItem(position);
                try {
                    textview.setText(jsonObject.get("DisplayName").toString());
                    textview.setTag(jsonObject);

                    if(jsonObject.get("DisplayName").toString().equalsIgnoreCase("All Systems")){
                        selectAllSys(true);
                    }else{
                        selectAllSys(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                popup.dismiss();

            }
        });

        // some other visual settings for popup window
        popup.setContentView(layout);
        popup.setWidth(width);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes the touch focus, so a tap outside it or a back press dismisses
        // it.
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
     * Sets every child in every row, and each change fires that checkbox's listener.
     */
    private void selectAllSys(Boolean checked){

        for(int i=0;i<binding.systemContainer.getChildCount();i++){
            LinearLayout linearLayout=(LinearLayout) binding.systemContainer.getChildAt(i);
            for(int j=0;j<linearLayout.getChildCount();j++){
                CheckBox checkBox=(CheckBox) linearLayout.getChildAt(j);
                checkBox.setChecked(checked);
            }
        }
    }
    /**
     * Returns 1 when the Step key is missing.
     */
    private int getStep(){
        return sharedPreferences.getInt("Step",1);
    }
    /**
     * Clears the whole "SA" file, and commit finishes before the caller dismisses the fragment.
     */
    private void clearPreferences(){
        SharedPreferences preferences=getContext().getSharedPreferences("SA",Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so setStep in
     * onViewCreated already reads 2.
     */
    private void setPreferences(){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt("Step",2);
        editor.apply();
    }
}
