/*
 * Shows the schedule's technician note in an editable field. On Submit it writes the note to the
 * local hvac_inv_schedule row for the ScheduleID argument and closes. The same update stamps
 * EditedDate with InvoiceUtls' current date-time and sets WebSynchFlag to 0.
 */
package com.britevio.phoneApp.Schedule;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentScheduleEditSummaryBinding;
import com.britevio.phoneApp.BaseFragment;

public class ScheduleEditSummaryFragment extends BaseFragment {

    FragmentScheduleEditSummaryBinding binding;
    int ScheduleID = 0;
    String ProblemDescription = "";
    public ScheduleEditSummaryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read with getInt, so the argument must be stored as an int. A missing key, or one
            // stored under another type, leaves 0.
            ScheduleID = getArguments().getInt("ScheduleID",0);
            ProblemDescription = getArguments().getString("TechnicianNote","");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_schedule_edit_summary,container,false);
        return binding.getRoot();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI() {
        setTitle("Edit Technician Notes");
        initBackButton();
        binding.etNotes.setText(ProblemDescription);
        binding.btnSubmit.setOnClickListener(view -> save());
    }

    private void save() {
        String notes = (binding.etNotes.getText().toString());

        ContentValues contentValues=new ContentValues();
        contentValues.put("TechnicianNote",notes);
        contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        contentValues.put("WebSynchFlag",0);

       // The id is bound as a string argument to "ScheduleID = ?", so with the default 0 only rows
       // whose ScheduleID is 0 change. The screen closes whether or not any row matched.
       getDataBase().update("hvac_inv_schedule", contentValues, "ScheduleID = ?", new String[]{(ScheduleID)+""});
        dismiss();
    }
}
