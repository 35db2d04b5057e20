/*
 * Edits an invoice's recurring settings: description, frequency, an optional end date and a
 * duration. On view creation, initUi wires the listeners and, for an invoice already flagged
 * recurring, setEditData fills the form from its master row in the local "hvac" database. The
 * frequency field shows a display word while its tag holds the stored value; showPopup and
 * setEditData set both, and save reads the tag. save checks the inputs, writes the master row,
 * flags the invoice's cart rows as recurring and dismisses the fragment.
 */
package com.britevio.phoneApp.invoice;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditRecurringBinding;
import com.britevio.phoneApp.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click on the form itself through onClick, which dispatches on the view id.
 */
public class InvoiceEditRecurringFragment extends BaseFragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set in onCreateView; every other method reaches the views through it, so they depend on the
     * view already existing.
     */
    FragmentInvoiceEditRecurringBinding binding;
    private String mParam1;
    private String mParam2;

    /**
     * Read from the "InvoiceID" and "IsRecurring" arguments in onCreate; invoiceId keys every
     * query and update in this class.
     */
    String invoiceId,isRecurring;

    public InvoiceEditRecurringFragment() {
        // Required empty public constructor
    }


    public static InvoiceEditRecurringFragment newInstance(String param1, String param2) {
        InvoiceEditRecurringFragment fragment = new InvoiceEditRecurringFragment();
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
            invoiceId = getArguments().getString("InvoiceID");
            isRecurring = getArguments().getString("IsRecurring");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_invoice_edit_recurring,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
    }

    private void initUi(){

        // All four clickable views route to onClick in this class.
        binding.tvEndDate.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.buttonSave.setOnClickListener(this);
        binding.frequencyDropDown.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the end date's layout space, and hiding it does not
        // clear its text; save writes the date only while the toggle is on.
        binding.tbEndDate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                binding.tvEndDate.setVisibility(View.VISIBLE);
            }else{
                binding.tvEndDate.setVisibility(View.INVISIBLE);
            }
        });

        // Saved values are loaded only for "1" or "2"; any other flag leaves the form empty for a
        // first setup. save writes "2", so an invoice saved here loads its values the next time.
        if (isRecurring.equalsIgnoreCase("1") || isRecurring.equalsIgnoreCase("2")){
            setEditData();
        }
    }


    private void setEditData(){

        String frequency = "";

        // Reads the invoice's recurring columns by InvoiceID; only the first matching row is used.
        Cursor cur = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null)
                .rawQuery(" SELECT RecurrDesc ,RecurrFrequency, RecurrEndDate, RecurrDuration FROM hvac_inv_invoice_master WHERE InvoiceID = ?"
                , new String[]{invoiceId});

        if (cur.getCount() > 0){

            if (cur.moveToNext()){
                binding.etDescription.setText(cur.getString(cur.getColumnIndex("RecurrDesc")));
                frequency = cur.getString(cur.getColumnIndex("RecurrFrequency"));
                binding.tvEndDate.setText(cur.getString(cur.getColumnIndex("RecurrEndDate")));
                binding.etDuration.setText(cur.getString(cur.getColumnIndex("RecurrDuration")));

                // A stored end date turns the toggle on and a blank one turns it off; setChecked
                // fires the listener in initUi when the state changes, which shows or hides the
                // date.
                if (!binding.tvEndDate.getText().toString().trim().isEmpty()){
                    binding.tbEndDate.setChecked(true);
                }else{
                    binding.tbEndDate.setChecked(false);
                }
            }
        }

        cur.close();

        // Maps the stored value to the word shown and keeps the stored value in the tag that save
        // writes back. For example, "Monthly" shows "Month" with tag "Monthly". Any other value
        // leaves the dropdown as laid out.
        switch (frequency){
            case "Annual":
                binding.frequencyDropDown.setText("Year");
                binding.frequencyDropDown.setTag("Annual");
                break;
            case "Monthly":
                binding.frequencyDropDown.setText("Month");
                binding.frequencyDropDown.setTag("Monthly");
                break;
            case "Weekly":
                binding.frequencyDropDown.setText("Week");
                binding.frequencyDropDown.setTag("Weekly");
                break;

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tvEndDate:
                Calendar mcurrentTime = Calendar.getInstance();

                // The picker opens on today, and with the minimum set just before now, no earlier
                // day can be picked.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),R.style.datePickerStyle, onStartDateSetListener, mcurrentTime.get(Calendar.YEAR),
                        mcurrentTime.get(Calendar.MONTH), mcurrentTime.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
                break;

            case R.id.ivBack:
                dismiss();
                break;
            case R.id.buttonSave:
                save();
                break;
            case R.id.frequencyDropDown:
                showPopup(getContext(),binding.frequencyDropDown);
                break;

        }
    }

    /**
     * Formats the picked day as year-month-day with a two-digit month and day. The picker's month
     * index counts from 0, hence the +1: index 2 and day 5 give month "03" and day "05".
     */
    DatePickerDialog.OnDateSetListener onStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String strDateFrom;
            String month,day;
            if(monthOfYear+1<10)
                month = "0"+(monthOfYear+1);
            else
                month = ""+(monthOfYear+1);

            if(dayOfMonth<10)
                day = "0"+(dayOfMonth);
            else
                day = ""+(dayOfMonth);
            strDateFrom = year + "-"+ month+"-"+day;
            binding.tvEndDate.setText(strDateFrom);
        }
    };


    /**
     * The checks run in order, and the first failure shows a toast and writes nothing. Only when
     * all pass are both tables updated and the fragment dismissed.
     */
    private void save(){



        String desc = binding.etDescription.getText().toString();
        String frequency = binding.frequencyDropDown.getText().toString();
        String endDate = binding.tvEndDate.getText().toString();
        String duration = binding.etDuration.getText().toString();

        if(desc.equals("")){
            Toast.makeText(getContext(), "Please Add Recurring Invoice Description", Toast.LENGTH_SHORT).show();
        }else if(frequency.equals("")){
            Toast.makeText(getContext(), "Please Select Frequency", Toast.LENGTH_SHORT).show();
        }else if(binding.tbEndDate.isChecked() && endDate.equals("")){
            Toast.makeText(getContext(), "Please Select End Date", Toast.LENGTH_SHORT).show();
        }else if(duration.equals("0")){
            Toast.makeText(getContext(), "Reccuring Duration Cannot be Zero.", Toast.LENGTH_SHORT).show();
        }else{
            Log.e("TAG", "RecurrFrequency:" + frequency);
            ContentValues values = new ContentValues();
            // Marks the invoice as "2", one of the two flags that initUi treats as already
            // recurring.
            values.put("IsRecurring", "2");
            values.put("RecurrDesc", desc);
            // Stored from the tag, not the shown word, so it holds "Annual", "Monthly" or "Weekly"
            // as set by setEditData or the popup.
            values.put("RecurrFrequency", binding.frequencyDropDown.getTag().toString());
            // With the toggle off, any hidden date text is dropped and an empty string is stored.
            values.put("RecurrEndDate", binding.tbEndDate.isChecked() ? endDate : "");
            values.put("RecurrDuration", duration);
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            values.put("WebSynchFlag", 0);

            // Updates the master row first, then sets IsRecurring 1 on every cart row of the same
            // invoice; both writes reset WebSynchFlag to 0.
            Utls.getDbObject(getContext()).update("hvac_inv_invoice_master", values, "InvoiceID = ?", new String[]{invoiceId});

            Utls.getDbObject(getContext()).execSQL("UPDATE hvac_inv_invoice_cart SET IsRecurring = 1,WebSynchFlag = 0 "
                    +"WHERE InvoiceID = ?", new Object[]{invoiceId});

            dismiss();
        }




    }



    /**
     * Shows a dropdown of the three fixed frequencies under tv, as wide as tv and 225 pixels high.
     * Each item pairs a shown word with a stored value, and choosing one sets tv's text and tag
     * and closes the popup. The arrow icon points up while the popup is open, and the dismiss
     * listener turns it back down.
     */
    private void showPopup(final Context mContext, final TextView tv) {

        int width = tv.getWidth();
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);

        final ArrayList<JSONObject> arrayList = new ArrayList<JSONObject>();

        try {
                JSONObject json = new JSONObject();
                json.put("DisplayName", "Year");
                json.put("value", "Annual");
                arrayList.add(json);
                json = new JSONObject();

                json.put("DisplayName", "Month");
                json.put("value", "Monthly");
                arrayList.add(json);
                json = new JSONObject();

                json.put("DisplayName", "Week");
                json.put("value", "Weekly");
                arrayList.add(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final PopupWindow popup = new PopupWindow(mContext);
        LinearLayout layout = (LinearLayout) ((Activity) mContext).findViewById(R.id.popup);
        View layout1 = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_layout_esm, layout);

        ListView list = (ListView) layout1.findViewById(R.id.list);

        if (arrayList.size() == 0) {
            Toast.makeText(mContext, "No Matches Found!", Toast.LENGTH_SHORT).show();
            return;
        } else {
            final DropDownAdapter dropdownAdapter = new DropDownAdapter(mContext, arrayList);
            list.setAdapter(dropdownAdapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    JSONObject jsonObject = dropdownAdapter.getItem(position);
                    try {
                        tv.setText(jsonObject.get("DisplayName").toString());
                        tv.setTag(jsonObject.get("value").toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    popup.dismiss();
                }
            });
        }

        popup.setContentView(layout1);
        popup.setWidth(width);
        popup.setHeight(225);

        popup.setFocusable(true);

        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popup.showAsDropDown(tv);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
            }
        });
    }
}
